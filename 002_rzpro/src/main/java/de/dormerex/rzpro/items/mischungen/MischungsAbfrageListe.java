/*
 * Bounded history of query results with a cursor. Adding evicts the oldest entry once anzahl
 * entries are held and moves the cursor to the newest entry, while the move methods walk the
 * cursor within bounds.
 */
package de.dormerex.rzpro.items.mischungen;

import java.util.ArrayList;

public class MischungsAbfrageListe extends ArrayList<MischungsAbfrageItem>
{
	int anzahl;
	int zeiger = 0;
	public MischungsAbfrageListe(int anzahl)
	{
		super();
		this.anzahl = anzahl;
	}
	@Override
	public boolean add(MischungsAbfrageItem item)
	{
		boolean result = false;
		if (size() < anzahl)
			result = super.add(item);
		else
		{
			// At capacity the oldest entry goes first, e.g. with anzahl 3 a fourth add drops index
			// 0 and the cursor lands on 2.
			remove(0);
			result = super.add(item);
		}
		zeiger = size()-1;
		return result;
	}
	public void reset()
	{
		clear();
		zeiger = 0;
	}
	public MischungsAbfrageItem getCurrent()
	{
		MischungsAbfrageItem result = null;
		// Returns null when the cursor lies outside the list, as after reset on an empty list.
		if (zeiger>=0 && zeiger<=size()-1)
			result = get(zeiger);
		return result;
	}
	public int getCurrentPointer()
	{
		return zeiger;
	}
	/**
	 * Shows a one-based position over the size, e.g. cursor 2 of 5 gives 3/5.
	 */
	public String getZeigerStr()
	{
		return String.valueOf(zeiger+1)+"/"+String.valueOf(size());
	}
	public boolean isEnde()
	{
		return (zeiger == size()-1);
	}
	public boolean isAnfang()
	{
		return (zeiger == 0);
	}
	public void moveForward()
	{
		zeiger++;
		checkZeiger();
	}
	public void moveBack()
	{
		zeiger--;
		checkZeiger();
	}
	/**
	 * Sets 0 without clamping.
	 */
	public void moveAnfang()
	{
		zeiger = 0;
	}
	public void moveEnde()
	{
		zeiger = size()-1;
		checkZeiger();
	}
	public void setCurrent(int zeiger)
	{
		this.zeiger = zeiger;
		checkZeiger();
	}
	/**
	 * Clamps the cursor to 0..size-1; on an empty list this leaves it at -1.
	 */
	private void checkZeiger()
	{
		if (zeiger<0)
			zeiger = 0;
		if (zeiger>=size())
			zeiger = size()-1;
	}

}
