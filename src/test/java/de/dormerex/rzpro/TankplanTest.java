/*
 * Drives the running client end to end against its database: it empties the tank, place, booking
 * and recipe tables, enters a place through the place-entry window, then inserts tanks and
 * bookings with SQL and checks what the tank plan shows. Starting, login, the connection, window
 * actions, component lookup and Swing calls all go through ClientFixture, and the client started
 * here is stopped after each test.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.tankfenster.OrtEingabeFenster;
import de.dormerex.rzpro.fenster.tankfenster.TanklagerPanel;
import de.dormerex.rzpro.fensterfactory.FensterListe;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.tank.ortItem;
import de.dormerex.rzpro.items.tank.tankAuswahlItem;
import de.dormerex.rzpro.items.tank.tankItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A place entered in OrtEingabeFenster (82) shows up in the tank plan (83) with the tanks
 * standing there and their contents from the bookings.
 */
class TankplanTest {

	/**
	 * Held in a field so the after-each hook can stop the client that the test started.
	 */
	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Inserts a tank with fixed plan position and radius (px, py, pr); only its number, capacity
	 * in litres and place id vary.
	 */
	private void tank(Connection con, String nummer, double liter, int ort) throws Exception {
		PreparedStatement p = con.prepareStatement("INSERT INTO tanks (nummer, liter, px, py, pr, ort) VALUES (?,?,100,100,80,?)");
		p.setString(1, nummer);
		p.setDouble(2, liter);
		p.setInt(3, ort);
		p.executeUpdate();
	}

	@Test
	void newPlaceWithItsTanksInTheTankPlan() throws Exception {
		rz = ClientFixture.startAndLogin();
		Connection con = ClientFixture.connection();
		// Clears every table the test reads, so that Halle, inserted next, is the only existing
		// place; that is why the combo box is expected to list exactly Halle, then Keller.
		for (String t : List.of("tanks", "orte", "buchungen", "rezeptliste"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		con.createStatement().executeUpdate("INSERT INTO orte (bezeichnung) VALUES ('Halle')");
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		// the tank plan is open while the new place is entered
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_TANKPLAN_CODE);

		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_ORT_CODE);
		JRzFrame ort = fl.getFensterItem(Auswahl.FENSTER_ORTEINGABE);
		ClientFixture.onEdt(() -> {
			// The text has surrounding spaces; the later SELECT for bezeichnung='Keller' finds the
			// row only if the window stores the name trimmed.
			ClientFixture.find(ort, JTextComponent.class).get(0).setText(" Keller ");
			return null;
		});
		ClientFixture.action(ort, OrtEingabeFenster.ACTION_OK_CODE);
		// Confirming closes the window, so the frame list no longer holds it.
		assertNull(fl.getFensterItem(Auswahl.FENSTER_ORTEINGABE));

		ResultSet rs = con.createStatement().executeQuery("SELECT id FROM orte WHERE bezeichnung='Keller'");
		rs.next();
		// The result of rs.next() is not checked; if the place was not stored, getInt throws and
		// the test fails here.
		int keller = rs.getInt(1);
		tank(con, "T2", 1000, keller);
		tank(con, "T1", 2000, keller);
		// a tank without a place is left out of the plan, and the tanks after it stay in
		tank(con, "A0", 100, 0);
		// Recipe id 1 is the one the booking's rezeptur_id points at.
		con.createStatement().executeUpdate("INSERT INTO rezeptliste (id, typ, name) VALUES (1, 1, 'Kirschbrand')");
		con.createStatement().executeUpdate("INSERT INTO buchungen (typ, rezeptur_id, bezeichnung, comment, liter, rest_liter, rest) "
				+ "VALUES (1, 1, 'Kirschbrand', '[Tank T1] Ernte', 500, 500, 1)");

		// The tank plan action is triggered again now that the tanks and booking exist, and the
		// assertions below expect the plan to show them.
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_TANKPLAN_CODE);
		JRzFrame plan = fl.getFensterItem(Auswahl.FENSTER_TANKPLAN);
		JComboBox<?> orte = ClientFixture.find(plan, JComboBox.class).get(0);
		TanklagerPanel panel = ClientFixture.find(plan, TanklagerPanel.class).get(0);
		List<String> namen = new ArrayList<String>();
		for (int i = 0; i < orte.getItemCount(); i++)
			namen.add(((ortItem) orte.getItemAt(i)).getBezeichnung());
		assertEquals(List.of("Halle", "Keller"), namen);

		ClientFixture.onEdt(() -> {
			// Index 1 is Keller, given the order asserted just above.
			orte.setSelectedIndex(1);
			return null;
		});
		List<String> tanks = new ArrayList<String>();
		for (tankItem t : panel.getTankListe())
			tanks.add(t.getNummer() + " " + t.getRestLiter() + "/" + t.getLiter());
		// T1 is listed before T2 although T2 was inserted first; T1 holds the 500 litres booked
		// with [Tank T1], and T2 has none. The capacity is 2000 + 1000 = 3000, so A0 at place 0 is
		// not counted.
		assertEquals(List.of("T1 500.0/2000.0", "T2 0.0/1000.0"), tanks);
		assertEquals(3000, panel.getKapazitaet(), 1e-9);

		// the plan opened for marked tanks (message 155, as ErledigenDialog sends it) shows their place
		ClientFixture.onEdt(() -> {
			// Halle is selected first, so that a switch to Keller can come only from the message,
			// which carries the tanks matching the pattern T2.
			orte.setSelectedIndex(0);
			fl.createWindow(Auswahl.FENSTER_TANKPLAN, true, new MessageItem(155, 0,
					new tankAuswahlItem(rz.getDatabase().getTank().getTankListeFromTankPattern("T2"), null, null, null, null), null));
			return null;
		});
		assertEquals("Keller", ((ortItem) orte.getSelectedItem()).getBezeichnung());
		// Both tanks at Keller are shown, not only the marked T2.
		assertEquals(2, panel.getTankListe().size());

		// a booking comment naming two tanks fills the second one too
		con.createStatement().executeUpdate("INSERT INTO buchungen (typ, rezeptur_id, bezeichnung, comment, liter, rest_liter, rest) "
				+ "VALUES (1, 1, 'Kirschbrand', '[Tank T5 T2] Rest', 300, 300, 1)");
		// T2 had no rest before, because the earlier 500 litres went to T1, so its 300 litres can
		// come only from this booking's second tank name.
		assertEquals(300, rz.getDatabase().getTank().getTankListeFromTankPattern("T2").get(0).getRestLiter(), 1e-9);
	}
}
