package de.dormerex.rzpro.items.mischungen;

import java.util.ArrayList;
import java.util.List;

/**
 * One transaction (row of the table transaktionen): moves the tickets it holds from the mixture
 * mischung_source into mischung_dest; both are the same mixture for tickets booked within it.
 */
public class TransaktionsItem {

	int id;
	int mischung_source;
	int mischung_dest;
	List<TicketItem> tickets;

	public TransaktionsItem(int id, int mischung_source, int mischung_dest) {
		this.id = id;
		this.mischung_source = mischung_source;
		this.mischung_dest = mischung_dest;
		this.tickets = new ArrayList<TicketItem>();
	}

	public int getId() {
		return id;
	}

	public int getMischung_source() {
		return mischung_source;
	}

	public int getMischung_dest() {
		return mischung_dest;
	}

	/**
	 * Returns the held list itself, not a copy, so tickets added through it belong to this
	 * transaction.
	 */
	public List<TicketItem> getTickets() {
		return tickets;
	}
}
