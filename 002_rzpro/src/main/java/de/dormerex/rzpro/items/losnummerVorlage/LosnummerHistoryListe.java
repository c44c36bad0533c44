/*
 * Untyped list whose getItem casts each stored element to LosnummerListeItem.
 */
package de.dormerex.rzpro.items.losnummerVorlage;

import java.util.ArrayList;

public class LosnummerHistoryListe extends ArrayList
{
	public LosnummerHistoryListe()
	{
		super();
	}

	public LosnummerListeItem getItem(int i)
	{
		return (LosnummerListeItem) get(i);
	}
}
