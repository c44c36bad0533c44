/*
 * Turns the program's booking lists, inventory lines, consumption summaries, monthly statistics,
 * recipe rankings and recipe change logs into separator-delimited text, and hands that text either
 * to a file the user picks or to the system clipboard. Each public export method checks its input
 * and calls a private builder that assembles the whole text in one String. It then dispatches on
 * the target constant to saveFile or saveCopy. Every cell goes through embedCSV, which quotes the
 * cell and appends the separator read from the options at construction, so rows end with a
 * trailing separator and a blank cell is a bare separator. After a successful file write the path
 * is stored as an option, so the next file dialog opens in the same folder.
 */
package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.BuchungsListe;
import de.dormerex.rzpro.items.buchung.StatistikRezepturItem;
import de.dormerex.rzpro.items.buchung.StatistikRezepturListe;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.inventur.InventurZeilenItem;
import de.dormerex.rzpro.items.inventur.InventurZeilenliste;
import de.dormerex.rzpro.items.rezeptur.ChangesItem;
import de.dormerex.rzpro.items.statistik.StatistikItem;
import de.dormerex.rzpro.items.statistik.WerteItem;
import de.dormerex.rzpro.items.verbrauch.VerbrauchsItem;
import de.dormerex.rzpro.items.verbrauch.VerbrauchsListe;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFileChooser;

/**
 * Export als CSV-Dateien.
 */
public class CSVExport {

    /**
     * Target codes for the public export methods: EXPORT_FILE opens a save dialog and EXPORT_COPY
     * puts the text on the clipboard. Any other value still builds the text and then drops it,
     * because no switch case matches.
     */
    public static final int EXPORT_FILE = 1;
    public static final int EXPORT_COPY = 2;
    /**
     * Column separator taken from the option csv.character. embedCSV appends it after each cell,
     * and a bare separator stands for an empty cell, so every builder depends on it keeping one
     * value during an export.
     */
    String trenner;
    RzPro rz;
    /**
     * The date formats are shared by all builders of this instance. SimpleDateFormat keeps mutable
     * state, so one CSVExport should not be used from several threads at once.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat dateTimeDayFormat;
    SimpleDateFormat dayOfYearFormat;
    SimpleDateFormat yearFormat;
    SimpleDateFormat dateTimeFormat;

    /**
     * Erzeugt neues Objekt.
     *
     * @param rz Referenz auf die Hauptklasse.
     */
    public CSVExport(RzPro rz) {
        this.rz = rz;
        // The separator is read only here, so a later change to the option affects only CSVExport
        // objects created after the change.
        trenner = rz.getOptionFactory().getOption("csv.character");
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // The pattern letter D is the day of the year, so the 32nd day of a year prints as a time
        // stamp followed by "/ 32".
        dateTimeDayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm / D");
        // These two formats yield digits only, and getBuchungCSV parses them back with
        // Integer.valueOf for the calendar lookup.
        dayOfYearFormat = new SimpleDateFormat("D");
        yearFormat = new SimpleDateFormat("yyyy");
        dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    }

