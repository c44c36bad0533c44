/*
 * Builds one recipe with a single lot from three weeks ago directly through JDBC, books today's
 * withdrawal of 30 l through DBBuchung, and then opens the reference-date dialog from the main
 * window. The dialog is found by polling the open windows. Its labels are read and its buttons
 * clicked on the event thread. The stock texts are compared for today and for one week back.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.database.DBBuchung;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.dialoge.StichtagDialog;
import de.dormerex.rzpro.fensterfactory.FensterListe;
import de.dormerex.rzpro.items.buchung.BuchungsItem;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The stock of the selected recipe at a reference date (StichtagDialog) from the main
 * window, before and after a booking made through DBBuchung.
 */
class StichtagTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Polls all open windows up to 100 times at 50 ms, about 5 s, and returns the first visible
	 * StichtagDialog; otherwise the test fails with an AssertionError.
	 */
	private StichtagDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof StichtagDialog && w.isVisible())
					return (StichtagDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no StichtagDialog");
	}

	/** the label texts of the dialog: the recipe and date, then the stock */
	private List<String> texte(StichtagDialog d) throws Exception {
		return ClientFixture.onEdt(() -> {
			List<String> texte = new ArrayList<String>();
			for (JLabel l : ClientFixture.find(d, JLabel.class))
				if (l.getText() != null && (l.getText().startsWith("Bestand") || l.getText().contains("Liter")))
					texte.add(l.getText());
			return texte;
		});
	}

	/**
	 * Clicks the first button whose text matches exactly; if none matches, get() throws
	 * NoSuchElementException.
	 */
	private void knopf(StichtagDialog d, String text) throws Exception {
		ClientFixture.onEdt(() -> {
			ClientFixture.find(d, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
			return null;
		});
	}

	@Test
	void stockAtAPastDateBeforeTodaysBooking() throws Exception {
		rz = ClientFixture.startAndLogin();
		Connection con = ClientFixture.connection();
		for (String t : List.of("buchungen", "rezeptliste"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		// 100 l at 40 %vol came in three weeks ago
		con.createStatement().executeUpdate("INSERT INTO rezeptliste (id, typ, name, staerke, bestand, bestandseinheit) "
				+ "VALUES (1, 1, 'Kirschbrand', 40, 100, 1)");
		// The lot row is stored with all 100 l as its rest and rest flag 1, so today's withdrawal
		// can take from it.
		con.createStatement().executeUpdate("INSERT INTO buchungen (typ, code, rezeptur_id, datum, bezeichnung, losnummer, einheit, "
				+ "staerke, litergewicht, liter, kg, la, rest_liter, rest_kg, rest_la, rest) VALUES (1, 2, 1, NOW() - INTERVAL 21 DAY, "
				+ "'Kirschbrand', 'L1', 1, 40, 0.948, 100, 94.8, 40, 100, 94.8, 40, 1)");

		// today 30 l go out of lot L1
		DBBuchung buchung = rz.getDatabase().getBuchungen();
		BuchungsItem abgang = buchung.dbGetBuchung(0, 1);
		abgang.setTyp(DBBuchung.TYP_ABGANG);
		abgang.setCode(DBBuchung.CODE_ENTNAHME);
		abgang.setLiter(-30);
		// Taking 30 l out of 100 leaves 70 l in the recipe's stock column.
		assertTrue(buchung.abgangBuchenTransaction(abgang));
		ResultSet rs = con.createStatement().executeQuery("SELECT bestand FROM rezeptliste WHERE id=1");
		rs.next();
		assertEquals(70, rs.getDouble(1), 1e-9);

		FensterListe fl = rz.getFensterFactory().getFensterListe();
		// The search action runs first because the reference-date action works on the recipe
		// selected in the main window.
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_SUCHEN_CODE);
		// invokeLater hands the action to the event thread without waiting, so the test thread is
		// free to poll for the dialog.
		SwingUtilities.invokeLater(() -> fl.getAuswahl().getAction(Auswahl.ACTION_STICHTAG_CODE).actionPerformed(null));
		StichtagDialog d = dialog();
		List<String> heute = texte(d);
		assertTrue(heute.get(0).startsWith("Bestand von Kirschbrand am "), heute.get(0));
		// 70 l × 0.948 = 66.36 kg and 70 × 0.4 = 28 LA, shown with a decimal comma and three
		// places.
		assertEquals("<html>Liter: 70,000<br>Kilogramm: 66,360<br>LA: 28,000</html>", heute.get(1));

		// a week back, before the booking
		knopf(d, "--");
		// One week back, before today's booking, the stock is the whole lot: 100 l, 94.8 kg and 40
		// LA.
		assertEquals("<html>Liter: 100,000<br>Kilogramm: 94,800<br>LA: 40,000</html>", texte(d).get(1));
		knopf(d, "Schließen");
		// Clicking Schließen hides the dialog.
		assertEquals(false, d.isVisible());
	}
}
