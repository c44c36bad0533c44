/*
 * Builds the "Berichte" menu. Each report owns two adjacent action codes: the first runs the
 * report and the next one saves it as a PDF. createActions registers every code, and getMenu
 * groups the codes into three submenus. ausfuehren maps a chosen code back to its report code,
 * asks getBericht to assemble the data, and then either runs or exports the result. Where a report
 * needs input, the user is first asked for a lot number, a sample or a lab value. rueckverfolgung
 * gathers a lot's bookings and, recursively, the lots that went into it.
 */
package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.ausgabe.AuftragslisteDrucken;
import de.dormerex.rzpro.ausgabe.BestandswarnungslisteDrucken;
import de.dormerex.rzpro.ausgabe.BestellungslisteDrucken;
import de.dormerex.rzpro.ausgabe.ContainerListeDrucken;
import de.dormerex.rzpro.ausgabe.DatenblattDrucken;
import de.dormerex.rzpro.ausgabe.DependencyDrucken;
import de.dormerex.rzpro.ausgabe.ErgebnislisteAusgabeDrucken;
import de.dormerex.rzpro.ausgabe.KonformDrucken;
import de.dormerex.rzpro.ausgabe.LaborwertDrucken;
import de.dormerex.rzpro.ausgabe.MHDDrucken;
import de.dormerex.rzpro.ausgabe.MischungslisteDrucken;
import de.dormerex.rzpro.ausgabe.NotizAusgabeDrucken;
import de.dormerex.rzpro.ausgabe.ProbeDrucken;
import de.dormerex.rzpro.ausgabe.ProbenListeDrucken;
import de.dormerex.rzpro.ausgabe.ReportAusgabe;
import de.dormerex.rzpro.ausgabe.RezepturAusgabeDrucken;
import de.dormerex.rzpro.ausgabe.SpezifikationFormblattDrucken;
import de.dormerex.rzpro.ausgabe.StatistikDrucken;
import de.dormerex.rzpro.ausgabe.TankbelegungDrucken;
import de.dormerex.rzpro.ausgabe.TemperaturzonenDrucken;
import de.dormerex.rzpro.ausgabe.TraceDrucken;
import de.dormerex.rzpro.ausgabe.VerlaufDrucken;
import de.dormerex.rzpro.ausgabe.ZutatenverzeichnisDrucken;
import de.dormerex.rzpro.database.DBBestellung;
import de.dormerex.rzpro.fenster.dialoge.DialogControl;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.BuchungsListe;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisListe;
import de.dormerex.rzpro.items.laborwerte.LaborwertItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertListe;
import de.dormerex.rzpro.items.proben.ProbenItem;
import de.dormerex.rzpro.items.proben.ProbenListe;
import de.dormerex.rzpro.items.rechnen.RechenItem;
import de.dormerex.rzpro.items.temperaturzone.rezepturZonenItem;
import de.dormerex.rzpro.items.temperaturzone.rezepturZonenListe;
import de.dormerex.rzpro.items.trace.TraceItem;
import de.dormerex.rzpro.items.trace.TraceLineItem;

import java.text.SimpleDateFormat;
import java.util.HashSet;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * Menü "Berichte" des Hauptfensters: jeder Bericht aus ausgabe/ als Vorschau und als PDF, mit
 * den Daten der gewählten Rezeptur, einer erfragten Losnummer, einer gewählten Probe oder eines
 * Laborwerts, oder als Liste aller Datensätze. Jeder Bericht hat zwei Aktionen: code zeigt ihn
 * (Vorschau, oder Druck, wo die Druckklasse keine Vorschau kennt), code + PDF speichert ihn als PDF.
 */
public class AuswahlBerichte {

	/** Abstand der PDF-Aktion zur Aktion des Berichts */
	public static final int PDF = 1;

