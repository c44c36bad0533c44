/*
 * Opens a JDBC connection, hands out one instance per database access class for that connection,
 * and offers helpers for server time, date text and row ids. dbLogin swaps in the new connection
 * and empties the klassen cache. Each getter then goes through get, which builds the requested
 * class with the current RzPro, this factory and con, and caches it. Getters therefore need a
 * successful dbLogin first, because an instance keeps the connection it was built with.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Verbindung zur Datenbank. Nach dbLogin liefern die Getter die Datenbankklassen, die jeweils
 * beim ersten Aufruf mit der aktuellen Verbindung angelegt werden.
 */
public class DBFactory {
	RzPro rz;
	Connection con;
	/**
	 * Stays "" until the first successful login, then holds the user of the last successful login.
	 */
	public String user = "";
	/** die Datenbankklassen der aktuellen Verbindung */
	HashMap<Class<?>, Object> klassen = new HashMap<Class<?>, Object>();

	public DBFactory(RzPro rz) {
		this.rz = rz;
	}

	/**
	 * meldet user mit password an der Datenbank url an; parameter wird an die URL gehängt
	 * 
	 * @return true, wenn die Verbindung steht
	 */
	public boolean dbLogin(String driver, String url, String user, String password, String parameter) {
		try {
			// Loads the driver class so DriverManager can find a driver for the URL.
			Class.forName(driver);
			Connection neu = DriverManager.getConnection(url + parameter, user, password);
			dbClose();
			con = neu;
			// Cached instances were built with the old Connection and hold statements prepared on
			// it, so they must be rebuilt for the new one.
			klassen.clear();
			this.user = user;
			return true;
		} catch (Exception e) {
			// Any failure, including an unknown driver or wrong password, is logged at level 2 and
			// leaves the state unchanged.
			rz.getLogFactory().logMessage(2, "DBFactory.dbLogin", e.getLocalizedMessage());
			return false;
		}
	}

	public String dbGetUser() {
		return user;
	}

