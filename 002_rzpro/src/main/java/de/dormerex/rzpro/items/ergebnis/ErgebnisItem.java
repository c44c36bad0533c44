package de.dormerex.rzpro.items.ergebnis;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One recipe in the result list of a query: id, type and name (bezeichnung), liter weight, acid,
 * change date, the raw keyword and address strings ("<id><id>..."), stock values (suggested,
 * current, warning level) with their unit, whether an order is open (bestellt), strength, article
 * number, specification, temperature range, whether an open job exists (auftrag) and is in
 * progress (inarbeit), the conformity flag with date and comment, and the dates of the last
 * outgoing (abgang) and incoming (zugang) booking, which DBBuchung fills in later.
 */
public class ErgebnisItem {

	RzPro rz;
	int id;
	int typ;
	String bezeichnung;
	double litergewicht;
	double acid;
	Date geaendert;
	String stichworte;
	String adressen;
	double vorschlagsbestand;
	double bestand;
	double meldebestand;
	boolean bestellt;
	int bestandseinheit;
	double staerke;
	String artikelnummer;
	String spezifikation;
	int tempVon;
	int tempBis;
	boolean auftrag;
	boolean inarbeit;
	boolean konform;
	Date konformDatum;
	String konformComment;
	Date abgang;
	Date zugang;

	/**
	 * The order of the arguments follows DBErgebnis: rz, id, typ, name, litergewicht, acid,
	 * geaendert, stichworte, adressen, vorschlagsbestand, bestand, meldebestand, order open,
	 * bestandseinheit, staerke, artikelnummer, spezifikation, tempvon, tempbis, job open, job in
	 * progress, konform, konformDatum (may be null), konformComment.
	 */
	public ErgebnisItem(RzPro rz, int id, int typ, String bezeichnung, double litergewicht,
			double acid, Date geaendert, String stichworte, String adressen,
			double vorschlagsbestand, double bestand, double meldebestand, boolean bestellt,
			int bestandseinheit, double staerke, String artikelnummer, String spezifikation,
			int tempVon, int tempBis, boolean auftrag, boolean inarbeit, boolean konform,
			Date konformDatum, String konformComment) {
		this.rz = rz;
		this.id = id;
		this.typ = typ;
		this.bezeichnung = bezeichnung;
		this.litergewicht = litergewicht;
		this.acid = acid;
		this.geaendert = geaendert;
		this.stichworte = stichworte;
		this.adressen = adressen;
		this.vorschlagsbestand = vorschlagsbestand;
		this.bestand = bestand;
		this.meldebestand = meldebestand;
		this.bestellt = bestellt;
		this.bestandseinheit = bestandseinheit;
		this.staerke = staerke;
		this.artikelnummer = artikelnummer;
		this.spezifikation = spezifikation;
		this.tempVon = tempVon;
		this.tempBis = tempBis;
		this.auftrag = auftrag;
		this.inarbeit = inarbeit;
		this.konform = konform;
		this.konformDatum = konformDatum;
		this.konformComment = konformComment;
	}

	public int getID() {
		return id;
	}

	public int getTyp() {
		return typ;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getArtikelnummer() {
		return artikelnummer;
	}

	public String getSpezifikation() {
		return spezifikation;
	}

	public int getTempVon() {
		return tempVon;
	}

	public int getTempBis() {
		return tempBis;
	}

	public void setAbgang(Date abgang) {
		this.abgang = abgang;
	}

	public void setZugang(Date zugang) {
		this.zugang = zugang;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
}
