package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.dokumente.DokumentenPanel;
import de.dormerex.rzpro.fensterfactory.FensterListe;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 13: a PDF file added to the selected recipe (Rezeptur > Dokument hinzufügen) is stored in
 * the table documents, and Rezeptur > Dokumente shows its first page in DokumentenPanel.
 */
class DokumenteTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/** a two-page A4 PDF whose first page has a black square at 100..200 x 142..242 (from the top) */
	private File pdf() throws Exception {
		File f = new File(Files.createTempDirectory("rzdoc").toFile(), "Analyse.pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage seite = new PDPage(PDRectangle.A4);
			doc.addPage(seite);
			try (PDPageContentStream cs = new PDPageContentStream(doc, seite)) {
				cs.addRect(100, 600, 100, 100);
				cs.fill();
			}
			doc.addPage(new PDPage(PDRectangle.A4));
			doc.save(f);
		}
		return f;
	}

	@Test
	void addAPdfAndShowItsFirstPage() throws Exception {
		rz = ClientFixture.startAndLogin();
		Connection con = ClientFixture.connection();
		for (String t : List.of("documents", "rezeptliste"))
			con.createStatement().executeUpdate("DELETE FROM " + t);
		con.createStatement().executeUpdate("INSERT INTO rezeptliste (id, typ, name) VALUES (1, 1, 'Kirschbrand')");
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_SUCHEN_CODE);

		File pdf = pdf();
		ClientFixture.saveAs(fl.getAuswahl(), Auswahl.ACTION_DOKUMENT_NEU_CODE, pdf);
		ResultSet rs = con.createStatement().executeQuery("SELECT rezeptur, typ, name, pages, LENGTH(daten) FROM documents");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(1, rs.getInt(2));
		assertEquals("Analyse.pdf", rs.getString(3));
		assertEquals(2, rs.getInt(4));
		assertEquals(pdf.length(), rs.getLong(5));

		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_DOKUMENTE_CODE);
		DokumentenPanel panel = null;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isVisible() && !ClientFixture.find((JFrame) w, DokumentenPanel.class).isEmpty())
				panel = ClientFixture.find((JFrame) w, DokumentenPanel.class).get(0);
		DokumentenPanel p = panel;
		// the first page at 100 %: A4 at 72 dpi, the square black, the rest white
		BufferedImage bild = ClientFixture.onEdt(() -> {
			Dimension d = p.getPreferredSize();
			assertEquals(new Dimension(595, 841), d);
			BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
			p.setSize(d);
			Graphics2D g = b.createGraphics();
			p.paint(g);
			g.dispose();
			return b;
		});
		assertEquals(Color.BLACK.getRGB(), bild.getRGB(150, 192));
		assertEquals(Color.WHITE.getRGB(), bild.getRGB(400, 500));
	}
}
