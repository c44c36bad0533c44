package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.util.Date;

/**
 * One booking (row of the table buchungen): type (Zugang/Abgang) and code, stock, production,
 * recipe, date, user, name, lot number and its FIFO/LIFO order, comment, the amounts in litres, kg
 * and la with the rest still left of a Zugang, strength and litre weight, best-before date (mhd
 * in milliseconds) and the tax data (Steuerartikel, Sorte,
 * Steuerlager with their names). The lots an Abgang was taken from are kept in losnummerListe,
 * the samples of its production in herstellungProbe.
 */
public class BuchungsItem {

	RzPro rz;
	int id;
	int typ;
	int code;
	int lager;
	int herstellung;
	int rezeptur_id;
	LosnummerListe losnummerListe;
	Date datum;
	String user;
	String bezeichnung;
	String losnummer;
	int losnummer_reihe;
	String comment;
	boolean erledigt;
	boolean uebernommen;
	int einheit;
	double staerke;
	double litergewicht;
	double liter;
	double kg;
	double la;
	double rest_liter;
	double rest_kg;
	double rest_la;
	long mhd;
	String steuer_artikel;
	int sorte;
	int steuerlager;
	String strSorte;
	String strSteuerlager;

	String herstellung_losnummer;
	String herstellung_bezeichnung;
	String herstellungProbe;
	RezepturItem rezeptur;

	/**
	 * @param losnummerListe
	 *            lots the booking was taken from; null gives an empty list
	 * @param mhd
	 *            best-before date in milliseconds, 0 = none
	 */
	public BuchungsItem(RzPro rz, int id, int typ, int code, int lager, int herstellung, int rezeptur_id,
			LosnummerListe losnummerListe, Date datum, String user, String bezeichnung, String losnummer,
			int losnummer_reihe, String comment, boolean erledigt, boolean uebernommen, int einheit,
			double staerke, double litergewicht, double liter, double kg, double la, double rest_liter,
			double rest_kg, double rest_la, boolean rest, boolean add, long mhd, int mischung,
			String steuer_artikel, int sorte, int steuerlager, String strSorte, String strSteuerlager) {
		// rest, add and mischung are accepted but not stored. herstellung_losnummer,
		// herstellung_bezeichnung and the cached rezeptur start as null.
		this.rz = rz;
		this.id = id;
		this.typ = typ;
		this.code = code;
		this.lager = lager;
		this.herstellung = herstellung;
		this.rezeptur_id = rezeptur_id;
		// A null list is replaced by an empty one, so right after construction getLosnummerListe
		// never returns null. setLosnummerListe can still set null.
		this.losnummerListe = losnummerListe == null ? new LosnummerListe(rz) : losnummerListe;
		this.datum = datum;
		this.user = user;
		this.bezeichnung = bezeichnung;
		this.losnummer = losnummer;
		this.losnummer_reihe = losnummer_reihe;
		// A null comment is stored as "", unlike bezeichnung, losnummer and user, which may stay
		// null.
		this.comment = comment == null ? "" : comment;
		this.erledigt = erledigt;
		this.uebernommen = uebernommen;
		this.einheit = einheit;
		this.staerke = staerke;
		this.litergewicht = litergewicht;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
		this.rest_liter = rest_liter;
		this.rest_kg = rest_kg;
		this.rest_la = rest_la;
		this.mhd = mhd;
		this.steuer_artikel = steuer_artikel;
		this.sorte = sorte;
		this.steuerlager = steuerlager;
		this.strSorte = strSorte;
		this.strSteuerlager = strSteuerlager;
		// Starts as "" so that addHerstellungProbe can split and append without a null check.
		this.herstellungProbe = "";
	}

	/**
	 * The recipe of the booking, read from the database on first use (with its lines).
	 */
	public RezepturItem getRezeptur() {
		// Also reloads when the cached recipe's id differs from rezeptur_id. If the load returns
		// null, the next call reads the database again.
		if (rezeptur == null || rezeptur.getID() != rezeptur_id) {
			rezeptur = rz.getDatabase().getRezeptur().dbGetRezeptur(rezeptur_id, true);
		}
		return rezeptur;
	}

