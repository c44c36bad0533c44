package de.dormerex.rzpro.items.kalender;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Ein Termin im Kalender (Zeile der Tabelle termine): id (0 = noch nicht gespeichert),
 * Bezeichnung, Kommentar, Text- und Hintergrundfarbe (vg, hg, ohne '#'), wer ihn wann angelegt
 * und zuletzt geändert hat, der Fälligkeitstag (in der Datenbank als Millisekunden gespeichert,
 * von roundDatum auf den Tagesbeginn gerundet) und ob, wann und von wem er erledigt wurde.
 */
public class TerminItem
{
	RzPro rz;

	int id;
	String bezeichnung;
	String comment;
	String vg;
	String hg;
	Date erstellt;
	String erstellt_user;
	Date geaendert;
	String geaendert_user;
	Calendar faellig;
	boolean erledigt;
	Date erledigt_datum;
	String erledigt_user;

	public TerminItem(RzPro rz, int id, String bezeichnung, String comment, String vg, String hg, Date erstellt,
			String erstellt_user, Date geaendert, String geaendert_user, long faellig, boolean erledigt,
			Date erledigt_datum, String erledigt_user)
	{
		this.rz = rz;
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.comment = comment;
		this.vg = vg;
		this.hg = hg;
		this.erstellt = erstellt;
		this.erstellt_user = erstellt_user;
		this.geaendert = geaendert;
		this.geaendert_user = geaendert_user;
		// Each item gets its own Calendar, so changing one item's due date never shifts another's.
		// It uses the default time zone.
		this.faellig = Calendar.getInstance();
		this.faellig.setTimeInMillis(faellig);
		this.erledigt = erledigt;
		this.erledigt_datum = erledigt_datum;
		this.erledigt_user = erledigt_user;
	}

	/**
	 * Datum als Text wie in den übrigen Items ("Montag, 3. März 2025 "); ein fehlendes Datum gibt
	 * "".
	 */
	private String formatDatum(Date datum)
	{
		if (datum == null) {
			return "";
		}
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. Day
		// and month names follow the default locale.
		return new SimpleDateFormat("EEEEE, d. MMMMM yyyy ").format(datum);
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public String getComment()
	{
		return comment;
	}

	public String getVg()
	{
		return vg;
	}

	public String getHg()
	{
		return hg;
	}

	public Date getErstellt()
	{
		return erstellt;
	}

	public String getErstelltToString()
	{
		return formatDatum(erstellt);
	}

	public String getErstellt_user()
	{
		return erstellt_user;
	}

	public Date getGeaendert()
	{
		return geaendert;
	}

	public String getGeaendertToString()
	{
		return formatDatum(geaendert);
	}

	public String getGeaendert_user()
	{
		return geaendert_user;
	}

	/**
	 * This returns the stored Calendar itself, so a caller that changes it also changes this
	 * item's due date.
	 */
	public Calendar getFaellig()
	{
		return faellig;
	}

	public String getFaelligToString()
	{
		return formatDatum(faellig.getTime());
	}

	public boolean isErledigt()
	{
		return erledigt;
	}

	/**
	 * Setzt nur die Markierung; Datum und Benutzer der Erledigung schreibt
	 * DBKalender.terminErledigen in die Datenbank.
	 */
	public void setErledigt(boolean erledigt)
	{
		this.erledigt = erledigt;
	}

	public Date getErledigt_datum()
	{
		return erledigt_datum;
	}

	public String getErledigtToString()
	{
		return formatDatum(erledigt_datum);
	}

	public String getErledigt_user()
	{
		return erledigt_user;
	}

	/**
	 * @return true, wenn der angemeldete Benutzer den Termin angelegt hat
	 */
	public boolean isEigen()
	{
		// A null creator never counts as the user's own. The comparison is case-sensitive and asks
		// rz.getDatabase() on every call.
		return erstellt_user != null && erstellt_user.equals(rz.getDatabase().dbGetUser());
	}

	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
