/*
 * Raw list of BestandswarnungsItem entries that can be sorted and can have booking dates set by
 * recipe id.
 */
package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BestandswarnungsListe extends ArrayList {
	RzPro			rz;
	Collator	coll;
	Comparator compDouble;

	public BestandswarnungsListe(RzPro rz) {
		super();
		this.rz = rz;
		coll = Collator.getInstance(Locale.getDefault());
		// Orders by getDiff descending, then by Bezeichnung through a default-locale Collator:
		// diffs 5, 2, 2 with Birne and Apfel on the twos sort as 5, Apfel 2, Birne 2.
		compDouble = new Comparator() {
			public int compare(Object l, Object r) {
				BestandswarnungsItem left = (BestandswarnungsItem) l;
				BestandswarnungsItem right = (BestandswarnungsItem) r;
				if (left.getDiff() > right.getDiff()) {
					return -1;
				}
				else if (left.getDiff() < right.getDiff()) {
					return 1;
				}
				else {
					return coll.compare(left.getBezeichnung(), right.getBezeichnung());
				}
			}
		};
	}

	public void sortItems() {
		Collections.sort(this, compDouble);
	}

	public void getDatum() {
		rz.getDatabase().getRezeptur().getBestandswarnungsDatum(this);
	}

	public void setDatum(int id, int datum) {
		// Sets the date on the first entry whose recipe id matches and stops; no match changes
		// nothing.
		for (int i = 0; i < size(); i++) {
			if (getItem(i).getRezeptur() == id) {
				getItem(i).setLetzteBuchung(datum);
				break;
			}
		}
	}

	public void addItem(BestandswarnungsItem liItem) {
		add(liItem);
	}

	public BestandswarnungsItem getItem(int i) {
		return (BestandswarnungsItem) get(i);
	}
}
