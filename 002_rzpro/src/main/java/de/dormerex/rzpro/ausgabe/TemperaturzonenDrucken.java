/*
 * Lists recipes with their temperature zones. createModel turns each rezepturZonenItem into one
 * row with the user, one shared date, name, article number, three ready-made temperature texts and
 * the zone name. It then binds the table to the report as query "default". An empty or null list
 * still yields a report, with no rows.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.temperaturzone.rezepturZonenItem;
import de.dormerex.rzpro.items.temperaturzone.rezepturZonenListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class TemperaturzonenDrucken extends ReportAusgabe {
    int key;

    public static final String DEFAULT_ORIENTATION = "landscape";
    rezepturZonenListe liste;

    public TemperaturzonenDrucken(RzPro rz, Object dataSource,
        String mainMenuKey, Window parent) {
        super(rz, dataSource, mainMenuKey, parent);
        this.rz = rz;
        this.optionKey = mainMenuKey;
        // The data source must be a rezepturZonenListe or null, otherwise the cast throws.
        this.liste = (rezepturZonenListe) dataSource;
    }

    public void createModel() {
        Object[] d = null;
        tableModel dm = new tableModel();
        
        if (dm != null) {
            if ((liste != null) && !liste.isEmpty()) {
                                    // Taken once, so every row carries the same date.
                                    Date stichtag = new Date();

                for (int i = 0; i < liste.size(); i++) {
                    rezepturZonenItem item = liste.getItem(i);
                    // Temperatures become text here; for example, a minimum of 12 gives "Temp.
                    // Min: 12 °C". The zone item from getZi must not be null.
                    dm.addItem(rz.getDatabase().dbGetUser(),
                        stichtag,
                        item.getBezeichnung(),
                        item.getArtikelnummer(),
                        "Temp. Min: " + String.valueOf(item.getTempVon()) +
                        " °C",
                        "Temp. Max: " + String.valueOf(item.getTempBis()) +
                        " °C",
                        "Temp: Ø: " +
                        String.valueOf(item.getTEmperaturDurchschnitt()) +
                        " °C", item.getZi().getBezeichnung());
                }
            }

            report = getReport();
            report.setDataFactory(new TableDataFactory("default", dm));
            report.setQuery("default");
        }
    }

    /**
     * Row table with eight String and Date columns; COLUMN_NAMES, COLUMN_TYPE and the array in
     * addItem must keep the same order.
     */
    private class tableModel extends AbstractTableModel {
          private final String[] COLUMN_NAMES = {
                  "user", "datum", "bezeichnung", "artikelnummer", "tempvon",
                  "tempbis", "tempschnitt", "zone"
              };
          private final Class[] COLUMN_TYPE = {
                  String.class, Date.class, String.class, String.class,
                  String.class, String.class, String.class, String.class
              };
          private final ArrayList liste = new ArrayList();

          tableModel() {
              super();
          }

          public void addItem(String user, Date datum, String bezeichnung,
              String artikelnummer, String tempvon, String tempbis,
              String tempschnitt, String zone) {
              liste.add(new Object[] {
                      user, datum, bezeichnung, artikelnummer, tempvon, tempbis,
                      tempschnitt, zone
                  });
          }

          public Class getColumnClass(int columnIndex) {
              return COLUMN_TYPE[columnIndex];
          }

          public int getColumnCount() {
              return COLUMN_TYPE.length;
          }

          public String getColumnName(int columnIndex) {
              return COLUMN_NAMES[columnIndex];
          }

          public int getRowCount() {
              return liste.size();
          }

          public Object getValueAt(int rowIndex, int columnIndex) {
              return ((Object[]) liste.get(rowIndex))[columnIndex];
          }
      }
}
