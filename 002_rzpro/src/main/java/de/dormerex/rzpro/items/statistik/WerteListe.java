/*
 * Keeps WerteItem values in insertion order and also indexes them by a "year:month" key; lookup by
 * year and month returns a zero-filled item when nothing was stored. First and last year come from
 * the first and last added items, so they span the data only if items arrive sorted by year.
 */
package de.dormerex.rzpro.items.statistik;

import java.util.ArrayList;
import java.util.HashMap;

public class WerteListe extends ArrayList {
	
	HashMap werteMap;
	
	public WerteListe ()
	{
		super();
		werteMap = new HashMap();
	}
	
	
	public void addItem ( WerteItem item )
	{
		add(item);
		// Adding a duplicate year and month replaces the map entry, while both items stay in the
		// list.
		werteMap.put(String.valueOf(item.getJahr())+":"+String.valueOf(item.getMonat()),item);
	}
	
	public WerteItem getItem ( int pos )
	{
		return (WerteItem)get(pos);
	}
	
	public WerteItem getItem ( int jahr, int monat )
	{
		return 	werteMap.get(String.valueOf(jahr)+":"+String.valueOf(monat)) == null ?
						new WerteItem(jahr,monat,0,0,0,0,0,0) :
						(WerteItem) werteMap.get(String.valueOf(jahr)+":"+String.valueOf(monat));
	}
	
	
	public int getFirstYear ()
	{
		if ( !isEmpty() )
			return getItem(0).getJahr();
		else
			return -1;
	}
	
	public int getLastYear ()
	{	
		if ( !isEmpty() )
			return getItem(size()-1).getJahr();
		else
			return -1;
	}
	
	public int getColumnCount ()
	{
		return getLastYear()-getFirstYear();
	}
}
