/*
 * A raw list of AuftragsItem entries that can filter items on insert. It renders a comma-separated
 * litre summary and selects entries by exact due time or by id.
 */
package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class Auftragsliste extends ArrayList {

	RzPro rz;

	public Auftragsliste(RzPro rz) {
		this.rz = rz;
	}

	public void addItem(AuftragsItem a) {
		// In main mode every item is kept; otherwise items whose Rezeptur_id is 0 are dropped.
		// Lists built by getAuftraege pass through the same rule.
		if (rz.isMain()) {
			add(a);
		} else {
			if (a.getRezeptur_id() != 0) {
				add(a);
			}
		}
	}

	public AuftragsItem getItem(int i) {
		return (AuftragsItem) get(i);
	}

	public void removeItem(int i) {
		remove(i);
	}

	public String getListeToString() {
		String r = "";
		for (int i = 0; i < this.size(); i++) {
			r = r + rz.getLocale().formatNumber(getItem(i).getLiter(), 10) + " "
					+ rz.getLocale().getString("string_liter") + " "
					+ getItem(i).getBezeichnung() + ", ";
		}
		// Drops the trailing separator; for example, "10 l A, 5 l B, " becomes "10 l A, 5 l B".
		if (r.endsWith(", ")) {
			r = r.substring(0, r.length() - 2);
		}
		return r;
	}

	/**
	 * Filter here entries with corresponding faell value
	 * 
	 * @param ms
	 *            - Unix timestamp in milliseconds
	 */
	public Auftragsliste getAuftraege(long ms) {
		Auftragsliste r = new Auftragsliste(rz);
		for (int i = 0; i < this.size(); i++) {
			// Only an exact millisecond match counts, so ms must carry the same time of day as the
			// stored due dates.
			if (getItem(i).getFaellig().getTimeInMillis() == ms) {
				r.addItem(getItem(i));
			}
		}
		return r;
	}
	
	public boolean isInList(int id){
		// Id 0 never counts as found, even if an item has id 0.
		if (id!=0){
			for (int i=0; i<this.size(); i++){
				if (this.getItem(i).getId()==id) return true;
			}
		}
		return false;
	}
}
