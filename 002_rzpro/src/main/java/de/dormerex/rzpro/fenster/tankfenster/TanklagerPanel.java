/*
 * Renders a storage site as a Swing panel and answers mouse queries about the tanks on it. paint
 * fills the background, runs the site's shape script through paintLines, then draws each
 * positioned tank as a circle, mixture or Stellplatz square through paintTanks. All geometry is
 * given in model units, multiplied by factor (which getValues derives from the panel width and the
 * zoom) and shifted by origin offsets the script may set. getTankAt repeats that mapping for hit
 * tests, so it relies on the factor and offsets left by the last paint; the tooltip and label
 * methods build HTML from its result, adding order lines from getAuftraege. The place, its tanks
 * and the selected tank ids sit in fields that callers change through setOrt, setOrtID and the
 * tanklisteChanged overloads.
 */
package de.dormerex.rzpro.fenster.tankfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;
import de.dormerex.rzpro.items.auftrag.Auftragsliste;
import de.dormerex.rzpro.items.tank.ortItem;
import de.dormerex.rzpro.items.tank.ortListe;
import de.dormerex.rzpro.items.tank.tankInhaltsItem;
import de.dormerex.rzpro.items.tank.tankItem;
import de.dormerex.rzpro.items.tank.tankLagerItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Stateful panel: fields written by the setters are read during paint and by the mouse queries,
 * and paint itself also writes offsetX, offsetY, factor and possibly scaling.
 */
public class TanklagerPanel extends JPanel {

    RzPro rz;
    Color background;
    Color linie;
    Color tank;
    Color tank_selected;
    Color text;
    Color empty;
    Color fill;
    Color fastLeer;
    Color meldeBestand;
    Color mischung_leer;
    Color mischung_voll;
    /**
     * Panel size in pixels and the model-to-pixel multiplier, recomputed by getValues before each
     * paint and each hit test.
     */
    double width;
    double height;
    double factor;
    Font panelFont;
    /**
     * Ids of highlighted tanks; filled by the tanklisteChanged overloads and checked linearly by
     * isSelected.
     */
    ArrayList<Integer> selected;
    ortItem oi;
    /**
     * Tanks of the current place; null until setOrt or a successful setOrtID has run, which the
     * drawing and hit-test paths check for.
     */
    ArrayList<tankItem> tanks;
    /**
     * Transform captured at the start of paintLines and restored at its end.
     */
    AffineTransform atOriginal;
    ImageIcon auftragsIcon;
    ImageIcon anfrageIcon;
    ImageIcon mischungsIcon;
    ortListe orteListe;
    /**
     * Switches for the extra drawing of storage category squares and of tank remarks.
     */
    boolean paintLager = false;
    boolean paintBemerkungen = false;
    /**
     * Model width that fills the whole panel width at 100 % zoom.
     */
    public static final int SCALE_WIDTH = 1000;
    public static final int SCALE_HEIGHT = 1000;
    /**
     * Fill percentage at or below which a non-empty, unselected round tank gets the fastLeer
     * colour.
     */
    private static final int FASTLEER = 5;
    public static final int DEFAULT_SCALING = 100;
    /**
     * Pixel origin set by the U command of the shape script; reset to 0 at the start of each
     * paintLines.
     */
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Zoom in percent; setZoom, the tanklager.zoom option and the sc script command all write it.
     */
    double scaling = DEFAULT_SCALING;
    SimpleDateFormat df;

    /**
     * init reads options and the database through rz, so rz must already be usable.
     */
    public TanklagerPanel(RzPro rz) {
        this.rz = rz;
        init();
    }

    /**
     * Same as the first constructor, but then replaces the place list created by init with every
     * tank and place loaded from the database.
     */
    public TanklagerPanel(RzPro rz, boolean rezeptAuftrag) {
        this.rz = rz;
        this.init();
        this.orteListe = rz.getDatabase().getTank().getAlleTanksUndOrte();
    }

    /**
     * Sets up colours, icons, date format, zoom and, in fixed mode, the preferred size.
     */
    private void init() {
        // Pattern for the %d placeholder of script text commands; SimpleDateFormat built this way
        // uses the default locale.
        df = new SimpleDateFormat("EEEE, dd. MMMM yyyy H:mm");
        background = Color.WHITE;
        linie = Color.BLACK;
        tank = Color.WHITE;
        tank_selected = Color.CYAN;
        text = Color.BLACK;
        empty = new Color(255, 200, 200);
        fill = new Color(200, 255, 200);
        // The almost-empty colour is the only one taken from an option; the others are fixed.
        fastLeer = rz.getOptionFactory().getRGBColor("tanklagerpanel.color_fastleer");
        meldeBestand = new Color(255, 255, 200);
        mischung_leer = new Color(255, 168, 0);
        mischung_voll = new Color(200, 255, 200);
        selected = new ArrayList<Integer>();
        auftragsIcon = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/auftrag.png"));
        anfrageIcon = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/anfrage.png"));
        mischungsIcon = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/tanklagerpanel.icon_mischung.png"));
        // An empty tooltip text still registers the panel with Swing's ToolTipManager, so the
        // getToolTipText(MouseEvent) override is consulted on hover.
        setToolTipText("");
        this.orteListe = new ortListe(rz);
        setZoom(rz.getOptionFactory().getOption("tanklager.zoom", DEFAULT_SCALING));
        // When the property is "1" the panel asks for a fixed preferred size, 2000 by 2000 unless
        // options say otherwise; getValues still scales by the actual width.
        if (rz.getDatabase().getProperties().getProperty("tanklager.mode.fix").getP_value().equals("1")) {
            this.setPreferredSize(new Dimension(rz.getOptionFactory().getOption("tanklager.preferred.width", 2000),
                    rz.getOptionFactory().getOption("tanklager.preferred.height", 2000)));
        }
    }

