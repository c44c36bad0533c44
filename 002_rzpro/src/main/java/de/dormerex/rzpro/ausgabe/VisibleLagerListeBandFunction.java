/*
 * Report function that shows the alkohol element for rows whose b_staerke is non-zero and
 * alkoholfrei for rows where it is zero.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleLagerListeBandFunction extends AbstractFunction {
	
	public VisibleLagerListeBandFunction() {
	}

	
	public void itemsAdvanced(ReportEvent event)
	{
		Element impEl = event.getReport().getItemBand().getElement("alkohol");
		Element expEl = event.getReport().getItemBand().getElement("alkoholfrei");
		if ((expEl == null) || (impEl == null)) return;
		
		// Compares the unboxed double exactly with 0, so a tiny value such as 0.001 still selects
		// alkohol; a null b_staerke throws.
		boolean check = (Double) event.getDataRow().get("b_staerke") != 0;
		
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
