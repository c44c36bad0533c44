/*
 * Main window after login: it lists the recipes that match the search pattern and the chosen
 * keywords, and turns each menu entry into a window, dialog, chart or printout. Each menu entry is
 * an AuswahlAction stored in actionList under its code; getMessage receives that code under
 * message code 9 and dispatches it, passing codes it does not know first to the reports helper and
 * then to the export helper. Other windows talk back through message 14 (search again), 148
 * (select the recipe of a lot number) and 183 (remember a ticket). The shared query object carries
 * the keywords between this window and the keyword window, and the remembered ticket feeds the
 * production actions.
 */
package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.ausgabe.AdressenAusgabeDrucken;
import de.dormerex.rzpro.ausgabe.AdressenRezepturenlisteDrucken;
import de.dormerex.rzpro.ausgabe.ReportAusgabe;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.fenster.LosnummerDialog;
import de.dormerex.rzpro.fenster.TicketDialog;
import de.dormerex.rzpro.fenster.dialoge.DMDialog;
import de.dormerex.rzpro.fenster.dialoge.StichtagDialog;
import de.dormerex.rzpro.fenster.dokumente.DokumentenFenster;
import de.dormerex.rzpro.fenster.mischungsfenster.MischungChartPanel;
import de.dormerex.rzpro.fenster.rechenfenster.RechenChartPanel;
import de.dormerex.rzpro.fenster.rezepturfenster.EinheitenDialog;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.buchung.BuchungLosnummerItem;
import de.dormerex.rzpro.items.abfrage.AbfrageItem;
import de.dormerex.rzpro.items.documents.DocumentHeaderItem;
import de.dormerex.rzpro.items.documents.DocumentHeaderListe;
import de.dormerex.rzpro.items.documents.DocumentItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;
import de.dormerex.rzpro.items.lieferschein.AuftragsListe;
import de.dormerex.rzpro.items.lieferschein.LieferscheinEinfachItem;
import de.dormerex.rzpro.items.mischungen.TicketAuswahlItem;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.rechnen.RechenChartListe;
import de.dormerex.rzpro.items.rechnen.RechenItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Hauptfenster (Fenster 31) nach der Anmeldung: listet die Rezepturen, die auf das Suchmuster
 * passen, und öffnet über sein Menü die Fenster, Dialoge und Ausgaben der Anwendung, für die
 * gewählte Rezeptur oder das zuletzt gewählte Ticket, wo sie eines brauchen.
 */
public class Auswahl extends JRzFrame {

	/** Fensternummern der Fenster, die das Hauptfenster öffnet */
	public static final int FENSTER_STICHWORTAUSWAHL = 36;
	public static final int FENSTER_HERSTELLUNGEN = 40;
	public static final int FENSTER_ORTEINGABE = 82;
	public static final int FENSTER_TANKPLAN = 83;
	public static final int FENSTER_DOKUMENT = 90;
	public static final int FENSTER_LOSNUMMERVORLAGE = 97;

	/**
	 * Action codes are grouped by menu in steps of ten (31x0 upward). Each code is both the
	 * actionList key and the value that getMessage switches on. The text constants are locale
	 * keys; adressen reads ACTION_ADRESSEN_TEXT's key directly for the PDF name.
	 */
	public static final int ACTION_BEENDEN_CODE = 3100;
	public static final String ACTION_BEENDEN_TEXT = "auswahl.action_beenden";
	public static final int ACTION_SPERREN_CODE = 3101;
	public static final String ACTION_SPERREN_TEXT = "auswahl.action_sperren";
	public static final int ACTION_HILFE_CODE = 3102;
	public static final String ACTION_HILFE_TEXT = "action_hilfe";
	public static final int ACTION_SUCHEN_CODE = 3103;
	public static final String ACTION_SUCHEN_TEXT = "auswahl.action_suchen";

	public static final int ACTION_STICHWORTE_CODE = 3110;
	public static final String ACTION_STICHWORTE_TEXT = "auswahl.action_stichworte";
	public static final int ACTION_EINHEITEN_CODE = 3111;
	public static final String ACTION_EINHEITEN_TEXT = "auswahl.action_einheiten";
	public static final int ACTION_LOSNUMMERVORLAGEN_CODE = 3112;
	public static final String ACTION_LOSNUMMERVORLAGEN_TEXT = "auswahl.action_losnummervorlagen";
	public static final int ACTION_ORT_CODE = 3113;
	public static final String ACTION_ORT_TEXT = "auswahl.action_ort";
	public static final int ACTION_TANKPLAN_CODE = 3114;
	public static final String ACTION_TANKPLAN_TEXT = "auswahl.action_tankplan";

