package de.dormerex.rzpro.items.textmessage;

/**
 * Ein gespeicherter Text (Tabelle messages) eines Typs, z.B.
 * DBMessages.TEXTMESSAGE_TYP_ZUTATENVERZEICHNIS; ein leerer Text steht für "noch kein Text
 * gespeichert". Den Typ bekommt der Konstruktor, behält ihn aber nicht.
 */
public class TextmessageItem
{
	private String message;

	public TextmessageItem(int typ, String message)
	{
		// Null becomes empty, the value callers read as "no text stored"; typ is not kept.
		this.message = message != null ? message : "";
	}

	@Override
	public String toString()
	{
		return message;
	}
}
