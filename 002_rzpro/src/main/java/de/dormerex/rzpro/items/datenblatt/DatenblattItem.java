package de.dormerex.rzpro.items.datenblatt;

import de.dormerex.rzpro.RzPro;

/**
 * The data sheet (table datenblatt) of one recipe: id (0 while unsaved), recipe id, caption
 * (name), strength in % vol and the sheet text, one printed line per text line.
 */
public class DatenblattItem {

	int id;
	int rezeptur;
	String name;
	double staerke;
	String text;

	/**
	 * A null text is kept as "", so the sheet can always be split into lines.
	 */
	public DatenblattItem(RzPro rz, int id, int rezeptur, String name, double staerke,
			String text) {
		// The RzPro instance is not kept; the item holds only the row values.
		this.id = id;
		this.rezeptur = rezeptur;
		this.name = name;
		this.staerke = staerke;
		// This makes getText() never return null, whatever the row held.
		this.text = (text == null) ? "" : text;
	}

	public int getId() {
		return id;
	}

	public int getRezeptur() {
		return rezeptur;
	}

	public String getName() {
		return name;
	}

	public double getStaerke() {
		return staerke;
	}

	public String getText() {
		return text;
	}
}