	public static final int ACTION_STICHTAG_CODE = 3120;
	public static final String ACTION_STICHTAG_TEXT = "auswahl.action_stichtag";
	public static final int ACTION_DOKUMENTE_CODE = 3121;
	public static final String ACTION_DOKUMENTE_TEXT = "auswahl.action_dokumente";
	public static final int ACTION_DOKUMENT_NEU_CODE = 3122;
	public static final String ACTION_DOKUMENT_NEU_TEXT = "auswahl.action_dokument_neu";
	public static final int ACTION_RECHENCHART_CODE = 3123;
	public static final String ACTION_RECHENCHART_TEXT = "auswahl.action_rechenchart";

	public static final int ACTION_LOSNUMMERN_CODE = 3130;
	public static final String ACTION_LOSNUMMERN_TEXT = "auswahl.action_losnummern";
	public static final int ACTION_TICKETS_CODE = 3131;
	public static final String ACTION_TICKETS_TEXT = "auswahl.action_tickets";
	public static final int ACTION_DM_CODE = 3132;
	public static final String ACTION_DM_TEXT = "auswahl.action_dm";
	public static final int ACTION_MISCHUNGCHART_CODE = 3133;
	public static final String ACTION_MISCHUNGCHART_TEXT = "auswahl.action_mischungchart";
	public static final int ACTION_HERSTELLUNGEN_CODE = 3134;
	public static final String ACTION_HERSTELLUNGEN_TEXT = "auswahl.action_herstellungen";

	public static final int ACTION_ADRESSEN_CODE = 3140;
	public static final String ACTION_ADRESSEN_TEXT = "auswahl.action_adressen";
	public static final int ACTION_ADRESSEN_PDF_CODE = 3141;
	public static final String ACTION_ADRESSEN_PDF_TEXT = "auswahl.action_adressen_pdf";
	public static final int ACTION_ADRESSEN_REZEPTUREN_CODE = 3142;
	public static final String ACTION_ADRESSEN_REZEPTUREN_TEXT = "auswahl.action_adressen_rezepturen";
	public static final int ACTION_ADRESSEN_REZEPTUREN_PDF_CODE = 3143;
	public static final String ACTION_ADRESSEN_REZEPTUREN_PDF_TEXT = "auswahl.action_adressen_rezepturen_pdf";
	public static final int ACTION_ETIKETTEN_CODE = 3144;
	public static final String ACTION_ETIKETTEN_TEXT = "auswahl.action_etiketten";

	/**
	 * The menu bar is created in createGUIComponents and filled in setGUIComponents, so the second
	 * must run after the first.
	 */
	private JMenuBar mb;
	private JLabel lblUser;
	private JSelectedTextField txtSuche;
	private JList<ErgebnisItem> lstRezepturen;

	/** die Suche der Liste: Suchmuster und die in der Stichwortauswahl gewählten Stichworte */
	private AbfrageItem abfrage = new AbfrageItem();

	/** das zuletzt im TicketDialog gewählte Ticket (Nachricht 183) */
	TicketAuswahlItem ticket;

	/** die Menüs "Berichte" und "Export" */
	AuswahlBerichte berichte;
	/**
	 * The reports helper is asked first in getMessage's default branch; the export helper only
	 * gets a code the reports helper does not handle.
	 */
	AuswahlExport export;

	/**
	 * The order of these steps matters. The helpers must exist before createActions, which calls
	 * theirs. Actions must be registered before setGUIComponents looks them up for the menus. The
	 * menu bar must exist, from createGUIComponents, before menus are added to it.
	 */
	public Auswahl(RzPro rz, String title, Object execdata) {
		super(rz, title, execdata);
		berichte = new AuswahlBerichte(rz, this);
		export = new AuswahlExport(rz, this);
		createActions();
		createGUIComponents();
		setGUIComponents();
	}

