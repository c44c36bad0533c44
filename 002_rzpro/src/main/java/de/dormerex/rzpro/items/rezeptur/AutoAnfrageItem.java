/*
 * Holds a stock unit, looked up by id from the database's unit table when constructed, together
 * with a suggested stock level and a reorder threshold.
 */
package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;

public class AutoAnfrageItem {
	RzPro				rz;
	EinheitsItem	bestandsEinheit;
	double				meldebestand;
	double				vorschlagsBestand;
	double				literMenge;

	public AutoAnfrageItem(RzPro rz, int einheit, double vorschlagsBestand, double meldebestand) {
		this.rz = rz;
		bestandsEinheit = rz.getDatabase().getEinheiten().getEinheit(einheit);
		this.vorschlagsBestand = vorschlagsBestand;
		this.meldebestand = meldebestand;
	}

	public double getMenge() {
		double menge = 0;
		if (!rz.isZero(meldebestand) && !rz.isZero(vorschlagsBestand)) {}
		return menge;
	}
}
