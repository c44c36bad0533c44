/*
 * Displays a stored document (JPEG, PNG or PDF bytes held by a DocumentItem) at a percentage
 * scale. setDocument, setPage and setScale update the fields and call putImage, which decodes the
 * bytes into image and sets the preferred size so the layout can size the panel. paint draws that
 * image: PDF pages are already rendered at the scale, while raster images are scaled at paint time
 * through the transform at. rotate turns the held image and writes the re-encoded bytes back into
 * the item.
 */
package de.dormerex.rzpro.fenster.dokumente;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBDocuments;
import de.dormerex.rzpro.items.documents.DocumentItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class DokumentenPanel extends JPanel {

	RzPro rz;
	DocumentItem di;
	/**
	 * Zero-based page index; for PDFs, putImage clamps it into the valid range.
	 */
	int page = 0;
	/**
	 * Factor derived from a percentage, so 100 becomes 1.0.
	 */
	float scale = (float) 1;
	PDDocument pdfDocument;
	BufferedImage image;
	/**
	 * Scale transform for raster images only; the PDF path draws without it.
	 */
	AffineTransform at;

	public DokumentenPanel(RzPro rz) {
		super();
		this.rz = rz;
	}

	public void setDocument(DocumentItem di, float userScale, int page) {
		this.di = di;
		this.page = page;
		// Skalierung mit Prozentwert
		this.scale = (float) (userScale / 100.0);
		putImage();
		this.repaint();
	}

	public void setPage(int page) {
		this.page = page;
		putImage();
		this.repaint();
	}

	public void setScale(int scale) {
		// Skalierung mit Prozentwert
		this.scale = (float) (scale / 100.0);
		putImage();
	}

	/**
	 * The new canvas is the bounding box of the turned image, w*|cos|+h*|sin| by h*|cos|+w*|sin|.
	 * Example: 200x100 at 90° becomes 100x200; at 45° both sides become floor(300*0.7071) = 212.
	 * TYPE_CUSTOM cannot be used to construct an image, so ARGB is used in its place.
	 */
	public static BufferedImage rotate(BufferedImage bimg, Double angle) {

		double sin = Math.abs(Math.sin(Math.toRadians(angle))), cos = Math
				.abs(Math.cos(Math.toRadians(angle)));

		int w = bimg.getWidth();
		int h = bimg.getHeight();

		int neww = (int) Math.floor(w * cos + h * sin);
		int newh = (int) Math.floor(h * cos + w * sin);

		BufferedImage rotated = new BufferedImage(neww, newh,
				bimg.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : bimg.getType());
		Graphics2D graphic = rotated.createGraphics();
		// Translating first centres the original on the larger canvas; the rotation then pivots
		// around the original's centre.
		graphic.translate((neww - w) / 2, (newh - h) / 2);
		graphic.rotate(Math.toRadians(angle), w / 2, h / 2);
		graphic.drawRenderedImage(bimg, null);
		graphic.dispose();
		return rotated;
	}

	/**
	 * The item receives JPEG bytes if its type is JPG and PNG bytes otherwise. If encoding fails,
	 * the item keeps its old bytes while the panel shows the rotated image.
	 */
	public DocumentItem rotate(Double angle) {
		image = rotate(image, angle);
		try {
			// damit image der DocumentItem bekanntgemacht werden kann
			// Typ 2 = JPEG
			di.setDaten(toByteArray(image,
					((di.getTyp() == DBDocuments.TYP_JPG) ? "jpg" : "png")));
		} catch (IOException e) {
		}
		this.repaint();
		return di;
	}

	/**
	 * If ImageIO has no writer for the format, write returns false and the array is empty.
	 */
	public static byte[] toByteArray(BufferedImage bi, String format)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(bi, format, baos);
		byte[] bytes = baos.toByteArray();
		return bytes;

	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;

		this.setBackground(Color.WHITE);
		if (image != null) {
			// Raster images are stored at full size and scaled here through at, whereas the PDF
			// image was already rendered at the scale.
			switch (di.getTyp()) {
			// PDF
			case DBDocuments.TYP_PDF:
				g2.drawImage(image, 0, 0, this);
				break;
			// JPEG
			case DBDocuments.TYP_JPG:
				g2.drawRenderedImage(image, at);
				break;
			// PNG
			case DBDocuments.TYP_PNG:
				g2.drawRenderedImage(image, at);
				break;
			}
		}
	}

	public void putImage() {
		if (di != null) {
			// Dokument anhand des Typs unterschiedlich laden
			switch (di.getTyp()) {
			// JPEG
			case DBDocuments.TYP_JPG:
				// The decoded image stays at full size, and bi serves only to supply a preferred
				// size of at least 1x1. Example: 1000x500 at scale 0.5 gives 500x250 and a
				// transform of 0.5 by 0.5.
				InputStream in = new ByteArrayInputStream(di.getDaten());
				try {
					image = ImageIO.read(in);
					int w = (int) (image.getWidth() * scale);
					int h = (int) (image.getHeight() * scale);
					BufferedImage bi = new BufferedImage(Math.max(w, 1), Math.max(h, 1),
							image.getType());
					at = AffineTransform.getScaleInstance(
							(double) w / image.getWidth(), (double) h
									/ image.getHeight());

					this.setPreferredSize(new Dimension(bi.getWidth(), bi
							.getHeight()));
					this.revalidate();
				} catch (IOException e2) {
				}
				break;
			// PNG
			case DBDocuments.TYP_PNG:
				InputStream in2 = new ByteArrayInputStream(di.getDaten());
				try {
					image = ImageIO.read(in2);
					int w = (int) (image.getWidth() * scale);
					int h = (int) (image.getHeight() * scale);
					BufferedImage bi = new BufferedImage(Math.max(w, 1), Math.max(h, 1),
							BufferedImage.TYPE_INT_ARGB);
					at = AffineTransform.getScaleInstance(
							(double) w / image.getWidth(), (double) h
									/ image.getHeight());

					this.setPreferredSize(new Dimension(bi.getWidth(), bi
							.getHeight()));
					this.revalidate();
				} catch (IOException e) {
				}
				break;
			// PDF
			case DBDocuments.TYP_PDF:
				try {
					// The PDF is reloaded from the bytes on each call. Example of clamping: with 3
					// pages, page 5 becomes 2 and -1 becomes 0. In PDFBox, a scale of 1 renders at
					// 72 dpi. The document is closed once the page has been rendered to an image.
					pdfDocument = Loader.loadPDF(di.getDaten());
					PDFRenderer renderer = new PDFRenderer(pdfDocument);
					// Seite wird nur übernommen, wenn sie gültig ist
					if (page < 0) {
						page = 0;
					} else if (page >= pdfDocument.getNumberOfPages()) {
						page = pdfDocument.getNumberOfPages() - 1;
					}
					image = renderer.renderImage(page, scale);
					this.setPreferredSize(new Dimension(image.getWidth(), image
							.getHeight()));
					this.revalidate();
					pdfDocument.close();
				} catch (IOException e) {
				}
				break;
			}
		}

	}

}
