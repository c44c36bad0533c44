/*
 * Holds a mixture number, a tank name and an la amount, all set once in the constructor and
 * exposed through getters.
 */
package de.dormerex.rzpro.items.mischungen;

public class MischungenTankItem
{
	int mischung;
	String tank;
	double la;
	public MischungenTankItem(int mischung, String tank, double la)
	{
		super();
		this.mischung = mischung;
		this.tank = tank;
		this.la = la;
	}
	public int getMischung()
	{
		return mischung;
	}
	public String getTank()
	{
		return tank;
	}
	public double getLa()
	{
		return la;
	}

}
