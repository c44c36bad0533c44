package de.dormerex.rzpro.items.statistik;

import java.text.DateFormatSymbols;

/**
 * Werte der Herstellungsstatistik für einen Monat (1 bis 12; 13 steht für die Jahressumme) eines
 * Jahres: Liter, kg und LA, jeweils als eingesetzte Menge (_1) und als Endmenge (_2).
 */
public class WerteItem
{
	private int jahr;
	private int monat;
	private double liter_1;
	private double liter_2;
	private double kg_1;
	private double kg_2;
	private double la_1;
	private double la_2;

	public WerteItem(int jahr, int monat, double liter_1, double liter_2, double kg_1, double kg_2, double la_1,
			double la_2)
	{
		this.jahr = jahr;
		this.monat = monat;
		this.liter_1 = liter_1;
		this.liter_2 = liter_2;
		this.kg_1 = kg_1;
		this.kg_2 = kg_2;
		this.la_1 = la_1;
		this.la_2 = la_2;
	}

	public int getJahr()
	{
		return jahr;
	}

	public int getMonat()
	{
		return monat;
	}

	public String getJahrString()
	{
		return String.valueOf(jahr);
	}

	/**
	 * @return der kurze Monatsname der Standardsprache, z.B. "Jan"; für einen Monat außerhalb 1
	 *         bis 12 die Zahl
	 */
	public String getMonatString()
	{
		// Without this range check, 0 or a negative month would throw
		// ArrayIndexOutOfBoundsException, and 13 would index the extra thirteenth entry of
		// getShortMonths.
		if (monat >= 1 && monat <= 12) {
			return new DateFormatSymbols().getShortMonths()[monat - 1];
		}
		return String.valueOf(monat);
	}

	/**
	 * Monat und Jahr, z.B. "Jan 2019": eindeutig für jeden Monat, als Spalte der Jahresgrafik.
	 */
	public String getLabel()
	{
		// Example: monat 13, jahr 2019 gives "13 2019".
		return getMonatString() + " " + getJahrString();
	}

	public double getLiter_1()
	{
		return liter_1;
	}

	public double getLiter_2()
	{
		return liter_2;
	}

	public double getKg_1()
	{
		return kg_1;
	}

	public double getKg_2()
	{
		return kg_2;
	}

	public double getLa_1()
	{
		return la_1;
	}

	public double getLa_2()
	{
		return la_2;
	}
}
