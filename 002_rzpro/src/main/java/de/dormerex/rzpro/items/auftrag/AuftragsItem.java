package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One order or request (row of the table auftragsliste): the recipe and its name, the litres to
 * make, the due day (faellig, the start of the day as by roundDatum, stored in milliseconds),
 * comment, colours (hg background, vg text, without '#'), tank and group, the user who works on
 * it, who created / changed / finished it when, whether it is a request (Anfrage), in work (since
 * when), a work order without amount (Arbeitsauftrag), and how it repeats (repeat, repSpan = index
 * of the RepeatSpanItem mode, repeat_value = count or day, repStart 0 = the next date counts from
 * the day the order is finished, else from its due day).
 */
public class AuftragsItem {

	RzPro rz;
	int id;
	int rezeptur_id;
	String bezeichnung;
	double liter;
	Calendar faellig;
	String comment;
	String hg;
	String vg;
	String tank;
	String gruppe;
	String arbeit_user;
	Calendar erstellt_datum;
	String erstellt_user;
	Calendar geaendert_datum;
	String geaendert_user;
	boolean erledigt;
	Calendar erledigt_datum;
	String erledigt_user;
	boolean anfrage;
	boolean inarbeit;
	Calendar inarbeit_datum;
	boolean arbeitsAuftrag;
	boolean repeat;
	int repSpan;
	int repeat_value;
	int repStart;

	/**
	 * New order for a recipe, due on the next working day from today, created now by the logged-in
	 * user (used for the request made on a stock warning).
	 */
	public AuftragsItem(RzPro rz, int rezeptur_id, String bezeichnung, double liter) {
		this.rz = rz;
		this.id = 0;
		this.rezeptur_id = rezeptur_id;
		// A null name becomes "", so toString never returns null for this item.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.liter = liter;
		this.faellig = Calendar.getInstance();
		// The due day is first set to the start of today. getValidDate may then move this same
		// Calendar to a valid day.
		rz.roundDatum(this.faellig);
		// Any exception leaves faellig at the start of today.
		try {
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(this.faellig, true);
		} catch (Exception e) {
			// without calendar data the order is simply due today
		}
		this.comment = "";
		// White background and black text, as hex digits without '#'.
		this.hg = "ffffff";
		this.vg = "000000";
		this.tank = "";
		this.gruppe = "";
		this.arbeit_user = "";
		// User and time are read once, so created and changed start out identical.
		String user = rz.getDatabase().dbGetUser();
		Date jetzt = new Date();
		this.erstellt_datum = toCalendar(jetzt);
		this.erstellt_user = user;
		this.geaendert_datum = toCalendar(jetzt);
		this.geaendert_user = user;
		this.erledigt = false;
		// Time 0 stands for "not set", which formatDatum shows as "".
		this.erledigt_datum = toCalendar(null);
		this.erledigt_user = "";
		this.anfrage = false;
		this.inarbeit = false;
		this.inarbeit_datum = toCalendar(null);
		this.arbeitsAuftrag = false;
		this.repeat = false;
		this.repSpan = 0;
		this.repeat_value = 0;
		this.repStart = 0;
	}

	/**
	 * Order as read from the database; null dates become the time 0 (never null).
	 */
	public AuftragsItem(RzPro rz, int id, int rezeptur_id, String bezeichnung, double liter, long faellig,
			String comment, String hg, String vg, String tank, String gruppe, String arbeit_user,
			Date erstellt_datum, String erstellt_user, Date geaendert_datum, String geaendert_user,
			boolean erledigt, Date erledigt_datum, String erledigt_user, boolean anfrage, boolean inarbeit,
			Date inarbeit_datum, boolean arbeitsAuftrag, boolean repeat, int repSpan, int repeat_value,
			int repStart) {
		this.rz = rz;
		this.id = id;
		this.rezeptur_id = rezeptur_id;
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.liter = liter;
		this.faellig = Calendar.getInstance();
		// The stored milliseconds are taken as they are, without rounding to the start of the day.
		this.faellig.setTimeInMillis(faellig);
		this.comment = comment == null ? "" : comment;
		// For the colours an empty string falls back as well, not only null.
		this.hg = hg == null || hg.equals("") ? "ffffff" : hg;
		this.vg = vg == null || vg.equals("") ? "000000" : vg;
		this.tank = tank == null ? "" : tank;
		this.gruppe = gruppe == null ? "" : gruppe;
		this.arbeit_user = arbeit_user == null ? "" : arbeit_user;
		this.erstellt_datum = toCalendar(erstellt_datum);
		this.erstellt_user = erstellt_user == null ? "" : erstellt_user;
		this.geaendert_datum = toCalendar(geaendert_datum);
		this.geaendert_user = geaendert_user == null ? "" : geaendert_user;
		this.erledigt = erledigt;
		this.erledigt_datum = toCalendar(erledigt_datum);
		this.erledigt_user = erledigt_user == null ? "" : erledigt_user;
		this.anfrage = anfrage;
		this.inarbeit = inarbeit;
		this.inarbeit_datum = toCalendar(inarbeit_datum);
		this.arbeitsAuftrag = arbeitsAuftrag;
		this.repeat = repeat;
		this.repSpan = repSpan;
		this.repeat_value = repeat_value;
		this.repStart = repStart;
	}

