/*
 * Builds print data for stock warnings. createModel fetches the current warning list from the
 * database, calling getBestandswarnungen with both arguments false. Each entry becomes a row of
 * user, name, difference text and print time. The model is set on the report under "default". The
 * data object is kept only as the Integer key, which createModel does not read.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rezeptur.BestandswarnungsListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class BestandswarnungslisteDrucken extends ReportAusgabe{
    
    int key;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
       
    public BestandswarnungslisteDrucken(RzPro rz, Object daten, String optionKey, Window component)
    {
        super(rz, daten, optionKey, component);
        this.rz = rz;
        this.optionKey = optionKey;
        // daten must be an Integer. A null fails when it is unboxed, with a NullPointerException,
        // and another type fails the cast with a ClassCastException.
        key = (Integer) daten;
    }

    public void createModel()
    {
        Date datum = new Date();
        tableModel modell = new tableModel();
        if(modell != null)
        {
            
            BestandswarnungsListe a_vorrat = rz.getDatabase().getRezeptur().getBestandswarnungen(false, false);
            
            // The report only receives data when at least one warning exists. With a null or empty
            // list, createModel leaves report as it was.
            if(a_vorrat != null && a_vorrat.size() > 0)
            {
                for(int i = 0; i < a_vorrat.size(); i++)
                {
                    // A difference that rz.isZero accepts prints as an empty cell instead of zero.
                    // Only entries with a real difference show a number in the "liter" column.
                    modell.addItem(rz.getDatabase().dbGetUser(), 
                           a_vorrat.getItem(i).getBezeichnung(), 
                            (rz.isZero(a_vorrat.getItem(i).getDiff())?"":
                                rz.getLocale().formatNumber(a_vorrat.getItem(i).getDiff(),10)), datum);
                }
                report = getReport();
                report.setDataFactory(new TableDataFactory("default", modell));
                report.setQuery("default");
            }        
        }
        
    }
    
    private class tableModel extends AbstractTableModel {

        /**
         * These names must stay in the same order as COLUMN_TYPE and the array built in addItem.
         */
        private final String[] COLUMN_NAMES = new String[] {
            "user", "name", "liter", "datum"
        };
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, String.class, String.class, Date.class
            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(String user, String name, String liter, Date datum)
        {
            liste.add(new Object[] {
                user, name, liter, datum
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
