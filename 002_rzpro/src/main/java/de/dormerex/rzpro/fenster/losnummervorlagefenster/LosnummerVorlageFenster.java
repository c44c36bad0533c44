/*
 * Shows the stored LosnummerVorlage entries from the database in a table and lets the user pick
 * one, add one, delete one, or edit a name or value in place. A MessageItem passed to the
 * constructor, or later to getMessage, sets the mode: the reply code ret, whether names may be
 * edited, and who receives the pick. The receiver is either the origin frame or a BuchungsDialog.
 * okAction sends the picked entry as "(" + Bezeichnung + ")" + value and closes the window. The
 * table model reads the field lvl on every call, so updateListe swaps in a fresh list from the
 * database and fires a data change. Every edit, insert or delete writes to the database first and
 * then reloads the list this way.
 */
package de.dormerex.rzpro.fenster.losnummervorlagefenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.dialoge.BuchungsDialog;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerVorlageItem;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerVorlageListe;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Registers itself on its own column model in settblListenModel, but the TableColumnModelListener
 * callbacks at the end of the class have empty bodies.
 */
public class LosnummerVorlageFenster extends JRzFrame implements TableColumnModelListener {
		
	// Komponenten Variabeln
	private JToolBar tb1;
	private JMenuBar mb;	
	private JMenu mnuDatei;	
	private JMenu mnuHilfe;
	
	// Panels
	private JPanel contentPanel;
		
	// Panels content panel
	private JPanel tbPanel; //JPanel in der die Toolbar sitzt
	
	
	private JPanel centerPanel;
	
	// Panels eingabe panel
	private JPanel northPanel;
	
	private JPanel listenPanel; // Panel in dem die Einträge der Liste dargestellt werden
	private JScrollPane scrListe;
	private JTable tblListe;
	
	
	private JLabel lblStatus;
	
	private JPanel buttonPanel; // panel fuer die buttons
	private JButton btOK;
	private JButton btAbbrechen;
	private JButton btNeu;
	private JButton btDelete;
	
	
	
	// actions
	public static final int  ACTION_ABBRECHEN_CODE = 1001;
	/**
	 * Each ACTION_*_TEXT is passed together with its matching code to AuswahlAction in
	 * createActions.
	 */
	public static final String ACTION_ABBRECHEN_TEXT = "losnummervorlage.action_close";
	
	public static final int  ACTION_NEU_CODE = 1002;
	public static final String ACTION_NEU_TEXT = "losnummervorlage.action_neu";
	
	public static final int  ACTION_DELETE_CODE = 1003;
	public static final String ACTION_DELETE_TEXT = "losnummervorlage.action_delete";
	
	public static final int  ACTION_OK_CODE = 1004;
	public static final String ACTION_OK_TEXT = "losnummervorlage.action_ok";
	
	// Spalten variable
	
	final static int MAX_COLUMN = 5;
	
	final static int C_VALUE = 0;

	final static int C_BEZEICHNUNG = 1;
	/**
	 * No value is returned for this column in getContent, so the cell shows only the icon drawn by
	 * IconRenderer.
	 */
	final static int C_LISTE = 2; // icon liste im fenster anzeigen
	final static int C_ERSTELLT = 3; // datum wann die vorlage erstellt worden ist
	final static int C_USER = 4; // user der die vorlage erstellt hat
	
	/**
	 * Reply code put into the MessageItem sent to origin. The value -1 routes the pick to
	 * originD.setFilter instead.
	 */
	int ret;
	/**
	 * Replaced as a whole by updateListe. Item references taken from an older list are not part of
	 * the table after a reload.
	 */
	LosnummerVorlageListe lvl;
	JRzFrame origin;
	BuchungsDialog originD;
	
	/**
	 * When true, the Bezeichnung cell can be edited. The value cell can always be edited.
	 */
	boolean editable;
	
