package de.dormerex.rzpro.options;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.options.SortedProperties;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Einstellungen der Anwendung: die Vorgaben aus der Ressource options.properties, überschrieben
 * von der Datei .rzpro/rzclient.properties im Benutzerverzeichnis, in die saveOptions schreibt.
 */
public class OptionFactory {
	RzPro rz;
	SortedProperties options = new SortedProperties();
	File optionFile;

	/**
	 * Logs through rz.getLogFactory(), so the LogFactory must exist before this constructor runs,
	 * and its initLog only after it.
	 */
	public OptionFactory(RzPro rz) {
		this.rz = rz;
		optionFile = new File(System.getProperty("user.home"), ".rzpro/rzclient.properties");
		// The resource is looked up relative to this package. A missing resource makes load fail;
		// the error is logged.
		try (InputStream in = getClass().getResourceAsStream("options.properties")) {
			options.load(in);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "OptionFactory", "no default options: " + e);
		}
		if (optionFile.exists()) {
			try (InputStream in = new FileInputStream(optionFile)) {
				// Loaded second, so the user file overrides defaults with the same key and keeps
				// the others.
				options.load(in);
			} catch (Exception e) {
				rz.getLogFactory().logMessage(2, "OptionFactory", e.getLocalizedMessage());
			}
		}
	}

	/**
	 * @return der Wert, oder "", wenn der Schlüssel fehlt
	 */
	public String getOption(String key) {
		return options.getProperty(key, "");
	}

	public int getOption(String key, int def) {
		try {
			// Trims the value, so " 12 " counts. An empty or non-numeric value gives def.
			return Integer.parseInt(getOption(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public int getInt(String key) {
		return getOption(key, 0);
	}

	public double getDouble(String key, double def) {
		try {
			// Double.parseDouble expects a point, so "0,5" gives def.
			return Double.parseDouble(getOption(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	public void setOption(String key, String value) {
		// Kept only in memory until saveOptions.
		options.setProperty(key, value);
	}

	public void setOption(String key, int value) {
		setOption(key, String.valueOf(value));
	}

	/**
	 * @return die Farbe aus einem Hex-String wie "ff8000"; Schwarz, wenn er keiner ist
	 */
	public Color getRGBColorString(String hex) {
		try {
			// Parsed as hex, e.g. "ff8000" gives 0xff8000. A leading '#' or null gives black, and
			// the colour is always opaque.
			return new Color(Integer.parseInt(hex.trim(), 16));
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	/**
	 * @return die Farbe, die unter key als Hex-String steht
	 */
	public Color getRGBColor(String key) {
		return getRGBColorString(getOption(key));
	}

	/**
	 * @return die Farbe Nummer nr der Oberfläche (Option "color.nr")
	 */
	public Color getColor(int nr) {
		return getRGBColor("color." + nr);
	}

	public String getHexColor(Color c) {
		// The mask drops alpha and %06x pads with zeros, e.g. pure blue gives "0000ff", which
		// getRGBColorString reads back.
		return String.format("%06x", c.getRGB() & 0xffffff);
	}

	/**
	 * entfernt die Zeichen der Option "default.invalid_chars"
	 */
	public String deleteInvalidChars(String s) {
		// An empty option removes nothing.
		String invalid = getOption("default.invalid_chars");
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
			if (invalid.indexOf(c) == -1)
				sb.append(c);
		return sb.toString();
	}

	public void saveOptions() {
		// Creates .rzpro first. A failure shows up as an exception from the stream, which is
		// logged.
		optionFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(optionFile)) {
			// Writes all options, including the defaults from the resource, which from then on
			// override that resource.
			options.store(out, "RzClient");
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "OptionFactory.saveOptions", e.getLocalizedMessage());
		}
	}

	/**
	 * speichert die Einstellungen beim Beenden
	 */
	public void cleanUp() {
		saveOptions();
	}
}
