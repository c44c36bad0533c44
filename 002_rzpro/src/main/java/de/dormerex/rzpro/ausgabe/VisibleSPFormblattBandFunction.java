/*
 * Report function that shows the text element for rows whose band column is 0 and the headline
 * element for band 1, hiding the other one.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleSPFormblattBandFunction extends AbstractFunction {

	public VisibleSPFormblattBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event) {
		
		Element textEl = event.getReport().getItemBand().getElement("text");
		Element headlineEl = event.getReport().getItemBand().getElement("headline");
		if ((textEl == null) || (headlineEl == null)) return;
		
		// Other band values keep the previous settings; a null band throws on unboxing, and a
		// missing element makes the method return early.
		switch ((Integer) event.getDataRow().get("band")) {
		case 0:
			textEl.setVisible(true);
			headlineEl.setVisible(false);
			break;
			
		case 1:
			textEl.setVisible(false);
			headlineEl.setVisible(true);
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
