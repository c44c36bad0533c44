package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One hit of the ticket search (TicketDialog): the ticket with the name of its mixture, and the
 * icon of its type (lock / unlock tickets their own, all others the mixture icon).
 */
public class TicketAuswahlItem {

	RzPro rz;
	TicketItem ticket;
	String mischungBezeichnung;
	Icon icon;

	public TicketAuswahlItem(RzPro rz, TicketItem ticket, String mischungBezeichnung) {
		this.rz = rz;
		this.ticket = ticket;
		this.mischungBezeichnung = mischungBezeichnung == null ? "" : mischungBezeichnung;
		// ticket must not be null, since its type is read here.
		this.icon = loadIcon(ticket.getTyp());
	}

	private Icon loadIcon(int typ) {
		String name;
		switch (typ) {
		case 3:
			name = "mischungbearbeitenfenster.typ_sperren.png";
			break;
		case 4:
			name = "mischungbearbeitenfenster.typ_entsperren.png";
			break;
		default:
			name = "tanklagerpanel.icon_mischung.png";
			break;
		}
		// The image is looked up on the class path. When it is missing, the item gets no icon
		// (null) rather than an exception.
		URL url = getClass().getResource("/de/dormerex/rzpro/gfx/" + name);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Copy holding a copy of the ticket; the icon is shared.
	 */
	public TicketAuswahlItem clones() {
		// The constructor runs again for the copy, so the icon is loaded anew from the ticket's
		// type.
		TicketAuswahlItem t = new TicketAuswahlItem(rz, ticket.clones(), mischungBezeichnung);
		return t;
	}

	public TicketItem getTicket() {
		return ticket;
	}

	public String getMischungBezeichnung() {
		return mischungBezeichnung;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * e.g. "17: Wein (L-042) - M5 Verschnitt"
	 */
	@Override
	public String toString() {
		// With an empty mixture name the text ends after the number, e.g. "17: Wein (L-042) - M5".
		return ticket.toString() + " - M" + ticket.getMischung()
				+ (mischungBezeichnung.equals("") ? "" : " " + mischungBezeichnung);
	}
}
