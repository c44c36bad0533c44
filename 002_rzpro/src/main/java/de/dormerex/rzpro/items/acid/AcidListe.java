/*
 * A raw list of AcidItem entries that also remembers one index as the default, chosen by item id.
 */
package de.dormerex.rzpro.items.acid;

import java.util.ArrayList;

public class AcidListe extends ArrayList {

	int defaultItem;

	public AcidListe(){
		
	}

	public void setDefault(int id){
		// Falls back to index 0 when no item has the given id, so on an empty list getDefault then
		// throws.
		defaultItem=0;
		for (int i = 0; i < this.size(); i++) {
			if (this.getItem(i).getId()==id){
				defaultItem=i;
				break;
			}			
		}
	}
	
	public AcidItem getDefault(){
		return getItem(defaultItem);
	}
	
	public void addItem(AcidItem item){
		this.add(item);
	}
	
	public AcidItem getItem(int i){
		return (AcidItem)this.get(i);
	}
}
