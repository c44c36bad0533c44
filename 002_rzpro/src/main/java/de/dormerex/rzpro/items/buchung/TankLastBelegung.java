/*
 * Holds one tank filling record: booking id, description, date, liters, lot number and recipe id,
 * set once in the constructor and read through getters.
 */
package de.dormerex.rzpro.items.buchung;

import java.util.Date;

public class TankLastBelegung {

    int id;
    String bezeichnung;
    Date datum;
    double liter;
    String losnummer;
    int rezeptur_id;

    /**
     * All values are stored as given. The Date is kept by reference, so later changes to it show
     * through getDatum.
     */
    public TankLastBelegung(int id, String bezeichnung, Date datum, double liter, String losnummer, int rezeptur_id) {
        this.id = id;
        this.bezeichnung = bezeichnung;
        this.datum = datum;
        this.liter = liter;
        this.losnummer = losnummer;
        this.rezeptur_id = rezeptur_id;
    }

    public int getRezepturID() {
        return rezeptur_id;
    }

    public int getId() {
        return id;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public Date getDatum() {
        return datum;
    }

    public double getLiter() {
        return liter;
    }

    public String getLosnummer() {
        return losnummer;
    }
}
