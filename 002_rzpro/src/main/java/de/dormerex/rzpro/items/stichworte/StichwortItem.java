/*
 * Serializable keyword with a numeric id, a display name and two colour strings, hg and vg, which
 * StichwortListe writes as background-color and color in its HTML output; toString returns only
 * the name.
 */
package de.dormerex.rzpro.items.stichworte;

import java.io.Serializable;

public class StichwortItem implements Serializable {

    String name;
    int id;
    String hg;
    String vg;

    public StichwortItem(int id, String name, String hg, String vg) {
        this.id = id;
        this.name = name;
        this.vg = vg;
        this.hg = hg;
    }

    /**
     * Default keyword: id 0, empty name, vg "000000" and hg "ffffff";
     * StichwortListe.toHTMLBarString leaves out items whose hg equals "ffffff".
     */
    public StichwortItem() {
        id = 0;
        name = "";
        vg = "000000";
        hg = "ffffff";
    }

    public int getID() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getHg() {
        return hg;
    }

    public void setHg(String hg) {
        this.hg = hg;
    }

    public String getVg() {
        return vg;
    }

    public void setVg(String vg) {
        this.vg = vg;
    }

    /**
     * Builds a new item from the same field values; all fields are int or String, so later setters
     * on either item do not affect the other.
     */
    public StichwortItem copyItem() {
        StichwortItem item = new StichwortItem(id, name, hg, vg);
        return item;
    }

}
