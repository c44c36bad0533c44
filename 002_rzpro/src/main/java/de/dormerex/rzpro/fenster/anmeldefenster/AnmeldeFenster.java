/*
 * Shows the database login window, registers its four keyboard-bound actions and sends each
 * action's result on to the RzPro core. Actions selected by menu, button or key come back through
 * getMessage as message code 9 and are dispatched by action code. okAction rewrites old MySQL
 * driver and URL options to MariaDB, logs in through the database object and, on success, saves
 * the options and sends message 2 to the core. Cancelling or closing the window sends message 3
 * instead. The constructor builds the actions first, then the components, then fills in texts,
 * actions and focus order, because the last step needs both.
 */
package de.dormerex.rzpro.fenster.anmeldefenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.JSelectedTextField;
import de.dormerex.rzpro.items.action.AuswahlAction;
import de.dormerex.rzpro.items.message.MessageItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Fenster zur Anmeldung an der Datenbank.
 */
public class AnmeldeFenster extends JRzFrame
{
   /*
    * GUI
    */

   private JPanel mainPanel;

   private JMenuBar mb;
   private JMenu mnuDatei;
   private JMenu mnuExtras;
   private JMenu mnuHilfe;

   private JLabel lblLogo;
   private JLabel lblUser;
   private JSelectedTextField txtUser;
   private JLabel lblPasswort;
   private JPasswordField pwPasswort;

   private JButton btEinstellungen;
   private JButton btHilfe;
   private JButton btOK;
   private JButton btCancel;

   /*
    * Auswahlfeld-Codes.
    */

   public static final int ACTION_ANMELDEN_CODE = 1000;
   /**
    * Each action code is the key in actionList and the value getMessage switches on, so the four
    * codes must stay distinct; the text constants are locale keys for the labels.
    */
   public static final String ACTION_ANMELDEN_TEXT = "login.action_anmelden";

   public static final int ACTION_ABBRECHEN_CODE = 1001;
   public static final String ACTION_ABBRECHEN_TEXT = "login.action_abbrechen";

   public static final int ACTION_EINSTELLUNGEN_CODE = 1002;
   public static final String ACTION_EINSTELLUNGEN_TEXT = "login.action_einstellungen";

   public static final int ACTION_HILFE_CODE = 1003;
   public static final String ACTION_HILFE_TEXT = "action_hilfe";

   /**
    * Erstellt das Anmeldefenster mit seinen Actions und Komponenten.
    * @param rzpro RzPro-Basisklasse
    * @param title Titel des Fensters
    * @param execdata beliebige Daten
    */
   public AnmeldeFenster (RzPro rzpro, String title, Object execdata)
   {
      // Order matters: setGUIComponents reads the fields created by createGUIComponents and
      // fetches actions by the codes registered in createActions.
      super (rzpro, title, execdata);

      createActions ();
      createGUIComponents ();
      setGUIComponents ();

      rz.disposeSplash (); //Splash verschwindet spätestens, wenn dieses Fenster aufgebaut ist
   }

   public void createActions ()
   {
      // Keys are the decimal strings of the codes; the shortcuts Enter, Escape, F12 and F1 take no
      // modifier.
      actionList.put (String.valueOf (ACTION_ANMELDEN_CODE), new AuswahlAction (rz, this, ACTION_ANMELDEN_CODE,
            ACTION_ANMELDEN_TEXT, KeyEvent.VK_ENTER, 0));

      actionList.put (String.valueOf (ACTION_ABBRECHEN_CODE), new AuswahlAction (rz, this, ACTION_ABBRECHEN_CODE,
            ACTION_ABBRECHEN_TEXT, KeyEvent.VK_ESCAPE, 0));

      actionList.put (String.valueOf (ACTION_EINSTELLUNGEN_CODE), new AuswahlAction (rz, this, ACTION_EINSTELLUNGEN_CODE,
            ACTION_EINSTELLUNGEN_TEXT, KeyEvent.VK_F12, 0));

      actionList.put (String.valueOf (ACTION_HILFE_CODE), new AuswahlAction (rz, this, ACTION_HILFE_CODE,
            ACTION_HILFE_TEXT, KeyEvent.VK_F1, 0));
   }

