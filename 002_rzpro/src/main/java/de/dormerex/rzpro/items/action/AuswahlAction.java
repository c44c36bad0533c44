/*
 * A Swing action that reads its label, tooltip and mnemonic from the locale and its icon from a
 * PNG named after the action. It sets an accelerator only when a key code is given. When fired, it
 * hands a MessageItem built once in the constructor to the parent frame.
 */
package de.dormerex.rzpro.items.action;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class AuswahlAction extends AbstractAction {

	public static final String MNEMONIC_MARK = "&";

	RzPro rz;

	MessageItem msg;

	JRzFrame parentFrame;

	Component[] parentObjects;

	public AuswahlAction(RzPro rz, JRzFrame parentFrame, int purpose,
			String actionName, int keyEvent, int modifierEvent) {
		this.rz = rz;
		this.parentFrame = parentFrame;
		parentObjects = parentFrame.getComponents();
		this.msg = new MessageItem(9, purpose, null,
				parentFrame);
		String labelnamefull = rz.getLocale().getString(actionName);
		// The ampersand marks the mnemonic letter, so "&Open" is shown as "Open".
		String labelname = labelnamefull.replaceAll(MNEMONIC_MARK, "");
		this.putValue(Action.NAME, labelname);
		char short_key = 0;
		// Takes the letter after the first ampersand, upper-cased, so "&open" yields 'O'. Without
		// an ampersand, short_key stays 0.
		if (labelnamefull.indexOf(MNEMONIC_MARK) != -1) {
			short_key = labelnamefull.substring(
					labelnamefull.indexOf(MNEMONIC_MARK) + 1,
					labelnamefull.indexOf(MNEMONIC_MARK) + 2).toUpperCase()
					.charAt(0);
		}
		// A missing PNG makes getResource return null and ImageIcon throw, so the action logs the
		// name at level 2 and keeps no icon.
		try {
			Icon icon = new ImageIcon(this.getClass().getResource(
					"/de/dormerex/rzpro/gfx/" + actionName + ".png"));
			this.putValue(Action.SMALL_ICON, icon);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(
					2,
					"auswahlAction",
					":icon /de/dormerex/rzpro/gfx/" + actionName
							+ ".png not found !");
		}
		// With keyEvent 0, neither accelerator nor mnemonic is set. The final true makes the
		// accelerator fire on key release.
		if (keyEvent != 0) {
			this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					keyEvent, modifierEvent, true));
			this.putValue(Action.MNEMONIC_KEY, (int) short_key);
		}
		this.putValue(Action.SHORT_DESCRIPTION, rz.getLocale().getString(
				actionName + ".1"));
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Every firing sends the same MessageItem instance.
		parentFrame.getMessage(msg);
	}
}
