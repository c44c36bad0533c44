/*
 * Builds print data for a container list and prints it on one or both sides of the paper.
 * createModel turns each ContainerItem into a row with name, number, folder, tara, comment, last
 * address, filling, date and an out flag. It then sets the model on the report under "default".
 * printReport overrides the superclass and sends whatever report holds straight to the printer.
 * Whether that print is duplex depends on the flag passed to the constructor.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.container.ContainerItem;
import de.dormerex.rzpro.items.container.ContainerListe;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class ContainerListeDrucken extends ReportAusgabe{
    
    ContainerListe cl;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
    
    /**
     * The constructor sets this flag once. printReport then reads it to choose between
     * printDirectlyDuplex and printDirectly.
     */
    boolean duplex = false;

    public ContainerListeDrucken(RzPro rz, Object daten, String optionKey, Window component,
        boolean duplex) {
        super(rz, daten, optionKey, component);
        this.rz = rz;
        this.optionKey = optionKey;
        this.duplex = duplex;
        // daten must be a ContainerListe or null. A null leaves cl null, and then createModel
        // builds nothing.
        cl = (ContainerListe) daten;
    }


    public void createModel()
    {
        Date datum = new Date();
        tableModel modell = new tableModel();
        
        // The last date prints as the full weekday, then the day, the abbreviated month and the
        // year, all in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MMM yyyy");

        
        // With a null list, report is not assigned here.
        if(cl != null)
        {
            for(int i = 0; i < cl.size(); i++)
            {
                // Elements are fetched with get and cast, so anything other than a ContainerItem
                // throws a ClassCastException.
                ContainerItem i1 = (ContainerItem) cl.get(i);        
                // A missing last address, filling or date becomes an empty string, so these
                // columns never hold null. out is true when getOut() is 1 (c_out: delivered).
                modell.addItem(rz.getDatabase().dbGetUser(), i1.getName(), i1.getNummer(),
                    i1.getOrdnerBezeichnung(), i1.getTara(), i1.getComment(), datum,
                    (i1.getLetzteAdresse()==null?"":i1.getLetzteAdresse()),
                    (i1.getLetzteFuellung()==null?"":i1.getLetzteFuellung()),
                    (i1.getLetztesDatum()==null?"":sdf.format(i1.getLetztesDatum())),
                    (i1.getOut() != 0)
                    );
            }
            report = getReport();
            report.setDataFactory(new TableDataFactory("default", modell));
            report.setQuery("default");
        }
        
    }
    private class tableModel extends AbstractTableModel {

        private final String[] COLUMN_NAMES = new String[] {
            "user", "name", "nummer", "ordner", "tara", "bemerkungen", "datum",
            "adresse", "fuellung", "letztesDatum", "out"
        };
        /**
         * nummer and tara are declared with boxed types, Integer and Double, matching what addItem
         * stores. The "out" column is filled from getOut() != 0, so values such as 2 or -1 also
         * count as true.
         */
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, String.class, Integer.class, String.class, Double.class,
                            String.class, Date.class, String.class, String.class, String.class,
                            Boolean.class            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(String user, String name, Integer nummer, String ordner, 
                Double tara, String bemerkungen, Date datum,
                String adresse, String fuellung, String letztesDatum, boolean out)
         {
            // The boolean out is autoboxed to a Boolean here, which matches the Boolean.class
            // column type.
            liste.add(new Object[] {
                user, name, nummer, ordner, tara, bemerkungen,
                 datum, adresse, fuellung, letztesDatum, out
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
    
    
    

    /**
     * Exceptions thrown while printing are caught here and not passed on to the caller.
     */
    @Override
    public void printReport()
    {
        try
        {
            if(duplex)
                printDirectlyDuplex(report);
            else
                printDirectly(report);
        }
        catch(Exception e)
        {
        }
    }
}
