package de.dormerex.rzpro.items.zutatenverzeichnis;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

/**
 * Das Zutatenverzeichnis: seine Einträge in Rangfolge (Position in der Liste); reIndex schreibt
 * die Position als priority in die Einträge, bevor sie gespeichert werden.
 */
public class ZutatenverzeichnisListe extends ArrayList<ZutatenverzeichnisItem>
{
	RzPro rz;

	public ZutatenverzeichnisListe(RzPro rz)
	{
		super();
		this.rz = rz;
	}

	/**
	 * Fügt item an der Stelle index ein (size() hängt es an); ein index außerhalb der Liste hängt
	 * es ebenfalls an.
	 */
	public void addItem(ZutatenverzeichnisItem item, int index)
	{
		// With 3 entries, index -1 and index 7 both append at position 3.
		if (index < 0 || index > size()) {
			index = size();
		}
		this.add(index, item);
	}

	public ZutatenverzeichnisItem getItem(int i)
	{
		return this.get(i);
	}

	/**
	 * Setzt die priority jedes Eintrags auf seine Position, 0 für den ersten.
	 */
	public void reIndex()
	{
		// Priorities are rewritten from the positions, so gaps or duplicates left by moves or
		// deletions go away.
		for (int i = 0; i < size(); i++) {
			get(i).setPriority(i);
		}
	}

	/**
	 * @return der Titel des gedruckten Verzeichnisses (Text "zutatenverzeichnis.titel")
	 */
	public String getTitel()
	{
		return rz.getLocale().getString("zutatenverzeichnis.titel");
	}

	/**
	 * @return das Verzeichnis als Text, ein Eintrag je Zeile in Rangfolge, "" wenn es leer ist
	 */
	public String getText()
	{
		StringBuilder sb = new StringBuilder();
		for (ZutatenverzeichnisItem item : this) {
			// Every entry ends with a line break, including the last.
			sb.append(item.toString()).append("\n");
		}
		return sb.toString();
	}
}
