package de.dormerex.rzpro.items.rezeptur;

import java.util.ArrayList;

/**
 * Die ids der Zutaten einer Rezeptur, jede nur einmal (siehe DBRezeptur.getZutatenListe).
 */
public class ZutatenListe extends ArrayList<Integer> {

	public ZutatenListe() {
		super();
	}
}
