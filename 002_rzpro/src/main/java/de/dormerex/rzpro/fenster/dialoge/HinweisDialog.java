package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modaler Hinweis: Überschrift (caption), Text (message), Symbol und ein OK-Knopf, der
 * DIALOG_OK meldet. Schließen ohne Knopf meldet DIALOG_CANCEL.
 */
public class HinweisDialog extends JDialog {

	protected RzPro rz;
	protected DialogItem di;
	protected JPanel mitte;
	protected JPanel knoepfe;

	public HinweisDialog(RzPro rz, DialogItem di) {
		// The parent becomes the owner only when it is a Window; otherwise the dialog has no
		// owner.
		super(di.getParent() instanceof Window ? (Window) di.getParent() : null, di.getTitel(),
				ModalityType.APPLICATION_MODAL);
		this.rz = rz;
		this.di = di;
		// Preset so that closing without a button reports DIALOG_CANCEL.
		di.setReplyCode(DialogControl.DIALOG_CANCEL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(8, 8));
		JLabel caption = new JLabel(di.getCaption());
		// A missing image leaves the caption without an icon.
		URL icon = getClass().getResource("/de/dormerex/rzpro/gfx/" + di.getIcon());
		if (icon != null)
			caption.setIcon(new ImageIcon(icon));
		getContentPane().add(caption, BorderLayout.NORTH);
		mitte = new JPanel(new BorderLayout());
		getContentPane().add(mitte, BorderLayout.CENTER);
		knoepfe = new JPanel(new FlowLayout());
		getContentPane().add(knoepfe, BorderLayout.SOUTH);
		// Subclasses override addInhalt, which runs here before their own constructor bodies and
		// field initializers.
		addInhalt();
		// OK is always added first, so it becomes the default button and comes before any buttons
		// added by subclasses.
		addKnopf(di.getOk(), DialogControl.DIALOG_OK);
	}

	/**
	 * der Inhalt zwischen Überschrift und Knöpfen; hier der Text
	 */
	protected void addInhalt() {
		mitte.add(new JLabel(di.getMessage()));
	}

	/**
	 * fügt einen Knopf an, der den Dialog mit replyCode schließt
	 */
	protected JButton addKnopf(String text, int replyCode) {
		JButton bt = new JButton(text);
		bt.addActionListener(e -> {
			// The answer is stored before the dialog is hidden, so it is set when showDialog
			// returns.
			antwort(replyCode);
			setVisible(false);
		});
		knoepfe.add(bt);
		// Only the first button added becomes the default.
		if (getRootPane().getDefaultButton() == null)
			getRootPane().setDefaultButton(bt);
		return bt;
	}

	/**
	 * übernimmt die Antwort in das DialogItem
	 */
	protected void antwort(int replyCode) {
		di.setReplyCode(replyCode);
	}

	/**
	 * zeigt den Dialog und kehrt zurück, wenn er geschlossen ist
	 */
	public void showDialog() {
		pack();
		setLocationRelativeTo(getOwner());
		// The dialog is application modal, so this call blocks until a button hides it or the
		// window is closed.
		setVisible(true);
	}
}
