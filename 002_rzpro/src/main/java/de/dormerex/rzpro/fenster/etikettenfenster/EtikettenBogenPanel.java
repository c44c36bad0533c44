package de.dormerex.rzpro.fenster.etikettenfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.etiketten.EtikettenListe;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Preview of a label sheet as a grid of columns x rows. It marks the start slot and draws the
 * list's labels from there onward.
 */
public class EtikettenBogenPanel extends JPanel {
	EtikettenListe etiketten;

	// Konstanten
	public static final double MIN_MARGIN = 4;

	// Farben
	Color background, bogen, linie, selected, empty, text;

	// Referenz auf das Programm
	RzPro rz;

	// Werte für das Zeichnen
	double marginX, marginY, eWidth, eHeight, bWidth, bHeight;

	// Startetikett
	int startRow, startCol;

	Font panelFont;

	public EtikettenBogenPanel(RzPro rz) {
		super();
		this.rz = rz;
		// Farben
		background = Color.LIGHT_GRAY;
		empty = Color.WHITE;
		bogen = new Color(240, 240, 240);
		linie = Color.BLACK;
		selected = Color.WHITE;
		text = Color.BLACK;
	}

	public void setEtikettenListe(EtikettenListe etiketten) {
		this.etiketten = etiketten;
	}

