/*
 * Desktop client entry point that owns every application factory and the inactivity lock. main
 * shows the static splash window and then calls openApp, which builds the factories in a fixed
 * order while advancing the splash progress, and finally opens window 1. sysMessage reacts to
 * message codes: code 2 closes frames, opens window 31 the first time (otherwise unlocks windows)
 * and restarts the inactivity timer; codes 3 and 4 call closeApp. The inactivity timer is
 * restarted by a global AWT listener on every mouse or key event, and when it fires it locks the
 * active frame unless window 1 is open.
 */
package de.dormerex.rzpro;

import de.dormerex.rzpro.ausgabe.AusgabeFactory;
import de.dormerex.rzpro.ausgabe.ReportFactory;
import de.dormerex.rzpro.database.DBFactory;
import de.dormerex.rzpro.designs.DesignFactory;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.dialoge.DialogControl;
import de.dormerex.rzpro.fenster.splash.SplashFenster;
import de.dormerex.rzpro.fensterfactory.FensterFactory;
import de.dormerex.rzpro.fonts.FontFactory;
import de.dormerex.rzpro.hilfefactory.HilfeFactory;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.localefactory.LocaleFactory;
import de.dormerex.rzpro.log.LogFactory;
import de.dormerex.rzpro.options.OptionFactory;
import de.dormerex.rzpro.tafel.TafelFactory;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;

import javax.swing.Timer;

public class RzClient extends RzPro {

	// marketing values
	public static final String APP_NAME = "Rezeptbuch Pro Client";

	public static final int APP_VERSION = 5;
	public static final int APP_MAJOR = 0;
	public static final int APP_MINOR = 0;
	public static final String APP_BUILD = "26.06.2026";

	// default values

	public static final int STRING_SIZE = 255; // default size for data field
												// (string)
	public static final int LIST_TIMEOUT = 250; // timeout for refreshing every
												// object
	public static final int ZUTATEN_TIMEOUT = 125; // Timeout for refreshing a
													// part of a recipe
	public static final String DEFAULT_GC_HANDLING = "yes";
	/**
	 * Default threshold for isZero; openApp replaces it with the option "nff.null" if one is set.
	 */
	public static final double DOUBLE_NULL = 0.0001;
	public static final int OPTION_KALKULATION_DEFAULT_CURRENCY = 1;
	public static final int CURRENCY_DEFAULT_SCALE = 4;
	public static final int OPTION_REZEPTUR_DEFAULT_EINHEIT = 1;
	/**
	 * dateformat
	 */
	public static final String DATEFORMAT_NORMAL = "dd.MM.yyyy H:mm:ss";
	public static final String DATEFORMAT = "EEEEE, d. MMMMM yyyy ";

	// Typ-Ids

	public static final int TYP_ID_REZEPT = 1;
	public static final int TYP_ID_NOTIZ = 2;
	public static final int TYP_ID_VERWEIS = 3;
	public static final String TYP_COMMENT = "0";
	public static final String TYP_CALC = "1";

	// Einheiten Ids

	public static final int EINHEIT_COMMENT = 0;
	public static final int EINHEIT_LITER = 1;
	public static final int EINHEIT_KG = 2;
	public static final int EINHEIT_LA = 3;
	public static final int EINHEIT_STAERKE = 4;
	public static final int EINHEIT_EXTRAKT = 5;
	public static final int EINHEIT_FAKTOR = 6;

	LogFactory log;
	DesignFactory design;
	OptionFactory options;
	FontFactory fonts;
	LocaleFactory locale;
	FensterFactory fenster;
	DBFactory database;
	DialogControl dialog;
	AusgabeFactory ausgabe;
	ReportFactory report;
	HilfeFactory hilfe;
	TafelFactory tafel;
	Timer inactivityTimer;
	AWTEventListener tm; // -> only needed for automatic application lock
						// feature

	// user activity events that restart the inactivity timer
	private static final long eventMask = AWTEvent.MOUSE_EVENT_MASK
			| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK;

	/**
	 * Tolerance used by isZero, assigned in openApp only after the option factory exists.
	 */
	double nullValue = DOUBLE_NULL;
	/**
	 * True until the first code-2 message, so only that first message opens window 31; later ones
	 * unlock instead.
	 */
	boolean startup = true;

