/*
 * Provides an editing window for one keyword record: a name plus a background and a foreground
 * colour, each picked with a colour chooser. The constructor builds the actions, then the widgets,
 * then the texts and wiring, and only then passes its opening MessageItem to getMessage.
 * getMessage does two jobs: message code 57 loads the record and fills the fields, and message
 * code 9 runs the action chosen from the menu, toolbar or buttons. On OK the record is inserted or
 * updated through the database layer, and the sender of the opening message receives the record's
 * ID under message code 58.
 */
package de.dormerex.rzpro.fenster.stichwortfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.stichworte.StichwortItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class StichwortEingabe extends JRzFrame{
    private JMenuBar mb;
        private JMenu mnuDatei;
        private JMenu mnuHilfe;
        private JMenu mnuExtras;
    private JPanel mainPanel;
        private JPanel toolbarPanel;
            private JToolBar tb1;
        private JPanel contentPanel;
            private JPanel namePanel;
                private JLabel lblStichwort;
                private JSelectedTextField txtStichwort;
            private JPanel colorPanel;
                private JLabel lblHg;
                private JButton btHg;
                private JLabel lblVg;
                private JButton btVg;
        private JPanel buttonPanel;
            private JButton btOK;
            private JButton btHilfe;
            private JButton btCancel;
    
    
    /**
     * getMessage switches on these codes, and actionList is keyed by them, so they must stay
     * distinct within this window.
     */
    public static final int ACTION_OK_CODE = 1000;
    public static final String ACTION_OK_TEXT = "stichworteingabe.action_ok";
    public static final int ACTION_ABBRECHEN_CODE = 1001;
    public static final String ACTION_ABBRECHEN_TEXT = "stichworteingabe.action_abbrechen";
    public static final int ACTION_HILFE_CODE = 1008;
    public static final String ACTION_HILFE_TEXT = "action_hilfe";
    public static final int ACTION_HIDE_CODE = 1009;
    public static final String ACTION_HIDE_TEXT = "action_hide";
    
    
    /**
     * si is only set when a code 57 message arrives; okAction writes the edited values back into
     * this same object.
     */
    StichwortItem si;
    /**
     * The opening message is kept because okAction sends its result to mi.getOrigin().
     */
    MessageItem mi;
    
    /**
     * The order matters: setGUIComponents looks up actions filled in by createActions and uses
     * widgets made by createGUIComponents, and getMessage writes into those widgets.
     */
    public StichwortEingabe(RzPro rzPro, String class_name, Object message){
        super(rzPro,class_name,message);
        createActions();
        createGUIComponents();
        setGUIComponents();
        
        // The message must be a MessageItem, otherwise the cast throws a ClassCastException.
        mi = (MessageItem) message;
        getMessage(mi);
        
    }
    
    @Override
    public void createGUIComponents(){
        
        
        // One listener serves both colour buttons; the event source selects which button is
        // recoloured and which locale key titles the chooser.
        ActionListener color_handler = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if ( e.getSource() == btHg )
                    setColor(btHg,"stichworteingabe.label_hg");
                else if ( e.getSource() == btVg )
                    setColor(btVg,"stichworteingabe.label_vg");
            }
        };
        
        //menubar
        mb = new JMenuBar();
            // The menus start without text; setGUIComponents sets their localized titles and adds
            // the actions.
            mnuDatei = new JMenu(  );mb.add(mnuDatei);
            mnuExtras = new JMenu(  );mb.add(mnuExtras);
            mnuHilfe = new JMenu(  );mb.add(mnuHilfe);
        setJMenuBar(mb);
        
        //mainpanel
        mainPanel = new JPanel(new GridLayout(1,2));
            //toolbar
            toolbarPanel = new JPanel(new BorderLayout());
                tb1 = new JToolBar();
                    tb1.setFloatable(false);
                    tb1.setRollover(true);
                toolbarPanel.add(tb1);
            mainPanel.add(toolbarPanel,BorderLayout.NORTH);        
            //content
            contentPanel = new JPanel(new BorderLayout());
                //namePanel
                namePanel = new JPanel(new BorderLayout());
                    lblStichwort = new JLabel();
                        lblStichwort.setHorizontalAlignment(SwingConstants.TRAILING);
                    namePanel.add(lblStichwort, BorderLayout.WEST);
                
                    txtStichwort = new JSelectedTextField();
                    namePanel.add(txtStichwort, BorderLayout.CENTER);
                contentPanel.add(namePanel, BorderLayout.NORTH);
                //colorPanel
                colorPanel = new JPanel(new GridLayout(2,2));
                    lblHg = new JLabel();
                        lblHg.setHorizontalAlignment(SwingConstants.TRAILING);
                    colorPanel.add(lblHg);
                    btHg = new JButton();
                        btHg.addActionListener(color_handler);
                    colorPanel.add(btHg);
                    lblVg = new JLabel();
                        lblVg.setHorizontalAlignment(SwingConstants.TRAILING);
                    colorPanel.add(lblVg);
                    btVg = new JButton();
                        btVg.addActionListener(color_handler);
                    colorPanel.add(btVg);
                contentPanel.add(colorPanel,BorderLayout.CENTER);
            mainPanel.add(contentPanel,BorderLayout.CENTER);
        //buttonpanel
        buttonPanel = new JPanel(new GridLayout(1,3));
            btOK = new JButton();    buttonPanel.add(btOK);
            btHilfe = new JButton();    buttonPanel.add(btHilfe);
            btCancel = new JButton();    buttonPanel.add(btCancel);
        
        //adding everything;
        getContentPane().setLayout(new BorderLayout());
        // A Swing component has only one parent, so adding toolbarPanel to the content pane takes
        // it out of mainPanel and places the toolbar above it.
        getContentPane().add(toolbarPanel,BorderLayout.NORTH);
        getContentPane()  .add(mainPanel,BorderLayout.CENTER);
        getContentPane()  .add(buttonPanel,BorderLayout.SOUTH);
    
    }
    
    @Override
    public void setGUIComponents(){
        // Every visible text comes from the locale, so this must run after createGUIComponents and
        // before the window is shown.
        setTitle(rz.getLocale().getString("stichworteingabe.titel"));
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
                
            //buttons and toolbar
            btOK.setAction(getAction(ACTION_OK_CODE));
            btCancel.setAction(getAction(ACTION_ABBRECHEN_CODE));
            btHilfe.setAction(getAction(ACTION_HILFE_CODE));
            tb1.add(getAction(ACTION_OK_CODE));
            tb1.addSeparator();
            tb1.add(getAction(ACTION_HIDE_CODE));
            tb1.addSeparator();
            tb1.add(getAction(ACTION_ABBRECHEN_CODE));
            tb1.addSeparator();
            tb1.add(getAction(ACTION_HILFE_CODE));
            
            //content
            lblStichwort.setText(rz.getLocale().getString("stichworteingabe.label_stichwort"));
            lblHg.setText(rz.getLocale().getString("stichworteingabe.label_hg"));
            lblVg.setText(rz.getLocale().getString("stichworteingabe.label_vg"));
            
            
        setResizable(true); 
        // Fonts are applied before pack so the packed size fits them, and the window is positioned
        // after pack, once its size is known.
        rz.getFontFactory().setFrameFonts(this);
        pack();
        rz.getFensterFactory().setLocation(this,1);
    }
    
    
    @Override
    public void createActions(){
        // Shortcuts: Ctrl+O confirms, Escape cancels, F1 opens help, Shift+F5 hides. Keys are the
        // decimal code as a string, e.g. 1000 becomes "1000".
        actionList.put(String.valueOf(ACTION_OK_CODE), new AuswahlAction(rz, this, ACTION_OK_CODE,ACTION_OK_TEXT,KeyEvent.VK_O,KeyEvent.CTRL_DOWN_MASK));
        actionList.put(String.valueOf(ACTION_ABBRECHEN_CODE), new AuswahlAction(rz, this, ACTION_ABBRECHEN_CODE,ACTION_ABBRECHEN_TEXT,KeyEvent.VK_ESCAPE,0));    
        actionList.put(String.valueOf(ACTION_HILFE_CODE), new AuswahlAction(rz, this, ACTION_HILFE_CODE,ACTION_HILFE_TEXT,KeyEvent.VK_F1,0));
        actionList.put(String.valueOf(ACTION_HIDE_CODE), new AuswahlAction(rz, this, ACTION_HIDE_CODE,ACTION_HIDE_TEXT,KeyEvent.VK_F5,KeyEvent.SHIFT_DOWN_MASK));
        
    }
    
    @Override
    public void getMessage(MessageItem mi){
        switch ( mi.getMsgCode()){
            case 9:
                switch (mi.getCode()){
                    case ACTION_OK_CODE:okAction();break;
                    case ACTION_ABBRECHEN_CODE:cancelAction();break;
                    case ACTION_HILFE_CODE:hilfeAction();break;
                    case ACTION_HIDE_CODE:hideAction();break;
                    // A code 9 message with an unknown action code is logged rather than silently
                    // dropped.
                    default: rz.getLogFactory().logMessage(2,"stichwortauswahl:","auswahlAction:"+mi.getCode());break;
                }
            break;
            case 57:
                // Code 57 carries the record ID in getCode. The stored colours are turned into
                // Color objects for the button backgrounds, and okAction converts them back with
                // getHexColor.
                si = rz.getDatabase().getSTW().dbGetStichwort(mi.getCode());
                txtStichwort.setText(si.getName());
                btHg.setBackground(rz.getOptionFactory().getRGBColorString(si.getHg()));
                btVg.setBackground(rz.getOptionFactory().getRGBColorString(si.getVg()));
            break;
            
        }
    }
    /**
     * The button's background is the stored colour. The chooser starts from it and returns null on
     * cancel, which leaves the button unchanged.
     */
    private void setColor(JButton bt,String field){
        Color c = null;
        c = JColorChooser.showDialog(this,rz.getLocale().getString(field),bt.getBackground());
        if ( c != null )
            bt.setBackground(c);    
    }

    private void okAction(){
        try{
            si.setName(txtStichwort.getText().trim());
            // A blank or whitespace-only name is stored as "?".
            if ( si.getName().equals("")) si.setName("?");
            si.setHg(rz.getOptionFactory().getHexColor(btHg.getBackground()));
            si.setVg(rz.getOptionFactory().getHexColor(btVg.getBackground()));
            
            // An ID of 0 marks a record not yet in the database; the save call returns the new ID,
            // which is written back so the reply below carries it.
            if ( si.getID() == 0 )
                si.setID(rz.getDatabase().getSTW().dbSaveStichwort(si));
            else
                rz.getDatabase().getSTW().dbUpdateStichwort(si);
            // The sender receives message code 58 with the saved record's ID.
            mi.getOrigin().getMessage(new MessageItem(58,si.getID(), null, this));
        }catch (Exception e){
                
        }    
        // Whether saving succeeded or threw, the window is closed afterwards.
        closeWindow();
    }
    
    private void cancelAction(){    
        closeWindow();
    }
    
    @Override
    public void closeWindow(){
        rz.getFensterFactory().getFensterListe().disposeFrame(this);
    }
    
    
    @Override
    public void openWindow(){
        setVisible(true);
        toFront();
        // The keyword field gets the focus so the user can type at once.
        txtStichwort.requestFocus();
    }

    
    private void hilfeAction(){
        // Opens the help window with this dialog's page name and this frame as sender.
        rz.getFensterFactory().getFensterListe().createWindow(11,true, new MessageItem(7, 0, "stichworteingabe.html", this));
    }
    
    private void hideAction(){
        rz.getFensterFactory().getFensterListe().sperren(this);
    }
}