	// Rezeptur: der gewählte Datensatz oder die gewählten Rezepturen
	public static final int REZEPTUR = 3200;
	/**
	 * Report codes step by 2 because the odd code in between is the PDF action. Their order must
	 * match NAMEN, since key uses (code - REZEPTUR) / 2 as the index, e.g. NOTIZ 3202 gives index
	 * 1, "notiz".
	 */
	public static final int NOTIZ = 3202;
	public static final int DATENBLATT = 3204;
	public static final int SPEZIFIKATION = 3206;
	public static final int LABORWERTE = 3208;
	public static final int VERWENDUNG = 3210;
	public static final int STATISTIK = 3212;
	public static final int ERGEBNISLISTE = 3214;
	public static final int TEMPERATURZONEN = 3216;
	// Produktion: eine Losnummer, eine Probe, oder alle Mischungen, Tanks, Proben
	public static final int VERLAUF = 3218;
	public static final int RUECKVERFOLGUNG = 3220;
	public static final int MISCHUNGSLISTE = 3222;
	public static final int TANKBELEGUNG = 3224;
	public static final int MHD = 3226;
	public static final int PROBE = 3228;
	public static final int PROBENLISTE = 3230;
	// Listen
	public static final int AUFTRAGSLISTE = 3232;
	public static final int BESTELLUNGEN = 3234;
	public static final int BESTANDSWARNUNGEN = 3236;
	public static final int CONTAINER = 3238;
	public static final int KONFORM = 3240;
	/**
	 * The last report code, at index 21; its PDF code 3243 is the highest accepted, just below
	 * REZEPTUR + 2 * NAMEN.length = 3244.
	 */
	public static final int ZUTATENVERZEICHNIS = 3242;

	/** die Namen der Berichte in der Reihenfolge ihrer Codes (Schlüssel auswahl.bericht_name) */
	static final String[] NAMEN = { "rezeptur", "notiz", "datenblatt", "spezifikation", "laborwerte",
			"verwendung", "statistik", "ergebnisliste", "temperaturzonen", "verlauf", "rueckverfolgung",
			"mischungsliste", "tankbelegung", "mhd", "probe", "probenliste", "auftragsliste", "bestellungen",
			"bestandswarnungen", "container", "konform", "zutatenverzeichnis" };

	/** Notizen stehen mit diesem Typ in der Tabelle rezeptliste */
	static final int TYP_NOTIZ = 2;

	/**
	 * rz supplies locale, database and dialog factory; auswahl holds the actions and the current
	 * selection, shows hints and serves as the parent of dialogs and outputs.
	 */
	RzPro rz;
	Auswahl auswahl;

	AuswahlBerichte(RzPro rz, Auswahl auswahl) {
		this.rz = rz;
		this.auswahl = auswahl;
	}

	/**
	 * Derives the resource key from a code, e.g. 3205: offset 5, index 5 / 2 = 2 "datenblatt", odd
	 * offset, so "auswahl.bericht_datenblatt_pdf". Only codes from REZEPTUR upward give a valid
	 * index.
	 */
	private static String key(int code) {
		int i = (code - REZEPTUR) / 2;
		return "auswahl.bericht_" + NAMEN[i] + ((code - REZEPTUR) % 2 == PDF ? "_pdf" : "");
	}

	/**
	 * legt die Aktionen im Hauptfenster an
	 */
	void createActions() {
		// Registers all 44 codes, report and PDF alternating, each with its own key.
		for (int code = REZEPTUR; code < REZEPTUR + 2 * NAMEN.length; code++)
			auswahl.putAction(code, key(code), 0, 0);
	}

	private JMenu untermenu(String key, int von, int bis) {
		JMenu menu = new JMenu(rz.getLocale().getString(key));
		// von and bis are report codes and bis is inclusive; each step adds the report action
		// followed by its PDF action.
		for (int code = von; code <= bis; code += 2) {
			menu.add(auswahl.getAction(code));
			menu.add(auswahl.getAction(code + PDF));
		}
		return menu;
	}

	/**
	 * @return das Menü mit den Aktionen, in drei Untermenüs
	 */
	JMenu getMenu() {
		JMenu menu = new JMenu(rz.getLocale().getString("auswahl.menu_berichte"));
		// The three ranges together cover every code in NAMEN order: 9 recipe reports, 7
		// production reports and 6 lists.
		menu.add(untermenu("auswahl.menu_berichte_rezeptur", REZEPTUR, TEMPERATURZONEN));
		menu.add(untermenu("auswahl.menu_berichte_produktion", VERLAUF, PROBENLISTE));
		menu.add(untermenu("auswahl.menu_berichte_listen", AUFTRAGSLISTE, ZUTATENVERZEICHNIS));
		return menu;
	}

	/**
	 * führt die Aktion code aus
	 * 
	 * @return false, wenn code keine Aktion dieses Menüs ist
	 */
	boolean ausfuehren(int code) {
		// Codes outside 3200..3243 belong to other menus, so false is returned and nothing runs.
		if (code < REZEPTUR || code >= REZEPTUR + 2 * NAMEN.length)
			return false;
		// E.g. 3229: offset 29 is odd, so this is the PDF action of report 3228, PROBE.
		boolean pdf = (code - REZEPTUR) % 2 == PDF;
		int bericht = pdf ? code - PDF : code;
		ReportAusgabe ausgabe = getBericht(bericht);
		if (ausgabe != null) {
			// The PDF name is the localized menu text of the report with every "&" removed.
			if (pdf)
				ausgabe.pdf(rz.getLocale().getString(key(bericht)).replaceAll("&", ""), auswahl);
			else
				ausgabe.run();
		}
		// true even when getBericht returned null, because the code still belonged to this menu.
		return true;
	}

