/*
 * A raw list of TagesItem days kept in ascending millisecond order, because every addItem and
 * removeItem re-sorts the whole list. The list reads and writes a semicolon-separated string of
 * millisecond values, so setFeiertagsListe and getDatabaseString exchange the same days. Within
 * this class, the saturday flag is only stored and passed on by copyList.
 */
package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class TagesListe extends ArrayList {

	RzPro rz;

	private final Collator coll;

	private final Comparator compValue;

	boolean saturday;

	public TagesListe(RzPro rz, boolean s) {
		this.rz = rz;
		this.saturday = s;
		coll = Collator.getInstance(Locale.getDefault());
		// Orders items by getMillis, ascending.
		compValue = new Comparator() {
			@Override
			public int compare(Object item, Object item2) {
				TagesItem t1 = (TagesItem) item;
				TagesItem t2 = (TagesItem) item2;
				int erg = 0;
				if (t1.getMillis() >= t2.getMillis()) {
					erg = 1;
				} else if (t1.getMillis() < t2.getMillis()) {
					erg = -1;
				}
				return erg;
			}
		};
	}

	public void setFeiertagsListe(String l) {
		clear();
		// Replaces the whole content and skips parts that are not valid longs, so "100;x;50" keeps
		// 100 and 50, sorted as 50 then 100.
		String liste[] = l.split(";");
		for (int i = 0; i < liste.length; i++) {
			try {
				addItem(new TagesItem(rz, Long.parseLong(liste[i]), true));
			} catch (NumberFormatException nfe) {
			}
		}
	}

	public boolean isInList(long millis) {
		boolean b = false;
		for (int i = 0; i < this.size(); i++) {
			if (getItem(i).getMillis() == millis) {
				return true;
			}
		}
		return b;
	}

	/**
	 * Builds a new list with the same saturday flag, where each element is replaced by its
	 * copyItem result.
	 */
	public TagesListe copyList() {
		TagesListe tl = new TagesListe(rz, saturday);
		for (int i = 0; i < this.size(); i++) {
			tl.addItem(this.getItem(i).copyItem());
		}
		return tl;
	}

	public void sort() {
		Collections.sort(this, compValue);
	}

	public void addItem(TagesItem item) {
		this.add(item);
		this.sort();
	}

	/**
	 * Removes only the first item with exactly that time and reports whether one was found.
	 */
	public boolean removeItem(long millis) {
		for (int i = 0; i < this.size(); i++) {
			if (getItem(i).getMillis() == millis) {
				remove(i);
				this.sort();
				return true;
			}
		}
		return false;
	}

	public TagesItem getItem(int i) {
		return (TagesItem) get(i);
	}

	public String getDatabaseString() {
		String r = "";
		// Sorting first makes the output ascending even after a plain add, so days 100 and 50 give
		// "50;100". An empty list gives an empty string.
		this.sort();
		for (int i = 0; i < this.size(); i++) {
			r = r + Long.toString(getItem(i).getMillis()) + ";";
		}
		if (r.endsWith(";")) {
			r = r.substring(0, r.length() - 1);
		}
		return r;
	}
}
