package de.dormerex.rzpro.items.acid;

/**
 * One acid (Säure) for converting acid contents: id, system flag (system entries are never
 * deleted), name and the factor relative to the base acid. DBAcid.convert divides by the source
 * factor and multiplies by the target factor.
 */
public class AcidItem {

	int id;
	boolean system;
	String name;
	double factor;

	public AcidItem(int id, boolean system, String name, double factor) {
		this.id = id;
		this.system = system;
		this.name = name;
		this.factor = factor;
	}

	public int getId() {
		return id;
	}

	public boolean isSystem() {
		return system;
	}

	public String getName() {
		return name;
	}

	/**
	 * For example, converting 3.0 from factor 1.5 to factor 1.0 gives 3.0 / 1.5 * 1.0 = 2.0.
	 */
	public double getFactor() {
		return factor;
	}

	/**
	 * The name, as shown in combo boxes.
	 */
	@Override
	public String toString() {
		return name;
	}
}
