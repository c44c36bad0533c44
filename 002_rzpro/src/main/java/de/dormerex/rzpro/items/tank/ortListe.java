package de.dormerex.rzpro.items.tank;

import de.dormerex.rzpro.RzPro;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Liste mit alles Rzs
 *
 */
public class ortListe extends ArrayList<ortItem> {

    RzPro rz;

    public ortListe(RzPro rz) {
        this.rz = rz;
    }

    /**
     * gibt ortItem anhand der id zurück
     *
     * @param id
     * @return ortItem
     */
    public ortItem getOrt(int id) {

        // Linear search; returns null when no entry has that id.
        for (ortItem ort : this) {
            if (ort.getId() == id) {
                return ort;
            }
        }
        return null;
    }

    /**
     * Gibt Tanks mit Inhalt von Rezeptur (rezeptur_id) zurück
     *
     * @param rezeptur_id
     * @return
     */
    public String getTanksFromRezepturID(int rezeptur_id) {
        // Map is used as a set so each tank number appears once, whatever number of matching
        // contents it holds; output order follows the HashMap, not the tanks, and a trailing space
        // is kept.
        HashMap<String, String> htmp = new HashMap<String, String>();
        String ausgabe = "";

        // Iteration über Orte
        for (ortItem ort : this) {
            // Iteration über die Tanks des Orts
            for (tankItem t : ort.getTanks()) {
                // Iteration über Tankinhalt 
                for (tankInhaltsItem ti : t.getInhaltsListe()) {
                    if (ti.getRezeptur_id() == rezeptur_id && !htmp.containsKey(t.getNummer())) {
                        htmp.put(t.getNummer(), t.getNummer());
                    }
                }
            }
        }

        for (String s : htmp.keySet()) {
            ausgabe += s + " ";
        }

        return ausgabe;
    }
}
