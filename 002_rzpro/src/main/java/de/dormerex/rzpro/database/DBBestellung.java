/*
 * Reads and writes order records in the bestellung table through prepared statements that the
 * constructor creates once on the supplied connection and every later call reuses. Orders can be
 * loaded singly or as lists (open or all, optionally filtered by a name pattern), saved as a new
 * row or an update, and deleted. Incoming stock is booked against a recipe's open orders oldest
 * first, lowering each order's remaining quantity. Every method catches its own exceptions, logs
 * them at level 2 and returns a fallback such as false, null or an empty list instead of throwing.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;
import de.dormerex.rzpro.items.bestellung.BestellungsCheckItem;
import de.dormerex.rzpro.items.bestellung.BestellungsItem;
import de.dormerex.rzpro.items.bestellung.BestellungsListe;
import de.dormerex.rzpro.items.bestellung.LastOrdersItem;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The prepared statements are shared between calls, so each method binds all of its parameters
 * again before executing; a value not rebound would stay from the previous call.
 */
public class DBBestellung {

	// Bestellungs Verwaltung
	RzPro rz;
	/**
	 * Every statement is prepared on this connection, so it has to stay open for as long as this
	 * object is used.
	 */
	Connection con;
	/**
	 * Supplies the server timestamp, the current database user and the conversions between dates
	 * and their stored string form.
	 */
	DBFactory db;
	DialogItem dlgItem;

	PreparedStatement getBestellung;
	PreparedStatement getBestellungslisteAlle;
	PreparedStatement getBestellungslisteOffene;
	PreparedStatement getBestellungslisteAlleFilter;
	PreparedStatement getBestellungslisteOffeneFilter; 
	PreparedStatement saveBestellung;
	PreparedStatement updateBestellung;
	PreparedStatement deleteBestellung;
	PreparedStatement checkBestellung;
	PreparedStatement getBestellungslisteZugang;
	PreparedStatement updateRest;
	PreparedStatement getBestellungRezeptur;
	PreparedStatement updateBestellt;
	PreparedStatement getLastOrders;

	/**
	 * Selectors for getListe; any other value selects no statement and yields an empty list.
	 */
	public static final int LISTE_OFFENE = 0;
	public static final int LISTE_ALLE = 1;

	public DBBestellung(RzPro rz, DBFactory db, Connection con) {

		this.rz = rz;
		this.db = db;
		this.con = con;
		// Preparation errors are only logged, so construction always succeeds; a statement left
		// null by a failed prepare makes later calls that use it fail inside their own try block
		// and return their fallback.
		setStatements();
		dlgItem = new DialogItem(0, "", 0.0, "", "", "", "", "", "", null);
	}

