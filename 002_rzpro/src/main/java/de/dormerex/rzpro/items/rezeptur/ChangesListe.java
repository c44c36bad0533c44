package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

/**
 * Die Änderungen an einer Rezeptur, die DBChanges.commit zusammen speichert.
 */
public class ChangesListe {

	RzPro rz;
	int rezepturID;
	ArrayList<ChangesItem> liste;

	public ChangesListe(RzPro rz, int rezepturID) {
		this.rz = rz;
		this.rezepturID = rezepturID;
		liste = new ArrayList<ChangesItem>();
	}

	public void addItem(ChangesItem item) {
		liste.add(item);
	}

	public ArrayList<ChangesItem> getListe() {
		return liste;
	}

	public int getRezepturID() {
		return rezepturID;
	}
}
