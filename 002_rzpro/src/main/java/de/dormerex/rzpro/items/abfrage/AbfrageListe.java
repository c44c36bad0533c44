package de.dormerex.rzpro.items.abfrage;

import java.util.ArrayList;

/**
 * Query history of the current user, capped at a maximum number of entries. Index 0 is the oldest
 * entry; DBAbfrage stores the index as rank and reads the history back in that order.
 */
public class AbfrageListe extends ArrayList<AbfrageItem> {

	int max;

	/**
	 * @param max
	 *            most entries kept; values below 1 count as 1
	 */
	public AbfrageListe(int max) {
		super();
		// For example, max 0 or -5 becomes 1, and then only the newest entry is kept.
		this.max = Math.max(1, max);
	}

	/**
	 * Appends the item; when the list is full, the oldest entries (from index 0) are dropped first.
	 */
	public void addItem(AbfrageItem item) {
		add(item);
		// A while rather than an if: entries added through the inherited add or addAll bypass the
		// cap, so the list may already hold more than max.
		while (size() > max) {
			remove(0);
		}
	}

	public AbfrageItem getItem(int index) {
		return get(index);
	}

}
