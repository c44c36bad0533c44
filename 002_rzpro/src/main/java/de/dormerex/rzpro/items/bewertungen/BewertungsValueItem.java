/*
 * Pairs a display text with a rating value. toString returns the text, so printing the object
 * shows the label rather than the number.
 */
package de.dormerex.rzpro.items.bewertungen;

public class BewertungsValueItem {
    String text;
    double bewertung;

    public BewertungsValueItem(String text, double bewertung) {
        this.text = text;
        this.bewertung = bewertung;
    }

    public String toString() {
        return text;
    }

    public double getBewertung() {
        return bewertung;
    }
}