   @Override
   public void getMessage (MessageItem item)
   {
      // Only message code 9 is handled, and any other code is ignored without a log entry.
      switch (item.getMsgCode ())
      {
         case 9:

            switch (item.getCode ())
            {
               case ACTION_ANMELDEN_CODE:
                  okAction ();
                  break;

               case ACTION_ABBRECHEN_CODE:
                  cancelAction ();
                  break;

               case ACTION_EINSTELLUNGEN_CODE:
                  einstellungenAction ();
                  break;

               case ACTION_HILFE_CODE:
                  hilfeAction ();
                  break;

               // An action code this window does not know is logged at level 2 and otherwise
               // ignored.
               default:
                  rz.getLogFactory ().logMessage (2, "anmeldefenster:",
                        "auswahlAction:" + item.getCode ());
            }

            break;
      }
   }

   public void openWindow ()
   {
      rz.setSplashStatus (98);

      // The option is compared case-sensitively, so only the exact value "yes" triggers a
      // collection.
      if (rz.getOptionFactory ().getOption ("system.gc_on_login").equals ("yes"))
         System.gc ();

      // The name stored after the last successful login is filled in, and the password field gets
      // focus, so usually only the password has to be typed.
      txtUser.setText (rz.getOptionFactory ().getOption ("database.user"));
      setVisible (true);

      pwPasswort.requestFocus ();
      
      // Each "%s" in the localized label text is replaced by the configured database URL to form
      // the logo's tooltip.
      lblLogo.setToolTipText (rz.getLocale().getString("login.label_server").replaceAll("%s", rz.getOptionFactory().getOption("database.url")));
   }

   public void closeWindow ()
   {
      // Closing the window counts as a cancel, so the core receives the same message 3.
      cancelAction ();
   }

   private void einstellungenAction ()
   {
      // Einstellungenfenster öffnen.
      rz.getFensterFactory ().getFensterListe ().createWindow (2, true, null);
   }

   private void hilfeAction ()
   {
      // Window type 11 opens with a message that names the page login.html and this window as its
      // sender.
      rz.getFensterFactory ().getFensterListe ().createWindow (11, true,
            new MessageItem (7, 0, "login.html", this));
   }

   private void okAction ()
   {
      // Enter in the user field with an empty password only moves focus to the password field and
      // tries no login.
      if (txtUser.isFocusOwner () && new String (pwPasswort.getPassword ()).equals (""))
      {
         pwPasswort.requestFocus ();
      }
      else
      {

         // A blank or whitespace-only user name skips the login entirely; only the final
         // saveOptions still runs.
         if (!txtUser.getText ().trim ().equals (""))
         {

            // Alte MySQL-Einträge in der Config auf MariaDB umstellen.
            String db_driver = rz.getOptionFactory ().getOption ("database.driver");
            String db_url = rz.getOptionFactory ().getOption ("database.url");

            // Any driver name that contains "mysql" is replaced by the MariaDB driver class and
            // saved at once, before the login is tried.
            if (db_driver.contains("mysql"))
            {
              db_driver = "org.mariadb.jdbc.Driver";
              rz.getOptionFactory ().setOption("database.driver", db_driver);
              rz.getOptionFactory ().saveOptions ();
            }

            if (db_url.contains("jdbc:mysql"))
            {
              db_url = db_url.replaceAll ("jdbc:mysql", "jdbc:mariadb");
              rz.getOptionFactory ().setOption("database.url", db_url);
              rz.getOptionFactory ().saveOptions ();
            }

            String db_parameter = rz.getOptionFactory ().getOption ("database.parameter");

            rz.getLogFactory ().logMessage (1, "anmeldefenster",
                  "log as " + txtUser.getText ().trim () + " into "
                        + rz.getOptionFactory ().getOption ("database.url") + " using "
                        + rz.getOptionFactory ().getOption ("database.driver"));

            // The user name is trimmed here and again where it is stored, so surrounding spaces
            // are never sent or saved; the password is passed untrimmed.
            if (rz.getDatabase ().dbLogin (db_driver, db_url, txtUser.getText ().trim (),
                  new String (pwPasswort.getPassword ()), db_parameter))
            {
               // Authorisierung angenommen.

               // Optionen anpassen und speichern.
               rz.getOptionFactory ().setOption ("database.user", txtUser.getText ().trim ());
               // The URL is not written here; only the migration step above changes it.
               rz.getOptionFactory ().setOption ("database.driver", db_driver);
               rz.getOptionFactory ().setOption ("database.parameter", db_parameter);
               rz.getOptionFactory ().saveOptions ();

               rz.getLogFactory ().logMessage (1, "login",
                     "ok:" + rz.getDatabase ().dbGetUser ());

               try
               {
                  // An exception from the follow-up step is printed only, so this window stays
                  // open and the options are already saved.
                  rz.sysMessage (new MessageItem (2, 0, this, this)); // Login
                                                                      // wird
                                                                      // fortgesetzt.
               }
               catch (Exception e)
               {
                  e.printStackTrace ();
               }

            }
            else
            {
               // Auth abgelehnt. Fokus auf Passwort setzen.
               pwPasswort.setText ("");
               // The password is cleared and focused so the user can type it again straight away;
               // the user name is kept.
               pwPasswort.requestFocus ();
            }
         }
      }

      // Runs on every path, including the focus-only case and a blank user name.
      rz.getOptionFactory ().saveOptions ();
   }

