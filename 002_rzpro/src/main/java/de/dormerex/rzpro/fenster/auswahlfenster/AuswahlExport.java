/*
 * Builds the export menu of the main selection window and carries out its seven CSV exports.
 * createActions registers every code with auswahl, and getMenu later looks the actions up by code,
 * so it must run after createActions. A chosen action comes back through ausfuehren. It collects
 * database data for one of these sources: the current recipe, a lot number typed in, a chosen
 * inventory, a chosen statistic type, or the whole recipe statistic. It then hands that data to a
 * new CSVExport with EXPORT_FILE.
 */
package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.ausgabe.CSVExport;
import de.dormerex.rzpro.items.buchung.StatistikRezepturListe;
import de.dormerex.rzpro.items.inventur.InventurItem;
import de.dormerex.rzpro.items.inventur.InventurListe;
import de.dormerex.rzpro.items.statistik.StatistikComboItem;
import de.dormerex.rzpro.items.statistik.StatistikItem;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * Menü "Export" des Hauptfensters: jeder CSV-Export aus CSVExport in eine Datei, mit
 * den Daten der gewählten Rezeptur oder des gewählten Datensatzes.
 */
public class AuswahlExport {

	/**
	 * The codes 3300 to 3306 are consecutive, and getMenu walks them in that order. A new action
	 * needs a code inside this range, or it never reaches the menu. The numeric order is also the
	 * menu order.
	 */
	public static final int ACTION_VERLAUF_CODE = 3300;
	public static final String ACTION_VERLAUF_TEXT = "auswahl.export_verlauf";
	public static final int ACTION_INVENTUR_CODE = 3301;
	public static final String ACTION_INVENTUR_TEXT = "auswahl.export_inventur";
	public static final int ACTION_BUCHUNGEN_CODE = 3302;
	public static final String ACTION_BUCHUNGEN_TEXT = "auswahl.export_buchungen";
	public static final int ACTION_VERBRAUCH_CODE = 3303;
	public static final String ACTION_VERBRAUCH_TEXT = "auswahl.export_verbrauch";
	public static final int ACTION_STATISTIK_CODE = 3304;
	public static final String ACTION_STATISTIK_TEXT = "auswahl.export_statistik";
	public static final int ACTION_STATISTIK_REZEPTUR_CODE = 3305;
	public static final String ACTION_STATISTIK_REZEPTUR_TEXT = "auswahl.export_statistik_rezeptur";
	public static final int ACTION_AENDERUNGEN_CODE = 3306;
	public static final String ACTION_AENDERUNGEN_TEXT = "auswahl.export_aenderungen";

	RzPro rz;
	Auswahl auswahl;

	AuswahlExport(RzPro rz, Auswahl auswahl) {
		this.rz = rz;
		this.auswahl = auswahl;
	}

	/**
	 * legt die Aktionen im Hauptfenster an
	 */
	void createActions() {
		auswahl.putAction(ACTION_VERLAUF_CODE, ACTION_VERLAUF_TEXT, 0, 0);
		auswahl.putAction(ACTION_INVENTUR_CODE, ACTION_INVENTUR_TEXT, 0, 0);
		auswahl.putAction(ACTION_BUCHUNGEN_CODE, ACTION_BUCHUNGEN_TEXT, 0, 0);
		auswahl.putAction(ACTION_VERBRAUCH_CODE, ACTION_VERBRAUCH_TEXT, 0, 0);
		auswahl.putAction(ACTION_STATISTIK_CODE, ACTION_STATISTIK_TEXT, 0, 0);
		auswahl.putAction(ACTION_STATISTIK_REZEPTUR_CODE, ACTION_STATISTIK_REZEPTUR_TEXT, 0, 0);
		auswahl.putAction(ACTION_AENDERUNGEN_CODE, ACTION_AENDERUNGEN_TEXT, 0, 0);
	}

	/**
	 * @return das Menü mit den Aktionen
	 */
	JMenu getMenu() {
		JMenu menu = new JMenu(rz.getLocale().getString("auswahl.menu_export"));
		// The loop includes both ends, so it adds all seven actions. getAction must find each
		// code, which holds only after createActions has run.
		for (int code = ACTION_VERLAUF_CODE; code <= ACTION_AENDERUNGEN_CODE; code++)
			menu.add(auswahl.getAction(code));
		return menu;
	}

