/*
 * Tank list whose lookup trims both tank numbers, so " 5" matches "5".
 */
package de.dormerex.rzpro.items.tank;

import java.util.ArrayList;

public class tankItemListe extends ArrayList<tankItem>{

	public boolean isTankInList(String tanknr){
		boolean bool = false;
		for(tankItem ti : this){
			if(tanknr.trim().equals(ti.getNummer().trim())){
				bool = true; break;
			}
		}
		return bool;
	}
}
