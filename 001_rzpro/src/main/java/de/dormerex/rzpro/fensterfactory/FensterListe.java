package de.dormerex.rzpro.fensterfactory;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.anmeldefenster.AnmeldeFenster;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.dialoge.EingabeDialog;
import de.dormerex.rzpro.fenster.buchungsfenster.HerstellungsFenster;
import de.dormerex.rzpro.fenster.dokumente.DokumentenFenster;
import de.dormerex.rzpro.fenster.einstellungen.EinstellungenFenster;
import de.dormerex.rzpro.fenster.etikettenfenster.EtikettenFenster;
import de.dormerex.rzpro.fenster.losnummervorlagefenster.LosnummerListeFenster;
import de.dormerex.rzpro.fenster.losnummervorlagefenster.LosnummerVorlageFenster;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortAuswahl;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortEingabe;
import de.dormerex.rzpro.fenster.tankfenster.OrtEingabeFenster;
import de.dormerex.rzpro.fenster.tankfenster.TankplanFenster;
import de.dormerex.rzpro.hilfefactory.HilfeFenster;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Die offenen Fenster, unter "Nummer_Zähler". Ein einzelnes Fenster (einzeln = true) gibt es
 * nur einmal, unter "Nummer_0"; wird es erneut angefordert, bekommt das offene die Nachricht.
 */
public class FensterListe {

	/** Nachricht an alle Fenster: der Bestand der Rezeptur (code) hat sich geändert */
	public static final int MSG_BESTAND = 60;

	RzPro rz;
	/**
	 * Kept in opening order, so getFensterItem and getActive return the oldest matching window
	 * first.
	 */
	LinkedHashMap<String, JRzFrame> frames = new LinkedHashMap<String, JRzFrame>();
	/**
	 * Windows hidden by sperren, shown again by entSperren.
	 */
	ArrayList<Window> gesperrt = new ArrayList<Window>();
	ArrayList<EingabeDialog> dialoge = new ArrayList<EingabeDialog>();
	/**
	 * Never reset and always at least 1 in a name, so a multiple window never collides with a
	 * single one ("_0").
	 */
	int zaehler = 0;

	public FensterListe(RzPro rz) {
		this.rz = rz;
	}

	/**
	 * Returns null for an unknown number, which createWindow logs. A number equal to one of the
	 * Auswahl constants would be a duplicate case label and would not compile.
	 */
	private JRzFrame newFrame(int nr, String name, MessageItem msg) {
		switch (nr) {
		case 1:
			return new AnmeldeFenster(rz, name, msg);
		case 2:
			return new EinstellungenFenster(rz, name, msg);
		case 11:
			return new HilfeFenster(rz, name, msg);
		case 24:
			return new EtikettenFenster(rz, name, msg);
		case 31:
			return new Auswahl(rz, name, msg);
		case Auswahl.FENSTER_STICHWORTAUSWAHL:
			return new StichwortAuswahl(rz, name, msg);
		case 37:
			return new StichwortEingabe(rz, name, msg);
		case Auswahl.FENSTER_HERSTELLUNGEN:
			return new HerstellungsFenster(rz, name, msg);
		case Auswahl.FENSTER_ORTEINGABE:
			return new OrtEingabeFenster(rz, name, msg);
		case Auswahl.FENSTER_TANKPLAN:
			return new TankplanFenster(rz, name, msg);
		case Auswahl.FENSTER_DOKUMENT:
			return new DokumentenFenster(rz, name, msg);
		case Auswahl.FENSTER_LOSNUMMERVORLAGE:
			return new LosnummerVorlageFenster(rz, name, msg);
		case 98:
			return new LosnummerListeFenster(rz, name, msg);
		default:
			return null;
		}
	}

