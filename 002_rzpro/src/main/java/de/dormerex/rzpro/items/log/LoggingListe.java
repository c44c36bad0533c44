/*
 * Keeps a bounded in-memory list of log entries and can write it to a text file with one
 * tab-separated line per entry. New entries go to the end and the oldest are dropped from index 0.
 */
package de.dormerex.rzpro.items.log;

import de.dormerex.rzpro.RzPro;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class LoggingListe extends ArrayList
{
	int maxCount;
	RzPro rz;

	public LoggingListe(RzPro rz, int maxCount)
	{
		super();
		this.rz = rz;
		setMaxCount(maxCount);
	}

	public void setMaxCount(int maxCount)
	{
		this.maxCount = maxCount;
	}

	public void addItem(LoggingItem li)
	{
		// Trimming starts only once size already exceeds maxCount, so the list settles at maxCount
		// + 1 entries: with maxCount 2, the fourth add drops the oldest and leaves three.
		if (this.size() > maxCount)
		{
			remove(0);
		}
		add(li);
	}

	public LoggingItem getItem(int i)
	{
		return (LoggingItem) this.get(i);
	}
	public void saveLog(String logDateiName)
	{
		// An empty list writes no file; a write failure is reported through the log factory at
		// level 3 along with the file name.
		if (this.size() > 0)
			try
			{
				PrintWriter out = new PrintWriter(new FileWriter(logDateiName));
				for (int i = 0; i < this.size(); i++)
				{
					LoggingItem item = getItem(i);
					// Columns are timestamp, level text, origin and message.
					out.println(item.getTimestamp().toString()+"\t"+item.getLevelString()+"\t"+item.getOrigin()+"\t"+item.getMessage());
				}
				out.flush();
				out.close();
			}
			catch (Exception ex)
			{
				rz.getLogFactory().logMessage(3, "loggingListe", ex.getLocalizedMessage()+":"+logDateiName);
			}
	}
}
