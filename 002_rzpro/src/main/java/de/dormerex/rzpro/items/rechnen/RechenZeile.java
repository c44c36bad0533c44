package de.dormerex.rzpro.items.rechnen;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBEinheiten;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Eine Zeile einer Rezeptur beim Rechnen, gelesen aus einer Zeile des Rohtextes. Die erste Zahl
 * ist der Typ der Zeile:
 * <ul>
 * <li>"1 menge einheit [[id]] [reihenfolge]": Rechenzeile, menge der Zutat (Rezeptur id) in der
 * Einheit einheit (id oder Name aus der Tabelle einheiten). "*" statt der Menge macht die Zeile zur
 * Sternzeile, die den fehlenden Alkohol liefert. id -1 ist das Verschnittwasser (getRezeptur()
 * liefert dafür eine Zutat mit id 0). reihenfolge gibt
 * an, in welcher Folge die Losnummern der Zutat entnommen werden (0 = FIFO, 1 = LIFO), ohne Angabe
 * FIFO.</li>
 * <li>"2 text": Kommentarzeile; text kann Platzhalter wie $zliter enthalten (siehe RechenItem).</li>
 * <li>"3 ...": Leerzeile, "4 ...": Summenzeile.</li>
 * </ul>
 * Jede andere Zeile gilt als Kommentar. rechnen() bestimmt aus Menge, Faktor und den Werten der
 * Zutat Liter, kg, LA, extraktfreie Anteile, Trockenmasse, Säure, Brennwert und den Preis.
 */
public class RechenZeile implements Serializable {

	/**
	 * typ is always one of these four. Every line that is not a valid calculation, blank or sum
	 * line becomes TYP_KOMMENTAR.
	 */
	public final static int TYP_RECHNEN = 1, TYP_KOMMENTAR = 2, TYP_LEER = 3, TYP_SUMME = 4;

	/** Brennwert von Alkohol in kJ je Gramm */
	public final static double BRENNWERT_ALKOHOL = 29;

	/**
	 * Matches e.g. "[[12]]" or "[[-1]]"; group 1 is the id with its sign.
	 */
	private final static Pattern ID_MUSTER = Pattern.compile("\\[\\[(-?\\d+)\\]\\]");

	RzPro rz;
	int typ;
	int zeilennummer;
	boolean stern;
	RezepturItem rezeptur;
	String bezeichnung, originalBezeichnung;
	EinheitsItem einheit;
	double originalMenge, menge;
	int reihenfolge;
	double staerke, litergewicht, extrakt, acid;
	boolean extraktfrei;
	double liter, kg, la;
	double extraktfreiLiter, extraktfreiKg, trockenmasse;
	double acidContent, brennwertAlkohol, brennwertAlkoholfrei;
	BigDecimal preis;
	double preisMenge;
	int preisEinheit;
	CurrencyItem waehrung;
	BigDecimal kalkulationBetrag;
	boolean bestandWarnung;