	/**
	 * erzeugt Fenster nr mit der Nachricht msg (oder gibt sie dem offenen einzelnen) und öffnet
	 * es
	 * 
	 * @return das Fenster, oder null bei einer unbekannten Nummer
	 */
	public JRzFrame createWindow(int nr, boolean einzeln, MessageItem msg) {
		// For example, single window 31 gives "31_0", and the third multiple window 24 gives
		// "24_3". The counter also advances when the number turns out to be unknown.
		String name = nr + "_" + (einzeln ? 0 : ++zaehler);
		JRzFrame frame = frames.get(name);
		if (frame == null) {
			// a new window handles msg in its constructor
			frame = newFrame(nr, name, msg);
			if (frame == null) {
				rz.getLogFactory().logMessage(2, "FensterListe.createWindow", "unknown window " + nr);
				return null;
			}
			// Registered only after construction, so the constructor has already handled msg.
			frames.put(name, frame);
		} else if (msg != null)
			frame.getMessage(msg);
		frame.openWindow();
		return frame;
	}

	public void disposeFrame(String name) {
		// An unknown name does nothing.
		JRzFrame frame = frames.remove(name);
		if (frame != null)
			frame.dispose();
	}

	public void disposeFrame(JRzFrame frame) {
		// Also removed from gesperrt, so that entSperren does not show a disposed window again.
		frames.values().remove(frame);
		gesperrt.remove(frame);
		frame.dispose();
	}

	/**
	 * @return das offene Fenster Nummer nr, oder null
	 */
	public JRzFrame getFensterItem(int nr) {
		// The underscore belongs to the prefix: without it, window 3 would match "31_0".
		for (String name : frames.keySet())
			if (name.startsWith(nr + "_"))
				return frames.get(name);
		return null;
	}

	/**
	 * @return das Hauptfenster (31), oder null
	 */
	public JRzFrame getAuswahl() {
		return getFensterItem(31);
	}

	/**
	 * @return das Fenster mit dem Fokus, oder null
	 */
	public JRzFrame getActive() {
		// Only listed frames count; dialogs and other windows are never returned.
		for (JRzFrame frame : frames.values())
			if (frame.isActive())
				return frame;
		return null;
	}

	/**
	 * versteckt das Fenster frame und jedes andere sichtbare Fenster der Anwendung und öffnet die
	 * Anmeldung; nach der Anmeldung zeigt entSperren sie wieder. Ein modaler Dialog bleibt offen:
	 * versteckt gälte er als beantwortet.
	 */
	public void sperren(JRzFrame frame) {
		// Window.getWindows covers every window of the application, not only the listed frames.
		for (Window w : Window.getWindows())
			if (w.isVisible() && !(w instanceof Dialog && ((Dialog) w).isModal())) {
				w.setVisible(false);
				// Keeps a window from being listed twice when sperren runs again before
				// entSperren.
				if (!gesperrt.contains(w))
					gesperrt.add(w);
			}
		// The login window is single ("1_0"), so a second lock reuses the open one.
		createWindow(1, true, null);
	}

	public void entSperren() {
		for (Window w : gesperrt)
			w.setVisible(true);
		gesperrt.clear();
	}

	public void addDialog(EingabeDialog dlg) {
		dialoge.add(dlg);
	}

	/**
	 * meldet allen anderen Fenstern, dass sich der Bestand der Rezeptur geändert hat
	 */
	public void propagateBestand(JRzFrame sender, int rezepturID) {
		// Iterates over a copy because a frame handling the message may open or close windows,
		// which would change frames during the loop.
		for (JRzFrame frame : new ArrayList<JRzFrame>(frames.values()))
			if (frame != sender)
				frame.getMessage(new MessageItem(MSG_BESTAND, rezepturID, null, sender));
	}

	void disposeAll() {
		for (EingabeDialog d : dialoge)
			d.dispose();
		// Iterates over a copy because dispose may call back into disposeFrame.
		for (JRzFrame frame : new ArrayList<JRzFrame>(frames.values()))
			frame.dispose();
		frames.clear();
		gesperrt.clear();
	}
}
