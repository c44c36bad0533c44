package de.dormerex.rzpro.items.bestellung;

import de.dormerex.rzpro.RzPro;

import java.util.Calendar;
import java.util.Date;

/**
 * One order (table bestellung) of an article (rezeptur) from an address: ordered quantity (menge)
 * and what is still outstanding (rest) in unit einheit, lot number, dates and users, the committed
 * delivery date (liefertermin with its flag) and whether it was actually ordered (bestellt, by
 * bestellt_user).
 */
public class BestellungsItem {

	int id;
	int rezeptur;
	int adresse;
	String bezeichnung;
	String artikelnummer;
	String firma;
	int einheit;
	double menge;
	double rest;
	String comment;
	String losnummer;
	Date erstellt;
	Date geaendert;
	Date erledigt_datum;
	String user_1;
	boolean liefertermin;
	Calendar liefertermin_datum;
	boolean bestellt;
	String bestellt_user;

	/**
	 * The order of the arguments follows the columns read in DBBestellung.getBestellung.
	 */
	public BestellungsItem(RzPro rz, int id, int rezeptur, int adresse, String bezeichnung,
			String artikelnummer, String firma, int einheit, double menge, double rest,
			String comment, String losnummer, Date erstellt, Date geaendert, Date erledigt_datum,
			String user_1, String user_2, boolean liefertermin, Calendar liefertermin_datum,
			boolean bestellt, String bestellt_user) {
		// rz and user_2 are not kept, and user_2 has no getter.
		this.id = id;
		this.rezeptur = rezeptur;
		this.adresse = adresse;
		this.bezeichnung = bezeichnung;
		this.artikelnummer = artikelnummer;
		this.firma = firma;
		this.einheit = einheit;
		this.menge = menge;
		this.rest = rest;
		this.comment = comment;
		this.losnummer = losnummer;
		// The Date and Calendar objects are kept by reference, not copied, so a caller that
		// changes them changes this order.
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.erledigt_datum = erledigt_datum;
		this.user_1 = user_1;
		this.liefertermin = liefertermin;
		this.liefertermin_datum = liefertermin_datum;
		this.bestellt = bestellt;
		this.bestellt_user = bestellt_user;
	}

	public int getId() {
		return id;
	}

	public int getRezeptur() {
		return rezeptur;
	}


	public int getAdresse() {
		return adresse;
	}


	public String getBezeichnung() {
		return bezeichnung;
	}


	public String getArtikelnummer() {
		return artikelnummer;
	}


	public String getFirma() {
		return firma;
	}


	public int getEinheit() {
		return einheit;
	}


	public double getMenge() {
		return menge;
	}


	public double getRest() {
		return rest;
	}


	public String getComment() {
		return comment;
	}


	public String getLosnummer() {
		return losnummer;
	}


	public Date getErstellt() {
		return erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public Date getErledigt_datum() {
		return erledigt_datum;
	}

	public String getUser_1() {
		return user_1;
	}

	/**
	 * True when the delivery date is committed (column lieferung).
	 */
	public boolean isLiefertermin() {
		return liefertermin;
	}


	/**
	 * Returns the stored Calendar itself; calling set on it changes this order's delivery date.
	 */
	public Calendar getLiefertermin_datum() {
		return liefertermin_datum;
	}


	public boolean isBestellt() {
		return bestellt;
	}


	public String getBestellt_user() {
		return bestellt_user;
	}

}
