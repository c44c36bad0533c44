package de.dormerex.rzpro.items.rezeptur;

/**
 * Die Angaben einer Rezeptur, die eine Buchung für den Losnummernvorschlag braucht: Titel,
 * Losnummer und Artikelnummer.
 */
public class RezepturBuchungsItem {

	/**
	 * Unlike RezepturItem, no field here is defaulted to an empty string.
	 */
	String titel;
	String losnummer;
	String artikelnummer;

	public String getTitel() {
		return titel;
	}

	public String getLosnummer() {
		return losnummer;
	}

	public String getArtikelnummer() {
		return artikelnummer;
	}
}
