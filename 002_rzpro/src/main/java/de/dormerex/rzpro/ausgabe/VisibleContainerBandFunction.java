/*
 * Report function that, for each data row, shows the outBand element and hides inBand when the
 * boolean column out is true, and does the reverse otherwise.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleContainerBandFunction extends AbstractFunction {
	
	public VisibleContainerBandFunction() {
	}

	
	public void itemsAdvanced(ReportEvent event)
	{
		
		Element impEl = event.getReport().getItemBand().getElement("outBand");
		Element expEl = event.getReport().getItemBand().getElement("inBand");
		if ((expEl == null) || (impEl == null)) return;
		
		
		// Does nothing if either element is missing; a null out value throws on unboxing.
		if ((Boolean)event.getDataRow().get("out") == true) {
			expEl.setVisible(false);
			impEl.setVisible(true);		    			
		} else {
			expEl.setVisible(true);
			impEl.setVisible(false);		    						
		}

	}

	public Object getValue() {
		return null;
	}

}
