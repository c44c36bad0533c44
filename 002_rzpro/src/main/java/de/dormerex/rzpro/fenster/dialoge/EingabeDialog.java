package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.items.dialog.DialogItem;

/**
 * Modale Eingabe einer Zeile, vorbelegt mit message. OK (DIALOG_OK) übernimmt den Text als
 * content, der zweite Knopf meldet DIALOG_CANCEL.
 */
public class EingabeDialog extends HinweisDialog {

	protected JSelectedTextField feld;

	/**
	 * @param disabled das Feld ist nicht änderbar
	 * @param hidden das Feld wird nicht gezeigt
	 * @param spezifikation Eingabe für den Spezifikationsdruck
	 */
	public EingabeDialog(RzPro rz, DialogItem di, boolean disabled, boolean hidden, boolean spezifikation) {
		super(rz, di);
		// Added after OK, which the superclass constructor already made the default button.
		addKnopf(di.getCancel(), DialogControl.DIALOG_CANCEL);
		feld.setEditable(!disabled);
		feld.setVisible(!hidden);
	}

	@Override
	protected void addInhalt() {
		// Called from the superclass constructor before this constructor's body. feld must not get
		// a field initializer, or that would overwrite it after super().
		feld = new JSelectedTextField();
		feld.setColumns(30);
		feld.setText(di.getMessage());
		// Enter in the field clicks the default button, which is OK.
		feld.addActionListener(e -> getRootPane().getDefaultButton().doClick());
		mitte.add(feld);
	}

	@Override
	protected void antwort(int replyCode) {
		super.antwort(replyCode);
		// The content is taken only on OK; otherwise it stays as it was.
		if (replyCode == DialogControl.DIALOG_OK)
			di.setContent(feld.getText());
	}
}
