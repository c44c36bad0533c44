package de.dormerex.rzpro.items.inventur;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Kopf einer Inventur (Zeile der Tabelle inventuren): id (0 = noch nicht gespeichert),
 * Bezeichnung, Bemerkungen, die Liste ihrer Räume, Erstellt- und Änderungsdatum sowie der
 * anlegende (user_1) und der zuletzt ändernde Benutzer (user_2).
 */
public class InventurItem
{
	RzPro rz;

	private int id;
	private String bezeichnung;
	private String bemerkungen;
	private Raumliste raumliste;
	private Date erstellt;
	private Date geaendert;
	private String user_1;
	private String user_2;

	public InventurItem(RzPro rz, int id, String bezeichnung, String bemerkungen, Raumliste raumliste, Date erstellt,
			Date geaendert, String user_1, String user_2)
	{
		this.rz = rz;
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.bemerkungen = bemerkungen;
		this.raumliste = raumliste;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1;
		this.user_2 = user_2;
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
