/*
 * Builds print data from the rows the database returns from getAdressenRezepturenliste for the
 * addresses passed in. Each returned item becomes one row holding the database user, the item's
 * name, the item's toString text and the print time. The model is set on the report under the
 * query "default" whether or not any rows were found.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressListe;
import de.dormerex.rzpro.items.adressen.AdressenRezepturenlisteItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class AdressenRezepturenlisteDrucken extends ReportAusgabe{
    
    AdressListe liste;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
    
    public AdressenRezepturenlisteDrucken(RzPro rz, Object daten, String optionKey, Window component)
    {
        super(rz, daten, optionKey, component);
        this.rz = rz;
        this.optionKey = optionKey;
        liste = (AdressListe) daten;
    }

    public void createModel()
    {
        tableModel modell = new tableModel();
        
        if(modell != null)
        {
            
            // One database call fetches the rows for the whole address list at once. Each element
            // is cast to AdressenRezepturenlisteItem, so any other element type throws a
            // ClassCastException.
            ArrayList rl = rz.getDatabase().getAdressen().getAdressenRezepturenliste(liste);
            Date datum = new Date();
            
            if(rl.size() > 0)
            {
                for(int i = 0; i < rl.size(); i++)
                {
                    AdressenRezepturenlisteItem i1 = (AdressenRezepturenlisteItem) rl.get(i);        
                    // The "zeile" column takes i1.toString(), so the printed line text is whatever
                    // that item's toString produces.
                    modell.addItem(rz.getDatabase().dbGetUser(), 
                            i1.getName(), i1.toString(), datum);
                }
            }
        }
        // This runs outside the size check. An empty result therefore still sets an empty data
        // source, which replaces whatever report held before.
        report = getReport();
        report.setDataFactory(new TableDataFactory("default", modell));
        report.setQuery("default");
        
    }
    
    private class tableModel extends AbstractTableModel {

        /**
         * These names must stay in the same order as COLUMN_TYPE and the array built in addItem,
         * since the report reads the fields by these names.
         */
        private final String[] COLUMN_NAMES = new String[] {
            "user", "firma", "zeile", "datum"
        };
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, String.class, String.class, Date.class
            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(String user, String firma, String zeile, 
                Date datum)
        {
            liste.add(new Object[] {
                user, firma, zeile, datum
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
