/*
 * Untyped list that only keeps the RzPro reference it was built with.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class SortenListe extends ArrayList
{
	RzPro rz;
	public SortenListe(RzPro rz)
	{
		super();
		this.rz = rz;
	}

}
