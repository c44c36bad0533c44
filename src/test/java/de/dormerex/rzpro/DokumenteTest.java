/*
 * Drives the document feature through the running client. Each test starts and logs in, empties
 * documents and rezeptliste, stores one recipe with id 1 and runs the search, then adds generated
 * files through the add-document action and its file dialog. The generated PDF and PNG have known
 * sizes and pixels. bild paints the viewer panel off screen so that widths and pixel colours can
 * be checked. Table contents are read back through the fixture's shared connection, which the
 * @AfterEach stop closes together with all windows.
 */
package de.dormerex.rzpro;

import static de.dormerex.rzpro.ClientFixture.wert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.dokumente.DokumentenFenster;
import de.dormerex.rzpro.fenster.dokumente.DokumentenPanel;
import de.dormerex.rzpro.fensterfactory.FensterListe;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Files added to the selected recipe (Rezeptur > Dokument hinzufügen) are stored in the
 * table documents; Rezeptur > Dokumente shows the chosen one in window 90 (DokumentenPanel), whose
 * menu turns pages, zooms, rotates an image and deletes.
 */
class DokumenteTest {

	/**
	 * Set by start in each test and handed to ClientFixture.stop after it.
	 */
	RzClient rz;
	/**
	 * The fixture's shared connection; ClientFixture.stop closes it, so the tests never close it
	 * themselves.
	 */
	Connection con;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/** a 200 x 100 PNG image */
	private File png() throws Exception {
		// A fresh temporary folder on each call keeps the file name Etikett.png, the name the
		// tests look up in the table and pick in the choice dialog.
		File f = new File(Files.createTempDirectory("rzdoc").toFile(), "Etikett.png");
		// Only the size matters: the rotation test expects width 200 before the quarter turn and
		// 100 after it.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** a two-page A4 PDF whose first page has a black square at 100..200 x 142..242 (from the top) */
	private File pdf() throws Exception {
		// Analyse.pdf is the name later checked in the documents row and chosen in the document
		// list.
		File f = new File(Files.createTempDirectory("rzdoc").toFile(), "Analyse.pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage seite = new PDPage(PDRectangle.A4);
			doc.addPage(seite);
			try (PDPageContentStream cs = new PDPageContentStream(doc, seite)) {
				// PDF coordinates run up from the bottom edge of the 842-point A4 page, so y
				// 600..700 is 842-700 = 142 to 842-600 = 242 from the top, the range the pixel
				// checks rely on.
				cs.addRect(100, 600, 100, 100);
				cs.fill();
			}
			// The second page gets no content, so the test expects it to render white.
			doc.addPage(new PDPage(PDRectangle.A4));
			doc.save(f);
		}
		return f;
	}

	/** Rezeptur > Dokumente: chooses the document named name and returns its window */
	private JRzFrame zeigeDokument(String name) throws Exception {
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		// invokeLater, because the action opens a modal choice that must be answered from this
		// thread; invokeAndWait would block until the choice had been closed.
		SwingUtilities.invokeLater(() -> fl.getAuswahl().getAction(Auswahl.ACTION_DOKUMENTE_CODE).actionPerformed(null));
		ClientFixture.answerChoice(name);
		// answerChoice ends with an empty EDT round, so the work the chosen entry queued has run
		// before the window list is read.
		return fl.getFensterItem(Auswahl.FENSTER_DOKUMENT);
	}

	/** the panel of the document window painted into an image of its preferred size */
	private BufferedImage bild(JRzFrame fenster) throws Exception {
		DokumentenPanel p = ClientFixture.find(fenster, DokumentenPanel.class).get(0);
		return ClientFixture.onEdt(() -> {
			// The preferred size follows page size and zoom: 595 wide for A4 at 100 %, 654 at 110
			// %.
			Dimension d = p.getPreferredSize();
			BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
			// paint draws at the component's current size, which may still be zero for a panel
			// that was never laid out, so the panel is sized to exactly the image first.
			p.setSize(d);
			Graphics2D g = b.createGraphics();
			p.paint(g);
			g.dispose();
			return b;
		});
	}

	private void start() throws Exception {
		rz = ClientFixture.startAndLogin();
		con = ClientFixture.connection();
		// documents is emptied before rezeptliste, so that only the rows a test adds are counted
		// and found by name.
		for (String t : List.of("documents", "rezeptliste"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		// The fixed id 1 is the recipe id that the stored document row is expected to carry in its
		// rezeptur column.
		con.createStatement().executeUpdate("INSERT INTO rezeptliste (id, typ, name) VALUES (1, 1, 'Kirschbrand')");
		// The search fills the main window's recipe list; documents are added to the selected
		// recipe.
		ClientFixture.action(rz.getFensterFactory().getFensterListe().getAuswahl(), Auswahl.ACTION_SUCHEN_CODE);
	}

	@Test
	void addAPdfAndShowItsPagesAtItsStoredZoom() throws Exception {
		start();
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		File pdf = pdf();
		// saveAs returns only after the file dialog has been approved and one more EDT round has
		// run, so the row exists before the query.
		ClientFixture.saveAs(fl.getAuswahl(), Auswahl.ACTION_DOKUMENT_NEU_CODE, pdf);
		ClientFixture.saveAs(fl.getAuswahl(), Auswahl.ACTION_DOKUMENT_NEU_CODE, png());
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT rezeptur, typ, name, pages, LENGTH(daten) FROM documents WHERE typ = 1");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(1, rs.getInt(2));
		assertEquals("Analyse.pdf", rs.getString(3));
		assertEquals(2, rs.getInt(4));
		// The stored length equals the size of the file on disk.
		assertEquals(pdf.length(), rs.getLong(5));

		// the first page at 100 %: A4 at 72 dpi, the square black, the rest white
		JRzFrame fenster = zeigeDokument("Analyse.pdf");
		// For a PDF the rotate action is disabled; the other test rotates an image.
		assertFalse(fenster.getAction(DokumentenFenster.ACTION_DREHEN_CODE).isEnabled());
		BufferedImage seite1 = bild(fenster);
		assertEquals(595, seite1.getWidth());
		// Pixel (150, 192) lies inside the square at 100..200 x 142..242; (400, 500) lies outside
		// it.
		assertEquals(Color.BLACK.getRGB(), seite1.getRGB(150, 192));
		assertEquals(Color.WHITE.getRGB(), seite1.getRGB(400, 500));

		// the second page is blank; there is no third
		ClientFixture.action(fenster, DokumentenFenster.ACTION_SEITE_VOR_CODE);
		// A second step forward from the last of two pages still shows page 2, so paging stops at
		// the end.
		ClientFixture.action(fenster, DokumentenFenster.ACTION_SEITE_VOR_CODE);
		assertEquals("Analyse.pdf - Seite 2 von 2", fenster.getTitle());
		assertEquals(Color.WHITE.getRGB(), bild(fenster).getRGB(150, 192));

		// the zoom is stored, and the next opening shows the document at it
		ClientFixture.action(fenster, DokumentenFenster.ACTION_GROESSER_CODE);
		// One zoom step from 100 gives 110, written to the document's row at once; wert returns
		// the value as text.
		assertEquals("110", wert("SELECT zoom FROM documents WHERE name = ?", "Analyse.pdf"));
		ClientFixture.action(fenster, DokumentenFenster.ACTION_SCHLIESSEN_CODE);
		// Reopened, the document shows at the stored 110 %: 595 × 1.1 = 654.5, and the test
		// expects a width of 654.
		assertEquals(654, bild(zeigeDokument("Analyse.pdf")).getWidth());
	}

	@Test
	void anImageIsRotatedAndStoredAndADocumentDeleted() throws Exception {
		start();
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		ClientFixture.saveAs(fl.getAuswahl(), Auswahl.ACTION_DOKUMENT_NEU_CODE, pdf());
		ClientFixture.saveAs(fl.getAuswahl(), Auswahl.ACTION_DOKUMENT_NEU_CODE, png());

		JRzFrame fenster = zeigeDokument("Etikett.png");
		assertEquals(200, bild(fenster).getWidth());
		ClientFixture.action(fenster, DokumentenFenster.ACTION_DREHEN_CODE);
		// A quarter turn swaps 200 x 100 into 100 x 200, so the painted width drops to 100.
		assertEquals(100, bild(fenster).getWidth());
		try (PreparedStatement ps = con.prepareStatement("SELECT daten FROM documents WHERE name = ?")) {
			ps.setString(1, "Etikett.png");
			ResultSet rs = ps.executeQuery();
			rs.next();
			// The stored bytes are replaced by the rotated image, so decoding them gives 100 x
			// 200.
			BufferedImage gespeichert = ImageIO.read(rs.getBinaryStream(1));
			assertEquals(100, gespeichert.getWidth());
			assertEquals(200, gespeichert.getHeight());
		}

		// invokeLater, because delete asks a modal question; button 0 confirms it.
		SwingUtilities.invokeLater(() -> fenster.getAction(DokumentenFenster.ACTION_LOESCHEN_CODE).actionPerformed(null));
		ClientFixture.answerDialog(null, 0);
		assertNull(fl.getFensterItem(Auswahl.FENSTER_DOKUMENT));
		assertNull(wert("SELECT id FROM documents WHERE name = ?", "Etikett.png"));
		// Only the shown document is deleted; the PDF's row stays.
		assertNotNull(wert("SELECT id FROM documents WHERE name = ?", "Analyse.pdf"));
	}
}
