package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One hit of the lot number search (LosnummerDialog): booking id, recipe, name, lot number,
 * litres and date of the booking. toString is the line shown in the list.
 */
public class BuchungLosnummerItem {

	RzPro rz;
	int id;
	int rezeptur_id;
	String bezeichnung;
	String losnummer;
	double liter;
	Date datum;

	public BuchungLosnummerItem(RzPro rz, int id, int rezeptur_id, String bezeichnung, String losnummer,
			double liter, Date datum) {
		this.rz = rz;
		this.id = id;
		this.rezeptur_id = rezeptur_id;
		// A null name or lot number becomes "", so toString never prints "null" for them.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.losnummer = losnummer == null ? "" : losnummer;
		this.liter = liter;
		this.datum = datum;
	}

	/**
	 * Copy that shares only the (unchanged) Date object.
	 */
	public BuchungLosnummerItem copyItem() {
		return new BuchungLosnummerItem(rz, id, rezeptur_id, bezeichnung, losnummer, liter, datum);
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	/**
	 * e.g. "L-042: Wein (120,0 Liter, 03.03.2025)"
	 */
	@Override
	public String toString() {
		// The liter amount has one decimal. The date pattern is fixed and does not follow rz's
		// locale. A null date leaves out the ", date" part.
		return losnummer + ": " + bezeichnung + " (" + rz.getLocale().formatNumber(liter, 1) + " "
				+ rz.getLocale().getString("string_liter")
				+ (datum == null ? "" : ", " + new SimpleDateFormat("dd.MM.yyyy").format(datum)) + ")";
	}
}
