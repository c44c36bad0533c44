/*
 * Builds and outputs the booking statistics report. createModel turns each booking of the given
 * BuchungsListe into one table row, adding the localized booking code, a linked production text,
 * the selection filters and the balance. It hands that table to the report under the query
 * "default". printReport then shows the report in a preview window or sends it to the printer, so
 * createModel has to run first to set report. The balance is copied once by the constructor
 * through setSaldo and repeated on every row.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.BuchungsListe;
import de.dormerex.rzpro.items.buchung.SaldenItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

public class StatistikDrucken extends ReportAusgabe {

    /**
     * Bookings to print; the constructor casts the data object to this type, so nothing else may
     * be passed.
     */
    BuchungsListe bl;
    SaldenItem saldo;
    int rezeptur;
    int mode;
    Date von;
    Date bis;
    String benutzer;
    String losnummer;
    /**
     * Selection mode: 0 marks both incoming and outgoing as selected, 1 only incoming, 2 only
     * outgoing, any other value neither.
     */
    int auswahl;
    /**
     * Decides between printDirectlyDuplex and printDirectly when printReport does not open a
     * preview.
     */
    boolean duplex = false;

    public static final String DEFAULT_STATISTIK_ORIENTATION = "landscape";

    /**
     * The data object is cast to BuchungsListe and saldo is read at once by setSaldo, so saldo
     * must not be null.
     */
    public StatistikDrucken(RzPro rz, Object daten,
        SaldenItem saldo, String optionfactoryMainKey, Window parentWindow,
        int auswahl, int rezeptur, int mode, Date von, Date bis,
        String benutzer, String losnummer, boolean duplex) {
        super(rz, daten, optionfactoryMainKey, parentWindow);
        this.rezeptur = rezeptur;
        this.mode = mode;
        this.von = von;
        this.bis = bis;
        this.benutzer = benutzer;
        this.losnummer = losnummer;
        this.auswahl = auswahl;
        this.duplex = duplex;
        this.rz = rz;
        this.bl = (BuchungsListe) daten;
        setSaldo(saldo);
        this.optionKey = optionfactoryMainKey;
    }

    public void createModel() {
        String s = "";
        tableModel d = new tableModel();

        if (d != null) {
            for (int i = 0; i < bl.size(); i++) {
                BuchungsItem item = bl.getItem(i);

                // Booking codes 1 to 7 get localized labels; codes 6 and 7 share the correction
                // label.
                switch (item.getCode()) {
                case 1:
                    s = rz.getLocale().getString("report.statistik.code_herstellung");

                    break;

                case 2:
                    s = rz.getLocale().getString("report.statistik.code_einkauf");

                    break;

                case 3:
                    s = rz.getLocale().getString("report.statistik.code_entnahme");

                    break;

                case 4:
                    s = rz.getLocale().getString("report.statistik.code_schwund");

                    break;

                case 5:
                    s = rz.getLocale().getString("report.statistik.code_schwundausgleich");

                    break;

                case 6:
                    s = rz.getLocale().getString("report.statistik.code_korrektur");

                    break;

                case 7:
                    s = rz.getLocale().getString("report.statistik.code_korrektur");

                    break;
                }

                String herstellung = "";

                // The production text is built only for bookings linked to a production. For
                // example, lot "L12" with name "Gin" and sample "3" gives "L12 [Gin] [<probe
                // label>:3]", and empty name or sample parts are left out.
                if (item.getHerstellung() != 0) // es ist eine Herstellungsbuchung zu verlinken
                {
                    herstellung = item.getHerstellung_losnummer();

                    if (!item.getHerstellung_bezeichnung().equals("")) {
                        herstellung += (" [" +
                        item.getHerstellung_bezeichnung() + "]");
                    }

                    if (!item.getHerstellungProbe().equals("")) {
                        herstellung += (" [" +
                        rz.getLocale().getString("statistik.probe") + ":" +
                        item.getHerstellungProbe() + "]");
                    }
                }

                // The addresses of the booking's recipe are looked up once per row; a null list
                // prints as an empty string.
                StichwortListe sl = rz.getDatabase().getRezeptur()
                                      .getAdressen(item.getRezeptur_id());
                // Arguments must follow the column order of tableModel. Column "abgang" gets the
                // numeric booking type, and "typ" gets its localized label: incoming for type 1,
                // outgoing for every other value. The selection values are the same on every row:
                // with auswahl 2 the zugang column reads the localized "no" and the abgang column
                // "yes". Null or empty user and lot filters become "".
                d.addItem(rz.getDatabase().dbGetUser(),
                    new Date(),
                    item.getTyp(),
                    ((auswahl == 0) || (auswahl == 1))
                    ? rz.getLocale().getString("string_ja")
                    : rz.getLocale().getString("string_nein"),
                    ((auswahl == 0) || (auswahl == 2))
                    ? rz.getLocale().getString("string_ja")
                    : rz.getLocale().getString("string_nein"),
                    ((benutzer != null) && !benutzer.equals("")) ? benutzer : "",
                    ((losnummer != null) && !losnummer.equals(""))
                    ? losnummer : "", von, bis, item.getDatum(),
                    (item.getTyp() == 1)
                    ? rz.getLocale().getString("report.statistik.zugang")
                    : rz.getLocale().getString("report.statistik.abgang"), s,
                    herstellung, item.getUser(), item.getBezeichnung(),
                    item.getStaerke(), item.getLitergewicht(),
                    item.getLosnummer(), item.getLiter(), item.getKg(),
                    item.getLa(), item.getRest_liter(), item.getRest_kg(),
                    item.getRest_la(), item.getComment(), saldo.getLiter(),
                    saldo.getKg(), saldo.getLa(),
                    (sl != null) ? sl.toVerboseString() : "");
            }

            // The filled table becomes the report's data source under the name "default", and the
            // query selects that same name.
            report = getReport();
            report.setDataFactory(new TableDataFactory("default", d));
            report.setQuery("default");
        }
    }

    /**
     * Stores a new SaldenItem built from the four values of the argument, so later changes to the
     * caller's object do not reach the report rows.
     */
    public void setSaldo(SaldenItem saldo) {
        this.saldo = new SaldenItem(saldo.getLiter(), saldo.getKg(),
                saldo.getLa(), saldo.getBestandseinheit());
    }

    /**
     * Opens a preview when the option printercommand is "printpreview", otherwise prints directly,
     * duplex if requested; every exception is shown in an error dialog.
     */
    public void printReport() {
        try {
            if (rz.getOptionFactory().getOption("printercommand").equals("printpreview")) {
                PreviewFrame pf = new PreviewFrame(report);
                pf.pack();
                pf.setVisible(true);
                pf.requestFocus();
            } else {
                if (duplex) {
                    printDirectlyDuplex(report);
                } else {
                    printDirectly(report);
                }
            }
        } catch (Exception e) {
            zeigeDruckfehler(e);
        }
    }

    /**
     * In-memory table of Object[] rows read by the report. COLUMN_NAMES, COLUMN_TYPE and the array
     * built in addItem must keep the same length (29) and order, since getValueAt indexes rows by
     * column position.
     */
    private class tableModel extends AbstractTableModel {
        private final String[] COLUMN_NAMES = {
                "user", "datum", "abgang", "auswahl_zugang", "auswahl_abgang",
                "auswahl_benutzer", "auswahl_losnummer", "auswahl_von",
                "auswahl_bis", "buchungsdatum", "typ", "code",
                "herstellung_losnummer", "benutzer", "bezeichnung", "staerke",
                "litergewicht", "losnummer", "liter", "kg", "la", "rest_liter",
                "rest_kg", "rest_la", "bemerkungen", "saldo_liter",
                "saldo_kg", "saldo_la", "adressen"
            };
        private final Class[] COLUMN_TYPE = {
                String.class, Date.class, Integer.class, String.class,
                String.class, String.class, String.class, Date.class,
                Date.class, Date.class, String.class, String.class,
                String.class, String.class, String.class, Double.class,
                Double.class, String.class, Double.class, Double.class,
                Double.class, Double.class, Double.class, Double.class,
                String.class, Double.class, Double.class, Double.class,
                String.class
            };
        private final ArrayList liste = new ArrayList();

        tableModel() {
            super();
        }

        public void addItem(String user, Date datum, Integer abgang,
            String auswahl_zugang, String auswahl_abgang,
            String auswahl_benutzer, String auswahl_losnummer,
            Date auswahl_von, Date auswahl_bis, Date buchungsdatum,
            String typ, String code, String herstellung_losnummer,
            String benutzer, String bezeichnung, Double staerke,
            Double litergewicht, String losnummer, Double liter, Double kg,
            Double la, Double rest_liter, Double rest_kg, Double rest_la,
            String bemerkungen, Double saldo_liter, Double saldo_kg,
            Double saldo_la, String adressen) {
            liste.add(new Object[] {
                    user, datum, abgang, auswahl_zugang, auswahl_abgang,
                    auswahl_benutzer, auswahl_losnummer, auswahl_von,
                    auswahl_bis, buchungsdatum, typ, code, herstellung_losnummer,
                    benutzer, bezeichnung, staerke, litergewicht, losnummer,
                    liter, kg, la, rest_liter, rest_kg, rest_la, bemerkungen,
                    saldo_liter, saldo_kg, saldo_la, adressen
                });
        }

        public Class getColumnClass(int columnIndex) {
            return COLUMN_TYPE[columnIndex];
        }

        public int getColumnCount() {
            // The count comes from COLUMN_TYPE alone, so a name added without a matching type
            // would not be counted.
            return COLUMN_TYPE.length;
        }

        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }

        public int getRowCount() {
            return liste.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // An index outside 0 to 28, or a row beyond the rows added, throws.
            return ((Object[]) liste.get(rowIndex))[columnIndex];
        }
    }
}
