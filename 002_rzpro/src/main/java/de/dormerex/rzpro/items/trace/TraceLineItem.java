package de.dormerex.rzpro.items.trace;

/**
 * Eine Zeile einer Rückverfolgung: Typ 0 ist Text, 1 bis 3 sind Überschriften der Ebenen h1 bis h3
 * (so schaltet VisibleTraceBandFunction die Felder im Bericht), level ist die Einrücktiefe, der
 * Text steht in toString.
 */
public class TraceLineItem
{
	public static final int TYP_TEXT = 0;
	/**
	 * Types 2 and 3 (h2 and h3) have no constant here.
	 */
	public static final int TYP_H1 = 1;

	private int typ;
	private int level;
	private String text;

	public TraceLineItem(int typ, int level, String text)
	{
		this.typ = typ;
		this.level = level;
		// Null text becomes empty, so toString and getText never return null.
		this.text = text != null ? text : "";
	}

	public int getTyp()
	{
		return typ;
	}

	public int getLevel()
	{
		return level;
	}

	public String getText()
	{
		return text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
