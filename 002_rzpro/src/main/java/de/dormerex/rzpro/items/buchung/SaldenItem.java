/*
 * Holds a balance in three units, liters, kilograms and liters of alcohol, plus a unit code that
 * selects which of them getBestand reports.
 */
package de.dormerex.rzpro.items.buchung;

public class SaldenItem {
    double liter;
    double kg;
    double la;

    int bestandseinheit;

    /**
     * l, k and la fill liter, kg and la; b is the unit code.
     */
    public SaldenItem(double l, double k, double la, int b) {
        liter = l;
        kg = k;
        this.la = la;

        bestandseinheit = b;
    }

    public double getKg() {
        return kg;
    }

    public double getLa() {
        return la;
    }

    public double getLiter() {
        return liter;
    }

    public void setKg(double kg) {
        this.kg = kg;
    }

    public void setLa(double la) {
        this.la = la;
    }

    public void setLiter(double liter) {
        this.liter = liter;
    }

    public int getBestandseinheit() {
        return bestandseinheit;
    }

    public void setBestandseinheit(int bestandseinheit) {
        this.bestandseinheit = bestandseinheit;
    }

    /**
     * Any code other than 1, 2 or 3 yields 0. Example: bestandseinheit 2 with kg 12.5 returns
     * 12.5, whatever liter holds.
     */
    public double getBestand() {
        double ret = 0;
        // 1 = Liter, 2 = kg, 3 = Liter Alkohol
        switch (bestandseinheit) {
            case 1:
                ret = liter;
                break;
            case 2:
                ret = kg;
                break;
            case 3:
                ret = la;
                break;
        }
        return ret;
    }
}
