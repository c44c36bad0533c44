package de.dormerex.rzpro.items.log;

import java.util.Date;

/**
 * Ein Eintrag des Protokolls: Zeitpunkt, Level (1 Information, 2 Fehler, 3 schwerer Fehler),
 * Herkunft (Klasse.Methode) und Meldung.
 */
public class LoggingItem
{
	private Date timestamp;
	private int level;
	private String origin;
	private String message;

	public LoggingItem(Date timestamp, int level, String origin, String message)
	{
		this.timestamp = timestamp;
		this.level = level;
		this.origin = origin;
		this.message = message;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	/**
	 * @return das Level als Text, z.B. "Fehler" für 2; ein anderes Level als "Level n"
	 */
	public String getLevelString()
	{
		switch (level) {
		case 1:
			return "Info";
		case 2:
			return "Fehler";
		case 3:
			return "Schwerer Fehler";
		default:
			return "Level " + level;
		}
	}

	public String getOrigin()
	{
		return origin;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return timestamp + "\t" + getLevelString() + "\t" + origin + "\t" + message;
	}
}
