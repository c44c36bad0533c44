/*
 * Raw map storing each unit item under two keys, its id as a string and its name.
 */
package de.dormerex.rzpro.items.einheiten;

import de.dormerex.rzpro.RzPro;

import java.util.HashMap;

public class EinheitenMap extends HashMap
{
	RzPro rz;
	
	public EinheitenMap(RzPro rz)
	{
		this.rz=rz;
	}
	
	
	public void addItem(EinheitsItem einheit)
	{
		this.put(String.valueOf(einheit.getID()), einheit);
		this.put(einheit.getName(), einheit);
	}
}
