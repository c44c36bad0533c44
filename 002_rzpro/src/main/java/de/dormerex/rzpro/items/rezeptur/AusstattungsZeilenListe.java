/*
 * Raw list of AusstattungsZeile rows, filled by AusstattungsItem.rechnen; getItem casts each
 * element on read.
 */
package de.dormerex.rzpro.items.rezeptur;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AusstattungsZeilenListe extends ArrayList {
	BigDecimal	preis;

	public AusstattungsZeilenListe() {
		super();
	}

	public void addItem(AusstattungsZeile myListItem) {
		add(myListItem);
	}

	public AusstattungsZeile getItem(int i) {
		return (AusstattungsZeile) get(i);
	}
}
