/*
 * Prints a trace. createModel makes one row per line of the trace text, each carrying the user,
 * the trace title, a server timestamp, and the line's type, level and text. It binds these rows to
 * the report as query "default". printReport previews when vorschau is set or the printer option
 * asks for it, and otherwise prints directly, simplex or duplex. With no TraceItem, createModel
 * leaves report as it was.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.trace.TraceItem;
import de.dormerex.rzpro.items.trace.TraceLineItem;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.jfree.report.TableDataFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;

public class TraceDrucken extends ReportAusgabe {
    TraceItem tri;
    boolean vorschau;
    boolean duplex = false;

    public static final String DEFAULT_ORIENTATION = "landscape";

/**
 * Creates a new TraceDrucken object.
 */
    public TraceDrucken(RzPro rz, Object dataSource, String optionFactoryMainMenuKey, boolean vorschau, Window parent, boolean duplex) {
        super(rz, dataSource, optionFactoryMainMenuKey, parent);

        this.vorschau = vorschau;
        this.rz = rz;
        this.duplex = duplex;
        this.optionKey = optionFactoryMainMenuKey;

        // The cast fails unless the data source is a TraceItem or null.
        tri = (TraceItem) dataSource;
    }

    /**
     * Verbindet Trace-Info mit Berichtsdesign und erzeugt Tabelle.
     */
    public void createModel() {
        if (tri != null) {
            Object[] d = null;
            tableModel dm = new tableModel();

            if (dm != null) {
                Iterator iter = tri.getText().getZeilen().iterator();

                while (iter.hasNext()) {
                    TraceLineItem t = (TraceLineItem) iter.next();
                    // The server timestamp is requested anew for each line, one call per row; typ
                    // and level are boxed to Integer inside addItem.
                    dm.addItem(rz.getDatabase().dbGetUser(), tri.getLabelTitel(), rz.getDatabase().getServerTimestamp(), t.getTyp(), t.getLevel(), t.toString());
                }

                report = getReport();
                report.setDataFactory(new TableDataFactory("default", dm));
                report.setQuery("default");
            }
        }
    }

/**
 * druckt Report.
 */
    public void printReport() {
        try {
            // vorschau overrides the printercommand option, so the preview opens even when direct
            // printing is configured.
            if (vorschau) {
                PreviewFrame pf = new PreviewFrame(report);
                pf.pack();
                pf.setVisible(true);
                pf.requestFocus();
            } else {
                if (rz.getOptionFactory().getOption("printercommand").equals("printpreview")) {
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
            }
        } catch (Exception e) {
            zeigeDruckfehler(e);
        }
    }

    /**
     * Six columns; COLUMN_NAMES, COLUMN_TYPE and the row array from addItem must stay aligned by
     * position.
     */
    private class tableModel extends AbstractTableModel {
            private final String[] COLUMN_NAMES = { "user", "titel", "datum", "typ", "level", "zeile", };
            private final Class[] COLUMN_TYPE = { String.class, String.class, Date.class, Integer.class, Integer.class, String.class };

            private final ArrayList liste = new ArrayList();

            tableModel() {
                super();
            }

            public void addItem(String user, String titel, Date datum, int typ, int level, String zeile) {
                liste.add(new Object[] { user, titel, datum, Integer.valueOf(typ), Integer.valueOf(level), zeile });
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
