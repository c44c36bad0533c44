package de.dormerex.rzpro.items.lieferschein;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBLieferschein;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.rmi.server.UID;
import java.util.Date;

/**
 * Eine Zeile eines Lieferscheins (Tabelle lieferschein_zeile). Typ 0 ist ein Behälter (Gebinde)
 * mit Rezeptur, Behälter-id und -nummer (containerS), Losnummer, Stärke, Litergewicht, Brutto,
 * Tara, Netto, Liter, kg, LA, Kommentar und EAN; die Typen 1 (Summe), 2 (Kopf) und 3 (Fuß) sind
 * nur Anzeigezeilen eines LieferscheinAuftrags. uid verbindet die Zeile mit ihrem Auftrag,
 * openLiter sind die Liter, die noch vom Bestand abgehen (für die Bestandswarnung).
 */
public class LieferscheinZeile
{
	RzPro rz;

	UID uid;
	int lieferschein;
	int id;
	String bezeichnung;
	RezepturItem rezeptur;
	int container;
	String containerS;
	int typ;
	String losnummer;
	double staerke;
	double litergewicht;
	double brutto;
	double tara;
	double netto;
	double liter;
	double kg;
	double la;
	String comment;
	String ean;
	Date erstellt;
	double openLiter;

	/**
	 * Leere Zeile (Typ 0, id 0, leere Texte, alle Mengen 0, ohne Rezeptur und UID), wie sie
	 * LieferscheinAuftrag für Kopf, Summe und Fuß anlegt.
	 */
	public LieferscheinZeile(RzPro rz)
	{
		this(rz, null, 0, 0, "", null, 0, "", 0, "", 0, 0, 0, 0, 0, 0, 0, 0, "", "", new Date());
	}

	public LieferscheinZeile(RzPro rz, UID uid, int lieferschein, int id, String bezeichnung, RezepturItem rezeptur,
			int container, String containerS, int typ, String losnummer, double staerke, double litergewicht,
			double brutto, double tara, double netto, double liter, double kg, double la, String comment, String ean,
			Date erstellt)
	{
		this.rz = rz;
		this.uid = uid;
		this.lieferschein = lieferschein;
		this.id = id;
		// Null texts become "", so the text getters never return null and concatenation never
		// prints "null".
		this.bezeichnung = bezeichnung != null ? bezeichnung : "";
		this.rezeptur = rezeptur;
		this.container = container;
		this.containerS = containerS != null ? containerS : "";
		this.typ = typ;
		this.losnummer = losnummer != null ? losnummer : "";
		this.staerke = staerke;
		this.litergewicht = litergewicht;
		this.brutto = brutto;
		this.tara = tara;
		this.netto = netto;
		this.liter = liter;
		this.kg = kg;
		this.la = la;
		this.comment = comment != null ? comment : "";
		this.ean = ean != null ? ean : "";
		this.erstellt = erstellt;
		// openLiter is never taken from the arguments. It starts at 0, and only setOpenLiter or
		// copyToItem change it.
		this.openLiter = 0;
	}

	/**
	 * Überträgt die Werte dieser Zeile auf item (eine vorhandene Zeile mit derselben
	 * Behälternummer); id und UID von item bleiben, damit item dieselbe Datenbankzeile und
	 * denselben Auftrag behält.
	 */
	public void copyToItem(LieferscheinZeile item)
	{
		// An id already held by item is kept. Only an unsaved item (id 0) takes this line's id, so
		// item stays tied to its database row.
		if (item.id == 0) {
			item.id = id;
		}
		item.lieferschein = lieferschein;
		item.bezeichnung = bezeichnung;
		// The reference is shared, not copied, so both lines then refer to the same RezepturItem.
		item.rezeptur = rezeptur;
		item.container = container;
		item.containerS = containerS;
		item.typ = typ;
		item.losnummer = losnummer;
		item.staerke = staerke;
		item.litergewicht = litergewicht;
		item.brutto = brutto;
		item.tara = tara;
		item.netto = netto;
		item.liter = liter;
		item.kg = kg;
		item.la = la;
		item.comment = comment;
		item.ean = ean;
		item.erstellt = erstellt;
		item.openLiter = openLiter;
	}

	public void setUid(UID uid)
	{
		this.uid = uid;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public RezepturItem getRezeptur()
	{
		return rezeptur;
	}

	public void setRezeptur(RezepturItem rezeptur)
	{
		this.rezeptur = rezeptur;
	}

	/**
	 * @return die id des Behälters (Tabelle container), 0 wenn keiner verknüpft ist
	 */
	public int getContainer()
	{
		return container;
	}

	/**
	 * @return die Behälternummer als Text
	 */
	public String getContainerS()
	{
		return containerS;
	}

	/**
	 * @return 0 Behälter, 1 Summe, 2 Kopf, 3 Fuß
	 */
	public int getTyp()
	{
		return typ;
	}

	public void setTyp(int typ)
	{
		this.typ = typ;
	}

	public String getLosnummer()
	{
		return losnummer;
	}

	/**
	 * Die Losnummer für das Etikett des Behälters. Ist der Behälter ein Anbruch, wird sie nach dem
	 * Etikettenmuster des Lieferscheins (DBLieferschein.getLosnummerVorschlag mit den Zeichen
	 * "remove" und dem "muster" aus lieferschein_l_muster) zum Datum datum neu gebildet, sonst ist
	 * es die Losnummer der Zeile.
	 */
	public String getLosnummer(Date datum, boolean anbruch)
	{
		// Without anbruch the database is not accessed at all.
		if (!anbruch) {
			return losnummer;
		}
		DBLieferschein dbl = rz.getDatabase().getLieferschein();
		// A missing pattern setting is passed on as "" rather than null.
		String remove = dbl.getEtikettenChars(DBLieferschein.ETIKETTEN_MUSTER_REMOVE);
		String muster = dbl.getEtikettenChars(DBLieferschein.ETIKETTEN_MUSTER_MUSTER);
		return dbl.getLosnummerVorschlag(remove != null ? remove : "", muster != null ? muster : "", losnummer,
				datum != null ? datum : erstellt);
	}

	public double getStaerke()
	{
		return staerke;
	}

	public double getLitergewicht()
	{
		return litergewicht;
	}

	public double getBrutto()
	{
		return brutto;
	}

	public void setBrutto(double brutto)
	{
		this.brutto = brutto;
	}

	public double getTara()
	{
		return tara;
	}

	public void setTara(double tara)
	{
		this.tara = tara;
	}

	public double getNetto()
	{
		return netto;
	}

	public void setNetto(double netto)
	{
		this.netto = netto;
	}

	public double getLiter()
	{
		return liter;
	}

	public void setLiter(double liter)
	{
		this.liter = liter;
	}

	public double getKg()
	{
		return kg;
	}

	public void setKg(double kg)
	{
		this.kg = kg;
	}

	public double getLa()
	{
		return la;
	}

	public void setLa(double la)
	{
		this.la = la;
	}

	public double getOpenLiter()
	{
		return openLiter;
	}

	public void setOpenLiter(double openLiter)
	{
		this.openLiter = openLiter;
	}

	public String getComment()
	{
		return comment;
	}

	public String getEan()
	{
		return ean;
	}
}
