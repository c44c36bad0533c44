package de.dormerex.rzpro.items.etiketten;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.icons.IconItem;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * One label sheet (table etikettenbogen): id, name, the name of the background image printed on
 * each label, the grid of columns x rows labels, the sheet's width and height (their ratio sets
 * the preview's proportion) and the id of the report that prints it.
 */
public class EtikettenBogenItem {

	RzPro rz;
	int id;
	String name;
	String imageName;
	int columns;
	int rows;
	double width;
	double height;
	int report;

	Image image;
	boolean imageGeladen = false;

	/**
	 * The order of the arguments follows DBEtiketten: rz, id, name, image, num_columns, num_rows,
	 * width, height, report.
	 */
	public EtikettenBogenItem(RzPro rz, int id, String name, String imageName, int columns,
			int rows, double width, double height, int report) {
		this.rz = rz;
		this.id = id;
		this.name = name;
		this.imageName = imageName;
		this.columns = columns;
		this.rows = rows;
		this.width = width;
		this.height = height;
		this.report = report;
	}

	public int getId() {
		return id;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	/**
	 * Number of labels on one sheet, columns x rows.
	 */
	public int getAnzahl() {
		// Not range-checked: a 3 x 8 sheet gives 24 labels, and 0 columns or rows give 0.
		return columns * rows;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * Id of the report (formulare) that prints this sheet.
	 */
	public int getReport() {
		return report;
	}

	/**
	 * The label background image, or null when the sheet names none or it cannot be found. The
	 * name is looked up first as a program image (/de/dormerex/rzpro/gfx/name), then among the
	 * stored icons by exact file name; the result is loaded once and kept.
	 */
	public Image getImage() {
		if (!imageGeladen) {
			// Set before loading, so a missing image or a failed lookup is not retried. A null
			// result is cached the same way.
			imageGeladen = true;
			image = ladeImage();
		}
		return image;
	}

	private Image ladeImage() {
		if (imageName == null || imageName.trim().isEmpty()) {
			return null;
		}
		// Program images on the classpath win over stored icons with the same file name.
		URL url = getClass().getResource("/de/dormerex/rzpro/gfx/" + imageName.trim());
		if (url != null) {
			return new ImageIcon(url).getImage();
		}
		try {
			// Any error while reading the stored icons is logged, and the sheet then has no image.
			for (IconItem icon : rz.getDatabase().getIcons().getListe()) {
				if (imageName.trim().equals(icon.getFilename())) {
					return icon.getImage();
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "EtikettenBogenItem.getImage", e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * The name, as shown in the sheet combo box.
	 */
	@Override
	public String toString() {
		return name;
	}
}
