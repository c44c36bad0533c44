package de.dormerex.rzpro.items.lieferschein;

/**
 * Kurzform eines Lieferscheins für Suchlisten: id, Nummer, Adresse (id, 0 wenn nicht gelesen) und
 * der Adresstext.
 */
public class LieferscheinEinfachItem
{
	private int id;
	private String nummer;
	private String adresse_string;

	public LieferscheinEinfachItem(int id, String nummer, int adresse, String adresse_string)
	{
		this.id = id;
		this.nummer = nummer;
		this.adresse_string = adresse_string;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Nummer und Adresse, z.B. "12.03.2025-42 Muster GmbH".
	 */
	@Override
	public String toString()
	{
		// A null address prints as nothing, leaving the number followed by a single space.
		return nummer + " " + (adresse_string != null ? adresse_string : "");
	}
}
