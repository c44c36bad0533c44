/*
 * Provides an editing window for one place record with a name, a comment and a multi-line shape
 * text. It expects message code 150, which stores the sender and loads the place by the ID in
 * getCode from the tank part of the database; the fields are filled only if a record came back,
 * and openWindow closes the window instead of showing it when none did. The menu, toolbar and
 * buttons share four actions whose clicks return as message code 9. OK copies the trimmed fields
 * into the record, answers an empty name with a warning dialog and keeps the window open, and
 * otherwise saves the record and reports back to the sender with message code 151.
 */
package de.dormerex.rzpro.fenster.tankfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.tank.ortItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class OrtEingabeFenster extends JRzFrame{
    
    //menu
    private JMenuBar mb;
        private JMenu mnuDatei;
        private JMenu mnuExtras;
        private JMenu mnuHilfe;
    //main
    private JPanel mainPanel;
        //toolbar
        private JPanel toolbarPanel;
            private JToolBar tb1;
        //content
        private JPanel contentPanel;
            //eingabe
            private JPanel eingabePanel;
                private JPanel bezeichnungPanel;
                    private JLabel lblBezeichnung;
                    private JSelectedTextField txtBezeichnung;
                private JPanel commentPanel;
                    private JLabel lblComment;
                    private JSelectedTextField txtComment;
            //shape
            private JPanel shapePanel;
                private JLabel lblShape;
                private JScrollPane scrShape;
                    private JTextArea txtShape;
        //buttons
        private JPanel buttonPanel;
            private JButton btOK;
            private JButton btHilfe;
            private JButton btCancel;
    
    //constants
    public static final int ACTION_OK_CODE = 1000;
    public static final String ACTION_OK_TEXT = "orteingabe.action_ok";
    public static final int ACTION_ABBRECHEN_CODE = 1001;
    public static final String ACTION_ABBRECHEN_TEXT = "orteingabe.action_abbrechen";
    public static final int ACTION_HILFE_CODE = 1002;
    public static final String ACTION_HILFE_TEXT = "action_hilfe";
    public static final int ACTION_HIDE_CODE = 1003;
    public static final String ACTION_HIDE_TEXT = "action_hide";
   


    //members
    ortItem oi;
    /**
     * The sender of the code 150 message, which okAction notifies after saving.
     */
    JRzFrame origin;
    /**
     * Actions must exist before setGUIComponents attaches them, and the widgets must exist before
     * getMessage fills them.
     */
    public OrtEingabeFenster(RzPro rzPro, String class_name,Object message){
        super(rzPro, class_name,message);
        createActions();
        createGUIComponents();
        setGUIComponents();
        // The message must be a MessageItem, otherwise the cast throws a ClassCastException.
        MessageItem mi = (MessageItem) message;
        getMessage(mi);
    }
    
    public void createGUIComponents(){
        mb = new JMenuBar();
                mnuDatei = new JMenu(  );        mb.add(mnuDatei);
                mnuExtras = new JMenu(  );        mb.add(mnuExtras);
                mnuHilfe = new JMenu(  );        mb.add(mnuHilfe);
                
        setJMenuBar(mb);
        // Toolbar at the top, input fields and shape text in the middle, buttons at the bottom.
        mainPanel = new JPanel(new BorderLayout());
            //toolbar
            toolbarPanel = new JPanel(new BorderLayout());
                tb1 = new JToolBar();
                    tb1.setFloatable(false);
                    tb1.setRollover(true);
                toolbarPanel.add(tb1);
            mainPanel.add(toolbarPanel,BorderLayout.NORTH);
            //content
            contentPanel = new JPanel(new BorderLayout());
                //eingabepanel
                eingabePanel = new JPanel();
                    // The page-axis BoxLayout stacks the name row above the comment row.
                    eingabePanel.setLayout(new BoxLayout(eingabePanel,BoxLayout.PAGE_AXIS));
                    //eingabepanel bezeichnung
                    bezeichnungPanel = new JPanel(new BorderLayout());
                        lblBezeichnung = new JLabel();
                            lblBezeichnung.setHorizontalAlignment(SwingConstants.TRAILING);
                        bezeichnungPanel.add(lblBezeichnung,BorderLayout.WEST);
                        txtBezeichnung = new JSelectedTextField();
                        bezeichnungPanel.add(txtBezeichnung,BorderLayout.CENTER);
                    eingabePanel.add(bezeichnungPanel);
                    //Comment
                    commentPanel = new JPanel(new BorderLayout());
                        lblComment = new JLabel();
                            lblComment.setHorizontalAlignment(SwingConstants.TRAILING);
                        commentPanel.add(lblComment,BorderLayout.WEST);
                        txtComment = new JSelectedTextField();
                            commentPanel.add(txtComment,BorderLayout.CENTER);
                    eingabePanel.add(commentPanel);
                contentPanel.add(eingabePanel,BorderLayout.NORTH);
                //shape
                shapePanel= new JPanel(new BorderLayout());
                    lblShape = new JLabel();
                        lblShape.setHorizontalAlignment(SwingConstants.CENTER);
                    shapePanel.add(lblShape, BorderLayout.NORTH);
                    scrShape = new JScrollPane();
                        // The shape text sits in a scroll pane so long text can be scrolled inside
                        // the fixed-size window.
                        txtShape = new JTextArea();
                    scrShape.setViewportView(txtShape);
                    shapePanel.add(scrShape,BorderLayout.CENTER);
                contentPanel.add(shapePanel,BorderLayout.CENTER);
            //button
            buttonPanel = new JPanel(new GridLayout(1,3));
                btOK = new JButton();  buttonPanel.add(btOK);
                btHilfe = new JButton();  buttonPanel.add(btHilfe);
                btCancel = new JButton();  buttonPanel.add(btCancel);
            mainPanel.add(toolbarPanel,BorderLayout.NORTH);
            mainPanel.add(contentPanel,BorderLayout.CENTER);
            mainPanel.add(buttonPanel,BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel,BorderLayout.CENTER);
    }
    
    /**
     * All labels and menu titles are looked up in the locale. The same Action objects go to the
     * menu, toolbar and buttons, so each command has one shortcut and one enabled state.
     */
    public void setGUIComponents(){
        setTitle(rz.getLocale().getString("orteingabe.titel"));       
        //menu
            mnuDatei.setText(rz.getLocale().getString("menu.datei"));
            mnuExtras.setText(rz.getLocale().getString("menu.extras"));
            mnuHilfe.setText(rz.getLocale().getString("menu.hilfe"));
                //datei
                mnuDatei.add(getAction(ACTION_OK_CODE));      
                mnuDatei.addSeparator();
                mnuDatei.add(getAction(ACTION_ABBRECHEN_CODE));
                //extras
                mnuExtras.add(getAction(ACTION_HIDE_CODE));
                //hilfe
                mnuHilfe.add(getAction(ACTION_HILFE_CODE));     
        //toolbar
            tb1.add(getAction(ACTION_OK_CODE));
            tb1.add(getAction(ACTION_ABBRECHEN_CODE));
            tb1.addSeparator();
            tb1.add(getAction(ACTION_HIDE_CODE));
            tb1.addSeparator();
            tb1.add(getAction(ACTION_HILFE_CODE));
        //buttonpanel
            btOK.setAction(getAction(ACTION_OK_CODE));
            btHilfe.setAction(getAction(ACTION_HILFE_CODE));
            btCancel.setAction(getAction(ACTION_ABBRECHEN_CODE));
            btOK.setAction(getAction(ACTION_OK_CODE));
            btCancel.setAction(getAction(ACTION_ABBRECHEN_CODE));
            btHilfe.setAction(getAction(ACTION_HILFE_CODE));            
        //eingabe panel
            lblBezeichnung.setText(rz.getLocale().getString("orteingabe.label_bezeichnung"));
            lblComment.setText(rz.getLocale().getString("orteingabe.label_comment"));
        //shape panel
            lblShape.setText(rz.getLocale().getString("orteingabe.label_shape"));
        setResizable(true);
        // The preferred size is set before pack, so pack gives the window this 200 by 200 size
        // rather than one computed from its contents.
        setPreferredSize(new Dimension(200,200));
        // Fonts are applied before pack, and the window is positioned after pack, once its size is
        // fixed.
        rz.getFontFactory().setFrameFonts(this);
        pack();
        rz.getFensterFactory().setLocation(this,1);
    }
    
    /**
     * Code 9 dispatches the user's action, and any other action code under it is ignored. Code 150
     * opens a record for editing.
     */
    public void getMessage(MessageItem mi){
        switch ( mi.getMsgCode()){
            case 9:
                switch (mi.getCode()){
                    case ACTION_OK_CODE:okAction();break;
                    case ACTION_ABBRECHEN_CODE:cancelAction();break;
                    case ACTION_HILFE_CODE:hilfeAction();break;
                    case ACTION_HIDE_CODE:hideAction();break;                    
                }
                break;
            case 150:
                origin = mi.getOrigin();
                oi = rz.getDatabase().getTank().getOrt(mi.getCode());
                // If no place has that ID, the fields stay empty and oi stays null, so openWindow
                // closes the window.
                if ( oi!= null) fromItem();
                break;
        }
    }
        

    /**
     * The order of insertion does not matter because the map is keyed by the code as a string.
     * Shortcuts: Shift+F5 hides, F1 opens help, Ctrl+O confirms, Escape cancels.
     */
    public void createActions(){
        actionList.put(String.valueOf(ACTION_HIDE_CODE), new AuswahlAction(rz, this, ACTION_HIDE_CODE,ACTION_HIDE_TEXT,KeyEvent.VK_F5,KeyEvent.SHIFT_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_HILFE_CODE), new AuswahlAction(rz, this, ACTION_HILFE_CODE,ACTION_HILFE_TEXT,KeyEvent.VK_F1,0));    
        actionList.put(String.valueOf(ACTION_OK_CODE), new AuswahlAction(rz, this, ACTION_OK_CODE,ACTION_OK_TEXT,KeyEvent.VK_O,KeyEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_ABBRECHEN_CODE), new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE,ACTION_ABBRECHEN_TEXT,KeyEvent.VK_ESCAPE,0));    
    }
    
    
    /**
     * The check runs after toItem has trimmed the name, so a name of only spaces counts as empty.
     */
    private void okAction(){
        toItem();
        if ( !oi.getBezeichnung().equals("")){
            //save
            rz.getDatabase().getTank().saveOrt(oi);
            // The reply carries both the ID and the record itself, so the sender does not need to
            // reload it.
            origin.getMessage(new MessageItem(151,oi.getId(),oi,this));    
            closeWindow();
        }else{
            //no-bezeichnung-item
                DialogItem di = new DialogItem(2,"",0.0,rz.getLocale().getString("orteingabe.dialog_titel"),
                                    rz.getLocale().getString("orteingabe.dialog_titel"),rz.getLocale().getString("orteingabe.dialog_no_title"),
                                    "warnung.png", rz.getLocale().getString("string_ok"), "", this);
               // The window stays open after the warning so the user can enter a name; the record
               // has already received the trimmed field values.
               rz.getDialogFactory().getDialog(di);    
        }
    }
    
    private void cancelAction(){
        closeWindow();
    }
    
    /**
     * Copies the loaded record into the three fields.
     */
    private void fromItem(){
        //bezeichnung
        txtBezeichnung.setText(oi.getBezeichnung());
        //comment
        txtComment.setText(oi.getComment());
        //shape
        txtShape.setText(oi.getShape());
    }
    /**
     * Copies all three fields into oi with leading and trailing whitespace removed; this changes
     * oi even when okAction then rejects the empty name.
     */
    private void toItem(){
        //bezeichnung
        oi.setBezeichnung(txtBezeichnung.getText().trim());
        //comment
        oi.setComment(txtComment.getText().trim());
        //shape
        oi.setShape(txtShape.getText().trim());
    }
    
    public void closeWindow(){
        rz.getFensterFactory().getFensterListe().disposeFrame(this);    
    }
    
    
        /**
         * Without a loaded record there is nothing to edit, so the window is closed instead of
         * shown.
         */
        public void openWindow(){
        if ( oi != null){
            if (!isVisible())
                setVisible(true);
            toFront();
            // The name field gets the focus so the user can type at once.
            txtBezeichnung.requestFocus();
        }else{
            closeWindow();
        }
    }
    
    private void hilfeAction(){
        // Opens the help window with this dialog's page name and this frame as sender.
        rz.getFensterFactory().getFensterListe().createWindow(11,true, new MessageItem(7, 0, "tankliste.html", this));
    }
    
    private void hideAction(){
        rz.getFensterFactory().getFensterListe().sperren(this);
    }
}
