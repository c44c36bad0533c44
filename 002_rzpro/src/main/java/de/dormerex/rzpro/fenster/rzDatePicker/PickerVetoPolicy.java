/*
 * Date veto policy for the picker: it disallows every day for which the order configuration's
 * isFeiertag returns true.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import com.github.lgooddatepicker.optionalusertools.DateVetoPolicy;

import de.dormerex.rzpro.RzPro;

import java.time.LocalDate;

class PickerVetoPolicy implements DateVetoPolicy{
	
	RzPro rz;
	
	PickerVetoPolicy(RzPro rz){
		this.rz = rz;
	}

	@Override
	public boolean isDateAllowed(LocalDate date) {
		return !rz.getDatabase().getAuftrag().getAuftragsConfig().isFeiertag(date);
	}

}
