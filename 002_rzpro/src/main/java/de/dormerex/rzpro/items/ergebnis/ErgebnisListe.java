package de.dormerex.rzpro.items.ergebnis;

import java.util.ArrayList;

/**
 * The recipes found by a query, in the order the query returned them.
 */
public class ErgebnisListe extends ArrayList<ErgebnisItem> {

	public ErgebnisListe() {
		super();
	}

	/**
	 * Appends at the end, keeping the order the query returned.
	 */
	public void addItem(ErgebnisItem item) {
		add(item);
	}

	public ErgebnisItem getItem(int index) {
		return get(index);
	}
}
