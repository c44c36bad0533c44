package de.dormerex.rzpro.items.currency;

import java.util.Date;

/**
 * One currency (table currencies): id, name, short name (e.g. "EUR"), exchange rate relative to
 * the base currency (id 1) and the user who stored it.
 */
public class CurrencyItem {

	int id;
	String name;
	String shortName;
	double rate;
	String user1;

	/**
	 * New, unsaved currency: id 0, empty names, rate 1.
	 */
	public CurrencyItem() {
		// Rate 1 converts one to one until a real rate is entered. The current date is passed only
		// to fill the constructor's date argument.
		this(0, "", "", 1.0, new Date(), "");
	}

	/**
	 * datum is accepted so the arguments match the row, but it is not stored.
	 */
	public CurrencyItem(int id, String name, String shortName, double rate, Date datum,
			String user1) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.rate = rate;
		this.user1 = user1;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public double getRate() {
		return rate;
	}

	public String getUser1() {
		return user1;
	}

	/**
	 * Sets the user stored with the currency (user_1).
	 */
	public void setUser(String user) {
		this.user1 = user;
	}

	/**
	 * The name, as shown in combo boxes.
	 */
	@Override
	public String toString() {
		return name;
	}
}
