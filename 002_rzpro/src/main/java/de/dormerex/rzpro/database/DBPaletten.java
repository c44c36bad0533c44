/*
 * Reads and writes rows of the paletten table through statements prepared once in the constructor
 * and reused on every call, and fills Swing combo boxes and lists with the resulting PalettenItem
 * objects. getPalettenListe feeds both UI fill methods, which then preselect an entry using the
 * stored option palettenrechner.palette. Every database method catches its exceptions, logs them
 * at level 2 and returns a fallback value instead of throwing.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.paletten.PalettenItem;
import de.dormerex.rzpro.items.paletten.PalettenListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JList;

public class DBPaletten {

	RzPro rz;
	Connection con;
	DBFactory db;
	PreparedStatement getPalettenListe, getPalette, savePalette, updatePalette, deletePalette;
	DialogItem dlgItem;

	public DBPaletten(final RzPro rz, final DBFactory db, final Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		this.setStatements();
		this.dlgItem = new DialogItem(0, "", 0, "", "", "", "", "", "", null);
	}

	/**
	 * Statements are prepared in field order; if one fails, it and all later fields stay null, and
	 * calls that use them then fail inside their own try block and are only logged.
	 */
	private void setStatements() {
		try {
			this.getPalettenListe = this.con.prepareStatement(
					"SELECT * FROM paletten order by bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			this.getPalette = this.con.prepareStatement("SELECT * FROM paletten WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			this.savePalette = this.con
					.prepareStatement(
							"INSERT INTO  paletten (bezeichnung,inhalt,flaschen_per_karton,karton_per_palette) VALUES (?,?,?,?)",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.updatePalette = this.con
					.prepareStatement(
							"UPDATE  paletten set bezeichnung=?,inhalt=?,flaschen_per_karton=?,karton_per_palette=? WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.deletePalette = this.con.prepareStatement("DELETE FROM  paletten  WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBPaletten.setStatements",
					e.getLocalizedMessage());
		}

	}

	/**
	 * Id 0 yields a fresh empty item for a new pallet without any query. An id with no matching
	 * row, or a database error, yields null.
	 */
	public PalettenItem getPalette(final int id) {
		PalettenItem item = null;
		try {
			if (id != 0) {
				this.getPalette.setInt(1, id);
				final ResultSet set = this.getPalette.executeQuery();
				if (set.next()) {
					item = new PalettenItem(set.getInt("id"), set.getString("bezeichnung"),
							set.getDouble("inhalt"), set.getInt("flaschen_per_karton"),
							set.getInt("karton_per_palette"));
				}
			} else {
				item = new PalettenItem();
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBPaletten.getPalettte",
					e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * Id 0 inserts and returns the new key from dbGetLastInsertID; any other id updates that row
	 * and returns the same id; -1 signals a failure. The id is bound as parameter 5 before columns
	 * 1 to 4, which both statements list in the same order, so one binding sequence serves insert
	 * and update.
	 */
	public int savePalette(final PalettenItem item) {
		int result = -1;
		try {
			PreparedStatement ps;
			if (item.getId() == 0) {
				ps = this.savePalette;
			} else {
				ps = this.updatePalette;
				ps.setInt(5, item.getId());
			}

			ps.setString(1, item.getBezeichnung());
			ps.setDouble(2, item.getInhalt());
			ps.setInt(3, item.getFlaschen_per_karton());
			ps.setInt(4, item.getKarton_per_palette());
			ps.executeUpdate();

			if (item.getId() == 0) {
				result = this.db.dbGetLastInsertID("paletten");
			} else {
				result = item.getId();
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBPaletten.savePalettte",
					e.getLocalizedMessage());
		}
		return result;
	}

	public void deletePalette(final int id) {
		try {
			if (id != 0) {
				this.deletePalette.setInt(1, id);
				this.deletePalette.executeUpdate();
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBPaletten.deletePalettte",
					e.getLocalizedMessage());
		}
	}

	/**
	 * Rows come sorted by bezeichnung. On error the list holds whatever rows were read before the
	 * failure.
	 */
	public PalettenListe getPalettenListe() {
		final PalettenListe liste = new PalettenListe();
		try {
			final ResultSet set = this.getPalettenListe.executeQuery();
			while (set.next()) {
				liste.addItem(new PalettenItem(set.getInt("id"), set.getString("bezeichnung"),
						set.getDouble("inhalt"), set.getInt("flaschen_per_karton"), set
								.getInt("karton_per_palette")));
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBPaletten.getPalettenListe",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * The stored option is treated as a pallet id, so setComboSelection looks for the entry with
	 * that id; if no entry has it, the selection stays as the box set it after filling.
	 */
	public void getPalettenCombo(final JComboBox box) {
		final int option = this.rz.getOptionFactory().getOption("palettenrechner.palette", 0);
		final PalettenListe palettenListe = this.getPalettenListe();
		box.removeAllItems();
		for (int i = 0; i < palettenListe.size(); i++) {
			box.addItem(palettenListe.get(i));
		}
		this.setComboSelection(box, option);
	}

	/**
	 * Here the same stored option is used as a list position rather than an id, and any exception
	 * from selecting it is swallowed.
	 */
	public void getPalettenListe(final JList list) {
		final int option = this.rz.getOptionFactory().getOption("palettenrechner.palette", 0);
		final PalettenListe palettenListe = this.getPalettenListe();
		list.removeAll();
		final ArrayList<PalettenItem> al = new ArrayList<>();
		for (int i = 0; i < palettenListe.size(); i++) {
			al.add(palettenListe.getItem(i));
		}
		list.setListData(al.toArray());
		try {
			list.setSelectedIndex(option);
		} catch (final Exception e) {
		}
	}

	/**
	 * Selects the first model element whose PalettenItem id equals id and stops there. An element
	 * of another type throws a ClassCastException, which is swallowed and ends the search.
	 */
	public void setComboSelection(final JComboBox box, final int id) {
		try {
			for (int i = 0; i < box.getModel().getSize(); i++) {
				if (((PalettenItem) box.getModel().getElementAt(i)).getId() == id) {
					box.setSelectedIndex(i);
					break;
				}
			}
		} catch (final Exception e) {
		}
	}

}
