package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;

import javax.swing.JMenu;

/**
 * Menü "Export" des Hauptfensters: jeder CSV-Export aus CSVExport in eine Datei, mit
 * den Daten der gewählten Rezeptur oder des gewählten Datensatzes.
 */
class AuswahlExport {

	RzPro rz;
	Auswahl auswahl;

	AuswahlExport(RzPro rz, Auswahl auswahl) {
		this.rz = rz;
		this.auswahl = auswahl;
	}

	/**
	 * legt die Aktionen im Hauptfenster an
	 */
	void createActions() {
	}

	/**
	 * @return das Menü mit den Aktionen
	 */
	JMenu getMenu() {
		return new JMenu(rz.getLocale().getString("auswahl.menu_export"));
	}

	/**
	 * führt die Aktion code aus
	 * 
	 * @return false, wenn code keine Aktion dieses Menüs ist
	 */
	boolean ausfuehren(int code) {
		return false;
	}
}
