/*
 * Tests the Produktion menu of the main window against seeded rows. Each test empties the seven
 * tables it touches and inserts rows with the fixture's sql helper, whose returned ids link
 * tickets, bookings and measurements. The dialogs are then worked as a user would. Search dialogs
 * get text set in their field plus a released key, then warten polls until the list fills. Modal
 * dialogs are opened with invokeLater and located by fenster. The last test checks the ticket
 * search rule on the database layer alone, without a dialog.
 */
package de.dormerex.rzpro;

import static de.dormerex.rzpro.ClientFixture.sql;
import static de.dormerex.rzpro.ClientFixture.texte;
import static de.dormerex.rzpro.ClientFixture.wert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.LosnummerDialog;
import de.dormerex.rzpro.fenster.TicketDialog;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.buchungsfenster.HerstellungsFenster;
import de.dormerex.rzpro.fenster.dialoge.DMDialog;
import de.dormerex.rzpro.fenster.dialoge.ErledigenDialog;
import de.dormerex.rzpro.items.buchung.SaldenItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Menu Produktion of the main window: lot number search (LosnummerDialog), ticket
 * search (TicketDialog), density measurements of the chosen ticket (DMDialog) and completing a
 * production (window 40 with the ErledigenDialog).
 */
class ProduktionTest {

	RzClient rz;
	Connection con;
	/**
	 * The main window, set by start and used by every test.
	 */
	JRzFrame auswahl;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	private void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		con = ClientFixture.connection();
		// Emptying all seven tables keeps ids, counts and list contents predictable.
		for (String t : List.of("buchungen", "herstellungen", "rezeptliste", "mischungen", "tickets", "dm", "proben"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		// the search popups hide when they lose the focus: the main window takes it first
		warten(() -> auswahl.isFocused());
	}

	/**
	 * The condition runs on the EDT because it reads Swing state; 100 tries at 50 ms give about 5
	 * seconds before failing.
	 */
	private void warten(Callable<Boolean> bedingung) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (ClientFixture.onEdt(bedingung))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("waited in vain");
	}

