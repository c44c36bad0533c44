// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.util.List;

import javax.swing.table.TableModel;

import org.jfree.report.function.AbstractFunction;

/** The current row during layout: table columns by name, then function values, then report properties. */
public final class DataRow {
    private final JFreeReport report;
    private final TableModel model;
    private final List<AbstractFunction> functions;
    int index = -1;

    DataRow(JFreeReport report, TableModel model, List<AbstractFunction> functions) {
        this.report = report;
        this.model = model;
        this.functions = functions;
    }

    public Object get(String column) {
        if (column == null) {
            return null;
        }
        int c = columnIndex(column);
        if (c >= 0 && index >= 0 && index < model.getRowCount()) {
            return model.getValueAt(index, c);
        }
        for (AbstractFunction f : functions) {
            if (column.equals(f.getName())) {
                return f.getValue();
            }
        }
        return report.getProperty(column);
    }

    /** The value of a table column in a given row (null if there is no such column). */
    Object column(String name, int row) {
        int c = columnIndex(name);
        return c < 0 ? null : model.getValueAt(row, c);
    }

    private int columnIndex(String name) {
        if (model != null) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (name.equals(model.getColumnName(c))) {
                    return c;
                }
            }
        }
        return -1;
    }
}
