package de.dormerex.rzpro.items.inventur;

import java.util.ArrayList;

/**
 * Die Zeilen einer Inventur in der Reihenfolge, in der die Abfrage sie geliefert hat.
 */
public class InventurZeilenliste extends ArrayList<InventurZeilenItem>
{
	public InventurZeilenliste()
	{
		super();
	}

	/**
	 * The index is zero-based; an index outside the list throws IndexOutOfBoundsException.
	 */
	public InventurZeilenItem getItem(int i)
	{
		return this.get(i);
	}
}
