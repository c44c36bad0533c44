package de.dormerex.rzpro.items.losnummerVorlage;

import java.util.Date;

/**
 * Vorlage für Losnummern (Zeile der Tabelle losnummer_vorlage): id (0 = noch nicht gespeichert),
 * Bezeichnung, aktueller Wert der Losnummer, Datum der letzten Änderung und der Benutzer, der sie
 * gespeichert hat.
 */
public class LosnummerVorlageItem
{
	/**
	 * 0 until stored. There is no setter, so a new id needs a new item.
	 */
	private int id;
	private String bezeichnung;
	private String value;
	private Date erstellt;
	private String user;

	public LosnummerVorlageItem(int id, String bezeichnung, String value, Date erstellt, String user)
	{
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.value = value;
		this.erstellt = erstellt;
		this.user = user;
	}

	public int getId()
	{
		return id;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung)
	{
		this.bezeichnung = bezeichnung;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Setting a new value updates neither erstellt nor user; setErstellt has to be called
	 * separately.
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	public Date getErstellt()
	{
		return erstellt;
	}

	public void setErstellt(Date erstellt)
	{
		this.erstellt = erstellt;
	}

	public String getUser()
	{
		return user;
	}

	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
