package de.dormerex.rzpro.items.losnummerVorlage;

import java.util.Date;

/**
 * Eine bereits vergebene Losnummer einer Vorlage (Zeile der Tabelle losnummer_liste): id, der
 * vergebene Wert, Datum der Vergabe und der Benutzer.
 */
public class LosnummerListeItem
{
	private int id;
	private String value;
	private Date datum;
	private String user;

	public LosnummerListeItem(int id, String value, Date datum, String user)
	{
		this.id = id;
		this.value = value;
		this.datum = datum;
		this.user = user;
	}

	public int getId()
	{
		return id;
	}

	public String getValue()
	{
		return value;
	}

	public Date getDatum()
	{
		return datum;
	}

	public String getUser()
	{
		return user;
	}

	@Override
	public String toString()
	{
		// Only the value is shown, so two entries with the same value look alike in a list.
		return value;
	}
}
