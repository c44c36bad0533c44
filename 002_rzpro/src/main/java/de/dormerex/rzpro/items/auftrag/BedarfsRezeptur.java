/*
 * Accumulator for one recipe in a demand summary. It keeps the recipe id and name and a litre
 * total that addLiter raises by each order's amount.
 */
package de.dormerex.rzpro.items.auftrag;

public class BedarfsRezeptur {

	int rezeptur;
	String bezeichnung;
	double liter;
	
	public BedarfsRezeptur(int rezeptur, String bezeichnung, double liter){
		this.rezeptur=rezeptur;
		this.bezeichnung=bezeichnung;
		this.liter=liter;
	}
	
	public int getRezeptur(){
		return this.rezeptur;
	}
	
	public String getBezeichnung(){
		return this.bezeichnung;
	}
	
	public double getLiter (){
		return this.liter;
	}
	
	public void addLiter(double amount){
		this.liter=this.liter+amount;
	}
	
}
