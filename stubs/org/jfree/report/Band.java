// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report;

import java.util.ArrayList;
import java.util.List;

/** A band: a list of elements, which may be nested bands. */
public class Band extends Element {
    final List<Element> children = new ArrayList<>();

    /** The first element of that name, searched depth-first through nested bands; null if none. */
    public Element getElement(String name) {
        for (Element e : children) {
            if (name != null && name.equals(e.name)) {
                return e;
            }
            if (e instanceof Band) {
                Element found = ((Band) e).getElement(name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Visible leaf elements in document order, with their y (nested bands add theirs). */
    void collect(float dy, List<Element> out, List<Float> ys) {
        for (Element e : children) {
            if (!e.isVisible()) {
                continue;
            }
            float y = dy + (Float.isNaN(e.y) || e.y < 0 ? 0 : e.y);
            if (e instanceof Band) {
                ((Band) e).collect(y, out, ys);
            } else {
                out.add(e);
                ys.add(y);
            }
        }
    }

    void showAll() {
        for (Element e : children) {
            e.setVisible(true);
            if (e instanceof Band) {
                ((Band) e).showAll();
            }
        }
    }
}
