/*
 * Opens a dialog for a DialogItem by its type code: it builds the matching dialog class, shows it
 * and disposes it after showDialog returns. Input dialogs are first registered with the window
 * list from the FensterFactory. getEingabeSpezifikationDruck builds the same specification dialog
 * but returns it without showing it, so the caller must show and dispose it.
 */
package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;

public class DialogControl {

	public void getDialog(DialogItem di) {
		// Same as the three-argument form with both flags false.
		getDialog2(di, false, false);
	}

	public EingabeDialog getEingabeSpezifikationDruck(DialogItem di) {
		EingabeDialog dlg = new EingabeDialog(rz, di, false, false, true);
		rz.getFensterFactory().getFensterListe().addDialog(dlg);
		return dlg;
	}

	public void getDialog(DialogItem di, boolean bDis, boolean bHi) {
		getDialog2(di, bDis, bHi);
	}

	public void getDialog2(DialogItem di, boolean bDis, boolean bHi) {
		FrageDialog fd = null;
		HinweisDialog hd = null;
		NumberDialog nd = null;
		EingabeDialog ed = null;
		EingabeDialog spec = null;
		// A type code with no matching case opens nothing.
		switch (di.getTyp()) {
		case FRAGE_DIALOG:
			fd = new FrageDialog(rz, di);
			fd.showDialog();
			fd.dispose();
			break;
		case HINWEIS_DIALOG:
			hd = new HinweisDialog(rz, di);
			rz.getFontFactory().setFrameFonts(hd);
			hd.showDialog();
			hd.dispose();
			break;
		case EINGABE_DIALOG:
			ed = new EingabeDialog(rz, di, bDis, bHi, false);
			rz.getFensterFactory().getFensterListe().addDialog(ed);
			ed.showDialog();
			ed.dispose();
			break;
		case ZAHLEN_DIALOG:
			nd = new NumberDialog(rz, di);
			nd.showDialog();
			nd.dispose();
			break;
		case EINGABE_SPEZIFIKATION_DIALOG:
			// Always passes false, false, true, so the bDis and bHi arguments have no effect here.
			spec = new EingabeDialog(rz, di, false, false, true);
			rz.getFensterFactory().getFensterListe().addDialog(spec);
			spec.showDialog();
			spec.dispose();
			break;
		}
	}

	/** Identifier für Auswahldialog-Aufruf */
	public static final int FRAGE_DIALOG = 1;

	/** Identifier für Hinweis-Dialog */
	public static final int HINWEIS_DIALOG = 2;

	/** Identifier für Eingabedialog */
	public static final int EINGABE_DIALOG = 3;

	/** Identifier für NumberDialog */
	public static final int ZAHLEN_DIALOG = 4;

	/** Identifier für EingabeSpezifikationsDialog */
	public static final int EINGABE_SPEZIFIKATION_DIALOG = 5;
	/**
	 * Result codes shared by the dialogs; their values differ from DMDialog's own DIALOG_OK and
	 * DIALOG_CANCEL.
	 */
	public static final int DIALOG_NONE = 0;
	public static final int DIALOG_YES = 1;
	public static final int DIALOG_OK = 2;
	public static final int DIALOG_NO = 3;
	public static final int DIALOG_CANCEL = 4;
	public static final int DIALOG_ALLES = 5;
	public static final int DIALOG_ZEILE = 6;

	RzPro rz;
	int localeKey;

	public DialogControl(RzPro rz) {
		this.rz = rz;
	}
}
