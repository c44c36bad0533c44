package de.dormerex.rzpro.items.rechnen;

import de.dormerex.rzpro.RzPro;

import java.io.Serializable;

/**
 * Ein Stück des Rezeptur-Kuchendiagramms: id der Zutat (0 und -1 für Verschnittwasser und Steuer),
 * Bezeichnung und Wert. Die Werte einer RechenChartListe ergeben zusammen 100, der Wert ist also
 * der Anteil in Prozent.
 */
public class RechenChartItem implements Serializable {

	RzPro rz;
	int id;
	String bezeichnung;
	double value;

	public RechenChartItem(RzPro rz, int id, String bezeichnung, double value) {
		this.rz = rz;
		this.id = id;
		// The name is kept as given; a null name appears as "null" in the legend.
		this.bezeichnung = bezeichnung;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * @return die Legende, z.B. "Alkohol 96 % (40,00 %)"
	 */
	public String getString() {
		// rz must be set, since the number is formatted in its language with two decimals. For
		// example, 33.333 shows as 33,33 where the comma is the decimal mark.
		return bezeichnung + " (" + rz.getLocale().formatNumber(value, 2) + " %)";
	}
}
