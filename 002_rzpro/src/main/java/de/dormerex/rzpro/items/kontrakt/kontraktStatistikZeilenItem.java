/*
 * Holds one statistics row: a value with its month and year.
 */
package de.dormerex.rzpro.items.kontrakt;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class kontraktStatistikZeilenItem {

    double value;
    int monat;
    int jahr;
    DateFormatSymbols monate;

    public kontraktStatistikZeilenItem(double value, int monat, int jahr) {
        this.value = value;
        this.monat = monat;
        this.jahr = jahr;
        // Month names come from the default locale at construction time.
        monate = new DateFormatSymbols(Locale.getDefault());
    }

    public int getMonat() {
        return monat;
    }

    public int getJahr() {
        return jahr;
    }

    public double getValue() {
        return value;
    }

    public String getMonatString() {
        // monat is 1-based while getMonths() is 0-based, so 1 maps to index 0; 0 or a value past
        // the array length throws.
        return monate.getMonths()[monat - 1];
    }
}
