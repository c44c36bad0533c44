/*
 * Pairs a tank content entry with a tank designation string; the entry is held by reference and
 * both parts can be replaced.
 */
package de.dormerex.rzpro.items.tank;

public class tankInhaltsItemExt{

    String tank;
    tankInhaltsItem ti;

    public tankInhaltsItemExt(String tank, tankInhaltsItem ti) {
        this.tank = tank;
        this.ti = ti;
    }


	public String getTank() {
		return tank;
	}


	public void setTank(String tank) {
		this.tank = tank;
	}


	public tankInhaltsItem getTi() {
		return ti;
	}


	public void setTi(tankInhaltsItem ti) {
		this.ti = ti;
	}
}
