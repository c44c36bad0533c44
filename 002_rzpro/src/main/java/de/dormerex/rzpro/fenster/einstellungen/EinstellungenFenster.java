/*
 * Edits three connection options in a two-column form and stores them through the option factory.
 * openWindow refills every field from the current options each time the window is shown. OK writes
 * the trimmed texts back and saves them, and every code-9 message then closes the window.
 */
package de.dormerex.rzpro.fenster.einstellungen;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Einstellungen (Fenster 2): die Verbindungsoptionen database.url, database.driver und
 * database.parameter, die die nächste Anmeldung verwendet.
 */
public class EinstellungenFenster extends JRzFrame {

	public static final int ACTION_OK_CODE = 1200;
	public static final String ACTION_OK_TEXT = "einstellungen.action_ok";
	public static final int ACTION_ABBRECHEN_CODE = 1201;
	public static final String ACTION_ABBRECHEN_TEXT = "einstellungen.action_abbrechen";

	/**
	 * This order sets the row order, the label key ("einstellungen.label_" plus the name) and the
	 * index into felder. A new entry here gets its row automatically.
	 */
	private static final String[] OPTIONEN = { "database.url", "database.driver", "database.parameter" };

	private JPanel mainPanel;
	private JSelectedTextField[] felder = new JSelectedTextField[OPTIONEN.length];
	private JButton btOK;
	private JButton btCancel;

	public EinstellungenFenster(RzPro rz, String title, Object execdata) {
		super(rz, title, execdata);
		createActions();
		createGUIComponents();
		setGUIComponents();
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_OK_CODE),
				new AuswahlAction(rz, this, ACTION_OK_CODE, ACTION_OK_TEXT, KeyEvent.VK_ENTER, 0));
		actionList.put(String.valueOf(ACTION_ABBRECHEN_CODE),
				new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE, ACTION_ABBRECHEN_TEXT, KeyEvent.VK_ESCAPE, 0));
	}

	@Override
	public void createGUIComponents() {
		// Zero rows with two columns lets each label and field pair fill one row, and the two
		// buttons share the last row.
		mainPanel = new JPanel(new GridLayout(0, 2, 2, 2));
		for (int i = 0; i < OPTIONEN.length; i++) {
			mainPanel.add(new JLabel(rz.getLocale().getString("einstellungen.label_" + OPTIONEN[i])));
			felder[i] = new JSelectedTextField();
			felder[i].setColumns(30);
			mainPanel.add(felder[i]);
		}
		// The buttons start empty. setGUIComponents attaches their actions, so it has to run after
		// this method.
		btOK = new JButton();
		btCancel = new JButton();
		mainPanel.add(btOK);
		mainPanel.add(btCancel);
		getContentPane().add(mainPanel);
		JMenu mnuDatei = new JMenu(rz.getLocale().getString("menu.datei"));
		mnuDatei.add(getAction(ACTION_OK_CODE));
		mnuDatei.add(getAction(ACTION_ABBRECHEN_CODE));
		setJMenuBar(new JMenuBar());
		getJMenuBar().add(mnuDatei);
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getLocale().getString("einstellungen.titel"));
		btOK.setAction(getAction(ACTION_OK_CODE));
		btCancel.setAction(getAction(ACTION_ABBRECHEN_CODE));
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 2);
	}

	@Override
	public void getMessage(MessageItem msg) {
		if (msg.getMsgCode() == 9) {
			if (msg.getCode() == ACTION_OK_CODE) {
				for (int i = 0; i < OPTIONEN.length; i++)
					rz.getOptionFactory().setOption(OPTIONEN[i], felder[i].getText().trim());
				rz.getOptionFactory().saveOptions();
			}
			// Runs for OK, for Abbrechen and for any other code-9 message alike.
			closeWindow();
		}
	}

	@Override
	public void openWindow() {
		for (int i = 0; i < OPTIONEN.length; i++)
			felder[i].setText(rz.getOptionFactory().getOption(OPTIONEN[i]));
		setVisible(true);
		toFront();
	}

	@Override
	public void closeWindow() {
		rz.getFensterFactory().getFensterListe().disposeFrame(this);
	}
}
