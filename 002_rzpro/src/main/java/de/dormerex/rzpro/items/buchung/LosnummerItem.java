package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * The part of one lot (a Zugang booking with a rest) that an Abgang takes: the id of the Zugang
 * booking, its recipe, lot number and comment, the strength, the litres, kg and la
 * taken, the name, the production the lot came from and its best-before date (mhd, milliseconds).
 */
public class LosnummerItem {

	RzPro rz;
	int zugangsBuchung;
	int rezeptur;
	String losnummer;
	String comment;
	double staerke;
	double liter;
	double kg;
	double la;
	String bezeichnung;
	int herstellung;
	long mhd;

	public LosnummerItem(RzPro rz, int zugangsBuchung, Date datum, int rezeptur, String losnummer, String comment,
			int lager, double staerke, double liter, double kg, double la, String bezeichnung, int herstellung,
			long mhd) {
		// datum and lager are not kept.
		this.rz = rz;
		this.zugangsBuchung = zugangsBuchung;
		this.rezeptur = rezeptur;
		this.losnummer = losnummer == null ? "" : losnummer;
		this.comment = comment == null ? "" : comment;
		this.staerke = staerke;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
		// Unlike losnummer and comment, bezeichnung is not turned from null into "".
		this.bezeichnung = bezeichnung;
		this.herstellung = herstellung;
		this.mhd = mhd;
	}

	/**
	 * A lot is released unless it comes from a production that requires a retained sample
	 * (R-Probe) and no sample with its lot number exists yet.
	 */
	public boolean freigabe() {
		// herstellung 0 means the lot is not from a production, so it is released without a
		// database query. Each call queries again; nothing is cached.
		if (herstellung != 0 && rz.getDatabase().getBuchungen().isRProbe(herstellung)) {
			// Released only when isRProbeVorhanden returns a value above 0.
			return rz.getDatabase().getBuchungen().isRProbeVorhanden(losnummer) > 0;
		}
		return true;
	}

	public int getZugangsBuchung() {
		return zugangsBuchung;
	}

	public int getRezeptur() {
		return rezeptur;
	}

	public String getLosnummer() {
		return losnummer;
	}

	public String getComment() {
		return comment;
	}

	public double getStaerke() {
		return staerke;
	}

	public double getLiter() {
		return liter;
	}

	public double getKg() {
		return kg;
	}

	public double getLa() {
		return la;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public long getMhd() {
		return mhd;
	}
}
