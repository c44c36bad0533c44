package de.dormerex.rzpro.fonts;

import de.dormerex.rzpro.RzPro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * Schriften der Oberfläche, Größe aus der Option "font.size".
 */
public class FontFactory {
	Font font;

	public FontFactory(RzPro rz) {
		// Size 12 when "font.size" is missing or not a whole number.
		font = new Font(Font.SANS_SERIF, Font.PLAIN, rz.getOptionFactory().getOption("font.size", 12));
	}

	public Font getListFont() {
		return font;
	}

	public Font getTableFont() {
		return font;
	}

	public Font getTableBoldFont() {
		// A new bold font is derived on every call.
		return font.deriveFont(Font.BOLD);
	}

	/**
	 * setzt die Schrift für das Fenster und alle enthaltenen Komponenten
	 */
	public void setFrameFonts(Component c) {
		// Recursive, so every nested component gets the font. Components added later keep their
		// own font.
		c.setFont(font);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				setFrameFonts(child);
	}
}
