package de.dormerex.rzpro.items.textmessage;

/**
 * Ein gespeicherter Text (Tabelle messages) mit seinem Typ, z.B.
 * DBMessages.TEXTMESSAGE_TYP_ZUTATENVERZEICHNIS; Typ TEXTMESSAGE_TYP_NONE mit leerem Text steht
 * für "noch kein Text gespeichert".
 */
public class TextmessageItem
{
	private int typ;
	private String message;

	public TextmessageItem(int typ, String message)
	{
		this.typ = typ;
		this.message = message != null ? message : "";
	}

	@Override
	public String toString()
	{
		return message;
	}
}
