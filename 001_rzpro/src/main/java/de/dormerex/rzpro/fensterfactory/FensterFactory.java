package de.dormerex.rzpro.fensterfactory;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Erzeugt die Fenster (über die FensterListe) und merkt sich ihre Lage in den Optionen unter
 * "fenster." und dem Fensternamen.
 */
public class FensterFactory {
	RzPro rz;
	FensterListe liste;

	public FensterFactory(RzPro rz) {
		this.rz = rz;
		liste = new FensterListe(rz);
	}

	public FensterListe getFensterListe() {
		return liste;
	}

	/**
	 * Modus 1 setzt die gespeicherte Lage, wenn es eine gibt, sonst wird das Fenster wie bei
	 * Modus 2 mittig auf den Bildschirm gesetzt.
	 */
	public void setLocation(JRzFrame frame, int modus) {
		// A missing option is "", and "".split(",") gives one element, so the length check fails
		// and the window is centred.
		String[] lage = rz.getOptionFactory().getOption("fenster." + frame.getName()).split(",");
		if (modus == 1 && lage.length == 4) {
			try {
				// The stored width and height replace the packed size; a part that is not a number
				// falls through to centring.
				frame.setBounds(Integer.parseInt(lage[0]), Integer.parseInt(lage[1]), Integer.parseInt(lage[2]),
						Integer.parseInt(lage[3]));
				return;
			} catch (NumberFormatException e) {
			}
		}
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres by the frame's current size, so the frame must already be packed.
		frame.setLocation((d.width - frame.getWidth()) / 2, (d.height - frame.getHeight()) / 2);
	}

	public void saveLocation(JRzFrame frame) {
		// Stored as "x,y,width,height", e.g. "100,50,800,600", which setLocation reads back.
		rz.getOptionFactory().setOption("fenster." + frame.getName(),
				frame.getX() + "," + frame.getY() + "," + frame.getWidth() + "," + frame.getHeight());
	}

	public void disposeAllWindows() {
		liste.disposeAll();
	}
}
