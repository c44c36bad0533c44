/*
 * Mutable holder pairing the boolean ret with the String losnummer so both travel as one value;
 * each field has a getter and setter.
 */
package de.dormerex.rzpro.items.buchung;

public class herstellungReturnItem {
	boolean ret;
	String losnummer;
	
	public herstellungReturnItem(boolean ret, String losnummer){
		this.ret=ret;
		this.losnummer=losnummer;
	}
	
	public boolean isRet() {
		return ret;
	}
	public void setRet(boolean ret) {
		this.ret = ret;
	}
	public String getLosnummer() {
		return losnummer;
	}
	public void setLosnummer(String losnummer) {
		this.losnummer = losnummer;
	}
}
