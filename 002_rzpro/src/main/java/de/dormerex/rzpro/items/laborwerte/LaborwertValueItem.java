package de.dormerex.rzpro.items.laborwerte;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;

/**
 * Der Wert eines Laborwerts für eine Rezeptur (Zeile der Tabelle laborwerte_werte, id 0 = noch
 * nicht gespeichert): Laborwert und Rezeptur (ids und Bezeichnungen), der Wert in einheit1 je
 * einheit2 (einheit1 ist eine Einheit, einheit2 eine Grundeinheit: 1 Liter, 2 kg, 3 LA), ob der
 * Laborwert ein Festwert ist (fix), die beiden Spezifikations-Markierungen mit ihren
 * Ausgabeeinheiten sowie, für die Laborwertberechnung, die Menge der Rezeptur in Liter, kg und LA.
 */
public class LaborwertValueItem
{
	int id;
	int laborwert;
	int rezeptur;
	double value;
	String rezepturBezeichnung;
	String lbwBezeichnung;
	int einheit2;
	String strEinheit1;
	String strEinheit2;
	boolean spezifikation;
	int ausgabeeinheit;
	boolean fix;
	boolean spezifikation2;
	int ausgabeeinheit2;

	/**
	 * These are the amounts of the recipe line, set through the setters. They are 0 until then,
	 * which makes getMenge 0 for every value that is not fixed.
	 */
	double liter;
	double kg;
	double la;

	public LaborwertValueItem(RzPro rz, int id, int laborwert, int rezeptur, double value, String rezepturBezeichnung,
			String lbwBezeichnung, int einheit1, int einheit2, boolean spezifikation, int ausgabeeinheit, boolean fix,
			boolean spezifikation2, int ausgabeeinheit2)
	{
		this.id = id;
		this.laborwert = laborwert;
		this.rezeptur = rezeptur;
		this.value = value;
		this.rezepturBezeichnung = rezepturBezeichnung;
		this.lbwBezeichnung = lbwBezeichnung;
		this.einheit2 = einheit2;
		this.spezifikation = spezifikation;
		this.ausgabeeinheit = ausgabeeinheit;
		this.fix = fix;
		this.spezifikation2 = spezifikation2;
		this.ausgabeeinheit2 = ausgabeeinheit2;
		// Die Namen der Einheiten werden wie in LaborwertItem einmal aufgelöst: einheit1 als
		// Einheit, einheit2 als Grundeinheit; eine unbekannte Einheit gibt "".
		EinheitsItem e1 = rz.getDatabase().getEinheiten().getEinheit(einheit1);
		// The names are looked up once here, so the getters need no database access. einheit1
		// itself is not kept.
		EinheitsItem e2 = rz.getDatabase().getEinheiten().getGrundEinheit(einheit2);
		this.strEinheit1 = e1 != null ? e1.getName() : "";
		this.strEinheit2 = e2 != null ? e2.getName() : "";
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getLaborwert()
	{
		return laborwert;
	}

	public String getLbwBezeichnung()
	{
		return lbwBezeichnung;
	}

	public int getRezeptur()
	{
		return rezeptur;
	}

	public void setRezeptur(int rezeptur)
	{
		this.rezeptur = rezeptur;
	}

	public String getRezepturBezeichnung()
	{
		return rezepturBezeichnung;
	}

	/**
	 * @return der Wert in einheit1 je einheit2 (bei einem Festwert der Wert selbst)
	 */
	public double getValue()
	{
		return value;
	}

	/**
	 * @return die Grundeinheit, auf die sich der Wert bezieht: 1 Liter, 2 kg, 3 LA
	 */
	public int getEinheit2()
	{
		return einheit2;
	}

	public String getStrEinheit1()
	{
		return strEinheit1;
	}

	public String getStrEinheit2()
	{
		return strEinheit2;
	}

	public boolean isSpezifikation()
	{
		return spezifikation;
	}

	public int getAusgabeeinheit()
	{
		return ausgabeeinheit;
	}

	public boolean isSpezifikation2()
	{
		return spezifikation2;
	}

	public int getAusgabeeinheit2()
	{
		return ausgabeeinheit2;
	}

	public boolean isFix()
	{
		return fix;
	}

	/**
	 * Switching fix changes getMenge from value times amount to the value alone.
	 */
	public void setFix(boolean fix)
	{
		this.fix = fix;
	}

	public double getLiter()
	{
		return liter;
	}

	public void setLiter(double liter)
	{
		this.liter = liter;
	}

	public double getKg()
	{
		return kg;
	}

	public void setKg(double kg)
	{
		this.kg = kg;
	}

	public double getLa()
	{
		return la;
	}

	public void setLa(double la)
	{
		this.la = la;
	}

	/**
	 * Menge dieser Rezeptur in der Grundeinheit des Laborwerts (einheit2): 2 kg, 3 LA, sonst
	 * Liter.
	 */
	public double getRezepturMenge()
	{
		return getMengeIn(einheit2);
	}

	/**
	 * Menge des Laborwerts, die diese Rezeptur mitbringt, in einheit1: Wert mal Menge der Rezeptur
	 * in einheit2, z.B. 5 g/Liter bei 10 Liter gibt 50 g. Ein Festwert hängt nicht von der Menge
	 * ab und zählt mit seinem Wert.
	 */
	public double getMenge()
	{
		return getMenge(einheit2);
	}

	/**
	 * Wie getMenge, aber der Wert wird je Liter (1), je kg (2) oder je LA (3) genommen.
	 */
	double getMenge(int grundeinheit)
	{
		// A fixed value ignores the recipe amount and counts in full, even when liter, kg and la
		// are 0.
		if (fix) {
			return value;
		}
		// For example, 2 g per kg at 25 kg gives 50 g.
		return value * getMengeIn(grundeinheit);
	}

	private double getMengeIn(int grundeinheit)
	{
		// Any code other than 2 or 3, including 0 and unknown codes, falls back to liter.
		switch (grundeinheit) {
		case 2:
			return kg;
		case 3:
			return la;
		default:
			return liter;
		}
	}

	@Override
	public String toString()
	{
		return rezepturBezeichnung;
	}
}
