/*
 * Loads one mixture's header and transactions from the database and derives ticket views, shares,
 * strength and release state from the tickets inside those transactions. Most queries first
 * flatten every transaction's tickets through getAllTickets and then filter by ticket type: la is
 * summed only over types 1 and 8, types 2 to 6 feed the pumping list, and types 1 and 3 to 6 feed
 * the release counters. Percentages are written onto the loaded ticket objects in the constructor
 * and in reload, so they reflect the transaction list as it was at that moment.
 */
package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MischungsItem
{
	RzPro rz;
	int mischung;
	Transaktionsliste transaktionen;
	MischungsHeaderItem header;
	SimpleDateFormat df;
	/**
	 * Mixture 0 gets a blank header and any other number gets a header read from the database;
	 * transactions are read for the number in both cases.
	 */
	public MischungsItem(RzPro rz, int mischung)
	{
		super();
		this.rz = rz;
		this.mischung = mischung;
		df = new SimpleDateFormat("dd.MM.yyyy H:mm");
		if (mischung == 0)
			header = new MischungsHeaderItem(rz);
		else
			header = rz.getDatabase().getMischungen().getMischungHeader(mischung);
		transaktionen = rz.getDatabase().getMischungen().getTransaktionen(mischung);
		setPercentages();
	}

	/**
	 * Only a nonzero mixture is reread; mixture 0 keeps its current transactions.
	 */
	public void reload()
	{
		if (mischung != 0)
		{
			transaktionen = rz.getDatabase().getMischungen().getTransaktionen(mischung);
			setPercentages();
		}
	}
	private void getTickets()
	{
	}
	/**
	 * Each type-1 ticket's share is the la of all tickets with its number over the total la of
	 * types 1 and 8, e.g. single tickets of 60 and 40 give 60 and 40 percent.
	 */
	private void setPercentages()
	{
		double summe = 0;
		TicketListe tickets = getAllTickets();
		for(TicketItem ti : tickets)
			if (ti.getTyp() == 1 || ti.getTyp() == 8)
				summe += ti.getLa();

		for(TicketItem ti : tickets)
		{
			if (ti.getTyp() == 1)
			{
				try
				{
					double menge = getTicketMenge(tickets, ti.getNummer());
					// A total that rz.isZero treats as zero sets the share to 0 instead of
					// dividing; an exception leaves that ticket's share unchanged.
					if (!rz.isZero(summe))
					{
						double prozent = menge * 100 / summe;
						ti.setPercentage(prozent);
					}
					else
						ti.setPercentage(0);
				}
				catch (Exception ex)
				{}
			}
		}
		setNegativePercentage(tickets);
	}
	private double getTicketMenge(TicketListe tickets, String nummer)
	{
		double result = 0;
		for(TicketItem ti : tickets)
		{
			if (ti.getNummer().equals(nummer))
				result += ti.getLa();
		}
		return result;
	}

	/**
	 * Type-8 shares are taken against the absolute value of their summed la, e.g. -30 and -10 give
	 * 75 and 25 percent.
	 */
	private void setNegativePercentage(TicketListe tickets)
	{
		double summe = 0;
		for (TicketItem ti : tickets)
			if (ti.getTyp() == 8)
				summe += ti.getLa();
		summe = Math.abs(summe);
		for (TicketItem ti : tickets)
		{
			if (ti.getTyp() == 8)
			{
				double menge = Math.abs(ti.getLa());
				if (!rz.isZero(summe))
				{
					double prozent = menge * 100 / summe;
					ti.setNegativePercentage(prozent);
				}
				else
					ti.setNegativePercentage(0);
			}
		}
	}
	/**
	 * Returns ti's la as a percentage of the summed type-1 la in ml, or 0 when that sum counts as
	 * zero.
	 */
	public double getNegativeTicket(TicketListe ml, TicketItem ti)
	{
		double negativePercent = 0;
		double mlSumme = 0;
		for (TicketItem item : ml)
		{
			if (item.getTyp() == 1)
				mlSumme += item.getLa();
		}
		if (!rz.isZero(mlSumme))
		{
			negativePercent = ti.getLa() * 100 / mlSumme;
		}
		return negativePercent;
	}
	/**
	 * The copy is built as mixture 0, its transactions loaded for 0 are then cleared, and it takes
	 * a cloned header with its id set to 0.
	 */
	public MischungsItem clones()
	{
		MischungsItem mi = new MischungsItem(rz, 0);
		mi.setHeader(header.clones());
		mi.clearTransaktionsliste();
		mi.getHeader().setId(0);
		return mi;
	}
	public String getErstelltToString()
	{
		return df.format(header.getErstellt());
	}
	public String getGeaendertToString()
	{
		return df.format(header.getGeaendert());
	}
	public String getAbgeschlossenToString()
	{
		return df.format(header.getAbgeschlossen());
	}
	public void clearTransaktionsliste()
	{
		transaktionen.clear();
	}
	public Transaktionsliste getTransaktionen()
	{
		return transaktionen;
	}
	public MischungsHeaderItem getHeader()
	{
		return header;
	}
	/**
	 * Keeps the first type-1 ticket for each trimmed number, in transaction order.
	 */
	public TicketListe getWarenTickets()
	{
		TicketListe result = new TicketListe(rz);
		for (TransaktionsItem ti : transaktionen)
		{
			for (TicketItem tm : ti.getTickets())
				if (tm.getTyp() == 1 && !isInList(result, tm.getNummer()))
					result.add(tm);
		}
		result.setEntsperrtStatus();
		return result;
	}

	public boolean isInList(TicketListe list, String nummer)
	{
		boolean result = false;

		for (TicketItem item : list)
		{
			if (item.getNummer().trim().equals(nummer.trim()))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Flattens the tickets of every transaction in order, keeping duplicates, and then runs
	 * setEntsperrtStatus on the result.
	 */
	public TicketListe getAllTickets()
	{
		TicketListe result = new TicketListe(rz);
		for (TransaktionsItem ti : transaktionen)
		{
			for (TicketItem tm : ti.getTickets())
				result.add(tm);
		}
		result.setEntsperrtStatus();
		return result;
	}
	public boolean hasWarenTickets()
	{
		boolean result = false;
		TicketListe tl = getAllTickets();
		for (TicketItem ti : tl)
		{
			if (ti.getTyp() == 1 || ti.getTyp() == 8)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies the first ticket of types 2 to 6 for each exact number, without the trimming that
	 * isInList applies, and stamps each copy with the server time and the current database user;
	 * the loaded tickets stay untouched.
	 */
	public TicketListe getUmpumpTicketListe()
	{
		Date ts = rz.getDatabase().getServerTimestamp();
		TicketListe result = new TicketListe(rz);
		TicketListe tl = getAllTickets();
		HashMap<String, TicketItem> nr = new HashMap<String, TicketItem>();
		for (TicketItem ti : tl)
		{
			if (ti.getTyp() == 4 || ti.getTyp() == 5 || ti.getTyp() == 6 || ti.getTyp() == 3 || ti.getTyp() == 2)
			{
				if (!nr.containsKey(ti.getNummer()))
				{
					TicketItem tim = ti.clones();
					nr.put(ti.getNummer(), ti);
					tim.setGeaendert(ts);
					tim.setGeaendert_user(rz.getDatabase().dbGetUser());
					result.add(tim);
				}
			}
		}
		return result;
	}
	public TicketListe getAbschlussTicketListe()
	{
		TicketListe tm = getAllTickets();
		TicketListe result = tm.getMinusWarenTickets();
		return result;
	}
	/**
	 * Builds its own flattened list, without setEntsperrtStatus, and feeds each ticket type into
	 * the matching counter.
	 */
	public MischungsFreigabeItem getFreigabeItem()
	{
		MischungsFreigabeItem result = new MischungsFreigabeItem();
		TicketListe tickets = new TicketListe(rz);
		for (TransaktionsItem ti : transaktionen)
		{
			for (TicketItem tm : ti.getTickets())
				tickets.add(tm);
		}
		for (TicketItem tm : tickets)
		{
			switch (tm.getTyp())
			{
				case 3:
					result.addSperre();
					break;
				case 4:
					// An unlock counts the lock tickets whose number appears in its text: none or
					// one adds 1, and two add 2 (anzahl 3 minus 1).
					int anzahl = 1;
					for (TicketItem tmc : tickets)
						if (tmc != tm && tmc.getTyp() == 3 && tm.getBezeichnung().contains(tmc.getNummer()))
							anzahl++;
					result.addEntsperren(anzahl>1?anzahl-1:anzahl);
					break;
				case 5:
					result.addFreigabe();
					break;
				case 6:
					result.addFreigaben_aufgehoben();
					break;
				case 1:
					result.addWarenticket();
					break;
			}
		}
		return result;
	}

	/**
	 * Sums la over types 1 and 8 and snaps any result that rz.isZero accepts to exactly 0.
	 */
	public double getLA()
	{
		double result = 0;
		TicketListe tl = getAllTickets();
		for (TicketItem ti : tl)
			if (ti.getTyp() == 1 || ti.getTyp() == 8)
				result += ti.getLa();
		if (rz.isZero(result))
			result = 0;
		return result;
	}
	/**
	 * Returns total la over the sum of la/strength, e.g. 50 at 40 and 50 at 60 give 10000/208.33,
	 * about 48.
	 */
	public double getProzentVol()
	{
		double prozent = 0;
		double volume = 0;
		double sum = 0;
		TicketListe tl = getAllTickets();
		for (TicketItem ti : tl)
		{
			if (ti.getTyp() == 1 || ti.getTyp() == 8)
			{
				try
				{
					volume += ti.getLa();
					sum += ti.getLa()/ti.getStaerke()*100;
				}
				catch (Exception ex)	{}
			}
		}
		prozent = sum != 0 ? volume * 100 / sum : 0;
		return prozent;
	}

	public void setHeader(MischungsHeaderItem header)
	{
		this.header = header;
	}
	/**
	 * Lists the source ids of transactions that flow into this mixture from another one; several
	 * such transactions from one source repeat its id.
	 */
	public ArrayList<Integer> getPredecessorListe()
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (TransaktionsItem ti : getTransaktionen())
		{
			if (ti.getMischung_source() != this.getHeader().getId() && ti.getMischung_dest() == this.getHeader().getId())
				result.add(ti.getMischung_source());
		}
		return result;
	}
	/**
	 * Works like getPredecessorListe, but for transactions that leave this mixture.
	 */
	public ArrayList<Integer> getSucessorListe()
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (TransaktionsItem ti : getTransaktionen())
		{
			if (ti.getMischung_source() == this.getHeader().getId() && ti.getMischung_dest() != this.getHeader().getId())
				result.add(ti.getMischung_dest());
		}
		return result;
	}
	public boolean isPredecessor(MischungsItem mi)
	{
		boolean result = false;
		ArrayList<Integer> pr = getPredecessorListe();
		for (Integer pre : pr)
		{
			// Comparing Integer with int unboxes, so the ids are compared by value.
			if (pre == mi.getHeader().getId())
			{
				result = true;
				break;
			}
		}
		return result;
	}
	@Override
	public String toString()
	{
		// Renders as id, colon, name.
		String result = String.valueOf(header.getId()) + ": " + header.getBezeichnung();
		return result;
	}
}
