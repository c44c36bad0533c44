/*
 * Text pane that fills the viewport width only while its preferred width fits its parent; wider
 * content is not wrapped but scrolls.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;

public class JNoWrapTextPane extends JTextPane {

	public boolean getScrollableTracksViewportWidth() {
		Component parent = getParent();
		ComponentUI ui = getUI();

		return ui.getPreferredSize(this).width <= parent.getSize().width;
	}

}
