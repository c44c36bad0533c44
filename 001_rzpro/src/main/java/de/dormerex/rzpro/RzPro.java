/*
 * Abstract root of the application. Subclasses supply the lifecycle, cursor, splash and message
 * hooks, and return the shared factory objects. The other classes reach those factories through
 * the instance they are given, and every factory shown here takes it in its constructor. The only
 * concrete code tests whether a file exists and pins a Calendar to the start or the end of its
 * day.
 */
package de.dormerex.rzpro;

import de.dormerex.rzpro.ausgabe.AusgabeFactory;
import de.dormerex.rzpro.ausgabe.ReportFactory;
import de.dormerex.rzpro.database.DBFactory;
import de.dormerex.rzpro.designs.DesignFactory;
import de.dormerex.rzpro.fenster.dialoge.DialogControl;
import de.dormerex.rzpro.fensterfactory.FensterFactory;
import de.dormerex.rzpro.fonts.FontFactory;
import de.dormerex.rzpro.hilfefactory.HilfeFactory;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.localefactory.LocaleFactory;
import de.dormerex.rzpro.log.LogFactory;
import de.dormerex.rzpro.options.OptionFactory;
import de.dormerex.rzpro.tafel.TafelFactory;

import java.awt.Window;
import java.io.File;
import java.util.Calendar;

/**
 * Basisklasse der Anwendung: haelt die Factories, die jede Klasse ueber rz erreicht.
 */
public abstract class RzPro {

	public abstract void openApp();

	public abstract void closeApp();

	public abstract void sysMessage(MessageItem msg);

	public abstract void initInactivityTimer();

	public abstract String getVersionString();

	public abstract boolean isZero(double num);

	public abstract boolean isMain();

	public abstract void setWaitCursor(Window w);

	public abstract void setFreeCursor(Window w);

	public abstract void disposeSplash();

	public abstract void setSplashStatus(int status);

	public abstract LogFactory getLogFactory();

	public abstract DesignFactory getDesignFactory();

	public abstract OptionFactory getOptionFactory();

	public abstract LocaleFactory getLocale();

	public abstract FensterFactory getFensterFactory();

	public abstract FontFactory getFontFactory();

	public abstract DBFactory getDatabase();

	public abstract DialogControl getDialogFactory();

	public abstract AusgabeFactory getAusgabeFactory();

	public abstract ReportFactory getReportFactory();

	public abstract HilfeFactory getHilfeFactory();

	public abstract TafelFactory getTafelFactory();

	/**
	 * @return true, wenn die Datei existiert
	 */
	public boolean FileTest(String dateiname) {
		// A relative name is resolved against the working directory of the process.
		return new File(dateiname).exists();
	}

	/**
	 * @return heute, auf den Tagesbeginn gerundet
	 */
	public Calendar getToday() {
		// The current moment in the default time zone, cut to midnight, so that it compares by day
		// with other rounded dates; 14:35 on 3 March becomes 3 March 0:00:00.000.
		Calendar today = Calendar.getInstance();
		roundDatum(today);
		return today;
	}

	/**
	 * setzt die Uhrzeit auf den Beginn des Tages (0:00:00.000)
	 */
	public void roundDatum(Calendar c) {
		// HOUR_OF_DAY is used rather than HOUR, so an afternoon time also drops to midnight. The
		// date fields stay untouched, and the caller's calendar is changed in place.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * setzt die Uhrzeit auf das Ende des Tages (23:59:59.999)
	 */
	public void roundDatumUp(Calendar c) {
		// With 999 milliseconds the result is exactly one millisecond before the next day's
		// roundDatum value: 3 March 23:59:59.999 against 4 March 0:00:00.000.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
	}
}
