/*
 * Stores ausbeute records, each with a name, nichtzucker, trester_min and trester_max, through
 * five statements prepared in the constructor. Reads build AusbeuteItem objects, and writes choose
 * insert or update by the item's id, where 0 means never saved. SQL errors are logged, and the
 * methods fall back to null, 0 or a partial list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.ausbeute.AusbeuteItem;
import de.dormerex.rzpro.items.ausbeute.AusbeuteListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBAusbeute
{
	RzPro				rz;
	Connection			con;
	DBFactory			db;
	PreparedStatement	getListe, getAusbeute, saveAusbeute, updateAusbeute, deleteAusbeute;

	public DBAusbeute(RzPro rz, DBFactory db, Connection con)
	{
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	/**
	 * The column `system` is written in backticks in the insert and update so it is taken as an
	 * identifier. A failure here leaves the remaining statements null.
	 */
	private void setStatements()
	{

		try
		{
			getListe = con.prepareStatement("SELECT * FROM ausbeute ORDER BY name ASC", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAusbeute = con.prepareStatement("SELECT * FROM ausbeute where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			saveAusbeute = con.prepareStatement(
					"INSERT INTO ausbeute (`system`,name,nichtzucker,trester_min,trester_max) values (?,?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			updateAusbeute = con.prepareStatement("UPDATE ausbeute set `system`=?,name=?,nichtzucker=?,trester_min=?,trester_max=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteAusbeute = con.prepareStatement("DELETE FROM ausbeute where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAusbeute.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * An id of 0 means a record that was never saved, so nothing is deleted. Errors are only
	 * logged.
	 */
	public void deleteAusbeuteSatz(int id)
	{
		try
		{
			if (id != 0)
			{
				deleteAusbeute.setInt(1, id);
				deleteAusbeute.executeUpdate();
			}
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBAusbeute.deleteAusbeuteSatz", e.getLocalizedMessage());
		}
	}

	/**
	 * Both statements take the values as parameters 1 to 5, and the update adds the id as
	 * parameter 6. Because system is always written as false, saving an existing built-in record
	 * turns it into a user record.
	 */
	public int saveAusbeuteSatz(AusbeuteItem ai)
	{
		PreparedStatement s;
		int db_id = 0;
		try
		{
			if (ai.getId() == 0)
				s = saveAusbeute;
			else
			{
				s = updateAusbeute;
				s.setInt(6, ai.getId());
			}
			// All user defined values
			s.setBoolean(1, false);
			s.setString(2, ai.getName());
			s.setDouble(3, ai.getNichtzucker());
			s.setDouble(4, ai.getTrester_min());
			s.setDouble(5, ai.getTrester_max());
			s.executeUpdate();
			// The last insert id is read only after inserts; updates return the
			// record's own id; on error it stays 0.
			db_id = ai.getId() == 0 ? db.dbGetLastInsertID("ausbeute") : ai.getId();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBAusbeute.saveAusbeuteSatz", e.getLocalizedMessage());
		}

		return db_id;
	}

	/**
	 * Id 0 gives a fresh AusbeuteItem from the no-argument constructor. An unknown id or an SQL
	 * error leaves null, and if several rows match, the loop keeps the last one.
	 */
	public AusbeuteItem getAusbeuteSatz(int id)
	{
		AusbeuteItem item = null;

		if (id == 0)
			item = new AusbeuteItem();
		else
		{
			try
			{
				getAusbeute.setInt(1, id);
				ResultSet rs = getAusbeute.executeQuery();
				while (rs.next())
					item = new AusbeuteItem(rs.getInt("id"), rs.getBoolean("system"), rs.getString("name"), rs.getDouble("nichtzucker"),
							rs.getDouble("trester_min"), rs.getDouble("trester_max"));
				rs.close();
				rs = null;
			}
			catch (SQLException e)
			{
				rz.getLogFactory().logMessage(2, "DBAusbeute.getAusbeuteSatz", e.getLocalizedMessage());
			}
		}
		return item;
	}

	/**
	 * Rows come sorted by name ascending. After an error the list holds only the rows read before
	 * it.
	 */
	public AusbeuteListe getAusbeuteListe()
	{
		AusbeuteListe items = new AusbeuteListe();
		try
		{
			ResultSet rs = getListe.executeQuery();
			while (rs.next())
				items.addItem(new AusbeuteItem(rs.getInt("id"), rs.getBoolean("system"), rs.getString("name"), rs.getDouble("nichtzucker"), rs
						.getDouble("trester_min"), rs.getDouble("trester_max")));
			rs.close();
			rs = null;
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAusbeute.getAusbeuteListe", e.getLocalizedMessage());
		}
		return items;
	}
}
