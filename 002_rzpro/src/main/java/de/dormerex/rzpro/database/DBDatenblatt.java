/*
 * Stores and reads data sheets (rows of table datenblatt) per recipe, where recipe number 0 holds
 * the default sheet text. The constructor prepares every SQL statement once on the given
 * connection, and the other methods reuse them, setting new parameters on each call. getDatenblatt
 * returns the stored sheet or, when none exists, a new item with id 0 filled from the recipe's
 * strength and the configured default text. saveDatenblatt turns id 0 into an insert and any other
 * id into an update keyed by recipe number. SQL errors are logged at level 2 and turned into
 * fallback return values instead of being thrown.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.datenblatt.DatenblattItem;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Datenblatt Datenbankfunktionen
 *
 */
public class DBDatenblatt {

	RzPro rz;
	Connection con;
	DBFactory db;
	DialogItem dlgItem;

	/**
	 * Prepared once by setStatements and reused for every call, so each call overwrites the
	 * parameters left by the previous one.
	 */
	PreparedStatement getDatenblatt, saveDatenblatt, updateDatenblatt;
	PreparedStatement getFormulare, saveDefault, updateDefault, checkDefault;

	// Konstruktor
	public DBDatenblatt(RzPro rz, DBFactory rd, Connection ct) {
		this.rz = rz;
		this.db = rd;
		this.con = ct;
		setStatements();
	}

	// Statements hinterlegen
	private void setStatements() {
		try {
			// => Datenblatt zur Rezeptur (Rezeptur 0 = Default)
			getDatenblatt = con.prepareStatement(
					"select * from datenblatt where rezeptur=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// => Neues Datenblatt schreiben
			saveDatenblatt = con.prepareStatement(
					"insert into datenblatt (rezeptur,name,staerke,datenblatt) values (?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// => Datenblatt zur Rezeptur ändern
			updateDatenblatt = con.prepareStatement(
					"update datenblatt set rezeptur=?, name=?,staerke=?,datenblatt=? where rezeptur=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// => Default speichern
			updateDefault = con.prepareStatement("update datenblatt set datenblatt=? where rezeptur=0",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// The default row is inserted with rezeptur fixed to 0 and only the sheet text, so
			// name and staerke are not set by this insert.
			saveDefault = con.prepareStatement("insert into datenblatt (rezeptur,datenblatt) values (0,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// => 'Prüfen ob Default Datenbalatt existiert
			checkDefault = con.prepareStatement("select id from datenblatt where rezeptur=0",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.setStatements",
					e.getLocalizedMessage());
		}
	}

	// Existiert bereits ein Default Datenblatt
	private boolean checkDefault() {
		// Stays false on an SQL error, so saveDatenBlattDefault then takes the insert path.
		boolean check = false;
		try {
			ResultSet rs;
			rs = checkDefault.executeQuery();
			if (rs.next()) {
				check = true;
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.checkDefault",
					e.getLocalizedMessage());
		}
		return check;
	}

	// Datenblatt Default holen
	public String getDatenblattDefault() {
		String text = "";
		try {

			// Recipe number 0 selects the default row; without such a row, or on an SQL error, the
			// empty string is returned.
			getDatenblatt.setInt(1, 0);
			ResultSet rs = getDatenblatt.executeQuery();
			if (rs.next()) {
				text = rs.getString("datenblatt");
			} else {
				text = "";
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.getDatenblattDefault",
					e.getLocalizedMessage());
		}
		return text;
	}

	// Datenblatt Default speichern
	public int saveDatenBlattDefault(DatenblattItem item) {
		int id = 0;
		try {
			// Update when a default row already exists, otherwise insert the first one.
			PreparedStatement statement = checkDefault() ? updateDefault : saveDefault;
			statement.setString(1, item.getText());
			statement.executeUpdate();
			// The method returns 0 in every case, whether the write succeeded or failed.
			id = 0;
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.saveDatenblattDefault",
					e.getLocalizedMessage());
		}
		return id;
	}

	// Datenblatt 'Normal' holen
	public DatenblattItem getDatenblatt(int rezeptur, String name) {
		// Stays null only when the query throws an SQL error.
		DatenblattItem item = null;
		try {

			getDatenblatt.setInt(1, rezeptur);
			ResultSet rs = getDatenblatt.executeQuery();
			// A found row is copied field by field; otherwise the item gets id 0, which marks it
			// as new for saveDatenblatt, the strength of the recipe and the text of option
			// datenblatt.default.
			if (rs.next()) {
				// => Datenblatt vorhanden
				item = new DatenblattItem(this.rz, rs.getInt("id"), rs.getInt("rezeptur"), rs.getString("name"),
						rs.getDouble("staerke"), rs.getString("datenblatt"));
			} else {
				// => Default nehmen, Daten aus Rezeptur auslesen
				item = new DatenblattItem(this.rz, 0, rezeptur, name,
						rz.getDatabase().getRezeptur().getStaerke(rezeptur),
						rz.getOptionFactory().getOption("datenblatt.default"));
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.getDatenblatt",
					e.getLocalizedMessage());
		}
		return item;
	}

	// Datenblatt speichern
	public int saveDatenblatt(DatenblattItem item) {
		// Stays 0 when the write fails.
		int id = 0;
		try {

			PreparedStatement statement = null;
			// => Neu anlegen oder ändern
			if (item.getId() == 0) {
				statement = this.saveDatenblatt;
			} else {
				statement = this.updateDatenblatt;
				// Parameter 5 is the WHERE key, so the row is found by recipe number and not by
				// id; parameter 1 writes the same recipe number back.
				statement.setInt(5, item.getRezeptur());
			}
			// Daten setzen
			statement.setInt(1, item.getRezeptur());
			statement.setString(2, item.getName());
			statement.setDouble(3, item.getStaerke());
			statement.setString(4, item.getText());
			statement.executeUpdate();
			// ID holen
			if (statement == this.saveDatenblatt) {
				// A new row's key is read back from the database; an update returns the item's
				// existing id.
				id = this.db.dbGetLastInsertID("datenblatt");
			} else {
				id = item.getId();
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBDatenblatt.saveDatenblatt", e.getLocalizedMessage());
		}
		return id;
	}

}
