/*
 * List of TransaktionsItem entries that stores the RzPro context and the mixture number passed at
 * construction; this class reads neither field.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class Transaktionsliste extends ArrayList<TransaktionsItem>{
	RzPro rz;
	int mischung;
	public Transaktionsliste(RzPro rz,int mischung){
		this.rz=rz;
		this.mischung=mischung;
	}
}