	/**
	 * Actions must exist before setGUIComponents calls getAction, so createActions runs first.
	 * source is cast to MessageItem in getMessage, which throws ClassCastException for any other
	 * type. ret 119 and non-editable names are the defaults until a message changes them.
	 */
	public LosnummerVorlageFenster(RzPro rz, String name, Object source) {
		super(rz, name, source);
		
		this.ret = 119;
		this.lvl = new LosnummerVorlageListe();
		this.editable = false;
		
		createActions();
		createGUIComponents();
		setGUIComponents();
		getMessage((MessageItem)source);
	}	
	
	@Override
	public void createGUIComponents() {
				
		mb 					= new JMenuBar();
		mnuDatei 			= new JMenu();
		mb.add(mnuDatei);
		
		
		super.setJMenuBar(mb);

		// Content Panels
		
		contentPanel 		= new JPanel(new BorderLayout());
		
			centerPanel 	= new JPanel(new BorderLayout());			
				northPanel 		= new JPanel(new BorderLayout());
				centerPanel.add(northPanel, BorderLayout.NORTH);
				
					
				listenPanel 	= new JPanel(new BorderLayout());
					scrListe 		= new JScrollPane();
					tblListe		= new JTable();
					tblListe.setName("losnummervorlage.spalten");
					// Swing fires a click event with count 1 before the event with count 2. A
					// double-click on the icon column therefore first opens the list window and
					// then runs okAction.
					tblListe.addMouseListener(new MouseAdapter() {

						@Override
						public void mouseClicked(MouseEvent evt) {							
							if(evt.getClickCount() == 2) {
								doppelklickAction();
								
							} else {
								listeClickedAction();
							}						
						}						
					});
					// The default JTable Enter binding moves the selection to the next row. With
					// it removed, Enter runs okAction on the row that is selected now.
					tblListe.getInputMap(JComponent.WHEN_FOCUSED)
							.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
					AbstractAction enterAction = new AbstractAction(){
						@Override
						public void actionPerformed(ActionEvent ae) {
							if(ae.getActionCommand().equals("EnterKey")){
								okAction();
							}
						}
					};
					// The command string "EnterKey" given here is the one actionPerformed checks
					// before calling okAction.
					tblListe.registerKeyboardAction(enterAction, "EnterKey", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
					
					
					tblListe.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

						@Override
						public void valueChanged(ListSelectionEvent arg0) {
							// Events still flagged as adjusting return here; the final event of
							// a selection change reaches setActions, so button state follows
							// mouse, keyboard and the selection set by updateListe.
							if(arg0.getValueIsAdjusting() == true) return;
							setActions();
						}
					});
					
					scrListe.setViewportView(tblListe);						
				listenPanel.add(scrListe, BorderLayout.CENTER);		
								
				lblStatus 	= new JLabel();		
				lblStatus.setHorizontalAlignment(JLabel.CENTER);			
			listenPanel.add(lblStatus, BorderLayout.SOUTH);
		centerPanel.add(listenPanel, BorderLayout.CENTER);

		contentPanel.add(centerPanel, BorderLayout.CENTER);	
		
		
		// One row of four equal-width cells, holding OK, Neu, Delete and Abbrechen in that order.
		buttonPanel = new JPanel(new GridLayout(1, 4));		
		
			btOK 	= new JButton();
			buttonPanel.add(btOK);
				
			btNeu 	= new JButton();
			buttonPanel.add(btNeu);
			
			btDelete = new JButton();
			buttonPanel.add(btDelete);
			
