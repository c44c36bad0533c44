/*
 * Raw ArrayList of StichwortItem that stays in name order, because addItem and both removeItem
 * variants re-sort alphabetically after each change. Lookup and removal match by id, not by object
 * identity. The id-based string builders sort by id, build their output and then sort by name
 * again, so calling them reorders the list in between. The other builders sort by name first and
 * produce comma lists, regex alternations or HTML spans coloured with each item's vg and hg.
 */
package de.dormerex.rzpro.items.stichworte;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class StichwortListe extends ArrayList implements Serializable {

    /**
     * Names are compared with a Collator for the default locale, so alphabetical order follows
     * that locale's rules rather than raw character codes.
     */
    private final Collator coll;
    private final Comparator compInt;
    private final Comparator compString;

    public StichwortListe() {
        super();
        coll = Collator.getInstance(Locale.getDefault());

        // Orders by ascending id through the difference of the two ids, e.g. ids 2 and 5 give -3.
        compInt = new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                int zahl1 = ((StichwortItem) o1).getID();
                int zahl2 = ((StichwortItem) o2).getID();

                int diff = zahl1 - zahl2;
                return diff;
            }
        };

        compString = new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String zahl1 = ((StichwortItem) o1).getName();
                String zahl2 = ((StichwortItem) o2).getName();

                return coll.compare(zahl1, zahl2);
            }
        };
    }

    public void sortItems() {
        Collections.sort(this, compInt);
    }

    public void sortItemsAlpha() {
        Collections.sort(this, compString);
    }

    // Suche
    private int getItemIndex(StichwortItem item) {
        for (int i = 0; i < this.size(); i++) {
            StichwortItem test = (StichwortItem) this.get(i);
            if (test.getID() == item.getID()) {
                return i;
            }
        }
        return -1;

    }

    // Suche
    private int getItemIndex(int id) {
        for (int i = 0; i < this.size(); i++) {
            StichwortItem test = (StichwortItem) this.get(i);
            if (test.getID() == id) {
                return i;
            }
        }
        return -1;
    }

    public boolean isInList(int id) {
        boolean inList = false;

        for (int i = 0; i < this.size(); i++) {
            int itemID = ((StichwortItem) this.get(i)).getID();
            if (id == itemID) {
                inList = true;
                break;
            }
        }

        return inList;
    }

    /**
     * The whole list is re-sorted by name after each append, so the insertion position is never
     * kept.
     */
    public void addItem(StichwortItem item) {
        this.add(item);
        sortItemsAlpha();
    }

    /**
     * Removes only the first entry with item's id; if no id matches, the list is left as it is and
     * not re-sorted.
     */
    public void removeItem(StichwortItem item) {
        // Suches nach item
        int index = this.getItemIndex(item);
        if (index != -1) {
            this.remove(index);
            sortItemsAlpha();
        }
    }

    public void removeItem(int id) {
        // Suches nach item mit der richtigen id
        int index = this.getItemIndex(id);
        if (index != -1) {
            this.remove(index);
            sortItemsAlpha();
        }
    }

    /**
     * Items are not copied: both lists hold the same StichwortItem objects, so a setter call on an
     * item shows in both; each addItem call re-sorts the new list.
     */
    public StichwortListe copyList() {
        StichwortListe liste = new StichwortListe();
        for (int i = 0; i < this.size(); i++) {
            liste.addItem((StichwortItem) this.get(i));
        }
        return liste;
    }

    /**
     * Joins "<id>" tokens in ascending id order, e.g. ids 7 and 3 give "<3><7>", then restores
     * name order; an empty list gives "".
     */
    @Override
    public String toString() {
        String list = "";
        this.sortItems();
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {

                list += "<" + ((StichwortItem) this.get(i)).getID() + ">";
            }
            this.sortItemsAlpha();
        }
        return list;
    }

    /**
     * Ids 3 and 1 give "(<1>|<3>)": the trailing "|" is stripped before the closing parenthesis,
     * and an empty list gives "" rather than "()".
     */
    public String toSQLOrString() {
        String list = "(";
        this.sortItems();
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {

                list += "<" + ((StichwortItem) this.get(i)).getID() + ">|";
            }
            this.sortItemsAlpha();
            list = list.replaceAll("\\|$", "");
            list += ")";
        }
        return list;
    }

    /**
     * Ids 1 and 3 give "<1>.*<3>", a regex that matches a toString-style string such as
     * "<1><2><3>" containing those ids in that order.
     */
    public String toSQLAndString() {
        String list = "";
        this.sortItems();
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {

                list += "<" + ((StichwortItem) this.get(i)).getID() + ">.*";
            }
            this.sortItemsAlpha();
            list = list.replaceAll("\\.\\*$", "");
        }
        return list;
    }

    /**
     * Names are joined with ", " and the regex ",.$" removes the final comma and the space after
     * it: "A, B, " becomes "A, B".
     */
    public String toVerboseString() {
        this.sortItemsAlpha();

        String list = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {

                list += ((StichwortItem) this.get(i)).getName() + ", ";
            }
            list = list.replaceAll(",.$", "");
        }
        return list;
    }

    /**
     * Anchors each name in an alternation, e.g. "^A$|^B$"; names are inserted as they are, so any
     * regex characters in a name act as regex syntax.
     */
    public String toVerboseSearchString() {
        this.sortItemsAlpha();

        String list = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {

                list += "^" + ((StichwortItem) this.get(i)).getName() + "$|";
            }
            if (list.endsWith("|")) {
                list = list.substring(0, list.length() - 1);
            }
            list = list.replaceAll(",.$", "");
        }
        return list;
    }

    /**
     * Emits a colour block of three non-breaking spaces only for items whose hg is not "ffffff",
     * so a non-empty list can still yield "".
     */
    public String toHTMLBarString() {
        this.sortItemsAlpha();
        String list = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {
                if (!((StichwortItem) this.get(i)).getHg().equals("ffffff")) {
                    list += "&nbsp;<span style=\"background-color:#"
                            + ((StichwortItem) this.get(i)).getHg() + "; \">&nbsp;&nbsp;&nbsp;</span>";
                }
            }
            list = list.replaceAll(",.$", "");
        }
        return list;
    }

    /**
     * Wraps each name in a span with vg as text colour and hg as background, separated by ", ",
     * with the last separator removed.
     */
    public String toHTMLString() {
        this.sortItemsAlpha();

        String list = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {
                list += "<span style=\"color:#" + ((StichwortItem) this.get(i)).getVg()
                        + ";background-color:#" + ((StichwortItem) this.get(i)).getHg() + "; \">";
                list += ((StichwortItem) this.get(i)).getName() + "</span>, ";
            }
            list = list.replaceAll(",.$", "");
        }
        return list;
    }

    /**
     * With zeichen 3, "Apfel" becomes "Apf"; for "Ei", substring throws and the first character
     * "E" is used, and an empty name gives "". The spans are joined with no separator.
     */
    public String toHTMLShortString(int zeichen) {
        this.sortItemsAlpha();

        String list = "";
        String name = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {
                try {
                    name = ((StichwortItem) this.get(i)).getName().substring(0,
                            zeichen);
                } catch (Exception e) {
                    try{
                    name = ((StichwortItem) this.get(i)).getName().substring(0,
                            1);
                    } catch(StringIndexOutOfBoundsException se) {
                        name="";
                    }
                }
                list += "<span style=\"color:#" + ((StichwortItem) this.get(i)).getVg()
                        + ";background-color:#" + ((StichwortItem) this.get(i)).getHg() + "; \">";
                list += name + "</span>";
            }
            list = list.replaceAll(",.$", "");
        }
        return list;
    }

    /**
     * Works like toVerboseSearchString, but each run of whitespace becomes ".*", so "Rotes  Obst"
     * turns into "^Rotes.*Obst$".
     */
    public String toVerbosePatternString() {
        this.sortItemsAlpha();

        String list = "";
        if (this.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < this.size(); i++) {
                list += "^" + ((StichwortItem) this.get(i)).getName() + "$|";
            }
            if (list.endsWith("|")) {
                list = list.substring(0, list.length() - 1);
            }
            list = list.replaceAll("\\s+", ".*");
        }
        return list;
    }
}