	/**
	 * Adds the id of a sample taken from the production; 0 (no sample) and ids already listed
	 * are left out. The ids are kept as a comma-separated text, e.g. "12,15".
	 */
	public void addHerstellungProbe(int probe) {
		// Only 0 is skipped; a negative id is added like any other.
		if (probe == 0) {
			return;
		}
		String p = String.valueOf(probe);
		// "".split(",") gives one empty entry, which never equals a number, so the first id is
		// added. trim also matches entries with blanks, such as " 15".
		for (String s : herstellungProbe.split(",")) {
			if (s.trim().equals(p)) {
				return;
			}
		}
		// Keeps the order of adding. Example: with "12,15", adding 15 changes nothing and adding 7
		// gives "12,15,7".
		herstellungProbe = herstellungProbe.equals("") ? p : herstellungProbe + "," + p;
	}

	public String getHerstellungProbe() {
		return herstellungProbe;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTyp() {
		return typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getLager() {
		return lager;
	}

	public void setLager(int lager) {
		this.lager = lager;
	}

	public int getHerstellung() {
		return herstellung;
	}

	public void setHerstellung(int herstellung) {
		this.herstellung = herstellung;
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	public LosnummerListe getLosnummerListe() {
		return losnummerListe;
	}

	/**
	 * Unlike the constructor, this accepts null.
	 */
	public void setLosnummerListe(LosnummerListe losnummerListe) {
		this.losnummerListe = losnummerListe;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public String getUser() {
		return user;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getLosnummer() {
		return losnummer;
	}

	public void setLosnummer(String losnummer) {
		this.losnummer = losnummer;
	}

	public int getLosnummer_reihe() {
		return losnummer_reihe;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isErledigt() {
		return erledigt;
	}

	public boolean isUebernommen() {
		return uebernommen;
	}

	public int getEinheit() {
		return einheit;
	}

	public double getStaerke() {
		return staerke;
	}

	public void setStaerke(double staerke) {
		this.staerke = staerke;
	}

	public double getLitergewicht() {
		return litergewicht;
	}

	public void setLitergewicht(double litergewicht) {
		this.litergewicht = litergewicht;
	}

	public double getLiter() {
		return liter;
	}

	public void setLiter(double liter) {
		this.liter = liter;
	}

	public double getKg() {
		return kg;
	}

	public void setKg(double kg) {
		this.kg = kg;
	}

	public double getLa() {
		return la;
	}

	public void setLa(double la) {
		this.la = la;
	}

	public double getRest_liter() {
		return rest_liter;
	}

	public void setRest_liter(double rest_liter) {
		this.rest_liter = rest_liter;
	}

	public double getRest_kg() {
		return rest_kg;
	}

	public void setRest_kg(double rest_kg) {
		this.rest_kg = rest_kg;
	}

	public double getRest_la() {
		return rest_la;
	}

	public void setRest_la(double rest_la) {
		this.rest_la = rest_la;
	}

	public long getMhdLong() {
		return mhd;
	}

	public String getSteuer_artikel() {
		return steuer_artikel;
	}

	public int getSorte() {
		return sorte;
	}

	public int getSteuerlager() {
		return steuerlager;
	}

	public String getStrSorte() {
		return strSorte;
	}

	public String getStrSteuerlager() {
		return strSteuerlager;
	}

	public String getHerstellung_losnummer() {
		return herstellung_losnummer;
	}

	public void setHerstellung_losnummer(String herstellung_losnummer) {
		this.herstellung_losnummer = herstellung_losnummer;
	}

	public String getHerstellung_bezeichnung() {
		return herstellung_bezeichnung;
	}

	public void setHerstellung_bezeichnung(String herstellung_bezeichnung) {
		this.herstellung_bezeichnung = herstellung_bezeichnung;
	}
}
