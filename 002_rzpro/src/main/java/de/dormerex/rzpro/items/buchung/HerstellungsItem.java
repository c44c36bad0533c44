package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One production (row of the table herstellungen): recipe, name, date, lot number, whether it is
 * done and taken over, the amounts used (liter, kg, la), the shrinkage rate and the end amounts,
 * the user, and from its Zugang booking the stock with its colours, the tank, the sample (lot
 * number and id), whether a retained sample (R-Probe) is required and whether a rest is left.
 */
public class HerstellungsItem {

	RzPro rz;
	int id;
	int rezeptur;
	String bezeichnung;
	Date datum;
	String losnummer;
	boolean erledigt;
	boolean uebernommen;
	double liter;
	double kg;
	double la;
	double schwundsatz;
	double endmenge_liter;
	double endmenge_kg;
	double endmenge_la;
	String user;
	int lager;
	String lager_hg;
	String lager_vg;
	String tank;
	String probe_losnummer;
	int probe_id;
	boolean rProbe;
	boolean rest;
	String bemerkungen;

	public HerstellungsItem(RzPro rz, int id, int rezeptur, String bezeichnung, Date datum, String losnummer,
			boolean erledigt, boolean uebernommen, double liter, double kg, double la, double schwundsatz,
			double endmenge_liter, double endmenge_kg, double endmenge_la, String user, int lager,
			String lager_hg, String lager_vg, String tank, String probe_losnummer, int probe_id, boolean rProbe,
			boolean rest) {
		this.rz = rz;
		this.id = id;
		this.rezeptur = rezeptur;
		this.bezeichnung = bezeichnung;
		this.datum = datum;
		this.losnummer = losnummer;
		this.erledigt = erledigt;
		this.uebernommen = uebernommen;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
		this.schwundsatz = schwundsatz;
		this.endmenge_liter = endmenge_liter;
		this.endmenge_kg = endmenge_kg;
		this.endmenge_la = endmenge_la;
		this.user = user;
		this.lager = lager;
		this.lager_hg = lager_hg;
		this.lager_vg = lager_vg;
		this.tank = tank == null ? "" : tank;
		this.probe_losnummer = probe_losnummer;
		this.probe_id = probe_id;
		this.rProbe = rProbe;
		this.rest = rest;
		this.bemerkungen = "";
	}

	public int getId() {
		return id;
	}

	public int getRezeptur() {
		return rezeptur;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public Date getDatum() {
		return datum;
	}

	public String getLosnummer() {
		return losnummer;
	}

	public boolean isErledigt() {
		return erledigt;
	}

	public void setErledigt(boolean erledigt) {
		this.erledigt = erledigt;
	}

	public double getSchwundsatz() {
		return schwundsatz;
	}

	public double getEndmenge_liter() {
		return endmenge_liter;
	}

	public double getEndmenge_kg() {
		return endmenge_kg;
	}

	public double getEndmenge_la() {
		return endmenge_la;
	}

	public String getTank() {
		return tank;
	}

	/**
	 * True when the production requires a retained sample (herstellungen.r_probe).
	 */
	public boolean isRProbe() {
		return rProbe;
	}

	/**
	 * Remarks (the comment of the Zugang booking as edited in the ErledigenDialog); "" until set.
	 */
	public String getBemerkungen() {
		return bemerkungen;
	}

	public void setBemerkungen(String bemerkungen) {
		this.bemerkungen = bemerkungen;
	}

	/**
	 * Losnummer und Bezeichnung, wie das Herstellungsfenster sie listet
	 */
	@Override
	public String toString() {
		return losnummer + " " + bezeichnung;
	}
}
