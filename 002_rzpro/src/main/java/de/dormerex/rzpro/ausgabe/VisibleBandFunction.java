/*
 * Report function that, on each advanced data row, shows one of the item band's liter, kg, la and
 * comment elements according to the row's integer flag and hides the rest. The optional
 * commentWarning element is shown only for flag 8, and the function yields no value.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

/**
 * Blendet je nach Flag das passende Band (Liter, Kg, LA, Kommentar) ein.
 */
public class VisibleBandFunction extends AbstractFunction {

	public VisibleBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event) {

		Element literEl = event.getReport().getItemBand().getElement("liter");
		Element kgEl = event.getReport().getItemBand().getElement("kg");
		Element laEl = event.getReport().getItemBand().getElement("la");
		Element komEl = event.getReport().getItemBand().getElement("comment");
		Element komWarnEl = event.getReport().getItemBand().getElement("commentWarning");
		// Returns without changes if any of the four required elements is missing; commentWarning
		// alone may be absent and is checked at each use.
		if ((literEl == null) || (kgEl == null) || (laEl == null)
		|| (komEl == null)) return;

		// A null flag throws on unboxing; values other than 0 to 3 and 8 leave every visibility as
		// the previous row set it.
		switch ((Integer) event.getDataRow().get("flag")) {
		case 0:
			if (komWarnEl != null) komWarnEl.setVisible(false);
			literEl.setVisible(false);
			kgEl.setVisible(false);
			laEl.setVisible(false);
			komEl.setVisible(true);
			break;

		case 1:
			if (komWarnEl != null) komWarnEl.setVisible(false);
			literEl.setVisible(true);
			kgEl.setVisible(false);
			laEl.setVisible(false);
			komEl.setVisible(false);
			break;

		case 2:
			if (komWarnEl != null) komWarnEl.setVisible(false);
			literEl.setVisible(false);
			kgEl.setVisible(true);
			laEl.setVisible(false);
			komEl.setVisible(false);
			break;

		case 3:
			if (komWarnEl != null) komWarnEl.setVisible(false);
			literEl.setVisible(false);
			kgEl.setVisible(false);
			laEl.setVisible(true);
			komEl.setVisible(false);
			break;

		case 8:
			if (komWarnEl != null) komWarnEl.setVisible(false);
			literEl.setVisible(false);
			kgEl.setVisible(false);
			laEl.setVisible(false);

			// With a warning element present, flag 8 shows it in place of the plain comment;
			// otherwise it falls back to the comment element.
			if (komWarnEl == null) {
				komEl.setVisible(true);
			} else {
				komEl.setVisible(false);
				komWarnEl.setVisible(true);
			}
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
