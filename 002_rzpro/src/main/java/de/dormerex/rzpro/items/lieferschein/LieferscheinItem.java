package de.dormerex.rzpro.items.lieferschein;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Kopf eines Lieferscheins (Tabelle lieferschein): id (0 = noch nicht gespeichert), Nummer,
 * Adresse (id und Text), Erstellt- und Änderungsdatum, Kommentar und die Zeilen, nach Aufträgen
 * gruppiert (AuftragsListe). Die Benutzer (user_1, user_2) nimmt der Konstruktor an, behält sie
 * aber nicht.
 */
public class LieferscheinItem
{
	/**
	 * 0 until stored; setId sets the new key.
	 */
	private int id;
	private String nummer;
	private int adresse;
	private String adresse_string;
	private Date erstellt;
	private Date geaendert;
	private String comment;
	private AuftragsListe auftragsListe;

	public LieferscheinItem(RzPro rz, int id, String nummer, int adresse, String adresse_string, Date erstellt,
			Date geaendert, String user_1, String user_2, String comment)
	{
		this.id = id;
		this.nummer = nummer;
		this.adresse = adresse;
		this.adresse_string = adresse_string;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.comment = comment;
		// Each header starts with its own empty AuftragsListe. getAuftragsListe always hands out
		// this same list.
		this.auftragsListe = new AuftragsListe(rz);
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getNummer()
	{
		return nummer;
	}

	public int getAdresse()
	{
		return adresse;
	}

	public String getAdresse_string()
	{
		return adresse_string;
	}

	public Date getErstellt()
	{
		return erstellt;
	}

	public Date getGeaendert()
	{
		return geaendert;
	}

	public String getComment()
	{
		return comment;
	}

	public AuftragsListe getAuftragsListe()
	{
		return auftragsListe;
	}

	@Override
	public String toString()
	{
		return nummer;
	}
}
