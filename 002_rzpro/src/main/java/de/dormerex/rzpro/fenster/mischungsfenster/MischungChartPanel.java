/*
 * Draws a pie chart of how much each ticket number contributes to a mixture, with a legend to the
 * right of the pie. setData takes the pie diameter from the panel's current height and builds the
 * slice list with getValues, which groups tickets by number, sorts them by descending percentage
 * and folds the tail into one remainder slice. paintComponent then draws the slices clockwise from
 * twelve o'clock and adds a legend row for each non-zero slice. The palette comes from options
 * read in the constructor and is reused on every paint.
 */
package de.dormerex.rzpro.fenster.mischungsfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.mischungen.MischungChartItem;
import de.dormerex.rzpro.items.mischungen.MischungsItem;
import de.dormerex.rzpro.items.mischungen.TicketItem;
import de.dormerex.rzpro.items.mischungen.TicketListe;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class MischungChartPanel extends JPanel{
    private static final int C_MAX = 30;
    private static final int C_DIFF = 200;

    RzPro rz;
    MischungsItem mi;

    /**
     * Top-left corner and diameter of the pie's bounding square, all set by setData; the legend's
     * x position is derived from the diameter.
     */
    int centerX;
    int centerY;
    int durchmesser;
    /**
     * Slice palette from the options; slice i uses colors[i % colors.length], so more slices than
     * colors repeat the palette.
     */
    Color[] colors;
    Color black;
    Color white;
    Color grey;

    ArrayList<MischungChartItem> items;
    int fontsize = 14;
    /**
     * Upper bound on named slices before the rest is merged into one remainder slice; see
     * getValues.
     */
    int listCount;
    double limit;

    public MischungChartPanel(RzPro rz, int listCount) {
        super();

        this.rz = rz;
        this.listCount = listCount;

        setColors();
    }

    public void setListCountMax(int listCount) {
        this.listCount = listCount;
    }

    /**
     * The palette size comes from option mischung.chart.max.colors (default 16), with one RGB
     * option per index; drawItems indexes this array, so it must be filled before any paint.
     */
    public void setColors() {
        black = new Color(0, 0, 0);
        white = new Color(255, 255, 255);
        grey = new Color(125, 125, 125);

        colors = new Color[rz.getOptionFactory().getOption("mischung.chart.max.colors", 16)];
        for (int i = 0; i < rz.getOptionFactory().getOption("mischung.chart.max.colors", 16); i++) {
            colors[i] = rz.getOptionFactory().getRGBColor("mischung.chart.color_" + String.valueOf(i));
        }
    }

    /**
     * The diameter is 90 percent of the height at call time, e.g. a height of 300 gives 300 - 30 =
     * 270; called before layout, the height is 0 and so is the pie. Passing null clears the chart.
     */
    public void setData(MischungsItem mi, double limit) {
        this.mi = mi;
        this.limit = limit;

        if (mi != null) {
            this.durchmesser = getHeight() - getHeight() / 10;
            this.centerX = 10;
            this.centerY = 10;

            this.items = getValues(mi, limit);
        } else {
            this.items = null;
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (items != null && !items.isEmpty()) {
            drawItems(items, g);
        }
    }

    private void drawItems(ArrayList<MischungChartItem> list, Graphics g) {
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        Font tableFont = rz.getFontFactory().getTableFont();

        fontsize = tableFont.getSize();

        // Arc2D counts degrees counterclockwise from three o'clock, so 90 starts at twelve
        // o'clock, and the negative extents below run clockwise.
        double angle = 90;
        // y is the baseline of the current legend row and moves down three font heights per row;
        // x2 puts the legend to the right of the pie.
        int y = fontsize * 2;
        int x2 = durchmesser + fontsize * 2;

        for (int i = 0; i < list.size(); i++) {
            MischungChartItem mci = list.get(i);
            // Values are percentages, so 25 becomes a 90 degree slice.
            double degreeStart = (360d * mci.getValue()) / 100d;


            // The header uses the first, largest item, which is always a real ticket because
            // getValues appends the remainder slice last.
            if (i == 0) {
                g2D.setFont(rz.getFontFactory().getTableBoldFont());

                g2D.setColor(black);
                g2D.drawString(rz.getLocale().getString("mischungChartPanel.label_mischung").replaceAll("%s", mci.getTxtMischung()).replaceAll("%n", String.valueOf(mci.getTi().getMischung())), x2 + (fontsize * 2), y + fontsize);
                y += tableFont.getSize() * 3;
            }

            g2D.setColor(colors[i % colors.length]);
            g2D.setFont(tableFont);

            Area arc = new Area(new Arc2D.Double(centerX, centerY,
                    durchmesser, durchmesser, angle, -degreeStart,
                    Arc2D.PIE));
            g2D.fill(arc);
            g2D.setColor(black);

            // Every slice except the last gets a black edge; the last boundary is covered by the
            // circle outline drawn at the end.
            if (i < list.size() - 1) {
                g2D.draw(arc);
            }
            // The next slice starts where this one ended, e.g. 90 minus 90 degrees for a 25
            // percent slice gives 0.
            angle += -degreeStart;

            // Zero-valued items still pass through the arc code but get no legend row, so y
            // advances only for visible entries.
            if (!rz.isZero(mci.getValue())) {
                g2D.setColor(colors[i % colors.length]);
                g2D.fillRect(x2, y - fontsize, fontsize, fontsize * 2);
                g2D.setColor(black);
                g2D.drawRect(x2, y - fontsize, fontsize, fontsize * 2);
                g2D.drawString(mci.getBezeichnung() + " (" + rz.getLocale().formatNumber(mci.getValue(), 11) + " %) " + mci.getErstellt(), x2 + (fontsize * 2), y);

                String tmp = "";

                // Only ticket entries get a second line with ticket and lot number; the remainder
                // slice has no ticket.
                if (mci.getTi() != null) {
                    if (!mci.getTi().getNummer().equals("")) {
                        tmp += rz.getLocale().getString("mischungChartPanel.line2_t").replaceAll("%s", mci.getTi().getNummer());
                    }

                    if (!mci.getLosnummer().equals("")) {
                        tmp += "  " + rz.getLocale().getString("mischungChartPanel.line2_l").replaceAll("%s", mci.getLosnummer());
                    }

                    g2D.drawString(tmp, x2 + (fontsize * 2), y + fontsize);
                }

                y += tableFont.getSize() * 3;
            }
        }

        drawOutline(g2D);
    }

    /**
     * Active mixtures chart their lot tickets and inactive ones their withdrawal tickets; tickets
     * of the other type are ignored.
     */
    private ArrayList<MischungChartItem> getValues(MischungsItem mi, double limit) {
        HashMap<String, MischungChartItem> values = new HashMap<String, MischungChartItem>();

        TicketListe tl = mi.getAllTickets();
        int type;

        // 1 = lot ticket, 8 = withdrawal ticket
        if (mi.getHeader().isActive()) {
            type = 1;
        } else {
            type = 8;
        }

        if (tl != null && !tl.isEmpty()) {
            for (TicketItem ti : tl) {
                if (ti.getTyp() == type) {
                    double percent;

                    // A repeated ticket number is merged into the existing item: withdrawal
                    // tickets pass their negative percentage, while lot tickets pass 0.0 along
                    // with their lot number and description.
                    if (values.containsKey(ti.getNummer())) {
                        if (type == 8) {
                            values.get(ti.getNummer()).addValue(ti.getNegativePercentage(), ti.getLosnummer_original(), ti.getBezeichnung());
                        } else {
                            values.get(ti.getNummer()).addValue(0.0, ti.getLosnummer_original(), ti.getBezeichnung());
                        }
                    } else {
                        if (type == 8) {
                            percent = ti.getNegativePercentage();
                        } else {
                            percent = ti.getPercentage();
                        }

                        values.put(ti.getNummer(), new MischungChartItem(rz, ti, percent, mi.getHeader().getBezeichnung()));
                    }
                }
            }
        }

        ArrayList<MischungChartItem> arrayList = sort(values);
        ArrayList<MischungChartItem> result = new ArrayList<MischungChartItem>();
        // rest starts at 100 percent and loses each added item's value, so it ends as the share
        // not covered by named slices.
        double rest = 100;

        for (int i = 0, j = 2; i < arrayList.size(); i++) {
            rest -= arrayList.get(i).getValue();
            result.add(arrayList.get(i));

            // With listCount 3 and values 50, 30, 15, 5, j is 2, 3, 4 at the checks, so the loop
            // stops after 15 and adds a 5 percent remainder; it also stops early once rest drops
            // below limit.
            if (rest < limit || j > listCount) {
                // No remainder slice is added when the named items already sum to 100.
                if (!rz.isZero(rest)) {
                    result.add(new MischungChartItem(rz, null, rest, ""));
                }

                break;
            } else {
                j++;
            }
        }

        return result;
    }

    private ArrayList<MischungChartItem> sort(HashMap<String, MischungChartItem> values) {
        ArrayList<MischungChartItem> list = new ArrayList<>();

        // The comparison is negated to get descending order by value; equal values keep the
        // HashMap's iteration order, which is unspecified.
        values.entrySet().stream()
                .sorted((Map.Entry<String, MischungChartItem> o1, Map.Entry<String, MischungChartItem> o2) -> -((Double) o1.getValue().getValue()).compareTo((Double) o2.getValue().getValue()))
                .forEach((e) -> {
                    list.add(e.getValue());
                });

        return list;
    }

    private void drawOutline(Graphics2D g) {
        g.setColor(black);
        // The 2-pixel stroke makes the outline heavier than the 1-pixel slice edges.
        g.setStroke(new BasicStroke(2f));
        g.draw(new Ellipse2D.Float(centerX, centerY, durchmesser, durchmesser));
    }
}
