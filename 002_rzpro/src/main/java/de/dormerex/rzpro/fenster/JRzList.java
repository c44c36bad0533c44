/*
 * List whose background shows whether it has content: setListData switches to white when the model
 * has entries and to the colour read via Color.getColor("awt.window") otherwise.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Color;

import javax.swing.JList;

public class JRzList extends JList {

	Color emptyColor, notEmptyColor = new Color(0xff, 0xff, 0xff);

	public JRzList() {
		emptyColor = Color.getColor("awt.window");
		setOpaque(true);
		setBackground(emptyColor);
	}

	private void setContentColor() {
		if (getModel().getSize() == 0)
			setBackground(emptyColor);
		else
			setBackground(notEmptyColor);
	}

	public void setListData(Object[] oa) {
		super.setListData(oa);
		setContentColor();
	}

}
