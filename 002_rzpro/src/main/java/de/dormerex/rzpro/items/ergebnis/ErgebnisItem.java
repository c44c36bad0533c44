package de.dormerex.rzpro.items.ergebnis;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One recipe in the result list of a query: id, type and name (bezeichnung), article number,
 * specification, temperature range, and the dates of the last outgoing (abgang) and incoming
 * (zugang) booking, which DBBuchung fills in later. The constructor takes the whole row as
 * DBErgebnis reads it; its other values are not kept.
 */
public class ErgebnisItem {

	int id;
	int typ;
	String bezeichnung;
	String artikelnummer;
	String spezifikation;
	int tempVon;
	int tempBis;
	/**
	 * Both stay null until setAbgang and setZugang are called, which DBBuchung does after the
	 * query.
	 */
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
		// Only id, type, name, article number, specification and temperature range are kept.
		// litergewicht through konformComment are read but dropped.
		this.id = id;
		this.typ = typ;
		this.bezeichnung = bezeichnung;
		this.artikelnummer = artikelnummer;
		this.spezifikation = spezifikation;
		this.tempVon = tempVon;
		this.tempBis = tempBis;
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
