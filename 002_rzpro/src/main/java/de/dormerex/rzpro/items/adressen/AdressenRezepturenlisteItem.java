/*
 * A named list of strings. toString renders each entry as a line "- entry" ending in a newline,
 * and an empty list gives an empty string.
 */
package de.dormerex.rzpro.items.adressen;

import java.util.ArrayList;

public class AdressenRezepturenlisteItem {

	ArrayList<String> liste;

	String name;

	public AdressenRezepturenlisteItem(String name) {
		this.name = name;
		liste = new ArrayList<String>();
	}

	public String getName() {
		return this.name;
	}

	public ArrayList<String> getListe() {
		return liste;
	}

	@Override
	public String toString() {
		String value = "";
		for (int a = 0; a < liste.size(); a++) {
			value = value + "- " + liste.get(a) + "\n";
		}
		return value;
	}
}
