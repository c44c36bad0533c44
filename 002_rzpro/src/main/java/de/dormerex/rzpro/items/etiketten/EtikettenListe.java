package de.dormerex.rzpro.items.etiketten;

import java.util.ArrayList;

/**
 * The labels to print on one kind of sheet (bogen), and the slot on the sheet (counted from 1, row
 * by row) where printing starts.
 */
public class EtikettenListe extends ArrayList<EtikettenItem> {

	EtikettenBogenItem bogen;
	/**
	 * Counted from 1, row by row. For example, 5 on a 3-column sheet starts in the second row,
	 * middle slot.
	 */
	int startEtikett = 1;

	public EtikettenListe() {
		super();
	}

	public void addItem(EtikettenItem item) {
		add(item);
	}

	public EtikettenItem getItem(int index) {
		return get(index);
	}

	public EtikettenBogenItem getBogen() {
		return bogen;
	}

	public void setBogen(EtikettenBogenItem bogen) {
		this.bogen = bogen;
	}

	/**
	 * The first slot used on the sheet, 1 for the top left label.
	 */
	public int getStartEtikett() {
		return startEtikett;
	}

}
