/*
 * Starts one logged-in client for the whole class and empties the production tables. It then fills
 * them with one bought lot, a production made from it, a sale, a mixture with its ticket, three
 * tanks and two samples. Each test saves one report as PDF and checks the extracted text. All
 * tests share the client, the main window and one temporary folder, and none of them inserts rows
 * after setup. Every report except the sample report goes through pdf, which passes the report
 * constant and an optional lot number on to ClientFixture.berichtPdf.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.AuswahlBerichte;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The production reports of the main window (menu Berichte > Produktion): a lot's history
 * and trace, mixtures, tanks, best-before dates and samples, each saved as PDF from rows put into
 * the database here.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BerichteProduktionTest {

	RzClient rz;
	/**
	 * Main window whose actions start the reports.
	 */
	JRzFrame auswahl;
	/**
	 * Temporary folder created in start and used to answer the file dialogs.
	 */
	File ordner;

	@BeforeAll
	void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		ordner = Files.createTempDirectory("rzberichte").toFile();
		// Calendar.set changes only the year, month and day, so the time of day stays the current
		// one. The MHD report shows only month and year ("Juni 2030"), so the time does not
		// matter.
		Calendar mhd = Calendar.getInstance();
		mhd.set(2030, Calendar.JUNE, 15);
		try (Statement st = ClientFixture.connection().createStatement()) {
			// Every table the reports read is emptied first, so earlier rows cannot show up in the
			// reports.
			for (String t : new String[] { "rezeptliste", "buchungen", "herstellungen", "mischungen", "transaktionen",
					"tickets", "sorten", "orte", "tanks", "proben", "temperaturzonen" })
				st.executeUpdate("DELETE FROM " + t);
			// Recipe 2 is the ingredient of recipe 1. The range tempvon 10 to tempbis 20 of recipe
			// 1 gives the mean of 15 checked in mhdListe.
			st.executeUpdate("INSERT INTO rezeptliste (id, typ, name, staerke, artikelnummer, tempvon, tempbis) VALUES"
					+ " (1, 1, 'Kirschwasser', 40, 'KW-1', 10, 20), (2, 1, 'Kirschbrand', 70, 'KB-2', 2, 6)");
			// The zone's 9 to 25 encloses recipe 1's 10 to 20, so the MHD report names the zone
			// Raum.
			st.executeUpdate("INSERT INTO temperaturzonen (bezeichnung, `min`, `max`) VALUES ('Raum', 9, 25)");
			// production 1 made lot KW-24-1 from 50 l of the bought lot KB-24-7; 10 l were sold
			st.executeUpdate("INSERT INTO herstellungen (id, rezeptur, bezeichnung, datum, losnummer, liter, la) VALUES"
					+ " (1, 1, 'Kirschwasser', '2024-03-02 09:00:00', 'KW-24-1', 87.5, 35)");
			// The herstellung column ties bookings 2 and 3 to production 1, and that link is what
			// the trace follows from KW-24-1 back to KB-24-7. Booking 3's rest of 77.5 l is 87.5
			// minus the 10 l of booking 4. Only booking 3 has a best-before date, through the
			// single placeholder.
			try (PreparedStatement p = ClientFixture.connection().prepareStatement("INSERT INTO buchungen (id, typ, code,"
					+ " herstellung, rezeptur_id, datum, user, bezeichnung, losnummer, comment, staerke, liter, la, rest_liter,"
					+ " rest_la, rest, mhd) VALUES"
					+ " (1, 1, 2, 0, 2, '2024-03-01 08:00:00', 'anna', 'Kirschbrand', 'KB-24-7', 'Einkauf', 70, 100, 70,"
					+ " 50, 35, 1, 0),"
					+ " (2, 2, 3, 1, 2, '2024-03-02 09:00:00', 'anna', 'Kirschbrand', 'KB-24-7', 'Herstellung', 70, -50,"
					+ " -35, 0, 0, 0, 0),"
					+ " (3, 1, 1, 1, 1, '2024-03-02 09:00:00', 'anna', 'Kirschwasser', 'KW-24-1', '[Tank T1]', 40, 87.5,"
					+ " 35, 77.5, 31, 1, ?),"
					+ " (4, 2, 3, 0, 1, '2024-04-10 14:00:00', 'bernd', 'Kirschwasser', 'KW-24-1', 'Verkauf', 40, -10, -4,"
					+ " 0, 0, 0, 0)")) {
				// The best-before date is stored as epoch milliseconds, not as a date string.
				p.setLong(1, mhd.getTimeInMillis());
				p.executeUpdate();
			}
			st.executeUpdate("INSERT INTO sorten (id, bezeichnung) VALUES (1, 'Obstbrand')");
			// Mixture 1 sits in tank T2. Its change time and user are what mischungsliste checks.
			st.executeUpdate("INSERT INTO mischungen (id, bezeichnung, tank, active, la, losnummer, sorte, erstellt,"
					+ " erstellt_user, geaendert, geaendert_user) VALUES (1, 'Mischung Kirsch', 'T2', 1, 35, 'M-1', 1,"
					+ " '2024-05-01 10:00:00', 'anna', '2024-05-03 11:00:00', 'bernd')");
			// The ticket below needs a transaction to point at; this one has the mixture as both
			// source and destination.
			st.executeUpdate("INSERT INTO transaktionen (id, mischung_source, mischung_dest, datum, user) VALUES"
					+ " (1, 1, 1, '2024-05-01 10:00:00', 'anna')");
			// Ticket 101 puts 35 l A. of lot KB-24-7 into mixture 1, and the mixture list prints
			// it as "101 :Kirschbrand :KB-24-7".
			st.executeUpdate("INSERT INTO tickets (mischung, transaktion, typ, nummer, bezeichnung, la, staerke,"
					+ " losnummer_original, rezeptur_id, erstellt) VALUES"
					+ " (1, 1, 1, '101', 'Kirschbrand', 35, 70, 'KB-24-7', 2, '2024-05-01 10:00:00')");
			st.executeUpdate("INSERT INTO orte (id, bezeichnung) VALUES (1, 'Keller')");
			// T1 is named in booking 3's comment, T2 holds the mixture, and T3 holds nothing,
			// which the tank report prints as "frei".
			st.executeUpdate("INSERT INTO tanks (nummer, liter, ort, comment) VALUES ('T1', 1000, 1, 'Edelstahl'),"
					+ " ('T2', 500, 1, ''), ('T3', 300, 1, 'leer')");
			// The doubled backslash leaves \n in the SQL text, which the database stores as a line
			// break. Sample 2 is marked deleted.
			st.executeUpdate("INSERT INTO proben (id, bezeichnung, rezeptur, losnummer, bemerkungen, erstellt, user_1,"
					+ " deleted) VALUES (1, 'Rückstellprobe', 1, 'KW-24-1', 'klar\\nfruchtig', '2024-03-02 10:00:00', 'anna', 0),"
					+ " (2, 'Eingangsprobe', 2, 'KB-24-7', 'trüb', '2024-03-01 09:00:00', 'anna', 1)");
		}
	}

	@AfterAll
	void stop() throws Exception {
		// Shuts the client down after the last test.
		ClientFixture.stop(rz);
	}

	/** triggers the report's PDF action, answers the file dialog and returns the PDF's text */
	private String pdf(int bericht, String losnummer) throws Exception {
		return ClientFixture.berichtPdf(auswahl, ordner, bericht, losnummer);
	}

	@Test
	void verlaufOfALot() throws Exception {
		String text = pdf(AuswahlBerichte.VERLAUF, "KW-24-1");
		assertTrue(text.contains("Losnummer: KW-24-1"), text);
		assertTrue(text.contains("02.03.2024 09:00 Zugang Herstellung Kirschwasser KW-24-1 anna 40,00"), text);
		assertTrue(text.contains("10.04.2024 14:00 Abgang Entnahme Kirschwasser KW-24-1 bernd"), text);
		// Only bookings of the given lot are listed, so the ingredient lot must be absent even
		// though it feeds the same production.
		assertFalse(text.contains("KB-24-7"), text);
	}

	@Test
	void rueckverfolgungFollowsTheProductionToItsIngredients() throws Exception {
		String text = pdf(AuswahlBerichte.RUECKVERFOLGUNG, "KW-24-1");
		// The leading digit is the depth: 0 for the lot asked for, and 1 for the lot that
		// production 1 took from. Under each lot comes its incoming booking.
		assertTrue(text.contains("0 Los KW-24-1: Kirschwasser\n0 02.03.2024 Zugang 87,500 Liter, 35,000 l A. [Tank T1]\n"
				+ "1 Los KB-24-7: Kirschbrand\n1 01.03.2024 Zugang 100,000 Liter, 70,000 l A. Einkauf\n"), text);
		// The sale stays at depth 0 with negative amounts.
		assertTrue(text.contains("\n0 10.04.2024 Abgang -10,000 Liter, -4,000 l A. Verkauf"), text);
	}

	@Test
	void mischungsliste() throws Exception {
		// Reports that list everything get no lot number.
		String text = pdf(AuswahlBerichte.MISCHUNGSLISTE, null);
		assertTrue(text.contains("Mischung Kirsch"), text);
		assertTrue(text.contains("101 :Kirschbrand :KB-24-7"), text);
		assertTrue(text.contains("Geändert am 03.05.2024 11:00 von bernd"), text);
	}

	@Test
	void tankbelegung() throws Exception {
		// The 77,5 litres for T1 are the rest_liter of booking 3, whose comment names the tank.
		String text = pdf(AuswahlBerichte.TANKBELEGUNG, null);
		assertTrue(text.contains("Tank T1 (1.000 Liter)"), text);
		assertTrue(text.contains("belegt: 77,5 Liter"), text);
		assertTrue(text.contains("Tank T3 (300 Liter) frei"), text);
		// Fails if a flag was printed as Java boolean text.
		assertFalse(text.contains("true") || text.contains("false"), text);
	}

	@Test
	void mhdListe() throws Exception {
		String text = pdf(AuswahlBerichte.MHD, null);
		assertTrue(text.contains("Kirschwasser KW-1 KW-24-1 Juni 2030"), text);
		// The mean 15 is (10 + 20) / 2.
		assertTrue(text.contains("Raum: 10 °C bis 20 °C (Mittel 15 °C)"), text);
		// Every booking of KB-24-7 has an mhd of 0, and the lot must not be listed.
		assertFalse(text.contains("KB-24-7"), text);
	}

	@Test
	void probeChosenFromTheSamples() throws Exception {
		File datei = new File(ordner, "probe.pdf");
		// The action first asks which sample to use, so it is posted with invokeLater. The choice
		// and the file dialogs are then answered from the test thread while the EDT waits in them.
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlBerichte.PROBE + AuswahlBerichte.PDF).actionPerformed(null));
		ClientFixture.answerChoice("Rückstellprobe");
		ClientFixture.answerFileChooser(datei);
		// Runs an empty task on the EDT, so the action has finished writing the file before it is
		// read.
		ClientFixture.onEdt(() -> null);
		String text = ClientFixture.pdfText(datei);
		assertTrue(text.contains("Probe Nr. 1"), text);
		assertTrue(text.contains("Losnummer: KW-24-1"), text);
		// The line break stored in the remarks survives into the PDF text.
		assertTrue(text.contains("klar\nfruchtig"), text);
	}

	@Test
	void probenlisteMarksDisposedSamples() throws Exception {
		String text = pdf(AuswahlBerichte.PROBENLISTE, null);
		assertTrue(text.contains("1 KW-24-1 Rückstellprobe"), text);
		// The X marks sample 2, whose deleted column is 1.
		assertTrue(text.contains("X 2 KB-24-7 Eingangsprobe"), text);
	}
}
