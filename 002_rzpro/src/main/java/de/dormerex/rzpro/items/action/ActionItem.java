/*
 * Gathers the text, mnemonic, description, icon and keystroke for one action. All of them are
 * looked up once in the constructor from a single key and are only read afterwards.
 */
package de.dormerex.rzpro.items.action;

import de.dormerex.rzpro.RzPro;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ActionItem {
	RzPro rz;
	String key;
	String text;
	Icon icon;
	String description;
	Integer mnemonic;
	KeyStroke keystroke;
	int code;
	
	public ActionItem(RzPro rz, String key, KeyStroke ks, int code){
		this.rz = rz;
		this.code = code;
		this.key = key;
		// One key feeds three locale lookups. For a key "x", "x" gives the text, "x.0" gives the
		// mnemonic and "x.1" gives the description.
		this.text = this.rz.getLocale().getString(this.key);
		this.mnemonic=this.rz.getLocale().getMnemonic(this.key+".0");
		this.description=this.rz.getLocale().getString(this.key+".1");
		// The icon path is built from the key, so each key needs a matching PNG under
		// /de/dormerex/rzpro/gfx/.
		this.icon = new ImageIcon(this.getClass().getResource("/de/dormerex/rzpro/gfx/"+this.key+".png"));
		this.keystroke=ks;
	}

	public String getKey() {
		return key;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public Integer getMnemonic() {
		return mnemonic;
	}

	public KeyStroke getKeyStroke() {
		return keystroke;
	}
}
