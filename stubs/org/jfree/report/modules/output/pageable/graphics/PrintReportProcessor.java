// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.modules.output.pageable.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReport.Line;

/** Gives one Printable per laid-out page. */
public class PrintReportProcessor {
    private final JFreeReport report;

    public PrintReportProcessor(JFreeReport report) {
        this.report = report;
    }

    public int getNumberOfPages() {
        return report.getPages().size();
    }

    /** Draws page number page (0-based), whatever index the printer job passes. */
    public Printable getPrintable(int page) {
        return (graphics, format, index) -> {
            List<List<Line>> pages = report.getPages();
            if (page < 0 || page >= pages.size()) {
                return Printable.NO_SUCH_PAGE;
            }
            paintPage((Graphics2D) graphics, pages.get(page), report.getPageDefinition().getPageFormat(page));
            return Printable.PAGE_EXISTS;
        };
    }

    /** Draws a page's lines in page coordinates (points, origin at the paper's top left); shared with the preview. */
    public static void paintPage(Graphics2D g, List<Line> lines, PageFormat pf) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) Line.FONT_SIZE));
        FontMetrics fm = g.getFontMetrics();
        float left = (float) pf.getImageableX();
        float top = (float) pf.getImageableY();
        for (Line line : lines) {
            float[] pos = line.positions(line.text, fm::stringWidth, fm.charWidth(' '));
            for (int j = 0; j < pos.length; j++) {
                float[] size = line.size.get(j);
                if (line.image.get(j) != null) {
                    g.drawImage(line.image.get(j), Math.round(left + pos[j]), Math.round(top), Math.round(size[0]),
                            Math.round(size[1]), null);
                } else {
                    g.drawString(line.text.get(j), left + pos[j], top + Line.HEIGHT - 4);
                }
            }
            top += line.height;
        }
    }
}
