package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One ticket of a mixture (row of the table tickets): id, mixture, transaction, type, ticket
 * number, name, remarks, la and strength, the original lot number and recipe, the tax Sorte, who
 * created and changed it when. Types: 1 goods ticket (a lot put into the mixture), 2 to 6 handling
 * tickets (3 lock, 4 unlock, 5 release, 6 release revoked), 8 withdrawal ticket (negative la).
 * percentage / negativePercentage are the share of the ticket's number in the mixture
 * (computed by MischungsItem), entsperrt marks a lock ticket that an unlock ticket names.
 */
public class TicketItem {

	RzPro rz;
	int id;
	int mischung;
	int transaktion;
	int typ;
	String nummer;
	String bezeichnung;
	String bemerkungen;
	double la;
	double staerke;
	String losnummer_original;
	int rezeptur_id;
	int sorte;
	Date erstellt;
	String erstellt_user;
	Date geaendert;
	String geaendert_user;
	double percentage;
	double negativePercentage;
	boolean entsperrt;

	/**
	 * New ticket: id 0, empty texts, created and changed now by the logged-in user.
	 */
	public TicketItem(RzPro rz) {
		// The logged-in user is read from the database twice, once for the creator and once for
		// the changer.
		this(rz, 0, 0, 0, 0, "", "", "", 0, 0, "", 0, 0, new Date(), rz.getDatabase().dbGetUser(), new Date(),
				rz.getDatabase().dbGetUser());
	}

	public TicketItem(RzPro rz, int id, int mischung, int transaktion, int typ, String nummer, String bezeichnung,
			String bemerkungen, double la, double staerke, String losnummer_original, int rezeptur_id, int sorte,
			Date erstellt, String erstellt_user, Date geaendert, String geaendert_user) {
		this.rz = rz;
		this.id = id;
		this.mischung = mischung;
		this.transaktion = transaktion;
		this.typ = typ;
		// Texts are kept as "" instead of null. toString relies on this when it compares the lot
		// number with "".
		this.nummer = nummer == null ? "" : nummer;
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.bemerkungen = bemerkungen == null ? "" : bemerkungen;
		this.la = la;
		this.staerke = staerke;
		this.losnummer_original = losnummer_original == null ? "" : losnummer_original;
		this.rezeptur_id = rezeptur_id;
		this.sorte = sorte;
		this.erstellt = erstellt;
		this.erstellt_user = erstellt_user == null ? "" : erstellt_user;
		this.geaendert = geaendert;
		this.geaendert_user = geaendert_user == null ? "" : geaendert_user;
		// The shares and the unlock flag are not constructor arguments. They start at 0 and false
		// and are set later by MischungsItem and TicketListe.setEntsperrtStatus.
		this.percentage = 0;
		this.negativePercentage = 0;
		this.entsperrt = false;
	}

	/**
	 * Copy with the same values; the Date objects are shared.
	 */
	public TicketItem clones() {
		TicketItem t = new TicketItem(rz, id, mischung, transaktion, typ, nummer, bezeichnung, bemerkungen, la,
				staerke, losnummer_original, rezeptur_id, sorte, erstellt, erstellt_user, geaendert, geaendert_user);
		// These three fields are not passed through the constructor, so they are copied here.
		// Without this the copy would lose its shares and its unlock flag.
		t.percentage = percentage;
		t.negativePercentage = negativePercentage;
		t.entsperrt = entsperrt;
		return t;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMischung() {
		return mischung;
	}

	public void setMischung(int mischung) {
		this.mischung = mischung;
	}

	public void setTransaktion(int transaktion) {
		this.transaktion = transaktion;
	}

	public int getTyp() {
		return typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	public String getNummer() {
		return nummer;
	}

	public void setNummer(String nummer) {
		this.nummer = nummer == null ? "" : nummer;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
	}

	public String getBemerkungen() {
		return bemerkungen;
	}

	public void setBemerkungen(String bemerkungen) {
		this.bemerkungen = bemerkungen == null ? "" : bemerkungen;
	}

	public double getLa() {
		return la;
	}

	public void setLa(double la) {
		this.la = la;
	}

	public double getStaerke() {
		return staerke;
	}

	public void setStaerke(double staerke) {
		this.staerke = staerke;
	}

	public String getLosnummer_original() {
		return losnummer_original;
	}

	public void setLosnummer_original(String losnummer_original) {
		this.losnummer_original = losnummer_original == null ? "" : losnummer_original;
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	public void setRezeptur_id(int rezeptur_id) {
		this.rezeptur_id = rezeptur_id;
	}

	public int getSorte() {
		return sorte;
	}

	public void setSorte(int sorte) {
		this.sorte = sorte;
	}

	/**
	 * Creation time as "dd.MM.yyyy H:mm", "" when missing.
	 */
	public String getErstelltToString2() {
		// A new SimpleDateFormat is made on each call, since that class is not thread-safe. H
		// gives the hour without a leading zero.
		return erstellt == null ? "" : new SimpleDateFormat("dd.MM.yyyy H:mm").format(erstellt);
	}

	public void setGeaendert(Date geaendert) {
		this.geaendert = geaendert;
	}

	public void setGeaendert_user(String geaendert_user) {
		this.geaendert_user = geaendert_user;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getNegativePercentage() {
		return negativePercentage;
	}

	public void setNegativePercentage(double negativePercentage) {
		this.negativePercentage = negativePercentage;
	}

	public void setEntsperrt(boolean entsperrt) {
		this.entsperrt = entsperrt;
	}

	/**
	 * e.g. "17: Wein (L-042)"
	 */
	@Override
	public String toString() {
		// Without a lot number the brackets are left out, e.g. "17: Wein".
		return nummer + ": " + bezeichnung + (losnummer_original.equals("") ? "" : " (" + losnummer_original + ")");
	}
}
