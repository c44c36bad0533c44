package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class ChangesFilterListe extends ArrayList {
	RzPro	rz;

	public ChangesFilterListe(RzPro rz) {
		super();
		this.rz = rz;
	}

	/**
	 * 
	 * @param rz
	 * @param fuelle
	 *          - wenn true, dann enthält die Liste alle Elemente aus der Datenbank, andernfalls
	 *          wird eine leere Liste erzeugt
	 */
	public ChangesFilterListe(RzPro rz, boolean fuelle) {
		super();
		this.rz = rz;
		if (fuelle) {
			// Copies references, so checking an item here also changes the original list's items.
			ChangesFilterListe original = rz.getDatabase().getChanges().getNames();
			for (int i = 0; i < original.size(); i++) {
				addItem(original.getItem(i));
			}
		}
	}

	public void addItem(ChangesFilterItem lItem) {
		add(lItem);
	}

	public ChangesFilterItem getItem(int i) {
		return (ChangesFilterItem) get(i);
	}

	public ChangesFilterListe copyList() {
		// Shallow copy: both lists share the same item objects.
		ChangesFilterListe ausgabe = new ChangesFilterListe(rz);
		for (int i = 0; i < size(); i++) {
			ausgabe.addItem(getItem(i));
		}
		return ausgabe;
	}

	/**
	 * weist allen Elementen der Liste einen Wert v. check zu
	 */
	public void setCheckForAll(boolean check) {
		for (int i = 0; i < size(); i++) {
			getItem(i).setChecked(check);
		}
	}
}
