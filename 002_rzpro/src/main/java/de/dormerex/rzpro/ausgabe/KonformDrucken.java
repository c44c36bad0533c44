package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.konform.konformItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

/**
 * Ausgabeklassse zum drucken eines Reports
 */
public class KonformDrucken extends ReportAusgabe {

	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";
	ArrayList<konformItem> liste;



	/**
	 * Druckklasse für die Konformitätsliste
	 * @param rz RzPro-Klasse
	 * @param data Datenobjekt
	 * @param filtered erstes Auswahlkriterium der Konformitätsliste
	 * @param nonreleased zweites Auswahlkriterium der Konformitätsliste
	 * @param reportname Optionsschlüssel des Reports
	 * @param parent Vaterfenster
	 */
	public KonformDrucken( RzPro rz, Object data, boolean filtered, boolean nonreleased, String reportname, Window parent) {
		super( rz, data, reportname, parent );
		this.rz = rz;
		optionKey = reportname;
		// The list is loaded in the constructor, so rows reflect the database at construction
		// time, not at createModel time.
		liste = rz.getDatabase().getRezeptur().getKonformListe( filtered, nonreleased );
	}

	public void createModel() {
		Object[][] obj2 = null;
		tableModel obj = null;

		obj = new tableModel();
		if ( obj != null ) {
			// An empty or null list still binds an empty table below, so the report can print with
			// no rows.
			if ( liste != null &&  !liste.isEmpty() ) {
				// One timestamp is shared by every row.
				Date datum = new Date();
				Iterator it = liste.iterator();
				while ( it.hasNext() ) {
					final konformItem item = (konformItem) it.next();
					obj.addItem( rz.getDatabase().dbGetUser(), datum, item.getRezepturBezeichnung(),
							 item.getBemerkungen(), item.getDatumString() );
				}
			}
				report = getReport();
				report.setDataFactory( new TableDataFactory( "default", obj ) );
				report.setQuery( "default" );
		}
	}

	
	/**
	 * Innere Tabellenklasse
	 */
	private class tableModel extends AbstractTableModel {
		/** Spaltennamen der Tabelle */
		private final String[] COLUMN_NAMES = new String[]{
			"user", "datum", "rezepturbezeichnung", "bemerkungen", "konformdatum"
		};
		/** Spaltentypen (Klassen) der Tabelle */
		private final Class[] COLUMN_TYPE = new Class[]{
						String.class, Date.class, 
						String.class, String.class, String.class
		};
		/** Liste mit den Datensätzen */
		private final ArrayList liste = new ArrayList();

		/**
		 * Konstruktor
		 */
		tableModel() {
		}

		/**
		 * Hilfmethode zum hinzufügen eines Items.
		 * 
		 * @param user
		 *            Name des angemeldeten Bentutzers
		 */
		public void addItem( String user, Date date, String rezeptur, String bemerkungen, String konformDatum ) {
			// Value order must match COLUMN_NAMES: user, datum, rezepturbezeichnung, bemerkungen,
			// konformdatum.
			liste.add( new Object[]{user, date, rezeptur, bemerkungen, konformDatum} );
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass( int columnIndex ) {
			return COLUMN_TYPE[columnIndex];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COLUMN_TYPE.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName( int columnIndex ) {
			return COLUMN_NAMES[columnIndex];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return liste.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt( int rowIndex, int columnIndex ) {
			return ( (Object[]) liste.get( rowIndex ) )[columnIndex];
		}
	}

}
