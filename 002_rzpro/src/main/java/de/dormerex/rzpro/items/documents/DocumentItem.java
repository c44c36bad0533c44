package de.dormerex.rzpro.items.documents;

import java.util.Date;

/**
 * A stored document (table documents): its header with the file bytes, the page count and the
 * display zoom in percent. The id is 0 while unsaved.
 */
public class DocumentItem extends DocumentHeaderItem {

	byte[] daten;
	int pages;
	/**
	 * Percent of the document's own size, e.g. 100 shows it unscaled.
	 */
	int zoom;

	/**
	 * The order of the arguments follows DBDocuments.getDocument: id, typ, rezeptur, name,
	 * filename, bemerkungen, daten, erstellt, geaendert, user1, user2, pages, zoom.
	 */
	public DocumentItem(int id, int typ, int rezeptur, String name, String filename,
			String bemerkungen, byte[] daten, Date erstellt, Date geaendert, String user1,
			String user2, int pages, int zoom) {
		super(id, typ, rezeptur, name, filename, bemerkungen, erstellt, geaendert, user1, user2);
		this.daten = daten;
		this.pages = pages;
		this.zoom = zoom;
	}

	/**
	 * Replaces the 0 of an unsaved document with the id it got when stored.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public byte[] getDaten() {
		return daten;
	}

	/**
	 * Replaces the file bytes, e.g. after the panel rotated an image.
	 */
	public void setDaten(byte[] daten) {
		// The array is kept as given, not copied, and pages and zoom are not changed with it.
		this.daten = daten;
	}

	public int getPages() {
		return pages;
	}

	public int getZoom() {
		return zoom;
	}
}
