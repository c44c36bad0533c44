package de.dormerex.rzpro.items.rezeptur;

/**
 * Ein Spezifikations-Formblatt zum Drucken: Titel und Text (eine Zeile je Zeile des Berichts).
 */
public class SPFormblattItem {

	String titel;
	String text;

	public SPFormblattItem(String titel, String text) {
		this.titel = titel;
		this.text = text != null ? text : "";
	}

	public String getTitel() {
		return titel;
	}

	public String getText() {
		return text;
	}
}