	public void dbClose() {
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBFactory.dbClose", e.getLocalizedMessage());
		}
		// Cleared even when close throws, so later calls never reuse a connection that was meant
		// to be closed.
		con = null;
	}

	/**
	 * @return die Uhrzeit des Datenbankservers, oder die lokale, wenn er nicht antwortet
	 */
	public Date getServerTimestamp() {
		// Without a connection or on any SQL error, the exception is caught and the local clock is
		// used instead.
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT NOW()")) {
			if (rs.next())
				return new Date(rs.getTimestamp(1).getTime());
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBFactory.getServerTimestamp", e.getLocalizedMessage());
		}
		return new Date();
	}

	/**
	 * @return das Datum im Format der Datenbank, z.B. "2026-12-12 14:03:00", oder null für null
	 */
	public String dbGetDateFormatString(Date datum) {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
		// formats in the JVM's default time zone.
		return datum == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datum);
	}

	/**
	 * liest ein Datum der Datenbank ("2026-12-12 14:03:00" oder "2026-12-12")
	 * 
	 * @return das Datum, oder null, wenn der Text keines ist
	 */
	public Date getDateFromString(String s) {
		if (s == null)
			return null;
		try {
			// parse reads only a leading match, so "2026-12-12 14:03:00.0" still parses.
			// "2026-12-12" fails here and the fallback gives midnight of that day.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(s);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/**
	 * @return die id der letzten Einfügung dieser Verbindung
	 */
	public int dbGetLastInsertID(String table) {
		// LAST_INSERT_ID is tracked per connection, so this must run on con right after the
		// INSERT. The table name only appears in the log message. Returns 0 when nothing can be
		// read.
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT LAST_INSERT_ID()")) {
			if (rs.next())
				return rs.getInt(1);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBFactory.dbGetLastInsertID", table + ": " + e.getLocalizedMessage());
		}
		return 0;
	}

	/**
	 * prüft, ob es in table eine Zeile mit dieser id gibt; wenn nicht und showWarning, wird ein
	 * Hinweis gezeigt
	 */
	public boolean idExists(String table, int id, boolean showWarning) {
		boolean found = false;
		// The table name goes into the SQL text, while the id is bound as a parameter.
		try (PreparedStatement st = con.prepareStatement("SELECT id FROM " + table + " WHERE id=?")) {
			st.setInt(1, id);
			try (ResultSet rs = st.executeQuery()) {
				// found stays false when the query fails, so a database error also shows the
				// warning.
				found = rs.next();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBFactory.idExists", e.getLocalizedMessage());
		}
		if (!found && showWarning) {
			DialogItem di = new DialogItem(2, "", 0, rz.getLocale().getString("dbfactory.id_not_found"),
					rz.getLocale().getString("dbfactory.id_not_found"),
					rz.getLocale().getString("dbfactory.id_not_found_1").replaceAll("%s", table + " " + id),
					"warnung.png", rz.getLocale().getString("string_ok"), "", null);
			rz.getDialogFactory().getDialog(di);
		}
		return found;
	}

	/**
	 * @return die Datenbankklasse c der aktuellen Verbindung, beim ersten Aufruf angelegt
	 */
	private <T> T get(Class<T> c) {
		Object o = klassen.get(c);
		if (o == null) {
			try {
				// Every class handed out needs a public constructor taking (RzPro, DBFactory,
				// Connection). A missing constructor, or an exception thrown inside it, surfaces
				// as IllegalStateException and nothing is cached.
				o = c.getConstructor(RzPro.class, DBFactory.class, Connection.class).newInstance(rz, this, con);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			klassen.put(c, o);
		}
		// The cache is keyed by the same Class object, so this cast cannot fail.
		return c.cast(o);
	}

	// GETTERS

	public DBRezeptur getRezeptur() {
		// Each getter returns the same instance until the next dbLogin clears the cache.
		return get(DBRezeptur.class);
	}

	public DBAuftrag getAuftrag() {
		return get(DBAuftrag.class);
	}

	public DBMischungen getMischungen() {
		return get(DBMischungen.class);
	}

	public DBTemperatur getTemperatur() {
		return get(DBTemperatur.class);
	}

	public DBKalender getKalender() {
		return get(DBKalender.class);
	}

	public DBDM getDM() {
		return get(DBDM.class);
	}

	public DBSTWListe getSTW() {
		return get(DBSTWListe.class);
	}

	public DBBuchung getBuchungen() {
		return get(DBBuchung.class);
	}

	public DBEinheiten getEinheiten() {
		return get(DBEinheiten.class);
	}

	public DBCurrency getCurrency() {
		return get(DBCurrency.class);
	}

	public DBTank getTank() {
		return get(DBTank.class);
	}

	public DBLosnummerVorlage getLosnummerVorlage() {
		return get(DBLosnummerVorlage.class);
	}

	public DBLager getLager() {
		return get(DBLager.class);
	}

	public DBChanges getChanges() {
		return get(DBChanges.class);
	}

	public DBAdressen getAdressen() {
		return get(DBAdressen.class);
	}

	public DBAcid getAcid() {
		return get(DBAcid.class);
	}

	public DBIcons getIcons() {
		return get(DBIcons.class);
	}

	public DBDeklarationen getDeklarationen() {
		return get(DBDeklarationen.class);
	}

	public DBContainer getContainer() {
		return get(DBContainer.class);
	}

	public DBAusstattung getAusstattung() {
		return get(DBAusstattung.class);
	}

	public DBReport getReport() {
		return get(DBReport.class);
	}

	public DBProperties getProperties() {
		return get(DBProperties.class);
	}

	public DBProben getProben() {
		return get(DBProben.class);
	}

	public DBNotizen getNotizen() {
		return get(DBNotizen.class);
	}

	public DBKontrakte getKontrakte() {
		return get(DBKontrakte.class);
	}

	public DBEtiketten getEtiketten() {
		return get(DBEtiketten.class);
	}

	public DBLieferschein getLieferschein() {
		return get(DBLieferschein.class);
	}

	public DBErgebnis getErgebnis() {
		return get(DBErgebnis.class);
	}

	public DBDocuments getDocuments() {
		return get(DBDocuments.class);
	}

	public DBBestellung getBestellung() {
		return get(DBBestellung.class);
	}

	public DBDatenblatt getDatenblatt() {
		return get(DBDatenblatt.class);
	}

	public DBLaborwerte getLaborwerte() {
		return get(DBLaborwerte.class);
	}

	public DBZutatenverzeichnis getZutatenverzeichnis() {
		return get(DBZutatenverzeichnis.class);
	}

	public DBInventur getInventur() {
		return get(DBInventur.class);
	}
}