	public RechenZeile(RzPro rz, String input, int zeilennummer) {
		this.rz = rz;
		this.zeilennummer = zeilennummer;
		// Comment, blank and sum lines never run setRezeptur or rechnen. So the price starts at 0
		// here, and the amount starts with the scale 4 that rechnen also gives it.
		preis = new BigDecimal(0);
		kalkulationBetrag = new BigDecimal(0).setScale(4, RoundingMode.HALF_UP);
		bezeichnung = "";
		originalBezeichnung = "";

		// Trimming first keeps split from giving an empty first token for indented lines. An empty
		// line gives the single token "" and becomes a comment.
		String zeile = input.trim();
		String[] teile = zeile.split("\\s+");
		Matcher m = ID_MUSTER.matcher(zeile);
		// A calculation line needs at least four tokens, "1" first, and [[id]] anywhere in the
		// line, e.g. "1 10 l [[5]]". A "1" line without [[id]] falls through to the comment
		// branch.
		if (teile.length >= 4 && teile[0].equals("1") && m.find()) {
			typ = TYP_RECHNEN;
			// A star line keeps originalMenge at 0.
			stern = teile[1].equals("*");
			if (!stern)
				originalMenge = leseZahl(teile[1]);
			// An unknown unit falls back to litres, so rechnen always has a unit.
			einheit = rz.getDatabase().getEinheiten().getEinheit(teile[2]);
			if (einheit == null)
				einheit = rz.getDatabase().getEinheiten().getLiterItem();
			// Only the first token after [[id]] is read as reihenfolge. A non-number gives 0, and
			// with no token the default 0 (FIFO) stays.
			String rest = zeile.substring(m.end()).trim();
			if (!rest.equals("")) {
				try {
					reihenfolge = Integer.parseInt(rest.split("\\s+")[0]);
				} catch (NumberFormatException e) {
					reihenfolge = 0;
				}
			}
			// The pattern ensures digits, but an id beyond the int range still throws
			// NumberFormatException out of the constructor.
			setRezeptur(Integer.parseInt(m.group(1)));
		}
		else if (teile[0].equals("3")) {
			typ = TYP_LEER;
		}
		else if (teile[0].equals("4")) {
			typ = TYP_SUMME;
		}
		else {
			typ = TYP_KOMMENTAR;
			if (teile[0].equals("2"))
				originalBezeichnung = zeile.length() > 1 ? zeile.substring(2) : "";
			else
				originalBezeichnung = input;
			bezeichnung = originalBezeichnung;
		}
	}

