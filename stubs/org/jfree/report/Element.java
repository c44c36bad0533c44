// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * One element of a band: a label, or a string-, number-, date- or image-field showing the value
 * named by its fieldname. A java.awt.Image value is drawn instead of text, at its width and
 * height when they are given, else at its own size in pixels as points.
 */
public class Element {
    String name = "";
    String kind = "label";
    String text = "";
    String field = "";
    String format = "";
    String nullString = "";
    /** In points; NaN when not given, negative means percent of the page width. */
    float x = Float.NaN, y = Float.NaN;
    /** In points; NaN when not given, negative width means percent of the page width. */
    float width = Float.NaN, height = Float.NaN;
    private boolean visible = true;
    private Format formatter;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The element's text for a field value. */
    String render(Object value) {
        if (kind.equals("label")) {
            return text;
        }
        if (kind.equals("image-field") || value instanceof java.awt.Image) {
            return "";
        }
        if (value == null) {
            return nullString;
        }
        try {
            if (kind.equals("number-field") && value instanceof Number) {
                if (formatter == null) {
                    formatter = format.isEmpty() ? NumberFormat.getInstance() : new DecimalFormat(format);
                }
                return formatter.format(value);
            }
            if (kind.equals("date-field") && value instanceof java.util.Date) {
                if (formatter == null) {
                    formatter = new SimpleDateFormat(format.isEmpty() ? "dd.MM.yyyy" : format);
                }
                return formatter.format(value);
            }
        } catch (IllegalArgumentException badPattern) {
            // fall through to the plain text
        }
        return String.valueOf(value);
    }
}
