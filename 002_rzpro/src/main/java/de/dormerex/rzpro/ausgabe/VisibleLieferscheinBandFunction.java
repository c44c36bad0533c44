/*
 * Report function that shows one of four item band elements per data row, chosen by the integer
 * flag column: 0 container, 1 summe, 2 auftrag, 3 leer. It needs all four elements in the band and
 * produces no value of its own.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleLieferscheinBandFunction extends AbstractFunction {

	public VisibleLieferscheinBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event) {

		Element sumEl = event.getReport().getItemBand().getElement("summe");
		Element auftEl = event.getReport().getItemBand().getElement("auftrag");
		Element leerEl = event.getReport().getItemBand().getElement("leer");
		Element contEl = event.getReport().getItemBand().getElement("container");
		// If any element is missing, the method stops before changing anything, so every element
		// keeps whatever visibility it already has.
		if ((sumEl == null) || (leerEl == null) || (contEl == null) || (auftEl == null)) return;
		
		// Flags other than 0 to 3 match no case and keep the previous row's visibility; a null
		// flag throws on unboxing.
		switch ((Integer) event.getDataRow().get("flag")) {
		case 0: // Container
			contEl.setVisible(true);
			leerEl.setVisible(false);
			sumEl.setVisible(false);
			auftEl.setVisible(false);
			break;

		case 1: // Summe
			contEl.setVisible(false);
			leerEl.setVisible(false);
			sumEl.setVisible(true);
			auftEl.setVisible(false);
			break;

		case 2: // Auftrag
			contEl.setVisible(false);
			leerEl.setVisible(false);
			sumEl.setVisible(false);
			auftEl.setVisible(true);
			break;

		case 3: // Leer
			contEl.setVisible(false);
			leerEl.setVisible(true);
			sumEl.setVisible(false);
			auftEl.setVisible(false);
			break;
		}
		
	}

	public Object getValue() {
		return null;
	}

}
