/*
 * Holds one selectable entry of a changes filter: a label, a number and a checked flag that
 * isChecked and setChecked read and write.
 */
package de.dormerex.rzpro.items.rezeptur;

public class ChangesFilterItem {
	boolean	selected;
	int			nummer;
	String	bezeichnung;

	public ChangesFilterItem(boolean selected, String bezeichnung, int nummer) {
		this.selected = selected;
		this.bezeichnung = bezeichnung;
		this.nummer = nummer;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public boolean isChecked() {
		return selected;
	}

	public void setChecked(boolean checked) {
		selected = checked;
	}

	public int getNummer() {
		return nummer;
	}
}