	public EtikettenListe getEtikettenListe() {
		return etiketten;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Hintergrund füllen
		g.setColor(background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (etiketten != null) {
			// Variablen berechnen und Bogen zeichnen
			getValues((Graphics2D) g);
			bogenZeichnen((Graphics2D) g);
			markStartEtikett((Graphics2D) g);
		}
	}

	/**
	 * Fits the sheet into the panel and keeps its proportion. Example: panel 408x300 and
	 * proportion 1.414 give bWidth 400 and bHeight 565.7. That is too tall, so bWidth becomes
	 * 400*292/565.7 = 206.5, bHeight becomes 292, and marginX becomes 100.75.
	 */
	private void getValues(Graphics2D g2) {
		double proportion = etiketten.getBogen().getHeight()
				/ etiketten.getBogen().getWidth();
		// bWidth und bHeight enthalten die Breite und Höhe des
		// eigentlichen Bogens, die Ränder müssen noch abgezogen
		// werden
		// die Breite so berechnen, dass sich minimale Ränder ergeben
		bWidth = this.getWidth() - 2 * MIN_MARGIN;
		// die Höhe muss nun das Verhältnis enthalten, das im Original
		// vorgegeben ist
		bHeight = bWidth * proportion;
		// falls die Höhe größer ist als das eigentliche Panel, muss
		// das Verhältnis wiederhergestellt werden
		if (bHeight > (this.getHeight() - 2 * MIN_MARGIN)) {
			// die Größe des Bogens muss neu bestimmt werden
			bWidth = bWidth
					* Math.abs(((this.getHeight() - 2 * MIN_MARGIN) / bHeight));
			bHeight = bWidth * proportion;
		}
		// Ränder bestimmen
		marginX = (this.getWidth() - bWidth) / 2;
		marginY = (this.getHeight() - bHeight) / 2;
		// die Breite der Etiketten bestimmen
		eWidth = bWidth / etiketten.getBogen().getColumns();
		eHeight = bHeight / etiketten.getBogen().getRows();
		// Schriftgröße muss jetzt schon berechnet werden
		panelFont = new Font("arial", Font.PLAIN, (int) (eHeight / 8));
		g2.setFont(panelFont);

	}

	private void bogenZeichnen(Graphics2D g2) {
		// Bogen
		g2.setColor(bogen);
		g2.fill3DRect((int) marginX, (int) marginY, (int) (bWidth),
				(int) (bHeight), true);
		g2.setColor(linie);
		// Linien
		for (int col = 0; col < etiketten.getBogen().getColumns(); col++) {
			for (int row = 0; row < etiketten.getBogen().getRows(); row++) {
				g2.drawRect((int) (col * eWidth + marginX), (int) (row
						* eHeight + marginY), (int) (eWidth), (int) (eHeight));
			}
		}

	}

	/*
	 * Bekommt die Position des Etiketts auf dem Bogen übergeben und berechnet
	 * die x- und y-Position in einem Array
	 */
	private Point getEtikettPosition(int etikettNumber) {
		// xPos und yPos
		Point p = new Point();
		// Slots are numbered from 1, row by row. With 3 columns, slot 7 is row 2, column 0.
		p.y = (etikettNumber - 1) / etiketten.getBogen().getColumns();
		p.x = (etikettNumber - 1) - (p.y * etiketten.getBogen().getColumns());
		return p;
	}

	/*
	 * Bekommt die Position auf dem Bogen übergeben, schreibt an die Stelle
	 * (row, col) das Etikett mit der Nummer etikettNumber
	 */
	private void drawEtikett(Graphics2D g2, int etikettNumber, int position) {

		// position is the slot on the sheet, and etikettNumber is the index into the list.
		int row = (int) (getEtikettPosition(position).getY());
		int col = (int) (getEtikettPosition(position).getX());

		// falls ein Bild vorhanden ist, malen wir es
		if (etiketten.getBogen().getImage() != null) {
			// falls das Etikett nicht leer ist, malen wir es
			if (!etiketten.getItem(etikettNumber).isEmptyLabel()) {
				g2.drawImage(etiketten.getBogen().getImage(),
						(int) (col * eWidth + marginX),
						(int) (row * eHeight + marginY), (int) (eWidth),
						(int) (eHeight), this);
			} else {
				// falls das Etikett leer ist, malen wir einen weißen Block
				g2.setColor(empty);
				g2.fillRect((int) (col * eWidth + marginX),
						(int) (row * eHeight + marginY), (int) (eWidth),
						(int) (eHeight));
				g2.setColor(text);
			}
		} else {
			// falls kein Bild vorhanden ist, malen wir einen weißen Block
			g2.setColor(empty);
			g2.fillRect((int) (col * eWidth + marginX),
					(int) (row * eHeight + marginY), (int) (eWidth),
					(int) (eHeight));
			g2.setColor(text);
		}
		// Text schreiben
		int zeile;
		// Text rows 0 to 4 go on lines 1 to 5, centered on the label. After the loop zeile is 6,
		// so the lot number goes on the sixth line.
		for (zeile = 1; zeile <= 5; zeile++) {
			Rectangle2D r2d = g2.getFontMetrics()
					.getStringBounds(etiketten.getItem(etikettNumber).getZeile(zeile - 1), g2);
			g2.drawString(etiketten.getItem(etikettNumber).getZeile(zeile - 1), (int) (col * eWidth
					+ (eWidth / 2.0) + marginX - r2d.getWidth() / 2.0),
					(int) (row * eHeight + marginY) + zeile
							* g2.getFontMetrics().getHeight());
		}
		Rectangle2D r2d = g2.getFontMetrics()
				.getStringBounds(etiketten.getItem(etikettNumber).getLosnummer(), g2);
		g2.drawString(etiketten.getItem(etikettNumber).getLosnummer(), (int) (col * eWidth
				+ (eWidth / 2.0) + marginX - r2d.getWidth() / 2.0),
				(int) (row * eHeight + marginY) + zeile
						* g2.getFontMetrics().getHeight());

	}

	/**
	 * The start slot is filled first, then labels are drawn over it. List index 0 lands on the
	 * start slot, and drawing stops at the end of the list or at the last slot, getAnzahl.
	 */
	private void markStartEtikett(Graphics2D g2) {
		g2.setColor(selected);
		startRow = (int) (getEtikettPosition(etiketten.getStartEtikett())
				.getY());
		startCol = (int) (getEtikettPosition(etiketten.getStartEtikett())
				.getX());
		g2.fill3DRect((int) (startCol * eWidth + marginX),
				(int) (startRow * eHeight + marginY), (int) (eWidth),
				(int) (eHeight), true);
		int number = etiketten.getStartEtikett();
		g2.setColor(text);

		for (int i = 0; i < etiketten.size()
				&& number <= etiketten.getBogen().getAnzahl(); i++, number++) {
			drawEtikett(g2, i, number);
		}

	}

	/**
	 * Returns the 1-based slot under p, or -1 outside the sheet. The geometry is recomputed
	 * through getGraphics, so the panel must be displayable.
	 */
	public int getEtikettAt(Point p) {
		int etikett = -1;
		getValues((Graphics2D) this.getGraphics());
		if (p.getX() >= marginX && p.getX() <= this.getWidth() - marginX) {
			if (p.getY() >= marginY && p.getY() <= this.getHeight() - marginY) {
				// Spalte bestimmen
				int col = (int) ((p.getX() - marginX) / eWidth);
				// Inverse of getEtikettPosition. With 3 columns, row 1 and column 2 give 1*3 + 2 +
				// 1 = 6.
				etikett = (int) ((p.getY() - marginY) / eHeight)
						* etiketten.getBogen().getColumns() + col + 1;
			}
		}
		return etikett;
	}
}