	/**
	 * führt die Aktion code aus
	 * 
	 * @return false, wenn code keine Aktion dieses Menüs ist
	 */
	boolean ausfuehren(int code) {
		CSVExport csv = new CSVExport(rz);
		int id;
		switch (code) {
		case ACTION_VERLAUF_CODE:
			// A cancelled question gives null. In that case nothing is exported, but the code
			// still counts as handled and true is returned.
			String losnummer = auswahl.berichte.frageLosnummer("auswahl.export_verlauf.frage");
			if (losnummer != null)
				csv.verlaufCSV(rz.getDatabase().getBuchungen().getLosnummerHistory(losnummer, "", ""), losnummer,
						"", "", CSVExport.EXPORT_FILE);
			return true;
		case ACTION_INVENTUR_CODE:
			InventurItem inventur = waehleInventur();
			if (inventur != null)
				csv.inventurCSV(rz.getDatabase().getInventur().getZeilenListe(inventur, "erstellt"),
						rz.getLocale().getString("csv.inventur.datum"), "", CSVExport.EXPORT_FILE);
			return true;
		case ACTION_BUCHUNGEN_CODE:
			// An id of 0 skips the export. The three recipe-based exports share this check and
			// still return true.
			id = auswahl.getRezepturID();
			if (id != 0)
				csv.BuchungenCSV(rz.getDatabase().getBuchungen().getBuchungen(id, 0, null, null, "", "", "", "", false),
						null, null, CSVExport.EXPORT_FILE);
			return true;
		case ACTION_VERBRAUCH_CODE:
			id = auswahl.getRezepturID();
			if (id != 0)
				csv.VerbrauchCSV(rz.getDatabase().getBuchungen().getVerbrauch(id), CSVExport.EXPORT_FILE);
			return true;
		case ACTION_STATISTIK_CODE:
			// This item, built from zero, null and empty values, only supplies the 18 combo
			// entries to pick from. StatistikGrafikCSV then receives it together with the picked
			// index.
			StatistikItem statistik = new StatistikItem(rz, 0, null, null, "", "", "", "", null);
			int typ = waehleStatistik(statistik);
			if (typ >= 0)
				csv.StatistikGrafikCSV(statistik, typ, CSVExport.EXPORT_FILE);
			return true;
		case ACTION_STATISTIK_REZEPTUR_CODE:
			StatistikRezepturListe liste = new StatistikRezepturListe(rz);
			// Needs no selection. The recipe statistic is read sorted by "sl DESC", and the
			// localized sort label is passed along with it.
			csv.StatistikRezepturCSV(rz.getDatabase().getBuchungen().getStatistikRezeptur("sl DESC", liste),
					rz.getLocale().getString("auswahl.export_statistik_rezeptur.sort"), CSVExport.EXPORT_FILE);
			return true;
		case ACTION_AENDERUNGEN_CODE:
			id = auswahl.getRezepturID();
			if (id != 0)
				csv.AenderungenCSV(rz.getDatabase().getChanges().getChanges(id, false), CSVExport.EXPORT_FILE);
			return true;
		}
		// Reached only for codes outside 3300 to 3306.
		return false;
	}

	/**
	 * @return die einzige Inventur, oder die aus mehreren gewählte; null mit einem Hinweis, wenn
	 *         es keine gibt, oder null, wenn die Wahl abgebrochen wurde
	 */
	private InventurItem waehleInventur() {
		// With no inventories, a hint is shown and null comes back. With exactly one, it is
		// returned without a dialog. With more, the first is preselected. The dialog's Object
		// result is cast back, and a cancelled dialog yields null.
		InventurListe inventuren = rz.getDatabase().getInventur().getInventurliste();
		if (inventuren.isEmpty()) {
			auswahl.hinweis("auswahl.hinweis_inventur");
			return null;
		}
		if (inventuren.size() == 1)
			return inventuren.getItem(0);
		return (InventurItem) JOptionPane.showInputDialog(auswahl,
				rz.getLocale().getString("auswahl.export_inventur.frage"), rz.getLocale().getString("auswahl.titel"),
				JOptionPane.QUESTION_MESSAGE, null, inventuren.toArray(), inventuren.getItem(0));
	}

	/**
	 * @return die Position der gewählten Darstellung (0-17), oder -1, wenn abgebrochen
	 */
	private int waehleStatistik(StatistikItem statistik) {
		// The size is fixed at 18, which gives the indices 0 to 17. The result is matched by
		// identity against the same array, so the returned index is the entry's position. For
		// example, picking the third entry returns 2. A cancelled dialog returns null, which
		// matches no entry, so the result is -1.
		StatistikComboItem[] typen = new StatistikComboItem[18];
		for (int i = 0; i < typen.length; i++)
			typen[i] = statistik.getComboItem(i);
		Object typ = JOptionPane.showInputDialog(auswahl, rz.getLocale().getString("auswahl.export_statistik.frage"),
				rz.getLocale().getString("auswahl.titel"), JOptionPane.QUESTION_MESSAGE, null, typen, typen[0]);
		for (int i = 0; i < typen.length; i++)
			if (typen[i] == typ)
				return i;
		return -1;
	}
}
