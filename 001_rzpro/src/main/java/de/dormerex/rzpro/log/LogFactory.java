package de.dormerex.rzpro.log;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Protokoll der Anwendung. Level 1 sind Informationen, Level 2 Fehler. Meldungen gehen auf die
 * Konsole, ab dem Level der Option "log.level", und in die Liste, die getLog liefert.
 */
public class LogFactory {
	RzPro rz;
	/**
	 * Stays 1 until initLog, so until then every message goes to the console.
	 */
	int level = 1;
	ArrayList<String> log;
	JRzFrame notifyFrame;
	SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm:ss");

	public LogFactory(RzPro rz) {
		this.rz = rz;
	}

	/**
	 * liest die Log-Optionen, sobald die OptionFactory existiert
	 */
	public void initLog() {
		level = rz.getOptionFactory().getOption("log.level", 1);
		// Created only here: before initLog, messages go only to the console and getLog returns
		// null.
		log = new ArrayList<String>();
	}

	public ArrayList<String> getLog() {
		return log;
	}

	/**
	 * merkt sich das Fenster, das gerade das Protokoll zeigt (null: keines)
	 */
	public void setNotifyFrame(JRzFrame frame) {
		notifyFrame = frame;
	}

	public void logMessage(int lvl, String modul, Object message) {
		String zeile = df.format(new Date()) + " [" + lvl + "] " + modul + ": " + message;
		if (log != null)
			log.add(zeile);
		// For example, with log.level 2, level-1 messages are hidden from the console but still
		// kept in the list.
		if (lvl >= level)
			System.err.println(zeile);
	}
}
