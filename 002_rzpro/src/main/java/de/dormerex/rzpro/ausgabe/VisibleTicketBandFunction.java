/*
 * Report function that shows warenband for rows whose ticket_typ is 1 or 8 and textband for any
 * other value.
 */
package de.dormerex.rzpro.ausgabe;

import org.jfree.report.Element;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;

public class VisibleTicketBandFunction extends AbstractFunction {
	
	public VisibleTicketBandFunction() {
	}

	
	public void itemsAdvanced(ReportEvent event)
	{

		Element warenEl = event.getReport().getItemBand().getElement("warenband");
		Element textEl = event.getReport().getItemBand().getElement("textband");
		if ((warenEl == null) || (textEl == null)) return;
		
		// Because of the default branch, every non-null ticket_typ sets both elements; only a null
		// value fails, throwing on unboxing.
		switch ((Integer) event.getDataRow().get("ticket_typ")) {
		// case = 1 und 8 -> Ware
		case 1:
		case 8:
			warenEl.setVisible(true);
			textEl.setVisible(false);
			break;

			// sonst -> Freitext
		default:
			warenEl.setVisible(false);
			textEl.setVisible(true);
			break;
		}

	}

	public Object getValue() {
		return null;
	}

}
