/*
 * List of LieferscheinEinfachItem whose getItem looks an item up by its id rather than its
 * position, returning null when none matches.
 */
package de.dormerex.rzpro.items.lieferschein;

import java.util.ArrayList;

public class LieferscheinEinfachListe extends ArrayList {

	
	public void addItem(LieferscheinEinfachItem item){
		add(item);
	}
	
	public LieferscheinEinfachItem getItem(int id){
		for(int i=0;i<size();i++){
			if(((LieferscheinEinfachItem)get(i)).getId() == id) return (LieferscheinEinfachItem)get(i);
		}
		return null;
	}
}
