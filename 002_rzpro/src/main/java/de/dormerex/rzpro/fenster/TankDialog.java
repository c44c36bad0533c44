package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.dialoge.BuchungsDialog;
import de.dormerex.rzpro.fenster.dialoge.EingabeDialog;
import de.dormerex.rzpro.fenster.dialoge.ErledigenDialog;
import de.dormerex.rzpro.items.tank.tankItem;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Undecorated popup at (x, y) listing the tanks whose number matches the pattern; a double click
 * hands the chosen tank number to the ErledigenDialog that opened it. Only the main program
 * (rz.isMain()) opens it; the origins that are not involved are null.
 */
public class TankDialog extends JFrame {

	ErledigenDialog originalErledigen;
	JList<tankItem> lstTanks;

	public TankDialog(JRzFrame originFrame, BuchungsDialog originDialog, EingabeDialog originalEingabe,
			ErledigenDialog originalErledigen, RzPro rz, int x, int y, String pattern) {
		this.originalErledigen = originalErledigen;

		setUndecorated(true);
		// A blank or null pattern becomes ".", which as a regular expression matches any tank
		// number with at least one character, so the whole list is offered.
		lstTanks = new JList<tankItem>(
				rz.getDatabase().getTank().getTanksRegex(pattern == null || pattern.trim().equals("") ? "." : pattern)
						.toArray(new tankItem[0]));
		lstTanks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstTanks.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// This reacts on the second press of a double click. A triple click reports a
				// count of 3 and selects nothing.
				if (evt.getClickCount() == 2) {
					tankSelected();
				}
			}
		});
		getContentPane().add(new JScrollPane(lstTanks), BorderLayout.CENTER);
		pack();
		setLocation(x, y);
	}

	private void tankSelected() {
		tankItem ti = lstTanks.getSelectedValue();
		// The selection is null when the list is empty. Without an ErledigenDialog there is no
		// receiver, so the choice is dropped.
		if (ti != null && originalErledigen != null) {
			originalErledigen.setTankNummer(ti.getNummer());
		}
		// The popup is hidden in every case, also when nothing was handed over. It is not
		// disposed.
		setVisible(false);
	}
}
