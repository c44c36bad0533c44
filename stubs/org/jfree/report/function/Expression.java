// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.function;

/** A named value computed while the report is laid out. */
public interface Expression {
    String getName();

    Object getValue();

    /** A fresh copy for one layout run. */
    Expression getInstance();
}