	/**
	 * @return die Ausgabe des Berichts mit ihren Daten, oder null (mit einem Hinweis), wenn die
	 *         Daten fehlen oder die Wahl abgebrochen wurde
	 */
	ReportAusgabe getBericht(int bericht) {
		int id;
		String los;
		switch (bericht) {
		case REZEPTUR:
			// An id of 0 yields null for the recipe reports that need a selected record.
			id = auswahl.getRezepturID();
			return id == 0 ? null : new RezepturAusgabeDrucken(rz, id, "report.rezeptur", auswahl);
		case NOTIZ:
			id = auswahl.getRezepturID();
			if (id == 0)
				return null;
			// The first entry of getRezepturen is taken as the selected record; only records of
			// type TYP_NOTIZ get a note report, others get a hint.
			if (auswahl.getRezepturen().get(0).getTyp() != TYP_NOTIZ) {
				auswahl.hinweis("auswahl.hinweis_notiz");
				return null;
			}
			return new NotizAusgabeDrucken(rz, id, "report.notiz", auswahl);
		case DATENBLATT:
			id = auswahl.getRezepturID();
			return id == 0 ? null : new DatenblattDrucken(rz, rz.getDatabase().getDatenblatt().getDatenblatt(id,
					auswahl.getRezepturen().get(0).getBezeichnung()), "report.datenblatt", auswahl);
		case SPEZIFIKATION:
			id = auswahl.getRezepturID();
			if (id == 0)
				return null;
			// The RechenItem is built here only to read the recipe title, which selects the
			// declaration form sheet.
			RechenItem ri = new RechenItem(rz, id, null);
			return new SpezifikationFormblattDrucken(rz,
					rz.getDatabase().getDeklarationen().getFormBlatt(ri.getRezeptur().getTitel()), ri,
					"report.spezifikation_formblatt", auswahl);
		case LABORWERTE:
			return laborwerte();
		case VERWENDUNG:
			id = auswahl.getRezepturID();
			return id == 0 ? null
					: new DependencyDrucken(rz, rz.getDatabase().getErgebnis().dbGetErgebnisListeByID(id, true),
							"report.dependency_liste", true, auswahl);
		case STATISTIK:
			id = auswahl.getRezepturID();
			return id == 0 ? null
					: new StatistikDrucken(rz,
							rz.getDatabase().getBuchungen().getBuchungen(id, 0, null, null, "", "", "", "", false),
							rz.getDatabase().getBuchungen().getBuchungenSaldo(id, 0, null, null, "", "", "", "", false),
							"report.statistik", auswahl, 0, id, 0, null, null, "", "", false);
		case ERGEBNISLISTE:
			// Uses every selected recipe without an id check; with no selection the list is simply
			// empty.
			ErgebnisListe el = new ErgebnisListe();
			for (ErgebnisItem e : auswahl.getRezepturen())
				el.addItem(e);
			return new ErgebnislisteAusgabeDrucken(rz, 0, "report.ergebnisliste", auswahl,
					rz.getDatabase().getErgebnis().getErgebnisListeDruck(el));
		case TEMPERATURZONEN:
			rezepturZonenListe zonen = new rezepturZonenListe();
			for (ErgebnisItem e : auswahl.getRezepturen())
				zonen.addItem(new rezepturZonenItem(e.getID(), e.getBezeichnung(), e.getArtikelnummer(), e.getTempVon(),
						e.getTempBis(), rz.getDatabase().getTemperatur().getZone((e.getTempVon() + e.getTempBis()) / 2)));
			return new TemperaturzonenDrucken(rz, zonen, "report.temperaturzonen", auswahl);
		case VERLAUF:
			// A cancelled or empty lot question makes the report null, so nothing is output.
			los = frageLosnummer("auswahl.bericht_los.frage");
			return los == null ? null
					: new VerlaufDrucken(rz, rz.getDatabase().getBuchungen().getLosnummerHistory(los, "", ""),
							"report.verlauf", los, auswahl, false);
		case RUECKVERFOLGUNG:
			los = frageLosnummer("auswahl.bericht_los.frage");
			if (los == null)
				return null;
			TraceItem trace = new TraceItem(los);
			// Recursion starts at level 0 with an empty set, which is shared by the whole trace.
			rueckverfolgung(trace, los, 0, new HashSet<String>());
			return new TraceDrucken(rz, trace, "report.trace", true, auswahl, false);
		case MISCHUNGSLISTE:
			return new MischungslisteDrucken(rz, rz.getDatabase().getMischungen().getMischungsListe(),
					"report.mischungsliste", true, auswahl, false);
		case TANKBELEGUNG:
			return new TankbelegungDrucken(rz, rz.getDatabase().getTank().getTanks(0), "report.tankbelegung", true,
					true, false, auswahl, false);
		case MHD:
			return new MHDDrucken(rz, 0, false, false, false, null, null, "report.mhd", auswahl);
		case PROBE:
			ProbenItem probe = waehleProbe();
			return probe == null ? null : new ProbeDrucken(rz, probe.getId(), "report.probe", auswahl);
		case PROBENLISTE:
			return new ProbenListeDrucken(rz, rz.getDatabase().getProben().getProbenListeAll(), "report.probenliste",
					auswahl, false);
		case AUFTRAGSLISTE:
			// Refreshing the date list over 0 to Long.MAX_VALUE before reading the orders makes
			// the list span all dates.
			rz.getDatabase().getAuftrag().refreshDatumsListe(0, Long.MAX_VALUE);
			return new AuftragslisteDrucken(rz, rz.getDatabase().getAuftrag().getAuftraege(), false,
					"report.auftragsliste", auswahl);
		case BESTELLUNGEN:
			return new BestellungslisteDrucken(rz, 0, "report.bestellungsliste", auswahl,
					rz.getDatabase().getBestellung().getListe(DBBestellung.LISTE_OFFENE, ""));
		case BESTANDSWARNUNGEN:
			// without warnings the print class builds no report at all
			if (rz.getDatabase().getRezeptur().getBestandswarnungen(false, false).isEmpty()) {
				auswahl.hinweis("auswahl.hinweis_bestandswarnungen");
				return null;
			}
			return new BestandswarnungslisteDrucken(rz, 0, "report.ergebnisliste_bestand", auswahl);
		case CONTAINER:
			return new ContainerListeDrucken(rz, rz.getDatabase().getContainer().getContainerListe(".*", "", false),
					"report.containerliste", auswahl, false);
		case KONFORM:
			return new KonformDrucken(rz, null, false, false, "report.konform", auswahl);
		case ZUTATENVERZEICHNIS:
			return new ZutatenverzeichnisDrucken(rz, rz.getDatabase().getZutatenverzeichnis().getListe(),
					"report.zutatenverzeichnis", auswahl);
		}
		return null;
	}

