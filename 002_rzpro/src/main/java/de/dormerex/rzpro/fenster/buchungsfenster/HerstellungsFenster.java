package de.dormerex.rzpro.fenster.buchungsfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.buchung.HerstellungsItem;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Window of the productions. Of it this program uses only the completion of a production: the
 * ErledigenDialog, opened from this window, reports OK through erledigenActionOK.
 */
public class HerstellungsFenster extends JRzFrame {

	JLabel lblStatus;

	public HerstellungsFenster(RzPro rz, String name, Object message) {
		super(rz, name, message);
		createActions();
		createGUIComponents();
		setGUIComponents();
	}

	/**
	 * Marks the production as done (or, if it already was, as not done) together with its
	 * bookings.
	 */
	public void erledigenActionOK(HerstellungsItem hi) {
		if (hi != null && rz.getDatabase().getBuchungen().erledigenTransaction(hi)) {
			lblStatus.setText(hi.getLosnummer() + ": " + hi.getBezeichnung());
		}
	}

	@Override
	public void closeWindow() {
		setVisible(false);
		dispose();
	}

	@Override
	public void createActions() {
	}

	@Override
	public void createGUIComponents() {
		lblStatus = new JLabel(" ");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(lblStatus, BorderLayout.CENTER);
	}

	@Override
	public void getMessage(MessageItem message) {
	}

	@Override
	public void openWindow() {
		setVisible(true);
	}

	@Override
	public void setGUIComponents() {
		rz.getFontFactory().setFrameFonts(this);
		pack();
	}
}
