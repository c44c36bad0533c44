/*
 * A Swing window that shows the tank layout of one storage location. The location combo box at the
 * top decides what the TanklagerPanel in the centre scroll pane draws: choosing an entry calls
 * zeigeOrt, which hands the location to the panel. The constructor builds the components before
 * setting title, fonts and size, then handles any start message. Opening the window reloads the
 * locations while keeping the current one, and message 155 selects the location of the first tank
 * in its list and marks those tanks.
 */
package de.dormerex.rzpro.fenster.tankfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.tank.ortItem;
import de.dormerex.rzpro.items.tank.tankAuswahlItem;
import de.dormerex.rzpro.items.tank.tankItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;

/**
 * Tankplan (Fenster 83): der Lagerort, der im Auswahlfeld steht, mit seinen Tanks im
 * TanklagerPanel. Nachricht 155 bringt ein tankAuswahlItem, dessen Tanks markiert werden.
 */
public class TankplanFenster extends JRzFrame {

	private JComboBox<ortItem> cmbOrt;
	private TanklagerPanel panel;

	public TankplanFenster(RzPro rz, String name, Object message) {
		super(rz, name, message);
		createActions();
		// Must follow createGUIComponents, because zeigeOrt reads cmbOrt and panel.
		createGUIComponents();
		setGUIComponents();
		if (message != null)
			getMessage((MessageItem) message);
	}

	@Override
	public void createActions() {
	}

	@Override
	public void createGUIComponents() {
		panel = new TanklagerPanel(rz, true);
		panel.setPreferredSize(new Dimension(800, 600));
		cmbOrt = new JComboBox<ortItem>();
		rz.getDatabase().getTank().fillOrtCmb(cmbOrt);
		cmbOrt.addActionListener(e -> zeigeOrt());
		getContentPane().add(cmbOrt, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getLocale().getString("tankplan.titel"));
		zeigeOrt();
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}

	/**
	 * liest Lagerorte und Tanks neu, damit ein inzwischen gespeicherter Ort (OrtEingabeFenster)
	 * und neue Buchungen erscheinen; der gewählte Ort bleibt gewählt
	 */
	private void laden() {
		ortItem alt = (ortItem) cmbOrt.getSelectedItem();
		rz.getDatabase().getTank().fillOrtCmb(cmbOrt);
		// The match is by id, not by object, so the old choice is found again after the refill.
		if (alt != null)
			waehleOrt(alt.getId());
		panel.setPaintLager(false);
		zeigeOrt();
	}

	private void waehleOrt(int id) {
		// If no id matches, the selection stays as it was.
		for (int i = 0; i < cmbOrt.getItemCount(); i++)
			if (cmbOrt.getItemAt(i).getId() == id)
				cmbOrt.setSelectedIndex(i);
	}

	private void zeigeOrt() {
		// The selection is null only when the combo box is empty; the panel then keeps its last
		// location.
		if (cmbOrt.getSelectedItem() != null)
			panel.setOrtID((ortItem) cmbOrt.getSelectedItem());
		panel.repaint();
	}

	@Override
	public void getMessage(MessageItem message) {
		if (message.getMsgCode() == 155) {
			ArrayList<tankItem> tanks = ((tankAuswahlItem) message.getData()).getListe();
			// der Ort des ersten markierten Tanks wird gezeigt
			if (!tanks.isEmpty() && tanks.get(0) != null)
				waehleOrt(tanks.get(0).getOrt());
			panel.tanklisteChanged(tanks);
			panel.repaint();
		}
	}

	@Override
	public void openWindow() {
		// Reloading before showing means a reopened window picks up locations and bookings saved
		// meanwhile.
		laden();
		setVisible(true);
		toFront();
	}

	@Override
	public void closeWindow() {
		rz.getFensterFactory().getFensterListe().disposeFrame(this);
	}
}
