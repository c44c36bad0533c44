/*
 * One entry of a tank's contents: the recipe id, description, lot number and date, the remaining
 * liters and kilograms, two flags (stellplatz and mischung), and a warehouse name with its hg and
 * vg colour strings. tankInhaltsListe sums the remaining amounts over these entries and uses the
 * flags to choose how each entry is rendered as text or HTML.
 */
package de.dormerex.rzpro.items.tank;

import java.util.Date;

public class tankInhaltsItem {

    int rezeptur_id;
    String bezeichnung;
    String losnummer;
    Date datum;
    double restliter;
    double restkg;
    /**
     * getInhaltBezeichnungMitMenge in tankInhaltsListe checks stellplatz before mischung, so an
     * entry with both flags set is shown in the stellplatz layout with liters and kilograms.
     */
    boolean stellplatz;
    boolean mischung;
    String lager;
    String lager_hg;
    String lager_vg;

    public tankInhaltsItem(int rezeptur_id, String bezeichnung, String losnummer,
            Date datum, double restliter, double restkg, boolean stellplatz, boolean mischung, String lager, String lager_hg, String lager_vg) {
        this.rezeptur_id = rezeptur_id;
        this.bezeichnung = bezeichnung;
        this.losnummer = losnummer;
        this.datum = datum;
        this.restliter = restliter;
        this.restkg = restkg;
        this.stellplatz = stellplatz;
        this.mischung = mischung;
        this.lager = lager;
        this.lager_hg = lager_hg;
        this.lager_vg = lager_vg;
    }

    /**
     * Creates a new entry with the same field values; the Date object itself is passed on, so both
     * entries share one Date instance and changing it affects both.
     */
    public tankInhaltsItem clones() {
        return new tankInhaltsItem(
                rezeptur_id, bezeichnung,
                losnummer, datum, restliter, restkg, stellplatz, mischung, lager, lager_hg, lager_vg);
    }

    public boolean isMischung() {
        return mischung;
    }

    public String getLager() {
        return lager;
    }

    public void setLager(String lager) {
        this.lager = lager;
    }

    public String getLager_hg() {
        return lager_hg;
    }

    public void setLager_hg(String lager_hg) {
        this.lager_hg = lager_hg;
    }

    public String getLager_vg() {
        return lager_vg;
    }

    public void setLager_vg(String lager_vg) {
        this.lager_vg = lager_vg;
    }

    public void setMischung(boolean mischung) {
        this.mischung = mischung;
    }

    public boolean isStellplatz() {
        return stellplatz;
    }

    public double getRestKg() {
        return restkg;
    }

    public void setRestkg(double restkg) {
        this.restkg = restkg;
    }

    public double getRestliter() {
        return restliter;
    }

    public void setRestliter(double restliter) {
        this.restliter = restliter;
    }

    public int getRezeptur_id() {
        return rezeptur_id;
    }

    public void setRezeptur_id(int rezeptur_id) {
        this.rezeptur_id = rezeptur_id;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public String getLosnummer() {
        return losnummer;
    }

    public void setLosnummer(String losnummer) {
        this.losnummer = losnummer;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }


}
