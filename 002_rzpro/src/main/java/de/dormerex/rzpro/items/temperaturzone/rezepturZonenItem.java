/*
 * Bundles a recipe's id, name, article number and temperature range with the zone entry it belongs
 * to; the constructor sets every value and the public methods only read them.
 */
package de.dormerex.rzpro.items.temperaturzone;

public class rezepturZonenItem {

	int rezeptur_id;
	String bezeichnung;
	String artikelnummer;
	int tempVon;
	int tempBis;
	temperaturZonenItem zi;

	public rezepturZonenItem(int rezeptur_id, String bezeichnung,
			String artikelnummer, int tempVon, int tempBis,
			temperaturZonenItem zi) {
		this.rezeptur_id = rezeptur_id;
		this.bezeichnung = bezeichnung;
		this.artikelnummer = artikelnummer;
		this.tempVon = tempVon;
		this.tempBis = tempBis;
		this.zi = zi;
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getArtikelnummer() {
		return artikelnummer;
	}

	public int getTempVon() {
		return tempVon;
	}

	public int getTempBis() {
		return tempBis;
	}

	public temperaturZonenItem getZi() {
		return zi;
	}

	/**
	 * Integer division truncates toward zero, so 3 and 6 give 4, and -3 and 0 give -1.
	 */
	public int getTEmperaturDurchschnitt() {
		return (tempVon + tempBis) / 2;
	}

}
