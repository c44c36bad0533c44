/*
 * Holds four texts of one result row. The getters for rezeptur and artikelnummer replace each
 * comma with a space, getFirma replaces each comma with a line break, and getSpezifikation returns
 * its text as stored.
 */
package de.dormerex.rzpro.items.ergebnis;

public class ErgebnisListenItem
{
	String rezeptur;
	String artikelnummer;
	String firma;
	String spezifikation;
	
	public ErgebnisListenItem(String rezeptur, String artikelnummer, String firma, String spezifikation)
	{
		this.rezeptur=rezeptur;
		this.artikelnummer=artikelnummer;
		this.firma=firma;
		this.spezifikation=spezifikation;
	}

	/**
	 * @return the rezeptur
	 */
	public String getRezeptur()
	{
		// The comma has no special meaning as a regex, so only literal commas are replaced. A null
		// field throws NullPointerException.
		return rezeptur.replaceAll(",", " ");
	}

	/**
	 * @return the artikelnummer
	 */
	public String getArtikelnummer()
	{
		return artikelnummer.replaceAll(",", " ");
	}

	/**
	 * @return the firma
	 */
	public String getFirma()
	{
		return firma.replaceAll(",", "\n");
	}

	/**
	 * @return the spezifikation
	 */
	public String getSpezifikation()
	{
		return spezifikation;
	}
}
