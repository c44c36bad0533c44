package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

/**
 * Demand of one ingredient (by name) summed over all orders: litres, kg and la.
 */
public class BedarfsZutat {

	String bezeichnung;
	double liter;
	double kg;
	double la;

	/**
	 * rz and rezeptur are not kept; only the name and the three amounts are stored.
	 */
	public BedarfsZutat(RzPro rz, int rezeptur, String bezeichnung, double liter, double kg, double la) {
		// A null name becomes "", so getBezeichnung never returns null to sortAlpha's comparator.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
	}

	public void addLiter(double liter) {
		this.liter += liter;
	}

	public void addKg(double kg) {
		this.kg += kg;
	}

	public void addLa(double la) {
		this.la += la;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}
}
