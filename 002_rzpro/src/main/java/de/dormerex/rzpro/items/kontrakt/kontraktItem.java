package de.dormerex.rzpro.items.kontrakt;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Ein Kontrakt (Zeile der Tabelle kontrakte): id (0 = noch nicht gespeichert), Typ
 * (DBKontrakte.KONTRAKT_EINKAUF 0 oder KONTRAKT_VERKAUF 1), Name, Adresse (Text und id), die
 * Rezeptur, die vereinbarte Menge in einer Grundeinheit (1 Liter, 2 kg, 3 LA), Bemerkungen und
 * Laufzeit (Start und Ende). Aktiv-Kennzeichen, Daten und Benutzer, die der Konstruktor auch
 * bekommt, werden nicht behalten.
 */
public class kontraktItem
{
	RzPro rz;

	private int id;
	private int typ;
	private String name;
	private String adresseText;
	private int adresse_id;
	private int rezeptur;
	private double menge;
	private int einheit;
	private String bemerkungen;
	private Date startDate;
	private Date endDate;

	/**
	 * Neuer, noch nicht gespeicherter Kontrakt: Einkauf, ohne Namen, Adresse und Rezeptur, Menge 0
	 * Liter, Laufzeit von heute an ein Jahr.
	 */
	public kontraktItem(RzPro rz)
	{
		this.rz = rz;
		this.id = 0;
		this.typ = 0;
		this.name = "";
		this.adresseText = "";
		this.adresse_id = 0;
		this.rezeptur = 0;
		this.menge = 0;
		// 1 is the base unit Liter.
		this.einheit = 1;
		this.bemerkungen = "";
		// getTime returns a new Date, so moving c on by one year leaves startDate alone. For
		// example, today 15.03.2025 gives an end of 15.03.2026.
		Calendar c = rz.getToday();
		this.startDate = c.getTime();
		c.add(Calendar.YEAR, 1);
		this.endDate = c.getTime();
	}

	public kontraktItem(RzPro rz, int id, int typ, boolean aktiv, String name, String adresseText, int adresse_id,
			int rezeptur, double menge, int einheit, String bemerkungen, Date startDate, Date endDate, Date erstellt,
			Date geaendert, String user1, String user2)
	{
		this.rz = rz;
		this.id = id;
		this.typ = typ;
		this.name = name;
		this.adresseText = adresseText;
		this.adresse_id = adresse_id;
		this.rezeptur = rezeptur;
		this.menge = menge;
		this.einheit = einheit;
		this.bemerkungen = bemerkungen;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getTyp()
	{
		return typ;
	}

	public String getName()
	{
		return name;
	}

	public String getAdresseText()
	{
		return adresseText;
	}

	public int getAdresse_id()
	{
		return adresse_id;
	}

	public int getRezeptur()
	{
		return rezeptur;
	}

	public double getMenge()
	{
		return menge;
	}

	/**
	 * @return die Grundeinheit der Menge: 1 Liter, 2 kg, 3 LA
	 */
	public int getEinheit()
	{
		return einheit;
	}

	/**
	 * @return die Grundeinheit der Menge als EinheitsItem (null bei einer unbekannten Einheit)
	 */
	public EinheitsItem getEinheitsItem()
	{
		return rz.getDatabase().getEinheiten().getGrundEinheit(einheit);
	}

	public String getBemerkungen()
	{
		return bemerkungen;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	/**
	 * Eine Zeile für den Tooltip der Rezeptur (DBKontrakte.getToolTipString), z.B.
	 * "<b>Rahmen 2025</b> Muster GmbH: 1.000 Liter (01.01.2025 - 31.12.2025)".
	 */
	public String getKontraktAusgabeString()
	{
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		EinheitsItem e = getEinheitsItem();
		String s = "<b>" + name + "</b>";
		// A blank or whitespace-only address is left out, so no stray space appears before the
		// colon.
		if (adresseText != null && !adresseText.trim().equals("")) {
			s += " " + adresseText;
		}
		// The quantity is shown with two decimals in the program's locale. An unknown unit leaves
		// only a trailing space.
		s += ": " + rz.getLocale().formatNumber(menge, 2) + " " + (e != null ? e.getName() : "");
		// A missing start or end date leaves its side of the range empty, for example "(01.01.2025
		// - )".
		s += " (" + (startDate != null ? df.format(startDate) : "") + " - "
				+ (endDate != null ? df.format(endDate) : "") + ")";
		return s;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
