/*
 * Starts one logged-in client for the class and fills recipes, bookings, lab values, a data sheet,
 * a form text and temperature zones. It runs the main window's search once so the recipes are
 * listed. Each test then selects recipes by name and saves one report as PDF. The selection
 * belongs to the shared main window, so every test sets it before calling pdf. The checks cover
 * how each report expands the markers in the stored texts.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.auswahlfenster.AuswahlBerichte;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The reports on the recipes selected in the main window (menu Berichte > Rezeptur), each
 * saved as PDF from rows put into the database here.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BerichteRezepturTest {

	RzClient rz;
	JRzFrame auswahl;
	File ordner;

	@BeforeAll
	void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		ordner = Files.createTempDirectory("rzberichte").toFile();
		try (Statement st = ClientFixture.connection().createStatement()) {
			// Every table the reports read is emptied first, so only the rows below can appear.
			for (String t : new String[] { "rezeptliste", "buchungen", "herstellungen", "laborwerte", "laborwerte_werte",
					"datenblatt", "deklaration_text", "temperaturzonen", "lager" })
				st.executeUpdate("DELETE FROM " + t);
			// Kirschwasser: 50 l Kirschbrand, filled up with water to 40 % vol
			st.executeUpdate("INSERT INTO rezeptliste (id, typ, name, comment, staerke, artikelnummer, losnummer, tempvon,"
					+ " tempbis, user_1) VALUES"
					+ " (1, 1, 'Kirschwasser', '1 50 1 [[2]]\\n2 Gut rühren', 40, 'KW-1', 'KW', 10, 20, 'anna'),"
					+ " (2, 1, 'Kirschbrand', '2 Rohbrand', 70, 'KB-2', '', 2, 6, 'anna'),"
					+ " (3, 2, 'Besuch Brennerei', 'Termin im Mai\\nMit Probe', 0, '', '', 0, 0, 'bernd')");
			// Both bookings belong to recipe 1. 200 l are bought and 50 l sold, which leaves rest
			// 150 l and 60 l A., the Saldo that lagerstatistik expects. No weight is booked, so
			// the kg sum is 0.
			st.executeUpdate("INSERT INTO buchungen (typ, code, rezeptur_id, datum, user, bezeichnung, losnummer, comment,"
					+ " staerke, liter, la, rest_liter, rest_la) VALUES"
					+ " (1, 2, 1, '2024-03-01 10:00:00', 'anna', 'Kirschwasser', 'KW-24-1', 'Einkauf', 40, 200, 80, 200, 80),"
					+ " (2, 3, 1, '2024-03-05 11:00:00', 'bernd', 'Kirschwasser', 'KW-24-1', 'Verkauf', 40, -50, -20, 150, 60)");
			st.executeUpdate("INSERT INTO laborwerte (id, bezeichnung, einheit1, einheit2) VALUES (1, 'Zucker', 7, 1)");
			// The lab value is stored only for recipe 2. The Kirschwasser report reaches it
			// through recipe 1's ingredient line "[[2]]".
			st.executeUpdate("INSERT INTO laborwerte_werte (laborwert, rezeptur, wert) VALUES (1, 2, 8)");
			// The datenblatt test expects $f to disappear and $l to become a line of underscores.
			st.executeUpdate("INSERT INTO datenblatt (rezeptur, name, staerke, datenblatt) VALUES"
					+ " (1, 'Kirschwasser', 40, '$fHerkunft\\nBaden\\n$l')");
			// As spezifikation checks, $bezeichnung and $vol become the recipe's name and
			// strength, the leading ! is dropped, and $ok and $leer become a checked box and an
			// empty box.
			st.executeUpdate("INSERT INTO deklaration_text (bezeichnung, formtext, active) VALUES"
					+ " ('Formblatt', 'Spezifikation für $bezeichnung\\n!Alkohol: $vol % vol\\n$ok geprüft\\n$leer offen', 1)");
			// Kirschwasser's 10 to 20 falls into Raum and Kirschbrand's 2 to 6 into Kühl.
			st.executeUpdate("INSERT INTO temperaturzonen (bezeichnung, `min`, `max`) VALUES ('Kühl', 0, 8), ('Raum', 9, 25)");
		}
		// Lists the recipes in the main window, so the tests can select them by name.
		ClientFixture.action(auswahl, Auswahl.ACTION_SUCHEN_CODE);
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
	void rezepturAsPreviewAndPdf() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		// The plain REZEPTUR action opens a preview instead of a file. The preview is found among
		// all visible windows by the simple name of its class.
		ClientFixture.action(auswahl, AuswahlBerichte.REZEPTUR);
		boolean vorschau = false;
		// The |= keeps the flag true once any window matches.
		for (Window w : Window.getWindows())
			vorschau |= w.isVisible() && w.getClass().getSimpleName().equals("PreviewFrame");
		assertTrue(vorschau);
		String text = pdf(AuswahlBerichte.REZEPTUR);
		assertTrue(text.contains("Rezeptur: Kirschwasser"), text);
		assertTrue(text.contains("Stärke : 40,00 % vol"), text);
		assertTrue(text.contains("Artikelnummer : KW-1"), text);
		// The recipe text's line "1 50 1 [[2]]" is printed as 50 liter of recipe 2.
		assertTrue(text.contains("50 liter Kirschbrand"), text);
		assertTrue(text.contains("Gut rühren"), text);
	}

	@Test
	void notiz() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Besuch Brennerei");
		String text = pdf(AuswahlBerichte.NOTIZ);
		assertTrue(text.contains("Besuch Brennerei"), text);
		// The note prints the stored comment with its line break.
		assertTrue(text.contains("Termin im Mai\nMit Probe"), text);
	}

	@Test
	void datenblatt() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		String text = pdf(AuswahlBerichte.DATENBLATT);
		assertTrue(text.contains("Produkt: Kirschwasser"), text);
		assertTrue(text.contains("Herkunft\nBaden\n____"), text);
	}

	@Test
	void spezifikation() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		String text = pdf(AuswahlBerichte.SPEZIFIKATION);
		assertTrue(text.contains("Spezifikation für Kirschwasser"), text);
		assertTrue(text.contains("\nAlkohol: 40,0 % vol"), text);
		assertTrue(text.contains("\u2611 geprüft\n\u2610 offen"), text);
	}

	@Test
	void laborwerte() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		// 100 l of Kirschbrand at 70 % vol make 70 l A. The 800 g of sugar give 800 / 70 = 11,429
		// g per LA, 800 / 100 = 8,000 g per litre, and 800 / 88,556 = 9,034 g per kg over the
		// weight the report computes for those litres.
		String text = pdf(AuswahlBerichte.LABORWERTE);
		// 100 l Kirschwasser take 100 l Kirschbrand with 8 g sugar per liter
		assertTrue(text.contains("Kirschbrand 8,000 gramm / liter 100,000 liter 800,000 gramm"), text);
		// the result text, one line each for LA, liter and kg
		assertTrue(text.contains("\nZucker: 11,429 gramm je LA (Summe 70,000 LA)\nZucker: 8,000 gramm je Liter"
				+ " (Summe 100,000 Liter)\nZucker: 9,034 gramm je kg (Summe 88,556 kg)"), text);
	}

	@Test
	void verwendungsnachweis() throws Exception {
		// The usage report of Kirschbrand lists the recipes that refer to it; here that is
		// Kirschwasser, through its [[2]] line.
		ClientFixture.selectRecipes(auswahl, "Kirschbrand");
		String text = pdf(AuswahlBerichte.VERWENDUNG);
		assertTrue(text.contains("Rezeptur: Kirschbrand"), text);
		assertTrue(text.contains("\nKirschwasser"), text);
	}

	@Test
	void lagerstatistik() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		String text = pdf(AuswahlBerichte.STATISTIK);
		assertTrue(text.contains("Einkauf"), text);
		assertTrue(text.contains("Verkauf"), text);
		// The 150 l and 60 l A. equal 200 − 50 and 80 − 20.
		assertTrue(text.contains("Saldo: Liter 150,000 kg 0,000 l A. 60,000"), text);
	}

	@Test
	void ergebnislisteOfTheSelection() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser", "Kirschbrand");
		String text = pdf(AuswahlBerichte.ERGEBNISLISTE);
		assertTrue(text.contains("Kirschwasser KW-1"), text);
		assertTrue(text.contains("Kirschbrand KB-2"), text);
		// Recipe 3 is not selected, so it must not appear.
		assertFalse(text.contains("Besuch Brennerei"), text);
	}

	@Test
	void temperaturzonen() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser", "Kirschbrand");
		String text = pdf(AuswahlBerichte.TEMPERATURZONEN);
		// The Ø is the mean of min and max: (10 + 20) / 2 = 15 and (2 + 6) / 2 = 4.
		assertTrue(text.contains("Kirschwasser KW-1 Temp. Min: 10 °C Temp. Max: 20 °C Temp: Ø: 15 °C Raum"), text);
		assertTrue(text.contains("Kirschbrand KB-2 Temp. Min: 2 °C Temp. Max: 6 °C Temp: Ø: 4 °C Kühl"), text);
	}
}
