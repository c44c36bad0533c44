/*
 * Opaque bordered label that lists StichwortItem names as HTML, one per line, each span coloured
 * with the item's getVg and getHg values; a null or empty list clears the text.
 */
package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.items.stichworte.StichwortItem;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class JRzLabel extends JLabel {

	Color emptyColor, notEmptyColor = Color.WHITE;
	ArrayList liste;

	public JRzLabel() {
		emptyColor = Color.GRAY;
		setOpaque(true);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEtchedBorder());
	}

	public void setListData(ArrayList liste) {
		this.liste = liste;
		showText();
	}

	private void showText() {
		if (liste != null && !liste.isEmpty()) {
			String ausgabe = "<html>";
			for (int x = 0; x < liste.size(); x++) {
				StichwortItem s = (StichwortItem) liste.get(x);
				// Two items produce "<html><span ...>A</span><br><span ...>B</span><br></html>".
				ausgabe += ("<span color=" + s.getVg() + " bgcolor=" + s.getHg() + ">" + s.getName() + "</span><br>");
			}
			setText(ausgabe + "</html>");
		} else
			setText("");
	}

}
