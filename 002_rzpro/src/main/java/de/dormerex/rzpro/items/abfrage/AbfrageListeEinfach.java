package de.dormerex.rzpro.items.abfrage;

import java.util.ArrayList;

/**
 * Plain list of saved queries, without a size limit; DBAbfrage fills it in name order.
 */
public class AbfrageListeEinfach extends ArrayList<AbfrageItem> {

	public AbfrageListeEinfach() {
		super();
	}

	/**
	 * Plain append, with no cap and nothing dropped.
	 */
	public void addItem(AbfrageItem item) {
		add(item);
	}
}
