/*
 * Carries a recipe's remaining amount, its unit as a number and as text, and a delivery flag with
 * a date; isAbgelaufen compares that date with the current time.
 */
package de.dormerex.rzpro.items.bestellung;

import java.util.Calendar;

public class BestellungsCheckItem {
    int rezeptur;
    double rest;
    int einheit;
    String einheitString;
    boolean lieferung;
    Calendar lieferung_datum;

    public BestellungsCheckItem(int rezeptur, double rest, int einheit,
                                String einheitString, boolean lieferung, Calendar lieferung_datum) {
        this.rezeptur = rezeptur;
        this.rest = rest;
        this.einheit = einheit;
        this.einheitString = einheitString;
        this.lieferung = lieferung;
        this.lieferung_datum = lieferung_datum;
    }

    public int getRezeptur() {
        return rezeptur;
    }

    public double getRest() {
        return rest;
    }

    public int getEinheit() {
        return einheit;
    }

    public String getEinheitString() {
        return einheitString;
    }

    /**
     * True only when a delivery is flagged and its date lies before now. With lieferung false the
     * && stops before the date is read, so the date may then be null.
     */
    public boolean isAbgelaufen() {
        if (lieferung && lieferung_datum.before(Calendar.getInstance())) {
            return true;
        }
        return false;
    }
}
