package de.dormerex.rzpro.items.auftrag;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The ingredient demands of a set of orders (BedarfsItem).
 */
public class BedarfsZutatenListe extends ArrayList<BedarfsZutat> {

	/**
	 * Sorts by name, alphabetically in the default locale.
	 */
	public void sortAlpha() {
		// A Collator orders by the rules of the locale, unlike String.compareTo, which compares
		// raw char values.
		Collator coll = Collator.getInstance(Locale.getDefault());
		sort((z1, z2) -> coll.compare(z1.getBezeichnung(), z2.getBezeichnung()));
	}
}
