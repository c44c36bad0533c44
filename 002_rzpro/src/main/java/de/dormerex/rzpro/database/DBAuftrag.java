package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;
import de.dormerex.rzpro.items.auftrag.Auftragsliste;
import de.dormerex.rzpro.items.auftrag.RepeatSpanItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

/**
 * Database interface for orders and requests (table auftragsliste). The due day (faellig) is
 * stored as milliseconds of the start of the day, like termine.faellig; the other dates as
 * DATETIME text. refreshDatumsListe loads the orders of the days the calendar shows, which
 * getAuftraege then returns.
 */
public class DBAuftrag {

	RzPro rz;
	Connection con;
	DBFactory db;

	AuftragsConfig config;
	Auftragsliste auftraege;
	ArrayList<RepeatSpanItem> repeatSpanListe;

	PreparedStatement checkAuftragForRezeptur;
	PreparedStatement getAuftragSingle;
	PreparedStatement getAuftraegeZeitraum;
	PreparedStatement getAuftraegeRezeptur;
	PreparedStatement getAuftraegeMitTank;
	PreparedStatement saveAuftrag;
	PreparedStatement updateAuftrag;

	/**
	 * The order of these fields fixes parameters 1 to 25 of the insert and the update; the
	 * update's id is parameter 26. A new field needs a placeholder and a setter at the same
	 * position.
	 */
	private static final String FELDER = "rezeptur_id,bezeichnung,liter,faellig,comment,hg,vg,tank,gruppe,arbeit_user,"
			+ "erstellt_datum,erstellt_user,geaendert_datum,geaendert_user,erledigt,erledigt_datum,erledigt_user,"
			+ "anfrage,inarbeit,inarbeit_datum,arbeitsauftrag,wiederholen,rep_span,repeat_value,rep_start";

	public DBAuftrag(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		this.config = new AuftragsConfig(rz);
		// Starts as an empty list, so getAuftraege never returns null before the first refresh.
		this.auftraege = new Auftragsliste(rz);
		// Needs an open connection. If preparing fails, the fields stay null and later calls fail
		// inside their own try blocks, where the error is only logged.
		setStatements();
	}

