/*
 * Keeps a list of TerminItem entries together with a set of their due times in milliseconds, so
 * hasTermin can answer for an exact instant without scanning the list. addItem and removeItem keep
 * list and set in step, and removeItem relies on getTermine to see whether a time is still in use.
 * The two string methods join entry names for display, one plain and one wrapped in colored spans.
 */
package de.dormerex.rzpro.items.kalender;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;
import java.util.HashSet;

public class TerminListe extends ArrayList {

    RzPro rz;
    /**
     * Due times of the entries, in epoch milliseconds, autoboxed to Long; one element stands for
     * any number of entries sharing that time.
     */
    HashSet terminSet;
    long faellig;
    long today;

    public TerminListe(RzPro rz, long today) {
        this.rz = rz;
        terminSet = new HashSet();
        this.today = today;
    }

    public TerminItem getItem(int i) {
        return (TerminItem) get(i);
    }

    public void removeItem(int i) {
        // Two items can share a due time; the time leaves the set only when no remaining item
        // still has it.
        long l = getItem(i).getFaellig().getTimeInMillis();
        remove(i);
        if (getTermine(l).isEmpty()) {
            terminSet.remove(l);
        }
    }

    public void addItem(TerminItem ti) {
        terminSet.add(ti.getFaellig().getTimeInMillis());
        add(ti);
    }

    /**
     * Matches only the exact millisecond value, so a time on the same day but a different instant
     * is not found.
     */
    public boolean hasTermin(long l) {
        return terminSet.contains(l);
    }

    /**
     * Joins every bezeichnung with commas and trims the last one, e.g. "A,B,"; an empty list gives
     * "".
     */
    public String getListToString() {
        String s = "";

        for (int i = 0; i < size(); i++) {
            s += getItem(i).bezeichnung + ",";
        }
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    public String getListToHTMLString() {
        int i;
        String s = "";
        TerminItem ti;

        for (i = 0; i < size(); i++) {
            ti = getItem(i);
            s += "<span color=#" + ti.getVg() + " bgcolor=#" + ti.getHg() + ">";
            s += (ti.getBezeichnung() + "</span>&nbsp;,");
        }
        // Each entry ends in "&nbsp;,", so only the final comma is cut and the last non-breaking
        // space stays.
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * Builds a new list with the same rz and today; addItem fills its own set, and the entries are
     * the same objects, not copies.
     */
    public TerminListe getTermine(long l) {
        TerminListe liste;
        int i;
        
        liste = new TerminListe(rz, today);

        for (i = 0; i < size(); i++) {
            if (getItem(i).getFaellig().getTimeInMillis() == l) {
                liste.addItem(getItem(i));
            }
        }
        return liste;
    }
}
