package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.proben.ProbenItem;
import de.dormerex.rzpro.items.proben.ProbenListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

/**
 *
 * Klasse fuer die Probenlisten.
 */
public class ProbenListeDrucken extends ReportAusgabe {

	ProbenListe pl;

	/** Default-Orientierung der Seite */
	public final static String DEFAULT_ORIENTATION = "portrait";

	/** ID zum drucken auf doppelseitigen Druckern */
	boolean duplex = false;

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
	 * @param duplex
	 *            ID zum Druck anf doppelseitigen Druckern
	 */
	public ProbenListeDrucken(RzPro rz, Object rpi, String key, Window w,
			boolean duplex) {
		super(rz, rpi, key, w);
		this.rz = rz;
		this.duplex = duplex;
		optionKey = key;
		pl = (ProbenListe) rpi;
	}

	/**
	 * Builds one table row per sample and binds the table to the report as query "default"; the
	 * report definition must read that query name. An empty or null list still yields a report,
	 * just with no rows.
	 */
	public void createModel() {
		tableModel table = null;
		// interne Variabeln
		Date now = new Date();

		table = new tableModel();
		if (table != null) {
			// Rows keep the list order; deleted samples are not dropped but marked with "X" in the
			// first column.
			if ((pl != null) && (!pl.isEmpty())) {
				for (int i = 0; i < pl.size(); i++) {
					ProbenItem pi = pl.getItem(i);
					// Argument order must match COLUMN_NAMES exactly, since addItem stores values
					// positionally; the comment text ends up in the "zeile" column and the same
					// timestamp is used for every row.
					table.addItem(pi.isDeleted() ? "X" : "", rz.getDatabase()
							.dbGetUser(), pi.getUser_1(), "" + pi.getId(), pi
							.getLosnummer(), pi.getBezeichnung(), pi
							.getAdressListe().toVerboseString(), pi
							.getErstelltToString(), pi.getBemerkungen(), now);
				}
			}
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", table));
			report.setQuery("default");
		}
	}

	/**
	 * Overrides the base version, so this list never opens a print preview; the duplex flag alone
	 * chooses the print path. Exceptions are swallowed here, not logged.
	 */
	public void printReport() {
		try {
			if (duplex) {
				printDirectlyDuplex(report);
			} else {
				printDirectly(report);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Row storage is a list of Object arrays whose positions follow COLUMN_NAMES; COLUMN_NAMES and
	 * COLUMN_TYPE must stay the same length and order.
	 */
	private class tableModel extends AbstractTableModel {
		private final ArrayList liste;
		private final String COLUMN_NAMES[] = { "entsorgt", "user", "user_1",
				"nummer", "losnummer", "bezeichnung", "adressen", "erstellt",
				"zeile", "datum" };
		private final Class COLUMN_TYPE[] = { String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class, String.class, java.util.Date.class };

		tableModel() {
			liste = new ArrayList();
		}

		public void addItem(String entsorgt, String user, String user_1,
				String nummer, String losnummer, String bezeichnung,
				String adressen, String erstellt, String zeile, java.util.Date datum) {
			liste.add(new Object[] { entsorgt, user, user_1, nummer, losnummer,
					bezeichnung, adressen, erstellt, zeile, datum });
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
			// The column count is taken from the type array, so a name added without a type is
			// never shown.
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
