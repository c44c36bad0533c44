/*
 * Raw list of AdressItem entries; getItem casts each element back to AdressItem.
 */
package de.dormerex.rzpro.items.adressen;

import java.util.ArrayList;

public class AdressListe extends ArrayList {

	public AdressListe() {
		
	}

	public void addItem(AdressItem a) {
		add(a);
	}

	public AdressItem getItem(int i) {
		return (AdressItem) get(i);
	}
}
