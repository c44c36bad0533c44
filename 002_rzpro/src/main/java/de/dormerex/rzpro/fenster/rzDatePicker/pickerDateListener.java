/*
 * Callback that receives the picker's newly selected day as a Date.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import java.util.Date;

public interface pickerDateListener {
	public void dateChanged(Date d);
}
