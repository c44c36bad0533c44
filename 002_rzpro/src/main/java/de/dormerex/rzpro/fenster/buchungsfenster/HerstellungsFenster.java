/*
 * Lists productions read from the database and lets the user settle the selected one through
 * ErledigenDialog. The constructor builds the actions before the components, because the button
 * fetches its action by code. updateListe reloads the list on every openWindow and right after
 * each dialog. The dialog receives this window and reports back through erledigenActionOK, which
 * puts the lot number and name into the status line.
 */
package de.dormerex.rzpro.fenster.buchungsfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.dialoge.ErledigenDialog;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.buchung.HerstellungsItem;
import de.dormerex.rzpro.items.buchung.SaldenItem;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Herstellungen (Fenster 40): die offenen Herstellungen. "Erledigen" öffnet für die gewählte den
 * ErledigenDialog, der über erledigenActionOK meldet, dass sie erledigt wird.
 */
public class HerstellungsFenster extends JRzFrame {

	public static final int ACTION_ERLEDIGEN_CODE = 4000;
	public static final String ACTION_ERLEDIGEN_TEXT = "herstellungen.action_erledigen";

	JLabel lblStatus;
	JList<HerstellungsItem> lstHerstellungen;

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
		// The status line changes only when hi is not null and the transaction returns true. On
		// false, the old text stays.
		if (hi != null && rz.getDatabase().getBuchungen().erledigenTransaction(hi)) {
			lblStatus.setText(hi.getLosnummer() + ": " + hi.getBezeichnung());
		}
	}

	private void updateListe() {
		// Passes 2, null and empty filters, and three SaldenItem objects of zeros. The resulting
		// list is turned into an array for setListData.
		lstHerstellungen.setListData((HerstellungsItem[]) rz.getDatabase().getBuchungen().getHerstellungen(2, null, null, "", "", "", "",
				null, new SaldenItem(0, 0, 0, 0), new SaldenItem(0, 0, 0, 0), new SaldenItem(0, 0, 0, 0))
				.toArray(new HerstellungsItem[0]));
	}

	@Override
	public void closeWindow() {
		rz.getFensterFactory().getFensterListe().disposeFrame(this);
	}

	@Override
	public void createActions() {
		actionList.put(String.valueOf(ACTION_ERLEDIGEN_CODE),
				new AuswahlAction(rz, this, ACTION_ERLEDIGEN_CODE, ACTION_ERLEDIGEN_TEXT, KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void createGUIComponents() {
		// A single space keeps the label's height when pack runs, before any status has been
		// written.
		lblStatus = new JLabel(" ");
		lstHerstellungen = new JList<HerstellungsItem>();
		JScrollPane scroll = new JScrollPane(lstHerstellungen);
		scroll.setPreferredSize(new Dimension(500, 300));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(new JButton(getAction(ACTION_ERLEDIGEN_CODE)), BorderLayout.NORTH);
		getContentPane().add(lblStatus, BorderLayout.SOUTH);
	}

	@Override
	public void getMessage(MessageItem message) {
		// Message code 9 carries the actions. Without a selected production, nothing happens.
		if (message.getMsgCode() == 9 && message.getCode() == ACTION_ERLEDIGEN_CODE
				&& lstHerstellungen.getSelectedValue() != null) {
			new ErledigenDialog(rz, lstHerstellungen.getSelectedValue(), this).showDialog();
			// Runs as soon as showDialog returns, so the list shows the state after the dialog.
			updateListe();
		}
	}

	@Override
	public void openWindow() {
		updateListe();
		setVisible(true);
		toFront();
	}

	@Override
	public void setGUIComponents() {
		setTitle(rz.getLocale().getString("herstellungen.titel"));
		rz.getFontFactory().setFrameFonts(this);
		pack();
		rz.getFensterFactory().setLocation(this, 1);
	}
}