	/**
	 * Registers the action under the decimal string of its code, the same form in which addMenu's
	 * getAction looks it up; the calls below pass 0 as key and modifier for entries without a
	 * shortcut.
	 */
	void putAction(int code, String text, int key, int modifier) {
		actionList.put(String.valueOf(code), new AuswahlAction(rz, this, code, text, key, modifier));
	}

	@Override
	public void createActions() {
		// Shortcuts: Ctrl+Q closes, Shift+F5 locks, F1 opens help and F3 searches.
		putAction(ACTION_BEENDEN_CODE, ACTION_BEENDEN_TEXT, KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK);
		putAction(ACTION_SPERREN_CODE, ACTION_SPERREN_TEXT, KeyEvent.VK_F5, KeyEvent.SHIFT_DOWN_MASK);
		putAction(ACTION_HILFE_CODE, ACTION_HILFE_TEXT, KeyEvent.VK_F1, 0);
		putAction(ACTION_SUCHEN_CODE, ACTION_SUCHEN_TEXT, KeyEvent.VK_F3, 0);
		putAction(ACTION_STICHWORTE_CODE, ACTION_STICHWORTE_TEXT, 0, 0);
		putAction(ACTION_EINHEITEN_CODE, ACTION_EINHEITEN_TEXT, 0, 0);
		putAction(ACTION_LOSNUMMERVORLAGEN_CODE, ACTION_LOSNUMMERVORLAGEN_TEXT, 0, 0);
		putAction(ACTION_ORT_CODE, ACTION_ORT_TEXT, 0, 0);
		putAction(ACTION_TANKPLAN_CODE, ACTION_TANKPLAN_TEXT, 0, 0);
		putAction(ACTION_STICHTAG_CODE, ACTION_STICHTAG_TEXT, 0, 0);
		putAction(ACTION_DOKUMENTE_CODE, ACTION_DOKUMENTE_TEXT, 0, 0);
		putAction(ACTION_DOKUMENT_NEU_CODE, ACTION_DOKUMENT_NEU_TEXT, 0, 0);
		putAction(ACTION_RECHENCHART_CODE, ACTION_RECHENCHART_TEXT, 0, 0);
		putAction(ACTION_LOSNUMMERN_CODE, ACTION_LOSNUMMERN_TEXT, 0, 0);
		putAction(ACTION_TICKETS_CODE, ACTION_TICKETS_TEXT, 0, 0);
		putAction(ACTION_DM_CODE, ACTION_DM_TEXT, 0, 0);
		putAction(ACTION_MISCHUNGCHART_CODE, ACTION_MISCHUNGCHART_TEXT, 0, 0);
		putAction(ACTION_HERSTELLUNGEN_CODE, ACTION_HERSTELLUNGEN_TEXT, 0, 0);
		putAction(ACTION_ADRESSEN_CODE, ACTION_ADRESSEN_TEXT, 0, 0);
		putAction(ACTION_ADRESSEN_PDF_CODE, ACTION_ADRESSEN_PDF_TEXT, 0, 0);
		putAction(ACTION_ADRESSEN_REZEPTUREN_CODE, ACTION_ADRESSEN_REZEPTUREN_TEXT, 0, 0);
		putAction(ACTION_ADRESSEN_REZEPTUREN_PDF_CODE, ACTION_ADRESSEN_REZEPTUREN_PDF_TEXT, 0, 0);
		putAction(ACTION_ETIKETTEN_CODE, ACTION_ETIKETTEN_TEXT, 0, 0);
		// The reports and export helpers create their actions after this window's own; their menus
		// are added to the bar in setGUIComponents.
		berichte.createActions();
		export.createActions();
	}

