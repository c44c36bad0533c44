/*
 * Holds LagerListenItem entries for printing, kept in ascending order of their store's list
 * number, along with print settings such as mode, date range, name and lot number. addItem
 * re-sorts after each insert, hasListe checks for a list number, and addItemToListe appends an int
 * to the entry whose store has that list number.
 */
package de.dormerex.rzpro.items.lager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LagerDruckListe extends ArrayList {

    /**
     * Orders by getLager().getListe() ascending, e.g. entries with lists 3 and 1 sort as 1, 3.
     */
    Comparator compInt = new Comparator() {

        public int compare(Object o, Object o1) {
            return (((LagerListenItem) o).getLager().getListe() - ((LagerListenItem) o1).getLager().getListe());
        }
    };
    int mode;
    Date von;
    Date bis;
    String bezeichnung;
    String losnummer;
    int druck;

    /**
     * Linear scan; an empty list gives false.
     */
    public boolean hasListe(int l) {
        int i;

        if (this.size() != 0) {
            for (i = 0; i < this.size(); i++) {
                if (getItem(i).getLager().getListe() == l) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Only the first entry with that list number gets the value; with no match nothing is added
     * and no error is raised.
     */
    public void addItemToListe(int liste, int item) {
        int i;

        if (this.size() != 0) {
            for (i = 0; i < this.size(); i++) {
                if (getItem(i).getLager().getListe() == liste) {
                    getItem(i).getListe().add(item);
                    return;
                }
            }
        }
    }

    public void addItem(LagerListenItem item) {
        add(item);
        // Collections.sort is stable, so entries with equal list numbers keep the order they were
        // added in.
        Collections.sort(this, compInt);
    }

    public LagerListenItem getItem(int i) {
        return (LagerListenItem) this.get(i);
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public Date getBis() {
        return bis;
    }

    public void setBis(Date bis) {
        this.bis = bis;
    }

    public String getLosnummer() {
        return losnummer;
    }

    public void setLosnummer(String losnummer) {
        this.losnummer = losnummer;
    }

    public Date getVon() {
        return von;
    }

    public void setVon(Date von) {
        this.von = von;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
