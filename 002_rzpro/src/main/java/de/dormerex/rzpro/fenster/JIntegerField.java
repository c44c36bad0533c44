/*
 * Text field that holds an int kept within min and max. Its document filters typed or pasted text
 * down to digits, signs and control characters. validateField parses the text, clamps it and
 * writes it back whenever Enter is released, focus is lost or getValue is called. The last
 * accepted value doubles as the fallback shown when parsing fails.
 */
package de.dormerex.rzpro.fenster;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JIntegerField extends JTextField {

	/**
	 * defaultValue is reset to each accepted value by setValue and validateField, so an unparsable
	 * entry reverts to the latest accepted value rather than the constructor argument.
	 */
	int defaultValue, value;
	int min, max;

	public JIntegerField(int defaultValue, int min, int max) {
		this.setDocument(new IntegerDocument());
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
		this.value = this.defaultValue;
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
	 * Example with min 0 and max 10: the text "25" becomes 10, while "" or "-" fails to parse and
	 * the field shows the previous value again.
	 */
	public void validateField() {
		int newValue;
		try {
			newValue = Integer.parseInt(getText());
			newValue = checkValue(newValue);
			setText(String.valueOf(newValue));
			this.value = newValue;
			this.defaultValue = newValue;
		} catch (NumberFormatException e) {
			setText(String.valueOf(defaultValue));
		}
	}

	public void setValue(int value) {
		this.value = checkValue(value);
		this.defaultValue = this.value;
		this.setText(String.valueOf(this.value));
	}

	public int getValue() {
		validateField();
		return value;
	}

	private int checkValue(int x) {
		if (x < min) {
			return min;
		} else if (x > max) {
			return max;
		} else
			return x;
	}

	class IntegerDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			super.insertString(offs, checkNumber(str), a);
		}

		/**
		 * Keeps only digits, signs and control characters, so pasting "12a3" inserts "123"; signs
		 * survive at any position, and validateField decides whether the result parses.
		 */
		String checkNumber(String string) {
			String ret = "";
			for (int i = 0; i < string.length(); i++) {
				char myChar = string.charAt(i);
				if (Character.isDigit(myChar) || myChar == '-' || myChar == '+' || Character.isISOControl(myChar))
					ret += string.charAt(i);
			}
			return ret;
		}
	}

}
