package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.util.Date;

/**
 * Eine Änderung an einer Rezeptur (Tabelle changes): geändertes Feld (bezeichnung), alter und
 * neuer Wert, Zeitpunkt, Benutzer, Name und Stichworte der Rezeptur und ob die Änderung relevant
 * ist (nach der ersten Buchung der Rezeptur gemacht).
 */
public class ChangesItem {

	String bezeichnung;
	String alt;
	String neu;
	Date erstellt;
	String user;
	String rezeptur;
	StichwortListe stichworte;
	boolean relevant;

	public ChangesItem(RzPro rz, int id, int rezepturID, String bezeichnung, String alt, String neu, Date erstellt,
			String user, String rezeptur, StichwortListe stichworte, boolean relevant) {
		// rz, id and rezepturID are not stored, so getRezeptur returns the recipe name and never
		// an id.
		this.bezeichnung = bezeichnung;
		this.alt = alt;
		this.neu = neu;
		this.erstellt = erstellt;
		this.user = user;
		this.rezeptur = rezeptur;
		// The list is stored as given, not copied, and may be null.
		this.stichworte = stichworte;
		this.relevant = relevant;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getAlt() {
		return alt;
	}

	public String getNeu() {
		return neu;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public String getUser() {
		return user;
	}

	/**
	 * @return der Name der Rezeptur
	 */
	public String getRezeptur() {
		return rezeptur;
	}

	public StichwortListe getStichworte() {
		return stichworte;
	}

	public boolean isRelevant() {
		return relevant;
	}
}
