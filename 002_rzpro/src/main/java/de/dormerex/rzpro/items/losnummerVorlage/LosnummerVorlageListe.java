/*
 * Typed list of LosnummerVorlageItem entries, with addItem and getItem as thin wrappers over add
 * and get.
 */
package de.dormerex.rzpro.items.losnummerVorlage;

import java.util.ArrayList;

public class LosnummerVorlageListe extends ArrayList<LosnummerVorlageItem>
{
	public LosnummerVorlageListe()
	{
		super();
	}
	public void addItem(LosnummerVorlageItem item)
	{
		this.add(item);
	}
	public LosnummerVorlageItem getItem(int i)
	{
		return this.get(i);
	}
}
