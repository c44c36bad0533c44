package de.dormerex.rzpro.fenster.dialoge;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Booking dialog. This program opens none; a lot number template (LosnummerVorlageFenster) given
 * one in its opening message fills in its lot number filter with setFilter, e.g. "(Wein)L-042".
 */
public class BuchungsDialog extends JDialog {

	JTextField txtFilter;

	/**
	 * Puts the text into the lot number filter.
	 */
	public void setFilter(String filter) {
		// A null filter empties the field.
		txtFilter.setText(filter == null ? "" : filter);
	}

}
