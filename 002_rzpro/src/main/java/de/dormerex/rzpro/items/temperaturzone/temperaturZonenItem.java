package de.dormerex.rzpro.items.temperaturzone;

/**
 * Eine Temperaturzone (Tabelle temperaturzonen): Bezeichnung, Vorder- und Hintergrundfarbe (vg, hg,
 * hex ohne '#') und der Temperaturbereich min bis max in °C.
 */
public class temperaturZonenItem {

	String bezeichnung;
	String vg;
	String hg;
	int min;
	int max;

	/**
	 * The defaults are an empty name and black text on white; min and max start at 0.
	 */
	public temperaturZonenItem() {
		bezeichnung = "";
		vg = "000000";
		hg = "ffffff";
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public void setVg(String vg) {
		this.vg = vg;
	}

	public void setHg(String hg) {
		this.hg = hg;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
