package de.dormerex.rzpro.items.deklarationen;

import de.dormerex.rzpro.RzPro;

/**
 * One form sheet (Formblatt) of the declarations: id, name (bezeichnung), the form text and
 * whether it is active; an active form sheet cannot be deleted.
 */
public class FormBlattItem {

	RzPro rz;
	int id;
	String bezeichnung;
	String formtext;
	boolean active;

	public FormBlattItem(RzPro rz, int id, String bezeichnung, String formtext, boolean active) {
		this.rz = rz;
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.formtext = formtext;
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
