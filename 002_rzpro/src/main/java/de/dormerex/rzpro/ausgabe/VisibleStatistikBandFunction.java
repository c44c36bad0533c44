/*
 * Report function that reads the integer column abgang and shows the zugang element for value 1 or
 * the abgang element for value 2.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleStatistikBandFunction extends AbstractFunction {

	public VisibleStatistikBandFunction() {
	}

	public void itemsAdvanced(ReportEvent event) {

		Element abgang = event.getReport().getItemBand().getElement("abgang");
		Element zugang = event.getReport().getItemBand().getElement("zugang");
		if ((abgang == null) || (zugang == null)) return;

		// The column and one element share the name abgang; values other than 1 and 2 change
		// nothing, and null throws on unboxing.
		switch ((Integer) event.getDataRow().get("abgang")) {
		case 1:
			abgang.setVisible(false);
			zugang.setVisible(true);
			break;

		case 2:
			abgang.setVisible(true);
			zugang.setVisible(false);
			break;
		}
	}

	public Object getValue() {
		return null;
	}

}
