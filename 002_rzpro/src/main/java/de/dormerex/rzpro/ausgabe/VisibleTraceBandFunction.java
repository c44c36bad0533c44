/*
 * Report function that, per data row, shows one of the item band elements text, h1, h2 and h3
 * according to the integer column typ and hides the others.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleTraceBandFunction extends AbstractFunction {

	public VisibleTraceBandFunction() {
	}


	public void itemsAdvanced(ReportEvent event)
	{

		Element textEl = event.getReport().getItemBand().getElement("text");
		Element h3El = event.getReport().getItemBand().getElement("h3");
		Element h2El = event.getReport().getItemBand().getElement("h2");
		Element h1El = event.getReport().getItemBand().getElement("h1");
		// All four elements must exist, or no change is made.
		if ((textEl == null) || (h3El == null) || (h2El == null) || (h1El == null)) return;

		// Mapping: 0 text, 1 h1, 2 h2, 3 h3, so typ 3 selects h3; other values keep the previous
		// row's state, and null throws on unboxing.
		switch ((Integer) event.getDataRow().get("typ")) {
		case 0:
			textEl.setVisible(true);
			h3El.setVisible(false);
			h2El.setVisible(false);
			h1El.setVisible(false);
			break;

		case 1:
			textEl.setVisible(false);
			h3El.setVisible(false);
			h2El.setVisible(false);
			h1El.setVisible(true);
			break;

		case 2:
			textEl.setVisible(false);
			h3El.setVisible(false);
			h2El.setVisible(true);
			h1El.setVisible(false);
			break;

		case 3:
			textEl.setVisible(false);
			h3El.setVisible(true);
			h2El.setVisible(false);
			h1El.setVisible(false);
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
