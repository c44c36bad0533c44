/*
 * Report function that, per data row, shows one of four inventory input elements chosen by the
 * integer column z_typ_n, with z_extrakt_n deciding between the two weight variants. Type 0 shows
 * typ_liter and type 2 shows typ_leer. Type 1 shows typ_gewicht_ex when z_extrakt_n is 1 and
 * typ_gewicht otherwise.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleInventurBandFunction extends AbstractFunction {
	
	public VisibleInventurBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event)
	{
		
		/* Diese Funktion blendet je nach Containerart die Eingabefelder für
		 * Inventuren ein oder aus.
		 */

		Element literEl = event.getReport().getItemBand().getElement("typ_liter");
		Element gewichtEl = event.getReport().getItemBand().getElement("typ_gewicht");
		Element gewichtExEl = event.getReport().getItemBand().getElement("typ_gewicht_ex");
		Element leerEl = event.getReport().getItemBand().getElement("typ_leer");
		
		if (
				(literEl == null) || (gewichtEl == null) || (gewichtExEl ==	null)
				|| (leerEl == null)) return;
		
		// Both columns are unboxed before the switch, so a null in either throws even when
		// z_extrakt_n is not needed; types other than 0 to 2 leave visibility unchanged.
		int typ = (Integer)event.getDataRow().get("z_typ_n");
		int extrakt = (Integer)event.getDataRow().get("z_extrakt_n");

		switch (typ) {
		case 0: // Liter
			literEl.setVisible(true);
			gewichtEl.setVisible(false);
			gewichtExEl.setVisible(false);
			leerEl.setVisible(false);
			break;

		case 1: // Kg
			leerEl.setVisible(false);
			literEl.setVisible(false);
			// Example: z_typ_n 1 with z_extrakt_n 0 shows typ_gewicht; with z_extrakt_n 1 it shows
			// typ_gewicht_ex.
			if (extrakt == 1) {
				gewichtExEl.setVisible(true);
				gewichtEl.setVisible(false);
			} else {
				gewichtExEl.setVisible(false);
				gewichtEl.setVisible(true);
			}
			break;

		case 2: // Leer
			leerEl.setVisible(true);
			literEl.setVisible(false);
			gewichtEl.setVisible(false);			
			gewichtExEl.setVisible(false);
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
