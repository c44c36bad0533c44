/*
 * Builds print data for an order list, which can be limited to the user's own orders. createModel
 * walks the Auftragsliste and adds one eighteen-column row for each order that passes the filter.
 * A row holds the print time, the name, two quantity texts, the due, created, changed and done
 * dates with their users, a colour-config string, calendar-week labels and the remark. The
 * finished model is set on the report under the query "default". The two branches of the loop
 * build identical rows and differ only in whether isEigen() is checked.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;
import de.dormerex.rzpro.items.auftrag.Auftragsliste;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class AuftragslisteDrucken extends ReportAusgabe {

    int key;
    public static final String DEFAULT_ORIENTATION = "portrait";
    Auftragsliste liste;
    boolean eigene;

    /**
     * The superclass is given null rather than daten. The orders are kept only in liste, cast from
     * daten, so a daten of another type throws a ClassCastException. eigene decides the filter.
     */
    public AuftragslisteDrucken(RzPro rz, Object daten, boolean eigene, String optionKey, Window component) {
        super(rz, null, optionKey, component);

        this.rz = rz;
        this.optionKey = optionKey;
        this.eigene = eigene;
        liste = (Auftragsliste) daten;
    }

    public void createModel() {
        tableModel modell = new tableModel();
        java.util.Date heute = new java.util.Date();
        // "w" gives the week of the year and "EEEE" the full weekday name. Both follow the default
        // locale's week rules and language.
        SimpleDateFormat sdfKW = new SimpleDateFormat("w");
        SimpleDateFormat sdfWochentag = new SimpleDateFormat("EEEE");

        if (modell != null) {

            // A null or empty list adds no rows, but the report still receives the empty model
            // below.
            if (liste != null && !liste.isEmpty()) {
                Date datum = new Date();
                for (int i = 0; i < liste.size(); i++) {
                    AuftragsItem i1 = liste.getItem(i);
                    // With eigene set, orders whose isEigen() is false are skipped. Without it,
                    // every order is added.
                    if (eigene) {
                        if (i1.isEigen()) {
                            // The quantity appears twice: once alone as number plus the
                            // string_liter word, and once with the name appended. For example,
                            // number text N, word "Liter" and name "Rot" give "N Liter" and "N
                            // Liter Rot". faellig_string takes element 2 of the array from
                            // getColors. datum_kw uses today's week. faellig_kw uses the due date,
                            // so a due date on a Wednesday in week 12 gives "KW 12, Wednesday" in
                            // an English locale.
                            modell.addItem(rz.getDatabase().dbGetUser(),
                                    datum,
                                    i1.getBezeichnung(),
                                    rz.getLocale().formatNumber(i1.getLiter(), 10) + " " + rz.getLocale().getString("string_liter"),
                                    rz.getLocale().formatNumber(i1.getLiter(), 10) + " " + rz.getLocale().getString("string_liter") + " " + i1.getBezeichnung(),
                                    i1.getFaellig().getTime(),
                                    rz.getDatabase().getAuftrag().getAuftragsConfig().getColors(i1, 0L)[2],
                                    i1.getErstellt_datum().getTime(),
                                    i1.getErstellt_user(),
                                    i1.getGeaendert_datum().getTime(),
                                    i1.getGeaendert_user(),
                                    i1.getArbeit_user(),
                                    i1.isErledigt(),
                                    i1.getErledigt_datum().getTime(),
                                    i1.getErledigt_user(),
                                    "KW " + sdfKW.format(heute),
                                    "KW " + sdfKW.format(i1.getFaellig().getTime()) +
                                    ", " + sdfWochentag.format(i1.getFaellig().getTime()),
                                    i1.getComment());
                        }
                    } else {
                        // This row has the same layout as the one in the eigene branch. Any change
                        // to the columns must be made in both calls, or the two list variants will
                        // differ.
                        modell.addItem(rz.getDatabase().dbGetUser(),
                                datum,
                                i1.getBezeichnung(),
                                rz.getLocale().formatNumber(i1.getLiter(), 10) + " " + rz.getLocale().getString("string_liter"),
                                rz.getLocale().formatNumber(i1.getLiter(), 10) + " " + rz.getLocale().getString("string_liter") + " " + i1.getBezeichnung(),
                                i1.getFaellig().getTime(),
                                rz.getDatabase().getAuftrag().getAuftragsConfig().getColors(i1, 0L)[2],
                                i1.getErstellt_datum().getTime(),
                                i1.getErstellt_user(),
                                i1.getGeaendert_datum().getTime(),
                                i1.getGeaendert_user(),
                                i1.getArbeit_user(),
                                i1.isErledigt(),
                                i1.getErledigt_datum().getTime(),
                                i1.getErledigt_user(),
                                "KW " + sdfKW.format(heute),
                                "KW " + sdfKW.format(i1.getFaellig().getTime()) +
                                ", " + sdfWochentag.format(i1.getFaellig().getTime()),
                                i1.getComment());
                    }
                }
            }
            // This runs after the loop whatever the list held, so the report always gets a data
            // source here.
            report = getReport();
            report.setDataFactory(new TableDataFactory("default", modell));
            report.setQuery("default");
        }
    }

    private class tableModel extends AbstractTableModel {

        /**
         * There are eighteen names, in the same order as COLUMN_TYPE and the array built in
         * addItem. The report reads its fields by these names.
         */
        private final String[] COLUMN_NAMES = new String[] {
            "user", "datum", "bezeichnung", "menge", "menge_bezeichnung", "faellig_datum", "faellig_string",
            "erstellt_datum", "erstellt_user", "geaendert_datum", "geaendert_user", "arbeit_user",
            "erledigt", "erledigt_datum", "erledigt_user", "datum_kw", "faellig_kw", "bemerkungen"
        };
        /**
         * Dates sit at indexes 1, 5, 7, 9 and 13, and index 12 is the flag. Every other column is
         * text.
         */
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, Date.class, String.class, String.class, String.class,
            Date.class, String.class, Date.class, String.class, Date.class, String.class,
            String.class, boolean.class, Date.class, String.class, String.class, String.class, String.class
        };
        private final ArrayList liste = new ArrayList();

        tableModel() {
        }

        public void addItem(String user, Date datum, String bezeichnung, String menge,
                String mengeBezeichnung, Date faelligDatum, String faelligString,
                Date erstellt_datum, String erstellt_user, Date geaendert_datum, String geaendert_user,
                String arbeit_user, boolean erledigt, Date erledigt_datum, String erledigt_user, String datum_kw, String faellig_kw,
                String bemerkungen) {

            // The boolean erledigt is autoboxed to a Boolean when it is stored in the Object
            // array.
            liste.add(new Object[] {
                user, datum, bezeichnung, menge, mengeBezeichnung, faelligDatum, faelligString,
                erstellt_datum, erstellt_user, geaendert_datum, geaendert_user, arbeit_user,
                erledigt, erledigt_datum, erledigt_user, datum_kw, faellig_kw, bemerkungen
            });
        }

        public Class getColumnClass(int columnIndex) {
            return COLUMN_TYPE[columnIndex];
        }

        public int getColumnCount() {
            return COLUMN_TYPE.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        public int getRowCount() {
            return liste.size();
        }

        /**
         * Each row is stored as an Object array, so the row index picks the array and the column
         * index picks the value.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return (((Object[]) liste.get(rowIndex))[columnIndex]);
        }
    }
}
