/*
 * Builds print data for the purchase-order list handed to the constructor. Each BestellungsItem
 * becomes one row: the database user, the item's user, the print time, the order date, the name,
 * the article number, the company, and two localized quantity texts for the ordered and the
 * remaining amount. The model is set on the report under "default" only when a list was given.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.bestellung.BestellungsItem;
import de.dormerex.rzpro.items.bestellung.BestellungsListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class BestellungslisteDrucken extends ReportAusgabe{
    
    int key;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
    
    BestellungsListe liste;
    
    /**
     * daten must be an Integer key, and a null throws a NullPointerException when unboxed. The
     * rows come from liste, which may be null.
     */
    public BestellungslisteDrucken(RzPro rz, Object daten, String optionKey, Window component, BestellungsListe liste)
    {
        super(rz, daten, optionKey, component);
        this.rz = rz;
        this.optionKey = optionKey;
        key = (Integer) daten;
        this.liste = liste;
    }

    public void createModel()
    {
        Date datum = new Date();
        tableModel modell = new tableModel();
        // With a null liste, no rows are built and report is not assigned here.
        if(modell != null && liste != null)
        {
            for(int i = 0; i < liste.size(); i++)
            {
                BestellungsItem b = liste.getItem(i);
                // The arguments follow the column order, so the print time comes before the order
                // date. Each quantity text is the localized label, directly followed by the amount
                // from formatNumber(...,3), then a space and the base-unit name for the item's
                // unit. For example, label L, number text N and unit U give "LN U".
                modell.addItem(rz.getDatabase().dbGetUser(), b.getUser_1(), datum, b.getErstellt(), b.getBezeichnung(), b.getArtikelnummer(),
                        b.getFirma(), 
                        rz.getLocale().getString("report.bestellungen.bestellmenge")+rz.getLocale().formatNumber(b.getMenge(), 3) + " " + rz.getDatabase().getEinheiten().getGrundeinheit(b.getEinheit()),
                        rz.getLocale().getString("report.bestellungen.restmenge")+rz.getLocale().formatNumber(b.getRest(), 3) + " " + rz.getDatabase().getEinheiten().getGrundeinheit(b.getEinheit())
                    );
            }
            report = getReport();
            report.setDataFactory(new TableDataFactory("default", modell));
            report.setQuery("default");
        }
        
    }
    
    private class tableModel extends AbstractTableModel {

        /**
         * These names must stay in the same order as COLUMN_TYPE and the array built in addItem.
         */
        private final String[] COLUMN_NAMES = new String[] {
            "user", "user_1", "datum", "bestelldatum", "bezeichnung", "artikelnummer",
            "firma", "bestellmenge", "restmenge"
        };
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, String.class, Date.class, Date.class, String.class, String.class,
                            String.class, String.class, String.class
            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(String user, String user_1, Date datum, Date bestelldatum, String bezeichnung, 
                String artikelnummer, String firma, String bestellmenge, String restmenge)
        {
            liste.add(new Object[] {
                user, user_1, datum, bestelldatum, bezeichnung, artikelnummer, firma, bestellmenge, restmenge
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
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            return (((Object[]) liste.get(rowIndex))[columnIndex]);
        }
            
    }
    
}
