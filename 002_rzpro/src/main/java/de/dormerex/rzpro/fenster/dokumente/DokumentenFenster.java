/*
 * Shows a stored document in a scrollable DokumentenPanel and offers paging, zoom, rotation,
 * deletion and closing through the menu and keys. All document state arrives with a MSG_DOKUMENT
 * message. The constructor passes its own message to getMessage, which sets di and zoom and loads
 * the panel. Action messages (code 9) then change the panel's page or scale, and zeige refreshes
 * the title. Every accepted zoom is written back to the database, and a rotated image is saved.
 */
package de.dormerex.rzpro.fenster.dokumente;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBDocuments;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.dialoge.DialogControl;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.documents.DocumentItem;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

/**
 * Dokument (Fenster 90): Nachricht 90 bringt ein gespeichertes Dokument, das DokumentenPanel mit
 * seinem gespeicherten Zoom zeigt. Das Menü blättert die Seiten eines PDF, ändert den Zoom (und
 * speichert ihn), dreht ein Bild (und speichert es) und löscht das Dokument.
 */
public class DokumentenFenster extends JRzFrame {

	public static final int MSG_DOKUMENT = 90;

	/**
	 * The codes 9000 to 9004 must stay contiguous and in this order, because the view menu is
	 * filled by looping from SEITE_VOR to DREHEN. LOESCHEN and SCHLIESSEN lie outside that range
	 * and go to the file menu.
	 */
	public static final int ACTION_SEITE_VOR_CODE = 9000;
	public static final String ACTION_SEITE_VOR_TEXT = "dokument.action_seite_vor";
	public static final int ACTION_SEITE_ZURUECK_CODE = 9001;
	public static final String ACTION_SEITE_ZURUECK_TEXT = "dokument.action_seite_zurueck";
	public static final int ACTION_GROESSER_CODE = 9002;
	public static final String ACTION_GROESSER_TEXT = "dokument.action_groesser";
	public static final int ACTION_KLEINER_CODE = 9003;
	public static final String ACTION_KLEINER_TEXT = "dokument.action_kleiner";
	public static final int ACTION_DREHEN_CODE = 9004;
	public static final String ACTION_DREHEN_TEXT = "dokument.action_drehen";
	public static final int ACTION_LOESCHEN_CODE = 9005;
	public static final String ACTION_LOESCHEN_TEXT = "dokument.action_loeschen";
	public static final int ACTION_SCHLIESSEN_CODE = 9006;
	public static final String ACTION_SCHLIESSEN_TEXT = "dokument.action_schliessen";

	/** Schritt des Zooms in Prozent */
	private static final int ZOOM_SCHRITT = 10;

	private DokumentenPanel panel;
	private DocumentItem di;
	private int zoom;

	public DokumentenFenster(RzPro rz, String name, Object message) {
		super(rz, name, message);
		createActions();
		createGUIComponents();
		setGUIComponents();
		// The message is cast to MessageItem. Only a MSG_DOKUMENT message sets di, and zeige,
		// zoomen and loeschen all read di.
		getMessage((MessageItem) message);
	}

	private void putAction(int code, String text, int key, int modifier) {
		actionList.put(String.valueOf(code), new AuswahlAction(rz, this, code, text, key, modifier));
	}

	@Override
	public void createActions() {
		putAction(ACTION_SEITE_VOR_CODE, ACTION_SEITE_VOR_TEXT, KeyEvent.VK_PAGE_DOWN, 0);
		putAction(ACTION_SEITE_ZURUECK_CODE, ACTION_SEITE_ZURUECK_TEXT, KeyEvent.VK_PAGE_UP, 0);
		putAction(ACTION_GROESSER_CODE, ACTION_GROESSER_TEXT, KeyEvent.VK_PLUS, KeyEvent.CTRL_DOWN_MASK);
		putAction(ACTION_KLEINER_CODE, ACTION_KLEINER_TEXT, KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK);
		putAction(ACTION_DREHEN_CODE, ACTION_DREHEN_TEXT, KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK);
		putAction(ACTION_LOESCHEN_CODE, ACTION_LOESCHEN_TEXT, KeyEvent.VK_DELETE, 0);
		putAction(ACTION_SCHLIESSEN_CODE, ACTION_SCHLIESSEN_TEXT, KeyEvent.VK_ESCAPE, 0);
	}

