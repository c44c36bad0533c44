package de.dormerex.rzpro.items.documents;

import java.util.Date;

/**
 * A stored document (table documents) with its data: id (0 while unsaved), type
 * (DBDocuments.TYP_*: 1 PDF, 2 JPG, 3 PNG), recipe id, name, file name, remarks, the file bytes,
 * dates, users, page count and display zoom in percent.
 */
public class DocumentItem {

	int id;
	int typ;
	int rezeptur;
	String name;
	String filename;
	String bemerkungen;
	byte[] daten;
	Date erstellt;
	Date geaendert;
	String user1;
	String user2;
	int pages;
	int zoom;

	/**
	 * The order of the arguments follows DBDocuments.getDocument: id, typ, rezeptur, name,
	 * filename, bemerkungen, daten, erstellt, geaendert, user1, user2, pages, zoom.
	 */
	public DocumentItem(int id, int typ, int rezeptur, String name, String filename,
			String bemerkungen, byte[] daten, Date erstellt, Date geaendert, String user1,
			String user2, int pages, int zoom) {
		this.id = id;
		this.typ = typ;
		this.rezeptur = rezeptur;
		this.name = name;
		this.filename = filename;
		this.bemerkungen = bemerkungen;
		this.daten = daten;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user1 = user1;
		this.user2 = user2;
		this.pages = pages;
		this.zoom = zoom;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTyp() {
		return typ;
	}

	public int getRezeptur() {
		return rezeptur;
	}

	public String getName() {
		return name;
	}

	public String getFilename() {
		return filename;
	}

	public String getBemerkungen() {
		return bemerkungen;
	}

	public byte[] getDaten() {
		return daten;
	}

	/**
	 * Replaces the file bytes, e.g. after the panel rotated an image.
	 */
	public void setDaten(byte[] daten) {
		this.daten = daten;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public String getUser1() {
		return user1;
	}

	public String getUser2() {
		return user2;
	}

	public int getPages() {
		return pages;
	}

	public int getZoom() {
		return zoom;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return name;
	}
}
