/*
 * Prints a list of best-before entries. The constructor loads the entries from the bookings and
 * restricts them to a from/to date range only when datum_von_bis is set. createModel turns each
 * entry into one report row and attaches that table to the report under the query name "default".
 * Each row combines the item data with the current user, one shared print date, and a localized
 * temperature text built from the zone that matches the entry's average temperature.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.mhdItem;
import de.dormerex.rzpro.items.temperaturzone.temperaturZonenItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class MHDDrucken extends ReportAusgabe
{
	int key;
	public static final String DEFAULT_ORIENTATION = "landscape";
	ArrayList<mhdItem> liste;

	public MHDDrucken(RzPro rz, Object key, boolean Sorte, boolean Temperaturzone, boolean datum_von_bis, Calendar von, Calendar bis, String ausgabeart, Window parent)
	{
		super(rz, key, ausgabeart, parent);
		this.rz = rz;
		this.optionKey = ausgabeart;
		
		// von and bis are passed on only in this branch and are ignored otherwise. The Sorte and
		// Temperaturzone flags reach the database in both cases.
		if(datum_von_bis)
		{
			liste = rz.getDatabase().getBuchungen().getMhdListe(Sorte, Temperaturzone, von, bis);
		}else
		{
			
			liste = rz.getDatabase().getBuchungen().getMhdListe(Sorte, Temperaturzone);
		}
	}

	public void createModel()
    {
        AbstractTableModel mod = null;
        tableModel amod = new tableModel();
        mod = (AbstractTableModel) amod;
		
		if(mod != null)
		{
			if(liste != null)
			{
				if(!liste.isEmpty())
				{
					// Taken once so every row carries the same print date.
					Date heute = new Date();
					for(mhdItem vi:liste)
					{
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(vi.getMhd());
						// The zone is looked up per entry from its average temperature, and it
						// must be non-null because its name is read below.
						temperaturZonenItem zone = rz.getDatabase().getTemperatur().getZone(vi.getTemperaturDurchschnitt());
						// Arguments follow the tableModel column order: name, lot number,
						// formatted best-before date, user, print date, article number,
						// temperature text.
						amod.addItem(vi.getBezeichnung(), vi.getLosnummer(),
							         rz.getDatabase().getBuchungen().getMhdString(vi.getMhd()),
							         rz.getDatabase().dbGetUser(), heute, vi.getArtikelnummer(),
								     rz.getLocale().getString("ausgabe.rezeptur_temperatur_string")
								     .replaceAll("%z", zone.getBezeichnung())
								     .replaceAll("%v", String.valueOf(vi.getTempVon()))
								     .replaceAll("%b", String.valueOf(vi.getTempBis()))
								     .replaceAll("%s", String.valueOf(vi.getTemperaturDurchschnitt())));
						
					}
				}
			}
			// With a null or empty list the report is still built, with an empty table.
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", mod));
			report.setQuery("default");
		}
    }

    /**
     * Row store for the report. The positions in each Object[] must line up with COLUMN_NAMES,
     * COLUMN_TYPE and the parameters of addItem, and only column 4 holds a Date.
     */
    private class tableModel extends AbstractTableModel
    {
        private final String[] COLUMN_NAMES =
            {
                "bezeichnung",		//0
                "losnummer", 		//1
                "mhd",		 		//2
                "user",				//3
                "datum",			//4
                "artikelnummer",    //5
                "temperatur"        //6
            };

        private final Class[] COLUMN_TYPE =
            {
                String.class,	//0
                String.class,	//1
                String.class,	//2
                String.class,	//3
                Date.class,		//4
                String.class,	//5
                String.class	//6
            };

        private final ArrayList liste = new ArrayList();

        tableModel()
        {
        }

        public void addItem(String bezeichnung, String losnummer, String mhd, String user, Date datum, String artikelnummer, String temperatur)
        {
            liste.add(new Object[]
              {
            	bezeichnung,	//0
            	losnummer,		//1
            	mhd,			//2
                user, 			//3
                datum, 			//4
                artikelnummer, 	//5
                temperatur		//6
              });
        }

        public Class getColumnClass(int columnIndex)
        {
            return (Class) COLUMN_TYPE[columnIndex];
        }

        public int getColumnCount()
        {
            return COLUMN_TYPE.length;
        }

        public String getColumnName(int columnIndex)
        {
            return COLUMN_NAMES[columnIndex];
        }

        public int getRowCount()
        {
            return liste.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return ((Object[]) liste.get(rowIndex))[columnIndex];
        }
    }	
}
