package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rechnen.RechenItem;
import de.dormerex.rzpro.items.rezeptur.SPFormblattItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

/**
 * Klasse fuer das Spezifikations-Formblatt.
 */
public class SpezifikationFormblattDrucken extends ReportAusgabe {

	SPFormblattItem spf;
	RechenItem ri;

	/** Default-Orientierung der Seite */
	public final static String DEFAULT_ORIENTATION = "portrait";

	/**
	 * Konstruktor.
	 *
	 * @param rz
	 *            Instanz von {@link RzPro}
	 * @param rpi
	 *            der auszugebende ReportPart
	 * @param key
	 *            der Options-Key fuer den auszugebenden Report
	 * @param w
	 *            das aufrufende Window
	 */
	public SpezifikationFormblattDrucken(RzPro rz, Object rpi, RechenItem ri, String key, Window w) {
		super(rz, rpi, key, w);
		this.rz = rz;
		this.ri = ri;
		optionKey = key;
		spf = (SPFormblattItem) rpi;
	}

	/**
	 * One row per line of the form text. When a calculation item is present, $bezeichnung, $vol,
	 * $ok and $leer are replaced before each line is added.
	 */
	public void createModel() {
		tableModel table = null;

		table = new tableModel();
		if (table == null) {
			return;
		}
		if (spf != null) {
			String titel = spf.getTitel();
			String lines[] = spf.getText().split("\\n");
			String user = rz.getDatabase().dbGetUser();
			Date now = new Date();
			Integer bold = 0;

			for (String line : lines) {
				if (ri != null) {
					// $vol is formatted with 11 decimals. A value containing "$" or "\" would be
					// read as a replacement pattern by replaceAll.
					line = line
							.replaceAll("\\$bezeichnung", ri.getRezeptur().getTitel())
							.replaceAll("\\$vol", rz.getLocale().formatNumber(ri.getStaerke(), 11))
							.replaceAll("\\$ok", "\u2611")
							.replaceAll("\\$leer", "\u2610");
				}
				// Zeilen mit fuehrendem "!" werden hervorgehoben
				if (line.trim().startsWith("!")) {
					// The "!" check uses the trimmed line, but substring(1) removes the first raw
					// character, so with leading spaces a space is removed and the "!" stays.
					bold = 1;
					line = line.substring(1);
				} else {
					bold = 0;
				}
				// The band value 1 or 0 tells the report to print the row bold or normal.
				table.addItem(now, user, titel, bold, line);
			}
		}

		report = getReport();
		report.setDataFactory(new TableDataFactory("default", table));
		report.setQuery("default");
	}

	/**
	 * Prints duplex only when a calculation item exists and requests it; there is never a preview.
	 * Errors are swallowed.
	 */
	public void printReport() {
		try {
			if ((ri != null) && (ri.isDuplex())) {
				printDirectlyDuplex(report);
			} else {
				printDirectly(report);
			}
		} catch (Exception e) {
		}
	}

	private class tableModel extends AbstractTableModel {

		private final ArrayList liste;
		private final String COLUMN_NAMES[] = {"datum", "user", "titel", "band", "zeile"};
		/**
		 * Column order differs from the other reports: the date comes first and band is an
		 * Integer.
		 */
		private final Class COLUMN_TYPE[] = { java.util.Date.class, String.class, String.class, Integer.class, String.class};

		tableModel() {
			liste = new ArrayList();
		}

		public void addItem(Date datum, String user, String titel, Integer band, String zeile) {

			liste.add(new Object[] {datum, user, titel, band, zeile});

		}

		/**
		 * Ueberschriebene Methode.
		 *
		 * @param columnIndex
		 *            der column-Index
		 * @return Class-Typ der Column
		 */
		public Class getColumnClass(int columnIndex) {
			return COLUMN_TYPE[columnIndex];
		}

		/**
		 * Ueberschriebene Methode.
		 *
		 * @return Anzahl der Columns
		 */
		public int getColumnCount() {
			return COLUMN_TYPE.length;
		}

		/**
		 * Ueberschriebene Methode.
		 *
		 * @param columnIndex
		 *            der column-Index
		 * @return Column Name
		 */
		public String getColumnName(int columnIndex) {
			return COLUMN_NAMES[columnIndex];
		}

		/**
		 * Ueberschriebene Methode.
		 *
		 * @return Anzahl der Rows
		 */
		public int getRowCount() {
			return liste.size();
		}

		/**
		 * Ueberschriebene Methode.
		 *
		 * @param rowIndex
		 *            der Row-Index
		 * @param columnIndex
		 *            der Column-Index
		 * @return den Wert des gewaelten Feldes
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((Object[]) liste.get(rowIndex))[columnIndex];
		}
	}

}
