/*
 * Holds a storage location's id and name together with its hg and vg strings, all set once in the
 * constructor and read through getters.
 */
package de.dormerex.rzpro.items.mischungen;

public class MischungsLagerItem
{
	int lagerID;
	String lagerName;
	String hg;
	String vg;
	public MischungsLagerItem(int lagerID, String lagerName, String hg, String vg)
	{
		super();
		this.lagerID = lagerID;
		this.lagerName = lagerName;
		this.hg = hg;
		this.vg = vg;
	}
	public int getLagerID()
	{
		return lagerID;
	}
	public String getLagerName()
	{
		return lagerName;
	}
	public String getHg()
	{
		return hg;
	}
	public String getVg()
	{
		return vg;
	}

}
