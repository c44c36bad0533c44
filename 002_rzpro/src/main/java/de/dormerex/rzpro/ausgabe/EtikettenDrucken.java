package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.etiketten.EtikettenItem;
import de.dormerex.rzpro.items.etiketten.EtikettenListe;

import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class EtikettenDrucken extends ReportAusgabe {

	/** maximale Anzahl von Spalten in einer Liste */
	public static final int ETIKETTEN_MAX_COLUMNS = 8;

	/**
	 * First index of the text-line block: the first three blocks of 8 columns hold barcode, image
	 * and lot number, so text lines start at 24.
	 */
	public static final int MODELL_OFFSET = 3 * ETIKETTEN_MAX_COLUMNS;

	EtikettenListe etiketten;
	EtikettenListe eListe;
	/** zu druckendes Model */
	tableModel modell;

	/**
	 * Initialisiert eine neie Druckklassee für Etiketten
	 * 
	 * @param rz
	 *            RzPro-Klasse
	 * @param data
	 *            zu druckende Daten
	 * @param report
	 *            ID des Druckformulars
	 * @param parent
	 *            Vaterfenster
	 */
	public EtikettenDrucken( RzPro rz, Object data, String report, Window parent ) {
		super( rz, data, report, parent );
		this.rz = rz;
		etiketten = (EtikettenListe) data;
		rz.getOptionFactory().setOption( report, etiketten.getBogen().getReport() );
		modell = null;
	}

	/**
	 * Model mit Datenn erstellen
	 */
	public void createModel() {
		// eListe must be filled before tableModel is built, because createField sizes the row list
		// from eListe.size().
		eListe = new EtikettenListe();
		// Leere Etiketten mit in Liste speichern
		for (int i = 0; i < etiketten.getStartEtikett() - 1; i++) {
			eListe.add( 0, new EtikettenItem( rz ) );
		}
		// Datensätze anhängen
		for (int i = 0; i < etiketten.size(); i++) {
			eListe.add( etiketten.getItem( i ) );
		}

		modell = new tableModel();
		// x moves one sheet row at a time; x / getColumns() is the table row index, so with 3
		// columns x=6 maps to row 2.
		for (int x = 0; x < eListe.size(); x += etiketten.getBogen().getColumns()) {
			for (int y = 0; y < etiketten.getBogen().getColumns(); y++) {
				// For each z from 0 to 4, the three non-text fields are written again with the
				// same values; only the text line changes with z.
				for (int z = 0; z < 5; z++) {
					// Indexes past the last label in a partial final row throw, and the catch
					// skips them, so those cells stay null.
					try {
						if ( !eListe.getItem( x + y ).isEmpty() ) {
							if ( !eListe.getItem( x + y ).isEmptyLabel() ) {
								modell.addItem( eListe.getItem( x + y ).getCode128(), x
										/ ( etiketten.getBogen().getColumns() ), y );
								modell.addItem( eListe.getItem( x + y ).getImage(), x
										/ ( etiketten.getBogen().getColumns() ), y + ETIKETTEN_MAX_COLUMNS );
								modell.addItem( eListe.getItem( x + y ).getLosnummer(), x
										/ ( etiketten.getBogen().getColumns() ), y + 2 * ETIKETTEN_MAX_COLUMNS );
								// With y=2 and z=4, line 4 of the label goes to column 24 + 10 + 4
								// = 38.
								modell.addItem( eListe.getItem( x + y ).getZeile( z ), x
										/ ( etiketten.getBogen().getColumns() ), MODELL_OFFSET + ( y * 5 ) + z );
							} else {
								// An empty label leaves its cells blank but keeps its position on
								// the sheet.
								modell.addItem( "", x / ( etiketten.getBogen().getColumns() ), y );
								modell.addItem( null, x / ( etiketten.getBogen().getColumns() ), y + ETIKETTEN_MAX_COLUMNS );
								modell.addItem( "", x / ( etiketten.getBogen().getColumns() ), y + 2 * ETIKETTEN_MAX_COLUMNS );
								modell.addItem( "", x / ( etiketten.getBogen().getColumns() ), MODELL_OFFSET + ( y * 5 ) + z );
							}
						}
					} catch ( Exception e ) {

					}
				}
			}
		}
		report = getReport();
		report.setDataFactory( new TableDataFactory( "default", modell ) );
		report.setQuery( "default" );
	}


	/** Liste für einen Etiketten-Bogen */
	private class tableModel extends AbstractTableModel {
		/** Liste mit den Datenzeilen */
		private final ArrayList liste = new ArrayList();
		public String[] COLUMN_NAMES = null;
		/** Spaltentypen (Klassen) der Tabelle */
		private final Class[] COLUMN_TYPES;

		/**
		 * Konstruktor
		 */
		public tableModel() {
			// 8*3 + 8*5 = 64 columns, enough for up to 8 labels side by side.
			COLUMN_NAMES = new String[ETIKETTEN_MAX_COLUMNS * 3 + ETIKETTEN_MAX_COLUMNS * 5];
			COLUMN_TYPES = new Class[ETIKETTEN_MAX_COLUMNS * 3 + ETIKETTEN_MAX_COLUMNS * 5];

			for (int i = 0; i < ETIKETTEN_MAX_COLUMNS; i++) {
				COLUMN_NAMES[i] = "losnummercode_" + String.valueOf( i );
				COLUMN_TYPES[i] = Image.class;
				COLUMN_NAMES[i + ETIKETTEN_MAX_COLUMNS] = "bild_" + String.valueOf( i );
				COLUMN_TYPES[i + ETIKETTEN_MAX_COLUMNS] = Image.class;
				COLUMN_NAMES[i + 2 * ETIKETTEN_MAX_COLUMNS] = "losnummer_" + String.valueOf( i );
				COLUMN_TYPES[i + 2 * ETIKETTEN_MAX_COLUMNS] = String.class;
			}

			for (int i = 0; i < ETIKETTEN_MAX_COLUMNS; i++) {
				for (int j = 0; j < 5; j++) {
					COLUMN_NAMES[j + ( 5 * i ) + MODELL_OFFSET] = "column_" + String.valueOf( i ) + "_row_"
							+ String.valueOf( j );
					COLUMN_TYPES[j + ( 5 * i ) + MODELL_OFFSET] = String.class;
				}
			}
			createField();
		}

		/**
		 * 
		 * Erzeugt das "Datenfeld" für die Etikettenliste
		 */
		public void createField() {
			// One row array is allocated per label, not per sheet row, so there are more arrays
			// than table rows; getRowCount limits what is read.
			for (int i = 0; i < eListe.size(); i++) {
				final Object[] list = new Object[ETIKETTEN_MAX_COLUMNS * 3 + ETIKETTEN_MAX_COLUMNS * 5];
				liste.add( list );
			}
		}

		/**
		 * Allgemeine Hilfsmethode um ein neues Item zur Liste hinzuzufügen. Das
		 * Item befindet sich nachher an der gewünschten Stelle in einem
		 * zweidimensionalen Array
		 * 
		 * @param value
		 *            Objekt, welches eingetragen werden soll
		 * @param line
		 *            Zeile an derr sich das Objekt befinden soll
		 * @param row
		 *            Spalte an der sich das Objekt befindne soll.
		 */
		public void addItem( Object value, int line, int row ) {
			( (Object[]) liste.get( line ) )[row] = value;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COLUMN_TYPES.length;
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
			// Rounding up: 7 labels with 3 columns gives 3 rows.
			int rCount = liste.size() / etiketten.getBogen().getColumns();
			if ( ( liste.size() % etiketten.getBogen().getColumns() ) != 0 ) {
				rCount++;
			}
			return rCount;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt( int rowIndex, int columnIndex ) {
			try {
				Object o[] = (Object[]) liste.get( rowIndex );
				// A column index past the end is clamped to the last column instead of throwing.
				if ( columnIndex >= o.length ) {
					columnIndex = o.length - 1;
				}
				return o[columnIndex];
			} catch ( Exception e ) {
				rz.getLogFactory().logMessage( 2, "Etikettendrucken.geValueAt",
						e.getLocalizedMessage() );
				return null;
			}
		}


	}

}
