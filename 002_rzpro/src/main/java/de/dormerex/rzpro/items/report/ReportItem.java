package de.dormerex.rzpro.items.report;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One report definition from the formulare table: id, typ (which output it serves), system flag
 * (a system report is never deleted), creation and change dates with their users, name and the
 * report XML in formular.
 */
public class ReportItem {

	int id;
	int typ;
	int system;
	Date erstellt;
	Date geaendert;
	String user1;
	String user2;
	String name;
	/**
	 * The report XML as read from the formulare table, kept as a plain string and not parsed here.
	 */
	String formular;

	/**
	 * The order of the arguments follows DBReport: rz, id, typ, system, erstellt, geaendert,
	 * user_1, user_2, name, formular.
	 */
	public ReportItem(RzPro rz, int id, int typ, int system, Date erstellt, Date geaendert,
			String user1, String user2, String name, String formular) {
		// The rz argument is not stored; the item keeps only the row values from id to formular.
		this.id = id;
		this.typ = typ;
		this.system = system;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user1 = user1;
		this.user2 = user2;
		this.name = name;
		this.formular = formular;
	}

	public int getID() {
		return id;
	}

	public int getTyp() {
		return typ;
	}

	/**
	 * 0 for a user report that may be deleted, anything else for a system report.
	 */
	public int getSystem() {
		return system;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public void setErstellt(Date erstellt) {
		this.erstellt = erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	/**
	 * Sets the change date (the spelling is the one DBReport uses).
	 */
	public void setGeandert(Date geaendert) {
		this.geaendert = geaendert;
	}

	public String getUser1() {
		return user1;
	}

	public void setUser1(String user1) {
		this.user1 = user1;
	}

	public String getUser2() {
		return user2;
	}

	public void setUser2(String user2) {
		this.user2 = user2;
	}

	public String getName() {
		return name;
	}

	public String getFormular() {
		return formular;
	}

	/**
	 * The name, as shown in the report combo boxes.
	 */
	@Override
	public String toString() {
		return name;
	}
}
