/*
 * Row list for an order: once three rows exist, addItem inserts before the last two, so [kopf,
 * summe, fuss] becomes [kopf, new row, summe, fuss]. getItemByID returns the first row with that
 * id, or null.
 */
package de.dormerex.rzpro.items.lieferschein;

import java.util.ArrayList;

public class LieferscheinZeilenListe extends ArrayList {

	public void addItem(LieferscheinZeile zeile){
		if(size()>=3){
			add(size()-2,zeile);
		}else{
		add(zeile);
		}
	}
	
	public LieferscheinZeile getItem(int index){
		return (LieferscheinZeile)get(index);
	}
	
	public LieferscheinZeile getItemByID(int id){
		for(int i=0;i<size();i++){
			LieferscheinZeile item = getItem(i);
			if(item.getId()==id) return item;
		}
		return null;
	}
}
