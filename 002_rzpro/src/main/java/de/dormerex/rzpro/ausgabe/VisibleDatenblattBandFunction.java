/*
 * Report function that picks one of three item band elements per data row from the integer column
 * band: 0 shows text, 1 shows fett and 2 shows linie, each hiding the other two.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleDatenblattBandFunction extends AbstractFunction {

	public VisibleDatenblattBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event) {

		Element textEl = event.getReport().getItemBand().getElement("text");
		Element boldEl = event.getReport().getItemBand().getElement("fett");
		Element lineEl = event.getReport().getItemBand().getElement("linie");
		if ((textEl == null) || (boldEl == null) || (lineEl == null)) return;

		// A missing element means nothing changes; band values outside 0 to 2 keep the previous
		// row's visibility, and a null value throws on unboxing.
		switch ((Integer) event.getDataRow().get("band")) {
		case 0:
			textEl.setVisible(true);
			boldEl.setVisible(false);
			lineEl.setVisible(false);
			break;
			
		case 1:
			textEl.setVisible(false);
			boldEl.setVisible(true);
			lineEl.setVisible(false);
			break;
			
		case 2:
			textEl.setVisible(false);
			boldEl.setVisible(false);
			lineEl.setVisible(true);
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
