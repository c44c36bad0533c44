package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

/**
 * One slice of the mixture pie chart (MischungChartPanel): the first ticket of a ticket number,
 * its share in percent and the name of the mixture; addValue adds the share and the lot of each
 * further ticket with the same number. The remainder slice has no ticket (ti == null).
 */
public class MischungChartItem {

	TicketItem ti;
	double value;
	String txtMischung;
	ArrayList<String> losnummern;
	ArrayList<String> bezeichnungen;

	public MischungChartItem(RzPro rz, TicketItem ti, double value, String txtMischung) {
		this.ti = ti;
		this.value = value;
		// A null mixture name becomes "", so getTxtMischung never returns null.
		this.txtMischung = txtMischung == null ? "" : txtMischung;
		this.losnummern = new ArrayList<String>();
		this.bezeichnungen = new ArrayList<String>();
		// The remainder slice starts with both lists empty, so its lot number and name are "".
		if (ti != null) {
			addText(ti.getLosnummer_original(), ti.getBezeichnung());
		}
	}

	/**
	 * Both texts are trimmed. Null or blank texts are skipped, and a text already listed is not
	 * added again, so each list keeps first-seen order without duplicates.
	 */
	private void addText(String losnummer, String bezeichnung) {
		if (losnummer != null && !losnummer.trim().equals("") && !losnummern.contains(losnummer.trim())) {
			losnummern.add(losnummer.trim());
		}
		if (bezeichnung != null && !bezeichnung.trim().equals("") && !bezeichnungen.contains(bezeichnung.trim())) {
			bezeichnungen.add(bezeichnung.trim());
		}
	}

	/**
	 * Adds the share of another ticket with the same number; its lot number and name are listed
	 * once each.
	 */
	public void addValue(double value, String losnummer, String bezeichnung) {
		// The shares add up, e.g. 12.5 and then 7.5 give a slice of 20.
		this.value += value;
		addText(losnummer, bezeichnung);
	}

	public TicketItem getTi() {
		return ti;
	}

	public double getValue() {
		return value;
	}

	public String getTxtMischung() {
		return txtMischung;
	}

	/**
	 * Names of the tickets, joined with ", "; "" for the remainder slice.
	 */
	public String getBezeichnung() {
		return String.join(", ", bezeichnungen);
	}

	/**
	 * Lot numbers of the tickets, joined with ", "; "" when there are none.
	 */
	public String getLosnummer() {
		return String.join(", ", losnummern);
	}

	/**
	 * Creation time of the ticket ("dd.MM.yyyy H:mm"); "" for the remainder slice.
	 */
	public String getErstellt() {
		return ti == null ? "" : ti.getErstelltToString2();
	}
}
