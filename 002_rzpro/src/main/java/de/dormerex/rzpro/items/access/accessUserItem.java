package de.dormerex.rzpro.items.access;

import de.dormerex.rzpro.RzPro;

/**
 * One row of the access table: a database user, whether the user may only run the client
 * (clientOnly) and the user's privileges bitmask.
 */
public class accessUserItem {

	RzPro rz;
	int id;
	String user;
	boolean clientOnly;
	long privileges;

	public accessUserItem(RzPro rz, int id, String user, boolean clientOnly, long privileges) {
		this.rz = rz;
		this.id = id;
		this.user = user;
		this.clientOnly = clientOnly;
		this.privileges = privileges;
	}

	/**
	 * The user name, as shown in lists.
	 */
	@Override
	public String toString() {
		return user;
	}
}