	/**
	 * Menge im Format der Sprache (wie formatNumber sie schreibt), sonst mit Punkt; 0, wenn es
	 * keine Zahl ist.
	 */
	private double leseZahl(String text) {
		try {
			return rz.getLocale().getNumber(text, 6);
		} catch (NumberFormatException e) {
			try {
				// Fallback for input not written in the language's format: a comma becomes a
				// point, so "2,5" reads as 2.5.
				return Double.parseDouble(text.replace(',', '.'));
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/**
	 * Lädt die Zutat und übernimmt ihre Werte. -1 ist das Verschnittwasser (Stärke 0, Preiseinheit
	 * aus der Option kalkulation.wasserpreis_einheit), eine Zutat, die es nicht gibt, eine leere
	 * Zutat. Beide bekommen die id 0: sie werden nicht gebucht (DBBuchung bucht nur Zeilen mit id
	 * ungleich 0), und pass_1 rechnet die Wasserzeile mit ihrer Menge 0 neu, so dass ihre Werte vom
	 * letzten Rechnen nicht in die nächste Summe eingehen.
	 */
	private void setRezeptur(int id) {
		// -1 never goes to the database. Any other id that is not found also leaves rezeptur null.
		if (id != -1)
			rezeptur = rz.getDatabase().getRezeptur().dbGetRezeptur(id, false);
		if (rezeptur == null) {
			String titel;
			int preisEinheit = 1;
			if (id == -1) {
				titel = rz.getLocale().getString("rezepturcontent.verschnittwasser");
				try {
					// A missing or non-numeric option gives 1, so water is priced per litre in the
					// switch of rechnen.
					preisEinheit = Integer.parseInt(rz.getOptionFactory().getOption("kalkulation.wasserpreis_einheit").trim());
				} catch (Exception e) {
					preisEinheit = 1;
				}
			}
			else {
				titel = "[[" + id + "]]";
			}
			rezeptur = new RezepturItem(rz, 0, titel, "", null, null, null, 0, 1, 1, 0,
					rz.getTafelFactory().Litergewicht(0), false, 0, 0, 0, 0, "", "", 0, 0, 1, new BigDecimal(0), 1,
					preisEinheit, 0, 0, null, null, "", "");
		}
		bezeichnung = rezeptur.getTitel();
		originalBezeichnung = bezeichnung;
		staerke = rezeptur.getStaerke();
		litergewicht = rezeptur.getLitergewicht(staerke);
		extrakt = rezeptur.getExtrakt();
		extraktfrei = rezeptur.getExtraktfrei();
		acid = rezeptur.getAcid();
		preis = rezeptur.getPreis();
		preisMenge = rezeptur.getPreisMenge();
		preisEinheit = rezeptur.getPreisEinheit();
		// Unless the currency id is above 0, waehrung stays null and rechnen does not convert the
		// price.
		if (rezeptur.getWaehrung() > 0)
			waehrung = rz.getDatabase().getCurrency().dbGetCurrency(rezeptur.getWaehrung(), false);
	}

	/**
	 * Rechnet die Zeile für faktor mal die Rezepturmenge: Liter, kg und LA über die Einheiten
	 * (Stärke und Litergewicht der Zutat), für extraktfreie Zutaten die extraktfreien Liter und kg,
	 * sonst die Trockenmasse (kg * Extrakt in % mas / 100, in kg), die Säure (Liter * g/l), den
	 * Brennwert in kJ (Alkohol 29 kJ/g, alkoholfreier Anteil je 100 ml aus der Zutat) und den Preis:
	 * Menge in der Preiseinheit / Preismenge * Preis, von der Währung der Zeile in waehrung
	 * umgerechnet. bestandWarnung ist gesetzt, wenn die Menge den Bestand der Zutat übersteigt.
	 */
	public void rechnen(double faktor, CurrencyItem waehrung) {
		// Comment, blank and sum lines keep all values at 0.
		if (typ != TYP_RECHNEN)
			return;
		DBEinheiten einheiten = rz.getDatabase().getEinheiten();
		// Example: 10 l in the recipe at faktor 2.5 gives a menge of 25 l.
		menge = originalMenge * faktor;
		liter = einheiten.toLiter(menge, staerke, litergewicht, einheit);
		kg = einheiten.toKg(menge, staerke, litergewicht, einheit);
		la = einheiten.toLa(menge, staerke, litergewicht, einheit);

		if (extraktfrei) {
			extraktfreiLiter = liter;
			extraktfreiKg = kg;
			trockenmasse = 0;
		}
		else {
			extraktfreiLiter = 0;
			extraktfreiKg = 0;
			trockenmasse = kg * extrakt / 100;
		}
		acidContent = liter * acid;
		// LA are litres of pure alcohol. rhoAlk turns them into kg, times 1000 gives g, and times
		// 29 gives kJ.
		brennwertAlkohol = la * rz.getTafelFactory().rhoAlk * 1000 * BRENNWERT_ALKOHOL;
		// getBrennwertAF is per 100 ml, and a litre holds ten of those. For example, 20 kJ per 100
		// ml over 2 l gives 400 kJ.
		brennwertAlkoholfrei = rezeptur.getBrennwertAF() * liter * 10;

		double bezugsMenge = 0;
		// 1 prices per litre, 2 per kg and 3 per LA. Any other price unit leaves the reference
		// quantity at 0, so the price is 0.
		switch (preisEinheit) {
			case 1:
				bezugsMenge = liter;
				break;
			case 2:
				bezugsMenge = kg;
				break;
			case 3:
				bezugsMenge = la;
				break;
		}
		BigDecimal betrag = new BigDecimal(0);
		try {
			// A price per zero quantity would divide by zero, so the amount stays 0 then. Example:
			// 12.50 per 100 l for 25 l gives 12.50 * 0.25 = 3.1250.
			if (preis != null && !rz.isZero(preisMenge))
				betrag = preis.multiply(new BigDecimal(bezugsMenge / preisMenge));
			// Conversion runs only when both currencies are known and differ; otherwise the amount
			// stays in the line's currency.
			if (this.waehrung != null && waehrung != null && this.waehrung.getID() != waehrung.getID())
				betrag = rz.getDatabase().getCurrency().convert(betrag, this.waehrung, waehrung);
		} catch (Exception e) {
			betrag = new BigDecimal(0);
		}
		kalkulationBetrag = betrag.setScale(4, RoundingMode.HALF_UP);

		// Reset on every run, so a warning from an earlier factor does not stay.
		bestandWarnung = false;
		// Only stored ingredients (id above 0) are checked. Water and unknown ingredients have id
		// 0 and never warn.
		if (rezeptur.getID() > 0) {
			EinheitsItem bestandsEinheit = einheiten.getGrundEinheit(rezeptur.getBestandseinheit());
			if (bestandsEinheit != null) {
				double bedarf = einheiten.convert(menge, staerke, litergewicht, einheit, bestandsEinheit);
				// isZero keeps a demand that exceeds the stock only by rounding from raising a
				// warning.
				bestandWarnung = bedarf > rezeptur.getBestand() && !rz.isZero(bedarf - rezeptur.getBestand());
			}
		}
	}

	public boolean isRechnen() {
		return typ == TYP_RECHNEN;
	}

	public boolean isStern() {
		return stern;
	}

	public boolean isComment() {
		return typ == TYP_KOMMENTAR;
	}

	public int getZeilennummer() {
		return zeilennummer;
	}

	/**
	 * @return die Zutat; bei Kommentar-, Leer- und Summenzeilen null
	 */
	public RezepturItem getRezeptur() {
		return rezeptur;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	/**
	 * @return der Text der Zeile, wie er in der Rezeptur steht (bei Kommentaren mit Platzhaltern)
	 */
	public String getOriginalBezeichnung() {
		return originalBezeichnung;
	}

	public EinheitsItem getEinheit() {
		return einheit;
	}

	public void setEinheit(EinheitsItem einheit) {
		this.einheit = einheit;
	}

	/**
	 * @return die Menge der Rezeptur in der Einheit der Zeile
	 */
	public double getOriginalMenge() {
		return originalMenge;
	}

	public void setOriginalMenge(double originalMenge) {
		this.originalMenge = originalMenge;
	}

	/**
	 * @return die gerechnete Menge (Faktor * Rezepturmenge) in der Einheit der Zeile
	 */
	public double getMenge() {
		return menge;
	}

	/**
	 * @return 0 = Losnummern FIFO entnehmen, 1 = LIFO
	 */
	public int getReihenfolge() {
		return reihenfolge;
	}

	public double getStaerke() {
		return staerke;
	}

	public double getLitergewicht() {
		return litergewicht;
	}

	/**
	 * @return Extrakt der Zutat in % mas
	 */
	public double getExtrakt() {
		return extrakt;
	}

	/**
	 * @return Säure der Zutat in g/l
	 */
	public double getAcid() {
		return acid;
	}

	/**
	 * @return Säure der Zeile in g (Liter * g/l)
	 */
	public double getAcidContent() {
		return acidContent;
	}

	public double getLiter() {
		return liter;
	}

	public double getKg() {
		return kg;
	}

	public double getLa() {
		return la;
	}

	public double getExtraktfreiLiter() {
		return extraktfreiLiter;
	}

	public double getExtraktfreiKg() {
		return extraktfreiKg;
	}

	/**
	 * @return Trockenmasse in kg
	 */
	public double getTrockenmasse() {
		return trockenmasse;
	}

	/**
	 * @return Brennwert der Zeile in kJ
	 */
	public double getBrennwert() {
		return brennwertAlkohol + brennwertAlkoholfrei;
	}

	public double getBrennwertAlkohol() {
		return brennwertAlkohol;
	}

	public double getBrennwertAlkoholfrei() {
		return brennwertAlkoholfrei;
	}

	public void setPreis(BigDecimal preis) {
		this.preis = preis;
	}

	public void setPreisMenge(double preisMenge) {
		this.preisMenge = preisMenge;
	}

	/**
	 * @param waehrung die Währung, in der der Preis der Zeile angegeben ist
	 */
	public void setWaehrung(CurrencyItem waehrung) {
		this.waehrung = waehrung;
	}

	/**
	 * @return der Preis der Zeile in der Währung, mit der zuletzt gerechnet wurde
	 */
	public BigDecimal getKalkulationBetrag() {
		return kalkulationBetrag;
	}

	public boolean isBestandWarnung() {
		return bestandWarnung;
	}
}
