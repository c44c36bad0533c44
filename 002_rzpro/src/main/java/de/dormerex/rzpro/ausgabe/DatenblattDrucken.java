/*
 * Builds print data for a single data sheet. The sheet text is split into lines, and each line
 * becomes a row. Every row carries the sheet's name and strength, the print time, the user, and a
 * band number of 0, 1 or 2 taken from a marker at the start of the line. The model is set on the
 * report under "default" even when there is no sheet.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.datenblatt.DatenblattItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class DatenblattDrucken extends ReportAusgabe{
    
    DatenblattItem di;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
    
    public DatenblattDrucken(RzPro rz, Object daten, String optionKey, Window component)
    {
        super(rz, daten, optionKey, component);
        this.rz = rz;
        this.optionKey = optionKey;
        // daten must be a DatenblattItem or null. A null gives an empty model, which is still
        // attached to the report.
        di = (DatenblattItem) daten;
    }

    public void createModel()
    {
        tableModel modell = new tableModel();
        
        if(modell != null)
        {
            if(di != null)
            {
                String caption = di.getName();
                Double staerke = di.getStaerke();
                // Splitting on the newline pattern drops trailing empty lines, and with "\r\n"
                // endings each line keeps its "\r". Empty text yields one empty row. For example,
                // "A\n$fB\n$lC\n\n" gives three rows: band 0 "A", band 1 "B" and band 2 "$lC".
                String[] lines = di.getText().split("\\n");
                String user = rz.getDatabase().dbGetUser();
                Date datum = new Date();
                Integer band = 0;
                for(String line: lines)
                {
                    // "$f" lines go to band 1 without the marker, "$l" lines to band 2
                    Integer tband = 0;
                    // Only "$f" is stripped, and it is tested first. A "$l" line keeps its two
                    // marker characters in the zeile column, and a line starting "$f$l" lands in
                    // band 1 with the text "$l…".
                    if(line.startsWith("$f"))
                    {
                        tband = 1;
                        line = line.substring(2);
                    }
                    else if(line.startsWith("$l"))
                    {
                        tband = 2;
                    }
                    // The caption and strength are repeated on every row, so each line carries the
                    // sheet's header data.
                    modell.addItem(datum, user, caption, staerke, tband, line);
                }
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
            "datum", "user", "titel", "staerke", "band", "zeile"
        };
        private final Class[] COLUMN_TYPE = new Class[] {
            Date.class, String.class, String.class, Double.class, Integer.class,
                            String.class
            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(Date datum, String user, String titel, Double staerke, 
                Integer band, String zeile)
        {
            liste.add(new Object[] {
                datum, user, titel, staerke, band, zeile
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
