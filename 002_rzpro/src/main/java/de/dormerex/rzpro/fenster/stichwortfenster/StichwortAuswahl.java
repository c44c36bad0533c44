/*
 * Lets the user build a keyword selection by moving entries from the full keyword list read from
 * the database (left) into a working selection (right), then returns that selection to the window
 * that asked for it. Every command is an AuswahlAction stored in actionList under its numeric
 * code, and getMessage turns message code 9 into calls to the private handlers by that code. The
 * constructor must run createActions before setGUIComponents, because menus, buttons and toolbar
 * fetch their actions by code. The selection arrives with message 15 (inside a query item) or 187
 * (as a bare list) and goes back on OK as 14 or 188 respectively.
 */
package de.dormerex.rzpro.fenster.stichwortfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.abfrage.AbfrageItem;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.stichworte.StichwortItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class StichwortAuswahl extends JRzFrame {

    private JMenuBar mb;
    private JMenu mnuBearbeiten, mnuDatei, mnuHilfe, mnuExtras;

    private JPanel mainPanel, toolbarPanel, contentPanel;
    private JToolBar tb1;

    private JPanel leftPanel;
    private JLabel lblStichwortTitel;
    private JScrollPane scrStichworte;
    private JList lstStichworte;

    private JPanel leftButtonPanel;
    private JButton btAuswahl, btStwNeu, btStwRename, btStwRemove;

    private JPanel rightPanel;
    private JLabel lblAuswahlTitel;
    private JScrollPane scrAuswahl;
    private JList lstAuswahl;

    private JPanel rightButtonPanel;
    private JButton btRemove, btClear;

    private JPanel buttonPanel;
    private JButton btOK, btHilfe, btCancel;


    /**
     * Action codes 1000 to 1009, each paired with a locale key passed to AuswahlAction; getMessage
     * switches on the same codes.
     */
    public static final int ACTION_OK_CODE = 1000;
    public static final String ACTION_OK_TEXT = "stichwortauswahl.action_ok";

    public static final int ACTION_ABBRECHEN_CODE = 1001;
    public static final String ACTION_ABBRECHEN_TEXT = "stichwortauswahl.action_abbrechen";

    public static final int ACTION_ADD_CODE = 1002;
    public static final String ACTION_ADD_TEXT = "stichwortauswahl.action_add";

    public static final int ACTION_REMOVE_CODE = 1003;
    public static final String ACTION_REMOVE_TEXT = "stichwortauswahl.action_remove";

    public static final int ACTION_CLEAR_CODE = 1004;
    public static final String ACTION_CLEAR_TEXT = "stichwortauswahl.action_clear";

    public static final int ACTION_NEU_CODE = 1005;
    public static final String ACTION_NEU_TEXT = "stichwortauswahl.action_neues_stichwort";

    public static final int ACTION_LOESCHEN_CODE = 1006;
    public static final String ACTION_LOESCHEN_TEXT = "stichwortauswahl.action_stichwort_loeschen";

    public static final int ACTION_EDIT_CODE = 1007;
    public static final String ACTION_EDIT_TEXT="stichwortauswahl.action_stichwort_bearbeiten";

    public static final int ACTION_HILFE_CODE=1008;
    public static final String ACTION_HILFE_TEXT="action_hilfe";

    public static final int ACTION_HIDE_CODE=1009;
    public static final String ACTION_HIDE_TEXT="action_hide";


    /**
     * Working selection shown in the right list; addAction, removeAction and clearAction change
     * this object in place.
     */
    StichwortListe auswahl;
    /**
     * Set only by message 15 and cleared by 187; okAction uses whether it is null to choose the
     * reply code.
     */
    AbfrageItem ai;
    /**
     * Sender of the loading message, which receives the result when OK is chosen.
     */
    JRzFrame origin;

    /**
     * item must be a MessageItem; it is treated as the window's first message and handled only
     * after the components exist, since its handlers fill the lists.
     */
    public StichwortAuswahl(RzPro pro, String titel, Object item) {
        super(pro, titel, item);
        createActions();
        createGUIComponents();
        setGUIComponents();
        getMessage((MessageItem)item);
    }

    /**
     * Builds the component tree only; texts, actions and fonts are attached afterwards in
     * setGUIComponents.
     */
    @Override
    public void createGUIComponents() {
        mb = new JMenuBar();
        mnuDatei = new JMenu();
        mb.add(mnuDatei);

        mnuBearbeiten = new JMenu();
        mb.add(mnuBearbeiten);

        mnuExtras = new JMenu();
        mb.add(mnuExtras);

        mnuHilfe = new JMenu();
        mb.add(mnuHilfe);

        setJMenuBar(mb);

        mainPanel = new JPanel(new GridLayout(1, 2));

        toolbarPanel = new JPanel(new BorderLayout());
        tb1 = new JToolBar();
        tb1.setFloatable(false);
        tb1.setRollover(true);
        toolbarPanel.add(tb1);

        mainPanel.add(toolbarPanel, BorderLayout.NORTH);


        contentPanel = new JPanel(new GridLayout(1, 2));
            leftPanel = new JPanel(new BorderLayout());
                lblStichwortTitel = new JLabel();
                lblStichwortTitel.setHorizontalAlignment(JLabel.CENTER);
                leftPanel.add(lblStichwortTitel, BorderLayout.NORTH);
                scrStichworte = new JScrollPane();

                lstStichworte = new JList();
                lstStichworte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // On every key release the selected row is scrolled into view, and Enter adds the
                // selected keyword just like the add action.
                lstStichworte.addKeyListener(new KeyAdapter() {
                                                 @Override
                                                 public void keyReleased(KeyEvent e) {

                                                     lstStichworte.ensureIndexIsVisible(lstStichworte.getSelectedIndex());
                                                     if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                                         addAction();
                                                     }
                                                 }
                                             }
                );

                // Double-click on the full list adds the keyword; the matching listener on the
                // selection list removes one.
                lstStichworte.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2)
                            addAction();
                    }
                });
                scrStichworte.setViewportView(lstStichworte);
                // Both lists share one renderer class, so keyword colours look the same on each
                // side.
                lstStichworte.setCellRenderer(new STWListRenderer(rz));
                leftPanel.add(scrStichworte, BorderLayout.CENTER);
                leftButtonPanel = new JPanel(new BorderLayout());

                    // Layout of the four keyword buttons: add on top, new on the left, edit on the
                    // right, delete at the bottom.
                    btAuswahl = new JButton();
                    leftButtonPanel.add(btAuswahl, BorderLayout.NORTH);
                    btStwNeu = new JButton();
                    leftButtonPanel.add(btStwNeu, BorderLayout.WEST);
                    btStwRename = new JButton();
                    leftButtonPanel.add(btStwRename, BorderLayout.EAST);
                    btStwRemove = new JButton();
                    leftButtonPanel.add(btStwRemove, BorderLayout.SOUTH);

                leftPanel.add(leftButtonPanel, BorderLayout.SOUTH);
            contentPanel.add(leftPanel);

            rightPanel = new JPanel(new BorderLayout());
                lblAuswahlTitel = new JLabel();
                lblAuswahlTitel.setHorizontalAlignment(JLabel.CENTER);
                rightPanel.add(lblAuswahlTitel, BorderLayout.NORTH);
                scrAuswahl = new JScrollPane();
                lstAuswahl = new JList();
                lstAuswahl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                scrAuswahl.setViewportView(lstAuswahl);
                lstAuswahl.setCellRenderer(new STWListRenderer(rz));

                // Double-click in the selection removes the clicked entry.
                lstAuswahl.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2)
                            removeAction();
                    }
                });
                rightPanel.add(scrAuswahl, BorderLayout.CENTER);

                rightButtonPanel = new JPanel(new BorderLayout());
                    btRemove = new JButton();
                    rightButtonPanel.add(btRemove, BorderLayout.NORTH);
                    btClear = new JButton();
                    rightButtonPanel.add(btClear, BorderLayout.SOUTH);
                rightPanel.add(rightButtonPanel, BorderLayout.SOUTH);
            contentPanel.add(rightPanel);
        // Bottom row of equally sized buttons for OK, help and cancel.
        buttonPanel=new JPanel(new GridLayout(1,3));
            btOK=new JButton();
            buttonPanel.add(btOK);
            btHilfe=new JButton();
            buttonPanel.add(btHilfe);
            btCancel=new JButton();
            buttonPanel.add(btCancel);
        
                
        mainPanel.add(contentPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        // Adding toolbarPanel here moves it out of mainPanel, because a Swing component belongs to
        // one container at a time; mainPanel is left holding only contentPanel.
        getContentPane().add(toolbarPanel, BorderLayout.NORTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    }

    /**
     * Menu items, buttons and toolbar entries get the same Action instance for each code, so
     * enabling or renaming an action changes all three places at once.
     */
    @Override
    public void setGUIComponents() {
        setTitle(rz.getLocale().getString("stichwortauswahl.titel"));
        mnuDatei.setText(rz.getLocale().getString("menu.datei"));
        mnuBearbeiten.setText(rz.getLocale().getString("menu.bearbeiten"));
        mnuExtras.setText(rz.getLocale().getString("menu.extras"));
        mnuHilfe.setText(rz.getLocale().getString("menu.hilfe"));

        lblStichwortTitel.setText(rz.getLocale().getString("stichwortauswahl.label_stichwortliste_titel"));
        lblAuswahlTitel.setText(rz.getLocale().getString("stichwortauswahl.label_auswahl_titel"));

        mnuDatei.add(getAction(ACTION_OK_CODE));
        mnuDatei.addSeparator();
        mnuDatei.add(getAction(ACTION_ABBRECHEN_CODE));

        mnuBearbeiten.add(getAction(ACTION_ADD_CODE));
        mnuBearbeiten.add(getAction(ACTION_REMOVE_CODE));
        mnuBearbeiten.add(getAction(ACTION_CLEAR_CODE));
        mnuBearbeiten.addSeparator();
        mnuBearbeiten.add(getAction(ACTION_NEU_CODE));
        mnuBearbeiten.add(getAction(ACTION_EDIT_CODE));
        mnuBearbeiten.addSeparator();
        mnuBearbeiten.add(getAction(ACTION_LOESCHEN_CODE));

        mnuExtras.add(getAction(ACTION_HIDE_CODE));

        mnuHilfe.add(getAction(ACTION_HILFE_CODE));
        
        
        btOK.setAction(getAction(ACTION_OK_CODE));
        btCancel.setAction(getAction(ACTION_ABBRECHEN_CODE));

        btAuswahl.setAction(getAction(ACTION_ADD_CODE));
        btRemove.setAction(getAction(ACTION_REMOVE_CODE));
        btClear.setAction(getAction(ACTION_CLEAR_CODE));
        btStwNeu.setAction(getAction(ACTION_NEU_CODE));
        btStwRemove.setAction(getAction(ACTION_LOESCHEN_CODE));
        btStwRename.setAction(getAction(ACTION_EDIT_CODE));
        btHilfe.setAction(getAction(ACTION_HILFE_CODE));
        
        tb1.add(getAction(ACTION_OK_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_HIDE_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_ABBRECHEN_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_ADD_CODE));
        tb1.add(getAction(ACTION_REMOVE_CODE));
        tb1.add(getAction(ACTION_CLEAR_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_NEU_CODE));
        tb1.add(getAction(ACTION_EDIT_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_LOESCHEN_CODE));
        tb1.addSeparator();
        tb1.add(getAction(ACTION_HILFE_CODE));        
        
        setResizable(true);
        rz.getFontFactory().setFrameFonts(this);

        pack();
        rz.getFensterFactory().setLocation(this, 1);
      
    }

    /**
     * Each action is stored under String.valueOf of its code, together with its locale key, a key
     * code and a modifier mask, where 0 means no modifier.
     */
    @Override
    public void createActions() {
        actionList.put(String.valueOf(ACTION_OK_CODE), new AuswahlAction(rz, this, ACTION_OK_CODE, ACTION_OK_TEXT, KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_ABBRECHEN_CODE), new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE, ACTION_ABBRECHEN_TEXT, KeyEvent.VK_ESCAPE, 0));
        actionList.put(String.valueOf(ACTION_ADD_CODE), new AuswahlAction(rz, this, ACTION_ADD_CODE, ACTION_ADD_TEXT, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_REMOVE_CODE), new AuswahlAction(rz, this, ACTION_REMOVE_CODE, ACTION_REMOVE_TEXT, KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_CLEAR_CODE), new AuswahlAction(rz, this, ACTION_CLEAR_CODE, ACTION_CLEAR_TEXT, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_HILFE_CODE), new AuswahlAction(rz, this, ACTION_HILFE_CODE, ACTION_HILFE_TEXT, KeyEvent.VK_F1, 0));
        actionList.put(String.valueOf(ACTION_HIDE_CODE), new AuswahlAction(rz, this, ACTION_HIDE_CODE, ACTION_HIDE_TEXT, KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK));
        
        actionList.put(String.valueOf(ACTION_NEU_CODE), new AuswahlAction(rz, this, ACTION_NEU_CODE, ACTION_NEU_TEXT, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_EDIT_CODE), new AuswahlAction(rz, this, ACTION_EDIT_CODE, ACTION_EDIT_TEXT, KeyEvent.VK_F2, 0));
        actionList.put(String.valueOf(ACTION_LOESCHEN_CODE), new AuswahlAction(rz, this, ACTION_LOESCHEN_CODE, ACTION_LOESCHEN_TEXT, KeyEvent.VK_DELETE, 0));
    }

    /**
     * Message 9 runs the action named by the message's code, 15 and 187 load a selection from the
     * sender, and 58 reloads the keyword list. Unknown action codes are logged at level 2; any
     * other message code is ignored.
     */
    @Override
     public void getMessage(MessageItem msg) {
        switch (msg.getMsgCode()) {
            case 9:

                switch (msg.getCode()) {
                    case ACTION_OK_CODE:
                        okAction();
                        break;
                    case ACTION_ABBRECHEN_CODE:
                        cancelAction();
                        break;
                    case ACTION_ADD_CODE:
                        addAction();
                        break;
                    case ACTION_REMOVE_CODE:
                        removeAction();
                        break;
                    case ACTION_CLEAR_CODE:
                        clearAction();
                        break;
                    case ACTION_NEU_CODE:
                        stwNeuAction();
                        break;
                    case ACTION_LOESCHEN_CODE:
                        stwRemoveAction();
                        break;
                    case ACTION_EDIT_CODE:
                        editAction();
                        break;
                        
                    case ACTION_HILFE_CODE:
                        hilfeAction();
                        break;
                        
                        
                    case ACTION_HIDE_CODE:
                        hideAction();
                        break;
                    default:
                        rz.getLogFactory().logMessage(2, "stichwortauswahl:", "auswahlAction:" + msg.getCode());
                        break;

                }

                break;

            // The list returned by copyList is set on the query item as well as kept here, so both
            // refer to the same list while the window is open.
            case 15:
                origin = msg.getOrigin();
                ai = (AbfrageItem) msg.getData();
                auswahl=ai.getStichwortListe().copyList();
                ai.setStichwortListe(auswahl);
                setStichwortListe();
                setFocus();
                break;

            // ai is cleared so okAction answers with 188; the received list object is used
            // directly, not copied, so edits reach the sender's list at once.
            case 187:
                origin = msg.getOrigin();
                ai = null;
                auswahl=(StichwortListe) msg.getData();
                setStichwortListe();
                setFocus();
                break;

            // Reloading drops any selection; a nonzero code then selects the row whose ID equals
            // it, e.g. code 42 selects the keyword with getID() 42. If no row matches, nothing is
            // selected.
            case 58:
                setStichwortListe();
                if (msg.getCode() != 0) {
                    for (int i = 0; i < lstStichworte.getModel().getSize(); i++) {
                        if (((StichwortItem) lstStichworte.getModel().getElementAt(i)).getID() == msg.getCode()) {
                            lstStichworte.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                break;
                
            default:break;
        }
    }

    /**
     * Both replies carry the current selection and this window as origin; the window is then
     * disposed.
     */
    private void okAction() {
        if (ai != null)
            origin.getMessage(new MessageItem(14, 0, auswahl, this));
        else
            origin.getMessage(new MessageItem(188, 0, auswahl, this));
        closeWindow();
    }


    private void cancelAction() {
        closeWindow();
    }

    /**
     * Nothing happens when no row is selected or the ID is already in the selection, so duplicates
     * never enter it. A new StichwortItem built from the selected one's ID, name and colours is
     * added, not the displayed object. The right list shows an array, so it is rebuilt after each
     * change.
     */
    private void addAction() {
        if (lstStichworte.getSelectedIndex() != -1) {
            StichwortItem sti = (StichwortItem) lstStichworte.getSelectedValue();
            if (!auswahl.isInList(sti.getID())) {
                auswahl.addItem(new StichwortItem(sti.getID(), sti.getName(), sti.getHg(), sti.getVg()));
                lstAuswahl.setListData(auswahl.toArray());
            }
        }
        // Focus goes back to the full list so the keyboard can keep adding with Enter.
        lstStichworte.requestFocus();
    }


    /**
     * After removal the last remaining entry is selected, if any remain, so repeated removals work
     * back from the end.
     */
    private void removeAction() {
        if (lstAuswahl.getSelectedIndex() != -1) {
            StichwortItem sti = (StichwortItem) lstAuswahl.getSelectedValue();
            auswahl.removeItem(sti.getID());
            lstAuswahl.setListData(auswahl.toArray());
            if (auswahl.size() > 0)
                lstAuswahl.setSelectedIndex(lstAuswahl.getModel().getSize() - 1);
        }
        lstStichworte.requestFocus();
    }

    /**
     * Empties the selection in place and rebuilds the right list from it.
     */
    private void clearAction() {
        auswahl.clear();
        lstAuswahl.setListData(auswahl.toArray());
        lstStichworte.requestFocus();
    }




    /**
     * Reads the full keyword list from the database on every call; setListData installs a new
     * model, which clears the selection in both lists.
     */
    private void setStichwortListe() {

        lstStichworte.setListData(rz.getDatabase().getSTW().dbGetStichwortListe().toArray());
        lstAuswahl.setListData(auswahl.toArray());
    }


    /**
     * Opens window type 37 with message 57 carrying the selected keyword's ID and this window as
     * origin; without a selection nothing opens.
     */
    private void editAction() {
        if (lstStichworte.getSelectedIndex() != -1) {
            rz.getFensterFactory().getFensterListe().createWindow(37, false, new MessageItem(57, ((StichwortItem) lstStichworte.getSelectedValue()).getID(), null, this));
        }

    }

    /**
     * Same window and message as editAction, but with code 0 instead of a keyword ID.
     */
    private void stwNeuAction() {
        rz.getFensterFactory().getFensterListe().createWindow(37, false, new MessageItem(57, 0, null, this));

    }


    /**
     * Deletes the selected keyword from the database, reloads, and keeps the cursor at the same
     * index where possible: deleting row 2 of 5 selects the new row 2, deleting row 4 of 5 leaves
     * 4 rows and selects row 3, and an emptied list keeps no selection. The working selection is
     * not changed here.
     */
    private void stwRemoveAction() {
        int index;
        StichwortItem sti;

        index = lstStichworte.getSelectedIndex();
        if (index != -1) {
            sti = (StichwortItem) lstStichworte.getSelectedValue();
            rz.getDatabase().getSTW().dbDeleteStichwort(sti);
            setStichwortListe();
            if (index < lstStichworte.getModel().getSize())
                lstStichworte.setSelectedIndex(index);
            else if (lstStichworte.getModel().getSize() > 0)
                lstStichworte.setSelectedIndex(lstStichworte.getModel().getSize() - 1);
        }
        lstStichworte.requestFocus();
    }


    /**
     * One label instance draws every cell; it is made opaque because a JLabel paints its
     * background only when opaque.
     */
    private final class STWListRenderer extends JLabel implements ListCellRenderer {
        RzPro rz;

        public STWListRenderer (RzPro rz) {
            this.rz=rz;
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            StichwortItem sti = (StichwortItem) value;
            // Font and colours are set again on every call, because the same label is reused for
            // cells in different states.
            setFont(rz.getFontFactory().getListFont());
            setText(sti.toString());
            // Selected rows use option colours 10 and 12; other rows use the keyword's own hg and
            // vg colour strings.
            if (isSelected) {
                setBackground(rz.getOptionFactory().getColor(10));
                setForeground(rz.getOptionFactory().getColor(12));
            } else {
                setBackground(rz.getOptionFactory().getRGBColorString(sti.getHg()));
                setForeground(rz.getOptionFactory().getRGBColorString(sti.getVg()));
            }

            return this;
        }


    }

    /**
     * Disposal goes through the window list rather than dispose(), so that list handles removing
     * this frame.
     */
    @Override
    public void closeWindow() {
        rz.getFensterFactory().getFensterListe().disposeFrame(this);
    }

    /**
     * Selects the first keyword when any exist, so Enter or the add action has a target right
     * away.
     */
    private void setFocus() {
        if (lstStichworte.getModel().getSize() > 0)
            lstStichworte.setSelectedIndex(0);
        lstStichworte.requestFocus();
    }


    /**
     * Shows the window if hidden, brings it to the front and resets selection and focus to the
     * first keyword.
     */
    @Override
    public void openWindow() {
        if (!this.isVisible())
            this.setVisible(true);
        this.toFront();
        setFocus();
    }

    /**
     * Opens window type 11 with message 7 carrying the help page name for this dialog.
     */
    private void hilfeAction() {
        rz.getFensterFactory().getFensterListe().createWindow(11, true, new MessageItem(7, 0, "stichwortauswahl.html", this));

    }
    
    
    /**
     * Hands this window to the window list's sperren method.
     */
    private void hideAction() {
        rz.getFensterFactory().getFensterListe().sperren(this);
    }

}