	/**
	 * Static because main assigns it before any instance exists. disposeSplash sets it to null, so
	 * openApp's unchecked setStatus calls require main's order.
	 */
	static SplashFenster splash;

	/**
	 * The arguments are ignored; all setup happens in openApp.
	 */
	public RzClient(String args[]) {

	}

	@Override
	public void initInactivityTimer() {

		// Stopping the old timer and removing the old listener first keeps repeated calls (one per
		// code-2 message) from leaving several timers or listeners active.
		if (inactivityTimer != null) {
			inactivityTimer.stop();
			inactivityTimer = null;
		}
		if (tm != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(tm);
			tm = null;
		}
		// The value is in minutes, default 10. Zero or a negative value disables locking, and no
		// listener is registered in that case.
		int to = getOptionFactory().getOption("default.inactivity.timeout", 10);
		if (to > 0) {
			setupTM();
			getLogFactory().logMessage(1,
					"kernel",
					"timeout set to " + to + " minutes");
			// Minutes are converted to milliseconds, e.g. 10 → 600000 ms.
			inactivityTimer = new javax.swing.Timer(
					to * 1000 * 60,
					new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							inactivityTimerEvent();
						}
					});
			inactivityTimer.start();
		} else
			getLogFactory().logMessage(1,
					"kernel",
					"no timeout set");
	}


	private void setupTM() {
		tm = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				// Every dispatched mouse, motion or key event pushes the timeout back by a full
				// interval; a stopped timer is left alone.
				if (inactivityTimer != null && inactivityTimer.isRunning())
					inactivityTimer.restart();
			}
		};
		if (tm != null)
			Toolkit.getDefaultToolkit().addAWTEventListener(tm, eventMask);
	}

	/**
	 * invoked on inactivity timeout; if the login window is not open, locks
	 * the active frame
	 */
	private void inactivityTimerEvent() {
		// stop timer
		inactivityTimer.stop();
		// test window
		JRzFrame frame = getFensterFactory().getFensterListe().getFensterItem(
				1);
		// if window found do nothing, else lock the active window
		if (frame == null) {
			JRzFrame active = getFensterFactory().getFensterListe().getActive();
			if (active != null)
				getFensterFactory().getFensterListe().sperren(active);
		}
		// restart timer
		inactivityTimer.start();

	}

	/**
	 * openApp initialise all factories
	 */
	@Override
	public void openApp() {

		// initialise the log factory
		log = new LogFactory(this);
		// Each step advances the splash from 5 to 95 percent. log is created first but initialised
		// only after the option factory exists.
		splash.setStatus(5);

		// initialise the design factory
		design = new DesignFactory(this);
		splash.setStatus(10);

		// initialise the option factory
		options = new OptionFactory(this);
		log.initLog();
		splash.setStatus(15);

		// initialise the locale factory
		locale = new LocaleFactory(this);
		splash.setStatus(25);

		// initialise database
		database = new DBFactory(this);
		splash.setStatus(30);
		// initialise font factory
		fonts = new FontFactory(this);
		splash.setStatus(40);
		// initialise window factory
		fenster = new FensterFactory(this);
		splash.setStatus(50);
		dialog = new DialogControl(this);
		splash.setStatus(60);
		ausgabe = new AusgabeFactory(this);
		splash.setStatus(70);
		// initialise report factory
		report = new ReportFactory(this);
		splash.setStatus(80);
		// initialise help factory
		hilfe = new HilfeFactory(this);
		splash.setStatus(90);
		// initialise Tafel factory
		tafel = new TafelFactory(this);
		splash.setStatus(95);

		// Must come after the option factory is created. Window 1 is the same window that
		// inactivityTimerEvent checks before locking.
		nullValue = options.getDouble("nff.null", DOUBLE_NULL);

		// create Window login
		fenster.getFensterListe().createWindow(1,
				true, null);

	}

	/**
	 * processes system messages
	 */
	@Override
	public void sysMessage(MessageItem msg) {
		// Codes other than 2, 3 and 4 are ignored.
		switch (msg.getMsgCode()) {
			case 2:
				// The frame key is built as "2_0".
				getFensterFactory().getFensterListe().disposeFrame(String
						.valueOf(2)
						+
						"_" + 0);
				// In both branches the frame carried in the message is disposed; only the
				// follow-up (open window 31 or unlock) differs.
				if (startup) {
					fenster.getFensterListe().disposeFrame(
							(JRzFrame) msg.getData());
					fenster.getFensterListe().createWindow(
							31,
							true, null);
					startup = false;
				} else {
					fenster.getFensterListe().disposeFrame(
							(JRzFrame) msg.getData());
					fenster.getFensterListe().entSperren();
				}
				// Rebuilt so that a changed timeout option takes effect.
				initInactivityTimer();
				return;
			case 3:
				closeApp();
				return;
			case 4:
				log.logMessage(1, "RzPro", "quit Program");
				closeApp();
				return;
		}
	}
	
	/**
	 * returns name, version and build of the application
	 */
	@Override
	public String getVersionString() {
		// Produces e.g. "Rezeptbuch Pro Client (5.0.0/" followed by APP_BUILD and ")".
		return APP_NAME + " (" + APP_VERSION + "." + APP_MAJOR + "." + APP_MINOR + "/" + APP_BUILD + ")";

	}

	/**
	 * closeApp() - finish all open transactions and close factories;
	 * called on application shutdown
	 */
	@Override
	public void closeApp() {
		// finish transactions on the database
		database.dbClose();
		// Runs after the database is closed and before options.cleanUp. After the nulling below,
		// every factory getter returns null.
		fenster.disposeAllWindows();
		options.cleanUp();
		log = null;
		options = null;
		locale = null;
		fenster = null;
		fonts = null;
		database = null;
		dialog = null;
		ausgabe = null;
		report = null;
		hilfe = null;
		tafel = null;
		// Also closes the splash in case it is still showing; the process then ends with exit code
		// 0.
		RzClient.this.disposeSplash();
		// close application
		System.exit(0);
	}

	@Override
	public boolean isZero(double num) {
		// Strict comparison: with the default 0.0001, 0.00005 counts as zero but 0.0001 does not.
		return (Math.abs(num) < nullValue ? true : false);
	}

	@Override
	public void setWaitCursor(Window w) {
		if (w != null)
			w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public boolean isMain() {
		return false;
	}

	@Override
	public void setFreeCursor(Window w) {
		if (w != null)
			w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * getLogFactory()
	 * 
	 * @return LogFactory
	 */
	@Override
	public LogFactory getLogFactory() {
		return log;
	}

	/**
	 * getDesignFactory()
	 * 
	 * @return DesignFactory
	 */
	@Override
	public DesignFactory getDesignFactory() {
		return design;
	}

	/**
	 * getOptionFactory()
	 * 
	 * @return OptionFactory
	 */
	@Override
	public OptionFactory getOptionFactory() {
		return options;
	}

	/**
	 * getLocale()
	 * 
	 * @return LocaleFactory
	 */
	@Override
	public LocaleFactory getLocale() {
		return locale;
	}

	/**
	 * getFensterFactory()
	 * 
	 * @return FensterFactory
	 */
	@Override
	public FensterFactory getFensterFactory() {
		return fenster;
	}

	/**
	 * getFontFactory()
	 * 
	 * @return FontFactory
	 */
	@Override
	public FontFactory getFontFactory() {
		return fonts;
	}

	/**
	 * getDatabase()
	 * 
	 * @return DBFactory
	 */
	@Override
	public DBFactory getDatabase() {
		return database;
	}

	/**
	 * getDialogFactory()
	 * 
	 * @return DialogControl
	 */
	@Override
	public DialogControl getDialogFactory() {
		return dialog;
	}

	@Override
	public AusgabeFactory getAusgabeFactory() {
		return ausgabe;
	}

	@Override
	public ReportFactory getReportFactory() {
		return report;
	}

	@Override
	public HilfeFactory getHilfeFactory() {
		return hilfe;
	}

	@Override
	public TafelFactory getTafelFactory() {
		return tafel;
	}

	@Override
	public void disposeSplash() {
		if (splash != null) {
			splash.dispose();
			splash = null;
		}
	}

	@Override
	public void setSplashStatus(int status) {
		if (splash != null)
			splash.setStatus(status);
	}

	// apps main, argument not used
	public static void main(String[] args) {

		// create splash screen
		splash = new SplashFenster();
		// open application
		RzClient main = new RzClient(args);
		// Runs on the thread that calls main; the splash must already exist because openApp
		// updates it directly.
		main.openApp();

	}
}