	/**
	 * waits for the dialog of this type to show, and a search popup also for the focus, which
	 * reads its list anew
	 */
	private <T extends Window> T fenster(Class<T> typ) throws Exception {
		// Up to 200 rounds at 50 ms, about 10 seconds. A modal dialog counts as soon as it shows;
		// any other window, such as a search popup, only once it is focused.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (typ.isInstance(w) && w.isShowing() && (w instanceof Dialog && ((Dialog) w).isModal() || w.isFocused()))
					return typ.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + typ.getSimpleName());
	}

	/** a key released in the component, as the dialogs listen for it */
	private void taste(Component c, int code, char zeichen) throws Exception {
		ClientFixture.onEdt(() -> {
			// The event is dispatched on the EDT with no modifiers, reaching the component's key
			// listeners as a release.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, zeichen));
			return null;
		});
	}

	/** types the text into the search field: its last key restarts the search timer */
	private void tippen(JTextField feld, String text) throws Exception {
		ClientFixture.onEdt(() -> {
			// setText fires no key events, so the key release is sent separately afterwards.
			feld.setText(text);
			return null;
		});
		// The text must not be empty: its last character, e.g. '4' for "L-04", is released as the
		// key.
		taste(feld, KeyEvent.getExtendedKeyCodeForChar(text.charAt(text.length() - 1)), text.charAt(text.length() - 1));
	}

	private JButton knopf(Container c, String text) {
		// The first button whose text matches exactly; get throws when there is none.
		return ClientFixture.find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private void klick(JButton b) throws Exception {
		ClientFixture.onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/**
	 * Label texts, one per line, for contains checks and as the message on failure.
	 */
	private String labels(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : ClientFixture.find(c, JLabel.class))
			sb.append(l.getText()).append('\n');
		return sb.toString();
	}

	/** opens the modal DMDialog from the main window on the chosen ticket */
	private DMDialog dmDialog() throws Exception {
		// invokeLater, because DMDialog is modal; fenster returns it once it is showing.
		SwingUtilities.invokeLater(() -> auswahl.getAction(Auswahl.ACTION_DM_CODE).actionPerformed(null));
		return fenster(DMDialog.class);
	}

	private void waehleTicket(String suche) throws Exception {
		ClientFixture.onEdt(() -> {
			// The first ticket the database search returns for suche is passed to the main window
			// in a MessageItem with code 183, choosing it without the TicketDialog.
			auswahl.getMessage(new MessageItem(183, 0, rz.getDatabase().getMischungen().getTicketListe(suche).get(0), null));
			return null;
		});
	}

	private void selectRow(JTable t, int row) throws Exception {
		ClientFixture.onEdt(() -> {
			t.setRowSelectionInterval(row, row);
			return null;
		});
	}

	@Test
	void lotNumberSearchSelectsTheRecipeOfTheChosenLot() throws Exception {
		start();
		// Apfelbrand is stored first and is expected to be the one selected after the search.
		sql("INSERT INTO rezeptliste (typ, name) VALUES (1, 'Apfelbrand')");
		int wein = sql("INSERT INTO rezeptliste (typ, name) VALUES (1, 'Wein')");
		sql("INSERT INTO buchungen (typ, code, rezeptur_id, bezeichnung, losnummer, liter, datum) "
				+ "VALUES (1, 1, ?, 'Wein', 'L-042', 120, '2025-03-03 10:00:00')", wein);
		// no hits: an outgoing booking, and a lot number with the text not at its start
		sql("INSERT INTO buchungen (typ, code, rezeptur_id, bezeichnung, losnummer, liter) VALUES (2, 1, ?, 'Wein', 'L-043', 20)", wein);
		// The typ 2 booking L-043 and XL-044, which does not start with the text, must both stay
		// out of the hits.
		sql("INSERT INTO buchungen (typ, code, rezeptur_id, bezeichnung, losnummer, liter) VALUES (1, 1, ?, 'Wein', 'XL-044', 5)", wein);
		ClientFixture.action(auswahl, Auswahl.ACTION_SUCHEN_CODE);
		JList<?> rezepturen = ClientFixture.find(auswahl, JList.class).get(0);
		assertEquals("Apfelbrand", ((ErgebnisItem) rezepturen.getSelectedValue()).getBezeichnung());

		ClientFixture.action(auswahl, Auswahl.ACTION_LOSNUMMERN_CODE);
		LosnummerDialog dialog = fenster(LosnummerDialog.class);
		JTextField feld = ClientFixture.find(dialog, JTextField.class).get(0);
		JList<?> liste = ClientFixture.find(dialog, JList.class).get(0);
		tippen(feld, "L-04");
		warten(() -> liste.getModel().getSize() > 0);
		// The hit shows 120 litres as 120,0 and the date as dd.MM.yyyy.
		assertEquals(List.of("L-042: Wein (120,0 Liter, 03.03.2025)"), texte(liste));

		// Enter in the field takes the hit: the dialog hides and the recipe list selects Wein.
		taste(feld, KeyEvent.VK_ENTER, '\n');
		assertFalse(dialog.isVisible());
		assertEquals("Wein", ((ErgebnisItem) rezepturen.getSelectedValue()).getBezeichnung());
	}

	@Test
	void chosenTicketIsTheOneTheDensityDialogOpensOn() throws Exception {
		start();
		int m = sql("INSERT INTO mischungen (bezeichnung, active) VALUES ('Verschnitt', 1)");
		int t = sql("INSERT INTO tickets (mischung, typ, nummer, bezeichnung, losnummer_original) VALUES (?, 1, '17', 'Wein', 'L-042')", m);
		sql("INSERT INTO tickets (mischung, typ, nummer, bezeichnung) VALUES (?, 1, '27', 'Apfel')", m);
		// A measurement's losnummer links it to a ticket as "T" + ticket id + ":M" + mixture id,
		// e.g. ticket 5 of mixture 3 gives "T5:M3".
		sql("INSERT INTO dm (proben_id, staerke, datum_zeit, connected, losnummer) VALUES ('P-1', '40,1', NOW(), 1, ?)",
				"T" + t + ":M" + m);

		ClientFixture.action(auswahl, Auswahl.ACTION_TICKETS_CODE);
		TicketDialog dialog = fenster(TicketDialog.class);
		JTextField feld = ClientFixture.find(dialog, JTextField.class).get(0);
		JList<?> liste = ClientFixture.find(dialog, JList.class).get(0);
		// "17" matches ticket 17 only; "27" does not start with it.
		tippen(feld, "17");
		warten(() -> liste.getModel().getSize() > 0);
		assertEquals(List.of("17: Wein (L-042) - M" + m + " Verschnitt"), texte(liste));
		taste(feld, KeyEvent.VK_ENTER, '\n');
		assertFalse(dialog.isVisible());

		// the density dialog works on the chosen ticket: it shows the measurement linked to it
		DMDialog dm = dmDialog();
		assertTrue(labels(dm).contains("Nr:P-1 (40,1)"), labels(dm));
		// Abbrechen closes the dialog without changes.
		klick(knopf(dm, "Abbrechen"));
	}

	@Test
	void densityMeasurementConnectedToTheTicketAndDisconnected() throws Exception {
		start();
		int m = sql("INSERT INTO mischungen (bezeichnung, active) VALUES ('Verschnitt', 1)");
		int t = sql("INSERT INTO tickets (mischung, typ, nummer, bezeichnung) VALUES (?, 1, '17', 'Wein')", m);
		// Three unlinked measurements. The test expects two rows, P-1 in the second, so the
		// 30-day-old P-0 is left out and the newer P-2 comes first.
		sql("INSERT INTO dm (proben_id, staerke, datum_zeit) VALUES ('P-1', '40,1', NOW() - INTERVAL 1 HOUR)");
		sql("INSERT INTO dm (proben_id, staerke, datum_zeit) VALUES ('P-2', '38,0', NOW())");
		sql("INSERT INTO dm (proben_id, staerke, datum_zeit) VALUES ('P-0', '12,0', NOW() - INTERVAL 30 DAY)");
		waehleTicket("17");

		DMDialog dialog = dmDialog();
		JTable tabelle = ClientFixture.find(dialog, JTable.class).get(0);
		assertEquals(2, tabelle.getRowCount());
		assertEquals("P-1", tabelle.getValueAt(1, 1));
		selectRow(tabelle, 1);
		// OK with P-1 selected links it: connected becomes 1 and its losnummer the ticket key,
		// while P-2 stays at 0.
		klick(knopf(dialog, "OK"));
		assertFalse(dialog.isVisible());
		assertEquals("1", wert("SELECT connected FROM dm WHERE proben_id='P-1'"));
		assertEquals("T" + t + ":M" + m, wert("SELECT losnummer FROM dm WHERE proben_id='P-1'"));
		assertEquals("0", wert("SELECT connected FROM dm WHERE proben_id='P-2'"));

		// the next opening shows it as linked; the unlink button frees it
		DMDialog wieder = dmDialog();
		assertTrue(labels(wieder).contains("Nr:P-1"), labels(wieder));
		// Only P-2 is still offered now that P-1 is linked.
		assertEquals(1, ClientFixture.find(wieder, JTable.class).get(0).getRowCount());
		// The unlink button is taken as the first button with a tooltip.
		klick(ClientFixture.find(wieder, JButton.class).stream().filter(b -> b.getToolTipText() != null).findFirst().get());
		klick(knopf(wieder, "Abbrechen"));
		assertEquals("0", wert("SELECT connected FROM dm WHERE proben_id='P-1'"));
		// Unlinking sets connected to 0 and empties the losnummer.
		assertEquals("", wert("SELECT losnummer FROM dm WHERE proben_id='P-1'"));
	}

	@Test
	void completedProductionLeavesTheOpenListWithItsBooking() throws Exception {
		start();
		int r = sql("INSERT INTO rezeptliste (typ, name) VALUES (1, 'Kirschbrand')");
		// H-1 has an end amount of 98 and an open booking of 98 with the comment Ernte; H-2 below
		// has 50 litres and no end amount.
		int h = sql("INSERT INTO herstellungen (rezeptur, bezeichnung, losnummer, liter, endmenge_liter, datum) "
				+ "VALUES (?, 'Kirschbrand', 'H-1', 100, 98, '2025-03-03 10:00:00')", r);
		sql("INSERT INTO buchungen (typ, code, herstellung, rezeptur_id, bezeichnung, losnummer, liter, rest_liter, rest, comment) "
				+ "VALUES (1, 1, ?, ?, 'Kirschbrand', 'H-1', 98, 98, 1, 'Ernte')", h, r);
		int h2 = sql("INSERT INTO herstellungen (rezeptur, bezeichnung, losnummer, liter, datum) "
				+ "VALUES (?, 'Kirschbrand', 'H-2', 50, '2025-03-04 10:00:00')", r);
		sql("INSERT INTO buchungen (typ, code, herstellung, rezeptur_id, bezeichnung, losnummer, liter, rest_liter, rest) "
				+ "VALUES (1, 1, ?, ?, 'Kirschbrand', 'H-2', 50, 50, 1)", h2, r);
		// The one measurement is expected to receive the lot number of the completed production.
		sql("INSERT INTO dm (proben_id, staerke, datum_zeit) VALUES ('P-3', '40,0', NOW())");

		ClientFixture.action(auswahl, Auswahl.ACTION_HERSTELLUNGEN_CODE);
		JRzFrame fenster = rz.getFensterFactory().getFensterListe().getFensterItem(Auswahl.FENSTER_HERSTELLUNGEN);
		JList<?> liste = ClientFixture.find(fenster, JList.class).get(0);
		// Open productions are listed as lot number and name.
		assertEquals(List.of("H-1 Kirschbrand", "H-2 Kirschbrand"), texte(liste));
		ClientFixture.onEdt(() -> {
			liste.setSelectedIndex(0);
			return null;
		});
		// invokeLater, because the ErledigenDialog is modal.
		SwingUtilities.invokeLater(() -> fenster.getAction(HerstellungsFenster.ACTION_ERLEDIGEN_CODE).actionPerformed(null));
		ErledigenDialog dialog = fenster(ErledigenDialog.class);
		ClientFixture.onEdt(() -> {
			// The first text field takes the tank name.
			ClientFixture.find(dialog, JTextField.class).get(0).setText("T5");
			return null;
		});
		selectRow(ClientFixture.find(dialog, JTable.class).get(0), 0);
		// a Tab released on OK, as when the focus moves onto it, does not confirm
		JButton ok = knopf(dialog, "OK");
		ClientFixture.onEdt(() -> {
			// The key listeners are called directly with a Tab release, as when focus moves onto
			// OK; the production must stay open afterwards.
			for (KeyListener l : ok.getKeyListeners())
				l.keyReleased(new KeyEvent(ok, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_TAB, '\t'));
			return null;
		});
		assertEquals("0", wert("SELECT erledigt FROM herstellungen WHERE id=?", h));
		klick(ok);
		// The list refreshes after the click, so it is polled until one entry is left.
		warten(() -> liste.getModel().getSize() == 1);
		assertEquals(List.of("H-2 Kirschbrand"), texte(liste));

		assertEquals("1", wert("SELECT erledigt FROM herstellungen WHERE id=?", h));
		assertEquals("1", wert("SELECT erledigt FROM buchungen WHERE herstellung=?", h));
		assertEquals("0", wert("SELECT erledigt FROM herstellungen WHERE id=?", h2));
		// The tank is appended to the booking's existing comment.
		assertEquals("Ernte[Tank T5 ]", wert("SELECT comment FROM buchungen WHERE herstellung=?", h));
		assertEquals("H-1", wert("SELECT losnummer FROM dm WHERE proben_id='P-3'"));
		// its Zugang booking stays in the recipe's stock with the production's amount (98 + 50 of H-2)
		SaldenItem bestand = new SaldenItem(0, 0, 0, 0);
		rz.getDatabase().getBuchungen().getBestandsListe(r, bestand);
		assertEquals(148, bestand.getLiter(), 1e-9);
	}

	// rules the jobs rest on

	@Test
	void ticketSearchMatchesNumberNameOrOriginalLotAsTyped() throws Exception {
		start();
		int m = sql("INSERT INTO mischungen (bezeichnung) VALUES ('Verschnitt')");
		sql("INSERT INTO tickets (mischung, typ, nummer, bezeichnung, losnummer_original) VALUES (?, 1, '17', 'Wein', 'L-042')", m);
		sql("INSERT INTO tickets (mischung, typ, nummer, bezeichnung) VALUES (?, 1, '18', 'Apfel (alt)')", m);
		List<String> treffer = new ArrayList<String>();
		// Expected: number, name, original lot and a literal "Apfel (" each match once; "ein"
		// matches nothing because matching starts at the beginning, and the empty search returns
		// no tickets.
		for (String suche : List.of("17", "Wein", "L-0", "Apfel (", "ein", ""))
			treffer.add(suche + "=" + rz.getDatabase().getMischungen().getTicketListe(suche).size());
		assertEquals(List.of("17=1", "Wein=1", "L-0=1", "Apfel (=1", "ein=0", "=0"), treffer);
	}
}
