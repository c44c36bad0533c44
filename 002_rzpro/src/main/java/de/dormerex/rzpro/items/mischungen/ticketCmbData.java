/*
 * Value holder pairing an icon, an icon string, a display text and a type number, all set once in
 * the constructor and afterwards only read through getters.
 */
package de.dormerex.rzpro.items.mischungen;

import javax.swing.Icon;

public class ticketCmbData {
	Icon icon;
	String text;
	int typ;
	String iconString;
	
	public ticketCmbData(Icon icon,String iconstring,String text,int typ){
		this.icon=icon;
		this.iconString=iconstring;
		this.text=text;
		this.typ=typ;
	}

	public String getIconString() {
		return iconString;
	}
	
	public Icon getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public int getTyp() {
		return typ;
	}

	
}
