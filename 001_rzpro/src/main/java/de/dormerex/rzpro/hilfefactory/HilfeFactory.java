package de.dormerex.rzpro.hilfefactory;

import de.dormerex.rzpro.RzPro;

import java.net.URL;

/**
 * Findet die Hilfeseiten, die als Ressourcen unter /de/dormerex/rzpro/hilfe/ liegen.
 */
public class HilfeFactory {
	RzPro rz;

	public HilfeFactory(RzPro rz) {
		this.rz = rz;
	}

	/**
	 * @return die Seite, oder die Startseite index.html, wenn es sie nicht gibt
	 */
	public URL getSeite(String name) {
		// The leading slash makes the path start at the classpath root, not at this package.
		URL url = getClass().getResource("/de/dormerex/rzpro/hilfe/" + name);
		if (url == null) {
			rz.getLogFactory().logMessage(2, "HilfeFactory", "no help page " + name);
			// If index.html is missing too, null is returned.
			url = getClass().getResource("/de/dormerex/rzpro/hilfe/index.html");
		}
		return url;
	}
}