	/**
	 * The statements are prepared once and reused; a failure is only logged.
	 */
	private void setStatements() {
		try {
			// LIMIT 1, since only existence matters.
			checkAuftragForRezeptur = con.prepareStatement(
					"SELECT id FROM auftragsliste WHERE rezeptur_id=? AND erledigt=0 LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAuftragSingle = con.prepareStatement("SELECT id," + FELDER + " FROM auftragsliste WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// half-open range [von, bis) of due days
			getAuftraegeZeitraum = con.prepareStatement("SELECT id," + FELDER
					+ " FROM auftragsliste WHERE faellig >= ? AND faellig < ? ORDER BY faellig ASC, id ASC",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAuftraegeRezeptur = con.prepareStatement("SELECT id," + FELDER
					+ " FROM auftragsliste WHERE rezeptur_id=? AND erledigt=0 ORDER BY faellig ASC, id ASC",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAuftraegeMitTank = con.prepareStatement("SELECT id," + FELDER
					+ " FROM auftragsliste WHERE erledigt=0 AND tank IS NOT NULL AND tank <> '' ORDER BY faellig ASC, id ASC",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			saveAuftrag = con.prepareStatement("INSERT INTO auftragsliste (" + FELDER
					+ ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			updateAuftrag = con.prepareStatement("UPDATE auftragsliste SET rezeptur_id=?,bezeichnung=?,liter=?,"
					+ "faellig=?,comment=?,hg=?,vg=?,tank=?,gruppe=?,arbeit_user=?,erstellt_datum=?,erstellt_user=?,"
					+ "geaendert_datum=?,geaendert_user=?,erledigt=?,erledigt_datum=?,erledigt_user=?,anfrage=?,"
					+ "inarbeit=?,inarbeit_datum=?,arbeitsauftrag=?,wiederholen=?,rep_span=?,repeat_value=?,"
					+ "rep_start=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * The date rules (working days, stepping, colours of an order).
	 */
	public AuftragsConfig getAuftragsConfig() {
		return config;
	}

	/**
	 * True when an open (not finished) order or request exists for the recipe; on a database error
	 * also true, so that no duplicate request is made.
	 */
	public boolean checkAuftragForRezeptur(int rezeptur_id) {
		boolean vorhanden = true;
		try {
			checkAuftragForRezeptur.setInt(1, rezeptur_id);
			try (ResultSet rs = checkAuftragForRezeptur.executeQuery()) {
				vorhanden = rs.next();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.checkAuftragForRezeptur", e.getLocalizedMessage());
		}
		return vorhanden;
	}

	private AuftragsItem getAuftragFromRs(ResultSet rs) throws Exception {
		// Flags are stored as integers and any non-zero value is true. faellig is read as
		// milliseconds, and the other dates are parsed from text.
		return new AuftragsItem(rz, rs.getInt("id"), rs.getInt("rezeptur_id"), rs.getString("bezeichnung"),
				rs.getDouble("liter"), rs.getLong("faellig"), rs.getString("comment"), rs.getString("hg"),
				rs.getString("vg"), rs.getString("tank"), rs.getString("gruppe"), rs.getString("arbeit_user"),
				db.getDateFromString(rs.getString("erstellt_datum")), rs.getString("erstellt_user"),
				db.getDateFromString(rs.getString("geaendert_datum")), rs.getString("geaendert_user"),
				rs.getInt("erledigt") != 0, db.getDateFromString(rs.getString("erledigt_datum")),
				rs.getString("erledigt_user"), rs.getInt("anfrage") != 0, rs.getInt("inarbeit") != 0,
				db.getDateFromString(rs.getString("inarbeit_datum")), rs.getInt("arbeitsauftrag") != 0,
				rs.getInt("wiederholen") != 0, rs.getInt("rep_span"), rs.getInt("repeat_value"),
				rs.getInt("rep_start"));
	}

	/**
	 * ps must already have its parameters set.
	 */
	private Auftragsliste getListe(PreparedStatement ps, String log) {
		Auftragsliste liste = new Auftragsliste(rz);
		// An error while reading leaves the items read so far in the list.
		try (ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				liste.addItem(getAuftragFromRs(rs));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, log, e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * The order with this id, or null when there is none.
	 */
	public AuftragsItem getAuftragSingle(int id) {
		AuftragsItem ai = null;
		try {
			// Id 0 means not yet saved: the result is null without a query.
			if (id != 0) {
				getAuftragSingle.setInt(1, id);
				try (ResultSet rs = getAuftragSingle.executeQuery()) {
					if (rs.next()) {
						ai = getAuftragFromRs(rs);
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.getAuftragSingle", e.getLocalizedMessage());
		}
		return ai;
	}

	/**
	 * Loads the orders due from von (inclusive) to bis (exclusive), both in milliseconds, for
	 * getAuftraege.
	 */
	public void refreshDatumsListe(long von, long bis) {
		try {
			// For example, a week is from Monday 0:00 to the following Monday 0:00, with bis
			// exclusive.
			getAuftraegeZeitraum.setLong(1, von);
			getAuftraegeZeitraum.setLong(2, bis);
			// Replaces the previous list rather than merging.
			auftraege = getListe(getAuftraegeZeitraum, "DBAuftrag.refreshDatumsListe");
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.refreshDatumsListe", e.getLocalizedMessage());
			auftraege = new Auftragsliste(rz);
		}
	}

	/**
	 * The orders loaded by the last refreshDatumsListe (empty before the first).
	 */
	public Auftragsliste getAuftraege() {
		// The stored list itself, shared by all callers until the next refresh.
		return auftraege;
	}

	/**
	 * The open orders and requests for a recipe, by due day.
	 */
	public Auftragsliste getAuftragsListe(Integer rezeptur_id) {
		try {
			// null queries rezeptur_id 0.
			getAuftraegeRezeptur.setInt(1, rezeptur_id == null ? 0 : rezeptur_id);
			return getListe(getAuftraegeRezeptur, "DBAuftrag.getAuftragsListe");
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.getAuftragsListe", e.getLocalizedMessage());
		}
		return new Auftragsliste(rz);
	}

	/**
	 * The open orders and requests whose tank field names this tank (the field may list several
	 * tanks separated by blanks, commas, semicolons, colons or hyphens; compared without case).
	 */
	public Auftragsliste getAuftragTank(String tank) {
		Auftragsliste result = new Auftragsliste(rz);
		// An empty or blank name returns an empty list without a query.
		if (tank == null || tank.trim().equals("")) {
			return result;
		}
		Auftragsliste alle = getListe(getAuftraegeMitTank, "DBAuftrag.getAuftragTank");
		for (int i = 0; i < alle.size(); i++) {
			AuftragsItem ai = alle.getItem(i);
			// Splits on every single separator, so "T1, T2-T3" gives "T1", "", "T2", "T3". The
			// empty part never matches, since tank is not blank. A tank name that contains a
			// separator never matches as a whole.
			for (String t : ai.getTank().split("\\s|,|;|:|-")) {
				if (t.trim().equalsIgnoreCase(tank.trim())) {
					result.addItem(ai);
					// Added once, even if the field lists the tank twice.
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The repeat modes of RepeatSpanItem (0 days, 1 weeks, 2 months, 3 day in month, 4 start of
	 * month, 5 end of month); an order's repSpan is the index into this list.
	 */
	public ArrayList<RepeatSpanItem> getRepeatSpanListe() {
		// Built once; the texts are read on the first call.
		if (repeatSpanListe == null) {
			repeatSpanListe = new ArrayList<RepeatSpanItem>();
			// The mode number equals the list index.
			for (int mode = 0; mode <= 5; mode++) {
				repeatSpanListe.add(new RepeatSpanItem(rz, mode,
						rz.getLocale().getString("repeatspanitem.mode_" + mode)));
			}
		}
		return repeatSpanListe;
	}

	/**
	 * Inserts the order (id 0; the new id is written back) or updates it; the change date and
	 * user are set to now and the logged-in user. origin is the window that asked (may be null).
	 */
	public void saveAuftrag(AuftragsItem ai, Object origin) {
		if (ai == null) {
			return;
		}
		try {
			// Takes the server's time, not the local clock, so change dates agree across clients.
			Date jetzt = db.getServerTimestamp();
			ai.setGeaendert_datum(jetzt);
			ai.setGeaendert_user(db.dbGetUser());
			PreparedStatement ps;
			if (ai.getId() == 0) {
				ps = saveAuftrag;
			} else {
				ps = updateAuftrag;
				ps.setInt(26, ai.getId());
			}
			ps.setInt(1, ai.getRezeptur_id());
			ps.setString(2, ai.getBezeichnung());
			ps.setDouble(3, ai.getLiter());
			// Stored as is: the item's due date must already be at the start of the day.
			ps.setLong(4, ai.getFaellig().getTimeInMillis());
			ps.setString(5, ai.getComment());
			ps.setString(6, ai.getHg());
			ps.setString(7, ai.getVg());
			ps.setString(8, ai.getTank());
			ps.setString(9, ai.getGruppe());
			ps.setString(10, ai.getArbeit_user());
			// These Calendars must not be null. A date that was never set is expected as time 0,
			// which datumString writes as NULL.
			ps.setString(11, datumString(ai.getErstellt_datum().getTime()));
			ps.setString(12, ai.getErstellt_user());
			ps.setString(13, datumString(ai.getGeaendert_datum().getTime()));
			ps.setString(14, ai.getGeaendert_user());
			// Written as 1 or 0, matching the non-zero check when reading.
			ps.setInt(15, ai.isErledigt() ? 1 : 0);
			ps.setString(16, datumString(ai.getErledigt_datum().getTime()));
			ps.setString(17, ai.getErledigt_user());
			ps.setInt(18, ai.isAnfrage() ? 1 : 0);
			ps.setInt(19, ai.isInarbeit() ? 1 : 0);
			ps.setString(20, datumString(ai.getInarbeit_datum().getTime()));
			ps.setInt(21, ai.isArbeitsAuftrag() ? 1 : 0);
			ps.setInt(22, ai.isRepeat() ? 1 : 0);
			ps.setInt(23, ai.getRepSpan());
			ps.setInt(24, ai.getRepeat_value());
			ps.setInt(25, ai.getRepStart());
			// A failure is only logged and the caller is not told.
			ps.executeUpdate();
			if (ai.getId() == 0) {
				// The id is set only after a successful insert, so after a failed one it stays 0
				// and the next save inserts again.
				ai.setId(db.dbGetLastInsertID("auftragsliste"));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBAuftrag.saveAuftrag", e.getLocalizedMessage());
		}
	}

	/**
	 * A date that was never set (time 0) is stored as NULL.
	 */
	private String datumString(Date d) {
		// A time of exactly 0 counts as unset.
		return d == null || d.getTime() == 0 ? null : db.dbGetDateFormatString(d);
	}
}
