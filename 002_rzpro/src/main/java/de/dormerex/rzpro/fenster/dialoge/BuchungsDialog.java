package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Booking dialog. Of it this program uses only the lot number filter, which a lot number template
 * (LosnummerVorlageFenster) fills in with setFilter, e.g. "(Wein)L-042".
 */
public class BuchungsDialog extends JDialog {

	RzPro rz;
	JTextField txtFilter;

	public BuchungsDialog(RzPro rz, Window parent) {
		super(parent, ModalityType.MODELESS);
		this.rz = rz;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(4, 4));
		getContentPane().add(new JLabel(rz.getLocale().getString("losnummer")), BorderLayout.WEST);
		txtFilter = new JTextField(30);
		getContentPane().add(txtFilter, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Puts the text into the lot number filter.
	 */
	public void setFilter(String filter) {
		txtFilter.setText(filter == null ? "" : filter);
	}

}
