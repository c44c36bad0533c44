package de.dormerex.rzpro.items.dbproperties;

/**
 * One key/value setting of the properties table; id 0 marks a row not stored yet.
 */
public class dbPropertyItem {

	int id;
	String p_key;
	String p_value;

	public dbPropertyItem(int id, String p_key, String p_value) {
		this.id = id;
		this.p_key = p_key;
		this.p_value = p_value;
	}

	public int getId() {
		return id;
	}

	public String getP_key() {
		return p_key;
	}

	public String getP_value() {
		return p_value;
	}

	/**
	 * Only the value can change; the key that identifies the setting stays as constructed.
	 */
	public void setP_value(String p_value) {
		this.p_value = p_value;
	}
}
