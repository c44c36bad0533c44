package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Hauptfenster (Fenster 31) nach der Anmeldung: sein Menü öffnet die Fenster, Dialoge und
 * Ausgaben der Anwendung.
 */
public class Auswahl extends JRzFrame {

	public static final int ACTION_BEENDEN_CODE = 3100;
	public static final String ACTION_BEENDEN_TEXT = "auswahl.action_beenden";
	public static final int ACTION_SPERREN_CODE = 3101;
	public static final String ACTION_SPERREN_TEXT = "auswahl.action_sperren";
	public static final int ACTION_HILFE_CODE = 3102;
	public static final String ACTION_HILFE_TEXT = "action_hilfe";

	private JMenuBar mb;
	private JMenu mnuDatei;
	private JMenu mnuHilfe;
	private JLabel lblUser;

	public Auswahl(RzPro rz, String title, Object execdata) {
		super(rz, title, execdata);
		createActions();
		createGUIComponents();
		setGUIComponents();
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_BEENDEN_CODE),
				new AuswahlAction(rz, this, ACTION_BEENDEN_CODE, ACTION_BEENDEN_TEXT, KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));
		actionList.put(String.valueOf(ACTION_SPERREN_CODE),
				new AuswahlAction(rz, this, ACTION_SPERREN_CODE, ACTION_SPERREN_TEXT, KeyEvent.VK_F5, KeyEvent.SHIFT_DOWN_MASK));
		actionList.put(String.valueOf(ACTION_HILFE_CODE),
				new AuswahlAction(rz, this, ACTION_HILFE_CODE, ACTION_HILFE_TEXT, KeyEvent.VK_F1, 0));
	}

	@Override
	public void createGUIComponents() {
		mb = new JMenuBar();
		mnuDatei = new JMenu();
		mb.add(mnuDatei);
		mnuHilfe = new JMenu();
		mb.add(mnuHilfe);
		setJMenuBar(mb);
		lblUser = new JLabel();
		lblUser.setPreferredSize(new Dimension(600, 30));
		getContentPane().add(lblUser, "North");
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getVersionString() + " " + rz.getLocale().getString("auswahl.titel"));
		mnuDatei.setText(rz.getLocale().getString("menu.datei"));
		mnuDatei.add(getAction(ACTION_SPERREN_CODE));
		mnuDatei.add(getAction(ACTION_BEENDEN_CODE));
		mnuHilfe.setText(rz.getLocale().getString("menu.hilfe"));
		mnuHilfe.add(getAction(ACTION_HILFE_CODE));
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	@Override
	public void getMessage(MessageItem msg) {
		if (msg.getMsgCode() == 9) {
			switch (msg.getCode()) {
			case ACTION_BEENDEN_CODE:
				closeWindow();
				break;
			case ACTION_SPERREN_CODE:
				rz.getFensterFactory().getFensterListe().sperren(this);
				break;
			case ACTION_HILFE_CODE:
				rz.getFensterFactory().getFensterListe().createWindow(11, true,
						new MessageItem(7, 0, "auswahl.html", this));
				break;
			}
		}
	}

	@Override
	public void openWindow() {
		lblUser.setText(rz.getLocale().getString("auswahl.label_user").replaceAll("%s", rz.getDatabase().dbGetUser()));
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
		rz.sysMessage(new MessageItem(4, 0, this, this));
	}
}
