package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;

/**
 * Modale Eingabe einer Zahl, vorbelegt mit number. OK übernimmt sie als number (und als
 * content); ein Text, der keine Zahl ist, meldet DIALOG_CANCEL.
 */
public class NumberDialog extends EingabeDialog {

	public NumberDialog(RzPro rz, DialogItem di) {
		super(rz, di, false, false, false);
		// The number is shown with three decimal places, the same precision used to read it back
		// when the dialog closes with OK.
		feld.setText(rz.getLocale().formatNumber(di.getNumber(), 3));
	}

	@Override
	protected void antwort(int replyCode) {
		// The parse runs after super.antwort, so a text that is not a number turns the reply into
		// DIALOG_CANCEL and number keeps its previous value.
		super.antwort(replyCode);
		if (replyCode == DialogControl.DIALOG_OK) {
			try {
				di.setNumber(rz.getLocale().getNumber(feld.getText(), 3));
			} catch (NumberFormatException e) {
				di.setReplyCode(DialogControl.DIALOG_CANCEL);
			}
		}
	}
}
