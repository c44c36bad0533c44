package de.dormerex.rzpro.items.access;

import de.dormerex.rzpro.RzPro;

/**
 * One row of the access table as a list entry: the database user's name. The constructor takes
 * the whole row as DBAccess reads it (id, user, clientOnly, privileges) and keeps only the name.
 */
public class accessUserItem {

	String user;

	/**
	 * id, clientOnly and privileges are not kept, so rows with the same name give identical
	 * entries.
	 */
	public accessUserItem(RzPro rz, int id, String user, boolean clientOnly, long privileges) {
		this.user = user;
	}

	/**
	 * The user name, as shown in lists.
	 */
	@Override
	public String toString() {
		return user;
	}
}
