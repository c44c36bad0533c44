package de.dormerex.rzpro.localefactory;

import de.dormerex.rzpro.RzPro;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Properties;

/**
 * Deutsche Texte der Anwendung (Ressource strings_de.properties) und Zahlenformate. Deutsch ist
 * auch die Vorgabe für die Datums- und Zahlenformate, die die Klassen selbst anlegen.
 */
public class LocaleFactory {
	RzPro rz;
	Properties strings = new Properties();
	Locale locale = Locale.GERMANY;

	public LocaleFactory(RzPro rz) {
		this.rz = rz;
		// Sets the JVM default locale, so every later default-locale format or Calendar is German.
		// This applies only after this constructor has run.
		Locale.setDefault(locale);
		// Read as UTF-8 so umlauts can stand in the file directly. A missing resource makes the
		// reader fail; the error is logged, and every getString then returns its key.
		try (Reader in = new InputStreamReader(getClass().getResourceAsStream("strings_de.properties"),
				StandardCharsets.UTF_8)) {
			strings.load(in);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "LocaleFactory", "no strings: " + e);
		}
	}

	/**
	 * @return der Text, oder der Schlüssel selbst, wenn er fehlt
	 */
	public String getString(String key) {
		String s = strings.getProperty(key);
		if (s == null) {
			rz.getLogFactory().logMessage(2, "LocaleFactory", "missing key " + key);
			// Returns the key instead of null, so a missing text shows on screen as its key.
			return key;
		}
		return s;
	}

	/**
	 * @return der Tastencode des ersten Zeichens des Textes, oder 0
	 */
	public int getMnemonic(String key) {
		String s = strings.getProperty(key, "");
		// Uses the first character, not a marker. For letters, the upper case char equals the
		// KeyEvent code, e.g. "Schließen" gives 'S' = 83.
		return s.isEmpty() ? 0 : Character.toUpperCase(s.charAt(0));
	}

	/**
	 * @param format bis 8: genau so viele Nachkommastellen, außer 5: genau 3 (Gewichte und Mengen
	 *            der Etiketten und Lieferscheine); 9: bis zu 3 Nachkommastellen ohne
	 *            Tausenderpunkte (CSV); 10: bis zu 3 Nachkommastellen (Liter); 11: eine
	 *            Nachkommastelle (Bewertung)
	 * @return das Zahlenformat
	 */
	public NumberFormat getNumberFormat(int format) {
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		switch (format) {
		case 9:
			// Deliberately falls through to 10: no grouping plus up to 3 decimals. For example,
			// 1234.5 gives "1234,5" with 9 and "1.234,5" with 10.
			nf.setGroupingUsed(false);
		case 10:
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(3);
			break;
		case 11:
			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(1);
			break;
		case 5:
			// For example, 2.5 gives "2,500".
			nf.setMinimumFractionDigits(3);
			nf.setMaximumFractionDigits(3);
			break;
		default:
			// Exactly format decimals; with 2, 3.14159 gives "3,14".
			nf.setMinimumFractionDigits(format);
			nf.setMaximumFractionDigits(format);
		}
		return nf;
	}

	public String formatNumber(double zahl, int stellen) {
		// stellen is a format code here, so 5, 9, 10 and 11 have their special meanings.
		return getNumberFormat(stellen).format(zahl);
	}

	/**
	 * formatiert eine Zahl oder einen Zahlentext
	 * 
	 * @throws NumberFormatException, wenn der Text keine Zahl ist
	 */
	public String formatNumber(Object zahl, int stellen) {
		if (zahl instanceof Number)
			return formatNumber(((Number) zahl).doubleValue(), stellen);
		// Anything that is not a Number is read as German text; null becomes "null" and throws.
		return formatNumber(getNumber(String.valueOf(zahl), stellen), stellen);
	}

	/**
	 * liest eine Zahl im deutschen Format, gerundet auf stellen Nachkommastellen (bis 8)
	 * 
	 * @throws NumberFormatException, wenn der Text keine Zahl ist
	 */
	public double getNumber(String text, int stellen) {
		// null is parsed as "" and so throws NumberFormatException.
		String s = text == null ? "" : text.trim();
		ParsePosition pos = new ParsePosition(0);
		// parse with a ParsePosition does not throw. Requiring the whole text to be consumed
		// rejects trailing text such as "12abc".
		Number n = NumberFormat.getNumberInstance(locale).parse(s, pos);
		if (n == null || pos.getIndex() != s.length())
			throw new NumberFormatException(text);
		// Rounds half up, e.g. "2,3456" with 2 places gives 234.56, rounded to 235, which is 2.35.
		return Math.round(n.doubleValue() * Math.pow(10, stellen)) / Math.pow(10, stellen);
	}
}
