/*
 * One numbered level holding an ordered list of mixtures, which MischungsVItem uses to lay
 * mixtures out by level.
 */
package de.dormerex.rzpro.items.mischungen;

import java.util.ArrayList;

public class MischungVEbenenItem
{
	int ebene;
	ArrayList<MischungsItem> mischungen;

	public MischungVEbenenItem(int ebene)
	{
		super();
		this.ebene = ebene;
		mischungen = new ArrayList<MischungsItem>();
	}
	public void addMischung(MischungsItem mi)
	{
		mischungen.add(mi);
	}
	public ArrayList<MischungsItem> getMischungen()
	{
		return mischungen;
	}
	/**
	 * Returns the list index of the first mixture whose header id matches, or -1 when none does.
	 */
	public int getPosition(int id)
	{
		int pos = 0;
		for (MischungsItem mi : mischungen)
		{
			if (mi.getHeader().getId() == id)
				return pos;
			pos++;
		}
		return -1;
	}
	public MischungsItem getMischung(int i)
	{
		MischungsItem mi = getMischungen().get(i);
		return mi;
	}

}
