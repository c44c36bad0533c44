/*
 * Describes one lab value with its name, remarks, two unit ids and a fixed flag, and caches the
 * display names of both units by asking the database once in the constructor. The unit ids and
 * their cached names are separate fields with separate setters.
 */
package de.dormerex.rzpro.items.laborwerte;

import de.dormerex.rzpro.RzPro;

public class LaborwertItem {
	RzPro rz;
	int id;
	String bezeichnung;
	String bemerkungen;
	int einheit1;
	int einheit2;
	String strEinheit1;
	String strEinheit2;
	boolean fix;
	int rezeptur;
	
	public LaborwertItem(RzPro rz, int id, String bezeichnung, String bemerkungen, int einheit1, int einheit2, boolean fix) {
		this.rz = rz;
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.bemerkungen = bemerkungen;
		this.einheit1 = einheit1;
		this.einheit2 = einheit2;
		// einheit1 is resolved with getEinheit but einheit2 with getGrundEinheit, so the two ids
		// are looked up in different ways.
		strEinheit1 = this.rz.getDatabase().getEinheiten().getEinheit(this.einheit1).getName();
		strEinheit2 = this.rz.getDatabase().getEinheiten().getGrundEinheit(this.einheit2).getName();
		this.fix = fix;
	}
	/**
	 * rezeptur is not set by the constructor and stays 0 until setRezeptur is called.
	 */
	public int getRezeptur() {
		return this.rezeptur;
	}

	public void setRezeptur(int rezeptur) {
		this.rezeptur = rezeptur;
	}

	public boolean isFix() {
		return this.fix;
	}

	public void setFix(boolean fix) {
		this.fix = fix;
	}

	public int getId() {
		return this.id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBezeichnung() {
		return this.bezeichnung;
	}
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	public String getBemerkungen() {
		return this.bemerkungen;
	}
	public void setBemerkungen(String bemerkungen) {
		this.bemerkungen = bemerkungen;
	}
	public int getEinheit1() {
		return this.einheit1;
	}
	/**
	 * Changes only the id; strEinheit1 keeps the name found in the constructor unless
	 * setStrEinheit1 is also called.
	 */
	public void setEinheit1(int einheit1) {
		this.einheit1 = einheit1;
	}
	public int getEinheit2() {
		return this.einheit2;
	}
	/**
	 * As with einheit1, strEinheit2 is not refreshed here.
	 */
	public void setEinheit2(int einheit2) {
		this.einheit2 = einheit2;
	}
	
	/**
	 * Yields only bezeichnung, so anything that renders the item through toString shows just its
	 * name.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
	
	public String getStrEinheit1() {
		return this.strEinheit1;
	}
	
	public void setStrEinheit1(String strEinheit1) {
		this.strEinheit1 = strEinheit1;
	}
	
	public String getStrEinheit2() {
		return this.strEinheit2;
	}
	
	public void setStrEinheit2(String strEinheit2) {
		this.strEinheit2 = strEinheit2;
	}
}
