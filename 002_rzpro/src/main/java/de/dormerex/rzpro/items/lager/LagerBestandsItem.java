/*
 * Holds one stock row for a recipe: amounts in liters, kilograms and la, a reorder warning flag,
 * two prices kept as strings, and a location that is set after construction.
 */
package de.dormerex.rzpro.items.lager;

public class LagerBestandsItem {
    int rezeptur_id;
    String bezeichnung;
    String artikelnummer;
    double liter;
    double kg;
    double la;
    boolean meldebestand;
    String grundpreis;
    String preis;
    String ort;

    /**
     * The parameters run liter, kg, la; ort starts as "" and is filled later through setOrt.
     */
    public LagerBestandsItem(int rezeptur_id, String bezeichnung, String artikelnummer, double liter, double kg, double la, boolean meldebestand, String grundpreis, String preis) {
        this.rezeptur_id = rezeptur_id;
        this.bezeichnung = bezeichnung;
        this.artikelnummer = artikelnummer;
        this.liter = liter;
        this.la = la;
        this.kg = kg;
        this.meldebestand = meldebestand;
        this.grundpreis = grundpreis;
        this.preis = preis;
        ort = "";
    }

    /**
     * Returns ort, the value from setOrt, or "" if it was never set.
     */
    public String getTank() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public int getRezeptur_id() {
        return rezeptur_id;
    }

    public String getBezeichnung() {
        return bezeichnung;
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

    /**
     * Returns the meldebestand flag from the constructor; it is not derived from the amounts.
     */
    public boolean isBestandWarnung() {
        return meldebestand;
    }

    /**
     * Both prices are stored as given strings and are not parsed or formatted here.
     */
    public String getGrundpreis() {
        return grundpreis;
    }

    public String getPreis() {
        return preis;
    }

    public String getArtikelnummer() {
        return artikelnummer;
    }
    
    
}
