/*
 * Help window that shows a help page in a read-only editor pane, with a close button bound to
 * Escape. Message 7 loads the page named in its data through HilfeFactory, which falls back to
 * index.html. Message 9 closes the window, and any other code is ignored.
 */
package de.dormerex.rzpro.hilfefactory;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Hilfefenster (Fenster 11): Nachricht 7 nennt die Seite, die es zeigt.
 */
public class HilfeFenster extends JRzFrame {

	public static final int ACTION_SCHLIESSEN_CODE = 1100;
	public static final String ACTION_SCHLIESSEN_TEXT = "hilfe.action_schliessen";

	private JEditorPane seite;
	private JButton btSchliessen;

	public HilfeFenster(RzPro rz, String title, Object execdata) {
		super(rz, title, execdata);
		// The order is required: setGUIComponents looks up the close action and uses the
		// components, so both must exist first.
		createActions();
		createGUIComponents();
		setGUIComponents();
		// msg.getMsgCode() is called without a null check, so this window needs a non-null message
		// when it is created.
		getMessage((MessageItem) execdata);
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_SCHLIESSEN_CODE), new AuswahlAction(rz, this, ACTION_SCHLIESSEN_CODE,
				ACTION_SCHLIESSEN_TEXT, KeyEvent.VK_ESCAPE, 0));
	}

	@Override
	public void createGUIComponents() {
		seite = new JEditorPane();
		seite.setEditable(false);
		JScrollPane scroll = new JScrollPane(seite);
		scroll.setPreferredSize(new Dimension(500, 400));
		getContentPane().add(scroll, "Center");
		btSchliessen = new JButton();
		getContentPane().add(btSchliessen, "South");
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getLocale().getString("hilfe.titel"));
		btSchliessen.setAction(getAction(ACTION_SCHLIESSEN_CODE));
		// The font is set after the components exist so that the recursion reaches them, and
		// before pack so that the sizes use it.
		rz.getFontFactory().setFrameFonts(this);
		pack();
		// Mode 1 replaces the packed 500×400-based size and position with the saved bounds, if any
		// exist; otherwise it centres the window.
		rz.getFensterFactory().setLocation(this, 1);
	}

	@Override
	public void getMessage(MessageItem msg) {
		switch (msg.getMsgCode()) {
		case 7:
			try {
				// Any failure while loading is only logged.
				seite.setPage(rz.getHilfeFactory().getSeite((String) msg.getData()));
			} catch (Exception e) {
				rz.getLogFactory().logMessage(2, "HilfeFenster", e.getLocalizedMessage());
			}
			break;
		case 9:
			closeWindow();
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
		// The window is removed from the list as well, so the next request builds a new one.
		rz.getFensterFactory().getFensterListe().disposeFrame(this);
	}
}
