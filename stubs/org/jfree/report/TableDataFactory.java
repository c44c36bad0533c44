// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/** Named table models; JFreeReport.setQuery picks one by name. */
public class TableDataFactory {
    private final Map<String, TableModel> tables = new LinkedHashMap<>();

    public TableDataFactory(String name, TableModel model) {
        tables.put(name, model);
    }

    /** The table of that name, else the first one (null if there is none). */
    TableModel getTable(String name) {
        TableModel m = tables.get(name);
        return m != null || tables.isEmpty() ? m : tables.values().iterator().next();
    }
}