			btAbbrechen = new JButton();
			buttonPanel.add(btAbbrechen);			
		 contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// Runs after tblListe exists. It installs the model, the five columns and the renderers.
		settblListenModel(tblListe);

		
	}

	@Override
	public void setGUIComponents() {
				
		super.setTitle(rz.getVersionString() +" "+rz.getLocale().getString("losnummervorlage.titel"));
		
		
		mnuDatei.setText(rz.getLocale().getString("menu.datei"));
		// The menu items and the buttons share the same Action objects. Enabling or disabling an
		// action in setActions therefore changes both places.
		mnuDatei.add(getAction(ACTION_OK_CODE));
		mnuDatei.addSeparator();
		mnuDatei.add(getAction(ACTION_NEU_CODE));
		mnuDatei.addSeparator();
		mnuDatei.add(getAction(ACTION_DELETE_CODE));
		mnuDatei.addSeparator();
		mnuDatei.add(getAction(ACTION_ABBRECHEN_CODE));
		
		
		// buttons
		
		btOK.setAction(getAction(ACTION_OK_CODE));
		btAbbrechen.setAction(getAction(ACTION_ABBRECHEN_CODE));
		btNeu.setAction(getAction(ACTION_NEU_CODE));
		btDelete.setAction(getAction(ACTION_DELETE_CODE));
		
		lblStatus.setText("");
		// mach das Fenster resizable
		super.setResizable(true);
		
		rz.getFontFactory().setFrameFonts(this);
		
		// pack sets the window size before the factory places the window.
		pack();
		
		rz.getFensterFactory().setLocation(this, 1);
		
		
	}

	@Override
	public void getMessage(MessageItem item) {
		// Message code 9 carries one of the four action codes in getCode and runs the matching
		// handler. Codes 116, 117 and 122 set ret and editable, take origin from the message, and
		// reload the list. Code 120 sets ret to -1 and takes the BuchungsDialog from getData. It
		// keeps the current editable and origin values. Codes not listed here do nothing.
		switch(item.getMsgCode()) {
		case 9:
			switch(item.getCode()) {
			case ACTION_ABBRECHEN_CODE:
				closeWindow();
				break;
			case ACTION_DELETE_CODE:
				deleteAction();
				break;
				
			case ACTION_NEU_CODE:
				neuAction();
				break;
			
			case ACTION_OK_CODE:
				okAction();
				break;
			}
			break;
				
		case 116:
			ret = 119;
			editable = false;
			origin = item.getOrigin();
			updateListe();
			break; 
			
		case 117:
			ret = 118;
			editable = false;
			origin = item.getOrigin();
			updateListe();
			break;
			
		case 122:
			ret = 119;
			editable = true;
			origin = item.getOrigin();
			updateListe();
			break;
		
		
			
		case 120:
			ret = -1;
			// Throws ClassCastException unless getData holds a BuchungsDialog.
			originD = (BuchungsDialog)item.getData();
			updateListe();
			break;
			
		}

	}

	@Override
	public void createActions() {
		
		// Actions are keyed by their code as a String, which is how getAction finds them. Escape
		// closes and Ctrl+N adds a new entry. Delete and OK get key code and modifiers 0.
		actionList.put(
				String.valueOf(ACTION_ABBRECHEN_CODE),
				new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE, ACTION_ABBRECHEN_TEXT, KeyEvent.VK_ESCAPE, 0)
		);
		
		
		actionList.put(
				String.valueOf(ACTION_NEU_CODE),
				new AuswahlAction(rz, this, ACTION_NEU_CODE, ACTION_NEU_TEXT, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK)
		);
		
		actionList.put(
				String.valueOf(ACTION_DELETE_CODE),
				new AuswahlAction(rz, this, ACTION_DELETE_CODE, ACTION_DELETE_TEXT, 0,0)
		);
		
		actionList.put(
				String.valueOf(ACTION_OK_CODE),
				new AuswahlAction(rz, this, ACTION_OK_CODE, ACTION_OK_TEXT, 0, 0)
		);
		
		
	}
	
	/**
	 * Delete and OK are enabled only while a row is selected. Neu is never disabled here.
	 */
	private void setActions() {
		if(tblListe.getSelectedRow() != -1) {
			
			getAction(ACTION_DELETE_CODE).setEnabled(true);	
			getAction(ACTION_OK_CODE).setEnabled(true);
			
		} else {
			//neu action bleibt aktiviert
			getAction(ACTION_DELETE_CODE).setEnabled(false);	
			getAction(ACTION_OK_CODE).setEnabled(false);
		}
		
		
		
	}
	
	/**
	 * Does nothing when no row is selected or the item is null. For example, Bezeichnung "Mehl"
	 * with value "A-12" sends "(Mehl)A-12". An exception thrown by the receiver is swallowed, and
	 * the window still closes.
	 */
	private void okAction() {
		if(tblListe.getSelectedRow() != -1) {
			LosnummerVorlageItem lvi = lvl.getItem(tblListe.getSelectedRow());
			if(lvi != null) {
				try {
					// ret is -1 only after message 120. That case also sets originD.
					if(ret == -1) {
						originD.setFilter("("+lvi.getBezeichnung()+")"+lvi.getValue());
					} else {
						origin.getMessage(
						new MessageItem(
								ret, 
								0,
								"("+lvi.getBezeichnung()+")"+lvi.getValue(), 
								this)
								);
					}
				} catch(Exception e) {
					
				}
				closeWindow();
			}
			
		}
	}
	
	private void doppelklickAction() {
		okAction();
	}
	
	/**
	 * getSelectedColumn returns a view index. The icon column is added third, so its view index 2
	 * equals C_LISTE, and column reordering is switched off to keep it there. Clicks on any other
	 * column do nothing. For the icon column, window 98 is opened with a message that carries the
	 * clicked item.
	 */
	private void listeClickedAction() {
		if(tblListe.getSelectedColumn() == C_LISTE) {
			LosnummerVorlageItem lvi = lvl.getItem(tblListe.getSelectedRow());
			if(lvi != null) {
				rz.getFensterFactory().getFensterListe().createWindow(
						98,
						true,
						new MessageItem(
								202,
								0,
								lvi,
								this
								)
						);
			}
		}
	}
	
	/**
	 * Works on the table's selected row and does nothing when there is none. If
	 * checkLosnummerHistory returns false, the user is asked to confirm. Reply codes 1 and 2 both
	 * delete the entry by id and reload the list. Otherwise a warning is shown and nothing is
	 * deleted.
	 */
	private void deleteAction() {
		LosnummerVorlageItem lvi = null;
		
		if(tblListe.getSelectedRow() != -1) {
			lvi = lvl.getItem(tblListe.getSelectedRow());		
		}
		if(lvi != null) {
			if(!rz.getDatabase().getLosnummerVorlage().checkLosnummerHistory(lvi) ){
				DialogItem di =
				new DialogItem(
						1,
						"",
						0.0, 
						rz.getLocale().getString("losnummervorlage.question_delete"),
						rz.getLocale().getString("losnummervorlage.question_delete"),
						rz.getLocale().getString("losnummervorlage.question_delete_1").replaceAll("%s", lvi.getBezeichnung()),
						"frage.png",
						rz.getLocale().getString("string_ja"),
						rz.getLocale().getString("string_nein"),
						this
						);
				
		
				// getReplyCode is read right after this call, so the reply must be set when
				// getDialog returns.
				rz.getDialogFactory().getDialog(di);
				if(di.getReplyCode() == 1 || di.getReplyCode() == 2 ) {
					rz.getDatabase().getLosnummerVorlage().delete(lvi.getId());
					updateListe();
				}
			} else {
				// Built empty with a null owner, then filled through setters as type 2 with a
				// single OK text.
				DialogItem di =
				new DialogItem(
						0,
						"",
						0.0, 
						"",
						"",
						"",
						"",
						"",
						"",
						null
						);
				di.setTyp(2);
				di.setCaption(rz.getLocale().getString("losnummervorlage.no_delete"));
				di.setTitel(rz.getLocale().getString("losnummervorlage.no_delete"));
				di.setMessage(rz.getLocale().getString("losnummervorlage.no_delete_message").replaceAll("%s", lvi.getBezeichnung()));
				di.setIcon("warnung.png");
				di.setOk(rz.getLocale().getString("string_ok"));
				rz.getDialogFactory().getDialog(di);
			}
		}
	}
	
	/**
	 * Opens a type 3 input dialog prefilled with the locale text "losnummervorlage.neu". Only
	 * reply 2 with non-blank content creates an entry. The entry has id 0, the trimmed name, the
	 * locale default value, the current time and the database user. Any other reply, or a blank
	 * name, changes nothing.
	 */
	private void neuAction() {
		String content = rz.getLocale().getString("losnummervorlage.neu");
						
		DialogItem di =
		new DialogItem(
				3,
				"",
				0.0, 
				rz.getLocale().getString("losnummervorlage.neu_label"),
				rz.getLocale().getString("losnummervorlage.neu_caption"),
				content,
				"frage.png",
				rz.getLocale().getString("string_ok"),
				rz.getLocale().getString("string_abbrechen"),
				this
				);
		

		rz.getDialogFactory().getDialog(di, false, false);
		if(di.getReplyCode() == 2 && !di.getContent().trim().equals("")) {
			rz.getDatabase().getLosnummerVorlage().update(
					new LosnummerVorlageItem(
							0, 
							di.getContent().trim(), 
							rz.getLocale().getString("losnummervorlage.neu_value"), 
							new Date(), 
							rz.getDatabase().dbGetUser()
							)
					);
			updateListe();
		}
	}
	
	/**
	 * The steps must run in this order. The list is replaced, the model is told to re-read it, and
	 * setActions disables OK and Delete while nothing is selected. Selecting row 0 then fires the
	 * selection listener, which enables them again. An empty list leaves them disabled.
	 */
	private void updateListe() {
		this.lvl = rz.getDatabase().getLosnummerVorlage().getListe();
		((AbstractTableModel)tblListe.getModel()).fireTableDataChanged();
		setActions();
		if(lvl.size() >0) {
			tblListe.setRowSelectionInterval(0, 0);
			tblListe.requestFocus();
		}
	}
	
	
	@Override
	public void openWindow() {		
		
		
		
		// Cleared again in closeWindow. getRowCount returns 0 while the log factory has no log.
		rz.getLogFactory().setNotifyFrame(this);
		
		updateListe();
		
		setVisible(true);
		toFront();
	}

	@Override
	public void closeWindow() {
		rz.getLogFactory().setNotifyFrame(null);		
		setVisible(false);
		dispose();

	}
	
	
	/**
	 * View order is Bezeichnung, value, icon, created date, user. Each column points to its model
	 * index through setModelIndex. AUTO_RESIZE_OFF keeps column widths fixed, and the scroll pane
	 * scrolls horizontally when they are wider than the view.
	 */
	private void settblListenModel(JTable tbl) {
		ListenColumnModel lcm = new ListenColumnModel();	
		
		StringRenderer sr = new StringRenderer();
		IconRenderer icr = new IconRenderer();
		
			TableColumn tc; /** neue Tabellenspalte */
			
			/** Spalte "Bezeichnung" */		
			tc = new TableColumn();    
			tc.setHeaderValue(rz.getLocale().getString("losnummervorlage.tableheader_bezeichnung"));
			tc.setModelIndex(C_BEZEICHNUNG);
			tc.setCellRenderer(sr);		
			lcm.addColumn(tc);
			
			tc = new TableColumn();    
			tc.setHeaderValue(rz.getLocale().getString("losnummervorlage.tableheader_value"));
			tc.setModelIndex(C_VALUE);
			tc.setCellRenderer(sr);		
			lcm.addColumn(tc);
			
			tc = new TableColumn();
			tc.setHeaderValue(rz.getLocale().getString("losnummervorlage.tableheader_liste"));
			tc.setModelIndex(C_LISTE);
			tc.setCellRenderer(icr);
			lcm.addColumn(tc);
							
			tc = new TableColumn();
			tc.setHeaderValue(rz.getLocale().getString("losnummervorlage.tableheader_erstellt"));
			tc.setModelIndex(C_ERSTELLT);
			tc.setCellRenderer(sr);
			lcm.addColumn(tc);
						
			tc = new TableColumn();
			tc.setHeaderValue(rz.getLocale().getString("losnummervorlage.tableheader_user"));
			tc.setModelIndex(C_USER);
			tc.setCellRenderer(sr);
			lcm.addColumn(tc);	
						
		
			
			lcm.addColumnModelListener(this);
         
            // setModel creates default columns while autoCreateColumnsFromModel is on. The
            // following setColumnModel replaces them with the five columns built above.
            tbl.setModel(new ListenTableModel());
			
            tbl.setColumnModel(lcm);
           
            tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tbl.getTableHeader().setReorderingAllowed(false);

	}
	
	@SuppressWarnings("serial")
	private class ListenTableModel extends AbstractTableModel {
		
		/**
		 * Uses the default locale, so weekday and month names follow it. Only the C_ERSTELLT
		 * column is formatted this way.
		 */
		SimpleDateFormat df = new SimpleDateFormat("EEEEE, d. MMMMM yyyy HH:mm");
		
		@Override
		public int getColumnCount() {		
			return MAX_COLUMN;
		}

		/**
		 * Returns 0 rows while the log factory has no log, even if lvl holds entries.
		 */
		@Override
		public int getRowCount() {
			if(rz.getLogFactory().getLog() != null) {
				return lvl.size();
			} else {
				return 0;
			}		
		}

		/**
		 * A blank name is ignored, and a non-blank name is stored untrimmed. A non-blank value is
		 * trimmed. If it differs from the current value, pushVorlage gets the item while it still
		 * holds the old value. The status text then replaces %n with the untrimmed input and %s
		 * with the name. A blank value calls deleteAction, which works on the selected row rather
		 * than on rowIndex.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			LosnummerVorlageItem lvi  = lvl.getItem(rowIndex);
			if(lvi != null) {
				switch(columnIndex) {
				case C_BEZEICHNUNG:
					if(!value.toString().trim().equals("")) {
						lvi.setBezeichnung(value.toString());
						lvi.setErstellt(new Date());
						rz.getDatabase().getLosnummerVorlage().update(lvi);
						updateListe();
					}
					break;
				case C_VALUE:
					if(!value.toString().trim().equals("")) {
						
						if(!value.toString().trim().equals(lvi.getValue())) {
							rz.getDatabase().getLosnummerVorlage().pushVorlage(lvi, value.toString().trim());
							lblStatus.setText(
								rz.getLocale().getString("losnummervorlage.status")
									.replaceAll("%n", value.toString())
									.replaceAll("%s",lvi.getBezeichnung())
									
							);
						}
						// Set only after pushVorlage, which is why pushVorlage still sees the old
						// value. Every branch here ends in updateListe, which replaces lvi's list.
						lvi.setValue(value.toString().trim());
						lvi.setErstellt(new Date());
						
						rz.getDatabase().getLosnummerVorlage().update(lvi);
						updateListe();
					} else {
						deleteAction();
					}
					break;
				}
			}
		}

		/**
		 * Only the value cell, and the name cell when editable is true, can be edited. A row
		 * without an item reports false for every column.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			boolean ret = false;
			LosnummerVorlageItem lvi = lvl.getItem(rowIndex);
			if(lvi != null) {
				switch(columnIndex) {
				case C_BEZEICHNUNG:
					if(editable) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				case C_VALUE:
					ret = true;
					break;
					
					
				}
			}
			return ret;
		}

		/**
		 * Returns null for row -1 or while no log exists. Otherwise it returns the entry straight
		 * from lvl.
		 */
		public LosnummerVorlageItem getZeileAt(int row) {
			if(row == -1 || rz.getLogFactory().getLog() == null) return null;
			return lvl.getItem(row);
		}
		
		/**
		 * Gives null for C_LISTE, because getContent has no case for it.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object ret = null;
			if(rowIndex == -1 || ( lvl.getItem(rowIndex) == null )) return null;
			ret = getContent(lvl.getItem(rowIndex), columnIndex);
			return ret;
		}
		
		private Object getContent(LosnummerVorlageItem lvi, int columnIndex) {
			Object ret = null;
			
			if(lvi == null) return null;
			
			switch(columnIndex) {
			
			case C_BEZEICHNUNG:
				ret = lvi.getBezeichnung();
				break;
				
			case C_VALUE:
				ret = lvi.getValue();
				break;
				
			case C_ERSTELLT:
				ret = df.format(lvi.getErstellt());
				break;
				
			case C_USER:
				ret = lvi.getUser();
				break;
				
			}
			return ret;
		}



	}
	
	/**
	 * Every icon-column cell shows the same image, whatever its value. The background is option
	 * color 10 for selected rows and 9 otherwise.
	 */
	@SuppressWarnings("serial")
	private class IconRenderer extends DefaultTableCellRenderer{
				
		Icon liste;
		IconRenderer(){
			super();
			this.liste = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/losnummervorlagefenster.icon_showliste.png"));
			super.setOpaque(true);										
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {							
			// One renderer instance paints every cell in its column, so each call resets the icon
			// and background.
			this.setIcon(liste);

			/* Setzt die Hintergrundfarbe der selektierten Zeile */
			if (isSelected) {
				this.setBackground(rz.getOptionFactory().getColor(10));

			} else {
				this.setBackground(rz.getOptionFactory().getColor(9));

			}
			/* Gibt eine Referenz auf die eigene JLabel-Komponente zurück */
			return this;
		}
		
	}
	
	
	/**
	 * Renders any value as its toString text, and null as an empty string. Text is aligned to the
	 * leading edge.
	 */
	@SuppressWarnings("serial")
	private class StringRenderer extends DefaultTableCellRenderer {
		

		StringRenderer() {
			super();
			super.setOpaque(true);										
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
			
			Color backColor;
			
			
			if(isSelected){
				backColor = rz.getOptionFactory().getColor(10);
				
			} else {
				backColor = rz.getOptionFactory().getColor(9);
				
			}		
					
			/* Setzt die Hintergrundfarbe der selektierten Zeile */
			if (isSelected) {
				// Both branches set the color already chosen above.
				this.setBackground(backColor);

			} else {
				this.setBackground(backColor);

			}
			
			/* Wandelt Object-Wert in einen String um, und weist diesen dem JLabel zu */
			if(value != null) {
				this.setText(value.toString());
			} else {
				this.setText("");
			}
			
			
			this.setHorizontalAlignment(DefaultTableCellRenderer.LEADING);
			
			/* Gibt eine Referenz auf die eigene JLabel-Komponente zurück */
			return this;
		}
		
	}

	
	
	
	/**
	 * Adds nothing to DefaultTableColumnModel.
	 */
	private class ListenColumnModel extends DefaultTableColumnModel{
	}
	
	
	// interfaces
	public void columnAdded(TableColumnModelEvent e){

	}
	
	/**
	 * This callback and the ones around it have empty bodies, so column changes do not affect the
	 * window.
	 */
	public void columnMarginChanged(ChangeEvent e){

	}
	
	public void columnMoved(TableColumnModelEvent e){

	}
	
	public void columnRemoved(TableColumnModelEvent e) {

	}

	public void columnSelectionChanged(ListSelectionEvent e){

	}
}
