/*
 * Holds one recipe statistics row. Liters and liters of alcohol are formatted to locale strings
 * with code 10 in the constructor, so the getters return display text, not numbers.
 */
package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

public class StatistikRezepturItem {

    String bezeichnung;
    String liter;
    String la;

    public StatistikRezepturItem(RzPro rz, String bezeichnung, double liter, double la) {
        this.bezeichnung = bezeichnung;
        this.liter = rz.getLocale().formatNumber(liter, 10);
        this.la = rz.getLocale().formatNumber(la, 10);
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public String getLiter() {
        return liter;
    }

    public String getLa() {
        return la;
    }
}
