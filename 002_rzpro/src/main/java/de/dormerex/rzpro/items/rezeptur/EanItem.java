/*
 * Pairs a label with an EAN code; toString shows both as "label : code".
 */
package de.dormerex.rzpro.items.rezeptur;

public class EanItem {
	String	bezeichnung;
	String	ean;

	public EanItem(String bezeichnung, String ean) {
		this.bezeichnung = bezeichnung;
		this.ean = ean;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getEan() {
		return ean;
	}

	@Override
	public String toString() {
		return bezeichnung + " : " + ean;
	}
}
