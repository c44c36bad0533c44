/*
 * Callback that receives a date range as two dates, von and bis.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import java.util.Date;

public interface PickerDualDateListener {
	public void dateChanged(Date von, Date bis);
}
