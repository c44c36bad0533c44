package de.dormerex.rzpro.items.lager;

import java.util.Date;

/**
 * Ein Lager (Zeile der Tabelle lager): id (0 = noch nicht gespeichert), Name, Ersatztext,
 * Kommentar, Nummer der Druckliste, Hintergrund- und Textfarbe (hg, vg, ohne '#'), ein
 * Auswahlhaken (checked, nur im Programm), Erstellt- und Änderungsdatum sowie der anlegende
 * (user1) und der ändernde Benutzer (user2).
 */
public class LagerItem
{
	/**
	 * 0 until stored; setID replaces it with the key of the new row.
	 */
	private int id;
	private String name;
	private String ersatztext;
	private String comment;
	private int liste;
	/**
	 * hg and vg hold six hex digits without '#', for example ffffff for white.
	 */
	private String hg;
	private String vg;
	private boolean checked;
	private Date erstellt;
	private Date geaendert;
	private String user1;
	private String user2;

	/**
	 * Neues, noch nicht gespeichertes Lager: id 0, leere Texte, Liste 0, schwarze Schrift auf
	 * weißem Grund, erstellt und geändert jetzt.
	 */
	public LagerItem()
	{
		// The two dates are separate Date objects, so changing one leaves the other alone. Both
		// users start empty.
		this(0, "", "", "", 0, "ffffff", "000000", false, new Date(), new Date(), "", "");
	}

	public LagerItem(int id, String name, String ersatztext, String comment, int liste, String hg, String vg,
			boolean checked, Date erstellt, Date geaendert, String user1, String user2)
	{
		this.id = id;
		this.name = name;
		this.ersatztext = ersatztext;
		this.comment = comment;
		this.liste = liste;
		this.hg = hg;
		this.vg = vg;
		this.checked = checked;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user1 = user1;
		this.user2 = user2;
	}

	public int getID()
	{
		return id;
	}

	public void setID(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public String getErsatztext()
	{
		return ersatztext;
	}

	public String getComment()
	{
		return comment;
	}

	public int getListe()
	{
		return liste;
	}

	public String getHg()
	{
		return hg;
	}

	public String getVg()
	{
		return vg;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public Date getErstellt()
	{
		return erstellt;
	}

	public Date getGeaendert()
	{
		return geaendert;
	}

	public String getUser1()
	{
		return user1;
	}

	public void setUser1(String user1)
	{
		this.user1 = user1;
	}

	public String getUser2()
	{
		return user2;
	}

	public void setUser2(String user2)
	{
		this.user2 = user2;
	}

	/**
	 * Der Name, so wie das Lager in Auswahllisten (JComboBox) erscheint.
	 */
	@Override
	public String toString()
	{
		return name;
	}
}
