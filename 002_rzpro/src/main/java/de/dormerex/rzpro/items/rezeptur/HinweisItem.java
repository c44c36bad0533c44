/*
 * Holds a note's id, text, user and date, all set once in the constructor and read through getters
 * only.
 */
package de.dormerex.rzpro.items.rezeptur;

import java.util.Date;

public class HinweisItem {
	int		id;
	String	hinweis;
	String	user;
	Date		datum;

	public HinweisItem(int id, String hinweis, String user, Date datum) {
		this.id = id;
		this.hinweis = hinweis;
		this.user = user;
		this.datum = datum;
	}

	public int getId() {
		return id;
	}

	public String getHinweis() {
		return hinweis;
	}

	public String getUser() {
		return user;
	}

	public Date getDatum() {
		return datum;
	}
}
