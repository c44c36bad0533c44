/*
 * Each test starts its own logged-in client, writes the rows its chart needs and opens the chart
 * through a main window action. It paints the chart panel into an image and compares the colours
 * at points on the pie with the configured slice colours. Points are given in degrees clockwise
 * from twelve o'clock, halfway between centre and rim, and each lies at least 9 degrees inside its
 * slice's borders. stop runs after each test, so rz only ever holds the current test's client.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.TicketDialog;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.mischungsfenster.MischungChartPanel;
import de.dormerex.rzpro.fenster.rechenfenster.RechenChartPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The pie charts of the selected recipe's parts (Rezeptur > Kalkulationsgrafik,
 * RechenChartPanel) and of the parts of the mixture of the ticket chosen under Produktion > Tickets
 * (Produktion > Mischungsgrafik, MischungChartPanel).
 */
class ChartTest {

	/**
	 * Set by each test and shut down by stop after it.
	 */
	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Returns the first component of the given type found in any visible frame, and fails if none
	 * holds one.
	 */
	private <T extends JComponent> T ansicht(Class<T> typ) {
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isVisible() && !ClientFixture.find((JFrame) w, typ).isEmpty())
				return ClientFixture.find((JFrame) w, typ).get(0);
		throw new AssertionError("no " + typ.getSimpleName());
	}

	/** the chart as painted */
	private BufferedImage bild(JComponent c) throws Exception {
		// Painting happens on the EDT. The image takes the panel's laid-out size, so the panel
		// must already be shown.
		return ClientFixture.onEdt(() -> {
			BufferedImage b = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = b.createGraphics();
			c.paint(g);
			g.dispose();
			return b;
		});
	}

	/**
	 * the colour of the pie (its top left corner at 10, 10, the diameter 90 % of the panel's
	 * height) at this angle, in degrees clockwise from twelve o'clock, halfway out
	 */
	private Color farbe(BufferedImage b, double grad) {
		// The radius is half of 90 % of the height. For a height of 400 that is (400 − 40) / 2 =
		// 180. The integer division rounds the 90 % up by less than a pixel.
		double r = (b.getHeight() - b.getHeight() / 10) / 2.0;
		// The centre lies at 10 + r on both axes, and the point lies r/2 from it. y falls with the
		// cosine because image rows run downward, so 0° points up and 90° to the right; with r =
		// 180 and 90°, the point is (280, 190).
		double x = 10 + r + r / 2 * Math.sin(Math.toRadians(grad));
		double y = 10 + r - r / 2 * Math.cos(Math.toRadians(grad));
		return new Color(b.getRGB((int) x, (int) y));
	}

	private Color stueck(int i) {
		// Reads the slice colour with index i from the options.
		return rz.getOptionFactory().getRGBColor("mischung.chart.color_" + i);
	}

	@Test
	void recipePartsAsPieChart() throws Exception {
		rz = ClientFixture.startAndLogin();
		Connection con = ClientFixture.connection();
		con.createStatement().executeUpdate("DELETE FROM rezeptliste");
		// 50 l Kirschbrand and 30 l Kirschsaft: 62,5 % and 37,5 % of the liters
		con.createStatement().executeUpdate("INSERT INTO rezeptliste (id, typ, name, comment, staerke, basismenge, basiseinheit) VALUES "
				+ "(1, 1, 'Kirschlikör', '2 Ansatz\n1 50 liter [[2]]\n1 30 liter [[3]]', 25, 80, 1), "
				+ "(2, 1, 'Kirschbrand', '', 40, 100, 1), (3, 1, 'Kirschsaft', '', 0, 100, 1)");
		JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		ClientFixture.onEdt(() -> {
			// Puts the text into the main window's first text field before the search, so the
			// search runs on it.
			ClientFixture.find(auswahl, JTextField.class).get(0).setText("Kirschlik");
			return null;
		});
		ClientFixture.action(auswahl, Auswahl.ACTION_SUCHEN_CODE);
		ClientFixture.action(auswahl, Auswahl.ACTION_RECHENCHART_CODE);

		BufferedImage b = bild(ansicht(RechenChartPanel.class));
		// 62,5 % of 360° is 225°. Slice 0 covers 0° to 225° and slice 1 covers 225° to 360°, and
		// each point lies at least 10° from a border.
		assertEquals(stueck(0), farbe(b, 20));
		assertEquals(stueck(0), farbe(b, 215));
		assertEquals(stueck(1), farbe(b, 235));
		assertEquals(stueck(1), farbe(b, 340));
	}

	@Test
	void mixturePartsOfTheChosenTicketAsPieChart() throws Exception {
		rz = ClientFixture.startAndLogin();
		Connection con = ClientFixture.connection();
		// Tickets are deleted before the transactions and mixtures they point at.
		for (String t : List.of("tickets", "transaktionen", "mischungen"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		con.createStatement().executeUpdate("INSERT INTO mischungen (id, bezeichnung, tank, active, la) VALUES (1, 'Obstbrand-Verschnitt', 'T1', 1, 100)");
		con.createStatement().executeUpdate("INSERT INTO transaktionen (id, mischung_source, mischung_dest) VALUES (1, 1, 1)");
		// Tickets of 60, 30 and 10 l A. make up the mixture's 100 l A.
		con.createStatement().executeUpdate("INSERT INTO tickets (mischung, transaktion, typ, nummer, bezeichnung, la, staerke, losnummer_original) VALUES "
				+ "(1, 1, 1, 'K-1', 'Kirschbrand', 60, 40, 'L1'), (1, 1, 1, 'K-2', 'Zwetschgenbrand', 30, 40, 'L2'), "
				+ "(1, 1, 1, 'K-3', 'Apfelbrand', 10, 40, 'L3')");
		JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();

		// Produktion > Tickets: type the number, the first hit is chosen with Enter
		ClientFixture.action(auswahl, Auswahl.ACTION_TICKETS_CODE);
		TicketDialog td = null;
		// Takes the ticket dialog from the displayable windows; if there are several, the last one
		// found is used.
		for (Window w : Window.getWindows())
			if (w instanceof TicketDialog && w.isDisplayable())
				td = (TicketDialog) w;
		JTextField feld = ClientFixture.find(td, JTextField.class).get(0);
		JList<?> liste = ClientFixture.find(td, JList.class).get(0);
		ClientFixture.onEdt(() -> {
			feld.setText("K-2");
			// A KEY_RELEASED event follows setText, as typing would send one.
			feld.dispatchEvent(new KeyEvent(feld, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_2, '2'));
			return null;
		});
		// Waits up to 100 × 50 ms = 5 s for a hit to be selected, reading the selection on the
		// EDT.
		for (int i = 0; i < 100 && ClientFixture.onEdt(() -> liste.getSelectedIndex()) == -1; i++)
			Thread.sleep(50);
		ClientFixture.onEdt(() -> {
			// Enter takes the selected ticket.
			feld.dispatchEvent(new KeyEvent(feld, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});

		ClientFixture.action(auswahl, Auswahl.ACTION_MISCHUNGCHART_CODE);
		BufferedImage b = bild(ansicht(MischungChartPanel.class));
		// 60 %, 30 % and 10 % clockwise from twelve o'clock
		assertEquals(stueck(0), farbe(b, 100));
		assertEquals(stueck(0), farbe(b, 205));
		assertEquals(stueck(1), farbe(b, 225));
		assertEquals(stueck(1), farbe(b, 315));
		assertEquals(stueck(2), farbe(b, 335));
	}
}
