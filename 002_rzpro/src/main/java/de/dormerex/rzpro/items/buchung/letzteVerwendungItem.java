/*
 * Pairs a rezeptur_id with a Date, both set in the constructor; the class offers getters but no
 * setters.
 */
package de.dormerex.rzpro.items.buchung;

import java.util.Date;

public class letzteVerwendungItem {
	int rezeptur_id;
	Date datum;
	
	public letzteVerwendungItem(int _rezeptur_id, Date _datum){
		this.rezeptur_id=_rezeptur_id;
		this.datum=_datum;
	}
	
	/**
	 * @return the rezeptur_id
	 */
	public int getRezeptur_id() {
		return rezeptur_id;
	}
	
	/**
	 * @return the datum
	 */
	public Date getDatum() {
		return datum;
	}
}
