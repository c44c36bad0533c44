/*
 * Pairs a DependencyListe with a rezeptur string, both stored as given and returned by getters.
 */
package de.dormerex.rzpro.items.ergebnis;

public class IDItem
{
	DependencyListe liste;
	String rezeptur;
	
	public IDItem(DependencyListe liste, String rezeptur)
	{
		this.liste=liste;
		this.rezeptur=rezeptur;
	}

	public DependencyListe getListe()
	{
		return liste;
	}

	public String getRezeptur()
	{
		return rezeptur;
	}
}
