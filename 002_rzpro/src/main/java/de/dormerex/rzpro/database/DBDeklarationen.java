/*
 * Database access for declarations (table deklarationen), for the form texts of table
 * deklaration_text and for choosing the cover form. All statements are prepared once in the
 * constructor and reused; each method sets parameters, runs its statement and maps rows to item
 * objects. Deleting a declaration is gated by checkDeklarationUsed, which looks for the id in
 * angle brackets inside rezeptliste.deklarationen, and getDeklarationenListe parses that same
 * bracket format back into items. Among form texts one row is meant to be active:
 * setActiveFormBlatt clears every flag before setting one, getFormBlattText() reads the active
 * text, and deleteFormBlatt skips the active row. SQL errors are logged at level 2 and replaced by
 * null, empty or fallback values.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.deklarationen.DeklarationsItem;
import de.dormerex.rzpro.items.deklarationen.DeklarationsListe;
import de.dormerex.rzpro.items.deklarationen.FormBlattItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.rezeptur.SPFormblattItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Diese Klasse enthält Datenbankfunktionen der Deklarationsliste
 *
 */
public class DBDeklarationen {

	RzPro rz;
	Connection con;
	DBFactory db;
	/**
	 * One dialog item shared by all warnings of this class; it is created in the constructor and
	 * deleteDeklaration fills it anew before each display.
	 */
	DialogItem dlgItem;

	PreparedStatement getDeklarationenListe, getDeklaration, saveDeklaration, updateDeklaration, deleteDeklaration,
			checkDeklarationUsed, getFormText, getFormTextActive, getFormblatt, updateFormblatt, setActiveFormblatt,
			setInActiveFormblatt, updateFormblattBezeichnung, addFormblatt, deleteFormblatt, getFormblattFormular,
			getFormblattFormular1, getFormblattListe;

	// Konstruktor
	public DBDeklarationen(RzPro rz, DBFactory rd, Connection ct) {
		this.rz = rz;
		this.db = rd;
		this.con = ct;
		setStatements();
		// => Dialog definieren
		dlgItem = new DialogItem(0, "", 0, "", "", "", "", "", "", null);

	}

