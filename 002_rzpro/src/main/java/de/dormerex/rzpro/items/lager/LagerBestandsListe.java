/*
 * Collects stock rows for one named store and keeps running totals for liters, kilograms, la and a
 * BigDecimal price sum. The totals are separate from the rows: addItem does not touch them, so
 * callers add each amount through the matching add method.
 */
package de.dormerex.rzpro.items.lager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LagerBestandsListe extends ArrayList {

    String lager;
    double summe_liter;
    double summe_kg;
    double summe_la;
    BigDecimal summe_kalkulation;

    public LagerBestandsListe(String lager) {
        this.lager = lager;
        // Starts at zero so addPreis can add to it; BigDecimal.add throws NullPointerException on
        // a null argument.
        summe_kalkulation = new BigDecimal(0);
    }

    public void addItem(LagerBestandsItem item) {
        add(item);
    }

    public LagerBestandsItem getItem(int i) {
        return (LagerBestandsItem) get(i);
    }

    public void addLiter(double d) {
        summe_liter = summe_liter + d;
    }

    public void addKg(double d) {
        summe_kg = summe_kg + d;
    }

    public void addLa(double d) {
        summe_la = summe_la + d;
    }

    public void addPreis(BigDecimal preis) {
        summe_kalkulation = summe_kalkulation.add(preis);
    }

    public double getSumme_liter() {
        return summe_liter;
    }

    public double getSumme_kg() {
        return summe_kg;
    }

    public double getSumme_la() {
        return summe_la;
    }

    public BigDecimal getSumme_kalkulation() {
        // Rounds only on read to 4 places, half up, e.g. 1.23455 becomes 1.2346; the stored sum
        // keeps full precision.
        return summe_kalkulation.setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    public String getLager() {
        return lager;
    }
}
