/*
 * Date veto policy with the same rule as PickerVetoPolicy: a day is allowed only when isFeiertag
 * returns false for it.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import com.github.lgooddatepicker.optionalusertools.DateVetoPolicy;

import de.dormerex.rzpro.RzPro;

import java.time.LocalDate;

class VetoPolicy implements DateVetoPolicy{
	
	RzPro rz;
	
	VetoPolicy(RzPro rz){
		this.rz = rz;
	}

	@Override
	public boolean isDateAllowed(LocalDate date) {
		return !rz.getDatabase().getAuftrag().getAuftragsConfig().isFeiertag(date);
	}

}
