package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;

/**
 * Modale Frage: der erste Knopf (ok) meldet DIALOG_OK, der zweite (cancel) DIALOG_NO.
 */
public class FrageDialog extends HinweisDialog {

	public FrageDialog(RzPro rz, DialogItem di) {
		super(rz, di);
		// Reports DIALOG_NO, so a No answer differs from closing the window, which leaves
		// DIALOG_CANCEL.
		addKnopf(di.getCancel(), DialogControl.DIALOG_NO);
	}
}
