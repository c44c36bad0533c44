package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.ergebnis.ErgebnisListenItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

/**
 * Ausgabeklassse zum drucken eines Reports
 */
public class ErgebnislisteAusgabeDrucken extends ReportAusgabe {

	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";
	ArrayList<ErgebnisListenItem> liste;



	/**
	 * Druckklasse für Ergebnislisten
	 * @param rz RzPro-Klasse
	 * @param data Datenobjekt (Integer-Schlüssel)
	 * @param report Optionsschlüssel des Reports
	 * @param parent Vaterfenster
	 * @param liste zu druckende Einträge
	 */
	public ErgebnislisteAusgabeDrucken( RzPro rz, Object data, String report, Window parent, ArrayList liste ) {
		super( rz, data, report, parent );
		this.rz = rz;
		optionKey = report;
		// data must be an Integer; any other type throws ClassCastException, and null throws
		// NullPointerException.
		key = ((Integer)data).intValue();
		this.liste = liste;
	}

	public void createModel() {
		Object[][] obj2 = null;
		tableModel obj = null;
		// One Date is taken before the loop so that all rows carry the same timestamp.
		Date datum = new Date();

		obj = new tableModel();
		if ( obj != null ) {
			if ( liste !=  null ) {
				for (int i = 0; i < liste.size(); i++) {
					ErgebnisListenItem item = liste.get( i );
					// Argument order matches the column order user, name, artikelnummer, firma,
					// spezifikation, datum. An empty specification stays empty, with no label
					// prefix; a null specification throws NullPointerException.
					obj.addItem( rz.getDatabase().dbGetUser(), item.getRezeptur(),
							item.getArtikelnummer(), item.getFirma(), 
							((item.getSpezifikation().equals(""))?"":
								rz.getLocale().getString( "report.label_spezifikation" ) + 
								item.getSpezifikation()),datum);
				}
				// The report is bound only when liste is non-null, so with a null list the report
				// gets no data factory or query from this method.
				report = getReport();
				report.setDataFactory( new TableDataFactory( "default", obj ) );
				report.setQuery( "default" );
			}
		}
	}

	/**
	 * Innere Tabellenklasse
	 */
	private class tableModel extends AbstractTableModel {
		/** Spaltennamen der Tabelle */
		private final String[] COLUMN_NAMES = new String[]{
				"user", "name", "artikelnummer",  "firma", "spezifikation", "datum"
		};
		/** Spaltentypen (Klassen) der Tabelle */
		private final Class[] COLUMN_TYPE = new Class[]{
					String.class, String.class, String.class,  String.class, String.class, Date.class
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
		public void addItem( String user, String name, String artikelnummer,  String firma, String spezifikation, Date date ) {
			// Each row is a 6-element array; its indices must follow COLUMN_NAMES.
			liste.add( new Object[]{user, name, artikelnummer,  firma, spezifikation, date} );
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