	@Override
	public void createGUIComponents() {
		mb = new JMenuBar();
		setJMenuBar(mb);
		JPanel oben = new JPanel(new BorderLayout());
		lblUser = new JLabel();
		oben.add(lblUser, BorderLayout.NORTH);
		txtSuche = new JSelectedTextField();
		// A text field fires its action listener on Enter, so pressing Enter in the search field
		// runs the search.
		txtSuche.addActionListener(e -> suchen());
		oben.add(txtSuche, BorderLayout.CENTER);
		getContentPane().add(oben, BorderLayout.NORTH);
		lstRezepturen = new JList<ErgebnisItem>();
		JScrollPane scroll = new JScrollPane(lstRezepturen);
		// This preferred size is what pack() later sizes the window from; the list itself starts
		// empty until openWindow searches.
		scroll.setPreferredSize(new Dimension(600, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Each code must have been registered in createActions; the menu title comes from the locale,
	 * and menus appear in the bar in call order.
	 */
	private void addMenu(String key, int... codes) {
		JMenu menu = new JMenu(rz.getLocale().getString(key));
		for (int code : codes)
			menu.add(getAction(code));
		mb.add(menu);
	}

	@Override
	public void setGUIComponents() {
		// Menu order in the bar: File, master data, recipe, production, output, then the reports
		// and export menus, then Help last.
		setTitle(rz.getVersionString() + " " + rz.getLocale().getString("auswahl.titel"));
		addMenu("menu.datei", ACTION_SUCHEN_CODE, ACTION_SPERREN_CODE, ACTION_BEENDEN_CODE);
		addMenu("auswahl.menu_stammdaten", ACTION_STICHWORTE_CODE, ACTION_EINHEITEN_CODE,
				ACTION_LOSNUMMERVORLAGEN_CODE, ACTION_ORT_CODE, ACTION_TANKPLAN_CODE);
		addMenu("auswahl.menu_rezeptur", ACTION_STICHTAG_CODE, ACTION_DOKUMENTE_CODE, ACTION_DOKUMENT_NEU_CODE,
				ACTION_RECHENCHART_CODE);
		addMenu("auswahl.menu_produktion", ACTION_LOSNUMMERN_CODE, ACTION_TICKETS_CODE, ACTION_DM_CODE,
				ACTION_MISCHUNGCHART_CODE, ACTION_HERSTELLUNGEN_CODE);
		addMenu("auswahl.menu_ausgabe", ACTION_ADRESSEN_CODE, ACTION_ADRESSEN_PDF_CODE,
				ACTION_ADRESSEN_REZEPTUREN_CODE, ACTION_ADRESSEN_REZEPTUREN_PDF_CODE, ACTION_ETIKETTEN_CODE);
		mb.add(berichte.getMenu());
		mb.add(export.getMenu());
		addMenu("menu.hilfe", ACTION_HILFE_CODE);
		rz.getFontFactory().setFrameFonts(this);
		// pack() runs after the fonts are set so the window size fits them; the window is then
		// placed by the window factory with argument 1.
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	/**
	 * liest die Rezepturen, deren Bezeichnung auf das Suchmuster passt (leer: alle) und die die
	 * gewählten Stichworte tragen
	 */
	private void suchen() {
		// Only the type and the pattern are overwritten, so keywords stored in the same query
		// object by the keyword window stay in effect for every search.
		abfrage.setTyp(1);
		abfrage.setMuster(txtSuche.getText().trim());
		lstRezepturen.setListData(rz.getDatabase().getErgebnis().dbGetErgebnisListe(abfrage)
				.toArray(new ErgebnisItem[0]));
		// The first hit is preselected so actions needing a recipe work without a click; an empty
		// result leaves nothing selected and getRezepturID then warns.
		if (lstRezepturen.getModel().getSize() > 0)
			lstRezepturen.setSelectedIndex(0);
	}

	/**
	 * @return die id der gewählten Rezeptur, oder 0 mit einem Hinweis, wenn keine gewählt ist
	 */
	int getRezepturID() {
		// getRezepturID is the gate for every recipe action: callers stop on 0, and the warning
		// has already been shown here.
		if (lstRezepturen.getSelectedValue() != null)
			return lstRezepturen.getSelectedValue().getID();
		hinweis("auswahl.hinweis_rezeptur");
		return 0;
	}

	/**
	 * @return die gewählten Rezepturen, leer, wenn keine gewählt ist
	 */
	List<ErgebnisItem> getRezepturen() {
		// The list keeps Swing's default multiple-interval selection mode, so several recipes can
		// be selected here.
		return lstRezepturen.getSelectedValuesList();
	}

	/**
	 * wählt die Rezeptur einer im LosnummerDialog gewählten Losnummer (Nachricht 148) in der Liste
	 */
	private void rezepturWaehlen(int id) {
		// The pattern is cleared so the recipe is not filtered out by old text, but the keywords
		// still apply: a recipe without them is not in the list and nothing gets selected. The
		// loop does not stop at the first match, so if the id appeared twice the later row would
		// stay selected.
		txtSuche.setText("");
		suchen();
		for (int i = 0; i < lstRezepturen.getModel().getSize(); i++)
			if (lstRezepturen.getModel().getElementAt(i).getID() == id) {
				lstRezepturen.setSelectedIndex(i);
				lstRezepturen.ensureIndexIsVisible(i);
			}
	}

	/**
	 * True only after message 183 has delivered a ticket; otherwise the user is warned and the
	 * production action is skipped.
	 */
	boolean hatTicket() {
		if (ticket == null)
			hinweis("auswahl.hinweis_ticket");
		return ticket != null;
	}

	/**
	 * Shows a warning with the window title, the localized text for key, a warning icon and one OK
	 * button.
	 */
	void hinweis(String key) {
		rz.getDialogFactory().getDialog(new de.dormerex.rzpro.items.dialog.DialogItem(2, "", 0,
				rz.getLocale().getString("auswahl.titel"), rz.getLocale().getString("auswahl.titel"),
				rz.getLocale().getString(key), "warnung.png", rz.getLocale().getString("string_ok"), "", this));
	}

	/**
	 * zeigt eine Ansicht (Grafik, Dokument) in einem eigenen Fenster
	 */
	private JFrame zeige(String titel, JComponent inhalt) {
		// The frame is shown before the caller sets the chart data; callers set the data on the
		// returned panel afterwards, and mischungChart repaints it explicitly.
		JFrame f = new JFrame(titel);
		// Platz rechts vom Kreis der Grafiken für die Legende
		inhalt.setPreferredSize(new Dimension(950, 500));
		f.getContentPane().add(inhalt);
		f.pack();
		f.setLocationRelativeTo(this);
		f.setVisible(true);
		return f;
	}

	/**
	 * Flow: selected recipe id, its document headers, the user's choice of one, and then the full
	 * document loaded by header id and sent to window 90 in a MessageItem.
	 */
	private void dokumente() {
		int id = getRezepturID();
		if (id == 0)
			return;
		DocumentHeaderListe headers = rz.getDatabase().getDocuments().getRezepturHeaders(id);
		if (headers.isEmpty()) {
			hinweis("auswahl.hinweis_dokumente");
			return;
		}
		// The first header is the preselected choice; null means the user cancelled and nothing
		// opens.
		DocumentHeaderItem header = (DocumentHeaderItem) berichte.waehle("auswahl.action_dokumente.frage",
				headers.toArray(), headers.get(0));
		if (header != null)
			rz.getFensterFactory().getFensterListe().createWindow(FENSTER_DOKUMENT, false, new MessageItem(
					DokumentenFenster.MSG_DOKUMENT, 0, rz.getDatabase().getDocuments().getDocument(header.getId()), this));
	}

	private void dokumentNeu() {
		int id = getRezepturID();
		if (id == 0)
			return;
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The chosen file path is turned into a document for the recipe; only a non-null
			// result is saved, so a file that cannot be read stores nothing.
			DocumentItem doc = rz.getDatabase().getDocuments().getNewDocument(id, fc.getSelectedFile().getPath());
			if (doc != null)
				rz.getDatabase().getDocuments().saveDocument(doc);
		}
	}

	private void rechenChart() {
		int id = getRezepturID();
		if (id == 0)
			return;
		// The title is taken from the selected value, which is not null here because getRezepturID
		// returned a non-zero id.
		RechenChartPanel panel = new RechenChartPanel(rz);
		zeige(lstRezepturen.getSelectedValue().getBezeichnung(), panel);
		// Costs use the currency whose id is the option kalkulation.currency, with 1 when the
		// option is unset.
		RechenChartListe liste = new RechenChartListe(rz, id, rz.getDatabase().getCurrency().dbGetCurrency(
				rz.getOptionFactory().getOption("kalkulation.currency", 1), false));
		// die Anteile der Zutaten in Liter
		liste.rechnen(RechenItem.RECHNEN_LITER);
		panel.setData(liste);
	}

	private void mischungChart() {
		if (!hatTicket())
			return;
		MischungChartPanel panel = new MischungChartPanel(rz,
				rz.getOptionFactory().getOption("mischung.chart.max.colors", 16));
		zeige(ticket.getMischungBezeichnung(), panel);
		// The mixture is looked up from the remembered ticket, so the chart shows the last ticket
		// chosen, not the selected recipe.
		panel.setData(rz.getDatabase().getMischungen().getMischung(ticket.getTicket().getMischung()), 0);
		panel.repaint();
	}

	private void stichtag() {
		int id = getRezepturID();
		if (id != 0)
			new StichtagDialog(rz, this, id).showDialog();
	}

	/**
	 * The same report object is either printed or written as a PDF. The PDF name is the menu text
	 * with its mnemonic marks removed, so a text such as "&Adressen" becomes "Adressen".
	 */
	private void adressen(ReportAusgabe ausgabe, boolean pdf) {
		if (pdf)
			ausgabe.pdf(rz.getLocale().getString("auswahl.action_adressen").replaceAll("&", ""), this);
		else
			ausgabe.run();
	}

	/**
	 * Etiketten für die Behälter eines Auftrags eines Lieferscheins, die beide gewählt werden
	 */
	private void etiketten() {
		// With no delivery notes the user gets a warning, and the index 0 below is never reached
		// on an empty array.
		Object[] lieferscheine = rz.getDatabase().getLieferschein().getEinfachListe("").toArray();
		if (lieferscheine.length == 0) {
			hinweis("auswahl.hinweis_lieferschein");
			return;
		}
		LieferscheinEinfachItem ls = (LieferscheinEinfachItem) JOptionPane.showInputDialog(this,
				rz.getLocale().getString("auswahl.action_etiketten.1"), rz.getLocale().getString("auswahl.titel"),
				JOptionPane.QUESTION_MESSAGE, null, lieferscheine, lieferscheine[0]);
		if (ls != null) {
			AuftragsListe auftraege = rz.getDatabase().getLieferschein().getLieferschein(ls.getId(), false).getAuftragsListe();
			// Names carry a 1-based position so that equal descriptions stay distinct and indexOf
			// maps the choice back to its row. Example: two orders both named "Sirup" become "1:
			// Sirup" and "2: Sirup"; choosing the second gives indexOf 1 and prints for
			// auftraege.getItem(1).
			String[] namen = new String[auftraege.size()];
			for (int i = 0; i < namen.length; i++)
				namen[i] = (i + 1) + ": " + auftraege.getItem(i).getBezeichnung();
			// With no orders, or when the user cancels, auftrag is null and no labels are printed.
			Object auftrag = namen.length == 0 ? null : berichte.waehle("auswahl.action_etiketten.frage", namen, namen[0]);
			if (auftrag != null)
				auftraege.getItem(Arrays.asList(namen).indexOf(auftrag)).etikettenDruck(false);
		}
	}

	@Override
	public void getMessage(MessageItem msg) {
		// Message code 9 carries a menu action in getCode(); 14 re-runs the search, 148 carries a
		// BuchungLosnummerItem and 183 a TicketAuswahlItem.
		switch (msg.getMsgCode()) {
		case 9:
			switch (msg.getCode()) {
			case ACTION_BEENDEN_CODE:
				closeWindow();
				break;
			case ACTION_SPERREN_CODE:
				rz.getFensterFactory().getFensterListe().sperren(this);
				break;
			case ACTION_HILFE_CODE:
				// Opens window 11 with the help page auswahl.html as the message data.
				rz.getFensterFactory().getFensterListe().createWindow(11, true,
						new MessageItem(7, 0, "auswahl.html", this));
				break;
			case ACTION_SUCHEN_CODE:
				suchen();
				break;
			case ACTION_STICHWORTE_CODE:
				// The query object itself is handed over, so keywords chosen in that window change
				// this window's later searches.
				rz.getFensterFactory().getFensterListe().createWindow(FENSTER_STICHWORTAUSWAHL, true,
						new MessageItem(15, 0, abfrage, this));
				break;
			case ACTION_EINHEITEN_CODE:
				// Dialogs opened from here appear 20 pixels right of and below this window's
				// corner.
				new EinheitenDialog(this, true, rz, getX() + 20, getY() + 20).setVisible(true);
				break;
			case ACTION_LOSNUMMERVORLAGEN_CODE:
				rz.getFensterFactory().getFensterListe().createWindow(FENSTER_LOSNUMMERVORLAGE, true,
						new MessageItem(122, 0, null, this));
				break;
			case ACTION_ORT_CODE:
				rz.getFensterFactory().getFensterListe().createWindow(FENSTER_ORTEINGABE, true,
						new MessageItem(150, 0, null, this));
				break;
			case ACTION_TANKPLAN_CODE:
				rz.getFensterFactory().getFensterListe().createWindow(FENSTER_TANKPLAN, true, null);
				break;
			case ACTION_STICHTAG_CODE:
				stichtag();
				break;
			case ACTION_DOKUMENTE_CODE:
				dokumente();
				break;
			case ACTION_DOKUMENT_NEU_CODE:
				dokumentNeu();
				break;
			case ACTION_RECHENCHART_CODE:
				rechenChart();
				break;
			case ACTION_LOSNUMMERN_CODE:
				// Both dialogs start with an empty pattern; the lot dialog answers with message
				// 148 and the ticket dialog with message 183, per the comments above
				// rezepturWaehlen and ticket.
				new LosnummerDialog(this, rz, getX() + 20, getY() + 20, "").setVisible(true);
				break;
			case ACTION_TICKETS_CODE:
				new TicketDialog(this, rz, getX() + 20, getY() + 20, "").setVisible(true);
				break;
			case ACTION_DM_CODE:
				if (hatTicket())
					new DMDialog(rz, ticket.getTicket(), this).showDialog();
				break;
			case ACTION_MISCHUNGCHART_CODE:
				mischungChart();
				break;
			case ACTION_HERSTELLUNGEN_CODE:
				rz.getFensterFactory().getFensterListe().createWindow(FENSTER_HERSTELLUNGEN, true, null);
				break;
			case ACTION_ADRESSEN_CODE:
			case ACTION_ADRESSEN_PDF_CODE:
				// Both address outputs use the full address list as returned for an empty filter
				// and -1; the PDF flag is true only for the PDF variant of each pair.
				adressen(new AdressenAusgabeDrucken(rz, rz.getDatabase().getAdressen().dbGetAdressListe("", -1),
						"report.adresse", this), msg.getCode() == ACTION_ADRESSEN_PDF_CODE);
				break;
			case ACTION_ADRESSEN_REZEPTUREN_CODE:
			case ACTION_ADRESSEN_REZEPTUREN_PDF_CODE:
				adressen(new AdressenRezepturenlisteDrucken(rz, rz.getDatabase().getAdressen().dbGetAdressListe("", -1),
						"report.adressen_rezepturenliste", this), msg.getCode() == ACTION_ADRESSEN_REZEPTUREN_PDF_CODE);
				break;
			case ACTION_ETIKETTEN_CODE:
				etiketten();
				break;
			default:
				// Codes not handled here belong to the reports or export menus. ausfuehren's
				// boolean result decides whether export is tried.
				if (!berichte.ausfuehren(msg.getCode()))
					export.ausfuehren(msg.getCode());
			}
			break;
		case 14:
			suchen();
			break;
		case 148:
			// Assumes the data is a BuchungLosnummerItem; other data would throw a
			// ClassCastException.
			rezepturWaehlen(((BuchungLosnummerItem) msg.getData()).getRezeptur_id());
			break;
		case 183:
			// Each new ticket replaces the previous one; there is no way back to none.
			ticket = (TicketAuswahlItem) msg.getData();
			break;
		}
	}

	@Override
	public void openWindow() {
		// The %s placeholder in the label text is replaced with the database user. The search runs
		// before the window is shown, so the list is already filled.
		lblUser.setText(rz.getLocale().getString("auswahl.label_user").replaceAll("%s", rz.getDatabase().dbGetUser()));
		suchen();
		setVisible(true);
		toFront();
	}

	/**
	 * Anfragen listet nur das Hauptprogramm (rz.isMain()); der Client hat keine Anfragenliste.
	 */
	public void getAnfragenListe() {
	}

	/**
	 * Schließen des Hauptfensters beendet die Anwendung.
	 */
	@Override
	public void closeWindow() {
		// The window is not hidden or disposed here; closing is handed to the application as a
		// system message with this window as data and sender.
		rz.sysMessage(new MessageItem(4, 0, this, this));
	}
}
