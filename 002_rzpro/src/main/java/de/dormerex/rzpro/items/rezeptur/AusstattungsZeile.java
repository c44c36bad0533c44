package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.currency.CurrencyItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Ein Teil einer Ausstattung (z.B. Flasche, Korken, Etikett): Stückzahl, Stückpreis in der
 * Währung des Teils und Stückgewicht; Typ und Name der Zeile bekommt der Konstruktor, behält sie
 * aber nicht. Zeilenpreis und Zeilengewicht gelten für die Stückzahl; der Preis wird in die
 * Zielwährung umgerechnet.
 */
public class AusstattungsZeile implements Serializable {

	RzPro rz;
	double menge;
	BigDecimal preis;
	double gewicht;
	CurrencyItem waehrung;
	CurrencyItem zielWaehrung;

	public AusstattungsZeile(RzPro rz, int typ, double menge, String name, BigDecimal preis, double gewicht,
			CurrencyItem waehrung, CurrencyItem zielWaehrung) {
		this.rz = rz;
		this.menge = menge;
		// A missing price counts as 0, so getZeilenPreis never multiplies a null.
		this.preis = preis != null ? preis : new BigDecimal(0);
		this.gewicht = gewicht;
		this.waehrung = waehrung;
		this.zielWaehrung = zielWaehrung;
	}

	/**
	 * @return Stückzahl * Stückpreis in der Zielwährung, auf 4 Stellen gerundet; ohne Währungen
	 *         oder bei einem Fehler der Umrechnung unumgerechnet
	 */
	public BigDecimal getZeilenPreis() {
		// new BigDecimal(double) keeps the exact binary value of menge, so 0.1 carries many extra
		// digits; the setScale at the end rounds them away.
		BigDecimal betrag = preis.multiply(new BigDecimal(menge));
		if (waehrung != null && zielWaehrung != null && waehrung.getID() != zielWaehrung.getID()) {
			try {
				betrag = rz.getDatabase().getCurrency().convert(betrag, waehrung, zielWaehrung);
			} catch (Exception e) {
				// On a failed conversion the amount stays in the source currency; only the log
				// records the error.
				rz.getLogFactory().logMessage(2, "AusstattungsZeile.getZeilenPreis", e.getLocalizedMessage());
			}
		}
		// Example: 3 pieces at 1.25 give 3.75, returned as 3.7500.
		return betrag.setScale(4, RoundingMode.HALF_UP);
	}

	/**
	 * @return Stückzahl * Stückgewicht
	 */
	public double getZeilenGewicht() {
		return menge * gewicht;
	}
}
