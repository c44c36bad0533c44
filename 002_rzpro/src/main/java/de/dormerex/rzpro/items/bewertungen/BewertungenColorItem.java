/*
 * Maps a numeric rating to one of four tiers, gold, silber, bronze or none, each with its own
 * text, foreground and background string. Every tier except none has an inclusive lower threshold.
 * getFg, getBg and getText test the value against gold first, then silber, then bronze, and fall
 * back to none. A value that meets several thresholds therefore gets the first one that matches in
 * that order. getValue ignores the tiers and only formats the number through the locale.
 */
package de.dormerex.rzpro.items.bewertungen;

import de.dormerex.rzpro.RzPro;

public class BewertungenColorItem {
    /**
     * Used only by getValue for locale number formatting.
     */
    RzPro rz;

    String gold_text;
    double gold_value;
    String gold_fg;
    String gold_bg;

    String silber_text;
    double silber_value;
    String silber_fg;
    String silber_bg;

    String bronze_text;
    double bronze_value;
    String bronze_fg;
    String bronze_bg;

    String none_text;
    String none_fg;
    String none_bg;

    /**
     * Values are stored as given, with no check that the thresholds descend from gold to bronze or
     * that strings are non-null.
     */
    public BewertungenColorItem(RzPro rz, String gold_text, double gold_value, String gold_fg,
                                String gold_bg, String silber_text, double silber_value, String silber_fg,
                                String silber_bg, String bronze_text, double bronze_value, String bronze_fg,
                                String bronze_bg, String none_text, String none_fg, String none_bg) {
        this.rz = rz;

        this.gold_text = gold_text;
        this.gold_value = gold_value;
        this.gold_fg = gold_fg;
        this.gold_bg = gold_bg;

        this.silber_text = silber_text;
        this.silber_value = silber_value;
        this.silber_fg = silber_fg;
        this.silber_bg = silber_bg;

        this.bronze_text = bronze_text;
        this.bronze_value = bronze_value;
        this.bronze_fg = bronze_fg;
        this.bronze_bg = bronze_bg;

        this.none_text = none_text;
        this.none_fg = none_fg;
        this.none_bg = none_bg;
    }

    /**
     * Setters can change thresholds and strings after construction; later calls to getFg, getBg
     * and getText use the new values.
     */
    public void setGold_text(String gold_text) {
        this.gold_text = gold_text;
    }

    public void setGold_value(double gold_value) {
        this.gold_value = gold_value;
    }

    public void setGold_fg(String gold_fg) {
        this.gold_fg = gold_fg;
    }

    public void setGold_bg(String gold_bg) {
        this.gold_bg = gold_bg;
    }

    public void setSilber_text(String silber_text) {
        this.silber_text = silber_text;
    }

    public void setSilber_value(double silber_value) {
        this.silber_value = silber_value;
    }

    public void setSilber_fg(String silber_fg) {
        this.silber_fg = silber_fg;
    }

    public void setSilber_bg(String silber_bg) {
        this.silber_bg = silber_bg;
    }

    public void setBronze_text(String bronze_text) {
        this.bronze_text = bronze_text;
    }

    public void setBronze_value(double bronze_value) {
        this.bronze_value = bronze_value;
    }

    public void setBronze_fg(String bronze_fg) {
        this.bronze_fg = bronze_fg;
    }

    public void setBronze_bg(String bronze_bg) {
        this.bronze_bg = bronze_bg;
    }

    public void setNone_text(String none_text) {
        this.none_text = none_text;
    }

    public void setNone_fg(String none_fg) {
        this.none_fg = none_fg;
    }

    public void setNone_bg(String none_bg) {
        this.none_bg = none_bg;
    }

    public String getGold_text() {
        return gold_text;
    }

    public double getGold_value() {
        return gold_value;
    }

    public String getGold_fg() {
        return gold_fg;
    }

    public String getGold_bg() {
        return gold_bg;
    }

    public String getSilber_text() {
        return silber_text;
    }

    public double getSilber_value() {
        return silber_value;
    }

    public String getSilber_fg() {
        return silber_fg;
    }

    public String getSilber_bg() {
        return silber_bg;
    }

    public String getBronze_text() {
        return bronze_text;
    }

    public double getBronze_value() {
        return bronze_value;
    }

    public String getBronze_fg() {
        return bronze_fg;
    }

    public String getBronze_bg() {
        return bronze_bg;
    }

    public String getNone_text() {
        return none_text;
    }

    public String getNone_fg() {
        return none_fg;
    }

    public String getNone_bg() {
        return none_bg;
    }

    /**
     * Example: with gold 8, silber 6 and bronze 4, v = 7 fails gold and passes silber, so
     * silber_fg is returned. v = 8 returns gold_fg because the tests are >=. v = 3 passes none of
     * the tests and keeps none_fg.
     */
    public String getFg(double v) {
        String ret = none_fg;

        if (v >= gold_value) ret = gold_fg;
        else if (v >= silber_value) ret = silber_fg;
        else if (v >= bronze_value) ret = bronze_fg;

        return ret;
    }

    /**
     * Picks the tier with the same comparisons as getFg and returns its background string.
     */
    public String getBg(double v) {
        String ret = none_bg;

        if (v >= gold_value) ret = gold_bg;
        else if (v >= silber_value) ret = silber_bg;
        else if (v >= bronze_value) ret = bronze_bg;

        return ret;
    }

    /**
     * Picks the tier with the same comparisons and returns its label. Text and colours for one
     * value agree only while all three methods keep identical comparisons.
     */
    public String getText(double v) {
        String ret = none_text;

        if (v >= gold_value) ret = gold_text;
        else if (v >= silber_value) ret = silber_text;
        else if (v >= bronze_value) ret = bronze_text;

        return ret;
    }

    /**
     * Hands v with format code 11 to the locale formatter, whatever the thresholds are.
     */
    public String getValue(double v) {
        return rz.getLocale().formatNumber(v, 11);
    }


}
