/*
 * Holds lot-number comment entries and renders them as HTML, one block per entry. Each block
 * carries links whose href prefixes DD:, vrlf:, mhd:, etm: and MM: hold the date in milliseconds,
 * the lot number, the entry id or the mixture number. A density list and a mixture line are added
 * only under the conditions checked below. getTankString joins the entries' tank values.
 */
package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class commentLosnummerListe extends ArrayList {
    RzPro rz;
    SimpleDateFormat df = new SimpleDateFormat("MMMM / yyyy");

    public commentLosnummerListe(RzPro rz) {
        this.rz = rz;
    }

    public void addItem(commentLosnummerItem cli) {
        add(cli);
    }

    public commentLosnummerItem getItem(int i) {
        return (commentLosnummerItem) get(i);
    }

    public String getCommentListeHTML() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            commentLosnummerItem cli = getItem(i);
            // getTime turns the raw date into milliseconds since the epoch, so the DD link carries
            // a plain number.
            ret += "<a href=\"DD:" + cli.getDatumRaw().getTime() + "\">" + cli.getDatum() + "</a>";
            ret += " : " + cli.getComment() + "&nbsp;<i>(";
            ret += "<a href=\"vrlf:" + cli.getLosnummer() + "\">" + cli.getLosnummer() + "</a>&nbsp;:&nbsp;" + cli.getLiter() + ")</i>";
            ret += "&nbsp;<a href=\"mhd:" + String.valueOf(cli.getId()) + "\">" + rz.getLocale().getString("commentlosnummer.mhd-link");
            ret += rz.getDatabase().getBuchungen().getMhdStringHtml(cli.getMhdLong());
            ret += "</a>";

            ret += "<a href=\"etm:" + String.valueOf(cli.getId()) + "\">";
            // The image src is the classpath URL of the labels icon.
            ret += "<img src=\"" + this.getClass().getResource("/de/dormerex/rzpro/gfx/auswahl.img_etiketten.png").toString() + "\" border=\"0\">";
            ret += "</a>";

            ret += "<br>";

            // The density list is added only when the DM connection is up, the option
            // ausgabe.auswahl_dichte_anzeigen is 1 (default 0), and the entry has a non-null,
            // non-empty list.
            if (rz.getDatabase().getDM().isConnected() && (rz.getOptionFactory().getOption("ausgabe.auswahl_dichte_anzeigen", 0) == 1) && cli.getDmliste() != null) {
                if (cli.getDmliste().isEmpty() == false) ret += rz.getDatabase().getDM().getDMListeHtml(cli.getDmliste(),true);
            }
            // A mixture of 0 means none, so no line is added.
            if (cli.getMischung() != 0) {
                ret += rz.getLocale().getString("commentlosnummeritem.mischung") + "<a href=\"MM:" + String.valueOf(cli.getMischung()) + "\">&nbsp;" + String.valueOf(cli.getMischung()) + "&nbsp;</a><br>";
            }

        }
        return ret;
    }

    /**
     * Concatenates the tanks with no separator; an empty list gives "".
     */
    public String getTankString() {
        String ret = "";
        for (int i = 0; i < size(); i++) {
            ret += getItem(i).getTank();
        }
        return ret;
    }
}
