/*
 * Holds subcategory items with ratings and builds two text outputs: a raw name===value list and
 * one localized line per rated item. A negative rating counts as unrated. isValid and the
 * localized output skip such items, while the raw list keeps them.
 */
package de.dormerex.rzpro.items.bewertungen;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class UnterkategorieListe extends ArrayList {
    RzPro rz;

    public UnterkategorieListe(RzPro rz) {
        this.rz = rz;
    }

    public void addItem(UnterkategorieItem item) {
        add(item);
    }

    public UnterkategorieItem getItem(int i) {
        return (UnterkategorieItem) get(i);
    }

    /**
     * True as soon as one item has a rating of zero or more. An empty list, or one with only
     * negative ratings, gives false.
     */
    public boolean isValid() {
        for (int i = 0; i < size(); i++) {
            if (getItem(i).getBewertung() >= 0) return true;
        }
        return false;
    }

    /**
     * One line per non-null item, negative ratings included, e.g. "Example===2.5" followed by a
     * newline.
     */
    public String getErgebnisseListe() {
        String ret = "";

        for (int i = 0; i < size(); i++) {
            UnterkategorieItem ui = getItem(i);
            if (ui != null) {
                ret += ui.getBezeichnung() + "===" + Double.toString(ui.getBewertung()) + "\n";
            }
        }

        return ret;
    }

    public String getErgebnisseListeString() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            UnterkategorieItem ui = getItem(i);
            if (ui != null && ui.getBewertung() >= 0) {
                // In the locale template, %v is first replaced with the rating formatted with code
                // 11, and then %b with the item's name.
                ret += rz.getLocale().getString("bewertungdrucken.string_unterkategorie").replaceAll("%v",rz.getLocale().formatNumber(ui.getBewertung(),11)).replaceAll("%b",ui.getBezeichnung())
                        + "\n";
            }
        }

        return ret;
    }
}
