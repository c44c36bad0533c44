/*
 * Draws each address list entry as one reused opaque label, showing the item's HTML text in the
 * list font with option colours 10 and 12 when selected and 9 and 11 otherwise.
 */
package de.dormerex.rzpro.fenster.adressenfenster;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class AdressListRenderer extends JLabel implements ListCellRenderer
{

  RzPro rz;  

  public AdressListRenderer (RzPro rzpro)
  {
    rz = rzpro;
    setOpaque (true);
  }

  public Component getListCellRendererComponent (JList list, Object value, int index,
                           boolean isSelected, boolean cellHasFocus)
  {

    // The cast is unchecked, so the list model must hold only AdressItem objects; any other value
    // throws ClassCastException.
    AdressItem item = (AdressItem)value;

    setFont (rz.getFontFactory ().getListFont ());
    setText (item.toHTMLString ());

    if (isSelected)
    {
      setBackground (rz.getOptionFactory ().getColor (10));
      setForeground (rz.getOptionFactory ().getColor (12));
    }
    else
    {
      setBackground (rz.getOptionFactory ().getColor (9));
      setForeground (rz.getOptionFactory ().getColor (11));
    }

    return this;
  }
}
