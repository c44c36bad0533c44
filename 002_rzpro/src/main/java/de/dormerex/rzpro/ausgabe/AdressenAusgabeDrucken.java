/*
 * Builds the print data for an address list. createModel goes through the AdressListe passed in as
 * data and turns each entry into one fourteen-column row of a private table model. It then gives
 * that model to the report from getReport under the query name "default". Name parts are joined
 * into one text column, and so are street, postcode and town. The created and changed lines are
 * built from localized templates. The database user and one shared print timestamp are repeated on
 * every row. The report only receives its data inside createModel.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;
import de.dormerex.rzpro.items.adressen.AdressListe;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class AdressenAusgabeDrucken extends ReportAusgabe{
    
    AdressListe al;
    tableModel modell;
    
    public static final String DEFAULT_ORIENTATION = "portrait";
    
    /**
     * The data object must be an AdressListe, because any other type fails the cast with a
     * ClassCastException.
     */
    public AdressenAusgabeDrucken(RzPro rz, Object daten, String optionKey, Window component)
    {
        super(rz, daten, optionKey, component);
     
        this.rz = rz;
        al = (AdressListe) daten;
        this.optionKey = optionKey;
        modell = null;
        df = new SimpleDateFormat("dd.MM.yyyy H:mm");
        
    }

    public void createModel()
    {
        tableModel modell = new tableModel();
        
        if(modell != null)
        {
            
            Date datum = new Date();
            
            // Each address becomes exactly one row, in list order. An empty list still produces a
            // report, but with no rows.
            for(int i = 0; i < al.size(); i++)
            {
                AdressItem i1 = al.getItem(i);        
                // The name column is "Vorname Nachname" with one space between them. The address
                // column is "Strasse, PLZ Ort", so street "Hauptstr. 1", postcode 12345 and town
                // "Ort" give "Hauptstr. 1, 12345 Ort". In the localized texts, every %s becomes
                // the date text and every %v becomes the user. replaceAll reads its second
                // argument as a replacement pattern, so a '$' or backslash in those values is
                // interpreted rather than copied.
                modell.addItem(rz.getDatabase().dbGetUser(), i1.getFirma(), i1.getVorname()+" "+i1.getNachname(),
                    i1.getKdnummer1(), i1.getKdnummer2(),
                    i1.getStrasse()+", "+i1.getPLZ()+" "+i1.getOrt(), i1.getFon(),
                    i1.getMobil(), i1.getFax(), i1.getMail(), i1.getComment(),
                    rz.getLocale().getString("string_erstellt").
                    replaceAll("%s", (i1.getErstelltToString())).replaceAll("%v", i1.getUser1()),
                    rz.getLocale().getString("string_geaendert").
                    replaceAll("%s", (i1.getGeaendertToString())).replaceAll("%v", i1.getUser2()),
                    datum);                
            }
            report = getReport();
            // The table is registered under "default", and setQuery selects it by that same name.
            // Both strings have to match.
            report.setDataFactory(new TableDataFactory("default", modell));
            report.setQuery("default");
        }
        
    }
    
    private class tableModel extends AbstractTableModel {

        /**
         * Keep these names in the same order as COLUMN_TYPE and as the array built in addItem.
         * TableDataFactory exposes them to the report as field names, so renaming one changes what
         * the report can read.
         */
        private final String[] COLUMN_NAMES = new String[] {
            "user", "Firma", "Name", "Kd1", "Kd2", "Ort", "Telefon", "Mobil", "Fax", "Mail", "Comment", "Erstellt", "Geaendert", "datum"
        };
        private final Class[] COLUMN_TYPE = new Class[] {
            String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, Date.class
            
                       };
        private final ArrayList liste = new ArrayList();
        
        tableModel()
        {
        }
        
        public void addItem(String user, String firma, String nachname, String kd1,
                String kd2, String ort,  String telefon, String mobil, String fax, String mail, String kommentar, String erstellt,
                String geaendert, Date datum)
        {
            liste.add(new Object[] {
                user, firma, nachname, kd1, kd2, ort, telefon, mobil, fax, mail,
                kommentar, erstellt, geaendert, datum
            });
        }

        /**
         * An index outside 0 to 13 throws an ArrayIndexOutOfBoundsException.
         */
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
