package de.dormerex.rzpro.items.trace;

import java.util.ArrayList;

/**
 * Der Text einer Rückverfolgung als Folge von Zeilen (TraceLineItem) in Druckreihenfolge.
 */
public class TraceText
{
	private ArrayList<TraceLineItem> zeilen;

	public TraceText()
	{
		zeilen = new ArrayList<TraceLineItem>();
	}

	public ArrayList<TraceLineItem> getZeilen()
	{
		return zeilen;
	}

	public void addZeile(int typ, int level, String text)
	{
		zeilen.add(new TraceLineItem(typ, level, text));
	}

	/**
	 * Alle Zeilen, je eine pro Zeile, eingerückt um zwei Leerzeichen je Level.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (TraceLineItem zeile : zeilen) {
			// A level of 0 or below adds no indent; level 2 adds four spaces.
			for (int i = 0; i < zeile.getLevel(); i++) {
				sb.append("  ");
			}
			// Every line, the last one included, ends with "\n"; a text without lines gives an
			// empty string.
			sb.append(zeile.getText()).append("\n");
		}
		return sb.toString();
	}
}
