/*
 * Bundles a list of tanks with the frame and the three dialogs (booking, input, completion) that
 * it belongs to, so that code receiving this one object can read back both the tanks and those
 * windows through the getters. The class has no logic and no setters.
 */
package de.dormerex.rzpro.items.tank;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.dialoge.BuchungsDialog;
import de.dormerex.rzpro.fenster.dialoge.EingabeDialog;
import de.dormerex.rzpro.fenster.dialoge.ErledigenDialog;

import java.util.ArrayList;

public class tankAuswahlItem {

    JRzFrame originFrame;
    BuchungsDialog originDialog;
    EingabeDialog originalEingabe;
    ErledigenDialog originalErledigen;
    ArrayList<tankItem> liste;

    /**
     * Keeps the given references without copying, so later changes to the passed list are seen
     * through getListe.
     */
    public tankAuswahlItem(ArrayList<tankItem> liste, JRzFrame originFrame, BuchungsDialog originDialog, EingabeDialog originalEingabe, ErledigenDialog originalErledigen) {
        this.originFrame = originFrame;
        this.originDialog = originDialog;
        this.originalEingabe = originalEingabe;
        this.originalErledigen = originalErledigen;
        this.liste = liste;
    }

    public JRzFrame getOriginFrame() {
        return originFrame;
    }

    public BuchungsDialog getOriginDialog() {
        return originDialog;
    }

    public EingabeDialog getOriginalEingabe() {
        return originalEingabe;
    }

    public ErledigenDialog getOriginalErledigen() {
        return originalErledigen;
    }

    public ArrayList<tankItem> getListe() {
        return liste;
    }
}
