/*
 * Holds one booking for display: id, date, user, description, liters and lot number. All values
 * are set once in the constructor and exposed through getters, with no setters.
 */
package de.dormerex.rzpro.items.buchung;

import java.util.Date;

public class ClientBuchungsItem {

    int id;
    Date datum;
    String user;
    String bezeichnung;
    double liter;
    String losnummer;

    /**
     * Arguments are stored as given. The Date is kept by reference, so later changes to that
     * object show through getDatum.
     */
    public ClientBuchungsItem(int id, Date datum, String user, String bezeichnung, double liter,
                              String losnummer) {
        this.id = id;
        this.datum = datum;
        this.user = user;
        this.bezeichnung = bezeichnung;
        this.liter = liter;
        this.losnummer = losnummer;
    }

    public int getId() {
        return id;
    }

    public Date getDatum() {
        return datum;
    }

    public String getUser() {
        return user;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public double getLiter() {
        return liter;
    }

    public String getLosnummer() {
        return losnummer;
    }
}
