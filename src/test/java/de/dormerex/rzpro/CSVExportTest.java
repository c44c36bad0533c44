/*
 * Starts one logged-in client and fills recipes, bookings, productions, one change entry and an
 * inventory with two lines. It checks the exact CSV text that each export of the main window's
 * Export menu writes. Most exports go through export or verlauf, which name a file in the
 * temporary folder and let ClientFixture.saveAs answer the file dialog. The order-2 test deletes
 * the productions and inventories, so @TestMethodOrder with @Order runs it after every order-1
 * test that needs those rows. Files are read back with the platform charset. Inner lines end in
 * \n, and several files are expected to end with System.lineSeparator().
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.auswahlfenster.AuswahlExport;

import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Statement;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Each CSV export of CSVExport from the main window's Export menu into a file, with rows
 * put into the database here. The last test empties the productions and inventories.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CSVExportTest {

	/**
	 * Held in a field because the per-class lifecycle runs start and stop on the test instance.
	 */
	RzClient rz;
	JRzFrame auswahl;
	File ordner;

	@BeforeAll
	void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		ordner = Files.createTempDirectory("rzcsv").toFile();
		try (Statement st = ClientFixture.connection().createStatement()) {
			// Empties every table the exports read, so the expected texts hold exactly.
			for (String t : new String[] { "rezeptliste", "buchungen", "herstellungen", "changes", "inventuren",
					"raumliste", "inventurzeile", "proben", "mischungen" })
				st.executeUpdate("DELETE FROM " + t);
			// Recipe 2 has no bookings and no changes, and it serves the empty cases.
			st.executeUpdate("INSERT INTO rezeptliste (id, name) VALUES (1, 'Kirschwasser'), (2, 'Zwetschgenwasser'),"
					+ " (3, 'Obstbrand')");
			// The Saldo of L-23-01, 70,000 l and 28,000 l A., equals 100 − 30 and 40 − 12. Booking
			// 3 belongs to another lot and recipe, and it must stay out of the lot history.
			st.executeUpdate("INSERT INTO buchungen (id, typ, code, herstellung, rezeptur_id, datum, user, bezeichnung,"
					+ " losnummer, comment, staerke, liter, la, rest_liter, rest_la) VALUES"
					+ " (1, 1, 1, 1, 1, '2023-03-05 10:00:00', 'anna', 'Kirschwasser', 'L-23-01', 'erste', 40, 100, 40, 70, 28),"
					+ " (2, 2, 3, 0, 1, '2024-01-10 09:30:00', 'bernd', 'Kirschwasser', 'L-23-01', '', 40, -30, -12, 0, 0),"
					+ " (3, 1, 1, 2, 3, '2023-04-01 08:00:00', 'anna', 'Obstbrand', 'L-23-02', '', 40, 250, 100, 250, 100)");
			// The productions give 100 l in March 2023 and 250 l in April 2023, the values of the
			// monthly statistics and the ranking.
			st.executeUpdate("INSERT INTO herstellungen (id, rezeptur, bezeichnung, datum, losnummer, liter, la) VALUES"
					+ " (1, 1, 'Kirschwasser', '2023-03-05 10:00:00', 'L-23-01', 100, 40),"
					+ " (2, 3, 'Obstbrand', '2023-04-01 08:00:00', 'L-23-02', 250, 100)");
			st.executeUpdate("INSERT INTO changes (rezeptur_id, bezeichnung, alt, neu, erstellt, user) VALUES"
					+ " (1, 'Stärke', '38', '40', '2024-02-01 12:00:00', 'anna')");
			st.executeUpdate("INSERT INTO inventuren (id, bezeichnung) VALUES (1, 'Inventur 2024')");
			st.executeUpdate("INSERT INTO raumliste (r_id, r_inventur, r_bezeichnung) VALUES (1, 1, 'Keller')");
			// The export writes typ 0 as "Liter" and typ 1 as "Gewicht". The totals are 498.5 +
			// 105 = 603.5 litres at 20 °C and 199.4 + 39.9 = 239.3 LA.
			st.executeUpdate("INSERT INTO inventurzeile (inventur, raum, typ, tanknummer, tanknummer_num, bezeichnung,"
					+ " staerke, liter, liter20, tanktemperatur, la, tafel3, brutto, tara, kg, extrakt, tafel2, erstellt, user_1)"
					+ " VALUES (1, 1, 0, 'T1', 1, 'Kirschwasser', 40, 500, 498.5, 18, 199.4, 0.997, 0, 0, 0, 0, 0,"
					+ " '2024-12-31 10:00:00', 'anna'),"
					+ " (1, 1, 1, 'F2', 2, 'Obstbrand', 38, 0, 105, 0, 39.9, 0, 120, 20, 100, 0, 1.05,"
					+ " '2024-12-31 11:00:00', 'bernd')");
		}
		// Lists the recipes, so selectRecipes can find them.
		ClientFixture.action(auswahl, Auswahl.ACTION_SUCHEN_CODE);
	}

	@AfterAll
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/** triggers the export, answers the file dialog with a new file and returns what it holds */
	private String export(int code, String name) throws Exception {
		File datei = new File(ordner, name);
		ClientFixture.saveAs(auswahl, code, datei);
		return Files.readString(datei.toPath(), Charset.defaultCharset());
	}

	/** after the action: no file dialog has opened */
	private void keinDateidialog() throws Exception {
		// the action has run when the EDT gets to this, or it waits in a modal dialog, then visible
		ClientFixture.onEdt(() -> null);
		// A visible window holding a JFileChooser would mean the action went on to ask for a file.
		for (Window w : Window.getWindows())
			assertFalse(w.isVisible() && !ClientFixture.find(w, JFileChooser.class).isEmpty());
	}

	/** the lines of a CSV file as CSVExport writes the rows of the two bookings of L-23-01 */
	static final String HERSTELLUNG = "\"1\";\"Herstellung\";\"05.03.2023 10:00 / 64 (334)\";\"L-23-01\";\"Kirschwasser\";\"\";"
			+ "\"anna\";\"Kirschwasser\";\"L-23-01\";\"40,00\";\"100,000\";\"\";\"40,000\";\"70,000\";\"\";\"28,000\";\"erste\";\"\";\"\";\"\";\n";
	/**
	 * Booking 2 has no production, so its lot and production columns stay empty and its amounts
	 * are negative.
	 */
	static final String ENTNAHME = "\"2\";\"Entnahme\";\"10.01.2024 09:30 / 10 (40a)\";\"\";\"\";\"\";\"bernd\";\"Kirschwasser\";"
			+ "\"L-23-01\";\"40,00\";\"-30,000\";\"\";\"-12,000\";\"\";\"\";\"\";\"\";\"\";\"\";\"\";\n";

	@Test
	@Order(1)
	void historyOfALotNumberAndOfOneWithoutBookings() throws Exception {
		String csv = verlauf("L-23-01", "verlauf.csv");
		// The export begins with the title line and the lot number line.
		assertTrue(csv.startsWith("\"Buchungsverlauf\";\n\"Losnummer\";\"L-23-01\";\n"), csv);
		// After the rows come two empty lines, then the Saldo header and its values.
		assertTrue(csv.contains(HERSTELLUNG + ENTNAHME + "\n\nSaldo;Liter;kg;LA\n;\"70,000\";\"0,000\";\"28,000\";"), csv);
		assertFalse(csv.contains("L-23-02"), csv);

		// without bookings: no lot number lines, no rows, sums of zero
		csv = verlauf("L-99", "verlauf_leer.csv");
		assertTrue(csv.startsWith("\"Buchungsverlauf\";\n\"Nummer\";"), csv);
		assertTrue(csv.contains("\"Steuerlager\";\n\n\nSaldo;Liter;kg;LA\n;\"0,000\";\"0,000\";\"0,000\";"), csv);
	}

	private String verlauf(String losnummer, String name) throws Exception {
		File datei = new File(ordner, name);
		// This overload passes the lot number along with the file.
		ClientFixture.saveAs(auswahl, AuswahlExport.ACTION_VERLAUF_CODE, losnummer, datei);
		return Files.readString(datei.toPath(), Charset.defaultCharset());
	}

	@Test
	@Order(1)
	void inventoryWithALiterAndAWeightLine() throws Exception {
		String csv = export(AuswahlExport.ACTION_INVENTUR_CODE, "inventur.csv");
		assertTrue(csv.startsWith("Inventur\nSortierung;\"Datum\";\nFilter;\"\";\n\n\"Datum\";\"Art\";"), csv);
		assertTrue(csv.contains("\n\"31.12.2024 10:00\";\"Liter\";\"Keller\";\"T1\";\"Kirschwasser\";\"40,00\";\"498,5\";"
				+ "\"199,4\";\"500\";\"18\";\"0,997\";;;;;;;\"anna\";\"\";\"\";\"\";\"\";\n"), csv);
		assertTrue(csv.contains("\n\"31.12.2024 11:00\";\"Gewicht\";\"Keller\";\"F2\";\"Obstbrand\";\"38,00\";\"105\";"
				+ "\"39,9\";;;;\"120\";\"20\";\"100\";\"Ja\";\"1,05\";;\"bernd\";\"\";\"\";\"\";\"\";\n"), csv);
		// The totals 498,5 + 105 = 603,5 and 199,4 + 39,9 = 239,3 close the file, followed by the
		// platform line separator.
		assertTrue(csv.endsWith("\"603,5\";\"Liter bei 20 °C\";\"239,3\";\"LA\";" + System.lineSeparator()), csv);
	}

	@Test
	@Order(1)
	void bookingsOfTheRecipeAndTheOverwriteQuestion() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		String csv = export(AuswahlExport.ACTION_BUCHUNGEN_CODE, "buchungen.csv");
		assertTrue(csv.startsWith("Buchungen;\"Zeitraum: alle\";\n\n\"Nummer\";"), csv);
		assertTrue(csv.contains(HERSTELLUNG + ENTNAHME + "\n\nSaldo;Liter;kg;LA\n;\"70,000\";\"0,000\";\"28,000\";"), csv);
		File datei = new File(ordner, "buchungen.csv");
		// Saving stores the chosen file's path as the option csv.export.path.
		assertEquals(datei.getPath(), rz.getOptionFactory().getOption("csv.export.path"));

		// a recipe without bookings into the same file: "Nein" keeps the file, "Ja" overwrites it
		ClientFixture.selectRecipes(auswahl, "Zwetschgenwasser");
		// Posted with invokeLater because the action blocks first in the file chooser and then in
		// the overwrite question, which the test thread answers.
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_BUCHUNGEN_CODE).actionPerformed(null));
		ClientFixture.answerFileChooser(datei);
		ClientFixture.answerDialog(null, 1);
		// The file still holds the Kirschwasser export.
		assertEquals(csv, Files.readString(datei.toPath(), Charset.defaultCharset()));
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_BUCHUNGEN_CODE).actionPerformed(null));
		ClientFixture.answerFileChooser(datei);
		ClientFixture.answerDialog(null, 0);
		csv = Files.readString(datei.toPath(), Charset.defaultCharset());
		assertFalse(csv.contains("Kirschwasser"), csv);
		// After overwriting, only the empty export of Zwetschgenwasser with zero sums remains.
		assertTrue(csv.contains("\"Steuerlager\";\n\n\nSaldo;Liter;kg;LA\n;\"0,000\";\"0,000\";\"0,000\";"), csv);

		// a file whose path holds a dollar sign is asked about too
		File dollar = new File(ordner, "buchungen$1.csv");
		// Copying first makes the file exist, so the overwrite question is asked.
		Files.copy(datei.toPath(), dollar.toPath());
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_BUCHUNGEN_CODE).actionPerformed(null));
		ClientFixture.answerFileChooser(dollar);
		ClientFixture.answerDialog(null, 1);
		// Declining leaves the copy unchanged, which shows the question came for this path too.
		assertEquals(csv, Files.readString(dollar.toPath(), Charset.defaultCharset()));
	}

	@Test
	@Order(1)
	void consumptionOfTheRecipe() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		// Per year, 100 l and 40 LA came in during 2023 and 30 l and 12 LA went out during 2024,
		// each followed by a Gesamt line. The kg column stays empty.
		assertEquals("Verbrauch\n\"Kirschwasser\";\n\nZugang\nJahr;Liter;kg;LA\n\"2023\";\"100\";\"\";\"40\";\n"
				+ "\"Gesamt\";\"100\";\"\";\"40\";\n\n\nAbgang\nJahr;Liter;kg;LA\n\"2024\";\"30\";\"\";\"12\";\n"
				+ "\"Gesamt\";\"30\";\"\";\"12\";\n" + System.lineSeparator(),
				export(AuswahlExport.ACTION_VERBRAUCH_CODE, "verbrauch.csv"));
	}

	@Test
	@Order(1)
	void productionStatisticsByMonth() throws Exception {
		String csv = statistik("Liter (mit Deckung) monatlich", "statistik.csv");
		assertTrue(csv.startsWith("\"Liter (mit Deckung) monatlich\";\n\"Auswahl: alle Herstellungen vom - bis -"), csv);
		// Months without productions stay empty. March and April carry the 100 l and 250 l of the
		// two productions.
		assertTrue(csv.contains("\n\n;\"2023\";\n\"Januar\";\"\";\n\"Februar\";\"\";\n\"März\";\"100\";\n\"April\";\"250\";\n"), csv);
		// The Summen value is 100 + 250 = 350.
		assertTrue(csv.endsWith("\n\"Dezember\";\"\";\nSummen;\"350\";" + System.lineSeparator()), csv);
	}

	private String statistik(String darstellung, String name) throws Exception {
		File datei = new File(ordner, name);
		// The statistics action asks first for the kind of view and then for the file, so both are
		// answered while the EDT waits.
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_STATISTIK_CODE).actionPerformed(null));
		ClientFixture.answerChoice(darstellung);
		ClientFixture.answerFileChooser(datei);
		// Lets the action finish writing before the file is read.
		ClientFixture.onEdt(() -> null);
		return Files.readString(datei.toPath(), Charset.defaultCharset());
	}

	@Test
	@Order(1)
	void recipeStatisticsRankedByLiter() throws Exception {
		String csv = export(AuswahlExport.ACTION_STATISTIK_REZEPTUR_CODE, "rezepturstatistik.csv");
		assertTrue(csv.startsWith("\"Auswahl: alle Herstellungen vom - bis -"), csv);
		// Sorted by litres, descending, Obstbrand with 250 ranks before Kirschwasser with 100.
		assertTrue(csv.endsWith("\n\"Sortierung: Liter absteigend\";\n\nRangfolge;Bezeichnung;Liter;LA\n"
				+ "\"1\";\"Obstbrand\";\"250\";\"100\";\n\"2\";\"Kirschwasser\";\"100\";\"40\";\n" + System.lineSeparator()), csv);
	}

	@Test
	@Order(1)
	void changesOfTheRecipeAndNoneForAnother() throws Exception {
		ClientFixture.selectRecipes(auswahl, "Kirschwasser");
		assertEquals("\"Änderungsprotokoll\";\n\n\"Datum\";\"Benutzer\";\"Rezeptur\";\"Stichwörter\";\"Feld\";"
				+ "\"Alter Wert\";\"Neuer Wert\";\n\n\"01.02.2024 12:00\";\"anna\";\"Kirschwasser\";\"\";\"Stärke\";\"38\";\"40\";\n"
				+ System.lineSeparator(), export(AuswahlExport.ACTION_AENDERUNGEN_CODE, "aenderungen.csv"));

		// an empty list exports nothing
		ClientFixture.selectRecipes(auswahl, "Zwetschgenwasser");
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_AENDERUNGEN_CODE).actionPerformed(null));
		// Zwetschgenwasser has no change entries, so the action stops before the file dialog.
		keinDateidialog();
	}

	@Test
	@Order(2)
	void withoutProductionsAndInventoriesNothingIsExported() throws Exception {
		try (Statement st = ClientFixture.connection().createStatement()) {
			// Runs after the order-1 tests, which still need these rows.
			st.executeUpdate("DELETE FROM herstellungen");
			st.executeUpdate("DELETE FROM inventuren");
		}
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_STATISTIK_CODE).actionPerformed(null));
		// With no productions, the statistics stop after this choice.
		ClientFixture.answerChoice("Liter (mit Deckung) monatlich");
		keinDateidialog();
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_STATISTIK_REZEPTUR_CODE).actionPerformed(null));
		keinDateidialog();
		// no inventory: a hint instead of the file dialog
		SwingUtilities.invokeLater(() -> auswahl.getAction(AuswahlExport.ACTION_INVENTUR_CODE).actionPerformed(null));
		// The hint is confirmed with the first button, and then no file dialog follows.
		ClientFixture.answerDialog(null, 0);
		keinDateidialog();
	}
}
