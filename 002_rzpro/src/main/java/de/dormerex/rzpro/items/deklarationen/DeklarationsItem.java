package de.dormerex.rzpro.items.deklarationen;

import java.io.Serializable;
import java.util.Date;

/**
 * One declaration (table deklarationen): id, short name, the declaration text printed for a
 * recipe, the creating and the last changing user and both dates.
 */
public class DeklarationsItem implements Serializable {

	int id;
	String name;
	String deklaration;
	String user_1;
	String user_2;
	Date erstellt;
	Date geaendert;

	/**
	 * The order of the arguments follows DBDeklarationen: id, name, deklaration, user_1, user_2,
	 * erstellt, geaendert.
	 */
	public DeklarationsItem(int id, String name, String deklaration, String user_1,
			String user_2, Date erstellt, Date geaendert) {
		this.id = id;
		this.name = name;
		this.deklaration = deklaration;
		this.user_1 = user_1;
		this.user_2 = user_2;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
	}

	/**
	 * A copy that shares no mutable state: the dates are copied, the strings are immutable.
	 */
	public DeklarationsItem copyItem() {
		// Each Date is copied because Date is mutable; sharing one would let a change made on the
		// copy alter this item as well. Null dates stay null.
		return new DeklarationsItem(id, name, deklaration, user_1, user_2,
				(erstellt == null) ? null : new Date(erstellt.getTime()),
				(geaendert == null) ? null : new Date(geaendert.getTime()));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDeklaration() {
		return deklaration;
	}

	public String getUser_1() {
		return user_1;
	}

	public String getUser_2() {
		return user_2;
	}

	/**
	 * Returns the held Date, not a copy, so a caller changing it changes this item.
	 */
	public Date getErstellt() {
		return erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return name;
	}
}
