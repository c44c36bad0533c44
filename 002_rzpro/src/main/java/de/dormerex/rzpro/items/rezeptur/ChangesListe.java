package de.dormerex.rzpro.items.rezeptur;

import java.util.ArrayList;

/**
 * Die Änderungen an einer Rezeptur, die DBChanges.commit zusammen speichert.
 */
public class ChangesListe {

	int rezepturID;
	ArrayList<ChangesItem> liste;

	/**
	 * Returns the list itself, so adding to it changes this ChangesListe.
	 */
	public ArrayList<ChangesItem> getListe() {
		return liste;
	}

	public int getRezepturID() {
		return rezepturID;
	}
}
