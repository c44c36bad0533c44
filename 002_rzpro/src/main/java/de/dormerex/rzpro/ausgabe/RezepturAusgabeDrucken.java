/*
 * Builds the data for a recipe sheet that the inherited run() or pdf() then prints or saves.
 * createModel loads one recipe by the integer id passed as rpi and fills a private table model row
 * by row. Each row repeats the same header values (user, title, addresses, keywords, created,
 * changed and a timestamp) beside one label and value pair. The recipe's comment lines become
 * trailing rows with an empty label. Because run() and pdf() call createModel before printing or
 * saving, the report field is set by the time it is used; it is filled from getReport() and bound
 * to the table under the query name "default".
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;

/**
 * Klasse fuer die Rezeptur-Ausgabe.
 * 
 */
public class RezepturAusgabeDrucken extends ReportAusgabe {

	/**
	 * Hides the base class field of the same name; the constructor assigns both, so the base
	 * methods and createModel work with the same instance.
	 */
	RzPro rz = null;
	/**
	 * Database id of the recipe to print, taken from rpi; -1 only before the constructor has run.
	 */
	int key = -1;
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
	public RezepturAusgabeDrucken(RzPro rz, Object rpi, String key, Window w) {
		super(rz, rpi, key, w);
		this.rz = rz;
		// rpi must be an Integer: another type throws ClassCastException and null throws
		// NullPointerException.
		this.key = ((Integer) rpi).intValue();
		this.optionKey = key;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dormerex.rzpro.ausgabe.ReportAusgabe#createModel()
	 */
	public void createModel() {
		tableModel table = null;
		// interne Variabeln
		RezepturItem ri = null;
		ri = null;

		// If the lookup yields null, no rows are added, but the report is still built and bound
		// below, so the sheet comes out with an empty table.
		ri = rz.getDatabase().getRezeptur().dbGetRezeptur(key, false);

		table = new tableModel();
		if (table != null) {
			if (ri != null) {
				String titel = ri.getTitel();
				// The locale template gets %s replaced by the creation date and %v by the creating
				// user; the changed line below works the same with the change date and second
				// user.
				String erstellt = rz.getLocale().getString("string_erstellt")
						.replaceAll("%s", ri.getErstelltToString()).replaceAll(
								"%v", ri.getUser1());

				String geaendert = rz.getLocale().getString("string_geaendert")
						.replaceAll("%s", ri.getGeaendertToString())
						.replaceAll("%v", ri.getUser2());

				String adressen = ri.getAdressListe().toVerboseString();
				String stichworte = ri.getStichwortListe().toVerboseString();
				String labelVerweis = rz.getLocale().getString(
						"rezeptur.label_verweis")
						+ " :";
				String verweis = "";
				String labelVerweise = rz.getLocale().getString(
						"ausgabe.verweise")
						+ " :";
				// The list of references is looked up with the original id, before ri may be
				// swapped for a referenced recipe below.
				String verweise = rz.getDatabase().getRezeptur()
						.dbGetVerweisListe(key);
				Date now = new Date();
				String user = rz.getDatabase().dbGetUser();
				// A non-zero reference replaces ri with the referenced recipe, whose title fills
				// the reference row; every row built after this reads its values from that recipe.
				if (ri.getVerweis() != 0) {
					ri = rz.getDatabase().getRezeptur().dbGetRezeptur(
							ri.getVerweis(), true);
					verweis = ri.getTitel();
				}

				// Rows appear in the report in the order of these calls: the reference, the
				// reference list, the recipe values, then the comment lines.
				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, labelVerweis, verweis, now);
				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, labelVerweise, verweise, now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString("ausgabe.staerke")
								+ " :",
						rz.getLocale().formatNumber(ri.getStaerke(), 2) + " "
								+ rz.getLocale().getString("string_prozentvol"),
						now);

				// The yes text carries a trailing newline, the no text does not.
				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString(
								"ausgabe.extraktfrei")
								+ " :",
						ri.getExtraktfrei() ? rz
								.getLocale().getString("string_ja")
								+ "\n" : rz.getLocale()
								.getString("string_nein"), now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString("ausgabe.extrakt")
								+ " :",
						rz.getLocale().formatNumber(ri.getExtrakt(), 2) + " "
								+ rz.getLocale().getString(
										"string_prozentmas"), now);

				table
						.addItem(user, titel, adressen, stichworte, erstellt,
								geaendert, rz.getLocale().getString(
										"ausgabe.litergewicht")
										+ " :", rz.getLocale().formatNumber(
										ri.getLitergewicht(), 1)
										+ " "
										+ rz.getDatabase().getEinheiten()
												.dbGetLitergewichtString(), now);

				table
						.addItem(user, titel, adressen, stichworte, erstellt,
								geaendert, rz.getLocale().getString(
										"ausgabe.basismenge")
										+ " :", rz.getLocale().formatNumber(
										ri.getBasismenge(), 3)
										+ " "
										+ rz.getDatabase().getEinheiten()
												.getGrundeinheit(
														"" + ri.getBasiseinheit()),
								now);

				table
						.addItem(user, titel, adressen, stichworte, erstellt,
								geaendert, rz.getLocale().getString(
										"ausgabe.bestand")
										+ " :", rz.getLocale().formatNumber(
										ri.getBestand(), 3)
										+ " "
										+ rz.getDatabase().getEinheiten()
												.getGrundeinheit(
														"" + ri
																.getBestandseinheit()),
								now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString(
								"ausgabe.meldebestand")
								+ " :", rz.getLocale().formatNumber(
								ri.getMeldebestand(), 3)
								+ " "
								+ rz.getDatabase().getEinheiten()
										.getGrundeinheit(
												"" + ri.getBestandseinheit()),
								now);

				// The price row reads as quantity and unit, the locale's equals word, then price
				// and currency name.
				table
						.addItem(user, titel, adressen, stichworte, erstellt,
								geaendert, rz.getLocale().getString(
										"ausgabe.preis")
										+ " :", rz.getLocale().formatNumber(
										ri.getPreisMenge(), 3)
										+ " "
										+ rz.getDatabase().getEinheiten()
												.getGrundeinheit(
														"" + ri.getPreisEinheit())
										+ " "
										+ rz.getLocale().getString(
												"string.ist_gleich")
										+ " "
										+ rz.getLocale().formatNumber(
												ri.getPreis(), 3)
										+ " "
										+ rz.getDatabase().getCurrency()
												.dbGetCurrency(ri.getWaehrung(),
														true).getName(), now);

				// Looks up the storage location by the recipe's id and prints only its name.
				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString("ausgabe.lager")
								+ " :", rz.getDatabase().getLager().dbGetLager(
								ri.getLager(), true).getName(), now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString(
								"ausgabe.schwundsatz")
								+ " :",
						rz.getLocale().formatNumber(ri.getSchwundsatz(), 3)
								+ " %", now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString(
								"ausgabe.artikelnummer")
								+ " :", ri.getArtikelnummer(), now);

