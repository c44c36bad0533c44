/*
 * Holds the stores available for a selection, each with its own checked state, and turns that
 * selection into text. getChecked tests whether all items share one checked value; toString and
 * toPlainString use it to show a localized "all" or "none" text, or else list the checked store
 * names. copyList builds new items so a copy can be edited independently.
 */
package de.dormerex.rzpro.items.lager;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class LagerListe extends ArrayList {

    RzPro rz;

    public LagerListe(RzPro rz) {
        this.rz = rz;
    }

    public void addItem(LagerItem l) {
        add(l);
    }

    public LagerItem getItem(int i) {
        return (LagerItem) get(i);
    }

    /**
     * Linear search; returns the first item with that id, or null if none matches.
     */
    public LagerItem getItemByID(int id) {
        int i;
        LagerItem li;

        for (i = 0; i < size(); i++) {
            li = getItem(i);
            if (li.getID() == id) {
                return li;
            }
        }
        return null;
    }

    /**
     * True when every item's isChecked() equals b; on an empty list sum 0 equals size 0, so it
     * returns true for both true and false.
     */
    public boolean getChecked(boolean b) {
        int i;
        int sum;

        sum = 0;
        if (!isEmpty()) {
            for (i = 0; i < size(); i++) {
                if (getItem(i).isChecked() == b) {
                    sum++;
                }
            }
        }

        return (sum == size());
    }

    @Override
    public String toString() {
        String s = "";
        int i;
        LagerItem li;

        // The "all" test comes first, so an empty list shows the lager.liste_alle text rather than
        // lager.liste_keine.
        if (getChecked(true)) {
            s = rz.getLocale().getString("lager.liste_alle");
        } else if (getChecked(false)) {
            s = rz.getLocale().getString("lager.liste_keine");
        } else {
            s += "<html>";
            for (i = 0; i < size(); i++) {
                li = getItem(i);
                if (li.isChecked()) {
                    // Each checked store becomes a span with its hg color as background and vg as
                    // text color, separated by non-breaking spaces.
                    s += "<span style=\"background-color:#" + li.getHg() + ";color:#" + li.getVg() + "\">" + li.getName() + "</span>&nbsp;";
                }
            }
            s += "</html>";
        }
        return s;
    }

    public String toPlainString() {
        int i;
        LagerItem li;
        String s = "";

        if (getChecked(true)) {
            s = rz.getLocale().getString("lager.liste_alle");
        } else if (getChecked(false)) {
            s = rz.getLocale().getString("lager.liste_keine");
        } else {
            for (i = 0; i < size(); i++) {
                li = getItem(i);
                if (li.isChecked()) {
                    s += li.getName() + ", ";
                }
            }
            // Cuts the trailing ", ", e.g. "A, B, " becomes "A, B".
            if (s.endsWith(", ")) {
                s = s.substring(0, s.length() - ", ".length());
            }
        }
        return s;
    }

    /**
     * Sets every item, which makes both later toString checks pick the all or none text.
     */
    public void setCheckForAll(boolean b) {
        int i;

        for (i = 0; i < size(); i++) {
            getItem(i).setChecked(b);
        }
    }

    /**
     * Each element is rebuilt from its getters into a new LagerItem, so setChecked on the copy
     * does not change the originals.
     */
    public LagerListe copyList() {
        LagerListe li;
        int i;
        LagerItem orig;

        li = new LagerListe(rz);
        for (i = 0; i < size(); i++) {
            orig = getItem(i);
            li.addItem(new LagerItem(orig.getID(), orig.getName(), orig.getErsatztext(), orig.getComment(), orig.getListe(), orig.getHg(), orig.getVg(), orig.isChecked(), orig.getErstellt(), orig.getGeaendert(), orig.getUser1(), orig.getUser2()));
        }

        return li;
    }
}
