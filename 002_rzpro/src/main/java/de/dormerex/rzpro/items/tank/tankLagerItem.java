/*
 * Warehouse name with colours; the getters replace null with "", "ffffff" for hg and "000000" for
 * vg.
 */
package de.dormerex.rzpro.items.tank;

public class tankLagerItem {

    String lager;
    String hg;
    String vg;

    public tankLagerItem(String lager, String hg, String vg) {
        this.lager = lager;
        this.hg = hg;
        this.vg = vg;
    }


	public String getLager() {
		return (lager == null ? "" : lager);
	}
	public String getHg() {
		return (hg == null ? "ffffff" : hg);
	}
	public String getVg() {
		return (vg == null ? "000000" : vg);
	}

}