    /**
     * Generiert ein CSV aus den angegebenen Werten
     *
     * @param liste
     */
    public void verlaufCSV(BuchungsListe liste,
            String losnummer,
            String bemerkungen,
            String buchungsnummer,
            int target) {
        String data;
        // A null list exports nothing. An empty list still produces the title and column header,
        // because getBuchungCSV2 drops only the lot number, remarks and booking number lines when
        // the list is empty.
        if (liste != null) {
            data = getBuchungCSV2(liste, losnummer, bemerkungen, buchungsnummer);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Generiert ein CSV aus den angegebenen Werten
     *
     * @param zeilenliste
     */
    public void inventurCSV(InventurZeilenliste zeilenliste, String sort, String filter, int target) {
        String data;
        // Follows the same pattern as verlaufCSV and ignores a null list. Within this class, sort
        // and filter are only printed in the header and do not change which lines are written.
        if (zeilenliste != null) {
            data = getInventurCSV(zeilenliste, sort, filter);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Erzeugt einen String mi dendaten
     *
     * @param zeilenliste
     * @return CSV String mit den Daten
     */
    private String getInventurCSV(InventurZeilenliste zeilenliste, String sort, String filter) {
        String csvString;
        InventurZeilenItem zeile;
        // Title, sort and filter lines each hold an unquoted label, a separator and then the
        // quoted value, for example <label>;"<sort>"; when the separator is a semicolon.
        csvString = rz.getLocale().getString("csv.inventur.titel") + "\n";
        csvString += rz.getLocale().getString("csv.inventur.sort") + trenner + embedCSV(sort) + "\n";
        csvString += rz.getLocale().getString("csv.inventur.filter") + trenner + embedCSV(filter) + "\n\n";
        // The header row has 22 columns. Its order must match the cells appended for each line
        // below, because each embedCSV call or bare separator advances exactly one column.
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.datum"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.art"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.raum"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.behaelter"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.inhalt"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.staerke"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.liter20"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.la"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.liter"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.tt"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.tafel3"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.brutto"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.tara"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.netto"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.extraktfrei"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.tafel2"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.litergewicht"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.benutzer"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.lager"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.steuerartikel"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.sorte"));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.steuerlager"));
        csvString += "\n";
        // Both totals cover every line regardless of its type, since litres at 20 and LA are
        // written for all types.
        double summeLiter20 = 0;
        double summeLa = 0;

        // Lines are written in list order. An empty list yields just the header and totals of
        // zero.
        for (int i = 0; i < zeilenliste.size(); i++) {
            zeile = zeilenliste.getItem(i);
            summeLiter20 += zeile.getLiter20();
            summeLa += zeile.getLa();
            csvString += embedCSV(dateTimeFormat.format(zeile.getErstellt()));
            // Only type 0 gets the litre label. Types 1 and 2 both get the weight label.
            if (zeile.getTyp() == 0) {
                csvString += embedCSV(rz.getLocale().getString("inventureingabe.table_typ_liter"));
            } else {
                csvString += embedCSV(rz.getLocale().getString("inventureingabe.table_typ_gewicht"));
            }
            csvString += embedCSV(zeile.getRaumText());
            csvString += embedCSV(zeile.getTanknummer());
            csvString += embedCSV(zeile.getInhalt());
            // Strength is printed with 2 decimals, and litres at 20 and LA with 9 decimals.
            csvString += embedCSV(rz.getLocale().formatNumber(zeile.getStaerke(), 2));
            csvString += embedCSV(rz.getLocale().formatNumber(zeile.getLiter20(), 9));
            csvString += embedCSV(rz.getLocale().formatNumber(zeile.getLa(), 9));
            // Typ 0: Literangabe, Typ 1: Gewichtsangabe, Typ 2: keine Angabe
            switch (zeile.getTyp()) {
                // The litre, TT and Tafel3 columns are filled only for type 0. Types 1 and 2 write
                // just the separator so that the columns after them stay aligned.
                case 0:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getLiter(), 9));
                    break;
                case 1:
                    csvString += trenner;
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            switch (zeile.getTyp()) {
                case 0:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getTanktemperatur(), 9));
                    break;
                case 1:
                    csvString += trenner;
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            switch (zeile.getTyp()) {
                case 0:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getTafel3(), 9));
                    break;
                case 1:
                    csvString += trenner;
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            // Brutto, tara and netto are the mirror case: they are filled only for type 1 and left
            // empty for types 0 and 2.
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getBrutto(), 9));
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getTara(), 9));
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    csvString += embedCSV(rz.getLocale().formatNumber(zeile.getNetto(), 9));
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            // For weight lines the extract-free column reads yes when getExtrakt() is 0 and no
            // otherwise. That same test decides which of the next two columns is filled.
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    if (zeile.getExtrakt() == 0) {
                        csvString += embedCSV(rz.getLocale().getString("string_ja"));
                    } else {
                        csvString += embedCSV(rz.getLocale().getString("string_nein"));
                    }
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            // Tafel2 is written only for weight lines whose extrakt is 0.
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    if (zeile.getExtrakt() == 0) {
                        csvString += embedCSV(rz.getLocale().formatNumber(zeile.getTafel2(), 9));
                    } else {
                        csvString += trenner;
                    }
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            // Litergewicht is written only for weight lines with a non-zero extrakt, and with one
            // decimal. A weight line therefore carries exactly one of Tafel2 and Litergewicht.
            switch (zeile.getTyp()) {
                case 0:
                    csvString += trenner;
                    break;
                case 1:
                    if (zeile.getExtrakt() == 0) {
                        csvString += trenner;
                    } else {
                        csvString += embedCSV(rz.getLocale().formatNumber(zeile.getLitergewicht(), 1));
                    }
                    break;
                case 2:
                    csvString += trenner;
                    break;
            }
            // The last five columns are passed straight in. Because embedCSV calls replaceAll on
            // its argument, none of these getters may return null here, whereas getBuchungCSV maps
            // null to an empty string first.
            csvString += embedCSV(zeile.getUser_1());
            csvString += embedCSV(zeile.getStrLager());
            csvString += embedCSV(zeile.getSteuer_artikel());
            csvString += embedCSV(zeile.getStrSorte());
            csvString += embedCSV(zeile.getStrSteuerlager());
            csvString += "\n";
        }
        // After two blank lines comes a totals row with the litres-at-20 sum, its label, the LA
        // sum and its label, each quoted. The text ends without a newline; println supplies one
        // when the text is saved.
        csvString += "\n\n";
        csvString += embedCSV(rz.getLocale().formatNumber(summeLiter20, 9));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.liter20"));
        csvString += embedCSV(rz.getLocale().formatNumber(summeLa, 9));
        csvString += embedCSV(rz.getLocale().getString("csv.inventur.la"));
        return csvString;
    }

    /**
     * CSV-Schnittstelle für die Buchungsliste.
     *
     * @param liste
     */
    public void BuchungenCSV(BuchungsListe liste,
            Date from,
            Date to,
            int target) {
        String data;
        // A null list is ignored. An empty list still exports the header line, the column titles
        // and totals of zero.
        if (liste != null) {
            data = getBuchungCSV1(liste, from, to);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Generiert CSV für die Buchungsliste.
     *
     * @param liste Referenz auf die Buchungsliste.
     * @return String mit dem CSV.
     */
    private String getBuchungCSV1(BuchungsListe liste,
            Date from,
            Date to) {
        String csvString;
        // The header line is an unquoted label, a separator and then the quoted date range. In
        // that range, %v becomes the start date and %b the end date, both in dd.MM.yyyy. If either
        // date is null, the range text is replaced by the "without date" text.
        csvString = rz.getLocale().getString("csv.buchungen.header") + trenner;
        if (from != null && to != null) {
            csvString += embedCSV(rz.getLocale().getString("csv.buchungen.datum_header").replaceAll("%v", dateFormat.format(from))
                    .replaceAll("%b", dateFormat.format(to))) + "\n\n";
        } else {
            csvString += embedCSV(rz.getLocale().getString("csv.buchungen.ohne_datum")) + "\n\n";
        }
        // The table and totals are shared with the history export in getBuchungCSV2.
        csvString += getBuchungCSV(liste);
        return csvString;
    }

    /**
     * CSV für den Verlauf einer Buchungsliste aufbauen.
     *
     * @param liste Buchungsliste mit den Daten.
     * @return CSV-String
     */
    private String getBuchungCSV2(BuchungsListe liste,
            String losnummer,
            String bemerkungen,
            String buchungsnummer) {
        String csvString;
        csvString = embedCSV(rz.getLocale().getString("csv.verlauf.header")) + "\n";
        // Each label and value pair takes two quoted cells. The three pairs are written only when
        // the list has entries.
        if (liste != null && !liste.isEmpty()) {
            csvString += embedCSV(rz.getLocale().getString("csv.verlauf.losnummer")) + embedCSV(losnummer) + "\n";
            csvString += embedCSV(rz.getLocale().getString("csv.verlauf.bemerkungen")) + embedCSV(bemerkungen) + "\n";
            csvString += embedCSV(rz.getLocale().getString("csv.verlauf.buchungsnummer")) + embedCSV(buchungsnummer) + "\n\n";
        }
        csvString += getBuchungCSV(liste);
        return csvString;
    }

    /**
     * Erzeugt den CSV-String mit den Buchungsdaten und den Summen.
     *
     * @param liste
     */
    private String getBuchungCSV(BuchungsListe liste) {
        String csvString = "";
        double summeLiter = 0;
        double summeKg = 0;
        double summeLa = 0;
        BuchungsItem zeile;
        // The column header has 20 cells. Each data row below writes the same 20 cells in the same
        // order, so any change must be made to both.
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.nummer"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.art"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.datum"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.herstellung_losnummer"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.herstellung"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.probe"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.benutzer"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.bezeichnung"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.losnummer"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.staerke"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.liter"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.kg"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.la"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.rest_liter"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.rest_kg"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.rest_la"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.bemerkungen"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.steuerartikel"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.sorte"));
        csvString += embedCSV(rz.getLocale().getString("csv.buchungen.steuerlager"));
        csvString += "\n";
        // Null entries are skipped entirely and add nothing to the sums.
        for (int i = 0; i < liste.size(); i++) {
            zeile = liste.getItem(i);
            if (zeile != null) {
                // The sums use the raw values, including values that print as empty because
                // rz.isZero accepts them.
                summeLiter += zeile.getLiter();
                summeKg += zeile.getKg();
                summeLa += zeile.getLa();
                csvString += embedCSV(String.valueOf(zeile.getId()));
                // The booking code is turned into its display text by the database's booking
                // table.
                csvString += embedCSV(rz.getDatabase().getBuchungen().getCodeToString(zeile.getCode()));
                // The date cell holds date, time and day of year. It is followed in parentheses by
                // the values the calendar returns for the four-digit year and for the day-of-year
                // number, joined without a separator.
                csvString += embedCSV(dateTimeDayFormat.format(zeile.getDatum()) + " (" + rz.getDatabase().getKalender().getYear20(Integer.valueOf(yearFormat.format(zeile.getDatum()))) + rz.getDatabase().getKalender().getDate20(Integer.valueOf(dayOfYearFormat.format(zeile.getDatum()))) + ")");
                // Optional text fields are mapped from null to an empty string because embedCSV
                // cannot take null. User and designation are passed unchanged and must therefore
                // be non-null.
                csvString += embedCSV(zeile.getHerstellung_losnummer() == null ? "" : zeile.getHerstellung_losnummer());
                csvString += embedCSV(zeile.getHerstellung_bezeichnung() == null ? "" : zeile.getHerstellung_bezeichnung());
                csvString += embedCSV(zeile.getHerstellungProbe() == null ? "" : zeile.getHerstellungProbe());
                csvString += embedCSV(zeile.getUser());
                csvString += embedCSV(zeile.getBezeichnung());
                csvString += embedCSV(zeile.getLosnummer() == null ? "" : zeile.getLosnummer());
                // Amounts that rz.isZero accepts are left empty. Other amounts get 2 decimals for
                // strength and 3 for quantities and remainders.
                csvString += embedCSV(rz.isZero(zeile.getStaerke()) ? "" : rz.getLocale().formatNumber(zeile.getStaerke(), 2));
                csvString += embedCSV(rz.isZero(zeile.getLiter()) ? "" : rz.getLocale().formatNumber(zeile.getLiter(), 3));
                csvString += embedCSV(rz.isZero(zeile.getKg()) ? "" : rz.getLocale().formatNumber(zeile.getKg(), 3));
                csvString += embedCSV(rz.isZero(zeile.getLa()) ? "" : rz.getLocale().formatNumber(zeile.getLa(), 3));
                csvString += embedCSV(rz.isZero(zeile.getRest_liter()) ? "" : rz.getLocale().formatNumber(zeile.getRest_liter(), 3));
                csvString += embedCSV(rz.isZero(zeile.getRest_kg()) ? "" : rz.getLocale().formatNumber(zeile.getRest_kg(), 3));
                csvString += embedCSV(rz.isZero(zeile.getRest_la()) ? "" : rz.getLocale().formatNumber(zeile.getRest_la(), 3));
                csvString += embedCSV(zeile.getComment() == null ? "" : zeile.getComment());
                csvString += embedCSV(zeile.getSteuer_artikel() == null ? "" : zeile.getSteuer_artikel());
                csvString += embedCSV(zeile.getStrSorte() == null ? "" : zeile.getStrSorte());
                csvString += embedCSV(zeile.getStrSteuerlager() == null ? "" : zeile.getStrSteuerlager());
                csvString += "\n";
            }
        }
        // The totals block has an unquoted label row joined by separators. The value row starts
        // with a bare separator, so the litre, kg and LA sums fall under their labels in columns 2
        // to 4 while column 1 stays empty.
        csvString += "\n\n";
        csvString += rz.getLocale().getString("csv.buchungen.saldo") + trenner;
        csvString += rz.getLocale().getString("csv.buchungen.saldo.liter") + trenner;
        csvString += rz.getLocale().getString("csv.buchungen.saldo.kg") + trenner;
        csvString += rz.getLocale().getString("csv.buchungen.saldo.la") + "\n";
        csvString += trenner;
        csvString += embedCSV(rz.getLocale().formatNumber(summeLiter, 3));
        csvString += embedCSV(rz.getLocale().formatNumber(summeKg, 3));
        csvString += embedCSV(rz.getLocale().formatNumber(summeLa, 3));
        return csvString;
    }

    /**
     * CSV-Schnittstelle für die Verbrauchsliste.
     *
     * @param liste Liste mit den Daten
     * @param target Ziel des Exports (Clipboard, Datei)
     */
    public void VerbrauchCSV(VerbrauchsListe liste, int target) {
        String data;
        if (liste != null) {
            // A null list is ignored. The builder assumes both the incoming and the outgoing list
            // are non-null.
            data = getVerbrauchCSV(liste);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Generiert einen String für die Verbrauchsliste.
     *
     * @param liste Verbrauchsamlisten-Liste mit den Daten.
     * @return CSV-String
     */
    private String getVerbrauchCSV(VerbrauchsListe liste) {
        String csvString;
        VerbrauchsItem zeile;
        csvString = rz.getLocale().getString("csv.verbrauch.titel") + "\n";
        String rezeptur = "";
        // With no recipe list, the list's designation becomes a single quoted cell. Otherwise each
        // recipe name gets its own line.
        if (liste.getRezepturListe() == null || liste.getRezepturListe().isEmpty()) {
            rezeptur += embedCSV(liste.getBezeichnung());
        } else {
            for (int i = 0; i < liste.getRezepturListe().size(); i++) {
                rezeptur += embedCSV(liste.getRezepturListe().get(i)) + "\n";
            }
        }
        csvString += rezeptur + "\n\n";
        csvString += rz.getLocale().getString("csv.verbrauch.zugang") + "\n";
        csvString += getHeaderString() + "\n";
        // In the incoming rows, a year of 0 marks the total row, which gets the localized overall
        // label instead of a number.
        for (int i = 0; i < liste.getZugangsListe().size(); i++) {
            zeile = liste.getZugang(i);
            if (zeile.getYear() == 0) {
                csvString += embedCSV(rz.getLocale().getString("ausgabe.label_verbrauch_insgesamt"));
            } else {
                csvString += embedCSV(String.valueOf(zeile.getYear()));
            }
            // Values are printed with ten decimals, and values that rz.isZero accepts stay empty.
            csvString += embedCSV(rz.isZero(zeile.getLiter()) ? "" : rz.getLocale().formatNumber(zeile.getLiter(), 10));
            csvString += embedCSV(rz.isZero(zeile.getKg()) ? "" : rz.getLocale().formatNumber(zeile.getKg(), 10));
            csvString += embedCSV(rz.isZero(zeile.getLa()) ? "" : rz.getLocale().formatNumber(zeile.getLa(), 10));
            csvString += "\n";
        }
        csvString += "\n\n";
        csvString += rz.getLocale().getString("csv.verbrauch.abgang") + "\n";
        csvString += getHeaderString() + "\n";
        // Outgoing rows go through Math.abs, so an amount stored as -12.5 is written as 12.5. The
        // zero test runs on the signed value.
        for (int i = 0; i < liste.getAbgangsListe().size(); i++) {
            zeile = liste.getAbgang(i);
            if (zeile.getYear() == 0) {
                csvString += embedCSV(rz.getLocale().getString("ausgabe.label_verbrauch_insgesamt"));
            } else {
                csvString += embedCSV(String.valueOf(zeile.getYear()));
            }
            csvString += embedCSV(rz.isZero(zeile.getLiter()) ? "" : rz.getLocale().formatNumber(Math.abs(zeile.getLiter()), 10));
            csvString += embedCSV(rz.isZero(zeile.getKg()) ? "" : rz.getLocale().formatNumber(Math.abs(zeile.getKg()), 10));
            csvString += embedCSV(rz.isZero(zeile.getLa()) ? "" : rz.getLocale().formatNumber(Math.abs(zeile.getLa()), 10));
            csvString += "\n";
        }
        return csvString;
    }

    /**
     * Generiert den Kopf für die Verbrauchsasmmelliste.
     *
     * @return Einträge für jede Spalte.
     */
    private String getHeaderString() {
        // Produces unquoted labels for year, litres, kg and LA joined by the separator, with no
        // trailing separator, whereas data rows end with one.
        String csvString = rz.getLocale().getString("csv.verbrauch.jahr") + trenner;
        csvString += rz.getLocale().getString("csv.verbrauch.liter") + trenner;
        csvString += rz.getLocale().getString("csv.verbrauch.kg") + trenner;
        csvString += rz.getLocale().getString("csv.verbrauch.la");
        return csvString;
    }

    /**
     * CSV-Schnittstelle für die Grafiken.
     *
     * @param item Statistik mit den Daten
     * @param statistiktyp Typ der Statistik
     * @param target Ziel des Exports (Clipboard, Datei)
     */
    public void StatistikGrafikCSV(StatistikItem item, int statistiktyp, int target) {
        String data;
        // item must be non-null. An empty value list exports nothing, which also keeps the year
        // range below from being read off an empty list.
        if (!item.getWerteListe().isEmpty()) {
            data = getStatistikGrafikCSV(item, statistiktyp);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Leifert den CSV String für die Graikdaten.
     *
     * @param item Referenz auf das StatistikItem.
     * @param statistiktyp Typ des Zugreifen auf die Graifiken.
     * @return CSV-String mit allen Daten.
     */
    private String getStatistikGrafikCSV(StatistikItem item, int statistiktyp) {
        String s = "";
        // Month names come from the default locale. getMonths returns 13 entries, the last one
        // empty, and only indices 0 to 11 are used.
        String[] monate = new DateFormatSymbols().getMonths();
        switch (statistiktyp) {
            // Types 0 to 5 produce a matrix with one column per year and one row per month.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Kopfzeilen
                s += embedCSV(item.getComboItem(statistiktyp).getHeadLine()) + "\n";
                s += embedCSV(item.getAuswahlString()) + "\n\n";
                // The leading separator leaves the top-left cell empty, so each year title sits
                // above the value column of that year.
                s += trenner;
                // Werte der einzelnen Spalten und Reihen
                double[] summen = new double[item.getWerteListe().getLastYear() - item.getWerteListe().getFirstYear() + 1];
                for (int i = 0; i < summen.length; i++) {
                    summen[i] = 0;
                }
                // Spaltenbezeichnungen
                for (int i = item.getWerteListe().getFirstYear(); i <= item.getWerteListe().getLastYear(); i++) {
                    s += embedCSV(String.valueOf(i));
                }
                s += "\n";
                // Wertereihen
                for (int i = 0; i < 12; i++) {
                    s += embedCSV(monate[i]);
                    for (int jahr = item.getWerteListe().getFirstYear(); jahr <= item.getWerteListe().getLastYear(); jahr++) {
                        // WerteListe.getItem takes months 1 to 12, hence i + 1. getValue picks the
                        // figure for this statistic type; it prints as empty when zero but is
                        // always added to that year's sum.
                        s += embedCSV(rz.isZero(item.getValue(item.getWerteListe().getItem(jahr, i + 1), statistiktyp)) ? "" : rz.getLocale().formatNumber(item.getValue(item.getWerteListe().getItem(jahr, i + 1), statistiktyp), 10));
                        summen[jahr - item.getWerteListe().getFirstYear()] += item.getValue(item.getWerteListe().getItem(jahr, i + 1), statistiktyp);
                    }
                    s += "\n";
                }
                // Summenzeile
                s += "Summen" + trenner;
                for (int i = 0; i < summen.length; i++) {
                    s += embedCSV(rz.getLocale().formatNumber(summen[i], 10));
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Types 6 to 11 produce a long list with one row per year and month, holding year,
                // month name and value, and a blank line after each year.
                s += embedCSV(item.getComboItem(statistiktyp).getHeadLine()) + "\n";
                s += embedCSV(item.getAuswahlString()) + "\n\n";
                // A single-element array that holds the grand total over all years and months.
                double[] summengesamt = {0};
                for (int jahr = item.getWerteListe().getFirstYear(); jahr <= item.getWerteListe().getLastYear(); jahr++) {
                    for (int monat = 0; monat < 12; monat++) {
                        s += embedCSV(String.valueOf(jahr));
                        // The space is appended after the month cell's separator, so it stands in
                        // front of the value cell's opening quote.
                        s += embedCSV(monate[monat]) + " ";
                        s += embedCSV(rz.isZero(item.getValue(item.getWerteListe().getItem(jahr, monat + 1), statistiktyp)) ? "" : rz.getLocale().formatNumber(item.getValue(item.getWerteListe().getItem(jahr, monat + 1), statistiktyp), 10)) + "\n";
                        summengesamt[0] += item.getValue(item.getWerteListe().getItem(jahr, monat + 1), statistiktyp);
                    }
                    s += "\n";
                }
                s += "\n";
                // The total row has a label and then two separators that skip the year and month
                // columns, so the total sits in the value column.
                s += rz.getLocale().getString("csv.aenderungen.summe") + trenner + trenner;
                // Summenzeile
                s += embedCSV(rz.getLocale().formatNumber(summengesamt[0], 10)) + trenner;
                s += "\n";
                break;
            // Types 12 to 17 produce one row per year holding a yearly total. All six monthly
            // fields are summed for each year, and the switch below keeps the one that fits the
            // type.
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // Kopfzeilen
                s += embedCSV(item.getComboItem(statistiktyp).getHeadLine()) + "\n";
                s += embedCSV(item.getAuswahlString()) + "\n\n";
                double summenTransfergesamt = 0;
                for (int jahr = item.getWerteListe().getFirstYear(); jahr <= item.getWerteListe().getLastYear(); jahr++) {
                    double summeZugang = 0;
                    double summeAbgang = 0;
                    double summeLiterZugang = 0;
                    double summeLiterAbgang = 0;
                    double summeKgZugang = 0;
                    double summeKgAbgang = 0;
                    // Wnerte summieren
                    for (int monat = 0; monat < 12; monat++) {
                        // Every year and month in the range must yield a non-null WerteItem, since
                        // its fields are read directly.
                        WerteItem zeile = item.getWerteListe().getItem(jahr, monat + 1);
                        summeZugang += zeile.getLa_1();
                        summeAbgang += zeile.getLa_2();
                        summeLiterZugang += zeile.getLiter_1();
                        summeLiterAbgang += zeile.getLiter_2();
                        summeKgZugang += zeile.getKg_1();
                        summeKgAbgang += zeile.getKg_2();
                    }
                    double summe = 0;
                    // Jahressumme passend zum Statistiktyp
                    switch (statistiktyp) {
                        case 12:
                            summe = summeZugang;
                            break;
                        case 13:
                            summe = summeAbgang;
                            break;
                        case 14:
                            summe = summeLiterZugang;
                            break;
                        case 15:
                            summe = summeLiterAbgang;
                            break;
                        case 16:
                            summe = summeKgZugang;
                            break;
                        case 17:
                            summe = summeKgAbgang;
                            break;
                    }
                    s += "\n";
                    // Each year block is a newline, the unquoted year, a separator, the quoted
                    // total (or nothing when the total is zero) and two newlines. A zero year
                    // therefore has no cell after the year.
                    s += String.valueOf(jahr) + trenner;
                    summenTransfergesamt += summe;
                    if (rz.isZero(summe)) {
                        s += "";
                    } else {
                        s += embedCSV(rz.getLocale().formatNumber(summe, 10));
                    }
                    s += "\n\n";
                }
                s += rz.getLocale().getString("csv.aenderungen.summe") + trenner;
                // Summenzeile
                s += embedCSV(rz.getLocale().formatNumber(summenTransfergesamt, 10));
                s += "\n";
                break;
        }
        // For a type outside 0 to 17 no case matches and an empty string is returned, which the
        // caller still saves or copies.
        return s;
    }

    /**
     * CSV-Schnittstelle für die Rezepturstatistik.
     *
     * @param liste Liste mit den Daten
     * @param sort Angewendete Sortierung
     * @param target Ziel des Exports (Clipboard, Datei)
     */
    public void StatistikRezepturCSV(StatistikRezepturListe liste,
            String sort,
            int target) {
        String data;
        // liste must be non-null. An empty list exports nothing.
        if (!liste.isEmpty()) {
            data = getStatistikRezepturCSV(liste, sort);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * String für die Rangfolge der Rezepturen generieren.
     *
     * @param liste Liste mit den Daten
     * @param sort ANgewendete Sortierung
     * @return CSV-String mit dem Daten.
     */
    public String getStatistikRezepturCSV(StatistikRezepturListe liste, String sort) {
        // The selection text comes first. The sort label and the sort text are then joined into
        // one quoted cell. The column titles are fixed text, not localized strings.
        String s = embedCSV(liste.getAuswahlString()) + "\n";
        s += embedCSV(rz.getLocale().getString("csv.statistik.sort") + sort) + "\n\n";
        s += "Rangfolge" + trenner;
        s += "Bezeichnung" + trenner;
        s += "Liter" + trenner + "LA" + "\n";
        StatistikRezepturItem item;
        for (int i = 0; i < liste.size(); i++) {
            item = liste.getItem(i);
            String zeile = "";
            // The rank is the one-based position in the list, so the order of the list decides the
            // ranking.
            zeile += embedCSV(String.valueOf(i + 1));
            zeile += embedCSV(item.getBezeichnung());
            // Litres and LA are taken as the item's strings and quoted unchanged, without locale
            // number formatting.
            zeile += embedCSV(item.getLiter());
            zeile += embedCSV(item.getLa());
            zeile += "\n";
            s += zeile;
        }
        return s;
    }

    /**
     * CSV-Schnittstelle für die Änderungenliste.
     *
     * @param liste Liste mit den Änderungen aus der Rezepturvorschriftenliste
     * @param target Ziel des Exports (Clipboard, Datei)
     */
    public void AenderungenCSV(ArrayList<ChangesItem> liste, int target) {
        String data;
        // liste must be non-null. An empty change list exports nothing.
        if (!liste.isEmpty()) {
            data = getAenderungenCSV(liste);
            switch (target) {
                case EXPORT_FILE:
                    saveFile(data);
                    break;
                case EXPORT_COPY:
                    saveCopy(data);
                    break;
            }
        }
    }

    /**
     * Generiert den CSV-String für die Änderungsliste.
     *
     * @param liste
     * @return CSV-String
     */
    private String getAenderungenCSV(ArrayList<ChangesItem> liste) {
        String csvstring;
        ChangesItem zeile;
        // The title is fixed text, and a blank line follows the column header before the data
        // rows.
        csvstring = embedCSV("Änderungsprotokoll") + "\n\n";
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.datum"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.benutzer"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.rezeptur"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.stichworte"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.feld"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.alt"));
        csvstring += embedCSV(rz.getLocale().getString("csv.aenderungen.neu")) + "\n\n";
        for (int i = 0; i < liste.size(); i++) {
            zeile = liste.get(i);
            csvstring += embedCSV(dateTimeFormat.format(zeile.getErstellt()));
            csvstring += embedCSV(zeile.getUser());
            csvstring += embedCSV(zeile.getRezeptur());
            // The keywords are flattened to their verbose text. replaceAll treats the separator as
            // a regular expression and turns each match into a space, so with a semicolon
            // separator "a;b" becomes "a b".
            csvstring += embedCSV(zeile.getStichworte().toVerboseString().replaceAll(trenner, " "));
            csvstring += embedCSV(zeile.getBezeichnung());
            csvstring += embedCSV(zeile.getAlt());
            csvstring += embedCSV(zeile.getNeu());
            csvstring += "\n";
        }
        return csvstring;
    }

    /**
     * Setzt Anführungsstriche um den Parameter.
     *
     * @param t Parameter, um den die anführungsstriche gesetzt werden.
     * @return Referenz auf den String mit den Anführungszeichen.
     */
    private String embedCSV(String t) {
        // Double quotes inside the value become spaces rather than being doubled, so a quoted cell
        // never contains a quote. With the separator ";", the text 5" Tank becomes "5  Tank";. t
        // must be non-null.
        return "\"" + t.replaceAll("\"", " ") + "\"" + trenner;
    }

    /**
     * Ermittelt den Zieldateinamen und speichert diesen.
     *
     * @param string Zu speichender String.
     */
    private void saveFile(String string) {
        String csvDateiString = "";
        JFileChooser dateidialog = new JFileChooser();
        dateidialog.setDialogTitle(rz.getLocale().getString("csv.file_titel"));
        // The dialog starts in the folder of the last file written, taken from csv.export.path.
        // Without a parent folder, the chooser is set to its default directory.
        Path path = Paths.get(rz.getOptionFactory().getOption("csv.export.path"));
        if (path != null && path.getParent() != null) {
            dateidialog.setCurrentDirectory(path.getParent().toFile());
        } else {
            dateidialog.setCurrentDirectory(null);
        }
        int rueckgabewert = dateidialog.showSaveDialog(null);
        // Cancelling the dialog leaves without writing, and an approved path that is blank after
        // trimming is ignored as well.
        if (rueckgabewert == JFileChooser.APPROVE_OPTION) {
            csvDateiString = dateidialog.getSelectedFile().getPath();
            if (!csvDateiString.trim().equals("")) {
                Boolean saveFile = true;
                File alteDatei = new File(csvDateiString);
                // Only an existing non-directory file triggers the yes/no overwrite question.
                // Reply codes 3 and 4 stop the save, and any other reply goes ahead.
                if (alteDatei.exists() && (!alteDatei.isDirectory())) {
                    DialogItem item = new DialogItem(1,
                            "",
                            0,
                            rz.getLocale().getString("csv.question_overwrite"),
                            rz.getLocale().getString("csv.question_overwrite"),
                            rz.getLocale().getString("csv.question_overwrite_1").replace("%f", csvDateiString),
                            "frage.png",
                            rz.getLocale().getString("string_ja"),
                            rz.getLocale().getString("string_nein"),
                            null);
                    rz.getDialogFactory().getDialog(item);
                    if (item.getReplyCode() == 3 || item.getReplyCode() == 4) {
                        saveFile = false;
                    }
                }
                if (saveFile) {
                    // The path is trimmed before writing, and save handles and reports its own
                    // errors.
                    save(csvDateiString.trim(), string);
                }
            }
        }
    }

    /**
     * Schreibt den String in die entsprechende Datei.
     *
     * @param dateiname Dateiname
     * @param string String mit den Daten.
     */
    public void save(String dateiname, String string) {
        try {
            // FileWriter replaces any existing file and uses the platform default charset. println
            // adds the platform line separator after the text, while the rows inside the text end
            // with "\n".
            PrintWriter writer = new PrintWriter(new FileWriter(dateiname));
            writer.println(string);
            writer.flush();
            writer.close();
            // PrintWriter does not throw on write errors, so checkError is queried and a failure
            // is raised as an IOException to reach the catch block.
            if (writer.checkError()) {
                throw new IOException("write error");
            }
            // Storing the path lets saveFile open the next dialog in this file's folder, and
            // saveOptions persists it.
            rz.getOptionFactory().setOption("csv.export.path", dateiname);
            rz.getOptionFactory().saveOptions();
        } catch (Exception e) {
            // A failed write is logged at level 3 with the file name and shown to the user. The
            // option is then not updated.
            rz.getLogFactory().logMessage(3, "csv_export_file", e.getLocalizedMessage() + ":" + dateiname);
            rz.getDialogFactory().getDialog(new DialogItem(2, "", 0,
                    rz.getLocale().getString("csv.file_titel"), rz.getLocale().getString("csv.file_titel"),
                    rz.getLocale().getString("csv.error_write").replace("%f", dateiname), "warnung.png",
                    rz.getLocale().getString("string_ok"), "", null));
        }
    }

    /**
     * Schreibt den String in die Zwischenablage.
     *
     * @param dieseskopieren String mit den Daten.
     */
    private void saveCopy(String dieseskopieren) {
        // The StringSelection serves as both the contents and the clipboard owner, and it replaces
        // whatever the clipboard held before.
        StringSelection selection = new StringSelection(dieseskopieren);
        Clipboard Zwischenablage = Toolkit.getDefaultToolkit().getSystemClipboard();
        Zwischenablage.setContents(selection, selection);
    }
}
