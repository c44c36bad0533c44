/*
 * Text pane whose styled document passes inserted text through unchanged; it stores the format's
 * decimal separator in comma.
 */
package de.dormerex.rzpro.fenster;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class JRzTextPane extends JTextPane {
	
	DecimalFormatSymbols dfs;
	char comma = ',';
	NumberFormat nf;
	
	public JRzTextPane(NumberFormat nf) {
		this.nf = nf;
		this.setDocument(new NumpadDocument());
		// A format that is not a DecimalFormat makes the cast throw; the exception is swallowed
		// and comma stays ','.
		try {
			this.dfs = ((DecimalFormat) this.nf).getDecimalFormatSymbols();
			this.comma = dfs.getDecimalSeparator();
		} catch (Exception e) {}
	}

	class NumpadDocument extends DefaultStyledDocument {
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			super.insertString(offs, str, a);
		}
	}


}