	private static Calendar toCalendar(Date d) {
		Calendar c = Calendar.getInstance();
		// A null date gives time 0. Each call makes a new Calendar, so no two fields share one.
		c.setTimeInMillis(d == null ? 0 : d.getTime());
		return c;
	}

	/**
	 * Date as text like in the other items ("Montag, 3. März 2025 "); time 0 (not set) gives "".
	 */
	private static String formatDatum(Calendar c) {
		if (c == null || c.getTimeInMillis() == 0) {
			return "";
		}
		// Four or more pattern letters give the full day and month names in the default locale.
		return new SimpleDateFormat("EEEEE, d. MMMMM yyyy ").format(c.getTime());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public double getLiter() {
		return liter;
	}

	/**
	 * This is the stored Calendar itself, so changing it changes the order's due date.
	 */
	public Calendar getFaellig() {
		return faellig;
	}

	public String getFaelligToString() {
		return formatDatum(faellig);
	}

	public String getComment() {
		return comment;
	}

	public String getHg() {
		return hg;
	}

	public String getVg() {
		return vg;
	}

	public String getTank() {
		return tank;
	}

	public String getGruppe() {
		return gruppe;
	}

	public String getArbeit_user() {
		return arbeit_user;
	}

	public Calendar getErstellt_datum() {
		return erstellt_datum;
	}

	public String getErstelltToString() {
		return formatDatum(erstellt_datum);
	}

	public String getErstellt_user() {
		return erstellt_user;
	}

	public Calendar getGeaendert_datum() {
		return geaendert_datum;
	}

	/**
	 * null sets time 0, which the ...ToString methods show as "".
	 */
	public void setGeaendert_datum(Date geaendert) {
		this.geaendert_datum = toCalendar(geaendert);
	}

	public String getGeaendertToString() {
		return formatDatum(geaendert_datum);
	}

	public String getGeaendert_user() {
		return geaendert_user;
	}

	public void setGeaendert_user(String geaendert_user) {
		this.geaendert_user = geaendert_user;
	}

	public boolean isErledigt() {
		return erledigt;
	}

	public Calendar getErledigt_datum() {
		return erledigt_datum;
	}

	public String getErledigtToString() {
		return formatDatum(erledigt_datum);
	}

	public String getErledigt_user() {
		return erledigt_user;
	}

	public boolean isAnfrage() {
		return anfrage;
	}

	public void setAnfrage(boolean anfrage) {
		this.anfrage = anfrage;
	}

	public boolean isInarbeit() {
		return inarbeit;
	}

	public Calendar getInarbeit_datum() {
		return inarbeit_datum;
	}

	public String getInArbeitToString() {
		return formatDatum(inarbeit_datum);
	}

	public boolean isArbeitsAuftrag() {
		return arbeitsAuftrag;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public int getRepSpan() {
		return repSpan;
	}

	public int getRepeat_value() {
		return repeat_value;
	}

	public int getRepStart() {
		return repStart;
	}

	/**
	 * True when the logged-in user works on the order, or, while nobody is set to work on it,
	 * created it.
	 */
	public boolean isEigen() {
		// The user is read on every call.
		String user = rz.getDatabase().dbGetUser();
		// A blank arbeit_user counts as nobody. Only arbeit_user is trimmed, so with "  " the
		// creator decides.
		if (!arbeit_user.trim().equals("")) {
			return arbeit_user.trim().equals(user);
		}
		return erstellt_user.equals(user);
	}

	@Override
	public String toString() {
		return bezeichnung;
	}
}
