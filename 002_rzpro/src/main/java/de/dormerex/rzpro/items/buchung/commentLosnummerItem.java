package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dm.DMItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One Zugang booking of a recipe that still has a rest, as listed in the stock overview: booking
 * id, date, lot number, comment, the rest as text (e.g. "120,0 Liter Rest"), the
 * best-before date (mhd, milliseconds, 0 = none) and the mixture holding the lot. The comment may
 * name tanks between the markers tankStart and tankEnde (options dbbuchung.tank_sb/_se, e.g.
 * "[Tank:T5]"); getTank returns them and getComment shows them after the word tankText.
 */
public class commentLosnummerItem {

	RzPro rz;
	int id;
	Date datum;
	String losnummer;
	String comment;
	String liter;
	String tankText;
	String tankStart;
	String tankEnde;
	long mhd;
	int mischung;
	ArrayList<DMItem> dmliste;
	boolean dmGeladen;

	/**
	 * bezeichnung is not stored by either constructor.
	 */
	public commentLosnummerItem(RzPro rz, int id, String bezeichnung, Date datum, String losnummer, String comment,
			String liter, String tankText, String tankStart, String tankEnde, int mischung) {
		// mhd 0 means no best-before date.
		this(rz, id, bezeichnung, datum, losnummer, comment, liter, tankText, tankStart, tankEnde, 0L, mischung);
	}

	public commentLosnummerItem(RzPro rz, int id, String bezeichnung, Date datum, String losnummer, String comment,
			String liter, String tankText, String tankStart, String tankEnde, long mhd, int mischung) {
		this.rz = rz;
		this.id = id;
		this.datum = datum;
		this.losnummer = losnummer == null ? "" : losnummer;
		this.comment = comment == null ? "" : comment;
		this.liter = liter == null ? "" : liter;
		this.tankText = tankText == null ? "" : tankText;
		this.tankStart = tankStart == null ? "" : tankStart;
		this.tankEnde = tankEnde == null ? "" : tankEnde;
		this.mhd = mhd;
		this.mischung = mischung;
		this.dmliste = null;
		this.dmGeladen = false;
	}

	/**
	 * Position of the tank part in the comment as {start, end after the end marker}, or null.
	 */
	private int[] getTankPosition() {
		// An empty marker would match indexOf at position 0, so empty markers turn tank parsing
		// off.
		if (tankStart.equals("") || tankEnde.equals("")) {
			return null;
		}
		int start = comment.indexOf(tankStart);
		if (start == -1) {
			return null;
		}
		// The end search starts after the start marker, so equal markers such as "|" and "|" do
		// not match the start marker itself.
		int ende = comment.indexOf(tankEnde, start + tankStart.length());
		if (ende == -1) {
			return null;
		}
		// The end is exclusive and past the end marker, so substring(pos[1]) is the text after the
		// tank part.
		return new int[] { start, ende + tankEnde.length() };
	}

	/**
	 * The tank numbers named in the comment, colons removed, followed by one blank so that the
	 * tanks of several items can be joined (commentLosnummerListe.getTankString); "" without tank.
	 */
	public String getTank() {
		int[] pos = getTankPosition();
		if (pos == null) {
			return "";
		}
		// Example: comment "Rest [Tank:T5] alt" with markers "[Tank" and "]" gives ":T5", then "
		// T5", then "T5".
		String tank = comment.substring(pos[0] + tankStart.length(), pos[1] - tankEnde.length())
				.replace(":", " ").trim();
		// The trailing blank lets the tanks of several items be joined directly. A tank part with
		// nothing inside gives "".
		return tank.equals("") ? "" : tank + " ";
	}

	/**
	 * The comment with its tank part written as "tankText tanks", e.g. "Tank T5 Rest vom Vortag".
	 */
	public String getComment() {
		int[] pos = getTankPosition();
		if (pos == null) {
			return comment;
		}
		// trim removes the blank that getTank appends.
		String tank = getTank().trim();
		String vorher = comment.substring(0, pos[0]).trim();
		String nachher = comment.substring(pos[1]).trim();
		// With markers present but no tank inside, the tank part is removed and tankText is not
		// shown.
		String text = tank.equals("") ? "" : tankText + " " + tank;
		return (vorher + " " + text + " " + nachher).trim();
	}

	public int getId() {
		return id;
	}

	/**
	 * Booking date as "dd.MM.yyyy", "" when missing.
	 */
	public String getDatum() {
		return datum == null ? "" : new SimpleDateFormat("dd.MM.yyyy").format(datum);
	}

	public Date getDatumRaw() {
		return datum;
	}

	public String getLosnummer() {
		return losnummer;
	}

	/**
	 * The rest as text, e.g. "120,0 Liter Rest".
	 */
	public String getLiter() {
		return liter;
	}

	public long getMhdLong() {
		return mhd;
	}

	public int getMischung() {
		return mischung;
	}

	/**
	 * Density measurements linked to the lot number, read once on first use; null while the
	 * density measurement database is not connected.
	 */
	public ArrayList<DMItem> getDmliste() {
		// While the database is not connected, nothing is marked loaded, so a later call retries.
		// After one load the list is never reread, even if getMessung returned null.
		if (!dmGeladen && rz.getDatabase().getDM().isConnected()) {
			dmliste = rz.getDatabase().getDM().getMessung(losnummer);
			dmGeladen = true;
		}
		return dmliste;
	}
}
