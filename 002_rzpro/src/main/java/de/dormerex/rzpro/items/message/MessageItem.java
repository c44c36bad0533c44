package de.dormerex.rzpro.items.message;

import de.dormerex.rzpro.fenster.JRzFrame;

import javax.swing.JFrame;

/**
 * Nachricht zwischen Fenstern und der Anwendung: msgCode sagt, was geschieht, code ist der
 * Aktions- oder Datensatzcode, data die Nutzdaten, origin das sendende Fenster.
 */
public class MessageItem {
	int msgCode;
	int code;
	Object data;
	JFrame origin;

	public MessageItem(int msgCode, int code, Object data, JFrame origin) {
		this.msgCode = msgCode;
		this.code = code;
		this.data = data;
		this.origin = origin;
	}

	public int getMsgCode() {
		return msgCode;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	/**
	 * @return das sendende Fenster, oder null, wenn es kein JRzFrame ist
	 */
	public JRzFrame getOrigin() {
		// A null origin also gives null, because instanceof is false for null, so callers must
		// check the result before use.
		return origin instanceof JRzFrame ? (JRzFrame) origin : null;
	}
}
