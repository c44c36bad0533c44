/*
 * Callback that receives the picker's newly selected day as a Calendar.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import java.util.Calendar;

public interface pickerCalendarListener {
	public void calendarChanged(Calendar c);
}
