package de.dormerex.rzpro.items.verbrauch;

import java.util.ArrayList;

/**
 * Verbrauch einer Rezeptur oder einer Gruppe von Rezepturen, je Jahr, getrennt nach Zugängen und
 * Abgängen. Jede der beiden Listen endet, sobald sie einen Eintrag hat, mit einer Summenzeile
 * (Jahr 0), die addZugang/addAbgang mitführen. Dazu die Bezeichnung (eine Rezeptur) oder die Namen
 * der Rezepturen der Gruppe.
 */
public class VerbrauchsListe
{
	private String bezeichnung;
	private ArrayList<String> rezepturListe;
	private ArrayList<VerbrauchsItem> zugangsListe;
	private ArrayList<VerbrauchsItem> abgangsListe;

	public VerbrauchsListe()
	{
		bezeichnung = "";
		rezepturListe = new ArrayList<String>();
		zugangsListe = new ArrayList<VerbrauchsItem>();
		abgangsListe = new ArrayList<VerbrauchsItem>();
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung)
	{
		this.bezeichnung = bezeichnung != null ? bezeichnung : "";
	}

	/**
	 * @return die Namen der Rezepturen einer Gruppe (leer bei einer einzelnen Rezeptur)
	 */
	public ArrayList<String> getRezepturListe()
	{
		return rezepturListe;
	}

	public void addZugang(VerbrauchsItem item)
	{
		addItem(zugangsListe, item);
	}

	public void addAbgang(VerbrauchsItem item)
	{
		addItem(abgangsListe, item);
	}

	/**
	 * Fügt item vor der Summenzeile ein und zählt es zu ihr hinzu; die Summenzeile entsteht mit dem
	 * ersten Eintrag.
	 */
	private void addItem(ArrayList<VerbrauchsItem> liste, VerbrauchsItem item)
	{
		// The first item creates the sum row, so an empty list stays empty and never holds a sum
		// row on its own.
		if (liste.isEmpty()) {
			liste.add(new VerbrauchsItem(0, 0, 0, 0));
		}
		// The sum row is always the last element. Inserting at size()-1 puts item just before it,
		// e.g. [2023, sum] plus 2024 gives [2023, 2024, sum].
		VerbrauchsItem summe = liste.get(liste.size() - 1);
		liste.add(liste.size() - 1, item);
		summe.add(item);
	}

	public ArrayList<VerbrauchsItem> getZugangsListe()
	{
		return zugangsListe;
	}

	public ArrayList<VerbrauchsItem> getAbgangsListe()
	{
		return abgangsListe;
	}

	/**
	 * Index size()-1 returns the sum row (year 0), not a year of its own.
	 */
	public VerbrauchsItem getZugang(int i)
	{
		return zugangsListe.get(i);
	}

	public VerbrauchsItem getAbgang(int i)
	{
		return abgangsListe.get(i);
	}
}
