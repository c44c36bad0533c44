package de.dormerex.rzpro.items.zutatenverzeichnis;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.stichworte.StichwortItem;

/**
 * Ein Eintrag des Zutatenverzeichnisses (Tabelle zutatenverzeichnis): Rang (priority, 0 =
 * erster), das Stichwort, zu dem er gehört (null, wenn keines gewählt ist), die Einheit (id aus
 * einheiten), ein Wert in dieser Einheit und die Bezeichnung der Zutat.
 */
public class ZutatenverzeichnisItem
{
	RzPro rz;

	private int priority;
	private StichwortItem stichwort;
	private int einheit;
	private double wert;
	private String bezeichnung;

	public ZutatenverzeichnisItem(RzPro rz, int id, int priority, StichwortItem stichwort, int einheit, double wert,
			String bezeichnung)
	{
		this.rz = rz;
		this.priority = priority;
		this.stichwort = stichwort;
		this.einheit = einheit;
		this.wert = wert;
		this.bezeichnung = bezeichnung != null ? bezeichnung : "";
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public StichwortItem getStichwort()
	{
		return stichwort;
	}

	public int getEinheit()
	{
		return einheit;
	}

	public double getWert()
	{
		return wert;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	/**
	 * Eine Zeile des gedruckten Verzeichnisses: Bezeichnung, dahinter in Klammern Stichwort, Wert
	 * und Einheit, z.B. "Zucker (Likör: 250 g)"; ohne Stichwort bzw. mit unbekannter Einheit
	 * entfallen diese Teile.
	 */
	@Override
	public String toString()
	{
		// e is null for a unit id that is not in einheiten; then only the number is printed.
		EinheitsItem e = rz.getDatabase().getEinheiten().getEinheit(einheit);
		// The parentheses are always printed, even with neither keyword nor known unit, e.g. "Salz
		// (1,000)".
		String s = bezeichnung + " (";
		// A null or empty keyword name prints no keyword and no colon.
		if (stichwort != null && stichwort.getName() != null && !stichwort.getName().equals("")) {
			s += stichwort.getName() + ": ";
		}
		// Always three decimals in the locale's format, e.g. 2 prints as "2,000" with a German
		// locale.
		s += rz.getLocale().formatNumber(wert, 3);
		if (e != null) {
			s += " " + e.getName();
		}
		return s + ")";
	}
}
