package de.dormerex.rzpro.items.inventur;

import java.util.ArrayList;

/**
 * Liste der Inventuren, in der Reihenfolge der Abfrage (neueste zuerst).
 */
public class InventurListe extends ArrayList<InventurItem>
{
	public InventurListe()
	{
		super();
	}

	public void addItem(InventurItem item)
	{
		// Appends at the end, keeping the query order, newest first.
		this.add(item);
	}

	public InventurItem getItem(int i)
	{
		return this.get(i);
	}
}
