package de.dormerex.rzpro.items.documents;

import java.util.Date;

/**
 * The header of a stored document (table documents) without its data: id, type (DBDocuments.TYP_*:
 * 1 PDF, 2 JPG, 3 PNG), recipe id, name, file name, remarks, dates and users.
 */
public class DocumentHeaderItem {

	/**
	 * 0 while the document is not stored yet, as for a new DocumentItem.
	 */
	int id;
	int typ;
	int rezeptur;
	String name;
	String filename;
	String bemerkungen;
	Date erstellt;
	Date geaendert;

	/**
	 * The order of the arguments follows DBDocuments.getHeaderFromRs: id, typ, rezeptur, name,
	 * filename, bemerkungen, erstellt, geaendert, user1, user2.
	 */
	public DocumentHeaderItem(int id, int typ, int rezeptur, String name, String filename,
			String bemerkungen, Date erstellt, Date geaendert, String user1, String user2) {
		// user1 and user2 are accepted to follow the column order but are not kept.
		this.id = id;
		this.typ = typ;
		this.rezeptur = rezeptur;
		this.name = name;
		this.filename = filename;
		this.bemerkungen = bemerkungen;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
	}

	public int getId() {
		return id;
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

	public Date getErstellt() {
		return erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	/**
	 * The name, as shown in lists.
	 */
	@Override
	public String toString() {
		return name;
	}
}
