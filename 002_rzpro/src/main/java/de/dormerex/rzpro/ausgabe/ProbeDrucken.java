/*
 * Prints one sample. createModel loads the sample by the id given as key, formats its number, lot
 * number and creation text through localized templates, and adds one report row for each line of
 * its remarks. The header values, addresses, current user and print date repeat on every row so
 * the layout can place them once. The table goes to the report under the query name "default", and
 * an id that finds no sample gives an empty table.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.proben.ProbenItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class ProbeDrucken extends ReportAusgabe
{
	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";

	public ProbeDrucken(RzPro rz, Object key, String ausgabeart, Window parent)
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
        ProbenItem pi = null;
        pi = rz.getDatabase().getProben().getProbe(key);
        tableModel amod = new tableModel();
        mod = (AbstractTableModel) amod;
		
		if(mod != null)
		{
			if(pi != null)
			{
				String bezeichnung = pi.getBezeichnung();
				// "%n" receives the numeric id and "%l" the lot number, each in its own localized
				// template.
				String nummer = rz.getLocale().getString("report.probe.nummer").replaceAll("%n", String.valueOf(pi.getId()));
				String losnummer = rz.getLocale().getString("report.probe.losnummer").replaceAll("%l", pi.getLosnummer());
				// One row per remark line: "x\n\ny" gives three rows with an empty middle one,
				// while trailing newlines add no rows. Empty remarks still give one row.
				String[] zeilen = pi.getBemerkungen().split("\\n");
				// Only a created text is built here, with "%s" receiving the timestamp and "%v"
				// the user.
				String user = rz.getLocale().getString("string_erstellt").replaceAll("%s", pi.getErstelltToString()).replaceAll("%v", pi.getUser_1());
				String adressen = pi.getAdressListe().toVerboseString();
				Date heute = new Date();
				for(String z:zeilen)
				{
					{
						amod.addItem(rz.getDatabase().dbGetUser(), nummer, losnummer, bezeichnung, adressen, user, z, heute);
					}
				}
			}
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", mod));
			report.setQuery("default");
		}
    }

    /**
     * Row store for the report. The Object[] positions must match COLUMN_NAMES, COLUMN_TYPE and
     * the parameters of addItem, and only column 7 holds a Date.
     */
    private class tableModel extends AbstractTableModel
    {
        private final String[] COLUMN_NAMES =
            {
                "user", 	//0
                "nummer", 	//1
                "losnummer", //2
                "bezeichnung", //3
                "adressen", //4
                "erstellt", 	//5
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

        public void addItem(String user, String nummer, String losnummer, String bezeichnung, String adressen, String erstellt, String zeile, Date datum)
        {
            liste.add(new Object[]
              {
            	 user, 			//0
            	 nummer,		 	//1
            	 losnummer, 		//2
            	 bezeichnung, 	//3
            	 adressen, 		//4
            	 erstellt, 	//5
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
