/*
 * Pairs one LagerItem with a raw list that LagerDruckListe.addItemToListe appends int values to;
 * getListe hands out that list itself.
 */
package de.dormerex.rzpro.items.lager;

import java.util.ArrayList;

public class LagerListenItem {

    LagerItem lager;
    ArrayList liste;

    public LagerListenItem(LagerItem lager) {
        this.lager = lager;
        liste = new ArrayList();
    }

    public LagerItem getLager() {
        return lager;
    }

    public ArrayList getListe() {
        return liste;
    }
}
