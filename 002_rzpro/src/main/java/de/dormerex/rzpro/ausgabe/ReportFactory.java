package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;

/**
 * Report-Factory der Anwendung. Jede ReportAusgabe startet die Report-Bibliothek selbst und
 * liest ihre Definition über DBReport, so dass hier nichts weiter zu tun ist.
 */
public class ReportFactory {

	/**
	 * Keeps no state; rz is not stored.
	 */
	public ReportFactory(RzPro rz) {
	}
}
