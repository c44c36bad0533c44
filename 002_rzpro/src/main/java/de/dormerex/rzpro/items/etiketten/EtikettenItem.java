package de.dormerex.rzpro.items.etiketten;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.barcodes.Strichcode;

import java.awt.Image;

/**
 * One label: five text lines, the lot number, an EAN and the background image of its sheet. A
 * label made with only the constructor holds nothing and stands for a slot left free on the
 * sheet.
 */
public class EtikettenItem {

	/** Number of text lines on a label. */
	public static final int ZEILEN = 5;

	RzPro rz;
	String[] zeilen;
	String losnummer;
	String ean;
	Image image;

	/**
	 * An empty label: blank lines, lot number and EAN, no image.
	 */
	public EtikettenItem(RzPro rz) {
		this.rz = rz;
		// Every field starts non-null, so the trim() calls in this class cannot fail on an unset
		// value.
		zeilen = new String[ZEILEN];
		for (int i = 0; i < ZEILEN; i++) {
			zeilen[i] = "";
		}
		losnummer = "";
		ean = "";
		image = null;
	}

	/**
	 * Sets text line nr (0 to 4); other numbers are ignored, null is kept as "".
	 */
	public void setZeile(int nr, String text) {
		if (nr >= 0 && nr < ZEILEN) {
			zeilen[nr] = (text == null) ? "" : text;
		}
	}

	/**
	 * Text line nr (0 to 4); "" for other numbers, so the result is never null.
	 */
	public String getZeile(int nr) {
		if (nr >= 0 && nr < ZEILEN) {
			return zeilen[nr];
		}
		return "";
	}

	public String getLosnummer() {
		return losnummer;
	}

	public void setLosnummer(String losnummer) {
		this.losnummer = (losnummer == null) ? "" : losnummer;
	}

	public void setEan(String ean) {
		this.ean = (ean == null) ? "" : ean;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * The Code 128 barcode of the label: of the EAN when one is set, otherwise of the lot number.
	 * Null when both are blank.
	 */
	public Image getCode128() {
		// The EAN wins over the lot number. Both are trimmed, so a blank EAN falls back to the lot
		// number.
		String code = !ean.trim().isEmpty() ? ean.trim() : losnummer.trim();
		if (code.isEmpty()) {
			return null;
		}
		return new Strichcode().getCode128(rz, code);
	}

	/**
	 * True when the label carries no text: all lines and the lot number are blank. Such a label
	 * is printed as a blank slot.
	 */
	public boolean isEmptyLabel() {
		// The EAN and the image do not count here, so a label with only an EAN is still printed as
		// a blank slot.
		if (!losnummer.trim().isEmpty()) {
			return false;
		}
		for (String zeile : zeilen) {
			if (!zeile.trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when nothing at all is set: no text, no EAN and no image, as for the placeholders put
	 * in front of the start label.
	 */
	public boolean isEmpty() {
		return isEmptyLabel() && ean.trim().isEmpty() && image == null;
	}
}
