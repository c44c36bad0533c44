/*
 * Turns a list of orders into a demand summary. Orders are grouped by recipe id with their litres
 * summed. Each recipe is then calculated through RechenItem for its total, and the resulting
 * ingredient lines are merged by ingredient id into litre, kg and La totals. All of this runs once
 * in the constructor. With an empty order list, ok stays false and the maps and ingredient list
 * stay null.
 */
package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rechnen.RechenItem;
import de.dormerex.rzpro.items.rechnen.RechenZeile;

import java.util.ArrayList;
import java.util.HashMap;

public class BedarfsItem {

	RzPro rz;

	ArrayList<AuftragsItem> auftraege;

	boolean ok;

	HashMap<Integer, BedarfsRezeptur> rezepturen;

	HashMap<Integer, BedarfsZutat> zutatenMap;

	BedarfsZutatenListe zutaten;

	public BedarfsItem(RzPro rz, ArrayList<AuftragsItem> auftraege) {
		this.rz = rz;
		this.auftraege = auftraege;
		init();
	}

	private void init() {
		ok = auftraege.size() > 0;
		if (ok) {
			rezepturen = new HashMap<Integer, BedarfsRezeptur>();

			for (AuftragsItem a : auftraege) {
				if (rezepturen.containsKey(a.getRezeptur_id())) {
					// For example, two orders for recipe 7 with 10 and 5 litres give one
					// BedarfsRezeptur of 15 litres, which keeps the first order's Bezeichnung.
					rezepturen.get(a.getRezeptur_id()).addLiter(a.getLiter());
				} else {
					rezepturen.put(a.getRezeptur_id(), new BedarfsRezeptur(a
							.getRezeptur_id(), a.getBezeichnung(), a.getLiter()));
				}
			}
			zutatenMap = new HashMap<Integer, BedarfsZutat>();
			zutaten = new BedarfsZutatenListe();
			// Zutaten aller Rezepturen aufsummieren
			rechnen();

			// Copied only after every recipe is summed. Sorting is needed because HashMap
			// iteration order is undefined.
			for (BedarfsZutat bz : zutatenMap.values()) {
				zutaten.add(bz);
			}
			zutaten.sortAlpha();
		}
	}

	public boolean isOk() {
		return ok;
	}

	public HashMap<Integer, BedarfsRezeptur> getRezepturen() {
		return rezepturen;
	}

	public BedarfsZutatenListe getZutaten() {
		return zutaten;
	}

	public String toHTMLString() {
		// Call this only when isOk() is true, since rezepturen is null otherwise.
		String r = "";
		// Recipe order follows the HashMap and is not defined. &nbsp; keeps amount and unit
		// together in the HTML.
		for (BedarfsRezeptur br : rezepturen.values()) {
			r = r + rz.getLocale().formatNumber(br.getLiter(), 10) + "&nbsp;"
					+ rz.getLocale().getString("string_liter") + "&nbsp;"
					+ br.getBezeichnung() + ", ";
		}
		if (r.endsWith(", ")) {
			r = r.substring(0, r.length() - 2);
		}
		return r;
	}

	public String toPlainString() {
		String r = "";
		for (BedarfsRezeptur br : rezepturen.values()) {
			r = r + rz.getLocale().formatNumber(br.getLiter(), 10) + " "
					+ rz.getLocale().getString("string_liter") + " "
					+ br.getBezeichnung() + ", ";
		}
		if (r.endsWith(", ")) {
			r = r.substring(0, r.length() - 2);
		}
		return r;
	}

	private void rechnen() {
		// Each recipe is calculated once for its summed litres, not once per order.
		for (BedarfsRezeptur bezu : rezepturen.values()) {
			RechenItem itemrechnen = new RechenItem(rz, bezu.getRezeptur(),
					null);
			if (itemrechnen != null) {
				// The currency comes from the recipe's own currency setting and must be set before
				// rechnen runs.
				itemrechnen.setWaehrung(rz.getDatabase().getCurrency()
						.dbGetCurrency(
								itemrechnen.getRezeptur().getWaehrung(), true));
				itemrechnen.rechnen(bezu.getLiter(), RechenItem.RECHNEN_LITER);
				for (int i = 0; i < itemrechnen.getZeilenListe().size(); i++) {
					RechenZeile item = itemrechnen.getZeilenListe().getItem(i);
					if (item != null) {
						// Only lines flagged for calculation are counted. An ingredient used by
						// several recipes is merged under its rezeptur id, so litres, kg and La
						// add up across recipes.
						if (item.isRechnen()) {
							if (zutatenMap
									.containsKey(item.getRezeptur().getID())) {
								BedarfsZutat bz = zutatenMap.get(item
										.getRezeptur().getID());
								bz.addLiter(item.getLiter());
								bz.addKg(item.getKg());
								bz.addLa(item.getLa());
							} else {
								zutatenMap.put(item.getRezeptur().getID(),
										new BedarfsZutat(rz, item.getRezeptur()
												.getID(),
												item.getBezeichnung(), item
														.getLiter(), item
														.getKg(), item.getLa()));
							}
						}
					}
				}
			}
		}
	}
}
