package de.dormerex.rzpro.items.buchung;

/**
 * The bookings of one lot number (the history of the booking it was made for) together with the
 * totals (litres, kg, la and their rests) over all Zugang bookings of the recipe that still have a
 * rest.
 */
public class StatistikListenItem {

	BuchungsListe liste;
	double gesamtLiter;
	double gesamtKg;
	double gesamtLa;
	double gesamtRestLiter;
	double gesamtRestKg;
	double gesamtRestLa;

	/**
	 * The booking argument is not stored. The list starts empty and every total is 0 until its
	 * setter is called.
	 */
	public StatistikListenItem(BuchungsItem buchung) {
		this.liste = new BuchungsListe();
	}

	public BuchungsListe getListe() {
		return liste;
	}

	public double getGesamtLiter() {
		return gesamtLiter;
	}

	public void setGesamtLiter(double gesamtLiter) {
		this.gesamtLiter = gesamtLiter;
	}

	public double getGesamtKg() {
		return gesamtKg;
	}

	public void setGesamtKg(double gesamtKg) {
		this.gesamtKg = gesamtKg;
	}

	public double getGesamtLa() {
		return gesamtLa;
	}

	public void setGesamtLa(double gesamtLa) {
		this.gesamtLa = gesamtLa;
	}

	public double getGesamtRestLiter() {
		return gesamtRestLiter;
	}

	public void setGesamtRestLiter(double gesamtRestLiter) {
		this.gesamtRestLiter = gesamtRestLiter;
	}

	public double getGesamtRestKg() {
		return gesamtRestKg;
	}

	public void setGesamtRestKg(double gesamtRestKg) {
		this.gesamtRestKg = gesamtRestKg;
	}

	public double getGesamtRestLa() {
		return gesamtRestLa;
	}

	public void setGesamtRestLa(double gesamtRestLa) {
		this.gesamtRestLa = gesamtRestLa;
	}
}
