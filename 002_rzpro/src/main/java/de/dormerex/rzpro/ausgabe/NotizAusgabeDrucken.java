/*
 * Prints one note. The constructor takes the note id as its key. createModel loads the note with
 * that id, splits its comment into lines and adds one report row per line. Each row repeats the
 * title, addresses, keywords, created and changed texts, the current user and the print date. The
 * table then goes to the report under the query name "default", and an id that finds no note gives
 * an empty table.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rezeptur.NotizItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class NotizAusgabeDrucken extends ReportAusgabe
{
	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";

	public NotizAusgabeDrucken(RzPro rz, Object key, String ausgabeart, Window parent)
	{
		super(rz, key, ausgabeart, parent);
		this.rz = rz;
		this.optionKey = ausgabeart;
		// The key must be an Integer: another type throws a ClassCastException, and null throws a
		// NullPointerException on unboxing.
		this.key = (Integer) key;
	}

	public void createModel()
    {
        AbstractTableModel mod = null;
        NotizItem item = null;
        item = rz.getDatabase().getNotizen().dbGetNotiz(key, true);
        tableModel amod = new tableModel();
        mod = (AbstractTableModel) amod;
		
		if(mod != null)
		{
			if(item != null)
			{
				String titel = item.getTitel();
				// Each line becomes one row, and String.split drops trailing empty lines, so
				// "a\nb\n" gives two rows. An empty comment still gives one row with an empty
				// line. A carriage return before a newline stays at the end of its line.
				String[] zeilen = item.getComment().split("\\n");
				// In both localized templates "%s" receives the timestamp and "%v" the user name.
				String user = rz.getLocale().getString("string_erstellt").replaceAll("%s", item.getErstelltToString()).replaceAll("%v", item.getUser1());
				String user2 = rz.getLocale().getString("string_geaendert").replaceAll("%s", item.getGeaendertToString()).replaceAll("%v", item.getUser2());
				// Addresses and keywords are rendered into text once and repeated on every row.
				String adressen = item.getAdressListe().toVerboseString();
				String stichworte = item.getStichwortListe().toVerboseString();
				Date heute = new Date();
				for(String z:zeilen)
				{
					{
						amod.addItem(rz.getDatabase().dbGetUser(), titel, adressen, stichworte, user, user2, z, heute);
					}
				}
			}
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", mod));
			report.setQuery("default");
		}
    }

    /**
     * Row store for the report. The positions in each Object[] must match COLUMN_NAMES,
     * COLUMN_TYPE and the parameters of addItem, and only column 7 holds a Date.
     */
    private class tableModel extends AbstractTableModel
    {
        private final String[] COLUMN_NAMES =
            {
                "user", 	//0
                "titel", 	//1
                "adressen", //2
                "stichworte", //3
                "erstellt", //4
                "geaendert", 	//5
                "zeile",	//6
                "datum" 	//7
            };

        private final Class[] COLUMN_TYPE =
            {
                String.class,	//0
                String.class,	//1
                String.class,	//2
                String.class,	//3
                String.class,	//4
                String.class,	//5
                String.class,	//6
                Date.class		//7
            };

        private final ArrayList liste = new ArrayList();

        tableModel()
        {
        }

        public void addItem(String user, String titel, String adressen, String stichworte, String erstellt, String geaendert, String zeile, Date datum)
        {
            liste.add(new Object[]
              {
            	 user, 			//0
            	 titel,		 	//1
            	 adressen, 		//2
            	 stichworte, 	//3
            	 erstellt, 		//4
            	 geaendert, 	//5
            	 zeile,			//6
            	 datum			//7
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
