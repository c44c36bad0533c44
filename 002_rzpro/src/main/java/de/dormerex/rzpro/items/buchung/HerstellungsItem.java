package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One production (row of the table herstellungen): recipe, name, date, lot number, whether it is
 * done, the shrinkage rate and the end amounts, and from its Zugang booking the tank and whether a
 * retained sample (R-Probe) is required. The constructor takes the whole row as DBBuchung reads it;
 * the amounts used, the user, the stock, the sample and the rest flag are not kept.
 */
public class HerstellungsItem {

	int id;
	int rezeptur;
	String bezeichnung;
	Date datum;
	String losnummer;
	boolean erledigt;
	double schwundsatz;
	double endmenge_liter;
	double endmenge_kg;
	double endmenge_la;
	String tank;
	boolean rProbe;
	String bemerkungen;

	public HerstellungsItem(RzPro rz, int id, int rezeptur, String bezeichnung, Date datum, String losnummer,
			boolean erledigt, boolean uebernommen, double liter, double kg, double la, double schwundsatz,
			double endmenge_liter, double endmenge_kg, double endmenge_la, String user, int lager,
			String lager_hg, String lager_vg, String tank, String probe_losnummer, int probe_id, boolean rProbe,
			boolean rest) {
		// rz, uebernommen, lager_hg and lager_vg are dropped as well.
		this.id = id;
		this.rezeptur = rezeptur;
		this.bezeichnung = bezeichnung;
		this.datum = datum;
		this.losnummer = losnummer;
		this.erledigt = erledigt;
		this.schwundsatz = schwundsatz;
		this.endmenge_liter = endmenge_liter;
		this.endmenge_kg = endmenge_kg;
		this.endmenge_la = endmenge_la;
		// A null tank becomes "", so getTank never returns null. bezeichnung and losnummer are
		// kept as given.
		this.tank = tank == null ? "" : tank;
		this.rProbe = rProbe;
		// setBemerkungen stores whatever it is given, including null.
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
