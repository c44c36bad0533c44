package de.dormerex.rzpro.items.ergebnis;

import de.dormerex.rzpro.RzPro;

/**
 * One recipe that uses (directly or further down) the recipe a DependencyListe was built for:
 * recipe id, name and type, the two localized status texts (ok / not ok), the names of its store,
 * tax store and tax article, and the running number (order) in which it was found. Null texts are
 * kept as "", so the list can sort and print them.
 */
public class DependencyItem {

	/**
	 * Id of the dependent recipe, not of the recipe the list was built for.
	 */
	int id;
	String name;
	int typ;
	String ok_string;
	String not_ok;
	String lager;
	String steuer_lager;
	String steuer_artikel;
	/**
	 * Running number in the order the recipes were found, so sorting by it restores the search
	 * order.
	 */
	int order;

	/**
	 * The order of the arguments follows DBErgebnis.dbGetErgebnisListeByID: rz, recipe id, name,
	 * recipe type, ok text, not-ok text, store, tax store, tax article, running number.
	 */
	public DependencyItem(RzPro rz, int id, String name, int typ, String ok_string,
			String not_ok, String lager, String steuer_lager, String steuer_artikel, int order) {
		this.id = id;
		this.name = leer(name);
		this.typ = typ;
		this.ok_string = leer(ok_string);
		this.not_ok = leer(not_ok);
		this.lager = leer(lager);
		this.steuer_lager = leer(steuer_lager);
		this.steuer_artikel = leer(steuer_artikel);
		this.order = order;
	}

	/**
	 * Maps null to "", so the getters never return null and sorting or printing needs no null
	 * checks.
	 */
	private static String leer(String s) {
		return (s == null) ? "" : s;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTyp() {
		return typ;
	}

	public String getOk_string() {
		return ok_string;
	}

	public String getNot_ok() {
		return not_ok;
	}

	public String getLager() {
		return lager;
	}

	public String getSteuer_lager() {
		return steuer_lager;
	}

	public String getSteuer_artikel() {
		return steuer_artikel;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return name;
	}
}
