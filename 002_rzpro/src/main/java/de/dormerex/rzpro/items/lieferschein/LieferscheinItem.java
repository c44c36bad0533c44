package de.dormerex.rzpro.items.lieferschein;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Kopf eines Lieferscheins (Tabelle lieferschein): id (0 = noch nicht gespeichert), Nummer,
 * Adresse (id und Text), Erstellt- und Änderungsdatum, anlegender (user_1) und ändernder Benutzer
 * (user_2), Kommentar und die Zeilen, nach Aufträgen gruppiert (AuftragsListe).
 */
public class LieferscheinItem
{
	RzPro rz;

	private int id;
	private String nummer;
	private int adresse;
	private String adresse_string;
	private Date erstellt;
	private Date geaendert;
	private String user_1;
	private String user_2;
	private String comment;
	private AuftragsListe auftragsListe;

	public LieferscheinItem(RzPro rz, int id, String nummer, int adresse, String adresse_string, Date erstellt,
			Date geaendert, String user_1, String user_2, String comment)
	{
		this.rz = rz;
		this.id = id;
		this.nummer = nummer;
		this.adresse = adresse;
		this.adresse_string = adresse_string;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1;
		this.user_2 = user_2;
		this.comment = comment;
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

	public String getUser_1()
	{
		return user_1;
	}

	public String getUser_2()
	{
		return user_2;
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
