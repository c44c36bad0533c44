/*
 * Contents of one tank as a list of tankInhaltsItem, with RzPro supplying the zero test, localized
 * strings and number formatting. It sums the remaining liters and kilograms, decides emptiness
 * from the liter total and detects mixtures. It renders the contents as plain text, HTML font tags
 * or a comma list of recipe ids, and groups them into a map by warehouse.
 */
package de.dormerex.rzpro.items.tank;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;
import java.util.HashMap;

public class tankInhaltsListe extends ArrayList<tankInhaltsItem> {

    RzPro rz;

    public tankInhaltsListe(RzPro rz) {
        super();

        this.rz = rz;
    }

    public void addItem(tankInhaltsItem item) {
        this.add(item);
    }

    /**
     * nummer is a list position, not a recipe id.
     */
    public tankInhaltsItem getItem(int nummer) {
        return this.get(nummer);
    }

    public double getRestKg() {
        double rest = 0;

        for (tankInhaltsItem ti : this) {
            rest += ti.getRestKg();
        }

        return rest;
    }

    public double getRestLiter() {
        double rest = 0;

        for (tankInhaltsItem ti : this) {
            rest += ti.getRestliter();
        }

        return rest;
    }

    /**
     * Emptiness depends on rz.isZero applied to the summed remaining liters, not on the element
     * count, so a list that holds entries can still report itself empty.
     */
    @Override
    public boolean isEmpty() {
        boolean empty = rz.isZero(this.getRestLiter());
        return empty;
    }

    public boolean isMischung() {
        boolean mischung = false;
        for (tankInhaltsItem ti : this) {
            if (ti.isMischung() == true) {
                mischung = true;
                break;
            }
        }
        return mischung;
    }

    /**
     * If any entry is a mixture, the first entry's lot number is parsed: "17" gives 17, while
     * "A17" fails and leaves 0; an empty list or one with no mixture also gives 0.
     */
    public int getMischungsNummer() {
        int nummer = 0;
        if (this.isMischung()) {
            try {
                nummer = Integer.valueOf(this.get(0).getLosnummer());
            } catch (Exception e) {
            }

        }
        return nummer;
    }

    /**
     * Stellplatz entries show liters and kilograms; mixture entries show the localized mixture
     * label, lot number and description, and add the warehouse whenever it is non-empty, whatever
     * lager says; other entries show liters only. The trailing newline is removed.
     */
    public String getInhaltBezeichnungMitMenge(boolean lager) {
        String text = "";

        for (tankInhaltsItem ti : this) {
            if (ti.isStellplatz()) {
                text += ti.getBezeichnung() + " ("
                        + rz.getLocale().formatNumber(ti.getRestliter(), 10) + " "
                        + rz.getLocale().getString("string_liter") + ", "
                        + rz.getLocale().formatNumber(ti.getRestKg(), 10) + " "
                        + rz.getLocale().getString("string_kg") + " :"
                        + ti.getLosnummer() + ")" + (lager ? (" " + rz.getLocale().getString("tankbelegungdrucken.lager") + ti.getLager()) : "") + "\n";
            } else {
                if (ti.isMischung()) {
                    text += rz.getLocale().getString("tankinhaltsliste.mischung") + ti.getLosnummer() + " :" + ti.getBezeichnung() +
                            (ti.getLager()!=null && !ti.getLager().equals("") ? (" "+ rz.getLocale().getString("tankbelegungdrucken.lager") + ti.getLager()) : "")+ "\n";
                } else {
                    text += ti.getBezeichnung() + " ("
                            + rz.getLocale().formatNumber(ti.getRestliter(), 10) + " "
                            + rz.getLocale().getString("string_liter") + " :"
                            + ti.getLosnummer() + ")" + (lager ? (" " + rz.getLocale().getString("tankbelegungdrucken.lager") + ti.getLager()) : "") + "\n";
                }
            }
        }

        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    public String getInhaltBezeichnung() {
        String text = "";

        for (tankInhaltsItem ti : this) {
            if (ti.isMischung()) {
                text += ti.getLosnummer() + ": " + ti.getBezeichnung() + "\n";
            } else {
                text += ti.getBezeichnung() + " (" + ti.getLosnummer() + ") ";
                text += "\n";
            }
        }

        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * Non-mixture entries always produce a font tag; mixture entries produce one only when
     * warehouse name and both colours are non-null. The final four-character "<br>" is cut off.
     */
    public String getInhaltLager() {
        String text = "";

        for (tankInhaltsItem ti : this) {
            if (!ti.isMischung()) {
                text += "<font color=\"" + ti.getLager_vg() + "\" bgcolor=\"" + ti.getLager_hg() + "\"> " + ti.getLager() + "</font><br>";
            } else {
                if (ti.getLager_hg() != null && ti.getLager_vg() != null && ti.getLager() != null) {
                    text += "<font color=\"" + ti.getLager_vg() + "\" bgcolor=\"" + ti.getLager_hg() + "\"> " + ti.getLager() + "</font><br>";
                }
            }
        }

        if (text.endsWith("<br>")) {
            text = text.substring(0, text.length() - 4);
        }

        return text;
    }

    /**
     * Keyed by warehouse name, so for each name the first entry supplies the colours; a null
     * warehouse name becomes a single null key.
     */
    public HashMap<String, tankLagerItem> getTankLagerListe() {
        HashMap<String, tankLagerItem> liste = new HashMap<String, tankLagerItem>();

        for (tankInhaltsItem ti : this) {
            if (!liste.containsKey(ti.getLager())) {
                liste.put(ti.getLager(), new tankLagerItem(ti.getLager(), ti.getLager_hg(), ti.getLager_vg()));
            }
        }

        return liste;
    }

    public String getInhaltBezeichnungMischungsNummer() {
        String text = "";

        for (tankInhaltsItem ti : this) {
            if (ti.isMischung()) {
                text += ti.getLosnummer() + "\n";
            }
        }

        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * Recipe ids joined by commas in list order, with duplicates kept, e.g. "5,7,5".
     */
    public String getIDs() {
        String ausgabe = "";

        for (tankInhaltsItem i : this) {
            ausgabe += String.valueOf(i.getRezeptur_id()) + ",";
        }

        if (ausgabe.endsWith(",")) {
            ausgabe = ausgabe.substring(0, ausgabe.length() - 1);
        }

        return ausgabe;
    }
}
