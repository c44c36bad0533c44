// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

/** Nothing to boot in the stand-in; start() only exists for the callers. */
public final class JFreeReportBoot {
    private static final JFreeReportBoot INSTANCE = new JFreeReportBoot();

    private JFreeReportBoot() {
    }

    public static JFreeReportBoot getInstance() {
        return INSTANCE;
    }

    /**
     * start() does nothing here, unlike JFreeReport, where booting loads the configuration and
     * initializes the modules.
     */
    public void start() {
    }
}
