package de.dormerex.rzpro.items.tank;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

/**
 * One tank location (Ort) of the tank plan: id, name, comment, the free-text shape drawn behind
 * the tanks, the tanks standing there, and whether it is selected in a chooser.
 */
public class ortItem {

	RzPro rz;
	int id;
	String bezeichnung;
	String comment;
	String shape;
	boolean selected;
	ArrayList<tankItem> tanks;

	public ortItem(RzPro rz, int id, String bezeichnung, String comment, String shape) {
		this.rz = rz;
		this.id = id;
		// Null strings become empty, so toString never returns null to the combo boxes.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.comment = comment == null ? "" : comment;
		this.shape = shape == null ? "" : shape;
		this.selected = false;
		this.tanks = new ArrayList<tankItem>();
	}

	/**
	 * Copy with its own tank list holding clones of the tanks.
	 */
	public ortItem clones() {
		// The constructor leaves selected false and the tank list empty, so both are filled in
		// afterwards.
		ortItem o = new ortItem(rz, id, bezeichnung, comment, shape);
		o.selected = selected;
		for (tankItem t : tanks) {
			// Null entries stay null here; each tank is cloned, so editing the copy leaves this
			// Ort's tanks unchanged.
			o.tanks.add(t == null ? null : t.clones());
		}
		return o;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public ArrayList<tankItem> getTanks() {
		// Returns the list itself, not a copy.
		return tanks;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The name is shown in the Ort combo boxes.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
}
