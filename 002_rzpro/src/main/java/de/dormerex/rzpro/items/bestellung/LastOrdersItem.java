/*
 * Holds one order's summary: order name, address id and name parts, user, creation time and a done
 * flag. The RzPro reference is used only to look up localized texts for the status.
 */
package de.dormerex.rzpro.items.bestellung;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

public class LastOrdersItem {
    RzPro rz;
    int adresseID;
    String bestellungName;
    String adresseFirma;
    String adresseVorname;
    String adresseNachname;
    String user;
    boolean erledigt;
    Date erstellt;

    /**
     * rz is stored last but must be non-null by the time getErledigt is called, since that method
     * reads its locale.
     */
    public LastOrdersItem(RzPro rz, int adresseID, String bestellungName, String adresseFirma,
                          String adresseVorname, String adresseNachname, String user,
                          Date erstellt, boolean erledigt) {
        this.adresseID = adresseID;
        this.bestellungName = bestellungName;
        this.adresseFirma = adresseFirma;
        this.adresseVorname = adresseVorname;
        this.adresseNachname = adresseNachname;
        this.user = user;
        this.erstellt = erstellt;
        this.erledigt = erledigt;
        this.rz = rz;
    }

    public int getAdresseID() {
        return adresseID;
    }

    public String getBestellungName() {
        return bestellungName;
    }

    public String getAdresseFirma() {
        return adresseFirma;
    }

    public String getAdresseVorname() {
        return adresseVorname;
    }

    public String getAdresseNachname() {
        return adresseNachname;
    }

    public String getUser() {
        return user;
    }

    public Date getErstellt() {
        return erstellt;
    }

    public boolean isErledigt() {
        return erledigt;
    }

    /**
     * Unlike isErledigt, returns display text: the locale string for done when erledigt is set,
     * otherwise the one for open.
     */
    public String getErledigt() {
        return (erledigt) ? rz.getLocale().getString("ausgabe.lastOrders.erledigt") : rz.getLocale().getString("ausgabe.lastOrders.offen");
    }

}
