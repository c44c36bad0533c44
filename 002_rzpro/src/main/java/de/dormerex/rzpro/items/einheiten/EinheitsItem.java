/*
 * Serializable value holder for a unit's id, name, typ and faktor, set by the constructor with no
 * setters; toString returns the name, so list displays show it.
 */
package de.dormerex.rzpro.items.einheiten;

import java.io.Serializable;

public class EinheitsItem implements Serializable
{
	int id;
	String name;
	int typ;
	double faktor;
	public EinheitsItem(int id, String name, int typ, double faktor)
	{
		this.id=id;
		this.name=name;
		this.typ=typ;
		this.faktor=faktor;
	}
	public int getID()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
	@Override
	public String toString()
	{
		return name;
	}
	public int getTyp()
	{
		return typ;
	}
	public double getFaktor()
	{
		return faktor;
	}
}
