/*
 * Turns the text of a ZutatenverzeichnisListe into report rows, one per line, each carrying the
 * list's title, the database user, the line and a shared timestamp. The constructor copies text
 * and title, and createModel fills an in-memory table model and binds it to the report as query
 * default.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.zutatenverzeichnis.ZutatenverzeichnisListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

public class ZutatenverzeichnisDrucken extends ReportAusgabe {


	public final static String DEFAULT_ORIENTATION = "portrait";

	String text;
	String titel;
	String optionKey;

	public ZutatenverzeichnisDrucken(RzPro rz, Object o, 
			String optionKey, Window parentFrame) {

		// The passed object must be a ZutatenverzeichnisListe, or the casts after super throw
		// ClassCastException.
		super(rz, o, optionKey, parentFrame);
		this.rz = rz;
		text = ((ZutatenverzeichnisListe) o).getText();
		titel = ((ZutatenverzeichnisListe) o).getTitel();
		this.optionKey = optionKey;
	}

	public void createModel() {
		tableModel datenModel = null;

		datenModel = new tableModel();
		if (datenModel != null) {
			// A blank text yields an empty model, but the report still gets its data factory and
			// query; a null text throws here.
			if (!text.trim().equals("")) { // text nicht leer
				Date date = new Date();
				// Splits on newline only, so "a\nb\n" gives two rows because split drops trailing
				// empty strings, while carriage returns stay inside the lines.
				for (String line : text.split("\\n")) {
					datenModel.addItem(titel, rz.getDatabase().dbGetUser(), line, date);
				}
			}

			report = getReport();
			report.setDataFactory(new TableDataFactory("default", datenModel));
			report.setQuery("default");

		}
	}

	/**
	 * Read-only table model over a list of four-element Object arrays whose order matches
	 * COLUMN_NAMES and COLUMN_TYPE.
	 */
	private class tableModel extends AbstractTableModel {
		private final String[] COLUMN_NAMES = new String[] {
				"titel", 
				"user",	
				"zeile",
				"datum",
		};
		private final Class[] COLUMN_TYPE = new Class[] {
				java.lang.String.class,
				java.lang.String.class,
				java.lang.String.class,
				java.util.Date.class
		};
		private final ArrayList liste;

		tableModel() {
			super();
			liste = new ArrayList();
		}

		public void addItem(String titel, String user,  String zeile, Date date) {
			Object[] item = new Object[4];
			item[0] = titel;
			item[1] = user;
			item[2] = zeile;
			item[3] = date;
			liste.add(item);
		}


		public Class getColumnClass(int columnIndex) {
			return COLUMN_TYPE[columnIndex];
		}

		public int getColumnCount() {
			return COLUMN_TYPE.length;
		}

		public String getColumnName(int columnIndex) {
			return COLUMN_NAMES[columnIndex];
		}

		public int getRowCount() {
			return liste.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object[] row = (Object[]) liste.get(rowIndex);
			return row[columnIndex];
		}


	}
}
