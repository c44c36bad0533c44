package de.dormerex.rzpro.items.documents;

import java.util.ArrayList;

/**
 * List of document headers in the order the query returned them. DBDocuments adds a null entry
 * for a row it could not read.
 */
public class DocumentHeaderListe extends ArrayList<DocumentHeaderItem> {

	/**
	 * Entries may be null, so check each one before dereferencing it.
	 */
	public DocumentHeaderListe() {
		super();
	}
}
