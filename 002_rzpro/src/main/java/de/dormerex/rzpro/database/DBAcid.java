/*
 * Reads, saves and deletes rows of the acid table through statements prepared once in the
 * constructor, and converts quantities between acids by their factors. getAcidListeCombo and
 * getDefaultAcid both go through getAcidListe, so each call runs a fresh query. SQL errors are
 * logged, and the methods return an empty or partial list, null, 0 or false instead of throwing.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.acid.AcidItem;
import de.dormerex.rzpro.items.acid.AcidListe;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;

public class DBAcid
{

	RzPro				rz;
	Connection			con;
	DBFactory			db;
	DialogItem			dlgItem;
	PreparedStatement	getAcidListe, getAcid, saveAcid, updateAcid, deleteAcid;

	public DBAcid(RzPro rz, DBFactory db, Connection con)
	{
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	/**
	 * Failures are only logged. A statement that was not prepared stays null, and methods that use
	 * it end in their catch blocks with their fallback value.
	 */
	private void setStatements()
	{
		try
		{
			getAcidListe = con.prepareStatement("SELECT * FROM acid ORDER BY name", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAcid = con.prepareStatement("SELECT * FROM acid WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateAcid = con.prepareStatement("UPDATE acid SET name=?,factor=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			saveAcid = con.prepareStatement("INSERT INTO acid (name,factor) VALUES(?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteAcid = con.prepareStatement("DELETE FROM acid  WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * Rows come sorted by name, and a system value of 1 marks a built-in acid. On an error the
	 * list keeps the rows read so far and setDefault is skipped.
	 */
	public AcidListe getAcidListe()
	{
		AcidListe liste = new AcidListe();
		try
		{
			ResultSet rst = getAcidListe.executeQuery();
			while (rst.next())
				liste.addItem(new AcidItem(rst.getInt("id"), rst.getInt("system") == 1 ? true : false, rst.getString("name"), rst.getDouble("factor")));
			liste.setDefault(1);
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.getAcidListe", e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * Name and factor are parameters 1 and 2 in both the insert and the update, so the same calls
	 * fill either one. An id of 0 selects the insert, and any error returns 0.
	 */
	public int saveAcid(AcidItem a)
	{
		PreparedStatement prep;
		int lastID = 0;
		try
		{
			if (a.getId() == 0)
				prep = saveAcid;
			else
			{
				prep = updateAcid;
				prep.setInt(3, a.getId());
			}
			prep.setString(1, a.getName());
			prep.setDouble(2, a.getFactor());
			prep.executeUpdate();
			// The last insert id is read only after an insert; an update returns the item's id.
			lastID = a.getId() == 0 ? db.dbGetLastInsertID("acid") : a.getId();
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.saveAcid", e.getLocalizedMessage());
			lastID = 0;
		}
		return lastID;
	}

	/**
	 * An id of 0 gives a new, unsaved item with the localized default name and factor 1. An
	 * unknown id or an error gives null.
	 */
	public AcidItem getAcid(int id)
	{
		AcidItem a = null;
		try
		{
			if (id == 0)
				a = new AcidItem(0, false, rz.getLocale().getString("acideingabe.neu"), 1);
			else
			{
				getAcid.setInt(1, id);
				ResultSet rst = getAcid.executeQuery();
				if (rst.next())
					a = new AcidItem(rst.getInt("id"), rst.getInt("system") == 1 ? true : false, rst.getString("name"), rst.getDouble("factor"));
			}
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.getAcid", e.getLocalizedMessage());
			a = null;
		}
		return a;
	}

	/**
	 * Built-in items are never deleted and give false. Otherwise the result is true only when at
	 * least one row was removed.
	 */
	public boolean deleteAcid(AcidItem a)
	{
		boolean a_ret = false;

		try
		{
			if (!a.isSystem())
			{
				deleteAcid.setInt(1, a.getId());
				a_ret = deleteAcid.executeUpdate() != 0 ? true : false;
			}
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.deleteAcid", e.getLocalizedMessage());
			a_ret = false;
		}
		return a_ret;
	}

	/**
	 * Bereitet ein ComboBox mit den Acid-Hilfsstoffen auf
	 * 
	 * @param cb
	 *            JComboBox
	 * @param selected
	 *            integer Selektierte Zeile
	 */
	public void getAcidListeCombo(JComboBox cb, int selected)
	{
		AcidListe al = getAcidListe();
		cb.removeAllItems();
		for (int c = 0; c < al.size(); ++c)
			cb.addItem(al.get(c));
		// JComboBox throws IllegalArgumentException if selected is below -1 or not less than the
		// item count, for example 0 on an empty list.
		cb.setSelectedIndex(selected);
	}

	/**
	 * Ermittelt den aktuellen Standard-Acid
	 * 
	 * @return AcidItem
	 */
	public AcidItem getDefaultAcid()
	{
		return getAcidListe().getItem(rz.getOptionFactory().getOption("rechenfenster.umrechnung", 0));
	}

	/**
	 * 
	 * @param menge
	 *            double berechnender Menge
	 * @param quelle
	 *            AcidItem Quellhilfsstoff
	 * @param ziel
	 *            AcidItem Zielhilfsstoff
	 * @return Umgerechnete db-Menge
	 */
	public double convert(double menge, AcidItem quelle, AcidItem ziel)
	{
		double ret = 0;
		// Matching ids return the quantity unchanged. Otherwise it is divided by the source factor
		// and multiplied by the target factor, e.g. 10 with factors 2 and 0.5 gives 10 / 2 * 0.5 =
		// 2.5. A source factor of 0 makes the result infinite or NaN.
		if (quelle.getId() == ziel.getId())
			ret = menge;
		else
		{
			// Umrechnen auf 1, um korrekte Faktorbasis zu haben
			ret = (menge * (1 / quelle.getFactor())) * ziel.getFactor();
		}
		return ret;
	}
}
