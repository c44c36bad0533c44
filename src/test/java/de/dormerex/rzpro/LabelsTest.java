/*
 * Follows labels for delivery notes from stored rows to printed output. Notes and their container
 * rows are inserted directly through the fixture's connection. The main window's labels action is
 * then answered through its choice dialogs, and window 24's label list, the print preview and a
 * saved PDF are inspected. Each test empties both tables itself, so only the notes it stores are
 * offered. The @AfterEach stop closes all windows and the shared connection.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.etikettenfenster.EtikettenBogenPanel;
import de.dormerex.rzpro.fenster.etikettenfenster.EtikettenFenster;
import de.dormerex.rzpro.fenster.dialoge.HinweisDialog;
import de.dormerex.rzpro.items.etiketten.EtikettenListe;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Labels of a delivery note, from the main window (Ausgabe > Etiketten) through window 24
 * to the preview and the PDF with a Code 128 barcode on each label.
 */
class LabelsTest {

	/**
	 * Set by each test after start and login; stop passes it to ClientFixture.stop.
	 */
	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/** stores a delivery note with a container row per losnummer, returns its id */
	private int lieferschein(String nummer, String bezeichnung, String... losnummern) throws Exception {
		// The generated key is requested so that the new note's id can be given to its rows.
		try (PreparedStatement ps = ClientFixture.connection().prepareStatement(
				"INSERT INTO lieferschein (nummer, adresse_string) VALUES (?, 'Kellerei Süd')",
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, nummer);
			ps.executeUpdate();
			// A ResultSet starts before its first row, so next must be called before getInt.
			var keys = ps.getGeneratedKeys();
			keys.next();
			int id = keys.getInt(1);
			zeilen(id, bezeichnung, losnummern);
			return id;
		}
	}

	/** a container row per losnummer in the delivery note: one order of this bezeichnung */
	private void zeilen(int id, String bezeichnung, String... losnummern) throws Exception {
		// Each lot number becomes one row whose container is named by position, K1, K2 and so on.
		// Every row gets the same figures: strength 40, gross 62.5, tare 12.5, net 50 (62.5 −
		// 12.5), 52.3 litres and 20.9 LA.
		for (int i = 0; i < losnummern.length; i++)
			try (PreparedStatement z = ClientFixture.connection().prepareStatement(
					"INSERT INTO lieferschein_zeile (lieferschein, bezeichnung, containerS, losnummer, staerke,"
							+ " brutto, tara, netto, liter, la) VALUES (?, ?, ?, ?, 40, 62.5, 12.5, 50, 52.3, 20.9)")) {
				z.setInt(1, id);
				z.setString(2, bezeichnung);
				z.setString(3, "K" + (i + 1));
				z.setString(4, losnummern[i]);
				z.executeUpdate();
			}
	}

	/**
	 * Rows go before the notes they belong to.
	 */
	private void leeren() throws Exception {
		try (Statement st = ClientFixture.connection().createStatement()) {
			st.executeUpdate("DELETE FROM lieferschein_zeile");
			st.executeUpdate("DELETE FROM lieferschein");
		}
	}

	/**
	 * triggers Ausgabe > Etiketten and answers its choice of delivery note: the one numbered
	 * nummer, or cancel when nummer is null; then, given auftrag, the choice of its order
	 */
	private void etikettenFuer(String nummer, String... auftrag) throws Exception {
		JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		// invokeLater, because the action waits in modal choices that answerChoice answers from
		// this thread.
		SwingUtilities.invokeLater(() -> auswahl.getAction(Auswahl.ACTION_ETIKETTEN_CODE).actionPerformed(null));
		ClientFixture.answerChoice(nummer);
		// Each further entry answers the next choice in turn, picking the entry that starts with
		// that text.
		for (String a : auftrag)
			ClientFixture.answerChoice(a);
	}

	private File pdf(JRzFrame fenster) throws Exception {
		// A new temporary folder per call keeps earlier PDFs out of the way.
		File pdf = new File(Files.createTempDirectory("rzpdf").toFile(), "etiketten.pdf");
		ClientFixture.saveAs(fenster, EtikettenFenster.ACTION_PDF_CODE, pdf);
		return pdf;
	}

