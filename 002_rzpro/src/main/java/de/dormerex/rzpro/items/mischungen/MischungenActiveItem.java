/*
 * Pairs a mixture number with an active flag and prebuilds an HTML link for it.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

public class MischungenActiveItem
{
	RzPro rz;
	int mischung;
	boolean active;
	String html;

	public MischungenActiveItem(RzPro rz, int mischung, boolean active)
	{
		super();
		this.rz = rz;
		this.mischung = mischung;
		this.active = active;
		// The HTML is built once here: link target mi:<number>, then the unlock icon when active
		// or the lock icon otherwise, the number, and a non-breaking space.
		html = "<a href=\"mi:"+String.valueOf(mischung)+"\">";
		html += (active ?
				rz.getAusgabeFactory().insertGfx("mischungbearbeitenfenster.typ_entsperren.png") :
				rz.getAusgabeFactory().insertGfx("mischungbearbeitenfenster.typ_sperren.png"))
				+ String.valueOf(mischung)+"</a>&nbsp;";
	}


	public int getMischung()
	{
		return mischung;
	}

	public boolean isActive()
	{
		return active;
	}


	public String getHTML()
	{
		return html;
	}
}
