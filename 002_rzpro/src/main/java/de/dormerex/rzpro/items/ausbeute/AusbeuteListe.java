/*
 * Holds AusbeuteItem objects in a raw list. It finds an item by id with a linear scan and passes
 * one value to each item's own rechnen method.
 */
package de.dormerex.rzpro.items.ausbeute;

import java.util.ArrayList;

public class AusbeuteListe extends ArrayList {
    public AusbeuteListe() {
    }

    public void addItem(AusbeuteItem ab) {
        add(ab);
    }

    public AusbeuteItem getItem(int i) {
        return (AusbeuteItem) get(i);
    }

    /**
     * Returns the first item whose id matches, or null when none matches or the list is empty.
     */
    public AusbeuteItem getItemByID(int search) {
        for (int i = 0; i < this.size(); i++) {
            AusbeuteItem ab = getItem(i);
            if (ab.getId() == search) {
                return ab;
            }
        }
        return null;
    }

    public void rechnen(double gv) {
        for (int i = 0; i < this.size(); i++) {
            getItem(i).rechnen(gv);
        }
    }
}
