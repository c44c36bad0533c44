package de.dormerex.rzpro.items.proben;

import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Eine Rückstellprobe (Tabelle proben): id (0 = noch nicht gespeichert), die Rezeptur (id und
 * Bezeichnung), die Adressen (Stichworte), Bezeichnung, Losnummer, Bemerkungen, wann und von wem
 * sie angelegt wurde (user_1), ob sie entsorgt ist (deleted), wann und von wem (user_2). Fehlende
 * Texte (null) werden als "" gehalten.
 */
public class ProbenItem
{
	private int id;
	private int rezeptur;
	private StichwortListe adressListe;
	private String bezeichnung;
	private String rezeptur_bezeichnung;
	private String losnummer;
	private String bemerkungen;
	private Date erstellt;
	private String user_1;
	private boolean deleted;
	private Date entsorgt;
	private String user_2;

	/**
	 * Neue Probe mit der Bezeichnung bezeichnung, ohne Rezeptur, Adressen, Losnummer und
	 * Bemerkungen, angelegt jetzt, nicht entsorgt.
	 */
	public ProbenItem(String bezeichnung)
	{
		// The creator stays "", and entsorgt is null because the sample has not been disposed of.
		this(0, 0, new StichwortListe(), bezeichnung, "", "", "", new Date(), "", false, null, "");
	}

	public ProbenItem(int id, int rezeptur, StichwortListe adressListe, String bezeichnung,
			String rezeptur_bezeichnung, String losnummer, String bemerkungen, Date erstellt, String user_1,
			boolean deleted, Date entsorgt, String user_2)
	{
		this.id = id;
		this.rezeptur = rezeptur;
		// A null list becomes an empty one here and in setAdressListe, so getAdressListe never
		// returns null.
		this.adressListe = adressListe != null ? adressListe : new StichwortListe();
		this.bezeichnung = text(bezeichnung);
		this.rezeptur_bezeichnung = text(rezeptur_bezeichnung);
		this.losnummer = text(losnummer);
		this.bemerkungen = text(bemerkungen);
		this.erstellt = erstellt;
		this.user_1 = text(user_1);
		this.deleted = deleted;
		this.entsorgt = entsorgt;
		this.user_2 = text(user_2);
	}

	/**
	 * Turns null into "". All text fields and setters go through this, so no text getter returns
	 * null.
	 */
	private static String text(String s)
	{
		return s != null ? s : "";
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getRezeptur()
	{
		return rezeptur;
	}

	public void setRezeptur(int rezeptur)
	{
		this.rezeptur = rezeptur;
	}

	public StichwortListe getAdressListe()
	{
		return adressListe;
	}

	public void setAdressListe(StichwortListe adressListe)
	{
		this.adressListe = adressListe != null ? adressListe : new StichwortListe();
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung)
	{
		this.bezeichnung = text(bezeichnung);
	}

	public String getRezeptur_bezeichnung()
	{
		return rezeptur_bezeichnung;
	}

	public void setRezeptur_bezeichnung(String rezeptur_bezeichnung)
	{
		this.rezeptur_bezeichnung = text(rezeptur_bezeichnung);
	}

	public String getLosnummer()
	{
		return losnummer;
	}

	public void setLosnummer(String losnummer)
	{
		this.losnummer = text(losnummer);
	}

	public String getBemerkungen()
	{
		return bemerkungen;
	}

	public void setBemerkungen(String bemerkungen)
	{
		this.bemerkungen = text(bemerkungen);
	}

	/**
	 * erstellt may be set to null; getErstelltToString then returns "".
	 */
	public void setErstellt(Date erstellt)
	{
		this.erstellt = erstellt;
	}

	/**
	 * @return das Anlagedatum als "dd.MM.yyyy", "" wenn es fehlt
	 */
	public String getErstelltToString()
	{
		if (erstellt == null) {
			return "";
		}
		// A new SimpleDateFormat is made on each call, since that class is not thread-safe. The
		// time of day is left out.
		return new SimpleDateFormat("dd.MM.yyyy").format(erstellt);
	}

	public String getUser_1()
	{
		return user_1;
	}

	public void setUser_1(String user_1)
	{
		this.user_1 = text(user_1);
	}

	/**
	 * @return true, wenn die Probe entsorgt ist
	 */
	public boolean isDeleted()
	{
		// The flag is set only by the constructor. It is read on its own, apart from entsorgt,
		// which can be set separately.
		return deleted;
	}

	public Date getEntsorgt()
	{
		return entsorgt;
	}

	public void setEntsorgt(Date entsorgt)
	{
		// Setting the date does not change isDeleted.
		this.entsorgt = entsorgt;
	}

	public String getUser_2()
	{
		return user_2;
	}

	public void setUser_2(String user_2)
	{
		this.user_2 = text(user_2);
	}

	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
