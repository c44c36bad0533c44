package de.dormerex.rzpro.items.tank;

import de.dormerex.rzpro.RzPro;

/**
 * One tank (or Stellplatz) of the tank plan: id, number, comment, capacity in litres, position
 * (px, py) and diameter (pr) on the plan, the Ort it stands in, and its current contents
 * (tankInhaltsListe) filled from the bookings whose comment names the tank.
 */
public class tankItem {

	RzPro rz;
	int id;
	String nummer;
	String comment;
	double liter;
	int px;
	int py;
	int pr;
	int ort;
	String ortBezeichnung;
	String ortComment;
	boolean stellplatz;
	boolean meldebestand;
	int inhaltID;
	tankInhaltsListe inhaltsListe;

	/**
	 * Tank known only by its number (not in the tanks table): everything else is empty or 0.
	 */
	public tankItem(RzPro rz, String nummer) {
		this(rz, 0, nummer, "", 0.0, 0, 0, 0, 0, "", "", false);
	}

	public tankItem(RzPro rz, int id, String nummer, String comment, double liter, int px, int py, int pr,
			int ort, String ortBezeichnung, String ortComment, boolean stellplatz) {
		this.rz = rz;
		this.id = id;
		this.nummer = nummer == null ? "" : nummer;
		this.comment = comment == null ? "" : comment;
		this.liter = liter;
		this.px = px;
		this.py = py;
		this.pr = pr;
		this.ort = ort;
		// ortBezeichnung and ortComment are stored as given and may be null, unlike nummer and
		// comment.
		this.ortBezeichnung = ortBezeichnung;
		this.ortComment = ortComment;
		this.stellplatz = stellplatz;
		this.meldebestand = false;
		this.inhaltID = 0;
		this.inhaltsListe = new tankInhaltsListe(rz);
	}

	/**
	 * Copy with its own contents list; the content entries are cloned as well.
	 */
	public tankItem clones() {
		// The constructor resets meldebestand and inhaltID and creates an empty contents list, so
		// these are copied after it.
		tankItem t = new tankItem(rz, id, nummer, comment, liter, px, py, pr, ort, ortBezeichnung, ortComment,
				stellplatz);
		t.meldebestand = meldebestand;
		t.inhaltID = inhaltID;
		for (tankInhaltsItem ti : inhaltsListe) {
			// addInhalt skips null, so a null content entry in the source is dropped from the
			// copy, not kept.
			t.addInhalt(ti == null ? null : ti.clones());
		}
		return t;
	}

	public void addInhalt(tankInhaltsItem ti) {
		if (ti != null) {
			inhaltsListe.addItem(ti);
		}
	}

	public tankInhaltsListe getInhaltsListe() {
		return inhaltsListe;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNummer() {
		return nummer;
	}

	public String getComment() {
		return comment;
	}

	public double getLiter() {
		return liter;
	}

	public int getPx() {
		return px;
	}

	public int getPy() {
		return py;
	}

	public int getPr() {
		return pr;
	}

	public int getOrt() {
		return ort;
	}

	/**
	 * Remaining litres of all contents.
	 */
	public double getRestLiter() {
		return inhaltsListe.getRestLiter();
	}

	/**
	 * Remaining kilograms of all contents.
	 */
	public double getRestKg() {
		return inhaltsListe.getRestKg();
	}

	/**
	 * Filling level in percent of the capacity, rounded and kept between 0 and 100; a tank
	 * without capacity counts as 0 % full.
	 */
	public int getPercentFull() {
		// This check guards the division below; rz.isZero decides what counts as no capacity.
		if (rz.isZero(liter)) {
			return 0;
		}
		// Example: 750 l left in a 1000 l tank gives 75; a rest of 1050 l would give 105 and is
		// capped at 100, and a negative rest gives 0.
		long p = Math.round(getRestLiter() * 100.0 / liter);
		if (p < 0) {
			p = 0;
		}
		if (p > 100) {
			p = 100;
		}
		// The cast cannot overflow, because p is already limited to 0 to 100.
		return (int) p;
	}

	/**
	 * Empty when the remaining litres of the contents count as zero.
	 */
	public boolean isEmpty() {
		return inhaltsListe.isEmpty();
	}

	/**
	 * True when one of the contents is a mixture (Mischung) locked on this tank.
	 */
	public boolean isMischung() {
		return inhaltsListe.isMischung();
	}

	public boolean isStellplatz() {
		return stellplatz;
	}

	/**
	 * Marks the tank as a Stellplatz (a place named in bookings but not in the tanks table).
	 */
	public void setStellplatz() {
		this.stellplatz = true;
	}

	public boolean isMeldebestand() {
		return meldebestand;
	}

	public void setMeldebestand(boolean meldebestand) {
		this.meldebestand = meldebestand;
	}

	/**
	 * Recipe id of the (last booked) content.
	 */
	public void setInhaltID(int inhaltID) {
		this.inhaltID = inhaltID;
	}

	@Override
	public String toString() {
		return nummer;
	}
}
