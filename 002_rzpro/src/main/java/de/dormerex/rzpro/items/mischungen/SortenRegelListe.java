/*
 * Holds SortenRegelItem entries and turns their selection flags into strings: a display text, a
 * space-separated ID list and a comma-separated ID list. setIDs goes the other way and reads a
 * space-separated ID list back into selection flags.
 */
package de.dormerex.rzpro.items.mischungen;

import java.util.ArrayList;

public class SortenRegelListe extends ArrayList<SortenRegelItem>{
	
	

	public String getSelectedString(){
		String temp="";
		// Every selected name is followed by the separator, so a non-empty result ends with " /
		// ".
		for (SortenRegelItem item:this){
		if (item.isSelected()==true)
			temp+=item.getName()+" /  ";
		}
		return temp;
	}
	
	/**
	 * Only sets flags and never clears them. A token that is not a number makes Integer.valueOf
	 * throw, and the empty catch skips it. The inner loop stops at the first item whose sort
	 * number matches.
	 */
	public void setIDs(String ids){
		String IDs[]=ids.split(" ");
		for (String ja:IDs){
			for (SortenRegelItem item:this){
				try{
					if(item.getSorte()==Integer.valueOf(ja)){
						item.setSelected(true);
						break;
					}
				}
				catch(Exception e){
				}
			}		
		}
	}
	
	public String getIDsDB(){
		String temp="";
		for (SortenRegelItem item:this){
			if(item.isSelected()){
				temp+=String.valueOf(item.getSorte())+",";
			}
		}
		// Drops the trailing comma, so selections 3 and 7 give "3,7". With nothing selected the
		// result stays empty.
		if (temp.endsWith(",")){
			temp=temp.substring(0, temp.length()-1);
		}
		return temp.trim();
	}
	
	public String getIDs(){
		String temp="";
		for (SortenRegelItem item:this){
			if(item.isSelected()){
				temp+=String.valueOf(item.getSorte())+" ";
			}
		}
		return temp.trim();
	}
	
	
	
}
