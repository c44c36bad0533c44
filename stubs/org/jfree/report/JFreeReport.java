// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.awt.Image;
import java.awt.print.PageFormat;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;

import javax.swing.table.TableModel;

import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.xml.sax.SAXException;

/**
 * A parsed report definition plus its data. The pages are laid out once, lazily, as lines of
 * text and images (see {@link #getPages()}), and shared by the preview, the printing and the PDF
 * output. A band is kept on one page where it fits.
 */
public class JFreeReport {
    private String name = "";
    private PageDefinition pageDefinition = new PageDefinition("A4", false);
    private final Band reportHeader = new Band(), pageHeader = new Band(), itemBand = new Band(), reportFooter = new Band();
    private final List<Group> groups = new ArrayList<>();
    private final List<AbstractFunction> functions = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private TableDataFactory dataFactory;
    private String query;
    private List<List<Line>> pages;

    /**
     * One printed line: pieces of text or images, each at an x (in points from the left margin)
     * or after the previous one. Images hang from the line's top; the text's baseline is at
     * HEIGHT - 4 below it.
     */
    public static final class Line {
        public static final float FONT_SIZE = 10f;
        public static final float HEIGHT = 14f;
        /** NaN: right after the previous piece. */
        public final List<Float> x = new ArrayList<>();
        public final List<String> text = new ArrayList<>();
        /** Per piece: the image drawn instead of the text (null for text), and its {width, height} in points. */
        public final List<Image> image = new ArrayList<>();
        public final List<float[]> size = new ArrayList<>();
        /** Points: HEIGHT, or more for a taller image or to fill up its band's height. */
        public float height = HEIGHT;

        /** Left offsets of texts (one per piece, e.g. text itself), never overlapping the previous piece. */
        public float[] positions(List<String> texts, ToDoubleFunction<String> width, float space) {
            float[] p = new float[texts.size()];
            float end = -space;
            for (int i = 0; i < p.length; i++) {
                float want = x.get(i);
                p[i] = Float.isNaN(want) ? end + space : Math.max(want, i == 0 ? 0 : end + space);
                end = p[i] + (image.get(i) != null ? size.get(i)[0] : (float) width.applyAsDouble(texts.get(i)));
            }
            return p;
        }
    }

    private static final class Group {
        final Band header = new Band(), footer = new Band();
        final List<String> fields = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public PageDefinition getPageDefinition() {
        return pageDefinition;
    }

    public Band getItemBand() {
        return itemBand;
    }

    public synchronized void setDataFactory(TableDataFactory dataFactory) {
        this.dataFactory = dataFactory;
        pages = null;
    }

    public synchronized void setQuery(String query) {
        this.query = query;
        pages = null;
    }

    public synchronized void setProperty(String key, Object value) {
        properties.put(key, value);
        pages = null;
    }

    Object getProperty(String key) {
        return properties.get(key);
    }

    /** The laid-out pages (at least one), computed on first use. */
    public synchronized List<List<Line>> getPages() {
        if (pages == null) {
            pages = new Layout().run();
        }
        return pages;
    }

    // ---------------------------------------------------------------- reading the definition

    /** Builds a report from the root element of a definition; used by the stand-in's ReportGenerator. */
    public static JFreeReport fromXml(org.w3c.dom.Element root) throws SAXException {
        if (!root.getTagName().equals("report")) {
            throw new SAXException("not a report definition: <" + root.getTagName() + ">");
        }
        JFreeReport r = new JFreeReport();
        r.name = root.getAttribute("name");
        r.pageDefinition = new PageDefinition(root.getAttribute("pageformat"),
                root.getAttribute("orientation").equalsIgnoreCase("landscape"), coordinate(root.getAttribute("topmargin")),
                coordinate(root.getAttribute("leftmargin")), coordinate(root.getAttribute("bottommargin")),
                coordinate(root.getAttribute("rightmargin")));
        for (org.w3c.dom.Element c : children(root, null)) {
            switch (c.getTagName()) {
                case "reportheader": readBand(c, r.reportHeader); break;
                case "pageheader": readBand(c, r.pageHeader); break;
                case "items": readBand(c, r.itemBand); break;
                case "reportfooter": readBand(c, r.reportFooter); break;
                case "groups":
                    for (org.w3c.dom.Element g : children(c, "group")) {
                        Group group = new Group();
                        for (org.w3c.dom.Element part : children(g, null)) {
                            if (part.getTagName().equals("groupheader")) {
                                readBand(part, group.header);
                            } else if (part.getTagName().equals("groupfooter")) {
                                readBand(part, group.footer);
                            } else if (part.getTagName().equals("fields")) {
                                for (org.w3c.dom.Element f : children(part, "field")) {
                                    group.fields.add(f.getTextContent().trim());
                                }
                            }
                        }
                        r.groups.add(group);
                    }
                    break;
                case "functions":
                    for (org.w3c.dom.Element f : children(c, "function")) {
                        r.functions.add(readFunction(f));
                    }
                    break;
                // Other sections, such as a pagefooter, are skipped in this stub, whereas the
                // library prints a page footer at the bottom of every page.
                default: break;
            }
        }
        return r;
    }