    /**
     * Takes effect at the next getValues; there is no range check here, unlike the sc script
     * command, which falls back to 100 outside 10..200.
     */
    public void setZoom(int i) {
        this.scaling = i;
    }

    public double getZoom() {
        return scaling;
    }

    public void setPaintBemerkungen(boolean b) {
        this.paintBemerkungen = b;
    }

    /**
     * Reloads the place list from the database and rebinds the current place, so its tanks come
     * from the fresh list; no repaint is triggered here.
     */
    public void setPaintLager(boolean b) {
        this.paintLager = b;
        this.orteListe = rz.getDatabase().getTank().getAlleTanksUndOrte();
        setOrtID(oi);
    }

    public ArrayList<tankItem> getTankListe() {
        return tanks;
    }

    public ortListe getOrtListe() {
        return orteListe;
    }

    /**
     * Looks the place up by id in orteListe and takes its tanks from there. Any exception is
     * swallowed: a null argument throws before either field is written and leaves both unchanged,
     * while a failure after the lookup leaves oi already replaced.
     */
    public void setOrtID(ortItem oi) {
        try {
            this.oi = orteListe.getOrt(oi.getId());
            this.tanks = this.oi.getTanks();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike setOrtID, this loads the tanks straight from the database by the place's id,
     * bypassing orteListe; the argument must not be null.
     */
    public void setOrt(ortItem oi) {
        this.oi = oi;
        this.tanks = rz.getDatabase().getTank().getTanks(oi.getId());
    }

    /**
     * Replaces the selection with the ids of the given tanks; a null element, or one whose getId
     * fails, is skipped.
     */
    public void tanklisteChanged(ArrayList<tankItem> l) {
        selected.clear();
        for (tankItem i : l) {
            try {
                selected.add(i.getId());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses free text into ids, splitting on a single whitespace, comma, semicolon, colon or
     * hyphen. Tokens that are not integers, including the empty ones between two adjacent
     * separators, are dropped. Example: "3, 7-9" gives tokens 3, empty, 7 and 9 and selects 3, 7
     * and 9; the hyphen does not form a range.
     */
    public void tanklisteChanged(String s) {
        selected.clear();
        for (String l : s.split("\\s|,|;|:|-")) {
            try {
                selected.add(Integer.parseInt(l));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Linear scan; the Integer is unboxed for the comparison, so equal values match even outside
     * the Integer cache.
     */
    private boolean isSelected(int id) {
        for (Integer ids : selected) {
            if (ids == id) {
                return true;
            }
        }
        return false;
    }

    private void getValues() {
        width = getWidth();
        height = getHeight();
        // factor = width / (1000 / (scaling / 100)), i.e. width * scaling / 100000. Example: an
        // 800 px wide panel at scaling 100 gives 0.8 and at 200 gives 1.6, so a tank at model x
        // 500 lands at pixel 400 or 800. Height does not enter, so both axes share one scale.
        factor = width / (double) (SCALE_WIDTH / (scaling / 100));
    }

    /**
     * Returns the first tank in list order whose bounding square contains the point. The flags
     * decide what counts: with label any hit is returned; with empty only a mixture or a tank
     * whose rest is zero; with neither, any hit that is not a mixture.
     */
    public tankItem getTankAt(Point point, boolean label, boolean empty) {//bestimmt anhand der Mauskoordinaten
        tankItem t = null;    //das Tank-Objekt an der Mausposition
        getValues();
        if (tanks == null) {
            return null;
        }
        // Uses offsetX/offsetY from the last paint, so before the first paint the offsets are
        // still 0.
        for (tankItem test : tanks) {
            float x = (float) test.getPx() * (float) factor + offsetX;
            float y = (float) test.getPy() * (float) factor + offsetY;
            float r = ((float) test.getPr() * (float) factor);   //r= diameter
            // The test is against the square x..x+r by y..y+r, so a point in a corner just outside
            // the drawn circle still counts as a hit.
            if (point.getX() >= x && point.getX() <= x + r) {
                if (point.getY() >= y && point.getY() <= y + r) {
                    t = test;
                    break;
                }
            }
        }

        //ERGEBNIS
        if (label) {
            return t; //bei Label-Event Zurückgliefern
        } else if (empty && t != null) {
            if (t.isMischung()) {
                return t;
            } else if (rz.isZero(t.getRestLiter())) {
                return t;
            } else {
                return null;
            }
        } else if (t == null || t.isMischung()) {
            return null;
        } else {
            return t;
        }
    }

    /**
     * Sums getLiter over the current tanks; feeds the %k placeholder of script text commands and
     * expects tanks to be set.
     */
    public double getKapazitaet() {
        double kapa = 0;
        for (tankItem test : tanks) {
            kapa += test.getLiter();
        }
        return kapa;
    }

    @Override
    public void paint(Graphics gr) {
        super.paint(gr);
        // Recomputes factor for the current size, so the whole frame uses one scale unless an sc
        // command changes it.
        getValues();

        gr.setColor(background);
        panelFont = new Font("arial", Font.PLAIN, 12);
        gr.setFont(panelFont);
        gr.fillRect(0, 0, getWidth(), getHeight());
        // Order matters: the script can move the origin and change the scaling before paintTanks
        // reads offsetX, offsetY and factor, and drawing the tanks last puts them on top of the
        // layout.
        paintLines(gr);
        paintTanks(gr);
    }

    /**
     * Runs the place's shape string as a small drawing script. Statements are separated by a colon
     * or line break; inside one, command and arguments are separated by hyphens and numbers come
     * in comma pairs, so no argument can carry a minus sign. Coordinates are model units times
     * factor; positions also get the current offset, widths and heights do not. Each statement
     * runs in its own try, so a malformed one is skipped, but any state it set before failing
     * stays.
     */
    private void paintLines(Graphics gr) {
        Graphics2D gr1 = (Graphics2D) gr;
        gr1.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.atOriginal = gr1.getTransform();
        // The origin is reset on every paint so U commands from the previous frame do not carry
        // over.
        offsetX = 0;
        offsetY = 0;
        if (oi != null) {
            gr.setColor(linie);
            gr1.setStroke(new BasicStroke(1f));
            gr.setFont(new Font("arial", Font.BOLD, 14));
            // Example script "s-2:l-0,0-100,0:t-10,20-%d" sets a 2 px stroke, draws a line from
            // (0,0) to (100,0), which ends at pixel 80 at factor 0.8, and writes the date.
            for (String s : oi.getShape().split(":|\\n")) {
                try {
                    s = s.trim();
                    if (s.length() > 0) {
                        String[] tokens = s.split("-");
                        String command = tokens[0].trim();
                        // Font size in points, not scaled by factor.
                        if (command.equals("fs")) { //setzt Fontgröße
                            //fs-XX
                            int schrift_x = Integer.parseInt(tokens[1]);
                            gr1.setFont(new Font("arial", Font.BOLD, schrift_x));
                        } else if (command.equals("l")) { //Linie plotten
                            // l-X1,Y1-X2,Y2: both ends are scaled and shifted by the origin.
                            String[] ziel = tokens[1].split(",");
                            String[] quelle = tokens[2].split(",");
                            gr1.drawLine((int) (Integer.parseInt(ziel[0]) * factor) + offsetX, (int) (Integer.parseInt(ziel[1]) * factor) + offsetY,
                                    (int) (Integer.parseInt(quelle[0]) * factor) + offsetX, (int) (Integer.parseInt(quelle[1]) * factor) + offsetY);
                        } else if (command.equals("t")) {//Text plotten
                            //t-x,y-String  :   auch Variablen möglich
                            String[] ziel = tokens[1].split(",");
                            int ziel_x = (int) (Integer.parseInt(ziel[0]) * factor) + offsetX;
                            int ziel_y = (int) (Integer.parseInt(ziel[1]) * factor) + offsetY;
                            // %d becomes the current date via df and %k the total from
                            // getKapazitaet; the position is the start of the text baseline.
                            String text = tokens[2].replaceAll("%d", df.format(new Date())).replaceAll("%k",
                                    rz.getLocale().formatNumber(this.getKapazitaet(), 10));
                            gr1.drawString(text, ziel_x, ziel_y);
                        } else if (command.equals("#")) {//Kommentar
                            //wird ignoriert
                        } else if (command.equals("s")) { //stroke setzen
                            //s-XX    -> Breite als Zahl
                            int stroke_w = Integer.parseInt(tokens[1]);
                            // Stroke width in pixels, not scaled by factor; it stays in effect for
                            // later script statements, and paintTanks sets its own.
                            gr1.setStroke(new BasicStroke(stroke_w));
                        } else if (command.equals("f")) { //setzt Zeichenfarbe
                            //f-FARBE
                            Color c = rz.getOptionFactory().getRGBColorString(tokens[1]);
                            if (c != null) {
                                gr.setColor(c);
                            }
                        } else if (command.equals("r")) { //plottet Rechteck
                            //r-X1,Y1-W,H
                            String s_pos = tokens[1];
                            String s_size = tokens[2];
                            String[] pos = s_pos.split(",");
                            String[] size = s_size.split(",");
                            // Only the corner is shifted by the origin; width and height are only
                            // scaled.
                            gr1.drawRect((int) (Integer.parseInt(pos[0]) * factor) + offsetX,
                                    (int) (Integer.parseInt(pos[1]) * factor) + offsetY,
                                    (int) (Integer.parseInt(size[0]) * factor), (int) (Integer.parseInt(size[1]) * factor));
                        } else if (command.equals("R")) { //plottet gefülltes Rechteck
                            //R-X1,Y1-W,H
                            String s_pos = tokens[1];
                            String s_size = tokens[2];
                            String[] pos = s_pos.split(",");
                            String[] size = s_size.split(",");
                            gr1.fillRect((int) (Integer.parseInt(pos[0]) * factor) + offsetX,
                                    (int) (Integer.parseInt(pos[1]) * factor) + offsetY,
                                    (int) (Integer.parseInt(size[0]) * factor), (int) (Integer.parseInt(size[1]) * factor));
                        } else if (command.equals("d")) { //String drehen
                            // Rotates the current font by the degrees in the first token, e.g.
                            // d-90; the derived font stays set for later t commands until an fs
                            // command replaces it.
                            AffineTransform at = new AffineTransform();
                            at.rotate(Math.toRadians(Integer.parseInt(tokens[1])));
                            gr1.setFont(gr1.getFont().deriveFont(at));
                            String[] pos = tokens[1].split(",");
                            String[] size = tokens[2].split(",");
                            int px = (int) (Integer.parseInt(pos[0]) * factor) + offsetX;
                            int py = (int) (Integer.parseInt(pos[1]) * factor) + offsetY;
                            int bx = (int) (Integer.parseInt(size[0]) * factor);
                            int by = (int) (Integer.parseInt(size[1]) * factor);
                            gr1.draw(new Ellipse2D.Float(px, py, bx, by));
                        } else if (command.equals("c")) { //plottet Kreis
                            //c-X1,Y1-W,H
                            String[] pos = tokens[1].split(",");
                            String[] size = tokens[2].split(",");
                            int px = (int) (Integer.parseInt(pos[0]) * factor) + offsetX;
                            int py = (int) (Integer.parseInt(pos[1]) * factor) + offsetY;
                            // Width and height are the bounding box of the ellipse, so equal
                            // values give a circle.
                            int bx = (int) (Integer.parseInt(size[0]) * factor);
                            int by = (int) (Integer.parseInt(size[1]) * factor);
                            gr1.draw(new Ellipse2D.Float(px, py, bx, by));
                        } else if (command.equals("C")) { //plottet gefüllten Kreis
                            //C-X1,Y1-W,H
                            String[] pos = tokens[1].split(",");
                            String[] size = tokens[2].split(",");
                            int px = (int) (Integer.parseInt(pos[0]) * factor) + offsetX;
                            int py = (int) (Integer.parseInt(pos[1]) * factor) + offsetY;
                            int bx = (int) (Integer.parseInt(size[0]) * factor);
                            int by = (int) (Integer.parseInt(size[1]) * factor);
                            gr1.fill(new Ellipse2D.Float(px, py, bx, by));
                        } else if (command.equals("U")) { //setze Urspungneu an Position X,Y
                            //U-X,Y
                            String[] off = tokens[1].split(",");
                            // The origin is stored in fields rather than locals. So it also moves
                            // the tanks and the hit test in getTankAt, until another U command
                            // changes it or the next paint resets it.
                            int px = (int) (Integer.parseInt(off[0]) * factor);
                            int py = (int) (Integer.parseInt(off[1]) * factor);
                            offsetX = px;
                            offsetY = py;
                        } else if (command.equals("p") || command.equals("P")) { //plottet Polygon
                            //P-X1,Y1-X2,Y2-X3,Y3-X4,Y4  (absolute Positionen)
                            String[] points = s.split("-");
                            if (points.length > 1) {
                                Polygon poly = new Polygon();
                                for (int i = 1; i < points.length; i++) {
                                    try {
                                        String[] xyList = points[i].split(",");
                                        if (xyList.length == 2) {
                                            poly.addPoint((int) (offsetX + Integer.parseInt(xyList[0]) * factor), (int) (offsetY + Integer.parseInt(xyList[1]) * factor));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Lower-case p draws the outline, upper-case P fills the polygon.
                                if (command.equals("p")) {
                                    gr1.drawPolygon(poly);
                                } else {
                                    gr1.fillPolygon(poly);
                                }
                            }
                        } else if (command.equals("rp") || command.equals("RP")) { //plottet Polygon aus relativen postitionen
                            //rp-X1,Y1/X2,Y2/X3,Y3/X4,Y4  (ab X2,Y2 Differenz zum vorherigen Punkt)
                            String[] points = s.substring(3).split("/");
                            // At least two point pieces are needed before anything is drawn.
                            if (points.length > 1) {
                                Polygon poly = new Polygon();
                                // -10000 in both coordinates marks that no point has been placed
                                // yet.
                                int ahead_x = -10000;
                                int ahead_y = -10000;
                                for (int i = 0; i < points.length; i++) {
                                    try {
                                        String[] xyList = points[i].split(",");
                                        if (xyList.length == 2) {
                                            if (ahead_x == -10000 && ahead_y == -10000) {//1. Punkt
                                                ahead_x = (int) (offsetX + Integer.parseInt(xyList[0]) * factor);
                                                ahead_y = (int) (offsetY + Integer.parseInt(xyList[1]) * factor);
                                                poly.addPoint(ahead_x, ahead_y);
                                            } else {//ab dem zweiten Punkt
                                                // Each later pair is a scaled delta added to the
                                                // previous pixel point. Example at factor 1 and zero
                                                // offset: rp-10,10/20,0/0,20 gives (10,10), (30,10),
                                                // (30,30). Each delta is truncated on its own, so at
                                                // fractional factors the rounding adds up along the
                                                // path.
                                                ahead_x = ahead_x + (int) (Integer.parseInt(xyList[0]) * factor);
                                                ahead_y = ahead_y + (int) (Integer.parseInt(xyList[1]) * factor);
                                                poly.addPoint(ahead_x, ahead_y);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Lower-case rp draws the outline, upper-case RP fills it.
                                if (command.equals("rp")) {
                                    gr1.drawPolygon(poly);
                                } else {
                                    gr1.fillPolygon(poly);
                                }
                            }
                        } else if (command.equals("i")) { //plottet Icon aus DB BSP i-10,10,50-icon_iridium
                            //i-10,10,50-icon_iridium
                            String[] local = tokens[1].split(",");
                            // Any other form of the first argument is ignored without error.
                            if (local.length == 3) {
                                int px = (int) (Integer.parseInt(local[0]) * factor) + offsetX;
                                int py = (int) (Integer.parseInt(local[1]) * factor) + offsetY;
                                int pr = (int) (Integer.parseInt(local[2]) * factor);
                                gr1.drawImage(rz.getDatabase().getIcons().getIcon(tokens[2], pr).getImage(), px, py, this);
                            }
                        } else if (command.equals("sc")) { //setzt Skalierung
                            //sc-XX    -> Skalierung in Prozent
                            this.scaling = Integer.parseInt(tokens[1]);
                            if (scaling < 10 || scaling > 200) {
                                scaling = 100;//wert außerhalb der Grenzen
                            }
                            getValues();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Restores the transform captured at the start; colour, stroke and font are left as the
        // script set them.
        if (atOriginal != null) {
            gr1.setTransform(atOriginal);
        }
    }

    /**
     * Draws each tank with a nonzero X and a nonzero Y; a tank with either coordinate 0 is treated
     * as unplaced. Stellplatz takes precedence over mixture, and anything else is drawn as a round
     * tank.
     */
    private void paintTanks(Graphics gr) {
        Graphics2D g2 = (Graphics2D) gr;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Resetting stroke, font and colour here keeps the shape script's settings out of the tank
        // drawing.
        g2.setStroke(new BasicStroke(1f));
        g2.setFont(new Font("arial", Font.PLAIN, 12));
        gr.setColor(linie);
        if (tanks != null && !tanks.isEmpty()) {
            for (tankItem test : tanks) {
                //nur Tanks mit gesetzter Position zeichnen
                if (test.getPx() != 0 && test.getPy() != 0) {
                    if (test.isStellplatz()) {
                        paintStellplatz(test, gr);
                    } else if (test.isMischung()) {
                        paintMischung(test, gr);
                    } else {
                        paintCircle(test, gr);
                    }
                }
            }
        }
    }

    /**
     * Draws a fill gauge as a pie slice that starts at 12 o'clock and runs clockwise, because
     * Arc2D angles grow counter-clockwise and the extent is negated. Example: 25 % gives an extent
     * of -90 degrees, the quarter from 12 to 3 o'clock. The passed shape is first cleared with the
     * background, then the slice is filled in c and outlined.
     */
    private void drawPercent(tankItem test, Shape circle, Graphics gr, float x, float y, float r, Color c) {
        double angelStart = 90; //Achtung Winkel 0 ist rechts, +angel = gegen Uhrzeigersinn | 90 = oben
        double angel = -((test.getPercentFull() * 360) / 100);
        // The slice uses the full outer bounds x, y, r, while the cleared shape passed in can be
        // smaller.
        Area sliceArea = new Area(new Arc2D.Double(x, y, r, r, angelStart, angel, Arc2D.PIE));
        gr.setColor(background);
        ((Graphics2D) gr).fill(circle);  //Tank
        gr.setColor(c);
        ((Graphics2D) gr).fill(sliceArea);//kuchenstück
        gr.setColor(linie);//Kreis um kuchenstück
        ((Graphics2D) gr).draw(sliceArea);
    }

    /**
     * Draws a mixture tank as an outlined circle with an inset fill and no percentage slice:
     * tank_selected when empty and selected, mischung_leer when empty, mischung_voll otherwise,
     * followed by its number, icon, litres, remarks and storage squares.
     */
    private void paintMischung(tankItem test, Graphics gr) {
        Graphics2D g2 = (Graphics2D) gr;
        float x = (float) test.getPx() * (float) factor + offsetX;
        float y = (float) test.getPy() * (float) factor + offsetY;
        float r = ((float) test.getPr() * (float) factor);   //r= diameter
        Ellipse2D.Float circle = new Ellipse2D.Float(x, y, r, r);
        // Inset by 2 px on each side so the outline drawn first stays visible around the fill.
        Ellipse2D.Float filler = new Ellipse2D.Float(x + 2.0f, y + 2.0f, r - 4.0f, r - 4.0f);
        g2.setColor(linie);
        g2.draw(circle);
        if (rz.isZero(test.getRestLiter())) {
            if (isSelected(test.getId())) {
                g2.setColor(tank_selected);
            } else {
                g2.setColor(mischung_leer);
            }
        } else {
            g2.setColor(mischung_voll);
        }
        g2.fill(filler);
        g2.setColor(linie);
        Rectangle2D bounds = gr.getFontMetrics().getStringBounds(test.getNummer(), gr);
        // The +4 shifts the number right to make room for the mixture icon drawn at the left edge.
        float txtx = x + r / 2 - (float) (bounds.getWidth() / 2) + 4; //Offset für Icon
        // The number sits one text height above the centre, the litres one text height plus 2 px
        // below it.
        float txty = y + (r / 2) - (float) bounds.getHeight();
        g2.drawString(test.getNummer(), txtx, txty);
        //draw icon
        g2.drawImage(mischungsIcon.getImage(), (int) x, (int) (y + r / 2 - mischungsIcon.getIconHeight() / 2), this);
        //draw liter und kategorie-lagerdarstellung
        String s_menge = rz.getLocale().formatNumber(test.getLiter(), 10) + rz.getLocale().getString("string_liter");
        bounds = gr.getFontMetrics().getStringBounds(s_menge, gr);
        txtx = x + r / 2 - (float) (bounds.getWidth() / 2);
        txty = y + r / 2 + (float) (bounds.getHeight() + 2.0f);
        g2.drawString(s_menge, txtx, txty);
        paintBemerkungen(gr, test, x, y, r);
        // The storage squares are passed a y that is r/6 lower than for round tanks.
        paintLagerMischung(gr, test, x, y + (r / 6), r);
    }

    /**
     * Draws a Stellplatz as a rounded square of side r; the colour priority is selected, then
     * mixture, then empty, then filled.
     */
    private void paintStellplatz(tankItem test, Graphics gr) {
        Graphics2D g2 = (Graphics2D) gr;
        // Coordinates are truncated to int because the rounded-rectangle calls take ints.
        int x = (int) ((float) test.getPx() * (float) factor) + offsetX;
        int y = (int) ((float) test.getPy() * (float) factor) + offsetY;
        int r = (int) ((float) test.getPr() * (float) factor);

        if (isSelected(test.getId())) {
            g2.setColor(tank_selected);
        } else if (test.isMischung()) {
            g2.setColor(mischung_leer);
        } else if (rz.isZero(test.getRestLiter())) {
            g2.setColor(empty);
        } else {
            g2.setColor(fill);
        }
        g2.fillRoundRect(x, y, r, r, 10, 10);
        // Storage squares are drawn before the border so the border stays on top.
        paintLager(gr, test, x, y, r);
        g2.setColor(linie);
        g2.drawRoundRect(x, y, r, r, 10, 10);
        Rectangle2D bounds = gr.getFontMetrics().getStringBounds(test.getNummer(), gr);
        float txtx = (float) (x + (r / 2)) - (float) (bounds.getWidth() / 2);
        // The number is placed one text height above the bottom edge.
        float txty = (float) (y + r) - (float) bounds.getHeight();
        g2.setColor(linie);
        g2.drawString(test.getNummer(), txtx, txty);
        if (test.isMischung()) {
            g2.drawImage(mischungsIcon.getImage(), x, y + (r / 2) - mischungsIcon.getIconHeight() / 2, this);
        }
    }

    /**
     * Draws an ordinary tank as an outlined circle; an empty one gets a solid fill, a non-empty
     * one a percentage slice. Storage squares, number, litres, order icons and remarks follow on
     * top.
     */
    private void paintCircle(tankItem test, Graphics gr) {
        Graphics2D g2 = (Graphics2D) gr;
        float x = (float) test.getPx() * (float) factor + offsetX;
        float y = (float) test.getPy() * (float) factor + offsetY;
        float r = ((float) test.getPr() * (float) factor);   //r= diameter
        Ellipse2D.Float circle = new Ellipse2D.Float(x, y, r, r);
        Ellipse2D.Float filler = new Ellipse2D.Float(x + 2.0f, y + 2.0f, r - 4.0f, r - 4.0f);
        g2.setColor(linie);
        g2.draw(circle);
        // Empty tank: solid fill, cyan when selected, otherwise the empty colour.
        if (rz.isZero(test.getRestLiter())) {
            if (isSelected(test.getId())) {
                g2.setColor(tank_selected);
            } else {
                g2.setColor(empty);
            }
            g2.fill(filler);
        } else {
            //Tank ist nicht leer
            g2.fill(filler);
            if (isSelected(test.getId())) {
                drawPercent(test, filler, gr, x, y, r, tank_selected);//Tank ist ausgewählt
            } else {
                // Colour for an unselected tank: fastLeer overrides meldeBestand, which overrides
                // fill. Example: a tank at 4 % that also reports isMeldebestand gets fastLeer, at
                // 30 % it gets meldeBestand.
                Color c = fill;
                if (test.isMeldebestand()) {//Meldebestand?
                    c = meldeBestand;
                }
                if (test.getPercentFull() <= FASTLEER) {//fastLeer
                    c = fastLeer;
                }
                drawPercent(test, filler, gr, x, y, r, c);
            }
        }
        // Storage squares go over the gauge but under the texts.
        paintLager(gr, test, x, y, r);
        g2.setColor(linie);
        Rectangle2D bounds = gr.getFontMetrics().getStringBounds(test.getNummer(), gr);
        float txtx = x + r / 2 - (float) (bounds.getWidth() / 2);
        float txty = y + (r / 2) - (float) bounds.getHeight();
        g2.drawString(test.getNummer(), txtx, txty);
        String s_menge = rz.getLocale().formatNumber(test.getLiter(), 10) + rz.getLocale().getString("string_liter");
        bounds = gr.getFontMetrics().getStringBounds(s_menge, gr);
        txtx = x + r / 2 - (float) (bounds.getWidth() / 2);
        txty = y + r / 2 + (float) (bounds.getHeight() + 2.0f);
        g2.drawString(s_menge, txtx, txty);
        //Aufträge
        String auftragsText = getAuftraege(test);
        if (auftragsText != null && !auftragsText.equals("")) {
            if (auftragsText.contains("anfrage.png")) {
                // The request icon is offset 12 px so it does not cover the order icon at the left
                // edge.
                g2.drawImage(anfrageIcon.getImage(), (int) (x + 12), (int) (y + r / 2 - anfrageIcon.getIconHeight() / 2), this);
            }
            if (auftragsText.contains("auftrag.png")) {
                g2.drawImage(auftragsIcon.getImage(), (int) x, (int) (y + r / 2 - auftragsIcon.getIconHeight() / 2), this);
            }
        }
        paintBemerkungen(gr, test, x, y, r);
    }

    /**
     * Centres the tank's comment horizontally at the tank's vertical centre in a font size taken
     * from options, then restores the previous font so later labels are not affected.
     */
    private void paintBemerkungen(Graphics gr, tankItem test, float x, float y, float r) {
        //Bemerkungen einblenden, falls aktiviert
        if (paintBemerkungen) {
            Graphics2D g2 = (Graphics2D) gr;
            Font f = g2.getFont();
            g2.setFont(new Font("arial", Font.PLAIN, rz.getOptionFactory().getInt("tanklagerpanel.bemerkungen_fontsize")));
            float txtx = x + r / 2 - (float) (gr.getFontMetrics().getStringBounds(test.getComment(), gr).getWidth() / 2);
            g2.drawString(test.getComment(), txtx, y + r / 2);
            g2.setFont(f);
        }
    }

    /**
     * Draws one small rectangle per storage entry in a row centred on the tank, coloured from the
     * entry's getHg value via the options. Each is r/(2*count) wide and r/6 high, so the row spans
     * about half the diameter. Example: r = 60 and three entries give 10 by 10 rectangles at x+15,
     * x+25 and x+35, at y+40.
     */
    private void paintLager(Graphics gr, tankItem test, float x, float y, float r) {
        if (paintLager) {
            Graphics2D g2 = (Graphics2D) gr;
            //Lagerdarstellung als kleine Rechtecke in der Farbe der Kategorie
            HashMap<String, tankLagerItem> stack = test.getInhaltsListe().getTankLagerListe();
            int count = stack.size();
            if (count > 0) {
                // Integer division truncates, so a small r or many entries can shrink the width to
                // 0.
                int square_r = (int) r / (count * 2);
                int square_w = (int) r / 6;
                float txtx = x + r / 2 - (float) ((count * square_r) / 2);

                // HashMap iteration order sets the left-to-right order, which need not follow
                // insertion.
                for (Map.Entry<String, tankLagerItem> entrySet : stack.entrySet()) {
                    float txty = y + (r / 3) * 2.0f;
                    tankLagerItem lagerItem = entrySet.getValue();
                    g2.setColor(rz.getOptionFactory().getRGBColorString(lagerItem.getHg()));
                    g2.fillRect((int) txtx, (int) txty, square_r, square_w);
                    g2.setColor(Color.BLACK);
                    g2.drawRect((int) txtx, (int) txty, square_r, square_w);
                    txtx += square_r;
                }
            }
        }
    }
    /**
     * Draws the same row of storage rectangles as paintLager; paintMischung passes a y shifted
     * down by r/6, so the row sits lower on mixtures.
     */
    private void paintLagerMischung(Graphics gr, tankItem test, float x, float y, float r) {
        //Lagerdarstellung als kleine Rechtecke in der Farbe der Kategorie
        if(paintLager){
        Graphics2D g2 = (Graphics2D) gr;
        HashMap<String, tankLagerItem> stack = test.getInhaltsListe().getTankLagerListe();
            int count = stack.size();
            if (count > 0) {
                int square_r = (int) r / (count * 2);
                int square_w = (int) r / 6;
                float txtx = x + r / 2 - (float) ((count * square_r) / 2);

                for (Map.Entry<String, tankLagerItem> entrySet : stack.entrySet()) {
                    float txty = y + (r / 3) * 2.0f;
                    tankLagerItem lagerItem = entrySet.getValue();
                    g2.setColor(rz.getOptionFactory().getRGBColorString(lagerItem.getHg()));
                    g2.fillRect((int) txtx, (int) txty, square_r, square_w);
                    g2.setColor(Color.BLACK);
                    g2.drawRect((int) txtx, (int) txty, square_r, square_w);
                    txtx += square_r;
                }
            }
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String tiptext = null;
        // label=true returns whatever tank is under the mouse, mixtures and non-empty tanks
        // included.
        tankItem testTank = getTankAt(new Point(event.getX(), event.getY()), true, true);
        if (testTank != null) {
            //TANK
            tiptext = getToolTipTextHeader(testTank, true);
            //Aufträge
            String auftraege = getAuftraege(testTank);
            //attache alles
            if (auftraege != null && !auftraege.equals("")) {
                // Order lines follow the header; getAuftraege yields null when there are none.
                tiptext += auftraege;
            }
        }
        // Returning null when nothing is hit makes Swing show no tooltip.
        return tiptext == null ? null : "<html>" + tiptext + "</html>";
    }

    //für LABEL wird nur der Kopftext ohne Aufträge zurückgegeben
    public String getLabelTipText(MouseEvent event) {
        // Unlike the tooltip, with no tank this returns "<html></html>" rather than null, because
        // tiptext starts out empty.
        String tiptext = "";
        tankItem testTank = getTankAt(new Point(event.getX(), event.getY()), true, true);
        if (testTank != null) {
            //TANK
            tiptext = getToolTipTextHeader(testTank, false);
        }
        return tiptext == null ? null : "<html>" + tiptext + "</html>";
    }

    /**
     * Picks a localized template by tank kind (mixture first, then Stellplatz, then more than one
     * content, then a single content) and fills its % placeholders; newlines in the template
     * become <br> for HTML. The same letter means different things per template, e.g. %p is the
     * fill percentage for tanks but the source list for a Stellplatz.
     */
    private String getToolTipTextHeader(tankItem testTank, boolean tooltip) {
        String tiptext = "";//header
        if (testTank != null) {
            if (testTank.isMischung()) {//Mischungs-Tooltip
                tiptext = rz.getLocale().getString("tanklagerpanel.tooltip_mischung").replaceAll("%i", String.valueOf(testTank.getInhaltsListe().getMischungsNummer()))
                        .replaceAll("%s", testTank.getInhaltsListe().getInhaltBezeichnung())
                        .replaceAll("%l", rz.getLocale().formatNumber(testTank.getRestKg(), 10))
                        .replaceAll("\\n", "<br>");
            } else if (testTank.isStellplatz()) { //Stellplatz-Tooltip
                // Computed before the branch, costing one bookings lookup per content item.
                String quellen = getAlleStellplaetze(testTank);
                if (tooltip) {//für Tooltip
                    tiptext = rz.getLocale().getString("tanklagerpanel.tooltip_stellplatz")
                            .replaceAll("%n", testTank.getNummer())
                            .replaceAll("%i", testTank.getInhaltsListe().getInhaltBezeichnung())
                            .replaceAll("\\n", "<br>")
                            .replaceAll("%r", rz.getLocale().formatNumber(testTank.getRestLiter(), 10))
                            .replaceAll("%k", rz.getLocale().formatNumber(testTank.getRestKg(), 10))
                            .replaceAll("%p", quellen);
                } else {//für Label
                    tiptext = rz.getLocale().getString("tanklagerpanel.tooltip_stellplatz")
                            .replaceAll("%n", testTank.getNummer())
                            .replaceAll("%i", testTank.getInhaltsListe().getInhaltBezeichnung())
                            .replaceAll("\\n", "<br>")
                            .replaceAll("%r", rz.getLocale().formatNumber(testTank.getRestLiter(), 10))
                            .replaceAll("%k", rz.getLocale().formatNumber(testTank.getRestKg(), 10))
                            .replaceAll("%p", quellen);
                }
            } else if (testTank.getInhaltsListe().size() > 1) {//mehr als ein Inhalt (normaler Tooltip)
                if (tooltip) {//für Tooltip
                    tiptext = rz.getLocale().getString("tanklagerpanel.multi_tooltip").replaceAll("%n", testTank.getNummer())
                            .replaceAll("%l", rz.getLocale().formatNumber(testTank.getLiter(), 10))
                            .replaceAll("%i", testTank.getInhaltsListe().getInhaltBezeichnung())
                            .replaceAll("\\n", "<br>")
                            .replaceAll("%p", String.valueOf(testTank.getPercentFull()))
                            .replaceAll("%r", rz.getLocale().formatNumber(testTank.getRestLiter(), 10));
                } else {//für Label
                    // In the label form for several contents, %i shows the text under
                    // tanklagerpanel.mehrere instead of the content names, and newlines are not
                    // converted.
                    tiptext = rz.getLocale().getString("tanklagerpanel.multi_tooltip").replaceAll("%n", testTank.getNummer())
                            .replaceAll("%l", rz.getLocale().formatNumber(testTank.getLiter(), 10))
                            .replaceAll("%i", rz.getLocale().getString("tanklagerpanel.mehrere"))
                            .replaceAll("%p", String.valueOf(testTank.getPercentFull()))
                            .replaceAll("%r", rz.getLocale().formatNumber(testTank.getRestLiter(), 10));
                }
            } else {//Tank hat nur einen Inhalt
                tiptext = rz.getLocale().getString("tanklagerpanel.tooltip").replaceAll("%n", testTank.getNummer())
                        .replaceAll("%l", rz.getLocale().formatNumber(testTank.getLiter(), 10))
                        .replaceAll("%i", testTank.getInhaltsListe().getInhaltBezeichnung())
                        .replaceAll("\\n", "<br>")
                        .replaceAll("%p", String.valueOf(testTank.getPercentFull()))
                        .replaceAll("%r", rz.getLocale().formatNumber(testTank.getRestLiter(), 10));
            }
        }
        return tiptext;
    }

    /**
     * Lists other places that hold the same recipes as this Stellplatz. For each content it asks
     * the bookings for tanks with stock of that recipe, splits the returned tank string on space,
     * comma, dot or hyphen and keeps tokens that name an existing tank. The key is the trimmed
     * tank number, so the first content naming a tank wins. Lines read name:number<br>, in HashMap
     * order.
     */
    private String getAlleStellplaetze(tankItem testTank) {
        String quellen = "";

        HashMap<String, String> listTanks = new HashMap<String, String>();
        for (tankInhaltsItem next : testTank.getInhaltsListe()) {
            String[] split = rz.getDatabase().getBuchungen().getBestandTanks(next.getRezeptur_id(), rz.getLocale().getString("ausgabe.tank"),
                    rz.getOptionFactory().getOption("dbbuchung.tank_sb"), rz.getOptionFactory().getOption("dbbuchung.tank_se"))
                    .getTankString().split("[ ,.-]");
            for (String tank : split) {
                if (listTanks.containsKey(tank.trim())) {//enthält schon Stellplatz
                    continue;
                }
                if (rz.getDatabase().getTank().tankExists(tank.trim())) {//ist Stellplatz; nicht leerstring
                    listTanks.put(tank.trim(), next.getBezeichnung());
                }
            }
        }
        // Removes the Stellplatz's own number so it is not listed as its own source.
        listTanks.remove(testTank.getNummer().trim());//entferne Stellpatz sich selbst

        for (Map.Entry<String, String> em : listTanks.entrySet()) {
            if (!em.getKey().trim().isEmpty()) {
                quellen += em.getValue() + ":" + em.getKey() + "<br>";
            }
        }
        return quellen;
    }

    /**
     * Collects orders for a tank from two sources, the recipe ids of its contents and its tank
     * number, drops ids already collected and renders each as an HTML line with an icon. Requests
     * use the tanklagerpanel.anfrage template, which also shows the creating user; orders use
     * tanklagerpanel.auftrag. Returns null when nothing was found, so callers can test for
     * absence.
     */
    private String getAuftraege(tankItem test) {
        String auftragsText = "";
        Auftragsliste auftrag = new Auftragsliste(rz);

        if (test != null && auftrag != null && !test.getInhaltsListe().getIDs().equals("")) { //Aufträge zuerst nach Rezepturen suchen
            // getIDs is a comma-separated id list; 0 and non-numeric entries are skipped, and a
            // failing lookup only skips that id.
            for (String s : test.getInhaltsListe().getIDs().split(",")) {
                try {
                    if (Integer.valueOf(s) != 0) {
                        Auftragsliste auftrag1 = rz.getDatabase().getAuftrag().getAuftragsListe(Integer.valueOf(s));
                        if (auftrag1 != null && !auftrag1.isEmpty()) {
                            for (int i2 = 0; i2 < auftrag1.size(); i2++) {
                                AuftragsItem auftragsItem = auftrag1.getItem(i2);
                                //NUR FALLS NOCH NICHT ENTHALTEN
                                if (!auftrag.isInList(auftragsItem.getId())) {
                                    auftrag.add(auftragsItem);
                                }
                            }
                        }
                    }
                } catch (Exception nfe) {
                }
            }
        }

        //Aufträge nach Tanks
        Auftragsliste auftrag1 = rz.getDatabase().getAuftrag().getAuftragTank(test.getNummer());
        if (auftrag1 != null && auftrag1.size() > 0) {
            for (int i2 = 0; i2 < auftrag1.size(); i2++) {
                AuftragsItem auftragsItem = auftrag1.getItem(i2);
                //NUR FALLS NOCH NICHT ENTHALTEN UND NICHT null
                if (auftragsItem != null && !auftrag.isInList(auftragsItem.getId())) {
                    auftrag.addItem(auftragsItem);
                }
            }
        }

        //Aufträge am Tank?
        if (!auftrag.isEmpty()) {
            for (int i2 = 0; i2 < auftrag.size(); i2++) {
                AuftragsItem auftragsItem = auftrag.getItem(i2);
                if (auftragsItem.isAnfrage()) {//Anfrage
                    // The img src is the classpath URL of the image also painted on the panel, and
                    // paintCircle looks for these file names in the text to pick its icons.
                    auftragsText += "<br><img src=\"" + getClass().getResource("/de/dormerex/rzpro/gfx/anfrage.png").toString() + "\" border=\"0\">&nbsp;";
                    auftragsText += rz.getLocale().getString("tanklagerpanel.anfrage")
                            .replaceAll("%l", rz.getLocale().formatNumber(auftragsItem.getLiter(), 10))
                            .replaceAll("%n", auftragsItem.getBezeichnung())
                            .replaceAll("%s", auftragsItem.getFaelligToString())
                            .replaceAll("%u", auftragsItem.getErstellt_user());
                } else {//Auftrag
                    auftragsText += "<br><img src=\"" + getClass().getResource("/de/dormerex/rzpro/gfx/auftrag.png").toString() + "\" border=\"0\">&nbsp;";
                    auftragsText += rz.getLocale().getString("tanklagerpanel.auftrag")
                            .replaceAll("%l", rz.getLocale().formatNumber(auftragsItem.getLiter(), 10))
                            .replaceAll("%n", auftragsItem.getBezeichnung())
                            .replaceAll("%s", auftragsItem.getFaelligToString());
                }
            }
        }//END AUFTRÄGE
        return auftragsText.equals("") ? null : auftragsText;
    }
}