   private void cancelAction ()
   {
      rz.getLogFactory ().logMessage (1, "login", "cancel");
      // Message 3 has this window as both payload and sender, like the success message 2.
      rz.sysMessage (new MessageItem (3, 0, this, this));
   }

   /**
    * Erstellt GUI-Komponenten.
    */

   public void createGUIComponents ()
   {
      // All cells share one constraints object with weight 1 and fill BOTH, so each add below sets
      // all four grid values again to avoid keeping the previous cell's values.
      mainPanel = new JPanel (new GridBagLayout ());

      GridBagConstraints gbc = new GridBagConstraints ();
      gbc.weightx = 1.0f;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets (1, 1, 1, 1);

      getContentPane ().add (mainPanel);

      mb = new JMenuBar ();

      mnuDatei = new JMenu ();
      mb.add (mnuDatei);
      mnuExtras = new JMenu ();
      mb.add (mnuExtras);
      mnuHilfe = new JMenu ();
      mb.add (mnuHilfe);

      setJMenuBar (mb);

      /*
       * Logo
       */

      lblLogo = new JLabel ();

      // The logo spans all four columns of row 0.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = 4;

      mainPanel.add (lblLogo, gbc);

      /*
       * Benutzername
       */

      lblUser = new JLabel ();
      // Labels sit in column 0, aligned towards their fields, which fill columns 1 to 3.
      lblUser.setHorizontalAlignment (JLabel.TRAILING);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;

      mainPanel.add (lblUser, gbc);

      txtUser = new JSelectedTextField ();
      // Enter released in the user field moves focus to the password field.
      txtUser.addKeyListener (new KeyAdapter ()
      {
         @Override
         public void keyReleased (KeyEvent e)
         {
            if (e.getKeyCode () == KeyEvent.VK_ENTER)
               pwPasswort.requestFocus ();
         }
      });

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridheight = 1;
      gbc.gridwidth = 3;

      mainPanel.add (txtUser, gbc);

      /*
       * Passwort
       */

      lblPasswort = new JLabel ();
      lblPasswort.setHorizontalAlignment (JLabel.TRAILING);

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;

      mainPanel.add (lblPasswort, gbc);

      pwPasswort = new JPasswordField ();

      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridheight = 1;
      gbc.gridwidth = 3;

      mainPanel.add (pwPasswort, gbc);

      /*
       * Aktionen
       */

      btEinstellungen = new JButton ();

      // Row 3 stays empty; settings and help fill row 4 and OK and cancel fill row 5, each across
      // two columns.
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;

      mainPanel.add (btEinstellungen, gbc);

      btHilfe = new JButton ();

      gbc.gridx = 2;
      gbc.gridy = 4;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;

      mainPanel.add (btHilfe, gbc);

      btOK = new JButton ();

      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;

      mainPanel.add (btOK, gbc);

      btCancel = new JButton ();

      gbc.gridx = 2;
      gbc.gridy = 5;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;

      mainPanel.add (btCancel, gbc);
   }

