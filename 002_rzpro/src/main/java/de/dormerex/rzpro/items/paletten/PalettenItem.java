package de.dormerex.rzpro.items.paletten;

/**
 * Eine Palettenart (Tabelle paletten): id (0 = noch nicht gespeichert), Bezeichnung, Inhalt einer
 * Flasche in Litern, Flaschen je Karton und Kartons je Palette.
 */
public class PalettenItem
{
	private int id;
	private String bezeichnung;
	private double inhalt;
	private int flaschen_per_karton;
	private int karton_per_palette;

	/**
	 * Neue, noch nicht gespeicherte Palette: id 0, leere Bezeichnung, alle Mengen 0.
	 */
	public PalettenItem()
	{
		this(0, "", 0, 0, 0);
	}

	public PalettenItem(int id, String bezeichnung, double inhalt, int flaschen_per_karton, int karton_per_palette)
	{
		this.id = id;
		// Unlike the other items, a null bezeichnung is kept as null, and toString then returns
		// null.
		this.bezeichnung = bezeichnung;
		this.inhalt = inhalt;
		this.flaschen_per_karton = flaschen_per_karton;
		this.karton_per_palette = karton_per_palette;
	}

	public int getId()
	{
		return id;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public double getInhalt()
	{
		return inhalt;
	}

	public int getFlaschen_per_karton()
	{
		return flaschen_per_karton;
	}

	public int getKarton_per_palette()
	{
		return karton_per_palette;
	}

	/**
	 * Die Bezeichnung, so wie die Palette in Auswahllisten erscheint.
	 */
	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
