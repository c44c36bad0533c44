// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.modules.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReport.Line;
import org.jfree.report.modules.output.pageable.graphics.PrintReportProcessor;

/** Shows all laid-out pages one below the other in a scrollable window. */
public class PreviewFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    /**
     * All pages sit in one scroll pane with no toolbar, so this stub has no page navigation, zoom,
     * print or export, unlike JFreeReport's preview, which offers them.
     */
    public PreviewFrame(JFreeReport report) {
        super(report.getName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        PageFormat pf = report.getPageDefinition().getPageFormat(0);
        Dimension size = new Dimension((int) pf.getWidth(), (int) pf.getHeight());
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.GRAY);
        for (List<Line> lines : report.getPages()) {
            JPanel page = new JPanel() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    PrintReportProcessor.paintPage((Graphics2D) g, lines, pf);
                }
            };
            page.setBackground(Color.WHITE);
            page.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            page.setPreferredSize(size);
            page.setMaximumSize(size);
            page.setAlignmentX(Component.CENTER_ALIGNMENT);
            pages.add(Box.createVerticalStrut(10));
            pages.add(page);
        }
        pages.add(Box.createVerticalStrut(10));
        JScrollPane scroll = new JScrollPane(pages);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        scroll.setPreferredSize(new Dimension(size.width + 60, Math.min(size.height + 40, 800)));
        getContentPane().add(scroll);
    }
}