   /**
    * Setzt GUI Komponenten.
    */
   public void setGUIComponents ()
   {

      // The title is the program's version string followed by the localized login title.
      setTitle (rz.getVersionString () + " " + rz.getLocale ().getString ("login.titel"));

      mnuDatei.setText (rz.getLocale ().getString ("menu.datei"));
      mnuDatei.add (getAction (ACTION_ANMELDEN_CODE));
      mnuDatei.add (getAction (ACTION_ABBRECHEN_CODE));

      mnuExtras.setText (rz.getLocale ().getString ("menu.extras"));
      mnuExtras.add (getAction (ACTION_EINSTELLUNGEN_CODE));

      mnuHilfe.setText (rz.getLocale ().getString ("menu.hilfe"));
      mnuHilfe.add (getAction (ACTION_HILFE_CODE));

      // OK and cancel reuse the same action objects as the menus, so label, shortcut and dispatch
      // code stay the same in both places.
      btOK.setAction (getAction (ACTION_ANMELDEN_CODE));
      btCancel.setAction (getAction (ACTION_ABBRECHEN_CODE));

      lblLogo.setIcon (new ImageIcon (getClass ().getResource ("/de/dormerex/rzpro/gfx/login.logo.png")));
      lblLogo.setIcon (new ImageIcon (getClass ().getResource ("/de/dormerex/rzpro/gfx/login.logo.png")));
      lblUser.setText (rz.getLocale ().getString ("login.label_user"));
      lblPasswort.setText (rz.getLocale ().getString ("login.label_passwort"));

      btEinstellungen.setAction (getAction (ACTION_EINSTELLUNGEN_CODE));
      btHilfe.setAction (getAction (ACTION_HILFE_CODE));

      // Replaces the default tab order with the fixed sequence defined in focusListe.
      setFocusTraversalPolicy (new focusListe ());

      setResizable (true);

      // Fonts are set before pack so the window's size is computed from the final fonts.
      rz.getFontFactory ().setFrameFonts (this);

      pack ();

      // Positioned after pack so the placement uses the packed size.
      rz.getFensterFactory ().setLocation (this, 2);
   }

   /*
    * Fokusreihenfolge
    */

   private class focusListe extends FocusTraversalPolicy
   {
      /**
       * Returns null for any component not listed; the order is chosen by identity comparisons
       * against the window's own fields.
       */
      public Component getComponentAfter (Container aContainer, Component aComponent)
      {
         Component returncomponent = null;

         // Forward from the password goes to the user field and back again, so Tab alternates
         // between the two fields; the button chain settings, help, OK, cancel leads back to the
         // password.
         if (aComponent.equals (pwPasswort))
         {
            returncomponent = txtUser;
         }
         else if (aComponent.equals (txtUser))
         {
            returncomponent = pwPasswort;
         }
         else if (aComponent.equals (btEinstellungen))
         {
            returncomponent = btHilfe;
         }
         else if (aComponent.equals (btHilfe))
         {
            returncomponent = btOK;
         }
         else if (aComponent.equals (btOK))
         {
            returncomponent = btCancel;
         }
         else if (aComponent.equals (btCancel))
         {
            returncomponent = pwPasswort;
         }

         return returncomponent;
      }

      public Component getComponentBefore (Container aContainer, Component aComponent)
      {
         Component returncomponent = null;

         // Backward from the user field runs through the buttons in reverse (cancel, OK, help,
         // settings) and then to the password field.
         if (aComponent.equals (txtUser))
         {
            returncomponent = btCancel;
         }
         else if (aComponent.equals (btCancel))
         {
            returncomponent = btOK;
         }
         else if (aComponent.equals (btOK))
         {
            returncomponent = btHilfe;
         }
         else if (aComponent.equals (btHilfe))
         {
            returncomponent = btEinstellungen;
         }
         else if (aComponent.equals (btEinstellungen))
         {
            returncomponent = pwPasswort;
         }
         else if (aComponent.equals (pwPasswort))
         {
            returncomponent = txtUser;
         }

         return returncomponent;
      }

      /**
       * The password field is the default, which matches openWindow focusing it, while the user
       * field is reported as first.
       */
      public Component getDefaultComponent (Container aContainer)
      {
         return pwPasswort;
      }

      public Component getFirstComponent (Container aContainer)
      {
         return txtUser;
      }

      public Component getLastComponent (Container aContainer)
      {
         return null;
      }
   }
}