	private void setStatements() {
		try {
			getBestellung = con.prepareStatement("SELECT * FROM bestellung where id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Only orders with more than 0.1 remaining are read here; this statement feeds
			// bestellungAbgelaufen.
			getBestellungRezeptur = con.prepareStatement("SELECT * FROM bestellung where rest > 0.1 AND rezeptur=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getBestellungslisteAlle = con.prepareStatement("SELECT * FROM bestellung order by erstellt,bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// An order counts as open when its rest exceeds 0.0001, so tiny floating-point
			// leftovers don't keep it in the open list.
			getBestellungslisteOffene = con.prepareStatement(
					"SELECT * FROM bestellung where rest > 0.0001 order by erstellt,bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// The 19 placeholders follow this column order and saveBestellung binds them by index
			// 1 to 19; the update statement uses the same order and adds the id as parameter 20.
			saveBestellung = con.prepareStatement(
					"INSERT INTO bestellung (  rezeptur , adresse , bezeichnung ,artikelnummer ,  firma , einheit ,menge ,  rest , comment,losnummer,erstellt ,geaendert , erledigt, user_1 ,user_2, lieferung,lieferung_datum,bestellt,bestellt_user ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			updateBestellung = con.prepareStatement(
					"UPDATE bestellung set rezeptur=? , adresse=? , bezeichnung=? ,artikelnummer=? ,  firma=? , einheit=? ,menge=? ,  rest=? , comment=?,losnummer=?,erstellt=?,geaendert=? ,erledigt=?, user_1=? ,user_2=? , lieferung=?, lieferung_datum=?, bestellt=?,bestellt_user=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			deleteBestellung = con.prepareStatement("DELETE FROM bestellung where id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			// Sums the remaining quantity of all non-zero orders of one recipe; einheit, lieferung
			// and lieferung_datum are not aggregated, so their values come from one of the grouped
			// rows.
			checkBestellung = con.prepareStatement(
					"SELECT rezeptur,sum(rest) as rest,einheit,lieferung,lieferung_datum FROM bestellung where rezeptur=? and rest <> 0 group by rezeptur",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Ordered by erstellt so that zugangBestellung reduces the oldest open orders first.
			getBestellungslisteZugang = con.prepareStatement(
					"SELECT id,rest,einheit FROM bestellung where rezeptur=? and rest > 0 order by erstellt",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Besides the rest, every call also stamps erledigt, the lot number and user_2.
			updateRest = con.prepareStatement(
					"UPDATE bestellung set rest=?,erledigt=?,losnummer=?,user_2=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			updateBestellt = con.prepareStatement(
					"UPDATE bestellung set bestellt=?, bestellt_user=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			// The left join keeps orders without an address, whose address columns then read as
			// null; the row limit is bound per call.
			getLastOrders = con.prepareStatement(
					"SELECT bestellung.erstellt,bestellung.rest,bestellung.bezeichnung,bestellung.adresse,adressen.firma,adressen.vorname,adressen.nachname,bestellung.user_1 from bestellung left join adressen on bestellung.adresse=adressen.id where rezeptur=? order by bestellung.id desc limit ?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The pattern is matched with the database's regexp operator; getListe turns spaces
			// into .* before binding it.
			getBestellungslisteAlleFilter = con.prepareStatement("SELECT * FROM bestellung WHERE bezeichnung regexp ?  order by erstellt,bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getBestellungslisteOffeneFilter = con.prepareStatement(
					"SELECT * FROM bestellung where rest > 0.0001  and bezeichnung regexp ? order by erstellt,bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.setStatements", e.getLocalizedMessage());
		}
	}
	
	// Prüfen, ob eine commitete Lieferung abgelaufen ist.
	public boolean bestellungAbgelaufen(int rezeptur) {
		
		// Becomes true at the first open order with the delivery flag set whose date lies before
		// today; it stays false when there is none or the query fails.
		boolean liefertermin_abgelaufen=false;
		ResultSet res;
		Date lieferung_datum;
		Calendar liefertermin;
		
		// Recipe 0 returns false without querying.
		if (rezeptur == 0)
			return (false);

		try {
			getBestellungRezeptur.setInt(1, rezeptur);
			res = getBestellungRezeptur.executeQuery();
			while (res.next()) {
				if (res.getInt("lieferung") != 0) {
					liefertermin = Calendar.getInstance();
					// The delivery date is stored as a string and parsed through db before the
					// comparison.
					lieferung_datum = db.getDateFromString(res.getString("lieferung_datum"));
					liefertermin.setTime(lieferung_datum);
					if(liefertermin.before(rz.getToday())) {
						liefertermin_abgelaufen = true;
						// One expired delivery is enough, so the rest of the rows are skipped.
						break;
					}
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.getBestellungRezeptur",
					e.getLocalizedMessage());
		}
		return (liefertermin_abgelaufen);
	}
	
	// bestellt-Flag und bestellt_user setzen oder entfernen
	public void updateBestellt(int id, boolean val, String user) {
		try {
			// The flag is stored as 1 or 0.
			updateBestellt.setInt(1, val?1:0);
			updateBestellt.setString(2, user);
			updateBestellt.setInt(3, id);
			updateBestellt.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.updateBestellt",
					e.getLocalizedMessage());

		}
	}

	// Rest eines Auftrags updaten
	public void updateRest(int id, double rest, String losnummer) {
		try {
			updateRest.setDouble(1, rest);
			// erledigt is set to the current server time on every call, even when the new rest is
			// still above zero.
			updateRest.setString(2, db.dbGetDateFormatString(db.getServerTimestamp()));
			updateRest.setString(3, losnummer);
			updateRest.setString(4, db.dbGetUser());
			updateRest.setInt(5, id);
			updateRest.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.updateRest",
					e.getLocalizedMessage());

		}
	}

	// Zugang erledigt Aufträge eines Artikels
	public void zugangBestellung(int rezeptur, double grammG, double milliliterG, double stückG, String losnummer) {
		try {
			double zugangG = 0;
			double rest_neu = 0;
			// Without open quantity for the recipe, checkBestellung returns null and nothing is
			// changed.
			BestellungsCheckItem bcItem = checkBestellung(rezeptur);
			if (bcItem != null) {
				// Units 1, 2 and 3 pick the gram, millilitre or piece quantity. For any other unit
				// zugangG stays 0, so the first order is rewritten with its unchanged rest and the
				// new lot number before the loop stops.
				switch (bcItem.getEinheit()) {
				case 1:
					zugangG = grammG;
					break;
				case 2:
					zugangG = milliliterG;
					break;
				case 3:
					zugangG = stückG;
					break;
				}

				getBestellungslisteZugang.setInt(1, rezeptur);
				ResultSet res = getBestellungslisteZugang.executeQuery();
				while (res.next()) {
					rest_neu = res.getDouble("rest") - zugangG;
					// isZero also treats a tiny positive leftover as fully delivered, so it is not
					// left open.
					if (rest_neu <= 0 || rz.isZero(rest_neu)) {
						updateRest(res.getInt("id"), 0, losnummer);
						// -rest_neu is the part of the intake still left after closing this order,
						// and it carries on to the next one.
						zugangG = -rest_neu;
					} else {
						updateRest(res.getInt("id"), rest_neu, losnummer);
						break;
					}
				}

			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.zugangBestellung",
					e.getLocalizedMessage());
		}
	}

	// Prüfen, ob für ein Rezeptur ein Bestellung vorliegt und wenn ja welche Menge
	public BestellungsCheckItem checkBestellung(int rezeptur) {
		// Stays null when no row is found, the summed rest is zero, or the query fails.
		BestellungsCheckItem bcItem = null;
		ResultSet res;
		Date lieferung_datum;
		Calendar liefertermin;

		try {
			checkBestellung.setInt(1, rezeptur);
			res = checkBestellung.executeQuery();
			while (res.next()) {
				if (!rz.isZero(res.getDouble("rest"))) {
					liefertermin = Calendar.getInstance();
					lieferung_datum = db.getDateFromString(res.getString("lieferung_datum"));
					liefertermin.setTime(lieferung_datum);
					// The unit name comes from the base unit of the stored unit number.
					bcItem = new BestellungsCheckItem(
							rezeptur,
							res.getDouble("rest"),
							res.getInt("einheit"),
							rz.getDatabase().getEinheiten()
								.getGrundeinheit(res.getInt("einheit")).getName(),
							res.getInt("lieferung") != 0 ? true : false,
							liefertermin		
						);
				}
				// Only the first row is used; the recipe filter and the grouping by recipe allow
				// at most one anyway.
				break;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.checkBestellung",
					e.getLocalizedMessage());
			bcItem = null;
		}
		return (bcItem);
	}

	// Liste der Bestellungen
	public BestellungsListe getListe(int listenArt, String filter) {

		ResultSet res;
		BestellungsListe bListe = new BestellungsListe();
		PreparedStatement prep = null;
		
		// Regex von Leerzeichen befreien mit .* "überladen"
		if(!filter.trim().isEmpty()) filter = filter.replaceAll("\\s+",".*"); 

		try {
			switch (listenArt) {
			case LISTE_OFFENE:
				if(!filter.trim().isEmpty()) {
					prep = getBestellungslisteOffeneFilter;
					prep.setString(1,filter);
				} else {
					prep = getBestellungslisteOffene;
				}
				break;
			case LISTE_ALLE:
				if(!filter.trim().isEmpty()) {
					prep = getBestellungslisteAlleFilter;
					prep.setString(1,filter);
				} else {
					prep = getBestellungslisteAlle;
				}
				break;
			}
			// prep is null only for an unknown listenArt, which leaves the list empty.
			if (prep != null) {
				res = prep.executeQuery();
				while (res.next()) {
					// Each row is loaded again by id through getBestellung; that uses a different
					// statement, so this result set stays open.
					bListe.addItem(getBestellung(res.getInt("id"), 0, 0));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.getListe",
					e.getLocalizedMessage());
			// After an error any partly filled list is discarded and an empty one is returned.
			bListe = new BestellungsListe();
		}

		return (bListe);
	}

	// Löschen eines Eintrags
	public void deleteBestellung(int id) {

		try {
			deleteBestellung.setInt(1, id);
			deleteBestellung.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.deleteBestellung",
					e.getLocalizedMessage());
		}
	}

	// Abspeichern einer Bestellung
	public boolean saveBestellung(BestellungsItem bItem) {

		boolean ok = true;
		PreparedStatement ps = null;
		Date erstellt = null;
		Date geaendert = null;
		Date erledigt = null;

		try {
			// Id 0 means a new order: it is inserted and all three timestamps are set to the
			// server time. Otherwise the row is updated with the item's own dates.
			if (bItem.getId() == 0) {
				ps = saveBestellung;
				erstellt = db.getServerTimestamp();
				geaendert = db.getServerTimestamp();
				erledigt = db.getServerTimestamp();
			} else {
				ps = updateBestellung;
				erstellt = bItem.getErstellt();
				geaendert = bItem.getGeaendert();
				erledigt = bItem.getErledigt_datum();
				// Parameter 20 exists only in the update statement, so it is bound only in this
				// branch.
				ps.setInt(20, bItem.getId());
			}

			if (ps != null) {
				ps.setInt(1, bItem.getRezeptur());
				ps.setInt(2, bItem.getAdresse());
				ps.setString(3, bItem.getBezeichnung());
				ps.setString(4, bItem.getArtikelnummer());
				ps.setString(5, bItem.getFirma());
				ps.setInt(6, bItem.getEinheit());
				ps.setDouble(7, bItem.getMenge());
				ps.setDouble(8, bItem.getRest());
				ps.setString(9, bItem.getComment());
				ps.setString(10, bItem.getLosnummer());
				ps.setString(11, db.dbGetDateFormatString(erstellt));
				ps.setString(12, db.dbGetDateFormatString(geaendert));
				ps.setString(13, db.dbGetDateFormatString(erledigt));
				// user_1 and user_2 both receive the current database user, on insert and on
				// update alike.
				ps.setString(14, db.dbGetUser());
				ps.setString(15, db.dbGetUser());
				ps.setInt(16, bItem.isLiefertermin() ? 1 : 0);
				// A null delivery date throws here, and the save then reports false through the
				// catch block.
				ps.setString(17, db.dbGetDateFormatString(bItem.getLiefertermin_datum().getTime()));
				ps.setInt(18, bItem.isBestellt() ? 1 : 0);
				ps.setString(19, bItem.getBestellt_user());

				// If no row is affected, for example an update whose id no longer exists, the save
				// reports false.
				if (ps.executeUpdate() == 0)
					ok = false;
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.saveBestellung",
					e.getLocalizedMessage());
			ok = false;
		}

		return (ok);
	}

	// Laden einer Bestellung
	public BestellungsItem getBestellung(int id, int rezeptur, int adresse) {

		BestellungsItem bItem = null;
		ResultSet res = null;
		String firma = "";
		String bezeichnung = "";
		String artikelnummer = "";
		Date lieferung_datum;
		Calendar liefertermin;
		int einheit = 1; // Standardeinheit, falls keine Rezeptur gefunden wird

		try {
			if (id == 0) {
				// Neuanlage ...
				RezepturItem rItem = rz.getDatabase().getRezeptur().dbGetRezeptur(rezeptur, true);
				if (rItem != null) {
					// The recipe's base unit replaces the default of 1 only when the recipe can be
					// loaded.
					einheit = rItem.getBasiseinheit();
				}
				if (adresse != 0) {
					AdressItem aItem = rz.getDatabase().getAdressen().dbGetAdresse(adresse, true);
					// The display text combines company, first name, last name and town of the
					// address.
					firma = aItem.getFirma() + ", " + aItem.getVorname() + " " + aItem.getNachname() + aItem.getOrt();
				}
				if (rezeptur != 0) {
					bezeichnung = rz.getDatabase().getRezeptur().dbGetRezepturName(rezeptur);
					artikelnummer = rz.getDatabase().getRezeptur().getArtikelnummer(rezeptur);
				}

				// A new order starts with quantity and rest 0, the delivery date set to now, and
				// both flags false.
				bItem = new BestellungsItem(rz, 0, rezeptur, adresse, bezeichnung, artikelnummer, firma, einheit, 0.0, 0.0, "",
						"",
						rz.getDatabase().getServerTimestamp(), rz.getDatabase().getServerTimestamp(),
						rz.getDatabase().getServerTimestamp(),
						rz.getDatabase().dbGetUser(), rz.getDatabase().dbGetUser(), false, Calendar.getInstance(), false,"");

			} else {
				getBestellung.setInt(1, id);
				res = getBestellung.executeQuery();
				// id is looked up by key, so the loop sets bItem once at most.
				while (res.next()) {
					liefertermin = Calendar.getInstance();
					lieferung_datum = db.getDateFromString(res.getString("lieferung_datum"));
					liefertermin.setTime(lieferung_datum);
					bItem = new BestellungsItem(rz, id, res.getInt("rezeptur"), res.getInt("adresse"),
							res.getString("bezeichnung"), res.getString("artikelnummer"),
							res.getString("firma"), res.getInt("einheit"), res.getDouble("menge"),
							res.getDouble("rest"), res.getString("comment"), res.getString("losnummer"),
							res.getDate("erstellt"), res.getDate("geaendert"),
							res.getDate("erledigt"), res.getString("user_1"), res.getString("user_2"),
							res.getInt("lieferung") != 0 ? true : false, liefertermin,
							res.getInt("bestellt") != 0 ? true : false,res.getString("bestellt_user"));
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.getBestellung",
					e.getLocalizedMessage());
		}

		return (bItem);
	}

	// Umrechnung der Litermenge auf verschiedene Flaschengrößen für den Tooltip
	private String getLiterToolTip(BuchungsItem bItem) {

		String toolTip = "";
		double val1L = 0, val2L = 0, val3L = 0, val4L = 0, val5L = 0, val6L = 0;

		// abs makes outgoing (negative) bookings show as positive counts.
		val1L = Math.abs(bItem.getLiter());

		val2L = Math.abs(bItem.getLiter() * (10.0 / 7.0));

		val3L = Math.abs(bItem.getLiter() * (10.0 / 5.0));

		// 20/7 equals 1/0.35, the count of 0.35-litre bottles.
		val4L = Math.abs(bItem.getLiter() * (20.0 / 7.0));

		val5L = Math.abs(bItem.getLiter() * (10.0 / 2.0));

		val6L = Math.abs(bItem.getLiter() * (10.0 / 1.0));

		toolTip = "<html><table border=\"1\">";

		// The rounded long is widened to double, so a count prints as, for example, "10.0".
		toolTip += "<tr><td>" + Double.toString(Math.round(val1L)) + "&nbsp * 1 " + rz.getLocale().getString("string_liter") + "</td></tr>";
		toolTip += "<tr><td>" + Double.toString(Math.round(val2L)) + "&nbsp* 0,7 " + rz.getLocale().getString("string_liter") + "</td></tr>";
		toolTip += "<tr><td>" + Double.toString(Math.round(val3L)) + "&nbsp* 0,5 " + rz.getLocale().getString("string_liter") + "</td></tr>";
		toolTip += "<tr><td>" + Double.toString(Math.round(val4L)) + "&nbsp* 0,35 " + rz.getLocale().getString("string_liter")
				+ "</td></tr>";
		toolTip += "<tr><td>" + Double.toString(Math.round(val5L)) + "&nbsp* 0,2 " + rz.getLocale().getString("string_liter") + "</td></tr>";
		toolTip += "<tr><td>" + Double.toString(Math.round(val6L)) + "&nbsp* 0,1 " + rz.getLocale().getString("string_liter") + "</td></tr>";

		toolTip += "</table></html>";
		return (toolTip);
	}
	
	// Die letzten Bestellungen einer Rezeptur (Anzahl aus den Optionen, Standard 3)
	public ArrayList<LastOrdersItem> getLastOrders(int rezeptur) {
		
		// Returns an empty list for recipe 0 or on error.
		ArrayList<LastOrdersItem> loListe = new ArrayList<LastOrdersItem>();
		ResultSet res;

		try {
			if(rezeptur!=0) { 
				getLastOrders.setInt(1, rezeptur);
				// The number of rows comes from the option last.orders.count, which defaults to 3;
				// the newest orders by id come first.
				getLastOrders.setInt(2, rz.getOptionFactory().getOption("last.orders.count",3));
				res = getLastOrders.executeQuery();
				while (res.next()) {
					// The column labels are qualified with their table name, matching the join.
					// The last argument is true when the rest is at most 0.0001, meaning the order
					// is fully delivered.
					loListe.add(
						new LastOrdersItem(
								rz,
								rezeptur, 
								res.getString("bestellung.bezeichnung"),
					            res.getString("adressen.firma"), 
					            res.getString("adressen.vorname"), 
					            res.getString("adressen.nachname"), 
					            res.getString("bestellung.user_1"), 
					            res.getDate("bestellung.erstellt"),
					            res.getDouble("bestellung.rest") > 0.0001 ? false : true)
					);
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBestellung.getLastOrders",
					e.getLocalizedMessage());
		}
		
		return(loListe);
	}
}