	// Statements setzen
	private void setStatements() {
		try {

			// => Deklarationen Liste
			getDeklarationenListe = con.prepareStatement("SELECT * FROM deklarationen ORDER BY name",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// => Deklaration holen, ändern, speichern, löschen
			getDeklaration = con.prepareStatement("SELECT * FROM deklarationen WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateDeklaration = con.prepareStatement(
					"UPDATE deklarationen SET name=?,deklaration=?,user_1=?,user_2=?,erstellt=?,geaendert=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			saveDeklaration = con.prepareStatement(
					"INSERT INTO deklarationen (name,deklaration,user_1,user_2,erstellt,geaendert) VALUES(?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteDeklaration = con.prepareStatement("DELETE FROM deklarationen  WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// => 'Ist die Deklaration bereits in einer Rezeptur verwendet?
			checkDeklarationUsed = con.prepareStatement("SELECT id FROM rezeptliste WHERE deklarationen like ?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// => Formblatt Text
			getFormText = con.prepareStatement("SELECT formtext FROM deklaration_text WHERE id =?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// LIMIT 1 picks a single row if several are flagged active; which one is left to the
			// database.
			getFormTextActive = con.prepareStatement(
					"SELECT formtext FROM deklaration_text WHERE active =1 LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getFormblatt = con.prepareStatement("SELECT * FROM deklaration_text WHERE id =?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateFormblatt = con.prepareStatement("UPDATE deklaration_text SET formtext=? where id=? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			setActiveFormblatt = con.prepareStatement("UPDATE deklaration_text SET active=1 where id=? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// No WHERE clause: this clears the active flag on every form text, and
			// setActiveFormBlatt runs it before setting the new one.
			setInActiveFormblatt = con.prepareStatement("UPDATE deklaration_text SET active=0 ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			updateFormblattBezeichnung = con.prepareStatement(
					"UPDATE deklaration_text SET bezeichnung=? where id=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			// Adds a placeholder row with bezeichnung '-' and empty text; its new id is not read
			// back here.
			addFormblatt = con.prepareStatement(
					"INSERT INTO deklaration_text (bezeichnung,formtext) VALUES ('-','') ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteFormblatt = con.prepareStatement("DELETE FROM deklaration_text  where id=? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			// => Formular Deckblatt ermitteln
			getFormblattFormular = con.prepareStatement("SELECT id FROM formulare where id=? and typ=15",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Fallback when no cover form is configured: the form of typ 15 with the lowest id.
			getFormblattFormular1 = con.prepareStatement(
					"SELECT id FROM formulare where typ=15 order by id limit 1", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getFormblattListe =con.prepareStatement("SELECT * FROM deklaration_text ORDER BY bezeichnung ASC", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAcid.setStatements", e.getLocalizedMessage());
		}
	}
	// => Formblatt holen
	/**
	 * Formblatt per id
	 */
	public FormBlattItem getFormblatt(int id) {
		try {
			// Returns null when no row has this id or the query fails.
			getFormblatt.setInt(1,id);
			ResultSet rs = getFormblatt.executeQuery();
			if(rs.next()) {
				return  getFormblattFromRS(rs);
			}else {
				return null;
			}
		}catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblatt(id)", e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * Liste aller Formblätter
	 */
	public ArrayList<FormBlattItem> getFormblattListe() {
		ArrayList<FormBlattItem> arrayList = new ArrayList<FormBlattItem>();
		try {
			ResultSet rs = this.getFormblattListe.executeQuery();
			while (rs.next()) {
				arrayList.add(getFormblattFromRS(rs));
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattListe",
					e.getLocalizedMessage());
		}
		return arrayList;
	}

	private FormBlattItem getFormblattFromRS(ResultSet rs) {
		try {
			// Any nonzero active value counts as active, e.g. 1 gives true and 0 gives false.
			return new FormBlattItem(rz, rs.getInt("id"), rs.getString("bezeichnung"), rs.getString("formtext"),
					rs.getInt("active") != 0 ? true : false);
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattFromRS",
					e.getLocalizedMessage());
			return null;
		}
	}

	public int getFormBlattFormular() {
		int id = 0;
		try {
			ResultSet rs = null;
			int formular = rz.getOptionFactory().getOption("auswahl.formular_deckblatt_spezifikation", -1);
			// -1 is the default returned when option auswahl.formular_deckblatt_spezifikation is
			// not set; a configured id is only accepted if that form has typ 15, otherwise no row
			// matches and 0 is returned.
			if (formular == -1) {
				rs = getFormblattFormular1.executeQuery();
			} else {
				getFormblattFormular.setInt(1, formular);
				rs = getFormblattFormular.executeQuery();
			}
			if (rs.next()) {
				id = rs.getInt("id");
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattFormular",
					e.getLocalizedMessage());
		}
		return id;
	}

	public void setActiveFormBlatt(int id) {
		// Clearing all flags before setting one leaves only rows with this id active; if the
		// second update fails, no row is active.
		try {
			// => Erst alles Inactive
			this.setInActiveFormblatt.executeUpdate();
			// => Nun Active
			setActiveFormblatt.setInt(1, id);
			setActiveFormblatt.executeUpdate();
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.setActiveFormblatt",
					e.getLocalizedMessage());
		}
	}

	public void deleteFormBlatt(int id) {
		try {
			// => Wenn Active nicht löschbar
			FormBlattItem item = getFormblatt(id);
			// Unknown ids and the active form text are skipped without a message.
			if(item != null && !item.isActive()) {
				deleteFormblatt.setInt(1,id);
				deleteFormblatt.executeUpdate();
			}
		}catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.deleteFormblatt",
					e.getLocalizedMessage());
		}
	}
	
	public String addFormBlatt() {
		try {
			addFormblatt.executeUpdate();
		}catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.addFormblatt",
					e.getLocalizedMessage());
		}
		return "";
	}

	public String setFormBlattBezeichnung(String bezeichnung, int id) {
		try {
			// Blank names are ignored, so this method never writes an empty or whitespace-only
			// name.
			if(!bezeichnung.trim().equals("")) {
			updateFormblattBezeichnung.setString(1, bezeichnung);
			updateFormblattBezeichnung.setInt(2, id);
			updateFormblattBezeichnung.executeUpdate();
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.setFormblattBezeichnung",
					e.getLocalizedMessage());
		}
		return "";
	}

	public String setFormBlattText(String rtf, int id) {
		try {
			// Stores the given text unchanged for the id; the method always returns the empty
			// string.
			updateFormblatt.setString(1, rtf);
			updateFormblatt.setInt(2, id);
			updateFormblatt.executeUpdate();

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattText",
					e.getLocalizedMessage());
		}
		return "";
	}

	public String getFormBlattText(int id) {
		String text = "";
		try {
			getFormText.setInt(1, id);
			ResultSet rs = getFormText.executeQuery();
			if (rs.next()) {
				text = rs.getString("formtext");
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattText",
					e.getLocalizedMessage());
		}
		return text;
	}

	public String getFormBlattText() {
		String text = "";
		try {
			// Reads the active form text; empty when none is active or on an SQL error.
			ResultSet rs = getFormTextActive.executeQuery();
			if (rs.next()) {
				text = rs.getString("formtext");
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getFormblattTextActive",
					e.getLocalizedMessage());
		}
		return text;
	}

	public SPFormblattItem getFormBlatt(String name) {
		// Pairs the given name with the active form text, not with a text chosen by id.
		return new SPFormblattItem(name, getFormBlattText());
	}

	/**
	 * Holt alle Deklarationen als Liste
	 */
	public DeklarationsListe getDeklarationsListe() {
		DeklarationsListe liste = new DeklarationsListe(this.rz);
		// => Datenbank befragen
		try {
			ResultSet rs = this.getDeklarationenListe.executeQuery();
			while (rs.next()) {
				DeklarationsItem item = new DeklarationsItem(rs.getInt("id"), rs.getString("name"),
						rs.getString("deklaration"), rs.getString("user_1"), rs.getString("user_2"),
						rs.getDate("erstellt"), rs.getDate("geaendert"));
				liste.addItem(item);
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getDeklarationsListe",
					e.getLocalizedMessage());
		}
		return liste;
	}

	// Ist die Deklaration schon in einer Rezeptur verwendet?
	public boolean checkDeklarationUsed(DeklarationsItem item) {
		boolean used = false;
		// Example: id 12 gives %<12>%, which matches any rezeptliste row whose deklarationen text
		// contains <12>; the brackets keep id 1 from matching <12>.
		String xmlPattern = "%<" + String.valueOf(item.getId()) + ">%";
		try {

			checkDeklarationUsed.setString(1, xmlPattern);
			ResultSet rs = checkDeklarationUsed.executeQuery();
			if (rs.next()) {
				used = true;
			} else {
				used = false;
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.checkDeklarationUsed",
					e.getLocalizedMessage());
			// On error the declaration is treated as used, so deleteDeklaration will not delete
			// it.
			used = true;
		}
		return used;
	}

	/**
	 * Löscht eine Deklaration
	 *
	 * @param item - DeklarationsItem
	 * @return true wenn erfolgreich, sonst false
	 */
	public boolean deleteDeklaration(DeklarationsItem item) {
		// Becomes false when the declaration is in use or an SQL error occurs.
		boolean delete = true;
		try {
			// => Deklaration schon in einer Rezeptur verwendet ?
			if (!checkDeklarationUsed(item)) {
				deleteDeklaration.setInt(1, item.getId());
				deleteDeklaration.executeUpdate();
			} else {
				// => Hinweis anzeigen
				dlgItem.setTyp(2);
				// The warning reuses the shared dialog item; %s in the localized message is
				// replaced by the declaration name.
				dlgItem.setCaption(rz.getLocale().getString("database.deklaration_loeschen"));
				dlgItem.setTitel(rz.getLocale().getString("database.deklaration_loeschen"));
				dlgItem.setMessage(
						rz.getLocale().getString("database.error_deklaration_existiert").replaceAll("%s", item.getName()));
				dlgItem.setIcon("warnung.png");
				dlgItem.setOk(rz.getLocale().getString("string_ok"));
				rz.getDialogFactory().getDialog(dlgItem);
				delete = false;
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.deleteDeklaration",
					e.getLocalizedMessage());
			delete = false;
		}
		return delete;
	}

	/**
	 * Holt die Deklaration per ID
	 *
	 * @param id - Deklaration ID
	 * @return DeklarationsItem
	 */
	public DeklarationsItem getDeklaration(int id) {
		// Stays null when no row has the id or the query fails.
		DeklarationsItem item = null;
		try {
			// => Wenn ID == 0 neue Deklaration
			if (id == 0) {
				// Id 0 builds an unsaved template with the localized default name, empty text, the
				// current database user as both users and the current time as both dates; its id 0
				// makes saveDeklaration insert it.
				item = new DeklarationsItem(0, rz.getLocale().getString("deklarationseingabe.neu"), "",
						this.db.dbGetUser(), this.db.dbGetUser(), new Date(), new Date());
			} else {
				getDeklaration.setInt(1, id);
				ResultSet rs = getDeklaration.executeQuery();
				if (rs.next()) {
					item = new DeklarationsItem(rs.getInt("id"), rs.getString("name"), rs.getString("deklaration"),
							rs.getString("user_1"), rs.getString("user_2"), rs.getDate("erstellt"),
							rs.getDate("geaendert"));
				}
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getDeklaration", e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * Speichert die Deklaration
	 *
	 * @param item - Deklarationsitem
	 * @return id
	 */
	public int saveDeklaration(DeklarationsItem item) {
		// Only the insert path replaces -1, so an update or a failed insert returns -1.
		int id = -1;
		try {
			PreparedStatement statement = null;
			if (item.getId() == 0) {
				statement = this.saveDeklaration;
				// A new item keeps its own creation and change dates.
				statement.setString(5, this.db.dbGetDateFormatString(item.getErstellt()));
				statement.setString(6, this.db.dbGetDateFormatString(item.getGeaendert()));
			} else {
				statement = this.updateDeklaration;

				statement.setString(5, this.db.dbGetDateFormatString(item.getErstellt()));
				// Updates stamp the change date with the current time but keep the item's creation
				// date.
				statement.setString(6, this.db.dbGetDateFormatString(new Date()));
				statement.setInt(7, item.getId());
			}
			statement.setString(1, item.getName());
			statement.setString(2, item.getDeklaration());
			statement.setString(3, item.getUser_1());
			statement.setString(4, item.getUser_2());
			statement.executeUpdate();
			// => ID holen
			if (item.getId() == 0) {
				id = this.db.dbGetLastInsertID("deklarationen");
				// The new key is written back to the item, so saving it again takes the update
				// path.
				item.setId(id);
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.saveDeklaration", e.getLocalizedMessage());
		}
		return id;
	}

	/**
	 * Holt die Deklarationen als Liste
	 *
	 * @param items (String mit IDs in spitzen Klammern)
	 * @return DeklarationsListe
	 */
	public DeklarationsListe getDeklarationenListe(String items) {
		DeklarationsListe liste = new DeklarationsListe(this.rz);
		// => <> raussuchen und in Liste schreiben
		String daten;
		// Example: <3><12> becomes " 3  12 ", whose tokens 3 and 12 are looked up one by one; the
		// character class also turns | into a space, and % is removed, so a LIKE pattern such as
		// %<3>% parses the same way.
		daten = items.replaceAll("[<|>]", " ");
		daten = daten.replaceAll("%", "");
		try {
			StringTokenizer st = new StringTokenizer(daten);
			while (st.hasMoreTokens()) {
				// A non-numeric token ends the loop through the catch, keeping the items added
				// before it; an id without a row passes the null result of getDeklaration to
				// addItem.
				liste.addItem(getDeklaration(Integer.parseInt(st.nextToken())));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBDeklarationen.getDeklarationenListe:String",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/***
	 * Holt alle Deklarationen der Zutaten einer Rezeptur
	 *
	 * @return DeklarationsListe
	 */
	public DeklarationsListe getDeklarationsListeAlle(int rezeptur) {
		DeklarationsListe liste = new DeklarationsListe(this.rz);
		ArrayList<Integer> zutaten = this.db.getRezeptur().getZutatenListe(rezeptur);
		// The declarations of every ingredient of the recipe are merged into one list, which is
		// then sorted by name.
		for (int i = 0; i < zutaten.size(); i++) {
			liste.mergeListe(this.db.getRezeptur().getDeklarationen(zutaten.get(i)));
		}
		// => ...und nun nach dem Namen sortieren
		liste.sortItemsAlpha();
		return liste;
	}

}
