// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.event;

import org.jfree.report.DataRow;
import org.jfree.report.JFreeReport;

/** Passed to the report's functions while the report is laid out. */
public class ReportEvent {
    private final JFreeReport report;
    private final DataRow dataRow;

    public ReportEvent(JFreeReport report, DataRow dataRow) {
        this.report = report;
        this.dataRow = dataRow;
    }

    public JFreeReport getReport() {
        return report;
    }

    /** The current row. */
    public DataRow getDataRow() {
        return dataRow;
    }
}
