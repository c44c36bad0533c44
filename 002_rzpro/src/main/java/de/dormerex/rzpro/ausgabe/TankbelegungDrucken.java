/*
 * Prints tank occupancy. createModel walks the tank list and keeps either all tanks or only
 * occupied ones and mixtures. Each kept tank becomes one row with a localized title, an occupancy
 * text with formatted quantities, the content description, the comment and one shared print date.
 * The rows feed the report through the "default" data factory, and printReport later previews or
 * prints it, with vorschau forcing the preview.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.tank.tankItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

public class TankbelegungDrucken extends ReportAusgabe {

    boolean vorschau;
    boolean alle;
    /**
     * Tanks to print, cast from the data source; a null or empty list still yields a report, with
     * no rows.
     */
    ArrayList<tankItem> liste;
    /**
     * Passed to getInhaltBezeichnungMitMenge for each tank's content text.
     */
    boolean lager = false;
    boolean duplex = false;

    public static final String DEFAULT_ORIENTATION = "portrait";

    public TankbelegungDrucken(RzPro rz, Object dataSource,
        String mainMenuKey, boolean vorschau, boolean alle, boolean lager,
        Window parent, boolean duplex) {
        super(rz, dataSource, mainMenuKey, parent);
        this.rz = rz;
        this.optionKey = mainMenuKey;
        this.vorschau = vorschau;
        this.alle = alle;
        this.lager = lager;
        this.duplex = duplex;
        this.liste = (ArrayList) dataSource;
    }

    public void createModel() {
        tableModel d = new tableModel();
        // Taken once before the loop, so all rows show the same date.
        Date datum = new Date();

        // Tabelle erzeugen
		if (d != null) {

			if ((liste != null) && !liste.isEmpty()) {
				Iterator<tankItem> iter = liste.iterator();

				while (iter.hasNext()) {
					boolean dran = false;

					tankItem tank = iter.next();

					// With alle false, a tank whose rest liters are zero and that is not a mixture
					// is left out; with alle true it is printed as free.
					if (alle) // alle gewünscht ==> dran
					{
						dran = true;
					} else if ((rz.isZero(tank.getRestLiter()) == false) ||
							(tank.isMischung())) {
						dran = true;
					} else {
						dran = false;
					}

					if (dran) {
						String typ = "";

						// Belegt-String

						if ((rz.isZero(tank.getRestLiter()) == true) &&
								(tank.isMischung() == false)) {
							typ = rz.getLocale().getString("tankbelegungdrucken.frei");
						} else if (tank.isStellplatz()) {
							typ = rz.getLocale()
							          .getString("tankbelegungdrucken.stellplatz_belegt")
							          .replaceAll("%l",
									rz.getLocale().formatNumber(tank.getRestLiter(),
										10))
							          .replaceAll("%k",
									rz.getLocale().formatNumber(tank.getRestKg(),
										10));
						} else if (tank.isMischung()) {
							typ = rz.getLocale()
							          .getString("tankbelegungdrucken.tank_belegt_mischung")
							          .replaceAll("%l",
									rz.getLocale().formatNumber(tank.getRestKg(),
										10));
						} else {
							typ = rz.getLocale()
							          .getString("tankbelegungdrucken.tank_belegt")
							          .replaceAll("%l",
									rz.getLocale().formatNumber(tank.getRestLiter(),
										10));
						}

						String inhalt = "";

						// Anything but a parking place gets the tank number with its capacity from
						// getLiter. A parking place that is a mixture gets the mixture title with
						// the fixed text XXXX for %n, and any other parking place gets its own
						// number.
						if (!tank.isStellplatz()) {
							inhalt = rz.getLocale()
							           .getString("tankbelegungdrucken.tank_nummer")
							           .replaceAll("%n", tank.getNummer())
							           .replaceAll("%l",
									rz.getLocale().formatNumber(tank.getLiter(),
										10));
						} else if (tank.isMischung()) {
							inhalt = rz.getLocale()
							           .getString("tankbelegungdrucken.mischung_nummer")
							           .replaceAll("%n", "XXXX");
						} else {
							inhalt = rz.getLocale()
							           .getString("tankbelegungdrucken.stellplatz_nummer")
							           .replaceAll("%n", tank.getNummer());
						}

// Argument order must match the columns user, titel, belegt, inhalt, bemerkungen, datum and
// mischung.
d.addItem(rz.getDatabase().dbGetUser(), inhalt,typ, tank.getInhaltsListe().getInhaltBezeichnungMitMenge(lager), tank.getComment(), datum, tank.isMischung());
					}
				}
			}

			report = getReport();
			report.setDataFactory(new TableDataFactory("default", d));
			report.setQuery("default");
		}
	}

    /**
     * vorschau forces a preview regardless of the printer option; exceptions are shown in an error dialog.
     */
    public void printReport() {
        try {
            if (vorschau) {
                PreviewFrame pf = new PreviewFrame(report);
                pf.pack();
                pf.setVisible(true);
                pf.requestFocus();
            } else if (rz.getOptionFactory().getOption("printercommand").equals("printpreview")) {
                PreviewFrame pf = new PreviewFrame(report);
                pf.pack();
                pf.setVisible(true);
                pf.requestFocus();
            } else {
                if (duplex) {
                    printDirectlyDuplex(report);
                } else {
                    printDirectly(report);
                }
            }
        } catch (Exception e) {
            zeigeDruckfehler(e);
        }
    }

    /**
     * Row table for the report; COLUMN_NAMES, COLUMN_TYPE and the array built in addItem must
     * share the same seven positions.
     */
    private class tableModel extends AbstractTableModel {
          private final String[] COLUMN_NAMES = {
                  "user", "titel", "belegt", "inhalt", "bemerkungen", "datum",
                  "mischung"
              };
          private final Class[] COLUMN_TYPE = {
                  String.class, String.class, String.class, String.class,
                  String.class, Date.class, Boolean.class
              };
          private final ArrayList liste = new ArrayList();

          tableModel() {
              super();
          }

          public void addItem(String user, String titel, String belegt,
              String inhalt, String bemerkungen, Date datum,
              boolean mischung) {
              // The mischung flag is boxed so the value matches the Boolean column type.
              liste.add(new Object[] {
                      user, titel, belegt, inhalt, bemerkungen, datum,
                      Boolean.valueOf(mischung)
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
