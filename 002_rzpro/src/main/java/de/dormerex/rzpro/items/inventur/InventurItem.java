package de.dormerex.rzpro.items.inventur;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Kopf einer Inventur (Zeile der Tabelle inventuren): id (0 = noch nicht gespeichert),
 * Bezeichnung, Bemerkungen und die Liste ihrer Räume. Daten und Benutzer, die der Konstruktor
 * auch bekommt, werden nicht behalten.
 */
public class InventurItem
{
	private int id;
	private String bezeichnung;
	private String bemerkungen;
	private Raumliste raumliste;

	public InventurItem(RzPro rz, int id, String bezeichnung, String bemerkungen, Raumliste raumliste, Date erstellt,
			Date geaendert, String user_1, String user_2)
	{
		// rz, the dates and the users are dropped; only id, name, remarks and the room list are
		// kept.
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.bemerkungen = bemerkungen;
		// The room list is held as given, not copied, so changes made to it elsewhere show in this
		// item.
		this.raumliste = raumliste;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public String getBemerkungen()
	{
		return bemerkungen;
	}

	public Raumliste getRaumliste()
	{
		return raumliste;
	}

	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