    private static List<org.w3c.dom.Element> children(org.w3c.dom.Element parent, String tag) {
        List<org.w3c.dom.Element> list = new ArrayList<>();
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && (tag == null || tag.equals(n.getNodeName()))) {
                list.add((org.w3c.dom.Element) n);
            }
        }
        return list;
    }

    private static void readBand(org.w3c.dom.Element node, Band band) {
        band.height = coordinate(node.getAttribute("height"));
        for (org.w3c.dom.Element c : children(node, null)) {
            String tag = c.getTagName();
            Element e;
            if (tag.equals("band")) {
                Band sub = new Band();
                readBand(c, sub);
                e = sub;
            } else if (List.of("label", "string-field", "number-field", "date-field", "image-field").contains(tag)) {
                e = new Element();
                e.kind = tag;
                e.text = tag.equals("label") ? c.getTextContent().trim().replaceAll("\\s+", " ") : "";
                e.field = c.getAttribute("fieldname");
                e.format = c.getAttribute("format");
                e.nullString = c.getAttribute("nullstring");
            } else {
                continue; // lines, rectangles and anything else are not drawn by the stand-in
            }
            e.name = c.getAttribute("name");
            e.x = coordinate(c.getAttribute("x"));
            e.y = coordinate(c.getAttribute("y"));
            e.width = coordinate(c.getAttribute("width"));
            e.height = coordinate(c.getAttribute("height"));
            band.children.add(e);
        }
    }

    /** Points; "50%" becomes -50 (percent of the page width); NaN when absent or unreadable. */
    private static float coordinate(String s) {
        try {
            s = s.trim();
            return s.endsWith("%") ? -Float.parseFloat(s.substring(0, s.length() - 1)) : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private static AbstractFunction readFunction(org.w3c.dom.Element f) throws SAXException {
        String cls = f.getAttribute("class").trim();
        try {
            Class<?> type = Class.forName(cls);
            AbstractFunction fn = (AbstractFunction) type.getDeclaredConstructor().newInstance();
            fn.setName(f.getAttribute("name"));
            for (org.w3c.dom.Element props : children(f, "properties")) {
                for (org.w3c.dom.Element p : children(props, "property")) {
                    String prop = p.getAttribute("name");
                    if (prop.isEmpty()) {
                        continue;
                    }
                    try {
                        Method set = type.getMethod("set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1), String.class);
                        set.invoke(fn, p.getTextContent().trim());
                    } catch (NoSuchMethodException noStringSetter) {
                        // property not settable from text: ignored
                    }
                }
            }
            return fn;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new SAXException("cannot create function " + cls + ": " + e, e);
        }
    }

    // ---------------------------------------------------------------- layout

    private final class Layout {
        final List<List<Line>> out = new ArrayList<>();
        final List<AbstractFunction> fns = new ArrayList<>();
        final TableModel model = dataFactory == null ? null : dataFactory.getTable(query);
        final DataRow row = new DataRow(JFreeReport.this, model, fns);
        final ReportEvent event = new ReportEvent(JFreeReport.this, row);
        final PageFormat pf = pageDefinition.getPageFormat(0);
        List<Line> page;
        /** Height of the page's lines so far; whether they are only the page header's. */
        float used;
        boolean onlyHeader;

        List<List<Line>> run() {
            for (Band b : List.of(reportHeader, pageHeader, itemBand, reportFooter)) {
                b.showAll();
            }
            for (Group g : groups) {
                g.header.showAll();
                g.footer.showAll();
            }
            for (AbstractFunction f : functions) {
                AbstractFunction copy = (AbstractFunction) f.getInstance();
                copy.setDataRow(row);
                fns.add(copy);
            }
            int rows = model == null ? 0 : model.getRowCount();
            row.index = rows > 0 ? 0 : -1;
            fire("reportInitialized");
            band(reportHeader, false);
            for (int r = 0; r < rows; r++) {
                int changed = r == 0 ? 0 : firstChangedGroup(r);
                if (r > 0) {
                    row.index = r - 1;
                    finishGroups(changed);
                }
                row.index = r;
                for (int g = changed; g < groups.size(); g++) {
                    fire("groupStarted");
                    band(groups.get(g).header, false);
                }
                fire("itemsAdvanced");
                band(itemBand, true);
            }
            if (rows > 0) {
                row.index = rows - 1;
                finishGroups(0);
            }
            band(reportFooter, false);
            fire("reportDone");
            if (out.isEmpty()) {
                newPage();
            }
            return out;
        }

        int firstChangedGroup(int r) {
            for (int g = 0; g < groups.size(); g++) {
                for (String field : groups.get(g).fields) {
                    if (!Objects.equals(row.column(field, r), row.column(field, r - 1))) {
                        return g;
                    }
                }
            }
            return groups.size();
        }

        void finishGroups(int downTo) {
            for (int g = groups.size() - 1; g >= downTo; g--) {
                fire("groupFinished");
                band(groups.get(g).footer, false);
            }
        }

        void fire(String hook) {
            for (AbstractFunction f : fns) {
                switch (hook) {
                    case "reportInitialized": f.reportInitialized(event); break;
                    case "groupStarted": f.groupStarted(event); break;
                    case "itemsAdvanced": f.itemsAdvanced(event); break;
                    case "groupFinished": f.groupFinished(event); break;
                    default: f.reportDone(event); break;
                }
            }
        }

        void newPage() {
            page = new ArrayList<>();
            out.add(page);
            used = 0;
            // The page header is put on every page here; the onfirstpage and onlastpage
            // attributes, with which the library can leave it off the first or last page, are not
            // read.
            add(lines(pageHeader, false));
            onlyHeader = true;
        }

        void add(List<Line> lines) {
            for (Line l : lines) {
                if (page == null || used + l.height > pf.getImageableHeight()) {
                    newPage();
                }
                page.add(l);
                used += l.height;
            }
        }

        void band(Band b, boolean items) {
            List<Line> lines = lines(b, items);
            if (page != null && !onlyHeader && used + height(lines) > pf.getImageableHeight()) {
                newPage();
            }
            add(lines);
            onlyHeader &= lines.isEmpty();
        }

        float height(List<Line> lines) {
            float h = 0;
            for (Line l : lines) {
                h += l.height;
            }
            return h;
        }

        /** One line per distinct y of the band's visible elements, pieces ordered by x. */
        List<Line> lines(Band b, boolean items) {
            List<Element> els = new ArrayList<>();
            List<Float> ys = new ArrayList<>();
            b.collect(0, els, ys);
            TreeMap<Float, List<Element>> byY = new TreeMap<>();
            for (int i = 0; i < els.size(); i++) {
                byY.computeIfAbsent(ys.get(i), k -> new ArrayList<>()).add(els.get(i));
            }
            float width = (float) pf.getImageableWidth();
            List<Line> lines = new ArrayList<>();
            for (List<Element> rowEls : byY.values()) {
                List<float[]> keyed = new ArrayList<>(); // {sort key, resolved x, index}
                float key = 0;
                for (int i = 0; i < rowEls.size(); i++) {
                    float x = rowEls.get(i).x;
                    x = x < 0 ? -x / 100f * width : x;
                    key = Float.isNaN(x) ? key : x;
                    keyed.add(new float[] {key, x, i});
                }
                keyed.sort((a, c) -> Float.compare(a[0], c[0]));
                // a value with line breaks goes on with its further lines below, at its x
                List<Line> rowLines = new ArrayList<>();
                for (float[] k : keyed) {
                    Element e = rowEls.get((int) k[2]);
                    Object v = value(e, items);
                    String[] parts = e.render(v).split("\r?\n");
                    if (parts.length == 0) {
                        parts = new String[] {""}; // line breaks only
                    }
                    for (int p = 0; p < parts.length; p++) {
                        if (rowLines.size() == p) {
                            rowLines.add(new Line());
                        }
                        Line line = rowLines.get(p);
                        line.x.add(k[1]);
                        line.text.add(parts[p].replaceAll("[\\p{Cntrl}]", " "));
                        Image img = v instanceof Image && ((Image) v).getWidth(null) > 0 ? (Image) v : null;
                        float[] size = img == null ? null : new float[] {
                            Float.isNaN(e.width) ? img.getWidth(null) : e.width < 0 ? -e.width / 100f * width : e.width,
                            Float.isNaN(e.height) ? img.getHeight(null) : Math.abs(e.height)};
                        line.image.add(img);
                        line.size.add(size);
                        line.height = Math.max(line.height, size == null ? 0 : size[1]);
                    }
                }
                lines.addAll(rowLines);
            }
            if (!lines.isEmpty() && b.height > 0 && height(lines) < b.height) {
                lines.get(lines.size() - 1).height += b.height - height(lines);
            }
            return lines;
        }

        Object value(Element e, boolean items) {
            if (e.field.isEmpty()) {
                return null;
            }
            if (!items && properties.containsKey(e.field)) {
                return properties.get(e.field);
            }
            return row.get(e.field);
        }
    }
}
