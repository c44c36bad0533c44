/*
 * Counts lock, unlock, release, release-revoke and goods-ticket events for a mixture and derives
 * two release states from them.
 */
package de.dormerex.rzpro.items.mischungen;

public class MischungsFreigabeItem
{
	int sperren;
	int entsperren;
	int freigaben;
	int freigaben_aufgehoben;
	int warentickets;
	public MischungsFreigabeItem()
	{
		super();
		sperren = 0;
		entsperren = 0;
		freigaben = 0;
		freigaben_aufgehoben = 0;
		warentickets = 0;
	}
	public void addSperre()
	{
		sperren++;
	}
	public void addEntsperren()
	{
		entsperren++;
	}
	public void addEntsperren(int value)
	{
		entsperren+=value;
	}
	public void addFreigabe()
	{
		freigaben++;
	}
	public void addFreigaben_aufgehoben()
	{
		freigaben_aufgehoben++;
	}
	public void addWarenticket()
	{
		warentickets++;
	}
	public boolean isFreigegeben()
	{
		// Released needs at least one release, more releases than revocations, and no more locks
		// than unlocks.
		if (freigaben>0 && freigaben>freigaben_aufgehoben && entsperren >= sperren)
			return true;
		return false;
	}
	public boolean isEntnahmeFreigegeben()
	{
		// Withdrawal counts one extra release, so a mixture with a goods ticket and no release
		// events passes, while one revoke with no release fails because 0+1 is not above 1.
		if (warentickets>0 && freigaben+1>0 && freigaben+1>freigaben_aufgehoben && entsperren >= sperren)
			return true;
		return false;
	}


	public int getSperren()
	{
		return sperren;
	}
	public int getEntsperren()
	{
		return entsperren;
	}
	public int getFreigaben()
	{
		return freigaben;
	}
	public int getFreigaben_aufgehoben()
	{
		return freigaben_aufgehoben;
	}


}
