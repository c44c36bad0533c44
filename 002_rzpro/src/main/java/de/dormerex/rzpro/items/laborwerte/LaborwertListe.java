/*
 * Untyped ArrayList of LaborwertItem entries; getItem casts, so an element of another type fails
 * there with ClassCastException.
 */
package de.dormerex.rzpro.items.laborwerte;

import java.util.ArrayList;

public class LaborwertListe extends ArrayList {
	
	public LaborwertListe() {
		
	}
	
	public LaborwertItem getItem(int i) {
		return (LaborwertItem) get(i);
	}
	
	public void addItem(LaborwertItem item) {
		add(item);
	}
}
