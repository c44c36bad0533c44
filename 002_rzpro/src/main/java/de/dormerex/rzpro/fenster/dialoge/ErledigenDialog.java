/*
 * Runs a modal dialog that finishes a production item: the user edits the tank number stored
 * inside the item's booking comment and, when the DM database is connected, picks unconnected DM
 * measurements to link to the item's lot number. The constructor builds the widgets, then sets
 * texts, icons and position and restores the saved column widths, and only then does init load the
 * measurement rows and pull the tank text out of the comment. The fields liste, dmSelected,
 * dmListe, bemerkungen and tankOriginal are shared by init, the listeners and closeOK. closeOK
 * rewrites the comment only if the tank text changed, connects the selected measurements, notifies
 * the parent window and hides the dialog. The OK, Cancel and Escape paths all store the column
 * widths before closing.
 */
package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.DBDM;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.fenster.TankDialog;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.buchungsfenster.HerstellungsFenster;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.HerstellungsItem;
import de.dormerex.rzpro.items.dm.DMItem;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.tank.tankAuswahlItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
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
 * The dialog registers itself as listener on the column model built in settblAuftragslisteModel;
 * its five TableColumnModelListener callbacks are empty.
 */
public class ErledigenDialog extends JDialog implements TableColumnModelListener {

    /**
     * Number of model columns; the indices C_DATUM through C_FELD3 (0 to 7) must stay below it,
     * since getContent maps each of them to a DMItem getter.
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
     * Values held in returnCode and read by callers through getReturnCode once the modal dialog is
     * hidden.
     */
    public static final int DIALOG_OK = 0;
    public static final int DIALOG_CANCEL = 1;
    /**
     * Fallback day offset added to today to get the start of the DM search window; -20 starts the
     * window twenty days back.
     */
    public static final int DEFAULT_DM_TAGE = -20;
    /**
     * Fallback width of the tank field in columns, passed to getOption for the key
     * erledigenDialog.tank_columns.
     */
    public static final int TANK_COLUMNS = 40;

    private JPanel contentPanel;
    private JLabel lblTitel;

    private JPanel centerPanel;

    private JPanel tankPanel;
    private JLabel lblTank;
    private JSelectedTextField txtTank;

    private JPanel tankButtonPanel;
    private JButton btTankNummer;
    private JButton btTankPlan;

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

    RzPro rz;

    TankDialog td;

    /**
     * Table rows: the unconnected measurements in the search window, in reversed order; it stays
     * null unless init ran with DM connected, and then the table model reports zero rows.
     */
    ArrayList<DMItem> liste;

    /**
     * Item being finished; closeOK reads its id, lot number, name and recipe, so it must not be
     * null when OK is pressed.
     */
    HerstellungsItem hi;

    int returnCode = DIALOG_OK;

    JRzFrame parent;

    Icon tankText;
    Icon tankPlan;
    Icon dmCancel;

    /**
     * Booking comment with the tank markers and tank text cut out; closeOK appends new markers to
     * it.
     */
    String bemerkungen;
    /**
     * Measurements already linked to this item's lot; btDmCancel disconnects each of them.
     */
    ArrayList<DMItem> dmListe;
    /**
     * Rows currently selected in the table, rebuilt on every finished selection change and
     * connected by closeOK.
     */
    ArrayList<DMItem> dmSelected;

    /**
     * Tank text as parsed from the comment; closeOK compares the trimmed field text against it to
     * decide whether the comment must be rewritten.
     */
    String tankOriginal;

    /**
     * The dialog is modal to the parent. dmSelected and tankOriginal are set before the widgets
     * are built, because listeners and closeOK use them. setGUIComponents packs and centers the
     * dialog before init fills in the data.
     */
    public ErledigenDialog(RzPro rz, HerstellungsItem hi, JRzFrame parent) {
        super(parent, true);

        this.parent = parent;

        tankText = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/tankliste_text.png"));
        tankPlan = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/tankliste_plan.png"));
        dmCancel = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/dm_cancel.png"));

        dmSelected = new ArrayList<DMItem>();
        tankOriginal = "";

        this.rz = rz;
        this.hi = hi;

        createGUIComponents();
        setGUIComponents();
        init();

    }

