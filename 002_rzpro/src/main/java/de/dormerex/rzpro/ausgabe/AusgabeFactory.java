package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;

/**
 * Bausteine für die HTML-Ausgaben der Anwendung.
 */
public class AusgabeFactory {

	public AusgabeFactory(RzPro rz) {
	}

	/**
	 * @return ein img-Tag für das Bild name aus /de/dormerex/rzpro/gfx/
	 */
	public String insertGfx(String name) {
		// getResource gives an absolute URL (file: or jar:), so the HTML needs no base address.
		return "<img src=\"" + getClass().getResource("/de/dormerex/rzpro/gfx/" + name) + "\">";
	}

	/**
	 * @return ein style-Attribut: Schriftgröße groesse, bei den Stilen 6 bis 8 (Vermerke) kleiner
	 *         und kursiv
	 */
	public String insertStyle(int stil, int groesse) {
		// Two points smaller, e.g. size 10 gives 8pt italic.
		if (stil >= 6 && stil <= 8)
			return "style=\"font-size:" + (groesse - 2) + "pt;font-style:italic;\"";
		return "style=\"font-size:" + groesse + "pt;\"";
	}
}
