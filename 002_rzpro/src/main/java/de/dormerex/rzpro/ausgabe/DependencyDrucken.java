package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.ergebnis.DependencyItem;
import de.dormerex.rzpro.items.ergebnis.DependencyListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

/**
 * Ausgabeklassse zum drucken eines Dependency-Reports
 */
public class DependencyDrucken extends ReportAusgabe {

	int key;
	public static final String DEFAULT_ORIENTATION = "portrait";
	DependencyListe liste;
	boolean vorschau;



	/**
	 * Druckklasse für Dependency-Reports
	 * @param rz RzPro-Klasse
	 * @param data Datenobjekt (DependencyListe)
	 * @param report Optionsschlüssel des Reports
	 * @param reportpreview Vorschau anzeigen
	 * @param parent Vaterfenster
	 */
	public DependencyDrucken( RzPro rz, Object data, String report, boolean reportpreview, Window parent ) {
		// The superclass receives the same rz and report values that are stored into this.rz and
		// optionKey just below.
		super( rz, data, report, parent );
		this.rz = rz;
		optionKey = report;
		liste = (DependencyListe) data;
		vorschau = reportpreview;
	}

	public void createModel() {
		Object[][] obj2 = null;
		tableModel obj = new tableModel();

		// obj is never null after construction; the real guard is liste, and a null or empty list
		// still yields an empty table rather than no report.
		if ( obj != null && liste != null ) {
			if ( liste.size() > 0 ) {
				for (int i = 0; i < liste.size(); i++) {
					DependencyItem d = liste.getItem( i );
					if ( d != null ) {
						// Each row repeats user, title and server timestamp, so every row holds
						// the page-header values; "%s" in each locale text is replaced through a
						// regular expression, so a replacement value containing "$" or "\" is read
						// as a group reference.
						obj.addItem( rz.getDatabase().dbGetUser(), liste.getTitel(), 
								rz.getDatabase().getServerTimestamp(), d.getName(), 
								rz.getLocale().getString( "report.dependency.lager" )
									.replaceAll( "%s", d.getLager() ), 
											rz.getLocale().getString( "report.dependency.steuer_lager" )
									.replaceAll( "%s", d.getSteuer_lager() ), 
										rz.getLocale().getString( "report.dependency.steuer_artikel" )
									.replaceAll( "%s", d.getSteuer_artikel() ) );
					}
				}
			}
		}

		// The data factory and query are set even when no rows were added, so printReport always
		// finds a report with the "default" query bound.
		report = getReport();
		report.setDataFactory( new TableDataFactory( "default", obj ) );
		report.setQuery( "default" );
	}

	/**
	 * Druck-Methode
	 * 
	 */
	public void printReport() {
		try {
			// The preview is shown when the caller asked for it, or when the "printercommand"
			// option equals "printpreview"; only otherwise is the report sent straight to the
			// printer.
			if ( vorschau ) {
				PreviewFrame frame = new PreviewFrame( report );
				frame.pack();
				frame.setVisible( true );
				frame.requestFocus();
			}
			else {
				// getOption must not return null here, or the equals call throws and the catch
				// below reports it, so nothing is printed.
				if ( rz.getOptionFactory().getOption( "printercommand" ).equals( "printpreview" ) ) {
					PreviewFrame frame = new PreviewFrame( report );
					frame.pack();
					frame.setVisible( true );
					frame.requestFocus();
				} else {
					printDirectly( report );
				}
				
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, String.valueOf( e ) );
		}

	}

	/**
	 * Innere Tabellenklasse
	 */
	private class tableModel extends AbstractTableModel {
		/** Spaltennamen der Tabelle */
		private final String[] COLUMN_NAMES = new String[]{
				"user", "rezeptur", "datum", "name", 
				 "lager", "steuer_lager", "steuer_artikel"
		};
		/** Spaltentypen (Klassen) der Tabelle */
		private final Class[] COLUMN_TYPE = new Class[]{
					String.class, String.class, Date.class, String.class, 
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
		 *            Name des Anwenders
		 * @param rezeptur
		 *            Titel der Liste
		 * @param datum
		 *            Zeitstempel des Servers
		 * @param name
		 *            Name des Eintrags
		 * @param lager
		 *            Text zum Lager
		 * @param steuer_lager
		 *            Text zum Steuerlager
		 * @param steuer_artikel
		 *            Text zum Steuerartikel
		 */
		public void addItem( String user, String rezeptur, Date datum, String name, String lager, String steuer_lager,String steuer_artikel ) {
			// The value order must match COLUMN_NAMES and COLUMN_TYPE; datum sits at index 2 as a
			// Date.
			liste.add( new Object[]{user, rezeptur, datum, name,  lager, steuer_lager, steuer_artikel} );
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
			// Rows are Object arrays of length 7, so a columnIndex of 7 or more throws
			// ArrayIndexOutOfBoundsException.
			return ( (Object[]) liste.get( rowIndex ) )[columnIndex];
		}
	}

}
