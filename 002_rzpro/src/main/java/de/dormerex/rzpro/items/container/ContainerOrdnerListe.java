/*
 * Holds folder items in insertion order; getItem finds one by its ID with a linear scan, returning
 * null when none matches.
 */
package de.dormerex.rzpro.items.container;

import java.util.ArrayList;

public class ContainerOrdnerListe extends ArrayList {

	public ContainerOrdnerListe(){
		
	}
	public void addItem(ContainerOrdnerItem item){
		this.add(item);
	}
	
	public ContainerOrdnerItem getItem(int i){
		for (int j=0;j<this.size();j++){
			if (((ContainerOrdnerItem)this.get(j)).getID()==i){
				return (ContainerOrdnerItem) this.get(j);
			}
		}
		return null;
	}
	
}
