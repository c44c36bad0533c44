/*
 * Holds a note with title, text, address and keyword lists, creation and change dates and two user
 * names, all set in the constructor and changed through plain setters. setAdressListe and
 * setStichwortListe store into adressen and stichworte, the same fields that getAdressListe and
 * getStichwortListe return. getErstelltToString and getGeaendertToString build a new
 * SimpleDateFormat on each call, so their text follows the default locale.
 */
package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotizItem {
	int					id;
	String			titel;
	String			comment;
	StichwortListe	adressen;
	StichwortListe	stichworte;
	Date				erstellt;
	Date				geaendert;
	String			user_1;
	String			user_2;
	StichwortListe	adressListe;
	StichwortListe	stichwortListe;

	public NotizItem(int id, String titel, String comment, StichwortListe adressen, StichwortListe stichworte, Date erstellt,
		Date geaendert, String user_1, String user_2) {
		this.id = id;
		this.titel = titel;
		this.comment = comment;
		this.adressen = adressen;
		this.stichworte = stichworte;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1;
		this.user_2 = user_2;
	}

	public StichwortListe getStichwortListe() {
		return stichworte;
	}

	public StichwortListe getAdressListe() {
		return adressen;
	}

	public int getID() {
		return id;
	}

	public String getTitel() {
		return titel;
	}

	public String getComment() {
		return comment;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public String getErstelltToString() {
		DateFormat formatter;
		// Full weekday and month names with a trailing space; a null date throws.
		formatter = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return formatter.format(erstellt);
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public String getGeaendertToString() {
		DateFormat formatter;
		formatter = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return formatter.format(geaendert);
	}

	public String getUser1() {
		return user_1;
	}

	public String getUser2() {
		return user_2;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setAdressListe(StichwortListe adressListe) {
		this.adressen = adressListe;
	}

	public void setStichwortListe(StichwortListe stichwortListe) {
		this.stichworte = stichwortListe;
	}

	public void setErstellt(Date erstellt) {
		this.erstellt = erstellt;
	}

	public void setGeaendert(Date geaendert) {
		this.geaendert = geaendert;
	}

	public void setUser_1(String user_1) {
		this.user_1 = user_1;
	}

	public void setUser_2(String user_2) {
		this.user_2 = user_2;
	}
}
