/*
 * Undecorated popup window for choosing a ticket, with a text field above a single-selection list
 * drawn by ListRenderer. Each key released in the text field restarts a debounce timer, and when
 * the timer fires the list is refilled from getMischungen().getTicketListe with the trimmed text
 * and its first row is selected. Enter or a double-click wraps the clones() result of the selected
 * TicketAuswahlItem in a MessageItem, passes it to parentFrame.getMessage and hides the window.
 * Escape or losing window focus hides it without sending anything. createGUI builds the fields, so
 * it has to run before the constructor applies the preset text.
 */
package de.dormerex.rzpro.fenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.mischungen.TicketAuswahlItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

public class TicketDialog extends JFrame {

	RzPro rz;

	ArrayList<TicketAuswahlItem> liste;

	JRzFrame parentFrame;

	int mode;

	Timer ergebnisTimer;

	/**
	 * Screen position used by setBounds at the end of createGUI.
	 */
	int x, y;

	public static final String DEFAULT_PREFIX = "^";
	public static final int DEFAULT_LIMIT = 25;

	/**
	 * Default for the "zutatendialog.width" option, so this window is 40 'M' widths wide unless
	 * the option is set. The text field itself is set to 30 columns.
	 */
	public static final int DIALOG_CHAR_WIDTH = 40;
	public static final int DIALOG_CHAR_HEIGHT = 10;

	/**
	 * Creates new Ticket dialog
	 */
	public TicketDialog(JRzFrame parentFrame, RzPro rz, int x, int y, String vorgabe) {
		this.rz = rz;

		this.parentFrame = parentFrame;
		this.x = x;
		this.y = y;
		liste = null;
		// The delay comes from the option "list.timeout", 125 ms by default. ergebnisTimerEvent
		// stops the timer, so it fires once per restart.
		ergebnisTimer = new Timer(this.rz.getOptionFactory().getOption("list.timeout", 125), new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ergebnisTimerEvent();
			}
		});
		createGUI();

		// vorgabe must not be null. A string of only spaces passes the check and is searched as
		// empty text.
		if(!vorgabe.equals("")){
			txtVorgabe.setText(vorgabe.trim());
			String suchText = txtVorgabe.getText().trim();
			lstListe.setListData(this.rz.getDatabase().getMischungen().getTicketListe(suchText).toArray());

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
	 * Hiding on focus loss makes the window close when the user clicks elsewhere.
	 */
	private void formFocusLost(){
		setVisible(false);
	}
	private void showZutatenListe(){
		String s = txtVorgabe.getText().trim();
		lstListe.setListData(rz.getDatabase().getMischungen().getTicketListe(s).toArray());
	}
	private void itemSelected()
	{
		try{
			// With no row selected, getSelectedValue returns null and the clones() call throws.
			// The catch swallows this and the window still hides without sending a message.
			parentFrame.getMessage(new MessageItem(183, 0, ((TicketAuswahlItem)lstListe.getSelectedValue()).clones(), this));
		}catch(Exception ex){/*nix*/}
		setVisible(false);	
	}
	/**
	 * Called on key release from both the list and the text field. Up and Down select row 0 when
	 * nothing is selected and stop at the ends: with 4 rows and row 0 selected, Up keeps row 0.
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
			// Only keys released in the text field restart the timer.
			if(evt.getComponent().equals(txtVorgabe)){
				// set timer
				if(ergebnisTimer.isRunning()) ergebnisTimer.stop();
				ergebnisTimer.start();

			}
			break;
		}
		// After each key, the selection is scrolled into view and focus goes back to the text
		// field.
		if(lstListe.getSelectedIndex() != -1) lstListe.ensureIndexIsVisible(lstListe.getSelectedIndex());
		txtVorgabe.requestFocus();
	}
	/**
	 * Stopping the timer prevents repeats. Selecting row 0 lets Enter take the top hit.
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
		txtVorgabe.setColumns(30);
		mainPanel.add(txtVorgabe, BorderLayout.NORTH);

		scrListe = new JScrollPane();
		lstListe = new JList();
		lstListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Rows are drawn by ListRenderer, which sets the icon, text and colours for each row.
		lstListe.setCellRenderer(new ListRenderer(rz));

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


		// The first pack happens before setFrameFonts, so the metrics below use the fonts it
		// applied.
		pack();

		rz.getFontFactory().setFrameFonts(this);

		// Width is the width of an 'M' times the option value: a 10 px 'M' with the default 40
		// gives 400 px. Height is the line height times 36: a 15 px line gives 540 px.
		int breite = (int)(getFontMetrics(txtVorgabe.getFont()).charWidth('M') * rz.getOptionFactory().getOption("zutatendialog.width", DIALOG_CHAR_WIDTH));
		int hoehe = (int)(this.getFontMetrics(lstListe.getFont()).getHeight() * 3 * 12);


		lstListe.setPreferredSize(new Dimension(breite, hoehe));

		pack();
		// setBounds replaces the packed size with the computed size at position x, y.
		setBounds(x, y, breite, hoehe);
	} 

    /**
     * One label instance paints every row. Each call overwrites the font, icon, text and both
     * colours, so nothing from the previous row carries over.
     */
    private final class ListRenderer extends JLabel implements ListCellRenderer{
    	
		RzPro rz;
        
        public ListRenderer(RzPro rz)
        {
        	this.rz = rz;
            // Without opacity a JLabel does not paint its background, so the selection colours set
            // below would not show.
            setOpaque(true);
        }
        
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            // The cast expects every list value to be a TicketAuswahlItem. Any other value throws
            // ClassCastException during painting.
            TicketAuswahlItem item = (TicketAuswahlItem)value;
            setFont(rz.getFontFactory().getListFont());
            setIcon(item.getIcon());
            setText(item.toString());
            
            
            // Selected rows use option colours 10 and 12, and other rows use 9 and 11.
            // cellHasFocus is not used, so no focus border is drawn.
            if(isSelected){
            	
            	setBackground(rz.getOptionFactory().getColor(10));
            	setForeground(rz.getOptionFactory().getColor(12));
                
            }else{
            	
            	setBackground(rz.getOptionFactory().getColor(9));
            	setForeground(rz.getOptionFactory().getColor(11));
            }
            return this;
        }
    }

	private JPanel mainPanel;
	private JScrollPane scrListe;
	private JList lstListe;
	private JTextField txtVorgabe;
}
