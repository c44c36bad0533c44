/*
 * Prints the booking history of one lot. createModel turns each booking into a row with the
 * localized booking code, the incoming or outgoing label, the linked production text, quantities
 * and rests, and appends the lot number los to each row. The rows become the report's "default"
 * data source. printReport previews when the printercommand option is "printpreview" and otherwise
 * prints directly, duplex if requested, so createModel must run before it to set report.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.BuchungsListe;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

public class VerlaufDrucken extends ReportAusgabe {
	BuchungsListe bl;
	String los;

	public VerlaufDrucken(RzPro rz,
			Object dataSource,
			String mainMenueKey,
			String los,
			Window parent,
			boolean duplex) {
		super(rz, dataSource, mainMenueKey, parent);
		this.rz = rz;
		// The cast requires a BuchungsListe, and it must not be null because createModel calls
		// bl.size().
		this.bl = (BuchungsListe) dataSource;
		this.los = los;
		this.optionKey = mainMenueKey;
		this.duplex = duplex;
	}

	/**
	 * Declared after the constructor, yet its initializer runs before the constructor body, so the
	 * duplex argument stored there is kept.
	 */
	boolean duplex = false;

	public static final String DEFAULT_ORIENTATION = "landscape";

	public void createModel() {
		String s = "";
		tableModel dm = new tableModel();

		if (dm != null) {
			for (int i = 0; i < bl.size(); i++) {
				BuchungsItem item = bl.getItem(i);

				// Codes 1 to 7 get localized labels, with 6 and 7 both mapping to correction.
				switch (item.getCode()) {

					case 1 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_herstellung");
						break;

					case 2 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_einkauf");
						break;

					case 3 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_entnahme");
						break;

					case 4 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_schwund");
						break;

					case 5 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_schwundausgleich");
						break;

					case 6 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_korrektur");
						break;

					case 7 :
						s =
							rz.getLocale().getString(
								"report.statistik.code_korrektur");
						break;
				}

				String herstellung = "";

				// For example, production lot "L7" with name "Likör" and no sample gives "L7
				// [Likör]"; a non-empty sample appends " [<probe label>:<sample>]".
				if (item.getHerstellung() != 0)
				// es ist eine Herstellungsbuchung zu verlinken
				{
					herstellung = item.getHerstellung_losnummer();

					if (!item.getHerstellung_bezeichnung().equals("")) {
						herstellung +=
							(" [" + item.getHerstellung_bezeichnung() + "]");
					}

					if (!item.getHerstellungProbe().equals("")) {
						herstellung +=
							(" ["
								+ rz.getLocale().getString("statistik.probe")
								+ ":"
								+ item.getHerstellungProbe()
								+ "]");
					}
				}

				// Order must match the columns. The numeric booking type goes into "abgang", while
				// "typ" gets the incoming label for type 1 and the outgoing label for every other
				// type; los is repeated on every row.
				dm.addItem(
					rz.getDatabase().dbGetUser(),
					new Date(),
					item.getTyp(),
					item.getDatum(),
					item.getTyp() == 1
						? rz.getLocale().getString("report.statistik.zugang")
						: rz.getLocale().getString("report.statistik.abgang"),
					s,
					herstellung,
					item.getUser(),
					item.getBezeichnung(),
					item.getStaerke(),
					item.getLitergewicht(),
					item.getLosnummer(),
					item.getLiter(),
					item.getKg(),
					item.getLa(),
					item.getRest_liter(),
					item.getRest_kg(),
					item.getRest_la(),
					item.getComment(),
					los);
			}

			report = getReport();
			report.setDataFactory(new TableDataFactory("default", dm));
			report.setQuery("default");
		}
	}

	/**
	 * Preview when printercommand is "printpreview", otherwise direct printing, duplex if set;
	 * exceptions are logged and shown in an error dialog.
	 */
	public void printReport() {
		try {
			if (rz.getOptionFactory().getOption("printercommand").equals(
				"printpreview")) {
				PreviewFrame pf = new PreviewFrame(report);
				pf.pack();
				pf.setVisible(true);
				pf.requestFocus();
			} else {
				if (this.duplex) {
					this.printDirectlyDuplex(report);
				} else {
					this.printDirectly(report);
				}
			}
		} catch (Exception e) {
			zeigeDruckfehler(e);
		}
	}

	/**
	 * Twenty columns; COLUMN_NAMES, COLUMN_TYPE and the array in addItem must stay aligned, since
	 * getValueAt indexes by position. The parameter herstellung fills the column
	 * herstellung_losnummer.
	 */
	private class tableModel extends AbstractTableModel {
  		  private final String[] COLUMN_NAMES =
            {
                "user",
                "datum",
                "abgang",
                "buchungsdatum",
                "typ",
                "code",
                "herstellung_losnummer",
                "benutzer",
                "bezeichnung",
                "staerke",
                "litergewicht",
                "losnummer",
                "liter",
                "kg",
                "la",
                "rest_liter",
                "rest_kg",
                "rest_la",
                "bemerkungen",
                "los"
            };
        private final Class[] COLUMN_TYPE =
            {
            	String.class,   Date.class, Integer.class,
                Date.class,   String.class,    String.class,
                String.class,   String.class,   String.class,
                Double.class,   Double.class, String.class,
                Double.class,   Double.class,   Double.class,
                Double.class,   Double.class,   Double.class,
                String.class, String.class
            };

        private final ArrayList liste = new ArrayList();

        tableModel() {
            super();
        }

        public void addItem(String user, Date datum, Integer abgang,
            Date buchungsdatum, String typ, String code,
            String herstellung, String benutzer, String bezeichnung,
            Double staerke,Double litergewicht, String losnummer,
            Double liter,Double kg, Double la,
            Double rest_liter, Double rest_kg, Double rest_la,
            String bemerkungen, String los) {
            liste.add(new Object[] {
                    user, datum,abgang, buchungsdatum, typ, code,
                    herstellung, benutzer, bezeichnung, staerke,
                    litergewicht, losnummer, liter,  kg,la,rest_liter,
                    rest_kg, rest_la, bemerkungen, los
                });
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
            return ((Object[]) liste.get(rowIndex))[columnIndex];
        }
    }
}
