/*
 * Text field whose document passes every inserted string through the option factory's
 * deleteInvalidChars before storing it, so typed and pasted text are filtered by the same rule. It
 * also selects all its text on focus gain and clears the selection on focus loss.
 */
package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.RzPro;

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

public class JValidCharsTextField extends JTextField {

	DecimalFormatSymbols dfs;
	char comma = ',';
	NumberFormat nf = NumberFormat.getInstance();
	RzPro rz;

	public JValidCharsTextField(RzPro rz) {
		this.rz = rz;
		// Every insert calls rz.getOptionFactory(), so rz has to be set before any text goes into
		// the document.
		this.setDocument(new ValidCharsDocument());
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

	class ValidCharsDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			super.insertString(offs, rz.getOptionFactory().deleteInvalidChars(str), a);
		}
	}

}
