package de.dormerex.rzpro.items.lieferschein;

/**
 * Angaben für eine Rückstellprobe aus einer Lieferscheinzeile: die Rezeptur (id), Bezeichnung,
 * Losnummer und Bemerkungen; DBProben.getProbeLieferschein macht daraus ein neues ProbenItem.
 */
public class LieferscheinProbe
{
	/**
	 * This is a recipe id, not a RezepturItem as in LieferscheinZeile.
	 */
	private int rezeptur;
	private String bezeichnung;
	private String losnummer;
	private String bemerkungen;

	public int getRezeptur()
	{
		return rezeptur;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public String getLosnummer()
	{
		return losnummer;
	}

	public String getBemerkungen()
	{
		return bemerkungen;
	}
}
