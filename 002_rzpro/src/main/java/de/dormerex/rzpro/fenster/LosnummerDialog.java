/*
 * Undecorated popup window for searching lot numbers, with a text field above a single-selection
 * list. Each key released in the text field restarts a debounce timer, and when the timer fires
 * the list is refilled from getBuchungen().getLosnummerSuche with the trimmed text and its first
 * row is selected. Enter or a double-click wraps a copy of the selected BuchungLosnummerItem in a
 * MessageItem, passes it to parentFrame.getMessage and hides the window. Escape or losing window
 * focus hides it without sending anything. createGUI builds the text field and list, so it has to
 * run before the constructor applies the preset text.
 */
package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.BuchungLosnummerItem;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.rezeptur.ZutatenListe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

public class LosnummerDialog extends JFrame {

	RzPro rz;

	ZutatenListe zl;

	JRzFrame parentFrame;

	int mode;

	Timer ergebnisTimer;

	/**
	 * Screen position used by setBounds at the end of createGUI, so it must be set before
	 * createGUI runs.
	 */
	int x, y;

	public static final String DEFAULT_PREFIX = "^";
	public static final int DEFAULT_LIMIT = 25;

	/**
	 * Used both as the text field's column count and as the default for the "zutatendialog.width"
	 * option.
	 */
	public static final int ZUTATENDIALOG_CHAR_WIDTH = 30;
	public static final int ZUTATENDIALOG_CHAR_HEIGHT = 10;

