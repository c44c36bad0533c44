// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.function;

import org.jfree.report.DataRow;
import org.jfree.report.event.ReportEvent;

/**
 * Base of the report functions. The layout calls the event hooks below (no-ops here) in report
 * order; itemsAdvanced runs for a row before that row's items band is laid out.
 */
public abstract class AbstractFunction implements Expression, Cloneable {
    private String name;
    private DataRow dataRow;

    protected AbstractFunction() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataRow getDataRow() {
        return dataRow;
    }

    /** Set by the layout before any event. */
    public void setDataRow(DataRow dataRow) {
        this.dataRow = dataRow;
    }

    public abstract Object getValue();

    /** A shallow copy of this function. */
    public Expression getInstance() {
        try {
            return (Expression) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void reportInitialized(ReportEvent event) {
    }

    public void groupStarted(ReportEvent event) {
    }

    public void itemsAdvanced(ReportEvent event) {
    }

    public void groupFinished(ReportEvent event) {
    }

    public void reportDone(ReportEvent event) {
    }
}
