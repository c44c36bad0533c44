/*
 * Shows a label list on a sheet preview and prints it or exports it as a PDF. The list arrives
 * with message 136, and the constructor feeds its own message to getMessage. The list is kept only
 * in EtikettenBogenPanel, and both output actions read it back from there, so they always use the
 * list delivered last.
 */
package de.dormerex.rzpro.fenster.etikettenfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.ausgabe.EtikettenDrucken;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.etiketten.EtikettenListe;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Etiketten (Fenster 24): Nachricht 136 bringt eine EtikettenListe, die das EtikettenBogenPanel
 * auf dem Bogen zeigt; "Drucken" und "PDF" geben sie über EtikettenDrucken aus.
 */
public class EtikettenFenster extends JRzFrame {

	public static final int ACTION_DRUCKEN_CODE = 2400;
	public static final String ACTION_DRUCKEN_TEXT = "etikettenfenster.action_drucken";
	public static final int ACTION_PDF_CODE = 2401;
	public static final String ACTION_PDF_TEXT = "etikettenfenster.action_pdf";

	private EtikettenBogenPanel panel;

	public EtikettenFenster(RzPro rz, String name, Object message) {
		super(rz, name, message);
		createActions();
		createGUIComponents();
		setGUIComponents();
		getMessage((MessageItem) message);
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_DRUCKEN_CODE),
				new AuswahlAction(rz, this, ACTION_DRUCKEN_CODE, ACTION_DRUCKEN_TEXT, KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
		actionList.put(String.valueOf(ACTION_PDF_CODE), new AuswahlAction(rz, this, ACTION_PDF_CODE, ACTION_PDF_TEXT, 0, 0));
	}

	@Override
	public void createGUIComponents() {
		panel = new EtikettenBogenPanel(rz);
		panel.setPreferredSize(new Dimension(420, 594));
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel knoepfe = new JPanel(new FlowLayout());
		knoepfe.add(new JButton(getAction(ACTION_DRUCKEN_CODE)));
		knoepfe.add(new JButton(getAction(ACTION_PDF_CODE)));
		getContentPane().add(knoepfe, BorderLayout.SOUTH);
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getLocale().getString("etikettenfenster.titel"));
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	@Override
	public void getMessage(MessageItem message) {
		switch (message.getMsgCode()) {
		case 9:
			// A new EtikettenDrucken is built for each action. Every code-9 code other than
			// ACTION_PDF_CODE prints.
			EtikettenDrucken drucken = new EtikettenDrucken(rz, panel.getEtikettenListe(), "report.etiketten", this);
			if (message.getCode() == ACTION_PDF_CODE)
				drucken.pdf(rz.getLocale().getString("etikettenfenster.titel"), this);
			else
				drucken.run();
			break;
		case 136:
			// Replaces the panel's list; the repaint shows the new labels on the sheet.
			panel.setEtikettenListe((EtikettenListe) message.getData());
			panel.repaint();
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
