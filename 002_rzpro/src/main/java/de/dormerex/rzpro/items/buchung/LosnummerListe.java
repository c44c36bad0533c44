/*
 * Holds lot-number items and renders them as three strings: plain lot numbers, lot numbers with
 * best-before text, and tank names looked up in the database. rz supplies the locale texts and the
 * database access.
 */
package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class LosnummerListe extends ArrayList {
    RzPro rz;

    public LosnummerListe(RzPro rz) {
        this.rz = rz;
    }

    public void addItem(LosnummerItem ln) {
        add(ln);
    }

    public LosnummerItem getItem(int index) {
        return (LosnummerItem) this.get(index);
    }

    /**
     * Joins lot numbers with spaces. trim removes the trailing space, and an empty list gives "".
     */
    public String toString() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            ret += getItem(i).getLosnummer();
            ret += " ";
        }

        return ret.trim();
    }

    public String toMhdString() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            ret += "[" + getItem(i).getLosnummer();
            // An mhd of 0 means no best-before date, so the bracket holds only the lot number,
            // e.g. "[A12]".
            if (getItem(i).getMhd() != 0) {
                ret += " (" + rz.getLocale().getString("losnummerliste.mhd") + rz.getDatabase().getBuchungen().getMhdString(getItem(i).getMhd()) + ")";
            }
            ret += "] ";
        }

        return ret.trim();
    }

    /**
     * Each lot number is trimmed before the tank lookup, and the final comma is cut off, e.g.
     * "T1,T2," becomes "T1,T2". An empty list gives "".
     */
    public String toTankString() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            ret += rz.getDatabase().getTank().getTankFromLosnummer(getItem(i).getLosnummer().trim()) + ",";
        }
        if (ret.endsWith(",")) {
            ret = ret.substring(0, ret.length() - 1);
        }

        return ret.trim();
    }
}