	/**
	 * Creates new Losnummer dialog
	 */
	public LosnummerDialog(JRzFrame parentFrame, RzPro rz, int x, int y, String vorgabe) {
		this.rz = rz;

		this.parentFrame = parentFrame;
		this.x = x;
		this.y = y;
		zl = null;
		// The delay comes from the option "list.timeout", 125 ms by default, and debounces typing.
		// Swing timers repeat, but ergebnisTimerEvent stops this one, so it fires once per
		// restart.
		ergebnisTimer = new Timer(this.rz.getOptionFactory().getOption("list.timeout", 125), new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ergebnisTimerEvent();
			}
		});
		createGUI();

		// vorgabe...

		if(!vorgabe.equals("")){
			// vorgabe must not be null. A string of only spaces passes the check and is trimmed to
			// an empty search text.
			txtVorgabe.setText(vorgabe.trim());
			lstListe.setListData(this.rz.getDatabase().getBuchungen().getLosnummerSuche(txtVorgabe.getText().trim()).toArray());
		}
	}
	/**
	 * The list is refilled from the current text each time the window gains focus. The whole text
	 * is then selected, so the next keystroke replaces it.
	 */
	private void formFocusGained(){
		showZutatenListe();

		txtVorgabe.requestFocus();

		if(!txtVorgabe.getText().trim().equals("")){
			txtVorgabe.setSelectionStart(0);
			txtVorgabe.setSelectionEnd(txtVorgabe.getText().length());
		}
	}
	/**
	 * Hiding on focus loss makes the window act like a popup that closes when the user clicks
	 * elsewhere.
	 */
	private void formFocusLost(){
		setVisible(false);
	}
	private void showZutatenListe(){
		String s = txtVorgabe.getText().trim();
		lstListe.setListData(rz.getDatabase().getBuchungen().getLosnummerSuche(s).toArray());
	}
	private void itemSelected()
	{
		try{
			// With no row selected, getSelectedValue returns null and the copyItem call throws.
			// The catch swallows this, so the window still hides and nothing is sent.
			parentFrame.getMessage(new MessageItem(148, 0, ((BuchungLosnummerItem)lstListe.getSelectedValue()).copyItem(), this));
		}catch(Exception ex){/*nix*/}
		setVisible(false);	
	}
	/**
	 * Called on key release from both the list and the text field. Up and Down select row 0 when
	 * nothing is selected and stop at the ends, so with 3 rows and row 2 selected, Down keeps row
	 * 2.
	 */
	private void formKeyEvent(KeyEvent evt)
	{
		switch(evt.getKeyCode()){
		case KeyEvent.VK_ESCAPE:
			// cancel
			setVisible(false);
			break;
		case KeyEvent.VK_ENTER:
			// select...
			itemSelected();
			break;
		case KeyEvent.VK_UP:
			// selection up
			if(lstListe.getSelectedIndex() == -1)
			{
				if(lstListe.getModel().getSize() > 0) lstListe.setSelectedIndex(0);
			}else if(lstListe.getSelectedIndex() > 0)
			{
				lstListe.setSelectedIndex(lstListe.getSelectedIndex() - 1);
			}
			break;
		case KeyEvent.VK_DOWN:
			// selection down
			if(lstListe.getSelectedIndex() == -1)
			{
				if(lstListe.getModel().getSize() > 0) lstListe.setSelectedIndex(0);
			}else if(lstListe.getSelectedIndex() < (lstListe.getModel().getSize() - 1))
			{
				lstListe.setSelectedIndex(lstListe.getSelectedIndex() + 1);
			}
			break;
		default:
			// Only keys released in the text field restart the timer. Other keys released in the
			// list are ignored here.
			if(evt.getComponent().equals(txtVorgabe)){
				// set timer
				if(ergebnisTimer.isRunning()) ergebnisTimer.stop();
				ergebnisTimer.start();

			}
			break;
		}
		// After any key, the selected row is scrolled into view and focus goes back to the text
		// field, so the user can keep typing while navigating.
		if(lstListe.getSelectedIndex() != -1) lstListe.ensureIndexIsVisible(lstListe.getSelectedIndex());
		txtVorgabe.requestFocus();
	}
	/**
	 * Stopping the timer keeps it from repeating. Selecting row 0 lets Enter take the top hit
	 * straight away.
	 */
	private void ergebnisTimerEvent(){
		// show liste...
		if(ergebnisTimer.isRunning()) ergebnisTimer.stop();
		showZutatenListe();
		if(lstListe.getModel().getSize() > 0) lstListe.setSelectedIndex(0);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	public void createGUI() {
		setUndecorated(true);

		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		addWindowFocusListener(new WindowFocusListener(){
			public void windowLostFocus(WindowEvent e){
				formFocusLost();
			}
			public void windowGainedFocus(WindowEvent e){
				formFocusGained();
			}
		});

		txtVorgabe = new JTextField();
		txtVorgabe.setColumns(ZUTATENDIALOG_CHAR_WIDTH);
		mainPanel.add(txtVorgabe, BorderLayout.NORTH);

		scrListe = new JScrollPane();
		lstListe = new JList();
		lstListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrListe.setViewportView(lstListe);

		mainPanel.add(scrListe, BorderLayout.CENTER);

		lstListe.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				formKeyEvent(evt);
			}
		});
		lstListe.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if(evt.getClickCount() == 2) itemSelected();
			}
		});

		txtVorgabe.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				formKeyEvent(evt);
			}
		});


		// The first pack happens before setFrameFonts, so the fonts measured below are the ones it
		// applied.
		pack();

		rz.getFontFactory().setFrameFonts(this);

		// Width is the width of an 'M' times the option value: a 10 px 'M' with the default 30
		// gives 300 px. Height is the list's line height times 36: a 16 px line gives 576 px.
		int breite = (int)(getFontMetrics(txtVorgabe.getFont()).charWidth('M') * rz.getOptionFactory().getOption("zutatendialog.width", ZUTATENDIALOG_CHAR_WIDTH));
		int hoehe = (int)(this.getFontMetrics(lstListe.getFont()).getHeight() * 3 * 12);

		lstListe.setPreferredSize(new Dimension(breite, hoehe));

		pack();
		// setBounds after the second pack replaces the packed size with the computed width and
		// height at position x, y.
		setBounds(x, y, breite, hoehe);
	} 
	private JPanel mainPanel;
	private JScrollPane scrListe;
	private JList lstListe;
	private JTextField txtVorgabe;
}