	@Test
	void twoContainersGiveTwoLabelsInWindow24AndInThePdfWithBarcodes() throws Exception {
		rz = ClientFixture.startAndLogin();
		leeren();
		lieferschein("LS-1", "Kirschwasser", "K-0001");
		// LS-2 gets two Williams Christ rows (K1, K2) and then, from a second zeilen call whose
		// numbering starts again, one Kirschwasser row named K1, so the note holds two orders.
		zeilen(lieferschein("LS-2", "Williams Christ", "W-2401", "W-2402"), "Kirschwasser", "K-0002");

		// two orders on LS-2: the second one's label, then the first one's
		etikettenFuer("LS-2", "2: Kirschwasser");
		EtikettenListe kirsch = ClientFixture.find(rz.getFensterFactory().getFensterListe().getFensterItem(24),
				EtikettenBogenPanel.class).get(0).getEtikettenListe();
		// Only the note's single Kirschwasser row becomes a label.
		assertEquals(1, kirsch.size());
		assertEquals("K-0002", kirsch.getItem(0).getLosnummer());
		// weights and volumes with three decimals
		assertEquals("Brutto 62,500kg, Tara 12,500kg", kirsch.getItem(0).getZeile(2));
		assertEquals("52,300Liter, 20,900LA", kirsch.getItem(0).getZeile(4));

		// The same window number is read again after the second choice; it now holds the two
		// Williams Christ labels.
		etikettenFuer("LS-2", "1: Williams Christ");
		JRzFrame fenster = rz.getFensterFactory().getFensterListe().getFensterItem(24);
		assertNotNull(fenster);
		assertTrue(fenster.isVisible());
		EtikettenListe liste = ClientFixture.find(fenster, EtikettenBogenPanel.class).get(0).getEtikettenListe();
		assertEquals(2, liste.size());
		// Strength 40 appears as 40,00 % vol.
		assertEquals("Williams Christ (40,00 % vol)", liste.getItem(0).getZeile(0));
		assertTrue(liste.getItem(0).getZeile(1).contains("K1"), liste.getItem(0).getZeile(1));
		assertTrue(liste.getItem(1).getZeile(1).contains("W-2402"), liste.getItem(1).getZeile(1));
		assertEquals("W-2401", liste.getItem(0).getLosnummer());

		// "Drucken" shows the preview (printercommand=printpreview)
		ClientFixture.action(fenster, EtikettenFenster.ACTION_DRUCKEN_CODE);
		boolean vorschau = false;
		// The preview is matched by its simple class name alone.
		for (Window w : Window.getWindows())
			vorschau |= w.isVisible() && w.getClass().getSimpleName().equals("PreviewFrame");
		assertTrue(vorschau);

		File pdf = pdf(fenster);
		String text = ClientFixture.pdfText(pdf);
		assertTrue(text.contains("Williams Christ (40,00 % vol)"), text);
		assertTrue(text.contains("W-2401"), text);
		assertTrue(text.contains("W-2402"), text);
		assertTrue(text.contains("K2"), text);
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			// Both labels fit on one page.
			assertEquals(1, doc.getNumberOfPages());
			PDResources res = doc.getPage(0).getResources();
			int bilder = 0;
			for (COSName name : res.getXObjectNames())
				if (res.getXObject(name) instanceof PDImageXObject)
					bilder++;
			// One image XObject per label: two labels give two barcode images.
			assertEquals(2, bilder);
		}
	}

	@Test
	void noDeliveryNoteGivesAHintAndCancelOpensNoWindow() throws Exception {
		rz = ClientFixture.startAndLogin();
		leeren();
		JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
		// With no delivery note stored, the action is expected to show a hint instead of a choice.
		SwingUtilities.invokeLater(() -> auswahl.getAction(Auswahl.ACTION_ETIKETTEN_CODE).actionPerformed(null));
		boolean hinweis = false;
		// Polls up to 100 times at 50 ms, about 5 seconds, and stops as soon as a visible hint
		// appears.
		for (int i = 0; i < 100 && !hinweis; i++) {
			for (Window w : Window.getWindows())
				hinweis |= w instanceof HinweisDialog && w.isVisible();
			Thread.sleep(50);
		}
		assertTrue(hinweis);
		ClientFixture.answerDialog(null, 0);
		// Closing the hint with button 0 leaves window 24 unopened.
		assertNull(rz.getFensterFactory().getFensterListe().getFensterItem(24));

		lieferschein("LS-4", "Obstbrand", "O-1");
		// With a note stored, a choice appears; null cancels it, and still no label window opens.
		etikettenFuer(null);
		assertNull(rz.getFensterFactory().getFensterListe().getFensterItem(24));
	}
}
