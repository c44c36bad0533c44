/*
 * Text area that selects all its text when it gains focus and clears the selection on focus loss,
 * highlighting white on blue; it also reads the default locale's decimal separator into comma.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.JTextArea;

public class JSelectedTextArea extends JTextArea {

	DecimalFormatSymbols dfs;
	char comma = ',';
	NumberFormat nf = NumberFormat.getInstance();

	public JSelectedTextArea() {
		try {
			this.dfs = ((DecimalFormat) this.nf).getDecimalFormatSymbols();
			this.comma = dfs.getDecimalSeparator();
		} catch (Exception e) {
		}
		setSelectedTextColor(Color.WHITE);
		setSelectionColor(Color.BLUE);
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				selectAll();
			}

			public void focusLost(FocusEvent e) {
				select(0, 0);
			}
		});
	}
}
