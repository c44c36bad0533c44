/*
 * Holds the headline and two axis captions for one selectable chart; toString returns the
 * headline, so a Swing combo box holding these objects lists each entry by its headline.
 */
package de.dormerex.rzpro.items.statistik;

public class StatistikComboItem {

	String headLine;
	String x_Axis;
	String y_Axis;
	
	public StatistikComboItem ( String headLine, String x_Axis, String y_Axis)
	{
		this.headLine = headLine;
		this.x_Axis = x_Axis;
		this.y_Axis = y_Axis;
	}

	public String getHeadLine() {
		return headLine;
	}

	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}

	public String getX_Axis() {
		return x_Axis;
	}

	public void setX_Axis(String axis) {
		x_Axis = axis;
	}

	public String getY_Axis() {
		return y_Axis;
	}

	public void setY_Axis(String axis) {
		y_Axis = axis;
	}
	
	public String toString ()
	{
		return headLine;
	}
	

	
}
