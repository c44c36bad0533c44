package de.dormerex.rzpro.items.icons;

import de.dormerex.rzpro.RzPro;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * One stored icon (table icons): id, file name it is looked up by, and the decoded image. The
 * image may be null when the stored data could not be decoded.
 */
public class IconItem {

	int id;
	String filename;
	BufferedImage image;

	public IconItem(RzPro rz, int id, String filename, BufferedImage image) {
		this.id = id;
		this.filename = filename;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * The image scaled so that its longer side is size pixels, keeping the aspect ratio; e.g. a
	 * 200x100 image at size 50 becomes 50x25. A size of 0 or less gives the image unscaled. Without
	 * an image the icon is empty and its getImage() returns null.
	 */
	public ImageIcon getIcon(int size) {
		if (image == null) {
			return new ImageIcon();
		}
		if (size <= 0) {
			return new ImageIcon(image);
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int newW;
		int newH;
		// A square image takes this branch, so both of its sides become size.
		if (w >= h) {
			newW = size;
			// Rounded and at least 1, so a very flat image never scales to a zero side. For
			// example, 1000x2 at size 50 gives 50x1.
			newH = Math.max(1, (int) Math.round((double) h * size / w));
		} else {
			newH = size;
			newW = Math.max(1, (int) Math.round((double) w * size / h));
		}
		return new ImageIcon(image.getScaledInstance(newW, newH, Image.SCALE_SMOOTH));
	}

	/**
	 * The file name, as shown in lists.
	 */
	@Override
	public String toString() {
		return filename;
	}
}
