/*
 * Builds the print report for a lab-value calculation. The constructor keeps the value list, the
 * lab value and the calculation item. createModel turns each value item of the list into one table
 * row and hands that table to the report under the query name "default". Every row repeats the
 * list-wide sums and values, plus a summary text that getErgebnisString assembles from localized
 * templates, so a layout can print those once and the per-item figures as detail lines. Numbers
 * pass through the locale's formatNumber before entering the table, so every column except the
 * date holds text.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.laborwerte.LaborwertItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertValueItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertValueListe;
import de.dormerex.rzpro.items.rechnen.RechenItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class LaborwertDrucken extends ReportAusgabe
{
	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";
	LaborwertValueListe vliste;
	LaborwertItem lw;
	RechenItem ri;

	public LaborwertDrucken(RzPro rz, Object key, String ausgabeart, Window parent, LaborwertItem laborwert, RechenItem rechenItem)
	{
		super(rz, key, ausgabeart, parent);
		this.rz = rz;
		this.optionKey = ausgabeart;
		// The key given to the superclass must be a LaborwertValueListe, or this cast throws a
		// ClassCastException. A null key gives a null list, which createModel treats as having no
		// rows.
		this.vliste = (LaborwertValueListe) key;
		lw = laborwert;
		ri = rechenItem;
	}

	public void createModel()
    {
        AbstractTableModel mod = null;
        tableModel amod = new tableModel();
        mod = (AbstractTableModel) amod;
        // The timestamp and the user name are read once, before the loop, so every row carries the
        // same print date and user.
        Date heute = new Date();
        String user = rz.getDatabase().dbGetUser();
        
		
		if(mod != null)
		{
			if(vliste != null)
			{
				if(!vliste.isEmpty())
				{
					for(int i = 0;i < vliste.size();i++)
					{
						// Null items are skipped. Every other item adds exactly one row, in the
						// column order of tableModel.
						LaborwertValueItem vi = vliste.getItem(i);
					
						if(vi != null)
						{
							// The argument order must match addItem and COLUMN_NAMES exactly,
							// because position, not name, decides the column. For a fixed item the
							// unit column shows the localized "fix" text and both quantity unit
							// columns stay empty. getErgebnisString runs again for each row, but
							// it depends only on the list, lw and ri, so it yields the same text
							// every time.
							amod.addItem(heute, user, vliste.getRezepturBezeichnung(), vliste.getLaborwert(),
									     vi.getStrEinheit1(), vi.getStrEinheit2(), vi.getStrEinheit1() + " / " + vi.getStrEinheit2(),
									     rz.getLocale().formatNumber(vliste.getSumme_liter(), 3),
									     rz.getLocale().formatNumber(vliste.getSumme_kg(), 3),
									     rz.getLocale().formatNumber(vliste.getSumme_la(), 3),
									     rz.getLocale().formatNumber(vliste.getValue_liter(), 3),
									     rz.getLocale().formatNumber(vliste.getValue_kg(), 3),
									     rz.getLocale().formatNumber(vliste.getValue_la(), 3),
									     vi.getRezepturBezeichnung(),
									     rz.getLocale().formatNumber(vi.getValue(), 3),
									     vi.isFix() ? rz.getLocale().getString("laborwert.fix") 
									    		 : vi.getStrEinheit1() + " / " + vi.getStrEinheit2(),
									     rz.getLocale().formatNumber(vi.getRezepturMenge(), 3),
									     vi.isFix() ? "" : vi.getStrEinheit2(),
									     rz.getLocale().formatNumber(vi.getMenge(), 3),
									     vi.isFix() ? "" : vi.getStrEinheit1(),
									     getErgebnisString());
						}
					}
				}
			}
			// The report is still built when the list is null or empty; it then receives an empty
			// table.
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", mod));
			// The query name must equal the name registered with the TableDataFactory, or the
			// report finds no data.
			report.setQuery("default");
		}
    }
	
	/**
	 * Assembles the summary text: two title lines, a blank line, then three result lines that
	 * divide the selected value by the list's la, liter and kg sums. Each line comes from a
	 * localized template whose placeholders are replaced in the order shown.
	 */
	private String getErgebnisString()
	{
		String erg = "";
		
		double value = 0;
		String einheit = lw.getStrEinheit1();
		String a = lw.getBezeichnung();
		
		// 1 = liter, 2 = kg, 3 = la
		switch(vliste.getEinheit())
		{
			case 1:
				{
					value = vliste.getValue_liter();
				}
				break;
			case 2:
				{
					value = vliste.getValue_kg();
				}
				break;
			case 3:
				{
					value = vliste.getValue_la();
				}
				break;
		}
		// Both title lines get the same substitutions; a template simply lacks the placeholders it
		// does not use. ri and its recipe must be non-null here, since both are read.
		erg += rz.getLocale().getString("report.laborwertberechnung_titelzeile1")
		.replaceAll("%v", rz.getLocale().formatNumber(value, 3))
		.replaceAll("%e", einheit)
		.replaceAll("%l", a)
		.replaceAll("%menge", rz.getLocale().formatNumber(ri.getGesamtLiter(), 3))
		.replaceAll("%rezeptur", ri.getRezeptur().getTitel());
		
		erg += "\n";
		
		erg += rz.getLocale().getString("report.laborwertberechnung_titelzeile2")
		.replaceAll("%v", rz.getLocale().formatNumber(value, 3))
		.replaceAll("%e", einheit)
		.replaceAll("%l", a)
		.replaceAll("%menge", rz.getLocale().formatNumber(ri.getGesamtLiter(), 3))
		.replaceAll("%rezeptur", ri.getRezeptur().getTitel());
		
		erg += "\n\n";
		
		// Example: with value 12 and a la sum of 4, "%v" receives 12 / 4 = 3 before formatting.
		// The liter and kg lines below compute the same ratio against their own sums.
		erg += rz.getLocale().getString("report.laborwertberechnung_ergebnis_la")
		.replaceAll("%la", rz.getLocale().formatNumber(vliste.getSumme_la(), 3))
		.replaceAll("%v", rz.getLocale().formatNumber(value / vliste.getSumme_la(), 3))
		.replaceAll("%e", einheit)
		.replaceAll("%a", a);
		
		erg += "\n";
		
		erg += rz.getLocale().getString("report.laborwertberechnung_ergebnis_liter")
		.replaceAll("%liter", rz.getLocale().formatNumber(vliste.getSumme_liter(), 3))
		.replaceAll("%v", rz.getLocale().formatNumber(value / vliste.getSumme_liter(), 3))
		.replaceAll("%e", einheit)
		.replaceAll("%a", a);
		
		erg += "\n";
		
		erg += rz.getLocale().getString("report.laborwertberechnung_ergebnis_kg")
		.replaceAll("%kg", rz.getLocale().formatNumber(vliste.getSumme_kg(), 3))
		.replaceAll("%v", rz.getLocale().formatNumber(value / vliste.getSumme_kg(), 3))
		.replaceAll("%e", einheit)
		.replaceAll("%a", a);
		
		return erg;		
	}
	
    /**
     * Table model that backs the report. Each row is an Object[] whose positions follow
     * COLUMN_NAMES and COLUMN_TYPE, and these must stay the same length and order as the
     * parameters of addItem.
     */
    private class tableModel extends AbstractTableModel
    {
        private final String[] COLUMN_NAMES =
            {
        		"datum",					//0
            	"user",						//1
            	"rezeptur",					//2
            	"laborwert",				//3
            	"einheit1",					//4
            	"einheit2",					//5
            	"messeinheit",				//6
            	"summe_liter",				//7
            	"summe_kg",					//8
            	"summe_la",					//9
            	"summe_value_liter",		//10
            	"summe_value_kg",			//11
            	"summe_value_la",			//12
            	"vi_rezeptur",				//13
            	"value",					//14
            	"einheit",					//15
            	"rezepturmenge",			//16
            	"rezeptureinheit",			//17
            	"menge",					//18
            	"mengeneinheit",			//19
            	"ergebnis_string",			//20
            };

		/**
		 * Only column 0 is declared and filled as a Date. The rest are strings because createModel
		 * formats all numbers before adding them.
		 */
		private final Class[] COLUMN_TYPE =
            {
				Date.class,					//0
				String.class,				//1
				String.class,				//2
				String.class,				//3
				String.class,				//4
				String.class,				//5
				String.class,				//6
				String.class,				//7
				String.class,				//8
				String.class,				//9
				String.class,				//10
				String.class,				//11
				String.class,				//12
				String.class,				//13
				String.class,				//14
				String.class,				//15
				String.class,				//16
				String.class,				//17
				String.class,				//18
				String.class,				//19
				String.class,				//20
            };

        /**
         * Rows in insertion order, one Object[] per addItem call.
         */
        private final ArrayList liste = new ArrayList();

        tableModel()
        {
        }

        public void addItem(Date datum,
        		            String user,
        		            String rezeptur,
        		            String laborwert,
        		            String einheit1,
        		            String einheit2,
        		            String messeinheit,
						    String summe_liter,
						    String summe_kg,
						    String summe_la,
						    String summe_value_liter,
						    String summe_value_kg,
						    String summe_value_la,
						    String vi_rezeptur,
						    String value,
						    String einheit,
						    String rezepturmenge,
						    String rezeptureinheit,						    
						    String menge,
						    String mengeneinheit,			
						    String ergebnis_string    
        		)
        {
            liste.add(new Object[]
              {
                 datum,						//0
            	 user,						//1
            	 rezeptur,					//2
            	 laborwert,					//3
                 einheit1,					//4
                 einheit2,					//5
                 messeinheit,				//6
                 summe_liter,				//7
                 summe_kg,					//8
                 summe_la,					//9
                 summe_value_liter,			//10
                 summe_value_kg,			//11
                 summe_value_la,			//12
                 vi_rezeptur,				//13
                 value,						//14
                 einheit,					//15
                 rezepturmenge,				//16
                 rezeptureinheit,			//17
                 menge,						//18
                 mengeneinheit,				//19
                 ergebnis_string,			//20
                         
              });
        }

        public Class getColumnClass(int columnIndex)
        {
            return (Class) COLUMN_TYPE[columnIndex];
        }

        public int getColumnCount()
        {
            // The column count comes from COLUMN_TYPE, so a name added without a matching type
            // stays invisible to the report.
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
            // Returns the stored array element directly; a row or column index outside the stored
            // range throws.
            return ((Object[]) liste.get(rowIndex))[columnIndex];
        }
    }	
}
