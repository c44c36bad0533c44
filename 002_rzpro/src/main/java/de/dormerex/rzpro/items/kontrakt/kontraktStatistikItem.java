/*
 * Fetches the statistics rows for one contract from the database once, when constructed, and
 * renders them as an HTML table with month, year, formatted value and the contract's unit name per
 * row.
 */
package de.dormerex.rzpro.items.kontrakt;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;

public class kontraktStatistikItem {

    RzPro rz;
    kontraktItem ki;
    ArrayList<kontraktStatistikZeilenItem> liste;

    public kontraktStatistikItem(RzPro rz, kontraktItem ki) {
        this.rz = rz;
        this.ki = ki;
        // Read only here, so later database changes need a new instance; the result may be null.
        liste = rz.getDatabase().getKontrakte().getAbgerufenStatistik(ki);
    }

    public boolean hasElements() {
        return liste != null && liste.size() > 0;
    }

    public String getHTMLString() {
        String s;

        // The html wrapper is emitted even with no rows, giving just "<html><br><br></html>".
        s = "<html><br>";
        if (liste != null) {
            if (liste.size() > 0) {
                s += "<table border=\"1\"><tr>";
                for (kontraktStatistikZeilenItem ksi: liste) {
                    s += "<td align=\"right\">" + ksi.getMonatString() + "</td>";
                    s += "<td>" + ksi.getJahr() + "</td>";
                    s += "<td align=\"right\">" + rz.getLocale().formatNumber(ksi.getValue(), 10) + "</td>";
                    s += "<td>" + ki.getEinheitsItem().getName() + "</td>";
                    // Every row ends by opening the next, so the table closes with one empty
                    // "<tr></tr>".
                    s += "</tr><tr>";
                }
                s += "</tr></table>";
            }
        }
        s += "<br></html>";

        return s;
    }
}
