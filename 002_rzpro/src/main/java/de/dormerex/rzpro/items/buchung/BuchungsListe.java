/*
 * Raw list of booking items that finds the first and the last booking of type 2 by scanning from
 * either end.
 */
package de.dormerex.rzpro.items.buchung;

import java.util.ArrayList;

public class BuchungsListe extends ArrayList {
    public BuchungsListe() {

    }

    public void addItem(BuchungsItem bi) {
        add(bi);
    }

    public BuchungsItem getItem(int index) {
        return (BuchungsItem) get(index);
    }

    /**
     * Returns null when no type-2 booking exists, which includes an empty list.
     */
    public BuchungsItem getErsteAbgangsBuchung() {
        for (int i = 0; i < size(); i++) {
            if (getItem(i).getTyp() == 2) return getItem(i);
        }
        return null;
    }

    /**
     * Scans backward, so the type-2 booking with the highest index is returned.
     */
    public BuchungsItem getLetzteAbgangsBuchung() {
        for (int i = size() - 1; i >= 0; i--) {
            if (getItem(i).getTyp() == 2) return getItem(i);
        }
        return null;
    }
}
