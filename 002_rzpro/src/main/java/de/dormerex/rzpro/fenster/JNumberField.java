/*
 * Text field for a double kept within min and max and shown through the supplied NumberFormat. The
 * document admits digits, both separators, signs and control characters. validateField parses the
 * text with the format, clamps it and reformats it on Enter release, focus loss or getValue. A
 * failed parse restores the last accepted value.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JNumberField extends JTextField {

	NumberFormat nf;
	/**
	 * defaultValue follows every accepted value and is what an unparsable entry reverts to.
	 */
	double defaultValue, value;
	double min, max;
	DecimalFormatSymbols dfs;
	char comma = ',';

	public JNumberField(NumberFormat nf, double defaultValue, double min, double max) {
		this.setDocument(new NumberDocument());
		try {
			this.dfs = ((DecimalFormat) this.nf).getDecimalFormatSymbols();
			this.comma = dfs.getDecimalSeparator();
		} catch (Exception e) {
		}
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
		this.value = this.defaultValue;
		// nf has to be assigned before setValue, because setValue formats the clamped value with
		// it.
		this.nf = nf;
		setValue(value);
		setSelectedTextColor(Color.WHITE);
		setSelectionColor(Color.BLUE);
		addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					validateField();
				}
			}
		});
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				selectAll();
			}

			public void focusLost(FocusEvent e) {
				validateField();
			}
		});
	}

	/**
	 * With min 0 and max 100, the text "150" is clamped and shown as 100 in nf's format, while ""
	 * or "-" throws ParseException and the previous value is shown again.
	 */
	public void validateField() {
		double newValue;
		try {
			newValue = nf.parse(getText()).doubleValue();
			newValue = checkValue(newValue);
			setText(nf.format(newValue));
			this.value = newValue;
			this.defaultValue = newValue;
		} catch (ParseException e) {
			setText(nf.format(defaultValue));
		}
	}

	public void setValue(double value) {
		this.value = checkValue(value);
		this.defaultValue = this.value;
		this.setText(nf.format(this.value));
	}

	public double getValue() {
		validateField();
		return value;
	}

	private double checkValue(double x) {
		if (x < min) {
			return min;
		} else if (x > max) {
			return max;
		} else
			return x;
	}

	class NumberDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			super.insertString(offs, checkNumber(str), a);
		}

		/**
		 * Both '.' and ',' pass whatever the locale, so nf decides at parse time which one is the
		 * decimal separator.
		 */
		String checkNumber(String string) {
			String ret = "";
			for (int i = 0; i < string.length(); i++) {
				char myChar = string.charAt(i);
				if (Character.isDigit(myChar) || myChar == '.' || myChar == ',' || myChar == '-' || myChar == '+'
						|| Character.isISOControl(myChar))
					ret += string.charAt(i);
			}
			return ret;
		}
	}

}
