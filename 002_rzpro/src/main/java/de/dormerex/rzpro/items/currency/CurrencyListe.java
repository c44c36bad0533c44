/*
 * Holds currency items in insertion order, read by position through getItem or by ID through
 * getItemByID, which scans linearly and returns null if absent.
 */
package de.dormerex.rzpro.items.currency;

import java.util.ArrayList;

public class CurrencyListe extends ArrayList{

	public CurrencyListe(){
		super();
	}
	
	public void addItem(CurrencyItem item){
		this.add(item);
	}

	public CurrencyItem getItem(int i){
		return (CurrencyItem) this.get(i);
	}

	public CurrencyItem getItemByID(int id){
		CurrencyItem item;
		for (int i=0;i<this.size();i++){
			item=getItem(i);
			if (item.getID()==id) return item;
		}
		return null;
	}
}
