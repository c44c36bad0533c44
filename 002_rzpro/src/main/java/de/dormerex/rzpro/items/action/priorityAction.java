/*
 * A Swing action for one priority value. It is labelled with that value, carries the value inside
 * a MessageItem, and passes that message to the parent frame when fired.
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

public class priorityAction extends AbstractAction {

	public static final String MNEMONIC_MARK = "&";

	RzPro rz;

	MessageItem msg;

	JRzFrame parentFrame;

	Component[] parentObjects;

	public priorityAction(RzPro rz, JRzFrame parentFrame, int purpose,
			String actionName) {
		this.rz = rz;
		this.parentFrame = parentFrame;
		parentObjects = parentFrame.getComponents();
		this.msg = new MessageItem(9, purpose,
				actionName, parentFrame);
		String labelname = actionName;
		// The value "0" gets a localized label and no icon. Every other value is shown as its own
		// text with the shared priority icon.
		if (actionName.equals("0"))
			labelname = rz.getLocale().getString(
					"priorityAction.nopriority");
		this.putValue(Action.NAME, labelname);
		// If the icon cannot be loaded, the error is swallowed and the action simply has no icon.
		try {
			if (!actionName.equals("0")) {
				Icon icon = new ImageIcon(this.getClass().getResource(
						"/de/dormerex/rzpro/gfx/auswahl.action_priority.png"));
				this.putValue(Action.SMALL_ICON, icon);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		parentFrame.getMessage(msg);
	}
}
