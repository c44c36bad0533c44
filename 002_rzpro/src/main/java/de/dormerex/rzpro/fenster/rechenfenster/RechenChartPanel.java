/*
 * Draws a pie chart for the entries of a calculation list, with a legend to the right; entries
 * arrive ready to draw, and each entry's value is its percentage. setData stores the list and
 * takes the diameter from the panel's current height, and paintComponent draws the slices
 * clockwise from twelve o'clock. In mode 9, red warnings appear above the header when ingredient
 * prices are missing or the water price option is zero.
 */
package de.dormerex.rzpro.fenster.rechenfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rechnen.RechenChartItem;
import de.dormerex.rzpro.items.rechnen.RechenChartListe;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

public class RechenChartPanel extends JPanel{
    private static final int C_MAX = 30;
    private static final int C_DIFF = 200;

    RzPro rz;

    int centerX;
    int centerY;
    int durchmesser;
    Color[] colors;
    Color black;
    Color white;
    Color grey;
    Color red;

    RechenChartListe items;
    int fontsize = 14;
    double limit;

    public RechenChartPanel(RzPro rz) {
        super();

        this.rz = rz;

        setColors();
    }

    public void setColors() {
        black = new Color(0, 0, 0);
        white = new Color(255, 255, 255);
        grey = new Color(125, 125, 125);
        red = new Color(255, 0, 0);

        // Uses the same color options as the mixture chart, so both charts share one palette.
        colors = new Color[rz.getOptionFactory().getOption("mischung.chart.max.colors", 16)];
        for (int i = 0; i < rz.getOptionFactory().getOption("mischung.chart.max.colors", 16); i++) {
            colors[i] = rz.getOptionFactory().getRGBColor("mischung.chart.color_" + String.valueOf(i));
        }
    }

    /**
     * The diameter is 90 percent of the height at call time, so the panel should already be laid
     * out; a null list leaves the geometry unchanged and paints nothing.
     */
    public void setData(RechenChartListe items) {
        this.items = items;

        if (this.items != null) {
            this.durchmesser = getHeight() - getHeight() / 10;
            this.centerX = 10;
            this.centerY = 10;
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (items != null && !items.isEmpty()) {
            drawItems(g);
        }
    }

    private void drawItems(Graphics g) {
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        Font tableFont = rz.getFontFactory().getTableFont();

        fontsize = tableFont.getSize();

        // Angle 90 is twelve o'clock in Arc2D terms, and negative extents move clockwise; a 50
        // percent entry moves it from 90 to -90.
        double angle = 90;
        int x;
        // Each warning, the header and each legend row push y down by three font heights.
        int y = fontsize * 2;
        int x2 = durchmesser + fontsize * 2;

        for (int i = 0; i < items.size(); i++) {
            RechenChartItem mci = items.get(i);
            double degreeStart = (360d * mci.getValue()) / 100d;

            x = x2;

            if (i == 0) {
                g2D.setFont(rz.getFontFactory().getTableBoldFont());

                // mode 9: recipe calculation
                if (items.getMode() == 9 && items.isPreisWarnung()) {
                    g2D.setColor(red);
                    g2D.drawString(rz.getLocale().getString("rechnen.error_zutatenpreise_fehlen"), x + (fontsize * 2), y + fontsize);
                    y += tableFont.getSize() * 3;
                }

                // A water price of zero counts as missing, and the check reads the option again on
                // every paint.
                if (items.getMode() == 9 && rz.isZero(rz.getOptionFactory().getDouble("kalkulation.wasserpreis_preis"))) {
                    g2D.setColor(red);
                    g2D.drawString(rz.getLocale().getString("rechnen.error_kein_wasserpreis"), x + (fontsize * 2), y + fontsize);
                    y += tableFont.getSize() * 3;
                }

                g2D.setColor(black);
                // The header fills the %n and %m placeholders with the list name and mode text.
                g2D.drawString(rz.getLocale().getString("rezepturcontent.chart_header").replaceAll("%n", items.getName()).replaceAll("%m", items.getModeString()), x + (fontsize * 2), y + fontsize);
                y += tableFont.getSize() * 3;
            }

            g2D.setColor(colors[i % colors.length]);
            g2D.setFont(tableFont);

            Area arc = new Area(new Arc2D.Double(centerX, centerY,
                    durchmesser, durchmesser, angle, -degreeStart,
                    Arc2D.PIE));
            g2D.fill(arc);
            g2D.setColor(black);

            // The last slice gets no edge because drawOutline traces the whole circle afterwards.
            if (i < items.size() - 1) {
                g2D.draw(arc);
            }
            angle += -degreeStart;

            // Zero-valued entries get no legend row, so their colors still advance the palette
            // index without showing in the legend.
            if (!rz.isZero(mci.getValue())) {
                g2D.setColor(colors[i % colors.length]);
                g2D.fillRect(x, y - fontsize, fontsize, fontsize * 2);
                g2D.setColor(black);
                g2D.drawRect(x, y - fontsize, fontsize, fontsize * 2);
                g2D.drawString(mci.getString(), x + (fontsize * 2), y);

                y += tableFont.getSize() * 3;
            }
        }

        drawOutline(g2D);
    }

    private void drawOutline(Graphics2D g) {
        g.setColor(black);
        g.setStroke(new BasicStroke(2f));
        g.draw(new Ellipse2D.Float(centerX, centerY, durchmesser, durchmesser));
    }
}
