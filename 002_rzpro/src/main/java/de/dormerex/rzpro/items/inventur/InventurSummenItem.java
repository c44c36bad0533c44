package de.dormerex.rzpro.items.inventur;

/**
 * Summen einer Inventur über alle Zeilen: Liter bei 20 °C und Liter reinen Alkohols (LA); beide
 * beginnen bei 0 und werden von DBInventur.getInventurSumme gesetzt.
 */
public class InventurSummenItem
{
	/**
	 * Both start at 0.0, the default for double fields, until their setters are called.
	 */
	private double summeLiter20;
	private double summeLa;

	public void setSummeLiter20(double summeLiter20)
	{
		this.summeLiter20 = summeLiter20;
	}

	public void setSummeLa(double summeLa)
	{
		this.summeLa = summeLa;
	}
}
