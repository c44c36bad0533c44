/*
 * Report function that shows the bestand element when the row's liter value is non-zero and
 * kein_bestand when it is zero.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleLagerBestandBandFunction extends AbstractFunction {
	
	public VisibleLagerBestandBandFunction() {
	}

	
	public void itemsAdvanced(ReportEvent event)
	{
		
		Element impEl = event.getReport().getItemBand().getElement("bestand");
		Element expEl = event.getReport().getItemBand().getElement("kein_bestand");
		if ((expEl == null) || (impEl == null)) return;
		
		// Exact comparison with 0: a liter of -0.5 counts as stock, while 0.0 or -0.0 does not; a
		// null value throws on unboxing.
		boolean check = (Double) event.getDataRow().get("liter") != 0;
		
		if (check == true) {
			impEl.setVisible(true);		    			
			expEl.setVisible(false);
		} else {
			impEl.setVisible(false);		    			
			expEl.setVisible(true);
		}

	}

	public Object getValue() {
		return null;
	}

}
