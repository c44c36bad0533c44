/*
 * Text field that selects all on focus gain and clears the selection on focus loss, and reads the
 * default locale's decimal separator into comma.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JSelectedTextField extends JTextField {

	DecimalFormatSymbols dfs;
	char comma = ',';
	NumberFormat nf = NumberFormat.getInstance();

	public JSelectedTextField() {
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

	/**
	 * Replaces the whole inserted string with comma when its first character's code is above 255;
	 * 'ä' (code 228) is kept as typed.
	 */
	class NumpadDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			char[] p = str.toCharArray();
			int ret = p[0];
			if (ret > 255)
				str = String.valueOf(comma);
			super.insertString(offs, str, a);
		}
	}


}
