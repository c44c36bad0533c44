package de.dormerex.rzpro.fenster.auswahlfenster;

import de.dormerex.rzpro.RzPro;

import javax.swing.JMenu;

/**
 * Menü "Berichte" des Hauptfensters: jeder Bericht aus ausgabe/ als Vorschau und als PDF, mit
 * den Daten der gewählten Rezeptur oder des gewählten Datensatzes.
 */
class AuswahlBerichte {

	RzPro rz;
	Auswahl auswahl;

	AuswahlBerichte(RzPro rz, Auswahl auswahl) {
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
		return new JMenu(rz.getLocale().getString("auswahl.menu_berichte"));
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
