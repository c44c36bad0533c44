package de.dormerex.rzpro.items.formulare;

import java.util.Date;

/**
 * One row of the formulare table as a form: id, system flag (a system form is never deleted) and
 * name. The constructor takes the whole row; typ, dates, users and the form text are not kept.
 */
public class FormularItem {

	int id;
	int system;
	String name;

	/**
	 * The order of the arguments follows DBReport.getFormularListe: id, system, typ, erstellt,
	 * geaendert, user_1, user_2, name, formular.
	 */
	public FormularItem(int id, int system, int typ, Date erstellt, Date geaendert, String user1,
			String user2, String name, String formular) {
		// typ, the dates, the users and the form text are dropped. The item keeps only what lists
		// and the system check use.
		this.id = id;
		this.system = system;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	/**
	 * 0 for a user form that may be deleted, anything else for a system form.
	 */
	public int getSystem() {
		return system;
	}

	/**
	 * The name, as shown in lists and combo boxes.
	 */
	@Override
	public String toString() {
		return name;
	}
}
