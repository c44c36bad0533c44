package de.dormerex.rzpro.items.bewertungen;

/**
 * One sub-category of a rating (Bewertung): its label and the rating given. A negative rating
 * means not rated; UnterkategorieListe leaves such items out of the printed results.
 */
public class UnterkategorieItem {

	/**
	 * These fields are package-private and no constructor sets them. Until they are set,
	 * bezeichnung is null, so toString returns null, and bewertung is 0.0.
	 */
	String bezeichnung;
	double bewertung;

	public String getBezeichnung() {
		return bezeichnung;
	}

	public double getBewertung() {
		return bewertung;
	}

	/**
	 * The label, as shown in lists.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
}