    /**
     * Erzeugt die GUI Komponenten
     */
    private void createGUIComponents() {

        getContentPane().setLayout(new BorderLayout());

        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        lblTitel = new JLabel();
        lblTitel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(lblTitel, BorderLayout.NORTH);

        contentPanel = new JPanel(new BorderLayout());

        centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
        centerPanel.setBorder(BorderFactory.createEtchedBorder());

        tankPanel = new JPanel(new BorderLayout());
        lblTank = new JLabel();
        tankPanel.add(lblTank, BorderLayout.WEST);

        txtTank = new JSelectedTextField();
        // The tank field width comes from the option store, falling back to TANK_COLUMNS.
        txtTank.setColumns(rz.getOptionFactory().getOption("erledigenDialog.tank_columns", TANK_COLUMNS));

        // Escape in the tank field cancels, but still stores the column widths.
        txtTank.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    saveSpalten(tblListe);
                    closeCancel();
                }
            }
        });

        tankPanel.add(txtTank, BorderLayout.CENTER);

        tankButtonPanel = new JPanel(new GridLayout(1, 2));
        btTankNummer = new JButton();
        btTankNummer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The trimmed tank text is passed on as the search pattern for the tank dialog.
                showTankDialog(txtTank.getText().trim());
            }

        });

        tankButtonPanel.add(btTankNummer);

        btTankPlan = new JButton();
        btTankPlan = new JButton();
        btTankPlan.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showTankPlan();
            }

        });

        tankButtonPanel.add(btTankPlan);

        tankPanel.add(tankButtonPanel, BorderLayout.EAST);

        centerPanel.add(tankPanel);

        DMPanel = new JPanel(new BorderLayout());

        listenPanel = new JPanel(new BorderLayout());
        lblListentitel = new JLabel();
        lblListentitel.setHorizontalAlignment(SwingConstants.CENTER);
        listenPanel.add(lblListentitel, BorderLayout.NORTH);

        scrListe = new JScrollPane();

        tblListe = new JTable();
        tblListe.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblListe.setName("erledigenDialog.spalten");
        tblListe.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblListe.setColumnSelectionAllowed(false);
        tblListe.setRowSelectionAllowed(true);
        tblListe.setGridColor(rz.getOptionFactory().getColor(27));
        tblListe.setShowGrid(true);

        tblListe.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    saveSpalten(tblListe);
                    closeCancel();
                }
            }
        });

        // Rebuilds dmSelected from the selected table rows once a selection change is finished.
        // View row numbers index liste directly, which holds because the table has no sorter. When
        // nothing is selected the list ends up empty and the info label keeps its last text.
        tblListe.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {

                if (e.getValueIsAdjusting()) {
                    return;
                }

                if (rz.getDatabase().getDM().isConnected()) {
                    dmSelected.clear();
                    if (tblListe.getSelectedRow() != -1) {
                        for (int row : tblListe.getSelectedRows()) {
                            dmSelected.add(liste.get(row));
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
        // Disconnects every measurement already linked to the lot, then empties the selection
        // list. setDMInfoLabel with an empty list leaves the info label without entries.
        btDmCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                if (rz.getDatabase().getDM().isConnected()) {

                    if (dmListe != null && !dmListe.isEmpty()) {

                        Iterator<DMItem> it = dmListe.iterator();

                        while (it.hasNext()) {
                            rz.getDatabase().getDM().disconnect(it.next());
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
        // The DM panel joins the layout only if DM was connected when the dialog was built;
        // otherwise it stays hidden and out of the layout.
        if (rz.getDatabase().getDM().isConnected()) {
            DMPanel.setVisible(true);
            centerPanel.add(DMPanel);
        } else {
            DMPanel.setVisible(false);
        }

        contentPanel.add(centerPanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        buttonPanel = new JPanel(new BorderLayout());
        btOK = new JButton();
        btOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveSpalten(tblListe);
                closeOK();
            }
        });

        // Enter released on the OK button confirms the dialog; Escape cancels it.
        btOK.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    saveSpalten(tblListe);
                    closeCancel();
                } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    saveSpalten(tblListe);
                    closeOK();
                }
            }
        });

        buttonPanel.add(btOK, BorderLayout.WEST);
        btCancel = new JButton();
        btCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveSpalten(tblListe);
                closeCancel();
            }
        });

        btCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    saveSpalten(tblListe);
                    closeCancel();
                }
            }
        });

        buttonPanel.add(btCancel, BorderLayout.EAST);

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // This etched border replaces the raised bevel border set on contentPanel above.
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        setResizable(false);

    }

    private void setGUIComponents() {

        setUndecorated(false);
        setTitle(rz.getLocale().getString("erledigenDialog.titel"));
        lblTank.setText(rz.getLocale().getString("erledigenDialog.label_tank"));

        lblListentitel.setText(rz.getLocale().getString("erledigenDialog.label_dm"));

        btCancel.setText(rz.getLocale().getString("erledigenDialog.button_cancel"));
        btOK.setText(rz.getLocale().getString("erledigenDialog.button_ok"));
        lblDmInfoTitel.setText(rz.getLocale().getString("erledigenDialog.label_dm_info_titel"));

        btTankNummer.setIcon(tankText);
        btTankPlan.setIcon(tankPlan);
        btDmCancel.setIcon(dmCancel);
        btDmCancel.setToolTipText(rz.getLocale().getString("erledigenDialog.tooltip.dmcancel"));

        rz.getFontFactory().setFrameFonts(this);

        pack();

        // Centers the packed dialog on the screen: a 600x400 dialog on a 1920x1080 screen gets x =
        // 660, y = 340.
        Rectangle bounds = getBounds();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        bounds.x = (screenSize.width - bounds.width) / 2;
        bounds.y = (screenSize.height - bounds.height) / 2;
        setBounds(bounds);

        // Runs after settblAuftragslisteModel has installed the eight columns, so the saved widths
        // land on real columns.
        getSpalten(tblListe);

    }

    /**
     * Builds the DM search window from today plus the configured day offset up to now, adjusted by
     * rz.roundDatumUp. It loads the unconnected measurements in that window, reverses their order
     * and loads the ones already linked to the lot. It then fetches the production's booking and
     * splits its comment into tank text and remaining remarks. Last, it refreshes the table.
     */
    @SuppressWarnings("static-access")
    private void init() {

        bemerkungen = "";

        String bemerkung = "";

        if (hi != null) {

            if (rz.getDatabase().getDM().isConnected()) {

                int tage = rz.getOptionFactory().getOption("erledigenDialog.dm_tage", DEFAULT_DM_TAGE);

                Calendar von = Calendar.getInstance();
                Calendar bis = Calendar.getInstance();

                von.add(Calendar.DATE, tage);

                this.rz.roundDatumUp(bis);

                liste = rz.getDatabase().getDM().getListe(DBDM.DM_UNCONNECTED, new Date(von.getTimeInMillis()), new Date(bis.getTimeInMillis()));

                // Reverses the order in which getListe returned the rows.
                Collections.reverse(liste);

                if (rz.getDatabase().getDM().isConnected()) {
                    dmListe = rz.getDatabase().getDM().getMessung(hi.getLosnummer());
                    if (dmListe.size() > 0) {
                        setDMInfoLabel(dmListe);
                    }
                }

            }

            // Looks for the start marker, then looks for the end marker only from the start marker
            // onward, so stop is an offset relative to start. With start marker B and end marker
            // E, the comment "Note B:7E" gives f_tank ":7". Colons are stripped, so the field
            // shows "7". If either marker is missing, the field stays empty and tankOriginal stays
            // "".
            BuchungsItem bi = rz.getDatabase().getBuchungen().getHerstellungZugang(hi.getId());
            if (bi != null) {

                String bem = bi.getComment();

                String tankbegin = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
                String tankend = rz.getOptionFactory().getOption("dbbuchung.tank_se");

                String str = bem.trim();
                int start, stop, idx_start;

                String f_tank = "";
                start = str.indexOf(tankbegin);

                if (start != -1) {
                    idx_start = start;
                    stop = str.substring(idx_start).indexOf(tankend);
                    if (stop != -1) {
                        f_tank = str.substring(idx_start + tankbegin.length(), idx_start + stop);
                        txtTank.setText(f_tank.replaceAll(":", ""));
                        tankOriginal = txtTank.getText();
                    }
                }

                // bemerkungen is the booking comment without its tank markers; a tank change made
                // in closeOK puts the new markers after it.
                if (!f_tank.trim().equals("")) {
                    try {
                        // Regex removal of start marker, any text, tank text and end marker. The
                        // first character of each marker is escaped with a backslash, and f_tank
                        // is used as a raw pattern. A pattern that fails to compile is swallowed,
                        // and str then keeps its markers.
                        str = str.replaceAll("\\" + tankbegin + ".*" + f_tank + "\\" + tankend, "");
                    } catch (Exception e) {
                    }
                }
                bemerkungen = str;

            }

        }
        ((AbstractTableModel) tblListe.getModel()).fireTableDataChanged();
    }

    /**
     * Reloads the production booking by the item's id. If the trimmed tank text differs from
     * tankOriginal, it builds remarks + start marker + " " + tank + " " + end marker and writes
     * that to the item, the booking object and the database. Each selected measurement is then
     * stamped with the item's name and lot number, marked connected and saved through connect.
     * Last, the parent's erledigenActionOK and the stock propagation for the recipe run.
     */
    private void closeOK() {

        BuchungsItem bi = rz.getDatabase().getBuchungen().getHerstellungZugang(hi.getId());

        String tanknummer = txtTank.getText().trim();

        if (!tanknummer.equals(tankOriginal)) {

            String tankbegin = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
            String tankend = rz.getOptionFactory().getOption("dbbuchung.tank_se");

            String neu = bemerkungen + tankbegin + " " + tanknummer + " " + tankend;
            hi.setBemerkungen(neu);

            bi.setComment(neu);

            rz.getDatabase().getBuchungen().setComment(neu, bi.getId());

        }

        // Each selected measurement gets the item's name and lot number and is flagged connected
        // before connect stores it.
        if (rz.getDatabase().getDM().isConnected() && dmSelected != null && !dmSelected.isEmpty()) {

            Iterator<DMItem> it = dmSelected.iterator();
            DMItem dm;

            while (it.hasNext()) {

                dm = it.next();

                dm.setBezeichnung(hi.getBezeichnung());
                dm.setConnected(true);
                dm.setLosnummer(hi.getLosnummer());

                rz.getDatabase().getDM().connect(dm);

            }
        }

        // The parent is cast to HerstellungsFenster; any exception here, including a failed cast,
        // is swallowed, so the dialog still closes with DIALOG_OK.
        try {
            ((HerstellungsFenster) parent).erledigenActionOK(hi);
            rz.getFensterFactory().getFensterListe().propagateBestand(parent, hi.getRezeptur());
        } catch (Exception e) {
        }

        returnCode = DIALOG_OK;
        setVisible(false);
    }

    /**
     * Writes nothing back; only the return code changes before the dialog is hidden.
     */
    private void closeCancel() {

        returnCode = DIALOG_CANCEL;
        setVisible(false);
    }

    /**
     * Builds one HTML line per item from its toString, separated by <br>. A null list leaves the
     * label unchanged, and an empty list yields a label with no entries.
     */
    private void setDMInfoLabel(ArrayList<DMItem> dm_items) {

        if (dm_items != null) {

            String s = "<html>";

            Iterator<DMItem> it = dm_items.iterator();

            while (it.hasNext()) {
                s += ((DMItem) it.next()).toString() + "<br>";
            }

            lblDmInfo.setText(s + "</center>");
        }

    }

    /**
     * Returns "" for a blank tank field. Otherwise it returns start marker + ":" + tank + end
     * marker, followed by the remarks. Markers come before the remarks here, while closeOK puts
     * them after.
     */
    private String getComment() {
        return txtTank.getText().trim().equals("") ? "" : rz.getOptionFactory().getOption("dbbuchung.tank_sb") + ":" + txtTank.getText().trim() + rz.getOptionFactory().getOption("dbbuchung.tank_se") + bemerkungen;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Replaces a blank tank field with the pattern, or else appends it after ", ": field "3" plus
     * pattern "5" becomes "3, 5".
     */
    public void setTankNummer(String pattern) {
        txtTank.setText(txtTank.getText().trim().length() == 0 ? pattern : txtTank.getText() + ", " + pattern);
    }

    /**
     * Places the tank dialog at the tank button's screen position. Any earlier tank dialog is
     * disposed first, so at most one is open from this dialog. A new one opens only when
     * rz.isMain() is true.
     */
    @SuppressWarnings("static-access")
    private void showTankDialog(String pattern) {

        int x = (int) btTankNummer.getLocationOnScreen().getX();
        int y = (int) btTankNummer.getLocationOnScreen().getY();

        if (td != null) {
            td.dispose();
            td = null;
        }

        if (rz.isMain()) {
            td = new TankDialog(null, null, null, this, rz, x, y, pattern);
            td.setVisible(true);
            td.toFront();
        }
    }

    /**
     * Resolves the tanks matching the pattern in the tank field. It wraps them with this dialog in
     * a tankAuswahlItem and opens the tank plan selection window in front.
     */
    private void showTankPlan() {

        ArrayList liste = rz.getDatabase().getTank().getTankListeFromTankPattern(txtTank.getText().trim());

        MessageItem mi = new MessageItem(155, 0, new tankAuswahlItem(liste, null, null, null, this), null);

        rz.getFensterFactory().getFensterListe().createWindow(Auswahl.FENSTER_TANKPLAN, true, mi).toFront();

    }

    /**
     * Because the dialog is modal, setVisible returns only after closeOK or closeCancel hides it.
     */
    public void showDialog() {
        this.setVisible(true);
        txtTank.requestFocus();
    }

    /**
     * ladet Spaltenbreiten
     */
    // ###################################################################################
    public void getSpalten(JTable tbl) {

        String name = tbl.getName();

        if (!name.equals("")) {

            String str = rz.getOptionFactory().getOption(name);

            if (!str.equals("")) {

                String[] breiten = str.split(",");

                for (int i = 0; i < breiten.length; i++) {
                    try {
                        tbl.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(breiten[i]));
                    } catch (Exception e) {
                        rz.getLogFactory().logMessage(2, "getSpalten:", name);
                    }
                }
                tbl.validate();
            }

        }

    }

    /**
     * speichert spalten
     */
    // ###################################################################################
    private void saveSpalten(JTable tbl) {
        String str = "";
        int breite = 0;

        String name = tbl.getName();

        if (!name.equals("")) {

            for (int i = 0; i < tbl.getColumnCount(); i++) {
                try {
                    breite = tbl.getColumnModel().getColumn(i).getWidth();
                    str += breite + ",";
                } catch (Exception e) {
                    rz.getLogFactory().logMessage(2, "saveSpalten:", name);
                }
            }

            if (str != null && str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }

            rz.getOptionFactory().setOption(name, str);
            rz.getOptionFactory().saveOptions();
        }
    }

    /**
     * bei component shown ...
     */
    // ###################################################################################
    private void formComponentShown(java.awt.event.ComponentEvent evt) {

    }

    /**
     * Creates the eight columns with model indices equal to the C_ constants, all sharing one
     * renderer, then installs a fresh table model and the column model on tblListe. Column
     * reordering is off, so a column's position equals its model index, which keeps the width
     * lists of getSpalten and saveSpalten in step.
     */
    private void settblAuftragslisteModel(JTable tbl) {

        ListenColumnModel colModel = new ListenColumnModel();
        StringRenderer srenderer = new StringRenderer();


        TableColumn tcDatum = new TableColumn();
        tcDatum.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_datum"));
        tcDatum.setModelIndex(C_DATUM);
        tcDatum.setCellRenderer(srenderer);
        colModel.addColumn(tcDatum);

        TableColumn tcPROBENID = new TableColumn();
        tcPROBENID.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_proben_id"));
        tcPROBENID.setModelIndex(C_PROBENID);
        tcPROBENID.setCellRenderer(srenderer);
        colModel.addColumn(tcPROBENID);

        TableColumn tcSTAERKE = new TableColumn();
        tcSTAERKE.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_staerke"));
        tcSTAERKE.setModelIndex(C_STAERKE);
        tcSTAERKE.setCellRenderer(srenderer);
        colModel.addColumn(tcSTAERKE);

        TableColumn tcZUCKER = new TableColumn();
        tcZUCKER.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_zucker"));
        tcZUCKER.setModelIndex(C_ZUCKER);
        tcZUCKER.setCellRenderer(srenderer);
        colModel.addColumn(tcZUCKER);

        TableColumn tcEXTRAKT = new TableColumn();
        tcEXTRAKT.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_extrakt"));
        tcEXTRAKT.setModelIndex(C_EXTRAKT);
        tcEXTRAKT.setCellRenderer(srenderer);
        colModel.addColumn(tcEXTRAKT);

        TableColumn tcFELD1 = new TableColumn();
        tcFELD1.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld1"));
        tcFELD1.setModelIndex(C_FELD1);
        tcFELD1.setCellRenderer(srenderer);
        colModel.addColumn(tcFELD1);

        TableColumn tcFELD2 = new TableColumn();
        tcFELD2.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld2"));
        tcFELD2.setModelIndex(C_FELD2);
        tcFELD2.setCellRenderer(srenderer);
        colModel.addColumn(tcFELD2);

        TableColumn tcFELD3 = new TableColumn();
        tcFELD3.setHeaderValue(rz.getLocale().getString("dmliste.tableheader_feld3"));
        tcFELD3.setModelIndex(C_FELD3);
        tcFELD3.setCellRenderer(srenderer);
        colModel.addColumn(tcFELD3);

        /*
         * ListenColumnModel zuweisen
         */
        colModel.addColumnModelListener(this);
        tblListe.setModel(new ListenTableModel());
        tblListe.setColumnModel(colModel);
        tblListe.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblListe.getTableHeader().setReorderingAllowed(false);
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

    private class ListenColumnModel extends DefaultTableColumnModel {

        public ListenColumnModel() {
        }

    }

    /**
     * Renders every cell as left-aligned text: plain table font on option color 9 for unselected
     * rows, bold font on option color 10 for selected ones. The same component is reused for each
     * cell.
     */
    private class StringRenderer extends DefaultTableCellRenderer {

        /**
         * Icons
         */
        Icon verlauf = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/dmlistenfenster.icon_verlauf.png"));
        Icon zuweisen = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/dmlistenfenster.icon_zuweisen.png"));

        StringRenderer() {
            super();
            setOpaque(true);
        }

        /**
         * Zeigt den Zellinhalt als Text, ausgewaehlte Zeilen fett
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if (!isSelected) {
                setFont(rz.getFontFactory().getTableFont());
                setBackground(rz.getOptionFactory().getColor(9));
            } else {
                setFont(rz.getFontFactory().getTableBoldFont());
                setBackground(rz.getOptionFactory().getColor(10));
            }

            setText((String) value);
            setHorizontalAlignment(LEADING);

            return this;
        }
    }

    /**
     * Reads the outer field liste on every call, so after liste is replaced, firing
     * fireTableDataChanged, as init does, is enough to show the new rows.
     */
    private class ListenTableModel extends AbstractTableModel {

        /**
         * Date column format: weekday name, day, month name, year, and 24-hour time, in the
         * default locale.
         */
        SimpleDateFormat df = new SimpleDateFormat("EEEE dd. MMMM yyyy HH:mm");

        public ListenTableModel() {

        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return MAX_COLUMN;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {

            if (liste != null) {
                return liste.size();
            }

            return 0;

        }

        /**
         * Rueckgabe des ganzen Zeilen Objektes
         */
        // ###################################################################################
        public DMItem getZeileAt(int row) {

            if (row != -1 && liste != null) {
                return liste.get(row);
            }
            return null;
        }

        /**
         * Rueckgabe von Tabellen Inhalten
         */
        // ###################################################################################
        @Override
        public Object getValueAt(int row, int col) {

            Object ret = null;

            if (row != -1 && liste != null) {
                ret = getContent(liste.get(row), col, row);
            }
            return ret;

        }

        /**
         * Maps a column index to the matching DMItem field; the date is formatted with df. Unknown
         * columns and null items yield null, which the renderer shows as empty text.
         */
        private Object getContent(DMItem dmItem, int column, int row) {

            String content = null;

            if (dmItem != null) {

                switch (column) {

                case C_DATUM:
                    content = df.format(dmItem.getDatum_zeit());
                    break;

                case C_PROBENID:
                    content = dmItem.getProben_id();
                    break;

                case C_STAERKE:
                    content = dmItem.getStaerke();
                    break;

                case C_ZUCKER:
                    content = dmItem.getZucker();
                    break;

                case C_EXTRAKT:
                    content = dmItem.getExtrakt();
                    break;

                case C_FELD1:
                    content = dmItem.getFeld1();
                    break;

                case C_FELD2:
                    content = dmItem.getFeld2();
                    break;

                case C_FELD3:
                    content = dmItem.getFeld3();
                    break;

                default:
                    break;
                }

            }

            return content;

        }

    }
}
