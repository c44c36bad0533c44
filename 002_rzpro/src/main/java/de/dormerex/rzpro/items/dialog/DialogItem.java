/*
 * A plain holder: the constructor fills every field except replyCode, and setters let the values
 * change afterwards; only cancel and parent have no setter and stay as constructed.
 */
package de.dormerex.rzpro.items.dialog;

/**
 * Beschreibt einen Dialog fuer DialogControl und nimmt seine Antwort auf: replyCode ist einer
 * der DIALOG_*-Werte aus DialogControl, content der eingegebene Text, number die eingegebene
 * Zahl.
 */
public class DialogItem {
	int typ;
	/**
	 * Starts as the value passed to the constructor and is replaced through setContent; number
	 * works the same way through setNumber.
	 */
	String content;
	double number;
	String titel;
	String caption;
	String message;
	String icon;
	String ok;
	String cancel;
	/**
	 * Typed as Object, so any kind of owner can be passed without this class naming a window type.
	 */
	Object parent;
	/**
	 * Not set by the constructor, so it reads 0 until setReplyCode is called.
	 */
	int replyCode;

	public DialogItem(int typ, String content, double number, String titel, String caption,
			String message, String icon, String ok, String cancel, Object parent) {
		this.typ = typ;
		this.content = content;
		this.number = number;
		this.titel = titel;
		this.caption = caption;
		this.message = message;
		this.icon = icon;
		this.ok = ok;
		this.cancel = cancel;
		this.parent = parent;
	}

	public int getTyp() {
		return typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOk() {
		return ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public String getCancel() {
		return cancel;
	}

	public Object getParent() {
		return parent;
	}

	public int getReplyCode() {
		return replyCode;
	}

	public void setReplyCode(int replyCode) {
		this.replyCode = replyCode;
	}
}
