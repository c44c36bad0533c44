package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

/**
 * One day of a day list (TagesListe), e.g. a holiday: its start in milliseconds (as by
 * roundDatum) and whether it is a holiday (feiertag).
 */
public class TagesItem {

	RzPro rz;
	long millis;
	boolean feiertag;

	public TagesItem(RzPro rz, long millis, boolean feiertag) {
		this.rz = rz;
		this.millis = millis;
		this.feiertag = feiertag;
	}

	/**
	 * The copy shares only rz; changing its day or holiday flag leaves the original unchanged.
	 */
	public TagesItem copyItem() {
		return new TagesItem(rz, millis, feiertag);
	}

	public long getMillis() {
		return millis;
	}
}
