/*
 * Holds a steuer_artikel string and three numeric codes, sorte, steuerlager and lager, each paired
 * with a text field; values come only through the constructors and are read through getters.
 */
package de.dormerex.rzpro.items.rezeptur;

public class SteuerDatenItem {
	String	steuer_artikel;
	int			sorte;
	int			steuerlager;
	String	strSorte;
	String	strSteuerlager;
	int			lager;
	String	strLager;

	public SteuerDatenItem() {
		// The no-argument form starts with empty strings and each code at 1.
		steuer_artikel = "";
		sorte = 1;
		steuerlager = 1;
		strSorte = "";
		strSteuerlager = "";
		lager = 1;
		strLager = "";
	}

	public SteuerDatenItem(String steuer_artikel, int sorte, int steuerlager, String strSorte, String strSteuerlager, int lager,
		String strLager) {
		this.steuer_artikel = steuer_artikel;
		this.sorte = sorte;
		this.steuerlager = steuerlager;
		this.strSorte = strSorte;
		this.strSteuerlager = strSteuerlager;
		this.lager = lager;
		this.strLager = strLager;
	}

	public String getSteuer_artikel() {
		return steuer_artikel;
	}

	public int getSorte() {
		return sorte;
	}

	public int getSteuerlager() {
		return steuerlager;
	}

	public String getStrSorte() {
		return strSorte;
	}

	public String getStrSteuerlager() {
		return strSteuerlager;
	}

	public int getLager() {
		return lager;
	}

	public String getStrLager() {
		return strLager;
	}
}
