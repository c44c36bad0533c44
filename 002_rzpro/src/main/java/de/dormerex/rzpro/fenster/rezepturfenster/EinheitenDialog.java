/*
 * Shows the unit list in an undecorated window at a given screen position, which hides itself when
 * it loses focus. Keyboard input chooses a unit: Enter sends the selected unit to the parent frame
 * as a message and hides the window, and Escape clears the choice and hides it. When the window
 * gains focus, it moves focus to the list and selects an entry.
 */
package de.dormerex.rzpro.fenster.rezepturfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.message.MessageItem;

import javax.swing.JFrame;

public class EinheitenDialog extends JFrame {

    EinheitsItem selected;
    RzPro rz;
    JRzFrame parentFrame;

    /** Creates new form EinheitenDialog */
    public EinheitenDialog(JRzFrame parent, boolean modal, RzPro rz, int x, int y) {
        this.rz = rz;
        parentFrame = parent;

        setUndecorated(true);

        initComponents();

        selected = null;
        lstEinheiten.setListData(this.rz.getDatabase().getEinheiten().getEinheitenListe().toArray());
        setBounds(x, y, getWidth(), getHeight());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        lstEinheiten = new javax.swing.JList();

        setUndecorated(true);
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

            // Losing focus hides the popup without sending a message, so clicking elsewhere acts
            // like Escape except that selected is left unchanged.
            public void focusLost(java.awt.event.FocusEvent evt) {
                setVisible(false);
            }
        });

        lstEinheiten.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstEinheiten.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                lstEinheitenKeyReleased(evt);
            }
        });

        jScrollPane1.setViewportView(lstEinheiten);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void lstEinheitenKeyReleased(java.awt.event.KeyEvent evt) {
        // Runs on every key release, so arrow-key movement keeps the selection scrolled into view.
        lstEinheiten.ensureIndexIsVisible(lstEinheiten.getSelectedIndex());

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            selected = (EinheitsItem) lstEinheiten.getSelectedValue();

            try {
                // 49: return the chosen unit to the parent frame
                parentFrame.getMessage(new MessageItem(49, 0, selected, this));
            } catch (Exception e) {}

            // Hiding happens even when the parent throws, since the catch above discards the
            // exception.
            setVisible(false);
        }

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
            selected = null;
            setVisible(false);
        }
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {

        if (lstEinheiten.getModel().getSize() > 0) {
            // Selects the entry at index 2 whenever the list has any entries.
            lstEinheiten.setSelectedIndex(2);
        }

        lstEinheiten.requestFocus();
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList lstEinheiten;
}