	/**
	 * Laborwertberechnung der gewählten Rezeptur für 100 Liter, für den einzigen oder den gewählten
	 * Laborwert
	 */
	private ReportAusgabe laborwerte() {
		// Without a selected recipe nothing is computed and no hint is given here.
		int id = auswahl.getRezepturID();
		if (id == 0)
			return null;
		LaborwertListe werte = rz.getDatabase().getLaborwerte().getListe();
		if (werte.isEmpty()) {
			auswahl.hinweis("auswahl.hinweis_laborwerte");
			return null;
		}
		// With a single lab value waehle returns it without asking; otherwise the first one is
		// preselected.
		LaborwertItem lw = (LaborwertItem) waehle("auswahl.bericht_laborwerte.frage", werte.toArray(), werte.getItem(0));
		if (lw == null)
			return null;
		RechenItem ri = new RechenItem(rz, id, null);
		// The recipe's currency must be set on the RechenItem before rechnen runs.
		ri.setWaehrung(rz.getDatabase().getCurrency().dbGetCurrency(ri.getRezeptur().getWaehrung(), true));
		// The values are computed for a batch of 100 liters.
		ri.rechnen(100, RechenItem.RECHNEN_LITER);
		return new LaborwertDrucken(rz, rz.getDatabase().getLaborwerte().getValueListe(lw.getBezeichnung(), lw.getId(),
				ri, id, ri.getRezeptur().getTitel()), "report.laborwerte", auswahl, lw, ri);
	}

	/**
	 * @return die einzige Probe, oder die aus mehreren gewählte (vorgewählt die neueste); null mit
	 *         einem Hinweis, wenn es keine gibt, oder null, wenn die Wahl abgebrochen wurde
	 */
	private ProbenItem waehleProbe() {
		ProbenListe proben = rz.getDatabase().getProben().getProbenListeAll();
		if (proben.isEmpty()) {
			auswahl.hinweis("auswahl.hinweis_proben");
			return null;
		}
		// The last sample in the list is preselected.
		return (ProbenItem) waehle("auswahl.bericht_probe.frage", proben.toArray(), proben.getItem(proben.size() - 1));
	}

