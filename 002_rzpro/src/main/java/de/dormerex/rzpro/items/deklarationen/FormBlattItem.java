package de.dormerex.rzpro.items.deklarationen;

import de.dormerex.rzpro.RzPro;

/**
 * One form sheet (Formblatt) of the declarations: its name (bezeichnung) and whether it is
 * active; an active form sheet cannot be deleted. Its id and form text, which the constructor also
 * takes, are not kept.
 */
public class FormBlattItem {

	String bezeichnung;
	boolean active;

	public FormBlattItem(RzPro rz, int id, String bezeichnung, String formtext, boolean active) {
		// The id and form text are dropped here, so this item carries nothing to find or save its
		// row by.
		this.bezeichnung = bezeichnung;
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
}
