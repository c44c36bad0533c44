package de.dormerex.rzpro.items.konform;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Eine Zeile der Konformitätsliste: eine Rezeptur (id und Bezeichnung aus rezeptliste) mit der
 * Bemerkung (konformComment) und dem Datum (konformDatum) ihrer Konformitätsprüfung; das Datum
 * fehlt (null), wenn die Rezeptur noch nicht geprüft wurde.
 */
public class konformItem
{
	private int rezepturId;
	private String rezepturBezeichnung;
	private String bemerkungen;
	private Date datum;

	public konformItem(int rezepturId, String rezepturBezeichnung, String bemerkungen, Date datum)
	{
		this.rezepturId = rezepturId;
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
		return new SimpleDateFormat("dd.MM.yyyy").format(datum);
	}
}
