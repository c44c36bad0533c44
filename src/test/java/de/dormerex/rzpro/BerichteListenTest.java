/*
 * Builds one fixed data set across the report tables in @BeforeAll. Each test then saves one list
 * report as a PDF through the shared client and checks the extracted text. The PER_CLASS lifecycle
 * lets setup and teardown be instance methods, so a single client, main window and output folder
 * serve every test.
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The list reports of the main window (menu Berichte > Listen): orders, purchase orders,
 * stock warnings, containers, conformity and the ingredient list, each saved as PDF from rows put
 * into the database here.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BerichteListenTest {

	RzClient rz;
	JRzFrame auswahl;
	File ordner;

	@BeforeAll
	void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		ordner = Files.createTempDirectory("rzberichte").toFile();
		Calendar faellig = Calendar.getInstance();
		// The fields below the day are zeroed, down to the milliseconds, so the stored due date is
		// exactly midnight.
		faellig.set(2025, Calendar.JUNE, 2, 0, 0, 0);
		faellig.set(Calendar.MILLISECOND, 0);
		try (Statement st = ClientFixture.connection().createStatement()) {
			// Clearing every table the reports read leaves only the rows inserted below.
			for (String t : new String[] { "rezeptliste", "auftragsliste", "bestellung", "container", "container_ordner",
					"lieferschein", "lieferschein_zeile", "zutatenverzeichnis", "stichworte" })
				st.executeUpdate("DELETE FROM " + t);
			// Kirschwasser holds 40, under its warning level of 100, and Kirschbrand holds 500,
			// over it; bestandswarnungen relies on this. Notiz has typ 2 and must not appear in
			// the conformity list.
			st.executeUpdate("INSERT INTO rezeptliste (id, typ, name, bestand, meldebestand, konform, konformDatum,"
					+ " konformComment) VALUES (1, 1, 'Kirschwasser', 40, 100, 1, '2024-02-01 00:00:00', 'geprüft'),"
					+ " (2, 1, 'Kirschbrand', 500, 100, 0, NULL, ''), (3, 2, 'Notiz', 0, 0, 0, NULL, '')");
			// an open order due 02.06.2025 and one due 01.09.2025, done on 29.08.2025
			try (PreparedStatement p = ClientFixture.connection().prepareStatement("INSERT INTO auftragsliste (rezeptur_id,"
					+ " bezeichnung, liter, faellig, comment, erstellt_datum, erstellt_user, geaendert_datum, geaendert_user,"
					+ " arbeit_user, erledigt, erledigt_datum, erledigt_user) VALUES (1, 'Kirschwasser', 250, ?, 'für Messe',"
					+ " '2025-05-20 08:00:00', 'anna', '2025-05-21 09:00:00', 'bernd', 'carl', 0, NULL, ''), (1, 'Williams',"
					+ " 50, ?, '', '2025-08-01 00:00:00', '', '2025-08-01 00:00:00', '', '', 1, '2025-08-29 00:00:00', 'fritz')")) {
				// The due dates are bound as epoch milliseconds rather than as text.
				p.setLong(1, faellig.getTimeInMillis());
				// Only the date moves; the time of day zeroed above stays.
				faellig.set(2025, Calendar.SEPTEMBER, 1);
				p.setLong(2, faellig.getTimeInMillis());
				p.executeUpdate();
			}
			// The first order still has 120 open and the second has none, so only the first
			// belongs in the open-orders list.
			st.executeUpdate("INSERT INTO bestellung (rezeptur, bezeichnung, artikelnummer, firma, einheit, menge, rest,"
					+ " erstellt, user_1, lieferung_datum) VALUES (2, 'Kirschbrand', 'KB-2', 'Brennerei Süd', 1, 300, 120,"
					+ " '2025-04-01 10:00:00', 'anna', '2025-04-15 00:00:00'),"
					+ " (2, 'Kirschbrand', 'KB-2', 'Geliefert', 1, 100, 0, '2025-03-01 10:00:00', 'anna', '2025-03-15 00:00:00')");
			st.executeUpdate("INSERT INTO container_ordner (id, bezeichnung) VALUES (1, 'Fässer')");
			// Each container's ordner '<1>' points to folder 1, 'Fässer'. c_out 1 marks 0042 as
			// handed out, and c_out 0 leaves 0043 in stock.
			st.executeUpdate("INSERT INTO container (ordner, bezeichnung, nummer, tara, comment, c_out) VALUES"
					+ " ('<1>', '0042', 42, 18.5, 'Eiche', 1), ('<1>', '0043', 43, 20, '', 0),"
					// two containers under one name, neither delivered yet
					+ " ('<1>', '0040', 40, 10, '', 0), ('<1>', '0040', 40, 10, '', 0)");
			st.executeUpdate("INSERT INTO lieferschein (id, nummer, adresse_string, geaendert) VALUES"
					+ " (1, 'LS-1', 'Gasthaus Adler', '2025-05-05 12:00:00')");
			// containerS names container 0042, which ties this delivery note's customer and date
			// to that container in the container list.
			st.executeUpdate("INSERT INTO lieferschein_zeile (lieferschein, bezeichnung, containerS) VALUES"
					+ " (1, 'Kirschwasser', '0042')");
			st.executeUpdate("INSERT INTO stichworte (id, stichwort) VALUES (1, 'Frucht')");
			// Zucker has stichwort 0, which matches no keyword, so it prints without one.
			st.executeUpdate("INSERT INTO zutatenverzeichnis (priority, stichwort, einheit, wert, bezeichnung) VALUES"
					+ " (0, 1, 1, 2, 'Kirschen'), (1, 0, 7, 5, 'Zucker')");
		}
	}

	@AfterAll
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/** triggers the report's PDF action, answers the file dialog and returns the PDF's text */
	private String pdf(int bericht) throws Exception {
		return ClientFixture.berichtPdf(auswahl, ordner, bericht, null);
	}

	@Test
	void auftragsliste() throws Exception {
		String text = pdf(AuswahlBerichte.AUFTRAGSLISTE);
		// 2 June 2025 is a Monday in calendar week 23.
		assertTrue(text.contains("02.06.2025 KW 23, Montag"), text);
		assertTrue(text.contains("Kirschwasser 250 Liter Kirschwasser"), text);
		assertTrue(text.contains("20.05.2025 anna 21.05.2025 bernd carl"), text);
		assertTrue(text.contains("für Messe"), text);
		// a done order is done on its own done date, not on its due date
		assertTrue(text.contains("erledigt am Freitag, 29. August 2025"), text);
		// the open order has no done date, no order a raw flag
		assertFalse(text.contains("1970") || text.contains("false"), text);
	}

	@Test
	void bestellungenOnlyOpenOnes() throws Exception {
		String text = pdf(AuswahlBerichte.BESTELLUNGEN);
		assertTrue(text.contains("01.04.2025 Kirschbrand KB-2 Brennerei Süd"), text);
		// Quantities print with three decimals and a decimal comma.
		assertTrue(text.contains("anna Bestellt: 300,000 Liter Rest: 120,000 Liter"), text);
		// The fully delivered order, firm 'Geliefert', must be filtered out.
		assertFalse(text.contains("Geliefert"), text);
	}

	@Test
	void bestandswarnungen() throws Exception {
		String text = pdf(AuswahlBerichte.BESTANDSWARNUNGEN);
		assertTrue(text.contains("Kirschwasser"), text);
		assertFalse(text.contains("Kirschbrand"), text);
	}

	@Test
	void containerliste() throws Exception {
		String text = pdf(AuswahlBerichte.CONTAINER);
		// Tara 18.5 prints as 18,50, with two decimals.
		assertTrue(text.contains("42 0042 Fässer 18,50 ausgegeben"), text);
		// The delivery note's address, item and date appear first, then the container comment on
		// the next line.
		assertTrue(text.contains("Gasthaus Adler Kirschwasser Montag, 05.Mai 2025\nEiche"), text);
		assertTrue(text.contains("43 0043 Fässer 20,00 im Lager"), text);
	}

	@Test
	void konformitaet() throws Exception {
		String text = pdf(AuswahlBerichte.KONFORM);
		assertTrue(text.contains("Kirschwasser 01.02.2024 geprüft"), text);
		// Kirschbrand is not yet conform but still gets its own line, without a date or comment.
		assertTrue(text.contains("\nKirschbrand"), text);
		assertFalse(text.contains("Notiz"), text);
	}

	@Test
	void zutatenverzeichnisInItsOrder() throws Exception {
		String text = pdf(AuswahlBerichte.ZUTATENVERZEICHNIS);
		// Entries follow priority, and units 1 and 7 print as liter and gramm.
		assertTrue(text.contains("Kirschen (Frucht: 2,000 liter)\nZucker (5,000 gramm)"), text);
	}
}
