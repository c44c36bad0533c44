/*
 * Lists the lot numbers recorded for one lot number template and deletes chosen entries. Message
 * 202 sets the template and the title and loads the list, and the constructor passes its own
 * message in. history holds the items, and lstHistory shows one formatted line for each at the
 * same index. That shared index is how a deletion maps the selected line back to its id. After
 * every deletion, the list is reloaded.
 */
package de.dormerex.rzpro.fenster.losnummervorlagefenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBLosnummerVorlage;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerListeItem;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerVorlageItem;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Verlauf einer Losnummer-Vorlage (Fenster 98, Nachricht 202 mit der Vorlage): die zuletzt
 * vergebenen Losnummern; "Löschen" entfernt die gewählte.
 */
public class LosnummerListeFenster extends JRzFrame {

	public static final int ACTION_DELETE_CODE = 9801;
	public static final String ACTION_DELETE_TEXT = "losnummerliste.action_delete";
	public static final int ACTION_ABBRECHEN_CODE = 9802;
	public static final String ACTION_ABBRECHEN_TEXT = "losnummerliste.action_abbrechen";

	private LosnummerVorlageItem vorlage;
	/**
	 * This list and the lines in lstHistory must stay parallel by index. updateListe rebuilds both
	 * together.
	 */
	private Vector<LosnummerListeItem> history = new Vector<LosnummerListeItem>();
	private JList<String> lstHistory;
	/**
	 * Day and month always have two digits, while the hour has no leading zero.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm");

	public LosnummerListeFenster(RzPro rz, String name, Object source) {
		super(rz, name, source);
		createActions();
		createGUIComponents();
		setGUIComponents();
		getMessage((MessageItem) source);
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_DELETE_CODE),
				new AuswahlAction(rz, this, ACTION_DELETE_CODE, ACTION_DELETE_TEXT, KeyEvent.VK_DELETE, 0));
		actionList.put(String.valueOf(ACTION_ABBRECHEN_CODE),
				new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE, ACTION_ABBRECHEN_TEXT, KeyEvent.VK_ESCAPE, 0));
	}

	@Override
	public void createGUIComponents() {
		lstHistory = new JList<String>();
		JScrollPane scroll = new JScrollPane(lstHistory);
		scroll.setPreferredSize(new Dimension(400, 300));
		getContentPane().add(scroll, BorderLayout.CENTER);
		JPanel knoepfe = new JPanel(new FlowLayout());
		knoepfe.add(new JButton(getAction(ACTION_DELETE_CODE)));
		knoepfe.add(new JButton(getAction(ACTION_ABBRECHEN_CODE)));
		getContentPane().add(knoepfe, BorderLayout.SOUTH);
	}

	@Override
	public void setGUIComponents() {
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	@Override
	public void getMessage(MessageItem item) {
		switch (item.getMsgCode()) {
		case 9:
			switch (item.getCode()) {
			case ACTION_DELETE_CODE:
				// An index of -1 means no line is selected, and then nothing is deleted.
				if (lstHistory.getSelectedIndex() != -1) {
					rz.getDatabase().getLosnummerVorlage().deleteLosnummer(history.get(lstHistory.getSelectedIndex()).getId());
					updateListe();
				}
				break;
			case ACTION_ABBRECHEN_CODE:
				closeWindow();
				break;
			}
			break;
		case 202:
			vorlage = (LosnummerVorlageItem) item.getData();
			// Every "%s" in the localized title is replaced by the template's name.
			setTitle(rz.getLocale().getString("losnummerliste.titel").replaceAll("%s", vorlage.getBezeichnung()));
			updateListe();
			break;
		}
	}

	private void updateListe() {
		history.clear();
		// The template, the current time and DEFAULT_HISTORY limit which entries are read. The
		// same Vector is cleared and refilled rather than replaced.
		history.addAll(rz.getDatabase().getLosnummerVorlage().getLosnummerHistory(vorlage, Calendar.getInstance(),
				DBLosnummerVorlage.DEFAULT_HISTORY));
		Vector<String> zeilen = new Vector<String>();
		for (LosnummerListeItem li : history)
			zeilen.add(li.getValue() + "   " + df.format(li.getDatum()) + "   " + li.getUser());
		lstHistory.setListData(zeilen);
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
