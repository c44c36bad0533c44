/*
 * Holds four zone entries in a fixed array, built by setZone and read by getItem, which gives null
 * for a slot never set.
 */
package de.dormerex.rzpro.items.temperaturzone;

import de.dormerex.rzpro.RzPro;

public class ZonenItem {

	RzPro rz;
	temperaturZonenItem[] zonen;

	public ZonenItem(RzPro rz) {
		this.rz = rz;
		zonen = new temperaturZonenItem[4];
	}

	public void setZone(int index, String bezeichnung, String vg,
			String hg, int min, int max) {
		// Any earlier entry in the slot is replaced, and an index outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		zonen[index] = new temperaturZonenItem();
		zonen[index].setBezeichnung(bezeichnung);
		zonen[index].setHg(hg);
		zonen[index].setVg(vg);
		zonen[index].setMin(min);
		zonen[index].setMax(max);
	}
	
	public temperaturZonenItem getItem(int index) {
		return zonen[index];
	}
}
