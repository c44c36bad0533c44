/*
 * Pairs a mixture with a typ code and exposes both through getters; the class defines four codes,
 * 0 to 3, as TYP constants.
 */
package de.dormerex.rzpro.items.mischungen;

public class MischungsStammbaumReplyItem
{
	public static final int TYP_NUMMER = 0;
	public static final int TYP_BEZEICHUNG = 1;
	public static final int TYP_TANK = 2;
	public static final int TYP_LOSNUMMER = 3;
	int typ;
	MischungsItem mi;
	public MischungsStammbaumReplyItem(int typ, MischungsItem mi)
	{
		super();
		this.typ = typ;
		this.mi = mi;
	}
	public int getTyp()
	{
		return typ;
	}
	public MischungsItem getMi()
	{
		return mi;
	}

}
