/*
 * Holds one row of recipe, lot number and mhd value, parsing the numeric fields from strings and
 * rendering the row through a localized template in toString.
 */
package de.dormerex.rzpro.items.mhd;

import de.dormerex.rzpro.RzPro;

public class mhdDialogItem
{
	RzPro rz;
	int id;
	String rezeptur;
	String losnummer;
	long mhd;
	int rezeptur_id;
	public mhdDialogItem(RzPro rz, int id, String rezeptur, String losnummer, String mhd, String rezeptur_id)
	{
		this.rz = rz;
		this.id = id;
		this.rezeptur = rezeptur;
		this.losnummer = losnummer;
		// A null or non-numeric mhd string becomes 0, which toString renders as the unlimited
		// text.
		try
		{
			this.mhd = Long.parseLong(mhd);
		}
		catch (NumberFormatException ex)
		{
			this.mhd = 0;
		}
		// A rezeptur_id that fails to parse falls back to 0.
		try
		{
			this.rezeptur_id = Integer.parseInt(rezeptur_id);
		}
		catch (NumberFormatException ex)
		{
			this.rezeptur_id = 0;
		}
	}

	public int getId()
	{
		return id;
	}

	public String getRezeptur()
	{
		return rezeptur;
	}

	public String getLosnummer()
	{
		return losnummer;
	}

	public long getMhd()
	{
		return mhd;
	}

	public void setMhd(long mhd)
	{
		this.mhd = mhd;
	}

	public int getRezeptur_id()
	{
		return rezeptur_id;
	}

	@Override
	public String toString()
	{
		// The template's %b, %l and %m placeholders take the recipe, the lot number and the
		// formatted mhd.
		String result = rz.getLocale().getString("mhddialogitem.tostring");

		result = result.replaceAll("%b",  rezeptur);
		result = result.replaceAll("%l",  losnummer);
		result = result.replaceAll("%m", (mhd==0)?
				rz.getLocale().getString("auswahl.mhd_unbegrenzt")
				:rz.getDatabase().getBuchungen().getMhdString(mhd));
		return result;
	}
}
