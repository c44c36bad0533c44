package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tickets of a mixture (or of several transactions) in the order they were added.
 */
public class TicketListe extends ArrayList<TicketItem> {

	RzPro rz;

	public TicketListe(RzPro rz) {
		super();
		this.rz = rz;
	}

	/**
	 * Marks every lock ticket (type 3) as unlocked when the text of an unlock ticket (type 4)
	 * names its ticket number, and all others as not unlocked.
	 */
	public void setEntsperrtStatus() {
		for (TicketItem sperre : this) {
			boolean entsperrt = false;
			// Blank ticket numbers are skipped, because every text contains the empty string and
			// any unlock ticket would match.
			if (sperre.getTyp() == 3 && !sperre.getNummer().trim().equals("")) {
				for (TicketItem entsperren : this) {
					if (entsperren != sperre && entsperren.getTyp() == 4
							&& entsperren.getBezeichnung().contains(sperre.getNummer().trim())) {
						entsperrt = true;
						break;
					}
				}
			}
			// The flag is set on every ticket on each call, so a lock ticket whose unlock ticket
			// is gone is set back to false.
			sperre.setEntsperrt(entsperrt);
		}
	}

	/**
	 * The withdrawal tickets (type 8) that take out what is left of each ticket number: per number
	 * the la of the goods tickets (type 1) plus the (negative) la of the withdrawal tickets already
	 * there; a number with a rest that counts as non-zero gives a copy of its first goods ticket
	 * with id 0, type 8 and the rest as negative la.
	 */
	public TicketListe getMinusWarenTickets() {
		// LinkedHashMap keeps the order in which numbers first appear, so the result follows the
		// order of the list.
		Map<String, TicketItem> erste = new LinkedHashMap<String, TicketItem>();
		Map<String, Double> rest = new LinkedHashMap<String, Double>();
		for (TicketItem ti : this) {
			if (ti.getTyp() == 1) {
				if (!erste.containsKey(ti.getNummer())) {
					erste.put(ti.getNummer(), ti);
				}
				// Example: goods tickets of 100 and 50 la plus a withdrawal of -30 la leave 120.
				// This gives one new withdrawal ticket with -120 la.
				rest.put(ti.getNummer(), rest.getOrDefault(ti.getNummer(), 0.0) + ti.getLa());
			}
		}
		for (TicketItem ti : this) {
			// Withdrawals for a number that has no goods ticket are ignored.
			if (ti.getTyp() == 8 && rest.containsKey(ti.getNummer())) {
				rest.put(ti.getNummer(), rest.get(ti.getNummer()) + ti.getLa());
			}
		}
		TicketListe result = new TicketListe(rz);
		for (Map.Entry<String, TicketItem> e : erste.entrySet()) {
			// Every number in erste also has a rest, since both maps are filled in the same
			// branch.
			double r = rest.get(e.getKey());
			// isZero lets a rest that is only a rounding residue count as nothing left.
			if (!rz.isZero(r)) {
				TicketItem minus = e.getValue().clones();
				minus.setId(0);
				minus.setTyp(8);
				// Negating the rest brings the sum for that number to zero once the new ticket is
				// added.
				minus.setLa(-r);
				// The copied shares belong to the goods ticket, not to the new withdrawal, so they
				// are reset.
				minus.setPercentage(0);
				minus.setNegativePercentage(0);
				result.add(minus);
			}
		}
		return result;
	}
}
