// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/** One page format for all pages of a report; margins not given are MARGIN. */
public class PageDefinition {
    static final double MARGIN = 42;
    private final PageFormat pageFormat = new PageFormat();

    PageDefinition(String size, boolean landscape) {
        this(size, landscape, MARGIN, MARGIN, MARGIN, MARGIN);
    }

    /** Margins in points, of the paper as printed (portrait); NaN or negative: MARGIN. */
    PageDefinition(String size, boolean landscape, double top, double left, double bottom, double right) {
        double w = 595.28, h = 841.89; // A4
        switch (size == null ? "" : size.trim().toUpperCase()) {
            case "A3": w = 841.89; h = 1190.55; break;
            case "A5": w = 419.53; h = 595.28; break;
            case "LETTER": w = 612; h = 792; break;
            case "LEGAL": w = 612; h = 1008; break;
            default: break;
        }
        Paper paper = new Paper();
        paper.setSize(w, h);
        top = margin(top);
        left = margin(left);
        paper.setImageableArea(left, top, w - left - margin(right), h - top - margin(bottom));
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
    }

    public PageFormat getPageFormat(int page) {
        return (PageFormat) pageFormat.clone();
    }

    private static double margin(double m) {
        return Double.isNaN(m) || m < 0 ? MARGIN : m;
    }
}
