/*
 * Reads and writes "Ausstattung" records, which are rows of the rezeptliste table with typ 4,
 * through prepared statements built once by the constructor on the given connection.
 * getAusstattung turns a row into an AusstattungsItem, and saveAusstattung inserts or updates
 * depending on whether the item's ID is 0; duplication, the combo box fill and the default lookup
 * all build on these two. deleteAusstattung does not itself call checkAusstattungUsed, which
 * searches typ-4 comments for a "[[id]]" marker. One DialogItem is reused for every warning
 * dialog, and caught exceptions are logged, not rethrown.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.rezeptur.AusstattungsItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class DBAusstattung
{
	
	RzPro rz;
	Connection con;
	DBFactory db;
	/**
	 * Shared by every dialog this class shows; each use sets typ, caption, titel, message, icon
	 * and ok again, so values left from an earlier dialog are overwritten for those fields.
	 */
	DialogItem dlgItem;
	
	// Statements
	
	PreparedStatement getAusstattung;
	PreparedStatement saveAusstattung;
	PreparedStatement updateAusstattung;
	PreparedStatement deleteAusstattung;
	PreparedStatement getAusstattungKey;
	PreparedStatement updatePreis;
	PreparedStatement checkAusstattung;
	PreparedStatement getAusstattungReport;
	PreparedStatement getAusstattungsListe;
	
	/** Creates a new instance of DBAusstattung */
	public DBAusstattung(RzPro rz, DBFactory db, Connection con)
	{
		
		this.rz = rz;
		this.db = db;
		this.con = con;
		// con must be assigned before setStatements runs, because every statement is prepared on
		// it.
		dlgItem = new DialogItem(0,"",0.0,"","","","","","",null);
		setStatements();
		
	}

	// ----------------------------------------------------------------------------------
	// private Methoden
	// ----------------------------------------------------------------------------------
	private void setStatements()
	{
		
		// If one prepare fails, the remaining assignments are skipped, so that statement and all
		// later ones stay unassigned; the failure is only logged.
		try
		{
			getAusstattung = con.prepareStatement("SELECT * FROM rezeptliste WHERE id=? and typ=4",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			// 18 placeholders are bound; spezifikation, spezifikation_text and ean are always
			// inserted as empty strings.
			saveAusstattung = con.prepareStatement("INSERT INTO rezeptliste (name,typ,comment,adressen,stichworte,basismenge,litergewicht,artikelnummer,preis,waehrung,extraktfrei,erstellt,geaendert,user_1,user_2,hinweis,deklarationen,deklarationen_alle,spezifikation,spezifikation_text,ean) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'','','')",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			// The 16th placeholder is the id, and hinweis, deklarationen and deklarationen_alle
			// are left untouched on update.
			updateAusstattung = con.prepareStatement("UPDATE rezeptliste SET name=?,typ=?,comment=?,adressen=?,stichworte=?,basismenge=?,litergewicht=?,artikelnummer=?,preis=?,waehrung=?,extraktfrei=?,erstellt=?,geaendert=?,user_1=?,user_2=? WHERE id=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			deleteAusstattung = con.prepareStatement("DELETE FROM rezeptliste WHERE id=? and typ=4",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			getAusstattungKey = con.prepareStatement("SELECT id FROM rezeptliste WHERE name=? and typ=4",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			// Unlike the other id-based statements, this one has no typ filter and matches any
			// rezeptliste row with that id.
			updatePreis = con.prepareStatement("UPDATE rezeptliste set preis=?,geaendert=?,user_2=? WHERE id=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			checkAusstattung = con.prepareStatement("SELECT id,typ,comment FROM rezeptliste WHERE comment REGEXP ? and typ=4",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			getAusstattungReport = con.prepareStatement("SELECT id FROM formulare WHERE typ=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			// Only typ-4 rows whose extraktfrei flag is nonzero are listed; saveAusstattung writes
			// item.getListe() into that column as 1 or 0.
			getAusstattungsListe = con.prepareStatement("SELECT id FROM rezeptliste WHERE  typ=4 and extraktfrei <> 0",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.setStatements",e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Returns the ids of all formulare rows of the given type, or an empty list when none match or
	 * the query fails.
	 */
	public ArrayList<Integer> getAusstattungsReportFormular(int formularTyp)
	{
		
		ArrayList<Integer> a = new ArrayList<Integer>();
		
		try
		{
			
			getAusstattungReport.setInt(1,formularTyp);
			ResultSet rs = getAusstattungReport.executeQuery();
			
			while (rs.next())
			{
				
				a.add(rs.getInt("id"));
				
			}
			
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.getAUsstattungsReportFormular",e.getLocalizedMessage());
		}
		
		return a;
		
	}
	
	/**
	 * Always returns 0, whether or not a row was deleted or an error occurred.
	 */
	public int deleteAusstattung(int id)
	{
		
		try
		{
			deleteAusstattung.setInt(1,id);
			int rows = deleteAusstattung.executeUpdate();
			// Zero rows means no typ-4 row has this id, and the user gets a warning dialog
			// instead.
			if (rows == 0)
			{
				dlgItem.setTyp(2);
				dlgItem.setCaption(rz.getLocale().getString("ausstattung.key_not_found"));
				dlgItem.setTitel(rz.getLocale().getString("ausstattung.key_not_found"));
				dlgItem.setMessage(rz.getLocale().getString("ausstattung.key_not_found"));
				dlgItem.setIcon("warnung.png");
				dlgItem.setOk(rz.getLocale().getString("string_ok"));
				rz.getDialogFactory().getDialog(dlgItem);
			}
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.deleteAusstattung:",e.getLocalizedMessage());
		}
		
		return 0;
		
	}
	
	/**
	 * Returns true if a dialog was shown because the record is referenced, false if not, and also
	 * true when the query fails. For id 12 the regex is \[\[12\]\], which matches the literal text
	 * "[[12]]" in a comment.
	 */
	public boolean checkAusstattungUsed(int id,String title)
	{
		
		try
		{
			
			checkAusstattung.setString(1,"\\[\\["+id+"\\]\\]");
			ResultSet rs = checkAusstattung.executeQuery();
			
			if (rs.next())
			{
				
				dlgItem.setTyp(2);
				dlgItem.setCaption(rz.getLocale().getString("database.ausstattung_loeschen"));
				dlgItem.setTitel(rz.getLocale().getString("database.ausstattung_loeschen"));
				dlgItem.setMessage(rz.getLocale().getString("database.error_ausstattung_wird_verwendet").replaceAll("%s",title));
				dlgItem.setIcon("warnung.png");
				dlgItem.setOk(rz.getLocale().getString("string_ok"));
				rz.getDialogFactory().getDialog(dlgItem);
				return true;
				
			}
			else
				return false;
			
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.checkAusstattungUsed",e.getLocalizedMessage());
		}
		
		return true;
		
	}
	
	/**
	 * Returns 0 for an empty title or an id that getAusstattung does not find, otherwise the
	 * result of saveAusstattung (new id, or -1). Resetting the ID to 0 forces an insert; erstellt
	 * and user_1 keep the source's values. Because getAusstattung(0) yields a fresh default item,
	 * duplicating id 0 saves a new blank record.
	 */
	public int duplicateAusstattung(int id,String newTitle)
	{
		
		int rc = 0;
		
		if (!newTitle.equals(""))
		{
			
			AusstattungsItem item = getAusstattung(id);
			if (item != null)
			{
				
				item.setID(0);
				item.setTitel(newTitle);
				item.setGeaendert(db.getServerTimestamp());
				item.setUser_2(db.user);
				
				rc =  saveAusstattung(item);
				
			}
			
		}
		
		return rc;
		
	}
	
	/**
	 * Recalculates the item with its container size and the currency for its waehrung, then stores
	 * only getGesamtPreis, the server time and the current user; a null item does nothing.
	 */
	public void updatePreis(AusstattungsItem item)
	{
		
		try
		{
			
			if (item != null)
			{
				
				item.rechnen(item.getGebindegroesse(),rz.getDatabase().getCurrency().dbGetCurrency(item.getWaehrung(),true));
				
				updatePreis.setBigDecimal(1,item.getGesamtPreis());
				updatePreis.setString(2,db.dbGetDateFormatString(db.getServerTimestamp()));
				updatePreis.setString(3,db.dbGetUser());
				updatePreis.setInt(4,item.getID());
				updatePreis.executeUpdate();
				
			}
			
		}
		catch (SQLException sqle)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.updatePreis",sqle.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Returns the id of the first row with this name, or 0 when none is found or the query fails.
	 */
	public int getAusstattungID(String name)
	{
		
		int id = 0;
		
		try
		{
			getAusstattungKey.setString(1,name);
			ResultSet rs = getAusstattungKey.executeQuery();
			if (rs.next())
				id = rs.getInt("id");
		}
		catch (SQLException sqle)
		{
			id = 0;
			rz.getLogFactory().logMessage(2,"DBAusstattung.getAusstattungKey",sqle.getLocalizedMessage());
		}
		
		return id;
		
	}
	
	/**
	 * For id 0 an unsaved item with default values and the server time as both timestamps is
	 * built. Otherwise the result is null when no typ-4 row matches or the query fails.
	 */
	public AusstattungsItem getAusstattung(int id)
	{
		
		AusstattungsItem item = null;
		
		if (id == 0)
			item = new AusstattungsItem(rz,0,rz.getLocale().getString("auswahl.neue_ausstattung"),"",new StichwortListe(),new StichwortListe(),1.0,0.0,"",new BigDecimal(0.0),1,false,db.getServerTimestamp(),db.getServerTimestamp(),db.dbGetUser(),db.dbGetUser());
		
		else
		{
			
			try
			{
				
				getAusstattung.setInt(1,id);
				ResultSet rs = getAusstattung.executeQuery();
				
				if (rs.next())
					item = new AusstattungsItem(rz,rs.getInt("id"),rs.getString("name"),rs.getString("comment"),db.getSTW().dbGetAdressenListe(rs.getString("adressen")),db.getSTW().dbGetStichwortListe(rs.getString("stichworte")),rs.getDouble("litergewicht"),rs.getDouble("basismenge"),rs.getString("artikelnummer"),rs.getBigDecimal("preis"),rs.getInt("waehrung"),(rs.getInt("extraktfrei") != 0),db.getDateFromString(rs.getString("erstellt")),db.getDateFromString(rs.getString("geaendert")),rs.getString("user_1"),rs.getString("user_2"));
				
			}
			catch (SQLException sqle)
			{
				rz.getLogFactory().logMessage(2,"DBAusstattung.getAusstattung",sqle.getLocalizedMessage());
			}
			
		}
		
		return item;
		
	}
	
	/**
	 * Returns the new id after an insert, the existing id after an update, and -1 when no row was
	 * affected or SQL failed. Parameters 1 to 15 are shared because both statements list the
	 * columns in the same order.
	 */
	public int saveAusstattung(AusstattungsItem item)
	{
		
		int rc = -1;
		
		try
		{
			
			PreparedStatement update;
			if (item.getID() == 0)
			{
				update = saveAusstattung;
				// A new record starts with empty hinweis, deklarationen and deklarationen_alle.
				update.setString(16,"");
				update.setString(17,"");
				update.setString(18,"");
			}
			else
			{
				update = updateAusstattung;
				// Only updates refresh geaendert; an insert keeps the item's own timestamps.
				item.setGeaendert(db.getServerTimestamp());
				update.setInt(16,item.getID());
			}
			
			update.setString(1,item.getTitel());
			update.setInt(2,4);
			update.setString(3,item.getRaw());
			update.setString(4,item.getAdressListe().toString());
			update.setString(5,item.getStichwortListe().toString());
			update.setDouble(6,item.getGebindegroesse());
			update.setDouble(7,item.getGebindeGewicht());
			update.setString(8,item.getArtikelnummer());
			update.setBigDecimal(9,item.getPreis());
			update.setInt(10,item.getWaehrung());
			update.setInt(11,(item.getListe() ? 1 : 0));
			update.setString(12,db.dbGetDateFormatString(item.getErstellt()));
			update.setString(13,db.dbGetDateFormatString(item.getGeaendert()));
			update.setString(14,item.getUser1());
			update.setString(15,item.getUser2());
			
			int rows = update.executeUpdate();
			if (rows != 0)
				if (item.getID() == 0)
					rc = db.dbGetLastInsertID("rezeptliste");
				else
					rc = item.getID();
			
		}
		catch (SQLException sqle)
		{
			rc = -1;
			rz.getLogFactory().logMessage(2,"DBAusstattung.saveAusstattung",sqle.getLocalizedMessage());
		}
		
		return rc;
		
	}
	
	/**
	 * Clears the combo box, then adds one item per listed row, each loaded by a further query.
	 * Afterwards the item whose ID equals the option "kalkulation.ausstattung" is selected; -1
	 * means no option is set, and with no match the selection is left as it is.
	 */
	public void getAusstattungsListeCombo(JComboBox list,int current)
	{
		
		try
		{
			
			list.removeAllItems();
			
			ResultSet rs = getAusstattungsListe.executeQuery();
			while (rs.next())
			{
				
				AusstattungsItem item = getAusstattung(rs.getInt("id"));
				list.addItem(item);
				
			}
			
			int standard = rz.getOptionFactory().getOption("kalkulation.ausstattung",-1);
			if (standard != -1)
				for (int x = 0;x < list.getModel().getSize();x++)
				{
					
					if (((AusstattungsItem)list.getModel().getElementAt(x)).getID() == standard)
					{
						list.setSelectedIndex(x);
						return;
					}
					
				}
			
		}
		catch (SQLException sqle)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.getAusstattungsListe",sqle.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Returns the listed item whose ID equals the option "kalkulation.ausstattung", or null when
	 * none matches, the option is unset, or the query fails; rows with extraktfrei 0 never
	 * qualify.
	 */
	public AusstattungsItem getDefaultAusstattung()
	{
		
		try
		{
			
			ResultSet rs = getAusstattungsListe.executeQuery();
			while (rs.next())
			{
				
				if (rs.getInt("id") == rz.getOptionFactory().getOption("kalkulation.ausstattung",-1))
					return getAusstattung(rs.getInt("id"));
				
			}
			
		}
		catch (SQLException sqle)
		{
			rz.getLogFactory().logMessage(2,"DBAusstattung.getDefaultAusstattung",sqle.getLocalizedMessage());
		}
		
		return null;
		
	}
	
}
