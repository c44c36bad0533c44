/*
 * Builds a layered view of a mixture's network. Starting from the given mixture at level 0, it
 * recursively places predecessors one level lower and successors one level higher, loading each
 * neighbour from the database. The constructor then renumbers the levels from 0, so callers can
 * index them by position.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MischungsVItem
{
	RzPro rz;
	/**
	 * Visited set keyed by header id; each mixture is placed only at the first level the
	 * depth-first walk reaches it on.
	 */
	HashMap<Integer, MischungsItem> mischungen;
	SortedMap<Integer, MischungVEbenenItem> ebenen;
	MischungsItem mi;
	public MischungsVItem(RzPro rz, MischungsItem mi)
	{
		this.rz = rz;
		mischungen = new HashMap<Integer, MischungsItem>();
		ebenen = new TreeMap<Integer, MischungVEbenenItem>();
		this.mi = mi;
		addMischung(0, mi);
		normalisieren();
	}
	/**
	 * Renumbers the sorted levels consecutively, e.g. -2, -1, 0, 1 become 0, 1, 2, 3, so the
	 * furthest predecessors end up at level 0.
	 */
	private void normalisieren()
	{
		int start = 0;
		SortedMap<Integer, MischungVEbenenItem> nmm = new TreeMap<Integer, MischungVEbenenItem>();
		for (Map.Entry<Integer, MischungVEbenenItem> mev : ebenen.entrySet())
		{
			nmm.put(start, mev.getValue());
			start++;
		}
		ebenen = nmm;
	}
	private void addMischung(int ebene, MischungsItem mi)
	{
		if (!mischungen.containsKey(mi.getHeader().getId()))
		{
			mischungen.put(mi.getHeader().getId(), mi);
			if (!ebenen.containsKey(ebene))
				ebenen.put(ebene, new MischungVEbenenItem(ebene));
			ebenen.get(ebene).addMischung(mi);
			ArrayList<Integer> pre = mi.getPredecessorListe();
			ArrayList<Integer> suc = mi.getSucessorListe();
			for (Integer pi : pre)
			{
				MischungsItem mipi = rz.getDatabase().getMischungen().getMischung(pi);
				addMischung(ebene-1, mipi);
			}
			for (Integer sc : suc)
			{
				MischungsItem misc = rz.getDatabase().getMischungen().getMischung(sc);
				addMischung(ebene+1, misc);
			}
		}
	}
	public MischungsItem getMischung()
	{
		return mi;
	}
	public int getEbenenSize()
	{
		return ebenen.size();
	}
	/**
	 * Returns the size of the widest level.
	 */
	public int getMaxCount()
	{
		int max = 0;
		for (int i = 0; i<ebenen.size(); i++)
		{
			if (getEbene(i).getMischungen().size() > max)
				max = getEbene(i).getMischungen().size();
		}
		return max;
	}
	public MischungVEbenenItem getEbene(int i)
	{
		return ebenen.get(i);
	}
	/**
	 * Flattens all levels in ascending order, keeping each level's insertion order.
	 */
	public ArrayList<MischungsItem> getMischungsListe()
	{
		ArrayList<MischungsItem> result = new ArrayList<MischungsItem>();
		for (int i = 0; i<ebenen.size(); i++)
		{
			MischungVEbenenItem mev = getEbene(i);
			if (mev != null)
			{
				if (mev.getMischungen().size() > 0)
				{
					for (MischungsItem mi : mev.getMischungen())
						result.add(mi);
				}
			}
		}
		return result;
	}


}
