/*
 * Drives the address-list report end to end through a logged-in client. Rows are written straight
 * into the adressen table, then the preview action must open a visible PreviewFrame and the PDF
 * action must write the addresses as text. A second PDF run onto the existing file is refused, and
 * the file's bytes must stay unchanged. Another test swaps in a report definition full of
 * placeholders, checks how each one is expanded, and then restores the original.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The address list: preview and PDF through AdressenAusgabeDrucken and its definition
 * in formulare.
 */
class AdressenReportTest {

	/**
	 * Each test sets this and stop shuts it down, so a failing test still closes its client.
	 */
	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	@Test
	void addressListAsPreviewAndPdfAndNoOverwrite() throws Exception {
		rz = ClientFixture.startAndLogin();
		try (Statement st = ClientFixture.connection().createStatement()) {
			st.executeUpdate("DELETE FROM adressen");
			st.executeUpdate("INSERT INTO adressen (firma, vorname, nachname, strasse, plz, ort) VALUES"
					+ " ('Brennerei Öchsle', 'Anna', 'Maier', 'Hauptstraße 1', '79100', 'Freiburg'),"
					+ " ('Kellerei Süd', 'Bernd', 'Huber', 'Weinweg 2', '70173', 'Stuttgart')");
		}
		JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();

		ClientFixture.action(auswahl, Auswahl.ACTION_ADRESSEN_CODE);
		boolean vorschau = false;
		// The preview window is found among all visible windows by its simple class name.
		for (Window w : Window.getWindows())
			vorschau |= w.isVisible() && w.getClass().getSimpleName().equals("PreviewFrame");
		assertTrue(vorschau);

		File pdf = new File(Files.createTempDirectory("rzpdf").toFile(), "adressen.pdf");
		ClientFixture.saveAs(auswahl, Auswahl.ACTION_ADRESSEN_PDF_CODE, pdf);
		String text = ClientFixture.pdfText(pdf);
		assertTrue(text.contains("Brennerei Öchsle"), text);
		assertTrue(text.contains("Kellerei Süd"), text);
		assertTrue(text.contains("Anna Maier"), text);
		assertTrue(text.contains("Weinweg 2, 70173 Stuttgart"), text);

		// the second time the file exists: "Nein" leaves it untouched
		byte[] vorher = Files.readAllBytes(pdf.toPath());
		try (Statement st = ClientFixture.connection().createStatement()) {
			// With the table emptied, any rewrite would change the file, so equal bytes prove the
			// file was left alone.
			st.executeUpdate("DELETE FROM adressen");
		}
		// invokeLater keeps the test thread free to answer the modal file chooser and the dialog
		// that the action opens.
		SwingUtilities.invokeLater(() -> auswahl.getAction(Auswahl.ACTION_ADRESSEN_PDF_CODE).actionPerformed(null));
		// the file name offered is the menu entry's, without its mnemonic mark
		assertEquals("Adressliste.pdf", ClientFixture.answerFileChooser(pdf));
		// The overwrite question is answered with index 1, the "Nein" choice named above.
		assertEquals("PDF speichern", ClientFixture.answerDialog(null, 1));
		// ISO-8859-1 maps each byte to one char, so comparing the two strings compares the raw
		// bytes.
		assertEquals(new String(vorher, "ISO-8859-1"), new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1"));
	}

	@Test
	void definitionPlaceholdersAreExpanded() throws Exception {
		rz = ClientFixture.startAndLogin();
		// The definition of report 1 is kept so that the finally block can put it back for other
		// tests.
		String definition = rz.getDatabase().getReport().dbGetReport(1).getFormular();
		try {
			// Expected results: $locale.string_ja$ becomes "Ja", the database user becomes
			// "rzpro", $var.datum$ becomes today as dd.MM.yyyy, and an unknown locale key falls
			// back to its own name.
			setDefinition("<report name=\"t\"><reportheader><label>$locale.string_ja$ $options.database.user$ "
					+ "$var.datum$ $locale.gibt.es.nicht$</label></reportheader></report>");
			JRzFrame auswahl = rz.getFensterFactory().getFensterListe().getAuswahl();
			File pdf = new File(Files.createTempDirectory("rzpdf").toFile(), "platzhalter.pdf");
			ClientFixture.saveAs(auswahl, Auswahl.ACTION_ADRESSEN_PDF_CODE, pdf);
			String text = ClientFixture.pdfText(pdf);
			String heute = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
			assertTrue(text.contains("Ja rzpro " + heute), text);
			assertTrue(text.contains("gibt.es.nicht"), text);
		} finally {
			setDefinition(definition);
		}
	}

	private void setDefinition(String formular) throws Exception {
		try (java.sql.PreparedStatement st = ClientFixture.connection()
				.prepareStatement("UPDATE formulare SET formular=? WHERE id=1")) {
			st.setString(1, formular);
			st.executeUpdate();
		}
	}
}
