/*
 * Base window that ties each frame to the shared RzPro instance. Subclasses supply the lifecycle,
 * actions, GUI setup and message handling. This class stores the window position on move or resize
 * and keeps JTable column widths as options. Showing the frame walks the content pane and applies
 * stored widths to each named table, and hiding it saves the current widths. putMessage shields
 * the sender from exceptions thrown by the receiving frame.
 */
package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public abstract class JRzFrame extends JFrame {

	private final static int COMPONENT_TABLE = 1;
	private final static int COMPONENT_SPLITTER = 2;

	protected RzPro rz;
	/**
	 * Maps an action number, stored as its decimal string, to an Action; getAction looks up by
	 * String.valueOf, so entries keyed by Integer would not be found.
	 */
	protected HashMap actionList;

	public JRzFrame(RzPro rz, String title, Object object) {
		super();
		this.rz = rz;
		this.actionList = new HashMap();
		this.setName(title);

		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent c) {
				saveLocation();
			}

			public void componentResized(ComponentEvent c) {
				saveLocation();
			}

			public void componentShown(ComponentEvent c) {
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent w) {
				closeWindow();
			}
		});

	}

	/**
	 * Only visible frames whose name contains an underscore get their location saved; any failure
	 * is logged instead of propagating out of the component listener.
	 */
	private void saveLocation() {
		try {
			if (getName().indexOf("_") != -1 && isVisible())
				rz.getFensterFactory().saveLocation(this);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "JRzFrame.saveLocation", e.getLocalizedMessage());
		}
	}

	public RzPro getRz() {
		return rz;
	}

	public abstract void closeWindow();

	public abstract void createActions();

	public abstract void createGUIComponents();

	public abstract void getMessage(MessageItem message);

	public void putMessage(JRzFrame frame, MessageItem message) {
		try {
			frame.getMessage(message);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, this.getName() + ".putMessage",
					"could not deliver message");
		}
	}

	public abstract void openWindow();

	public abstract void setGUIComponents();

	/**
	 * Restores column widths each time the frame is shown and saves them each time it is hidden,
	 * so sizes carry over to the next opening.
	 */
	public void setVisible(boolean go) {
		super.setVisible(go);

		if (go)
			setComponentProperties();
		else
			saveComponentProperties();

	}

	public Action getAction(int num) {
		Action action = (Action) this.actionList.get(String.valueOf(num));
		return action;
	}

	public void redrawFrame() {
		rz.getFontFactory().setFrameFonts(this);

		getMessage(new MessageItem(28, 0, null, this));

		this.invalidate();
	}

	public void updateFrameDesign() {
		SwingUtilities.updateComponentTreeUI(this);
		pack();

		rz.getFensterFactory().setLocation(this, 1);

	}

	public void setComponentProperties() {
		setTableProperties(getContentPane());
	}

	public void saveComponentProperties() {
		saveTableProperties(getContentPane());
	}

	/**
	 * Descends only through panels, tabbed panes, scroll panes, split panes and viewports; tables
	 * inside any other container type are not reached.
	 */
	private void setTableProperties(Container ct) {
		for (int i = 0; i < ct.getComponentCount(); i++) {
			Component c = ct.getComponent(i);

			if (c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane
					|| c instanceof JSplitPane || c instanceof JViewport) {
				setTableProperties((Container) c);
			} else if (c instanceof JTable) {
				getSpalten((JTable) c);
			}
		}
	}

	private void saveTableProperties(Container ct) {
		for (int i = 0; i < ct.getComponentCount(); i++) {
			Component c = ct.getComponent(i);

			if (c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane
					|| c instanceof JSplitPane || c instanceof JViewport) {
				saveTableProperties((Container) c);
			} else if (c instanceof JTable) {
				saveSpalten((JTable) c);
			}
		}
	}

	public void getSpalten(JTable t) {
		String tableName = t.getName();
		if (tableName != null && !tableName.equals("")) {
			// The option is a comma-separated width list: "120,80,200" sets columns 0, 1 and 2 to
			// preferred widths 120, 80 and 200. An entry that is not a number or has no matching
			// column is logged and skipped.
			String inhalt = rz.getOptionFactory().getOption(tableName);

			if (!inhalt.equals("")) {
				String[] tableSettings = inhalt.split(",");

				for (int i = 0; i < tableSettings.length; i++) {
					try {
						t.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(tableSettings[i]));
					} catch (Exception e) {
						rz.getLogFactory().logMessage(2, "getSpalten:", tableName);
					}
				}

				t.validate();

			}
		}

	}

	private void saveSpalten(JTable t) {
		String sp = "";
		String tableName = t.getName();
		if (tableName != null && !tableName.equals("")) {
			for (int i = 0; i < t.getColumnCount(); i++) {
				try {
					sp += (t.getColumnModel().getColumn(i).getWidth() + ",");
				} catch (Exception e) {
					rz.getLogFactory().logMessage(2, "saveSpalten:", tableName);
				}
			}
			// Drops the trailing comma, so "120,80,200," becomes "120,80,200"; options are saved
			// after each table.
			if (sp != null && sp.length() > 0)
				sp = sp.substring(0, sp.length() - 1);
			rz.getOptionFactory().setOption(tableName, sp);
			rz.getOptionFactory().saveOptions();
		}
	}

}
