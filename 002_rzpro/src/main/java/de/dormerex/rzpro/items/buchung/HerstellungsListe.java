/*
 * Raw list of production items with a check whether an entry repeats the lot number of the entry
 * before it.
 */
package de.dormerex.rzpro.items.buchung;

import java.util.ArrayList;

public class HerstellungsListe extends ArrayList {
    public HerstellungsListe() {

    }

    public void addItem(HerstellungsItem hi) {
        add(hi);
    }

    public HerstellungsItem getItem(int n) {
        return (HerstellungsItem) get(n);
    }

    /**
     * Returns false for index 0, for an empty list, and when an out-of-range index or a null lot
     * number throws, because that exception is swallowed.
     */
    public boolean isDuplicate(int n) {
        if (size() > 0 && n > 0) {
            try {
                return getItem(n).getLosnummer().equals(getItem(n - 1).getLosnummer());
            } catch (Exception e1) {
            }
        }
        return false;
    }
}
