/*
 * Prints a list of mixtures and decides how that list is output. createModel first sums the la
 * value of all given headers. It then adds one row per header, with its status, its creation,
 * change and closing texts, the total, and a ticket list fetched from the database, and gives the
 * table to the report under the query name "default". printReport afterwards shows the finished
 * report in a preview or sends it to the printer, one- or two-sided.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.mischungen.MischungsHeaderItem;
import de.dormerex.rzpro.items.mischungen.TicketItem;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

public class MischungslisteDrucken extends ReportAusgabe
{
	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";
	ArrayList<MischungsHeaderItem> liste;
	boolean vorschau;
	boolean duplex = false;
	
	public MischungslisteDrucken(RzPro rz, ArrayList<MischungsHeaderItem> liste, String ausgabeart, boolean vorschau, Window parent, boolean duplex)
	{
		super(rz, liste, ausgabeart, parent);
		this.vorschau = vorschau;
		this.rz = rz;
		this.duplex = duplex;
		this.optionKey = ausgabeart;
		this.liste = liste;
	}
	public void createModel()
    {
        AbstractTableModel mod = null;
        tableModel amod = new tableModel();
        mod = (AbstractTableModel) amod;
        // One formatter serves the created, changed and closed timestamps: day, month and
        // four-digit year, then the time with an hour that is not zero-padded.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy H:mm");
		
		if(mod != null)
		{
			// The total over all headers is computed before any row is added, because every row
			// repeats it in column 13.
			double summe_la = 0;
			for(MischungsHeaderItem mhi:liste)
			{
				summe_la += mhi.getLa();
			}
			
			if(liste != null)
			{
				if(!liste.isEmpty())
				{
					// The print date comes from the database server, not the local clock, and is
					// the same on every row.
					Date heute = rz.getDatabase().getServerTimestamp();
					for(MischungsHeaderItem mhi:liste)
					{
				    	// The ticket list is read from the database separately for each mixture.
				    	String tliste = getTicketListe(mhi);
						// Argument order must match addItem and the column arrays. The closed text
						// is filled only for inactive mixtures; active ones get an empty string.
						// Columns 14 and 15 carry the sort id and la as numbers, next to the
						// formatted la in column 8.
						amod.addItem(
								rz.getDatabase().dbGetUser(), 
								heute,
								mhi.isActive() ? rz.getLocale().getString("mischungslistendruck.active") :  rz.getLocale().getString("mischungslistendruck.inactive"),
								String.valueOf(mhi.getId()),
								mhi.getBezeichnung(),
								mhi.getSorte().getBezeichnung(),
								mhi.getTank(),
								mhi.getBemerkungen(),
								rz.getLocale().formatNumber(mhi.getLa(), 3),
								mhi.getLosnummer(),
								rz.getLocale().getString("mischungslistendruck.erstellt").replaceAll("%d", sdf.format(mhi.getErstellt())).replaceAll("%u", mhi.getErstellt_user()),
								rz.getLocale().getString("mischungslistendruck.geaendert").replaceAll("%d", sdf.format(mhi.getGeaendert())).replaceAll("%u", mhi.getGeaendert_user()),
								!mhi.isActive() ? rz.getLocale().getString("mischungslistendruck.abgeschlossen").replaceAll("%d", sdf.format(mhi.getAbgeschlossen())).replaceAll("%u", mhi.getAbgeschlossen_user()) : "",
								rz.getLocale().formatNumber(summe_la, 3),
								mhi.getSorte().getId(),
								mhi.getLa(),
								tliste
								);	
					}
				}
			}
			// Also built when the list is empty, which gives an empty table.
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", mod));
			report.setQuery("default");
		}
    }
	
	/**
	 * Joins the mixture's tickets of type 1, one per line, as number, name, original lot number
	 * and creation time in parentheses. Tickets of any other type are left out.
	 */
	private String getTicketListe(MischungsHeaderItem mhi)
	{
    	String erg = "";
    	for(TicketItem ti:rz.getDatabase().getMischungen().getMischung(mhi.getId()).getAllTickets())
    	{
    		if(ti.getTyp() == 1)
    		{
    			erg += ti.getNummer() + " :" + ti.getBezeichnung() + " :" + ti.getLosnummer_original() + " (" + ti.getErstelltToString2() + ")" + "\n";
    		}
    	}
    	// Only the final newline is removed, so two tickets give "a\nb" and no tickets give an
    	// empty string.
    	if(erg.endsWith("\n"))
    	{
    		erg = erg.substring(0, erg.length() - 1);
    	}
    	return erg;
	}
	
	/**
	 * The preview flag or a "printpreview" printer option opens a preview window; otherwise it
	 * prints directly, two-sided when duplex is set. Any exception is shown in an error dialog.
	 */
	public void printReport()
	{
		// Uses the report field that createModel sets, so createModel must run before this method.
		try
		{
			if(vorschau)
			{
				// This local frame shadows the vorschau flag only inside this block.
				PreviewFrame vorschau = new PreviewFrame(report);
				vorschau.pack();
				vorschau.setVisible(true);
				vorschau.requestFocus();
			}else
			{
				if(rz.getOptionFactory().getOption("printercommand").equals("printpreview"))
				{
					PreviewFrame vorschau = new PreviewFrame(report);
					vorschau.pack();
					vorschau.setVisible(true);
					vorschau.requestFocus();					
				}else
				{
					// duplex matters only for direct printing; both preview paths ignore it.
					if(duplex)
					{
						printDirectlyDuplex(report);
					}else
					{
						printDirectly(report);						
					}
				}
			}
		} catch (Exception e)
		{
			zeigeDruckfehler(e);
		}
	}
	
    /**
     * Table that backs the report. Object[] positions, COLUMN_NAMES, COLUMN_TYPE and the addItem
     * parameters must stay aligned. sorte_id and la_double are autoboxed to Integer and Double,
     * which matches their declared column types.
     */
    private class tableModel extends AbstractTableModel
    {
        private final String[] COLUMN_NAMES =
            {
        		"user",							//0
        		"datum",						//1
        		"mischung.active",				//2
        		"mischung.nummer",				//3
        		"mischung.bezeichnung",			//4
        		"mischung.sorte",				//5
        		"mischung.tank",				//6
        		"mischung.bemerkungen",			//7
        		"mischung.la",					//8
        		"mischung.losnummer",			//9
        		"mischung.erstellt",			//10
        		"mischung.geaendert",			//11
        		"mischung.abgeschlossen",		//12
        		"mischung.summe",				//13
        		"mischung.sorte_id",			//14
        		"mischung.la_double",			//15
        		"mischung.ticketliste",			//16
            };

        private final Class[] COLUMN_TYPE =
            {
        		String.class,						//0
        		Date.class,							//1
        		String.class,						//2
        		String.class,						//3
        		String.class,						//4
        		String.class,						//5
        		String.class,						//6
        		String.class,						//7
        		String.class,						//8
        		String.class,						//9
        		String.class,						//10
        		String.class,						//11
        		String.class,						//12
        		String.class,						//13
        		Integer.class,						//14
        		Double.class,						//15
        		String.class,						//16
            };
        private final ArrayList liste = new ArrayList();

        tableModel()
        {
        }

        public void addItem(
        		String user,						//0
        		Date datum,							//1
        		String active,						//2
        		String nummer,						//3
        		String bezeichnung, 				//4
        		String sorte, 						//5
        		String tank, 						//6
        		String bemerkungen,					//7
        		String la,							//8
        		String losnummer,					//9
        		String erstellt,					//10
        		String geaendert,					//11
        		String abgeschlossen,	//12
        		String summe,						//13
        		int sorte_id,						//14
        		double la_double,					//15
        		String ticketliste					//16
        		)
        {
            liste.add(new Object[]
              {
            	 user,						//0
            	 datum,						//1
            	 active,					//2
            	 nummer,					//3
            	 bezeichnung,				//4
            	 sorte,						//5
            	 tank,						//6
            	 bemerkungen,				//7 
            	 la,						//8
            	 losnummer,					//9
            	 erstellt,					//10
            	 geaendert,					//11
            	 abgeschlossen,				//12
            	 summe,						//13
            	 sorte_id,					//14
            	 la_double,					//15
            	 ticketliste,				//16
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
