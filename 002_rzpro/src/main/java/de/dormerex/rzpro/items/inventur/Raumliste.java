package de.dormerex.rzpro.items.inventur;

import java.util.ArrayList;

/**
 * Die Räume einer Inventur, in der Reihenfolge, in der sie hinzugefügt wurden.
 */
public class Raumliste extends ArrayList<RaumItem>
{
	public Raumliste()
	{
		super();
	}

	public void addItem(RaumItem item)
	{
		this.add(item);
	}

	/**
	 * The index is zero-based; an index outside the list throws IndexOutOfBoundsException.
	 */
	public RaumItem getItem(int i)
	{
		return this.get(i);
	}
}
