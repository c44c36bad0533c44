/*
 * Collects rezepturZonenItem entries in a raw ArrayList and sorts them in place, ascending or
 * descending, by the zone's name or by the recipe's own name. Each comparator compares through one
 * Collator for the default locale, so the order follows that locale's rules rather than raw
 * character codes. Items are cast back on read, so a foreign element added through the inherited
 * add fails on getItem or on any sort.
 */
package de.dormerex.rzpro.items.temperaturzone;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class rezepturZonenListe extends ArrayList {
	
	
private final Collator coll = Collator.getInstance(Locale.getDefault());
	
	/**
	 * An item whose getZi() is null makes this throw NullPointerException.
	 */
	private final Comparator compZone = new Comparator() {
		
		@Override
		public int compare(Object first, Object second) {
			String bez0 = ((rezepturZonenItem)first).getZi().getBezeichnung();
			String bez1 = ((rezepturZonenItem)second).getZi().getBezeichnung();
			return coll.compare(bez0, bez1);
		}
	};
	
	private final Comparator compZoneReverse = new Comparator() {
		
		@Override
		public int compare(Object first, Object second) {
			String bez0 = ((rezepturZonenItem)first).getZi().getBezeichnung();
			String bez1 = ((rezepturZonenItem)second).getZi().getBezeichnung();
			// Swapping the arguments gives descending order, and because Collections.sort is
			// stable, equal names keep their relative order.
			return coll.compare(bez1, bez0);
		}
	};;
	
	private final Comparator compRezeptur = new Comparator() {
		
		@Override
		public int compare(Object first, Object second) {
			String bez0 = ((rezepturZonenItem)first).getBezeichnung();
			String bez1 = ((rezepturZonenItem)second).getBezeichnung();
			return coll.compare(bez0, bez1);
		}
	};;
	
	private final Comparator compRezepturReverse = new Comparator() {
		
		@Override
		public int compare(Object first, Object second) {
			String bez0 = ((rezepturZonenItem)first).getBezeichnung();
			String bez1 = ((rezepturZonenItem)second).getBezeichnung();
			return coll.compare(bez1, bez0);
		}
	};;
	
	public rezepturZonenListe() {
		super();
	}
	
	public void addItem( rezepturZonenItem item ) {
		add(item);
	}
	
	public rezepturZonenItem getItem( int index ) {
		return (rezepturZonenItem)get(index);
	}
	
	public void sortZone() {
		Collections.sort(this, compZone);
	}
	
	public void sortZoneReverse() {
		Collections.sort(this, compZoneReverse);
	}
	
	public void sortRezeptur() {
		Collections.sort(this, compRezeptur);
	}
	
	public void sortRezepturReverse() {
		Collections.sort(this, compRezepturReverse);
	}
	

}
