/*
 * List of active-flag entries, rendered as a strip of HTML links or as one link covering all of
 * them.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class MischungenActiveListe extends ArrayList<MischungenActiveItem>
{
	RzPro rz;
	public MischungenActiveListe(RzPro rz)
	{
		this.rz = rz;
	}

	public String getHTML(int specialMi)
	{
		String result = "";
		for (MischungenActiveItem item : this)
		{
			// Every entry becomes its prebuilt link except specialMi, which is shown as bold plain
			// text between non-breaking spaces.
			if (item.getMischung() != specialMi)
				result += item.getHTML();
			else
			{
				String mischung = String.valueOf(item.getMischung());
				result += "&nbsp;<b>" + mischung + "</b>&nbsp;";
			}
		}
		return result;
	}
	public String getAlleHTML()
	{
		String result = "";
		String mis = "";
		// An empty list yields an empty string; otherwise one link carries all the numbers, e.g.
		// mixtures 3 and 7 give href mil:3 7 once the trailing space is trimmed.
		if (!this.isEmpty())
		{
			mis = "<a href=\"mil:";
			for (MischungenActiveItem item : this)
			{
				try
				{
					mis += String.valueOf(item.getMischung())+" ";
				}
				catch (Exception ex)
				{
				}
			}
			mis = mis.trim();
			result = mis + "\">" + rz.getLocale().getString("ausgabe.ticketiste_alle_mischungen") + "</a>";
		}
		result = result.trim();
		return result;
	}
}
