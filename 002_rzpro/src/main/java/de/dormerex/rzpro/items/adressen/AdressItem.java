/*
 * Holds one address record: contact fields, two user fields, two kdnummer fields, a comment,
 * creation and change dates, and a type code. The type code decides which markers toString and
 * toHTMLString append. 1 adds the adressausgabe.label_kundeKurz marker, 2 adds the
 * adressausgabe.label_lieferantKurz marker, 3 adds both, and any other value adds none. The plain
 * text version reads its markers from the locale through the RzPro reference. The HTML version
 * writes fixed coloured K and L badges instead.
 */
package de.dormerex.rzpro.items.adressen;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdressItem {

	RzPro rz;

	int id, typ;

	String firma, nachname, vorname, strasse, plz, ort, fon, mobil, fax, mail,
			comment, user_1, user_2, kdnummer_1, kdnummer_2;

	Date erstellt, geaendert;

	/**
	 * Sets nothing, so rz and all text and date fields stay null. toString then works only while
	 * typ is not 1, 2 or 3.
	 */
	public AdressItem() {

	}

	/**
	 * Watch the parameter order: vorname comes before nachname, the two kddnummer arguments fill
	 * kdnummer_1 and kdnummer_2, and typ comes last.
	 */
	public AdressItem(RzPro rz, int id, String firma, String vorname,
			String nachname, String strasse, String plz, String ort,
			String fon, String mobil, String fax, String mail, Date erstellt,
			Date geaendert, String user1, String user2, String kddnummer1,
			String kddnummer2, String comment, int typ) {
		this.rz = rz;
		this.id = id;
		this.firma = firma;
		this.nachname = nachname;
		this.vorname = vorname;
		this.strasse = strasse;
		this.plz = plz;
		this.ort = ort;
		this.fon = fon;
		this.mobil = mobil;
		this.fax = fax;
		this.mail = mail;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user1;
		this.user_2 = user2;
		this.kdnummer_1 = kddnummer1;
		this.kdnummer_2 = kddnummer2;
		this.comment = comment;
		this.typ = typ;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public void setNachname(String name) {
		this.nachname = name;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public void setPLZ(String plz) {
		this.plz = plz;
	}

	public void setOrt(String ort) {
		this.ort = ort;
	}

	public void setFon(String fon) {
		this.fon = fon;
	}

	public void setMobil(String mobil) {
		this.mobil = mobil;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setErstellt(Date datum) {
		this.erstellt = datum;
	}

	public void setGeaendert(Date datum) {
		this.geaendert = datum;
	}

	public void setUser1(String v) {
		this.user_1 = v;
	}

	public void setUser2(String v) {
		this.user_2 = v;
	}

	public void setKdnummer1(String v) {
		this.kdnummer_1 = v;
	}

	public void setKdnummer2(String v) {
		this.kdnummer_2 = v;
	}

	public void setComment(String v) {
		this.comment = v;
	}

	public int getID() {
		return this.id;
	}

	public String getFirma() {
		return this.firma;
	}

	public String getVorname() {
		return this.vorname;
	}

	public String getNachname() {
		return this.nachname;
	}

	public String getStrasse() {
		return this.strasse;
	}

	public String getPLZ() {
		return this.plz;
	}

	public String getOrt() {
		return this.ort;
	}

	public String getFon() {
		return this.fon;
	}

	public String getMobil() {
		return this.mobil;
	}

	public String getFax() {
		return this.fax;
	}

	public String getMail() {
		return this.mail;
	}

	public Date getErstellt() {
		return this.erstellt;
	}

	public Date getGeaendert() {
		return this.geaendert;
	}

	public String getUser1() {
		return this.user_1;
	}

	public String getUser2() {
		return this.user_2;
	}

	public String getKdnummer1() {
		return this.kdnummer_1;
	}

	public String getKdnummer2() {
		return this.kdnummer_2;
	}

	public String getComment() {
		return this.comment;
	}

	@Override
	public String toString() {
		// Null fields appear as the text "null" through concatenation, so firma "A" with a null
		// ort gives "A, null (...)".
		String comment = this.getFirma() + ", " + this.getOrt() + " ("
				+ this.getVorname() + " " + this.getNachname() + ")";
		// typ 3 passes both checks. For example, firma "A", ort "B", vorname "C", nachname "D"
		// becomes "A, B (C D)" followed by both locale markers, each separated by three spaces.
		if (typ == 3 || typ == 1) {
			comment = comment + "   "
					+ rz.getLocale().getString("adressausgabe.label_kundeKurz");
		}
		if (typ == 3 || typ == 2) {
			comment = comment
					+ "   "
					+ rz.getLocale().getString(
							"adressausgabe.label_lieferantKurz");
		}
		return comment;
	}

	public String toHTMLString() {
		String comment = "<html>" + this.getFirma() + ", " + this.getOrt()
				+ " (" + this.getVorname() + " " + this.getNachname() + ")";
		// Same typ rule as toString, but each marker is an inline-styled span padded with
		// non-breaking spaces.
		if (typ == 3 || typ == 1) {
			comment = comment
					+ "&nbsp;<span style=\"background-color:ffaa00; \">&nbsp;K&nbsp;</span>";
		}
		if (typ == 3 || typ == 2) {
			comment = comment
					+ "&nbsp;<span style=\"background-color:#00aaff; \">&nbsp;L&nbsp;</span>";
		}
		return comment + "</html>";
	}

	public String getGeaendertToString() {
		// Builds a new formatter in the default locale on each call. It gives the full weekday and
		// month names plus a trailing space, and a null geaendert makes format throw.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return sdf.format(this.geaendert);
	}

	public String getErstelltToString() {
		// Same pattern and null rule as getGeaendertToString, applied to erstellt.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return sdf.format(this.erstellt);
	}

	public int getTyp() {
		return this.typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}
}
