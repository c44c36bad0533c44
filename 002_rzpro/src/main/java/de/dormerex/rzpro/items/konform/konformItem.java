package de.dormerex.rzpro.items.konform;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Eine Zeile der Konformitätsliste: eine Rezeptur (Bezeichnung aus rezeptliste) mit der
 * Bemerkung (konformComment) und dem Datum (konformDatum) ihrer Konformitätsprüfung; das Datum
 * fehlt (null), wenn die Rezeptur noch nicht geprüft wurde.
 */
public class konformItem
{
	private String rezepturBezeichnung;
	private String bemerkungen;
	private Date datum;

	public konformItem(String rezepturBezeichnung, String bemerkungen, Date datum)
	{
		this.rezepturBezeichnung = rezepturBezeichnung;
		this.bemerkungen = bemerkungen;
		this.datum = datum;
	}

	public String getRezepturBezeichnung()
	{
		return rezepturBezeichnung;
	}

	/**
	 * @return die Bemerkung, "" wenn keine eingetragen ist
	 */
	public String getBemerkungen()
	{
		return bemerkungen == null ? "" : bemerkungen;
	}

	/**
	 * @return das Datum der Prüfung als "dd.MM.yyyy", "" wenn es fehlt
	 */
	public String getDatumString()
	{
		if (datum == null) {
			return "";
		}
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. For
		// example, 3 March 2025 gives 03.03.2025.
		return new SimpleDateFormat("dd.MM.yyyy").format(datum);
	}
}
