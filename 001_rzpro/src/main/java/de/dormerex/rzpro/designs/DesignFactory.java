package de.dormerex.rzpro.designs;

import de.dormerex.rzpro.RzPro;

import javax.swing.UIManager;

/**
 * setzt das Look and Feel der Anwendung (das plattformübergreifende von Swing)
 */
public class DesignFactory {

	public DesignFactory(RzPro rz) {
		// If the look and feel cannot be set, the error is only logged and Swing keeps its current
		// one.
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DesignFactory", e.getLocalizedMessage());
		}
	}
}
