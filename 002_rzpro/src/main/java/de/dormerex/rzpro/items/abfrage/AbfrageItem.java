package de.dormerex.rzpro.items.abfrage;

import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.util.Date;

/**
 * One saved or remembered query (table abfragen or history): type, sort order, the AND/OR modes of
 * the address and keyword lists, the search mode, the search pattern and both lists. The int codes
 * are the ABFRAGE_* constants of DBAbfrage (typ, order, mode) and 0 = AND, 1 = OR for aMode and
 * sMode.
 */
public class AbfrageItem {

	int id;
	int typ;
	int order;
	int aMode;
	int sMode;
	int mode;
	String name;
	String muster;
	String user1;
	StichwortListe adressListe;
	StichwortListe stichwortListe;
	Date erstellt;
	boolean ablage;
	boolean privat;

	/**
	 * Empty query: id 0, typ 0 (invalid), empty name and pattern, empty lists (never null, so
	 * saving the item works at once), created now.
	 */
	public AbfrageItem() {
		// The arguments are positional: the 0 after the two empty strings is mode. aMode and sMode
		// 0 mean AND for both lists.
		this(0, 0, 0, 0, 0, "", "", 0, new StichwortListe(), new StichwortListe(), new Date(), "",
				false, false);
	}

	/**
	 * The order of the arguments follows the columns read in DBAbfrage: id, typ, ordering, a_mode,
	 * s_mode, name, muster, mode, adressen, stichworte, erstellt, user_1, ablage, privat.
	 */
	public AbfrageItem(int id, int typ, int order, int aMode, int sMode, String name,
			String muster, int mode, StichwortListe adressListe, StichwortListe stichwortListe,
			Date erstellt, String user1, boolean ablage, boolean privat) {
		// The lists and the date are kept by reference, so later changes to them by the caller
		// also change this query.
		this.id = id;
		this.typ = typ;
		this.order = order;
		this.aMode = aMode;
		this.sMode = sMode;
		this.name = name;
		this.muster = muster;
		this.mode = mode;
		this.adressListe = adressListe;
		this.stichwortListe = stichwortListe;
		this.erstellt = erstellt;
		this.user1 = user1;
		this.ablage = ablage;
		this.privat = privat;
	}

	/**
	 * Named getID, unlike getId in the other items.
	 */
	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getTyp() {
		return typ;
	}

	/**
	 * 0 means no valid type, as in a new empty query.
	 */
	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * AND (0) or OR (1) for the address list.
	 */
	public int getAMode() {
		return aMode;
	}

	public void setAMode(int aMode) {
		this.aMode = aMode;
	}

	/**
	 * AND (0) or OR (1) for the keyword list.
	 */
	public int getSMode() {
		return sMode;
	}

	public void setSMode(int sMode) {
		this.sMode = sMode;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMuster() {
		return muster;
	}

	public void setMuster(String muster) {
		this.muster = muster;
	}

	public void setUser1(String user1) {
		this.user1 = user1;
	}

	public StichwortListe getAdressListe() {
		return adressListe;
	}

	public void setAdressListe(StichwortListe adressListe) {
		this.adressListe = adressListe;
	}

	public StichwortListe getStichwortListe() {
		return stichwortListe;
	}

	public void setStichwortListe(StichwortListe stichwortListe) {
		this.stichwortListe = stichwortListe;
	}

	public void setErstellt(Date erstellt) {
		this.erstellt = erstellt;
	}

	/**
	 * True when the query also shows recipes hidden by the archive (Ablage) filter.
	 */
	public boolean isAblage() {
		return ablage;
	}

	public void setAblage(boolean ablage) {
		this.ablage = ablage;
	}

	/**
	 * A private query is listed only for its owner (user1).
	 */
	public boolean isPrivat() {
		return privat;
	}

	public void setPrivat(boolean privat) {
		this.privat = privat;
	}

	/**
	 * The name, as shown in lists and combo boxes.
	 */
	@Override
	public String toString() {
		// A new query has the name "", so it shows as an empty row.
		return name;
	}
}