	/**
	 * @return das einzige Element, sonst das gewählte; null, wenn abgebrochen
	 */
	Object waehle(String frage, Object[] werte, Object vorwahl) {
		// A single value is returned without showing a dialog; callers only pass non-empty arrays.
		if (werte.length == 1)
			return werte[0];
		// JOptionPane returns the chosen element itself, or null when the dialog is cancelled.
		return JOptionPane.showInputDialog(auswahl, rz.getLocale().getString(frage),
				rz.getLocale().getString("auswahl.titel"), JOptionPane.QUESTION_MESSAGE, null, werte, vorwahl);
	}

	/**
	 * fragt mit dem Text des Schlüssels frage nach einer Losnummer; auch das Menü Export fragt so
	 * 
	 * @return die eingegebene Losnummer, oder null, wenn abgebrochen oder nichts eingegeben wurde
	 */
	String frageLosnummer(String frage) {
		DialogItem di = new DialogItem(DialogControl.EINGABE_DIALOG, "", 0, rz.getLocale().getString("auswahl.titel"),
				rz.getLocale().getString(frage), "", "frage.png",
				rz.getLocale().getString("string_ok"), rz.getLocale().getString("string_abbrechen"), auswahl);
		// Reply code and content are read from di after getDialog returns.
		rz.getDialogFactory().getDialog(di);
		// Input that is only whitespace counts as empty; the returned lot number is trimmed.
		if (di.getReplyCode() != DialogControl.DIALOG_OK || di.getContent().trim().equals(""))
			return null;
		return di.getContent().trim();
	}

	/**
	 * Rückverfolgung des Loses los: eine Überschrift (Ebene level), seine Buchungen als Text, und
	 * für jede Herstellung, die das Los erzeugt hat, die Lose ihrer Zutaten (Abgänge der
	 * Herstellung) eine Ebene tiefer, bis zur dritten Ebene; jedes Los nur einmal.
	 */
	private void rueckverfolgung(TraceItem trace, String los, int level, HashSet<String> gesehen) {
		// add returns false for a lot already traced, which stops cycles and repeated sections.
		if (!gesehen.add(los))
			return;
		BuchungsListe buchungen = rz.getDatabase().getBuchungen().getLosnummerHistory(los, "", "");
		// A null history is treated as empty, so the heading is still written.
		if (buchungen == null)
			buchungen = new BuchungsListe();
		// The heading names the lot and, if there are bookings, the designation of the first
		// booking.
		String bezeichnung = buchungen.isEmpty() ? "" : ": " + buchungen.getItem(0).getBezeichnung();
		// The line type TYP_H1 + level gives deeper levels the following heading types.
		trace.getText().addZeile(TraceLineItem.TYP_H1 + level, level,
				rz.getLocale().getString("auswahl.bericht_rueckverfolgung.los").replaceAll("%s", los) + bezeichnung);
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		for (int i = 0; i < buchungen.size(); i++) {
			BuchungsItem b = buchungen.getItem(i);
			// Type 1 is printed as a receipt and every other type as an issue; a missing date
			// prints as an empty string.
			trace.getText().addZeile(TraceLineItem.TYP_TEXT, level, (b.getDatum() == null ? "" : sdf.format(b.getDatum()))
					+ " " + rz.getLocale().getString(b.getTyp() == 1 ? "report.statistik.zugang" : "report.statistik.abgang")
					+ " " + rz.getLocale().formatNumber(b.getLiter(), 3) + " " + rz.getLocale().getString("string_liter")
					+ ", " + rz.getLocale().formatNumber(b.getLa(), 3) + " l A. " + b.getComment());
			// Only receipts that came from a production recurse, and only below level 2, so a lot
			// reached at level 2 lists its bookings but is not traced further.
			if (b.getTyp() == 1 && b.getHerstellung() != 0 && level < 2) {
				BuchungsListe herstellung = rz.getDatabase().getBuchungen().getHerstellung(b.getHerstellung());
				for (int j = 0; j < herstellung.size(); j++) {
					BuchungsItem zutat = herstellung.getItem(j);
					// The ingredients are the non-receipt bookings of that production that carry a
					// non-blank lot; the trimmed lot is used both for the seen set and for the
					// query.
					if (zutat != null && zutat.getTyp() != 1 && !zutat.getLosnummer().trim().equals(""))
						rueckverfolgung(trace, zutat.getLosnummer().trim(), level + 1, gesehen);
				}
			}
		}
	}
}
