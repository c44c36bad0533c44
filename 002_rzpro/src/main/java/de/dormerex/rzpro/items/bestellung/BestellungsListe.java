/*
 * Raw list of BestellungsItem objects with typed add and get helpers that cast on read.
 */
package de.dormerex.rzpro.items.bestellung;

import java.util.ArrayList;

public class BestellungsListe extends ArrayList {
    public BestellungsListe() {

    }

    public void addItem(BestellungsItem besi) {
        add(besi);
    }

    public BestellungsItem getItem(int i) {
        return (BestellungsItem) get(i);
    }
}
