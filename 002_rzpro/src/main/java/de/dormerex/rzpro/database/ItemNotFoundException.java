/*
 * Checked exception carrying no message or extra state; only its type distinguishes it.
 */
package de.dormerex.rzpro.database;

public class ItemNotFoundException extends Exception {
	
	public ItemNotFoundException() {
		
	}
}
