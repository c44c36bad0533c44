/*
 * Loads the unit tables (grundeinheiten and einheiten) once, at construction, into lookup maps and
 * name-sorted lists. It also builds label strings and a regex that matches any unit name. The
 * liter, kg and la items are looked up once and cached for conversions. After that, callers look
 * units up by name or id, fill Swing combo boxes from the lists, and convert amounts between the
 * base types liter, kg and la. Nothing is read again after construction, so changes made to the
 * tables later are not seen.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.einheiten.EinheitenMap;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

public class DBEinheiten {

    RzPro rz;
    Connection con;
    DBFactory db;
    /**
     * Keyed lookups are built in id order. The two lists below hold separate EinheitsItem objects,
     * ordered by name, for display.
     */
    EinheitenMap grundeinheiten;
    EinheitenMap einheiten;
    ArrayList einheitenListe;
    ArrayList grundEinheitenListe;
    /**
     * Fraction labels built from the names of base units 1 and 2, in opposite orders.
     */
    String litergewicht;
    String volumen;
    /**
     * Compiled in openEinheiten. It matches a whole string that is one of the unit names, with
     * surrounding spaces allowed.
     */
    Pattern einheit;
    Matcher einheitenMatcher;
    Statement getReadOnly;
    /**
     * Units named liter, kg and la, looked up by name in the einheiten map and used as conversion
     * targets for typ 1, 2 and 3.
     */
    EinheitsItem liter;
    EinheitsItem kg;
    EinheitsItem la;

    public DBEinheiten(RzPro rz, DBFactory db, Connection con) {
        this.rz = rz;
        this.db = db;
        this.con = con;

        // setStatements must run first, because openEinheiten runs all its queries through
        // getReadOnly.
        setStatements();
        openEinheiten();
    }

    private void setStatements() {
        try {
            getReadOnly = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBEinheiten.setStatements",
                    e.getLocalizedMessage());
        }
    }

    /**
     * Runs every query on the single read-only statement. Running a new query on a JDBC Statement
     * closes its previous ResultSet, so each loop reads its rows fully before the next query
     * starts.
     */
    private void openEinheiten() {
        EinheitsItem gItem;
        EinheitsItem eItem;
        grundeinheiten = new EinheitenMap(rz);
        einheiten = new EinheitenMap(rz);
        grundEinheitenListe = new ArrayList();
        einheitenListe = new ArrayList();
        try {
            ResultSet rs = getReadOnly.executeQuery("SELECT * FROM "
                    + " grundeinheiten "
                    + " ORDER BY id");
            while (rs.next()) {
                // Base units get faktor 1.0, and their typ comes from the einheit column.
                gItem = new EinheitsItem(rs.getInt("id"),
                        rs.getString("name"),
                        rs.getInt("einheit"),
                        1.0d);
                grundeinheiten.addItem(gItem);
            }
            rs = getReadOnly.executeQuery("SELECT * FROM einheiten"
                    + " ORDER BY id");
            while (rs.next()) {
                eItem = new EinheitsItem(rs.getInt("id"),
                        rs.getString("name"),
                        rs.getInt("typ"),
                        rs.getDouble("faktor"));
                einheiten.addItem(eItem);

            }
            rs = getReadOnly.executeQuery("SELECT * FROM "
                    + " einheiten "
                    + "ORDER BY name");
            while (rs.next()) {
                einheitenListe.add(new EinheitsItem(rs.getInt("id"),
                        rs.getString("name"),
                        rs.getInt("typ"),
                        rs.getDouble("faktor")));

            }

            rs = getReadOnly.executeQuery("SELECT * FROM "
                    + " grundeinheiten "
                    + "ORDER BY name");
            while (rs.next()) {
                // In the display list the typ is set from the id column, unlike the map entries
                // above.
                grundEinheitenListe.add(new EinheitsItem(rs.getInt("id"),
                        rs.getString("name"),
                        rs.getInt("id"),
                        1.0d));

            }
            litergewicht = "";
            volumen = "";
            String name = "";
            String nameKG = "";

            // With unit 1 named "l" and unit 2 named "kg", litergewicht becomes "kg/l" and volumen
            // becomes "l/kg". A missing row leaves its part empty.
            rs = getReadOnly.executeQuery("SELECT * FROM "
                    + " grundeinheiten "
                    + "WHERE id=2");
            if (rs.next()) {
                litergewicht += rs.getString("name") + "/";
                nameKG = rs.getString("name");
            }

            rs = getReadOnly.executeQuery("SELECT * FROM "
                    + " grundeinheiten "
                    + "WHERE id=1");
            if (rs.next()) {
                litergewicht += rs.getString("name");
                name = rs.getString("name");
            }

            volumen = name + "/" + nameKG;

            // Built only after einheitenListe is filled, because getEinheitenRegex reads that
            // list.
            einheit = Pattern.compile("^\\s*" + getEinheitenRegex() + "\\s*$", Pattern.CASE_INSENSITIVE);
            // These lookups need the einheiten map to be filled already. An exception earlier in
            // this method leaves them unset.
            liter = this.getEinheit("liter");
            kg = this.getEinheit("kg");
            la = this.getEinheit("la");

            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBEinheiten.openEinheiten",
                    e.getLocalizedMessage());
        }
    }

    public String dbGetLitergewichtString() {
        return litergewicht;
    }

    public String dbGetVolumenString() {
        return volumen;
    }

    /**
     * Joins the names of the units found under "gramm" and "100ml" with a slash.
     */
    public String dbGetGramm100mlString() {
        return getEinheit("gramm").getName() + "/" + getEinheit("100ml").getName();
    }

    /**
     * Replaces the combo's items with all units sorted by name, then selects the one with this id.
     * If no unit has that id, the first item stays selected.
     */
    public void setEinheitenCmb(JComboBox cmb, int id) {
        cmb.removeAllItems();
        Object[] objects = einheitenListe.toArray();
        for (Object object : objects) {
            cmb.addItem(object);
        }
        try {
            // On an empty combo this call throws, and the empty catch leaves the combo with no
            // selection.
            cmb.setSelectedIndex(0);
            for (int i = 0; i < cmb.getModel().getSize(); i++) {
                if (((EinheitsItem) cmb.getModel().getElementAt(i)).getID() == id) {
                    cmb.setSelectedIndex(i);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    public void setGrundeinheitenCmb(JComboBox cmb, int id) {
        cmb.removeAllItems();
        Object[] objects = grundEinheitenListe.toArray();
        for (Object object : objects) {
            cmb.addItem(object);
        }
        try {
            cmb.setSelectedIndex(0);
            // An id of -1 asks for the configured default base unit, taken from option
            // rezeptur.default_einheit, or 1 if that option is not set.
            if(id==-1){
                id=rz.getOptionFactory().getOption("rezeptur.default_einheit", 1);
            }
            for (int i = 0; i < cmb.getModel().getSize(); i++) {
                if (((EinheitsItem) cmb.getModel().getElementAt(i)).getID() == id) {
                    cmb.setSelectedIndex(i);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The name is lowercased before the lookup. The int overload looks up the id as a decimal
     * string in the same map.
     */
    public EinheitsItem getEinheit(String einheit) {
        return (EinheitsItem) einheiten.get(einheit.toLowerCase());
    }

    public EinheitsItem getEinheit(int id) {
        return (EinheitsItem) einheiten.get(String.valueOf(id));
    }

    public EinheitsItem getGrundeinheit(String einheit) {
        return (EinheitsItem) grundeinheiten.get(einheit);
    }

    /**
     * Maps a typ code to the cached einheiten items rather than to a grundeinheiten entry: 1 gives
     * liter, 2 gives kg, 3 gives la, and any other code gives null.
     */
    public EinheitsItem getGrundEinheit(int typ) {
        EinheitsItem result = null;
        switch (typ) {
            case 1:
                result = this.liter;
                break;
            case 2:
                result = this.kg;
                break;
            case 3:
                result = this.la;
                break;
        }
        return result;
    }

    /**
     * Linear search of the name-sorted base unit list by id. It returns null if no unit has that
     * id.
     */
    public EinheitsItem getGrundeinheit(int id) {
        EinheitsItem item = null;
        int idItem = 0;
        for (int i = 0; i < grundEinheitenListe.size(); i++) {
            idItem = ((EinheitsItem) grundEinheitenListe.get(i)).getID();
            if (idItem == id) {
                item = (EinheitsItem) grundEinheitenListe.get(i);
                break;
            }

        }
        return item;
    }

    public ArrayList getEinheitenListe() {
        return einheitenListe;
    }

    public ArrayList getGrundeinheitenListe() {
        return grundEinheitenListe;
    }

    /**
     * With names "kg" and "liter" in the list, the result is "(kg|liter){1}". Names are inserted
     * as they are, not escaped. An empty list gives "){1}", which Pattern.compile rejects inside
     * openEinheiten.
     */
    public String getEinheitenRegex() {
        String result = "(";
        for (int i = 0; i < einheitenListe.size(); i++) {
            result += ((EinheitsItem) einheitenListe.get(i)).getName() + "|";
        }
        result = result.substring(0, result.length() - 1) + "){1}";
        return result;
    }

    /**
     * Keeps the last Matcher in a field, so calls from different threads share it.
     */
    public boolean isEinheit(String einheit) {
        einheitenMatcher = this.einheit.matcher(einheit.toLowerCase());

        return einheitenMatcher.matches();
    }

    public EinheitsItem getLiterItem() {
        return this.liter;
    }

    public EinheitsItem getKgItem() {
        return this.kg;
    }

    public EinheitsItem getLaItem() {
        return this.la;
    }

    public double toLiter(double leistung, double dose, double litergewicht, EinheitsItem einheit) {

        return convert(leistung, dose, litergewicht, einheit, getLiterItem());
    }

    public double toKg(double leistung, double dose, double litergewicht, EinheitsItem einheit) {

        return convert(leistung, dose, litergewicht, einheit, getKgItem());
    }

    public double toLa(double leistung, double dose, double litergewicht, EinheitsItem einheit) {

        return convert(leistung, dose, litergewicht, einheit, getLaItem());

    }

    // typ 1 = liter, 2 = kg, 3 = la
    public double convert(double leistung, double dose, double litergewicht, EinheitsItem quelle, EinheitsItem ziel) {
        // Multiplies the amount by the source unit's faktor to get it in that unit's base typ,
        // converts between base types, then divides by the target's faktor. litergewicht is kg per
        // liter and dose is a percentage. Example: 2 liter at dose 40 to la gives 2 × 40 / 100 =
        // 0.8, and 4 kg with litergewicht 0.8 to liter gives 4 × (1 / 0.8) = 5.
        double result = 0;
        double wert = 0;
        wert = leistung * quelle.getFaktor();
        switch (ziel.getTyp()) {
            case 1:
                switch (quelle.getTyp()) {
                    case 1:
                        result = wert;
                        break;
                    case 2:
                        // Unlike the dose cases, a litergewicht of 0 is not checked here, so the
                        // double division gives Infinity.
                        result = wert * (1 / litergewicht);
                        break;
                    case 3:
                        // Every path that divides by dose returns 0 when rz.isZero(dose) is true.
                        result = rz.isZero(dose) == false ? wert * 100 / dose : 0;
                        break;
                }
                break;
            case 2:
                switch (quelle.getTyp()) {
                    case 1:
                        result = wert * litergewicht;
                        break;
                    case 2:
                        result = wert;
                        break;
                    case 3:
                        result = rz.isZero(dose) == false ? wert * 100 / dose * litergewicht : 0;
                        break;
                }
                break;
            case 3:
                switch (quelle.getTyp()) {
                    case 1:
                        result = rz.isZero(dose) == false ? wert * dose / 100 : 0;
                        break;
                    case 2:
                        result = rz.isZero(dose) == false ? wert * (1 / litergewicht) * dose / 100 : 0;
                        break;
                    case 3:
                        result = wert;
                        break;
                }
                break;
        }

        // An unknown typ on either side leaves the result at 0, and 0 divided by the target faktor
        // stays 0.
        result = result * 1.0 / ziel.getFaktor();

        return result;
    }

}
