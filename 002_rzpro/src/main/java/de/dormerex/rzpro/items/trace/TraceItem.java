package de.dormerex.rzpro.items.trace;

/**
 * Eine Rückverfolgung zum Drucken (TraceDrucken): der Titel des Berichts und ihr Text als Zeilen.
 */
public class TraceItem
{
	private String labelTitel;
	private TraceText text;

	public TraceItem(String labelTitel)
	{
		this.labelTitel = labelTitel != null ? labelTitel : "";
		// Each item starts with its own empty text; lines are added through getText().addZeile.
		this.text = new TraceText();
	}

	public String getLabelTitel()
	{
		return labelTitel;
	}

	public TraceText getText()
	{
		return text;
	}
}