				table.addItem(user, titel, adressen, stichworte, erstellt,
						geaendert, rz.getLocale().getString("ausgabe.losnummer")
								+ " :", ri.getLosnummer(), now);

				// Splitting on newlines gives one row per comment line; an empty comment still
				// yields one row with empty text, while trailing empty lines are dropped by split.
				String str[] = ri.getComment().split("\\n");
				for (String element : str) {
					table.addItem(user, titel, adressen, stichworte, erstellt,
							geaendert, "", element, now);
				}

			}
			// The report definition is parsed anew on each call; the name given to
			// TableDataFactory must match the one passed to setQuery.
			report = getReport();
			report.setDataFactory(new TableDataFactory("default", table));
			report.setQuery("default");

		}
	}

	/**
	 * Row store for the report: each row is an Object array of nine values in the order of
	 * COLUMN_NAMES, and those names are the field names the report definition refers to.
	 */
	private class tableModel extends AbstractTableModel {
		private final ArrayList liste;
		private final String COLUMN_NAMES[] = { "user", "titel", "adressen",
				"stichworte", "erstellt", "geaendert", "zeile_1", "zeile_2",
				"datum" };
		/**
		 * Its length sets the column count, so it must stay parallel to COLUMN_NAMES and to the
		 * argument order of addItem.
		 */
		private final Class COLUMN_TYPE[] = { String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class, java.util.Date.class };

		tableModel() {
			liste = new ArrayList();
		}

		public void addItem(String user, String titel, String adressen,
				String stichworte, String erstellt, String geaendert,
				String zeile1, String zeile2, java.util.Date datum) {

			// Argument order here must match COLUMN_NAMES, since the report reads values by column
			// index.
			liste.add(new Object[] { user, titel, adressen, stichworte,
					erstellt, geaendert, zeile1, zeile2, datum });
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
			// Indexes are not checked; an out-of-range row or column throws from the list or the
			// array.
			return ((Object[]) liste.get(rowIndex))[columnIndex];
		}
	}

}
