package de.dormerex.rzpro.items;

/**
 * Eine Buchung mit Mindesthaltbarkeitsdatum für die MHD-Liste: Bezeichnung, Losnummer, das MHD
 * (Millisekunden), Artikelnummer und der Temperaturbereich der Lagerung (von, bis in °C).
 */
public class mhdItem
{
	private String bezeichnung;
	private String losnummer;
	private long mhd;
	private String artikelnummer;
	private int tempVon;
	private int tempBis;

	public mhdItem(int id, int rezeptur, String bezeichnung, String losnummer, long mhd, String artikelnummer,
			int tempVon, int tempBis)
	{
		this.bezeichnung = bezeichnung;
		this.losnummer = losnummer;
		this.mhd = mhd;
		this.artikelnummer = artikelnummer;
		this.tempVon = tempVon;
		this.tempBis = tempBis;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public String getLosnummer()
	{
		return losnummer;
	}

	/**
	 * @return das Mindesthaltbarkeitsdatum in Millisekunden
	 */
	public long getMhd()
	{
		return mhd;
	}

	public String getArtikelnummer()
	{
		return artikelnummer;
	}

	public int getTempVon()
	{
		return tempVon;
	}

	public int getTempBis()
	{
		return tempBis;
	}

	/**
	 * @return die Mitte des Temperaturbereichs, ganzzahlig abgerundet, z.B. 5 für 2 bis 8 °C
	 */
	public int getTemperaturDurchschnitt()
	{
		// floorDiv rounds toward negative infinity, unlike plain division, so a range of -5 to 0
		// °C gives -3, not -2.
		return Math.floorDiv(tempVon + tempBis, 2);
	}
}
