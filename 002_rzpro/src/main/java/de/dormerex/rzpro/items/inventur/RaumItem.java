package de.dormerex.rzpro.items.inventur;

/**
 * Ein Raum einer Inventur (Zeile der Tabelle raumliste): r_id (0 = noch nicht gespeichert), die
 * Inventur, zu der er gehört (r_inventur), und seine Bezeichnung.
 */
public class RaumItem
{
	/**
	 * 0 means not yet stored; setId replaces it once the row has a key.
	 */
	private int id;
	private int inventur;
	private String bezeichnung;

	public RaumItem(int id, int inventur, String bezeichnung)
	{
		this.id = id;
		this.inventur = inventur;
		this.bezeichnung = bezeichnung;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * Moves the room to another inventory; the id is left unchanged.
	 */
	public void setInventur(int inventur)
	{
		this.inventur = inventur;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	/**
	 * Die Bezeichnung, so wie der Raum in der Auswahlliste (DBInventur.setRaumlisteCombo)
	 * erscheint.
	 */
	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
