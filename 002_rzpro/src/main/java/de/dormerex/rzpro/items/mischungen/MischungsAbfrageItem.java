package de.dormerex.rzpro.items.mischungen;

/**
 * One entry of the mixture query history (MischungsAbfrageListe): the mixture that was shown.
 */
public class MischungsAbfrageItem {

	int mischung;

	public MischungsAbfrageItem(int mischung) {
		this.mischung = mischung;
	}

	public int getMischung() {
		return mischung;
	}
}
