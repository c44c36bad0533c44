package de.dormerex.rzpro.items.verbrauch;

/**
 * Verbrauch (Zugang oder Abgang) einer Rezeptur in einem Jahr: Liter, kg und LA; Jahr 0 ist die
 * Summenzeile über alle Jahre.
 */
public class VerbrauchsItem
{
	private int year;
	private double liter;
	private double kg;
	private double la;

	public VerbrauchsItem(int year, double liter, double kg, double la)
	{
		this.year = year;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
	}

	public int getYear()
	{
		return year;
	}

	public double getLiter()
	{
		return liter;
	}

	public double getKg()
	{
		return kg;
	}

	public double getLa()
	{
		return la;
	}

	/**
	 * Zählt die Mengen von item zu dieser Zeile hinzu (für die Summenzeile).
	 */
	void add(VerbrauchsItem item)
	{
		// Only the amounts are summed and year is left as it is, so a sum row created with year 0
		// stays year 0.
		liter += item.getLiter();
		kg += item.getKg();
		la += item.getLa();
	}
}
