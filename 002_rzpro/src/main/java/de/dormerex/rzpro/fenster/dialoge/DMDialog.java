/*
 * Modal dialog that lists recent records from the DM database and links the rows the user selects
 * to the current ticket. The constructor runs three steps in a fixed order. createGUIComponents
 * builds the widgets and table, setGUIComponents sets texts, centres the dialog and restores
 * column widths, and init loads the rows. The table model reads the shared field liste, and the
 * selection listener copies the selected rows into dmSelected. closeOK writes those rows back
 * through the DM database with the ticket's lot number. Column widths are kept as one
 * comma-separated option and saved on every close path through the buttons or keys.
 */
package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBDM;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.TankDialog;
import de.dormerex.rzpro.items.dm.DMItem;
import de.dormerex.rzpro.items.mischungen.TicketItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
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
 * Registers itself as listener on the column model built in settblAuftragslisteModel; every
 * listener method at the end of the class is empty, so column events trigger nothing.
 */
public class DMDialog extends JDialog implements TableColumnModelListener {

	/**
	 * Methode um Änderungen an <code>tblListe</code> vorzunehmen. Hier wird das
	 * TableModel zugewiesen.
	 */
	private void settblAuftragslisteModel(JTable table) {
		// One renderer instance is shared by all eight columns, and each column maps to a model
		// index constant used by getContent.
		ListenColumnModel colModel = new ListenColumnModel();
		StringRenderer myRenderer = new StringRenderer();

		// Datum
		TableColumn tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_datum"));
		tableColumn.setModelIndex(C_DATUM);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// PROBENID
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_proben_id"));
		tableColumn.setModelIndex(C_PROBENID);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// STAERKE
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_staerke"));
		tableColumn.setModelIndex(C_STAERKE);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// ZUCKER
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_zucker"));
		tableColumn.setModelIndex(C_ZUCKER);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// EXTRAKT
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_extrakt"));
		tableColumn.setModelIndex(C_EXTRAKT);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// FELD1
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld1"));
		tableColumn.setModelIndex(C_FELD1);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// FELD2
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld2"));
		tableColumn.setModelIndex(C_FELD2);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		// FELD3
		tableColumn = new TableColumn();
		tableColumn.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld3"));
		tableColumn.setModelIndex(C_FELD3);
		tableColumn.setCellRenderer(myRenderer);
		colModel.addColumn(tableColumn);

		colModel.addColumnModelListener(this);
		// JTable() enables automatic column creation, so setModel first builds default columns;
		// setColumnModel afterwards replaces them with the localized ones, so the order of these
		// two calls matters.
		table.setModel(new ListenTableModel());
		table.setColumnModel(colModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Keeps view positions equal to the indexes that getSpalten and saveSpalten use for the
		// stored widths.
		table.getTableHeader().setReorderingAllowed(false);

	}

	/**
	 * Konstruktor
	 *
	 * @param rz
	 *            {@link RzPro}
	 * @param ti
	 *            {@link TicketItem}
	 * @param parent
	 */
	public DMDialog(RzPro rz, TicketItem ti, JRzFrame parent) {
		// Modal, so showDialog blocks until closeOK or closeCancel hides the dialog.
		super(parent, true);
		this.parent = parent;
		this.dmCancel = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/dm_cancel.png"));
		this.dmSelected = new ArrayList<DMItem>();
		this.rz = rz;
		this.ti = ti;
		// rz and dmSelected must be set before this call, because building the GUI reads options,
		// checks the DM connection and registers the listener that fills dmSelected.
		createGUIComponents();
		setGUIComponents();
		init();
	}

	/**
	 * Methode initialisiert den Dialog.
	 */
	private void init() {
		bemerkungen = "";
		if (ti != null) {
			if (rz.getDatabase().getDM().isConnected()) {
				// diff is added to today, so the default of -20 sets the lower bound 20 days back;
				// the upper bound is the current time after rz.roundDatumUp has adjusted it.
				int diff = rz.getOptionFactory().getOption("erledigenDialog.dm_tage", DEFAULT_DM_TAGE);
				Calendar grenzCal = Calendar.getInstance();
				Calendar rundung = Calendar.getInstance();
				grenzCal.add(Calendar.DAY_OF_MONTH, diff);
				rz.roundDatumUp(rundung);
				liste = rz.getDatabase().getDM().getListe(DBDM.DM_UNCONNECTED, new Date(grenzCal.getTimeInMillis()),
						new Date(rundung.getTimeInMillis()));
				// Reverses the order in which the database returned the rows before they are
				// shown.
				Collections.reverse(liste);
				if (rz.getDatabase().getDM().isConnected()) {

					// Loads the records already stored under this ticket's lot number, for example
					// "T42:M3"; the info label changes only if at least one exists.
					dmListe = rz.getDatabase().getDM().getMessung(getTicketDMNummer(ti));
					if (dmListe.size() > 0) {
						setDMInfoLabel(dmListe);
					}
				}
			}
		}
		((AbstractTableModel) tblListe.getModel()).fireTableDataChanged();
	}

	private String getTicketDMNummer(TicketItem ti) {
		String nummer = "";
		// Built from the dialog's ti field: id 42 and mixture 3 give "T42:M3".
		nummer = "T" + String.valueOf(this.ti.getId()) + ":M" + String.valueOf(this.ti.getMischung());
		return nummer;
	}

	/**
	 * Each selected record gets the lot number and the connected flag and is then passed to
	 * connect. Nothing is written when dmSelected is empty or the DM database is disconnected, but
	 * the result is still DIALOG_OK.
	 */
	private void closeOK() {
		if (rz.getDatabase().getDM().isConnected()) {
			if (dmSelected != null && !dmSelected.isEmpty()) {
				for (DMItem dmItem : dmSelected) {
					dmItem.setLosnummer(getTicketDMNummer(ti));
					dmItem.setConnected(true);
					rz.getDatabase().getDM().connect(dmItem);
				}
			}
		}
		returnCode = DIALOG_OK;
		this.setVisible(false);
	}

	/**
	 * Leaves the database untouched; only the return code differs from closeOK.
	 */
	private void closeCancel() {
		returnCode = DIALOG_CANCEL;
		this.setVisible(false);
	}

	/**
	 * One line per item from its toString. An empty list leaves a label with no item lines, which
	 * is how the DM cancel button clears it; null leaves the label unchanged.
	 */
	private void setDMInfoLabel(ArrayList<DMItem> dmList) {
		if (dmList != null) {
			String info = "<html>";
			for (DMItem dm : dmList) {
				info += dm.toString() + "<br>";
			}
			info += "</center>";
			lblDmInfo.setText(info);
		}
	}

	/**
	 * @return the returnCode
	 */
	public int getReturnCode() {
		// Read after showDialog returns. These values (0 and 1) are this class's own and differ
		// from the constants of the same name in DialogControl.
		return returnCode;
	}

	/**
	 * Methode sorgt für eine richtige Anzeige des Dialoges.
	 */
	public void showDialog() {
		this.setVisible(true);
		tblListe.requestFocus();
	}

	/**
	 * Methode stellt gespeicherte Spaltenbreiten wieder her.
	 *
	 * @param table
	 */
	public void getSpalten(JTable table) {
		// Reads the option named after the table, e.g. "120,80,60", and assigns the widths to
		// columns 0, 1 and 2 in order. An entry that does not parse or has no matching column is
		// logged and skipped. An empty table name or option changes nothing.
		String sCol = "";
		int i;
		String sName = table.getName();
		// Es sind noch spaltenbreiten in der Optionstabelle gespeichert
		if (!sName.equals("")) {
			sCol = rz.getOptionFactory().getOption(sName);
			if (!sCol.equals("")) {
				String[] aCol = sCol.split(",");
				for (i = 0; i < aCol.length; i++) {
					try {
						TableColumn columnToResize = table.getColumnModel().getColumn(i);
						int widthToSet = Integer.parseInt(aCol[i]);
						columnToResize.setPreferredWidth(widthToSet);
					} catch (Exception e) {
						rz.getLogFactory().logMessage(2, "getSpalten:", sName);
					}
				}
				table.validate();
			}
		}
	}

	/**
	 * Methode speichert Spaltenbreiten aus der Tabelle.
	 *
	 * @param table
	 */
	private void saveSpalten(JTable table) {
		// Joins the current widths, e.g. 120 and 80 become "120,80," and then "120,80" after the
		// trim. The result is stored and persisted at once, so each close writes the options.
		String sCol = "";
		int i;
		String sName = table.getName();
		// Es wurden Spaltenbreiten in einen Optionsnamen gespeichert
		if (!sName.equals("")) {
			// alle Spaltenbreiten aus der Tabelle speichern
			for (i = 0; i < table.getColumnCount(); i++) {
				try {
					int colWidth = table.getColumnModel().getColumn(i).getWidth();
					sCol += colWidth + ",";
				} catch (Exception e) {
					rz.getLogFactory().logMessage(2, "saveSpalten:", sName);
				}
			}
			// Letztes , abschneiden
			if (sCol != null && sCol.length() > 0) {
				sCol = sCol.substring(0, sCol.length() - 1);
			}
			// Optionen aktualisieren
			rz.getOptionFactory().setOption(sName, sCol);
			// ... und speichern
			rz.getOptionFactory().saveOptions();
		}
	}

	public static final int DIALOG_OK = 0;
	public static final int DIALOG_CANCEL = 1;

	/**
	 * Swing reuses this one component for every cell, so font and background must be set again on
	 * every call.
	 */
	private class StringRenderer extends DefaultTableCellRenderer {
		Icon verlauf;
		Icon zuweisen;

		StringRenderer() {
			super();
			verlauf = new ImageIcon(
					getClass().getResource("/de/dormerex/rzpro/gfx/dmlistenfenster.icon_verlauf.png"));
			zuweisen = new ImageIcon(
					getClass().getResource("/de/dormerex/rzpro/gfx/dmlistenfenster.icon_zuweisen.png"));
			// Needed so the background colour set per cell is actually painted.
			setOpaque(true);
		}

		/**
		 * Renderer für die Auftragsliste
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Unselected rows use the normal table font and selected rows the bold one, each with
			// its own option colour.
			if (!isSelected) {
				setFont(rz.getFontFactory().getTableFont());
				setBackground(rz.getOptionFactory().getColor(9));
			} else {
				setFont(rz.getFontFactory().getTableBoldFont());
				setBackground(rz.getOptionFactory().getColor(10));
			}

			// The cast requires getContent to yield a String or null for every column; null gives
			// an empty cell.
			setText((String) value);
			setHorizontalAlignment(SwingConstants.LEADING);

			return this;
		}
	}

	/**
	 * Ab welchem Alter wird der aktuelle Datensatz berücksichtigt.
	 */
	public static final int DEFAULT_DM_TAGE = -20;
	public static final int TANK_COLUMNS = 40;

	/**
	 * Must equal the number of C_ column constants (0 to 7) so the model and the column setup
	 * agree.
	 */
	private static final int MAX_COLUMN = 8;

	private static final int C_DATUM = 0;
	private static final int C_PROBENID = 1;
	private static final int C_STAERKE = 2;
	private static final int C_ZUCKER = 3;
	private static final int C_EXTRAKT = 4;
	private static final int C_FELD1 = 5;
	private static final int C_FELD2 = 6;
	private static final int C_FELD3 = 7;

	/**
	 * Reads the outer field liste directly, so after liste is replaced fireTableDataChanged must
	 * be called, as init does.
	 */
	private class ListenTableModel extends AbstractTableModel {

		/**
		 * Full weekday name, day, month name, year and 24-hour time, in the default locale.
		 */
		SimpleDateFormat df = new SimpleDateFormat("EEEE dd. MMMM yyyy HH:mm");

		@Override
		public int getColumnCount() {
			return MAX_COLUMN;
		}

		@Override
		public int getRowCount() {
			if (liste != null) {
				return liste.size();
			} else {
				return 0;
			}
		}

		public DMItem getZeileAt(int rowIndex) {
			// -1 is what JTable reports when no row is selected, so the result is null instead of
			// an exception.
			if (rowIndex == -1 || liste == null)
				return null;
			return liste.get(rowIndex);
		}

		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			Object erg = null;
			if (rowIndex == -1 || liste == null)
				return erg;
			erg = getContent(liste.get(rowIndex), colIndex, rowIndex);
			return erg;
		}

		private Object getContent(DMItem di, int col, int row) {
			Object content = null;
			if (di != null) {
				// An unknown column index falls through and yields null.
				switch (col) {
				case C_DATUM:
					content = df.format(di.getDatum_zeit());
					break;
				case C_PROBENID:
					content = di.getProben_id();
					break;
				case C_STAERKE:
					content = di.getStaerke();
					break;
				case C_ZUCKER:
					content = di.getZucker();
					break;
				case C_EXTRAKT:
					content = di.getExtrakt();
					break;
				case C_FELD1:
					content = di.getFeld1();
					break;
				case C_FELD2:
					content = di.getFeld2();
					break;
				case C_FELD3:
					content = di.getFeld3();
					break;
				}
			}
			return content;
		}
	}

	/**
	 * Stays DIALOG_OK unless closeCancel runs.
	 */
	int returnCode = DIALOG_OK;
	JRzFrame parent;
	RzPro rz;
	TankDialog td;
	/**
	 * The rows shown in the table, in reversed database order; null until init loads them.
	 */
	ArrayList<DMItem> liste;
	TicketItem ti;
	Icon dmCancel;
	String bemerkungen;
	/**
	 * Records already linked to the ticket; the DM cancel button disconnects each of them.
	 */
	ArrayList<DMItem> dmListe;
	/**
	 * Rebuilt on every completed selection change and consumed by closeOK.
	 */
	ArrayList<DMItem> dmSelected;

	/*
	 * Ab dieser Stelle folgen alle Variablendeklarationen für die grafischen
	 * Komponenten
	 */
	private JPanel contentPanel;
	private JLabel lblTitel;
	private JPanel centerPanel;
	private JPanel DMPanel;
	private JPanel listenPanel;
	private JLabel lblListentitel;
	private JScrollPane scrListe;
	private JTable tblListe;
	private JPanel dmInfoPanel;
	private JLabel lblDmInfoTitel;
	private JLabel lblDmInfo;
	private JButton btDmCancel;
	private JPanel buttonPanel;
	private JButton btOK;
	private JButton btCancel;

	private void formComponentShown(ComponentEvent evt) {

	}

	private void createGUIComponents() {
		getContentPane().setLayout(new BorderLayout());

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
		lblTitel = new javax.swing.JLabel();
		lblTitel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		getContentPane().add(lblTitel, BorderLayout.NORTH);

		contentPanel = new JPanel(new BorderLayout());

		centerPanel = new javax.swing.JPanel();
		centerPanel.setLayout(new javax.swing.BoxLayout(centerPanel, javax.swing.BoxLayout.Y_AXIS));
		centerPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		DMPanel = new JPanel(new BorderLayout());

		listenPanel = new JPanel(new BorderLayout());
		lblListentitel = new JLabel();
		lblListentitel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		listenPanel.add(lblListentitel, BorderLayout.NORTH);

		scrListe = new JScrollPane();
		tblListe = new JTable();
		tblListe.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The name doubles as the option key under which the column widths are stored.
		tblListe.setName("erledigenDialog.spalten");
		// Several records can be selected and linked in one confirmation.
		tblListe.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblListe.setColumnSelectionAllowed(false);
		tblListe.setRowSelectionAllowed(true);
		tblListe.setGridColor(rz.getOptionFactory().getColor(27));
		tblListe.setShowGrid(true);
		tblListe.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
					saveSpalten(tblListe);
					closeCancel();
				}
			}
		});
		tblListe.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while the user is still dragging; only the final
				// selection is copied.
				if (e.getValueIsAdjusting())
					return;
				if (rz.getDatabase().getDM().isConnected()) {
					// Cleared and refilled from all selected rows. Row indexes index liste
					// directly because the table has no sorter, so view rows equal model rows.
					dmSelected.clear();
					int selectedRow = tblListe.getSelectedRow();
					if (!(selectedRow == -1)) {
						int selectedRows[] = tblListe.getSelectedRows();
						for (int rowNumber : selectedRows) {
							dmSelected.add(liste.get(rowNumber));
						}
						setDMInfoLabel(dmSelected);
					}
				}
			}
		});

		settblAuftragslisteModel(tblListe);
		scrListe.setViewportView(tblListe);

		listenPanel.add(scrListe, BorderLayout.CENTER);

		dmInfoPanel = new JPanel(new BorderLayout());
		lblDmInfoTitel = new JLabel();
		dmInfoPanel.add(lblDmInfoTitel, BorderLayout.NORTH);
		lblDmInfo = new JLabel();
		dmInfoPanel.add(lblDmInfo, BorderLayout.CENTER);
		btDmCancel = new JButton();
		btDmCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Disconnects every record loaded for the ticket, then empties the selection list
				// and the info label; the table rows themselves stay as they are.
				if (rz.getDatabase().getDM().isConnected()) {
					if (dmListe != null && !dmListe.isEmpty()) {
						for (DMItem dmItem : dmListe) {
							rz.getDatabase().getDM().disconnect(dmItem);
						}
					}
					dmSelected.clear();
					setDMInfoLabel(dmSelected);
				}
			}
		});
		dmInfoPanel.add(btDmCancel, BorderLayout.EAST);
		listenPanel.add(dmInfoPanel, BorderLayout.SOUTH);
		DMPanel.add(listenPanel);

		// The list panel joins the layout only when the DM database is connected; otherwise the
		// table is never shown.
		if (rz.getDatabase().getDM().isConnected()) {
			DMPanel.setVisible(true);
			centerPanel.add(DMPanel);
		} else {
			DMPanel.setVisible(false);
		}

		contentPanel.add(centerPanel, BorderLayout.SOUTH);

		contentPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(0));

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		buttonPanel = new JPanel(new BorderLayout());
		btOK = new javax.swing.JButton();
		btOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Widths are saved before closing on this path and on each key path below.
				saveSpalten(tblListe);
				closeOK();
			}
		});

		// Tastatur auf dem OK Button: ESC bricht ab, Enter bestätigt
		btOK.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent evt) {
				int key = evt.getKeyCode();
				if (key == KeyEvent.VK_ESCAPE) {
					saveSpalten(tblListe);
					closeCancel();
				} else if (key == KeyEvent.VK_ENTER) {
					saveSpalten(tblListe);
					closeOK();
				}

			}
		});

		buttonPanel.add(btOK, BorderLayout.WEST);

		btCancel = new javax.swing.JButton();
		btCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveSpalten(tblListe);
				closeCancel();
			}
		});
		btCancel.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent evt) {
				int key = evt.getKeyCode();

				if (key == KeyEvent.VK_ESCAPE) {
					saveSpalten(tblListe);
					closeCancel();
				}

			}
		});
		buttonPanel.add(btCancel, BorderLayout.EAST);

		buttonPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		setResizable(false);
	}

	/**
	 * Runs after createGUIComponents, because it sets texts on the widgets that method creates.
	 */
	private void setGUIComponents() {
		setUndecorated(false);
		setTitle(rz.getLocale().getString("DMDialog.titel"));
		lblListentitel.setText(rz.getLocale().getString("erledigenDialog.label_dm"));
		btCancel.setText(rz.getLocale().getString("erledigenDialog.button_cancel"));
		btOK.setText(rz.getLocale().getString("erledigenDialog.button_ok"));
		lblDmInfoTitel.setText(rz.getLocale().getString("erledigenDialog.label_dm_info_titel"));
		btDmCancel.setIcon(dmCancel);
		btDmCancel.setToolTipText(rz.getLocale().getString("erledigenDialog.tooltip.dmcancel"));

		rz.getFontFactory().setFrameFonts(this);
		pack();
		Rectangle me = this.getBounds();
		Dimension scr = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

		// Centres on the screen: a 600x400 dialog on a 1920x1080 screen gets x=660, y=340.
		me.x = (scr.width - me.width) / 2;
		me.y = (scr.height - me.height) / 2;
		this.setBounds(me);
		// Spaltenbreiten von dem Fenster wiederherstellen
		getSpalten(tblListe);
	}

	/**
	 * Adds nothing to DefaultTableColumnModel.
	 */
	private class ListenColumnModel extends DefaultTableColumnModel {

	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
