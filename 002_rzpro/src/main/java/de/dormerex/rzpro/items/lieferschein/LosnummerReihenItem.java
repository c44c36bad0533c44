/*
 * Pairs a series number with a label; toString returns the label, so the item shows as its name
 * wherever it is turned into text.
 */
package de.dormerex.rzpro.items.lieferschein;

public class LosnummerReihenItem {

	int reihe;
	String bezeichnung;
	
	
	public LosnummerReihenItem(int reihe, String bez){
		this.reihe = reihe;
		this.bezeichnung = bez;
	}
	
	public String getBezeichnung(){
		return bezeichnung;
	}
	
	public int getReihe(){
		return reihe;
	}
	
	public String toString(){
		return bezeichnung;
	}
}
