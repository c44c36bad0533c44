/*
 * Holds recipe statistics rows together with the filter that produced them: mode, date range,
 * name, lot number, inverse text and storage list. The filter fields are set only through setters
 * and are not used when rows are added. getAuswahlString joins localized fragments 0 to 6 with
 * each filter value in between and prints "-" where a value is unset. Example: mode 1, both dates
 * set, name, lot and invers empty, and lager null give fragment 0, the done text, fragment 1, the
 * two dates around fragment 2, fragment 3 and "-", fragment 4 and "-", fragment 5 and the
 * all-storages text, then fragment 6 and "-".
 */
package de.dormerex.rzpro.items.buchung;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.lager.LagerListe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatistikRezepturListe extends ArrayList {
    RzPro rz;
    /**
     * Values 0, 1 and 2 select the auswahl_alle, auswahl_erledigt or auswahl_unerledigt locale
     * text in getAuswahlString; any other value adds no text there.
     */
    int mode;
    Date von;
    Date bis;
    String bezeichnung;
    String invers;
    String losnummer;
    LagerListe lager;

    public StatistikRezepturListe(RzPro rz) {
        this.rz = rz;
    }

    public void addItem(StatistikRezepturItem item) {
        add(item);
    }

    public StatistikRezepturItem getItem(int i) {
        return (StatistikRezepturItem) get(i);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Date getVon() {
        return von;
    }

    public void setVon(Date von) {
        this.von = von;
    }

    public Date getBis() {
        return bis;
    }

    public void setBis(Date bis) {
        this.bis = bis;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public String getInvers() {
        return invers;
    }

    public void setInvers(String invers) {
        this.invers = invers;
    }

    public String getLosnummer() {
        return losnummer;
    }

    public void setLosnummer(String losnummer) {
        this.losnummer = losnummer;
    }

    public LagerListe getLager() {
        return lager;
    }

    public void setLager(LagerListe lager) {
        this.lager = lager;
    }

    public String getAuswahlString() {
        // A new formatter is built on each call with the day.month.year pattern.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String vonText = "-";
        String bisText = "-";
        String ret = rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.0");
        switch (this.getMode()) {
            case 0:
                ret += rz.getLocale().getString("StatistikRezepturFenster.auswahl_alle") + " ";
                break;
            case 1:
                ret += rz.getLocale().getString("StatistikRezepturFenster.auswahl_erledigt") + " ";
                break;
            case 2:
                ret += rz.getLocale().getString("StatistikRezepturFenster.auswahl_unerledigt") + " ";
                break;
        }
        ret += rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.1") + " ";
        // A date is printed only when both dates are set; if only one is set, both positions show
        // "-".
        if ((this.getVon() != null) && (this.getBis() != null)) {
            vonText = df.format(getVon());
            bisText = df.format(getBis());
        }
        ret += vonText + " " + rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.2") + " " + bisText + " " + rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.3") + " ";
        // A null or blank name prints "-".
        if ((this.getBezeichnung() == null) || (getBezeichnung().trim().equals(""))) {
            ret += "- ";
        } else {
            ret += getBezeichnung() + " ";
        }
        ret += rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.4") + " ";
        if ((this.getLosnummer() == null) || (getLosnummer().trim().equals(""))) {
            ret += "- ";
        } else {
            ret += getLosnummer() + " ";
        }
        ret += rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.5") + " ";
        // A null lager means no storage filter and prints the locale text for all storages;
        // otherwise the list's plain-string form is used.
        if ((this.getLager() == null)) {
            ret += rz.getLocale().getString("lager.liste_alle") + " ";
        } else {
            ret += getLager().toPlainString() + " ";
        }
        ret += rz.getLocale().getString("StatistikRezepturFenster.string_auswahl.6");
        if ((this.getInvers() == null) || (getInvers().trim().equals(""))) {
            ret += "- ";
        } else {
            ret += getInvers() + " ";
        }

        return ret;
    }

}
