package de.dormerex.rzpro.items.inventur;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Eine Zeile einer Inventur (Tabelle inventurzeile): ein Behälter (Tanknummer) in einem Raum mit
 * Inhalt, Stärke, Menge (als Liter mit Tanktemperatur oder als Gewicht brutto/tara/netto), den
 * daraus gerechneten Litern bei 20 °C und LA, den Tafelwerten, Lager, Steuerartikel, Sorte und
 * Steuerlager (jeweils id und angezeigter Text) sowie Datum und Benutzer der Erfassung.
 */
public class InventurZeilenItem
{
	private int id;
	/** Art der Angabe: 0 Liter (DBInventur.ZEILE_TYP_LITER), 1 Gewicht (ZEILE_TYP_KG), 2 keine Angabe */
	private int typ;
	/** Spalte uebernommen (0 oder 1) */
	private int uebernommen;
	private int inventur;
	private int raum;
	/** Bezeichnung des Raums (raumliste.r_bezeichnung) */
	private String raumText;
	private String tanknummer;
	/** Bezeichnung des Inhalts (inventurzeile.bezeichnung) */
	private String inhalt;
	private double staerke;
	/** 0 = extraktfrei */
	private int extrakt;
	/** Datenbankschlüssel des Inhalts (Spalte dbkey) */
	private int dbkey;
	private double liter;
	private double liter20;
	private double tanktemperatur;
	/** Liter reinen Alkohols */
	private double la;
	private double brutto;
	private double tara;
	private double litergewicht;
	/** Nettogewicht in kg (Spalte kg) */
	private double netto;
	private double tafel2;
	private double tafel3;
	private Date erstellt;
	private String user_1;
	private int lager;
	/** Name des Lagers (lager.name), leer ohne Lager */
	private String strLager;
	private String steuer_artikel;
	private int sorte;
	/** Bezeichnung der Sorte (sorten.bezeichnung), leer ohne Sorte */
	private String strSorte;
	private int steuerlager;
	/** Bezeichnung des Steuerlagers (steuer_lager.bezeichnung), leer ohne Steuerlager */
	private String strSteuerlager;

	public InventurZeilenItem(RzPro rz, int id, int typ, int uebernommen, int inventur, int raum, String raumText,
			String tanknummer, String inhalt, double staerke, int extrakt, int dbkey, double liter, double liter20,
			double tanktemperatur, double la, double brutto, double tara, double litergewicht, double netto,
			double tafel2, double tafel3, Date erstellt, String user_1, int lager, String strLager,
			String steuer_artikel, int sorte, String strSorte, int steuerlager, String strSteuerlager)
	{
		// rz is not kept. Every other argument is stored as given, except the three display texts.
		this.id = id;
		this.typ = typ;
		this.uebernommen = uebernommen;
		this.inventur = inventur;
		this.raum = raum;
		this.raumText = raumText;
		this.tanknummer = tanknummer;
		this.inhalt = inhalt;
		this.staerke = staerke;
		this.extrakt = extrakt;
		this.dbkey = dbkey;
		this.liter = liter;
		this.liter20 = liter20;
		this.tanktemperatur = tanktemperatur;
		this.la = la;
		this.brutto = brutto;
		this.tara = tara;
		this.litergewicht = litergewicht;
		this.netto = netto;
		this.tafel2 = tafel2;
		this.tafel3 = tafel3;
		this.erstellt = erstellt;
		this.user_1 = user_1;
		this.lager = lager;
		// The display texts are kept as "" when null so lists can show them. raumText, inhalt and
		// steuer_artikel are stored as given and may be null.
		this.strLager = strLager != null ? strLager : "";
		this.steuer_artikel = steuer_artikel;
		this.sorte = sorte;
		this.strSorte = strSorte != null ? strSorte : "";
		this.steuerlager = steuerlager;
		this.strSteuerlager = strSteuerlager != null ? strSteuerlager : "";
	}

	public int getId()
	{
		return id;
	}

	public int getTyp()
	{
		return typ;
	}

	public int getUebernommen()
	{
		return uebernommen;
	}

	public int getInventur()
	{
		return inventur;
	}

	public int getRaum()
	{
		return raum;
	}

	public String getRaumText()
	{
		return raumText;
	}

	public String getTanknummer()
	{
		return tanknummer;
	}

	public String getInhalt()
	{
		return inhalt;
	}

	public double getStaerke()
	{
		return staerke;
	}

	public int getExtrakt()
	{
		return extrakt;
	}

	public int getDbkey()
	{
		return dbkey;
	}

	public double getLiter()
	{
		return liter;
	}

	public double getLiter20()
	{
		return liter20;
	}

	public double getTanktemperatur()
	{
		return tanktemperatur;
	}

	public double getLa()
	{
		return la;
	}

	public double getBrutto()
	{
		return brutto;
	}

	public double getTara()
	{
		return tara;
	}

	public double getLitergewicht()
	{
		return litergewicht;
	}

	public double getNetto()
	{
		return netto;
	}

	public double getTafel2()
	{
		return tafel2;
	}

	public double getTafel3()
	{
		return tafel3;
	}

	public Date getErstellt()
	{
		return erstellt;
	}

	public String getUser_1()
	{
		return user_1;
	}

	public int getLager()
	{
		return lager;
	}

	public String getStrLager()
	{
		return strLager;
	}

	public String getSteuer_artikel()
	{
		return steuer_artikel;
	}

	public int getSorte()
	{
		return sorte;
	}

	public String getStrSorte()
	{
		return strSorte;
	}

	public int getSteuerlager()
	{
		return steuerlager;
	}

	public String getStrSteuerlager()
	{
		return strSteuerlager;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * Die Tanknummer als Zahl für die Sortierung (Spalte tanknummer_num): ihre Ziffern
	 * hintereinander, wie LieferscheinAuftrag Behälternummern ordnet, z.B. "T 12a" gibt 12; ohne
	 * Ziffern (oder bei einer zu großen Zahl) 0.
	 */
	public int getTankNummerNum()
	{
		if (tanknummer == null) {
			return 0;
		}
		// All non-digits are removed, so separate digit groups are joined: "T1-2" gives 12, and
		// "007" gives 7.
		String ziffern = tanknummer.replaceAll("\\D", "");
		// A tank number without digits, such as "A", gets 0 and sorts together with all others
		// that lack digits.
		if (ziffern.equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(ziffern);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