	@Override
	public void createGUIComponents() {
		panel = new DokumentenPanel(rz);
		JScrollPane scroll = new JScrollPane(panel);
		// die Seite ist meist größer als das Fenster
		scroll.setPreferredSize(new Dimension(650, 700));
		getContentPane().add(scroll, BorderLayout.CENTER);
		JMenuBar mb = new JMenuBar();
		JMenu mnuDatei = new JMenu(rz.getLocale().getString("menu.datei"));
		mnuDatei.add(getAction(ACTION_LOESCHEN_CODE));
		mnuDatei.add(getAction(ACTION_SCHLIESSEN_CODE));
		mb.add(mnuDatei);
		JMenu mnuAnsicht = new JMenu(rz.getLocale().getString("dokument.menu_ansicht"));
		for (int code = ACTION_SEITE_VOR_CODE; code <= ACTION_DREHEN_CODE; code++)
			mnuAnsicht.add(getAction(code));
		mb.add(mnuAnsicht);
		setJMenuBar(mb);
	}

	@Override
	public void setGUIComponents() {
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	/**
	 * Titel: der Name des Dokuments, bei einem PDF mit der gezeigten Seite
	 */
	private void zeige() {
		// The page index is zero-based, so the first page of a five-page PDF goes to the localized
		// format as 1 with a page count of 5.
		setTitle(di.getTyp() == DBDocuments.TYP_PDF ? String.format(rz.getLocale().getString("dokument.titel_seite"),
				di.getName(), panel.page + 1, di.getPages()) : di.getName());
		panel.repaint();
	}

	private void zoomen(int neu) {
		// Values below ZOOM_SCHRITT are ignored. For example, at zoom 10, "kleiner" asks for 0, so
		// zoom stays 10 and nothing is stored. There is no upper limit here.
		if (neu >= ZOOM_SCHRITT) {
			zoom = neu;
			panel.setScale(zoom);
			rz.getDatabase().getDocuments().udpateZoom(di.getId(), zoom);
		}
	}

	private void loeschen() {
		// The action label, with every "&" removed, becomes the question's caption. Every "%s" in
		// the question text is replaced by the document name.
		DialogItem frage = new DialogItem(DialogControl.FRAGE_DIALOG, "", 0.0, rz.getLocale().getString("dokument.action_loeschen").replaceAll("&", ""),
				di.getName(), rz.getLocale().getString("dokument.frage_loeschen").replaceAll("%s", di.getName()), "frage.png",
				rz.getLocale().getString("string_ja"), rz.getLocale().getString("string_nein"), this);
		rz.getDialogFactory().getDialog(frage);
		// Only DIALOG_OK deletes the record and closes the window. Any other reply leaves
		// everything as it was.
		if (frage.getReplyCode() == DialogControl.DIALOG_OK) {
			rz.getDatabase().getDocuments().deleteDocument(di.getId());
			closeWindow();
		}
	}

	@Override
	public void getMessage(MessageItem message) {
		switch (message.getMsgCode()) {
		case 9:
			switch (message.getCode()) {
			case ACTION_SEITE_VOR_CODE:
				// This window does no range check; setPage receives the raw neighbouring page
				// number.
				panel.setPage(panel.page + 1);
				break;
			case ACTION_SEITE_ZURUECK_CODE:
				panel.setPage(panel.page - 1);
				break;
			case ACTION_GROESSER_CODE:
				zoomen(zoom + ZOOM_SCHRITT);
				break;
			case ACTION_KLEINER_CODE:
				zoomen(zoom - ZOOM_SCHRITT);
				break;
			case ACTION_DREHEN_CODE:
				// The image is saved before setScale reloads it.
				rz.getDatabase().getDocuments().saveDocument(panel.rotate(90.0));
				// liest das gedrehte Bild neu, damit die Größe des Panels passt
				panel.setScale(zoom);
				break;
			case ACTION_LOESCHEN_CODE:
				loeschen();
				// Returns without zeige, because loeschen may already have disposed the window.
				return;
			case ACTION_SCHLIESSEN_CODE:
				closeWindow();
				return;
			}
			// Every remaining code-9 case, including codes not listed above, ends by refreshing
			// the title and repainting.
			zeige();
			break;
		case MSG_DOKUMENT:
			di = (DocumentItem) message.getData();
			zoom = di.getZoom();
			// A newly delivered document always starts on page 0 with its stored zoom.
			panel.setDocument(di, zoom, 0);
			// Rotation is enabled only for JPG and PNG; for every other type, including PDF, it is
			// disabled.
			getAction(ACTION_DREHEN_CODE).setEnabled(di.getTyp() == DBDocuments.TYP_JPG || di.getTyp() == DBDocuments.TYP_PNG);
			zeige();
			break;
		}
	}

	@Override
	public void openWindow() {
		setVisible(true);
		toFront();
	}

	@Override
	public void closeWindow() {
		rz.getFensterFactory().getFensterListe().disposeFrame(this);
	}
}
