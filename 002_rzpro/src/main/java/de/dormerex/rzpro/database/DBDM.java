/*
 * Reads and updates rows of the dm table, but only if that table exists in the connected database.
 * The constructor prepares every statement and then calls setStatus, which records in connected
 * whether the table is present. When it is absent, the list queries, single-row lookups, delete
 * and duplicate do nothing and return empty results, while connect, disconnect and setFelder run
 * regardless. getItemFromRS turns each row into a DMItem. Lists of such items are rendered into
 * plain or HTML text by filling placeholders in templates taken from the locale.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dm.DMItem;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;

public class DBDM {

	/**
	 * Selectors for getListe: every row, rows whose connected column is non-zero, and rows whose
	 * connected column is zero.
	 */
	public static final int DM_ALLE=0;
	public static final int DM_CONNECTED=1;
	public static final int DM_UNCONNECTED=2;
	
	RzPro rz;
	Connection con;
	DBFactory db;

	
	/**
	 * True only when setStatus found a table named dm; stays false if the metadata lookup throws.
	 */
	boolean connected=false;
	
	PreparedStatement getListeAlle,getListeConnected,getListeUnConnected,setFelder,connect,disconnect,deleteDM,
	getListeBezeichnung,getListeLosnummer,getListeBL;
	PreparedStatement getMessung,cloneItem,cloneItem2;
	
	public DBDM(RzPro r,DBFactory d,Connection c)
	{
		rz=r;
		db=d;
		con=c;
		setStatements();
		setStatus();
	}
	
	private void setStatements()
	{
		try
		{
			// Each range query takes its datum_zeit bounds as strings formatted by
			// dbGetDateFormatString; between includes both ends, and results come oldest first.
			getListeAlle=con.prepareStatement("SELECT * FROM dm WHERE  ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getListeConnected=con.prepareStatement("SELECT * FROM dm WHERE connected <> 0 AND  ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getListeUnConnected=con.prepareStatement("SELECT * FROM dm WHERE connected = 0 AND  ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			// connect links a row by storing bezeichnung, losnummer, user and date and setting
			// connected to 1; disconnect clears those fields, sets connected to 0 and writes a
			// fixed constant date.
			connect=con.prepareStatement("UPDATE  dm set bezeichnung=?,losnummer=?,connected_user=?,connected=1,connected_date=? WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			setFelder=con.prepareStatement("UPDATE  dm set feld1=?,feld2=?,feld3=? WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			// bezeichnung and losnummer are matched with the database regexp operator, so the
			// arguments are patterns rather than exact values, and only connected rows are
			// searched.
			getListeBezeichnung=con.prepareStatement("SELECT * FROM dm WHERE connected <> 0 AND bezeichnung regexp ? AND ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getListeLosnummer=con.prepareStatement("SELECT * FROM dm WHERE connected <> 0 AND losnummer regexp ? AND ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getListeBL=con.prepareStatement("SELECT * FROM dm WHERE connected <> 0 AND bezeichnung regexp ? AND losnummer regexp ? AND ( datum_zeit between ? AND ? ) ORDER BY datum_zeit asc", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			disconnect=con.prepareStatement("UPDATE  dm set bezeichnung='',losnummer='',connected_user='',connected=0,connected_date='2013-01-01' WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			deleteDM=con.prepareStatement("DELETE FROM dm WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getMessung=con.prepareStatement("SELECT * FROM dm WHERE losnummer=? order by datum_zeit ASC", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			// Twenty-four placeholders in column order; duplicate fills every one by position, so
			// a column added here needs a matching parameter there.
			cloneItem=con.prepareStatement("insert into dm (bezeichnung,losnummer,datum,zeit,datum_zeit,buchung,herstellung,connected,proben_id,dma_seriennummer,xsample_seriennummer,firmware,feld1,feld2,feld3,staerke,dichte,rel_dichte,dichte_temperatur,connected_user,connected_date,status,zucker,extrakt)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_UPDATABLE);
			cloneItem2=con.prepareStatement("update dm set losnummer='',status=0,connected=0,connected_user='' where id=?",
					ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_UPDATABLE);
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBDM.setStatements",e.getLocalizedMessage());
		}
	}
	
	public boolean isConnected(){return connected;}

	/**
	 * Makes a value safe as a replaceAll replacement: quoteReplacement escapes $ and backslash so
	 * they are copied literally, and null becomes an empty string instead of throwing.
	 */
	private static String text(String s)
	{
		return s==null ? "" : Matcher.quoteReplacement(s);
	}

	/**
	 * Returns every row with exactly this losnummer, oldest first; empty when the table is
	 * missing, and on error the rows read so far are kept.
	 */
	public ArrayList<DMItem> getMessung(String losnummer)
	{
		ArrayList<DMItem> liste=new ArrayList<DMItem>();
		if (isConnected())	
		{
			try
			{
				getMessung.setString(1,losnummer);
				ResultSet rs=getMessung.executeQuery();
				while(rs.next())
				{
					liste.add(getItemFromRS(rs));
				}

			}
			catch(Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBDM.getMessung",e.getLocalizedMessage());
			}
		}
		return liste;
	}
	
	/**
	 * Overwrites only the three free fields of the row with the item's id; runs without checking
	 * connected.
	 */
	public void setFelder(DMItem item)
	{
			try
			{
				setFelder.setString(1,item.getFeld1());
				setFelder.setString(2, item.getFeld2());
				setFelder.setString(3, item.getFeld3());
				setFelder.setInt(4, item.getId());
				setFelder.executeUpdate();
			}
			catch(Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBDM.setFelder",e.getLocalizedMessage());
			}

	}
	
	public void deleteDM(DMItem item)
	{
		if (isConnected())
		{
			try{ 
				deleteDM.setInt(1, item.getId());	
				deleteDM.executeUpdate();	
			}
			catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBDM.deleteDM",e.getLocalizedMessage());
			}	
		}
	}
	
	public void disconnect(DMItem item)
	{
		try{ 
			disconnect.setInt(1, item.getId());	
			disconnect.executeUpdate();	
		}
		catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBDM.disconnect",e.getLocalizedMessage());
		}	
	}
	
	/**
	 * Stamps connected_date with the client clock, whereas duplicate uses the server timestamp.
	 */
	public void connect(DMItem item)
	{
		try{ 
			connect.setString(1, item.getBezeichnung());
			connect.setString(2, item.getLosnummer());
			connect.setString(3, db.dbGetUser());
			connect.setString(4, db.dbGetDateFormatString(new Date()));
			connect.setInt(5, item.getId());
			connect.executeUpdate();	
		}
		catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBDM.connect",e.getLocalizedMessage());
		}	
	}
	
	/**
	 * Maps the result set's current row to a DMItem, with connected turned into a boolean and the
	 * two date columns parsed by getDateFromString. Returns null when the table is absent or a
	 * column read fails, and callers add that null to their list unchanged.
	 */
	private DMItem getItemFromRS(ResultSet rs)
	{
		DMItem item=null;
		if (isConnected())
		{
			try
			{
				item=new DMItem(
						rs.getInt("id"),
						rs.getString("bezeichnung"),
						rs.getString("losnummer"),
						rs.getString("datum"),
						rs.getString("zeit"),
						db.getDateFromString(rs.getString("datum_zeit")),
						rs.getInt("buchung"),
						rs.getInt("herstellung")
						,rs.getInt("connected") != 0
						,rs.getString("proben_id")
						,rs.getString("dma_seriennummer")
						,rs.getString("xsample_seriennummer")
						,rs.getString("firmware")
						,rs.getString("feld1")
						,rs.getString("feld2")
						,rs.getString("feld3")
						,rs.getString("staerke")
						,rs.getString("dichte")
						,rs.getString("rel_dichte")
						,rs.getString("dichte_temperatur")
						,rs.getString("connected_user")
						,db.getDateFromString(rs.getString("connected_date"))
						,rs.getString("status")
						,rs.getString("zucker")
						,rs.getString("extrakt")
						);
			}
			catch(Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBDM.getItemFromRs",e.getLocalizedMessage());
			}
		}
		return item;
	}
	
	/**
	 * Inserts a copy of a stored item as a new unconnected row: losnummer empty, connected 0, and
	 * the current user and server time as connection data, while measurement values and free
	 * fields are copied. Items with id 0 are not copied.
	 */
	public void duplicate(DMItem item)
	{
		if (isConnected())
		{
			try
			{
				if (item.getId()!=0)
				{
					cloneItem.setString(1, item.getBezeichnung());
					cloneItem.setString(2, "");
					cloneItem.setString(3, item.getDatum());
					cloneItem.setString(4, item.getZeit());
					cloneItem.setString(5, db.dbGetDateFormatString(item.getDatum_zeit()));
					cloneItem.setInt(6, item.getBuchung());
					cloneItem.setInt(7, item.getHerstellung());
					cloneItem.setInt(8, 0);
					cloneItem.setString(9, item.getProben_id());
					cloneItem.setString(10, item.getDma_seriennummer());
					cloneItem.setString(11, item.getXsample_seriennummer());
					cloneItem.setString(12, item.getFirmware());
					cloneItem.setString(13, item.getFeld1());
					cloneItem.setString(14, item.getFeld2());
					cloneItem.setString(15, item.getFeld3());
					cloneItem.setString(16, item.getStaerke());
					cloneItem.setString(17, item.getDichte());
					cloneItem.setString(18, item.getRel_dichte());
					cloneItem.setString(19, item.getDichte_temperatur());
					cloneItem.setString(20, db.dbGetUser());
					cloneItem.setString(21, db.dbGetDateFormatString(db.getServerTimestamp()));
					cloneItem.setString(22, item.getStatus());
					cloneItem.setString(23, item.getZucker());
					cloneItem.setString(24, item.getExtrakt());
					cloneItem.executeUpdate();
				}
			}
			catch(Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBDM.duplicate",e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * The statement is chosen by which filters are non-empty: both, bezeichnung only, or losnummer
	 * only. With both empty no query runs and the list stays empty. A null filter throws on
	 * equals, which is logged and also gives an empty list.
	 */
	public ArrayList<DMItem> getListeText(String bezeichnung,String losnummer,Date dateFrom,Date dateTo)
	{
		ArrayList<DMItem> liste=new ArrayList<DMItem>();
		if (isConnected())
		{
			try
			{
				PreparedStatement ps=null;
				if (!bezeichnung.equals("") && !losnummer.equals(""))
				{
					ps=getListeBL;
					ps.setString(1,bezeichnung);
					ps.setString(2,losnummer);
					ps.setString(3, db.dbGetDateFormatString(dateFrom));
					ps.setString(4, db.dbGetDateFormatString(dateTo));
				}
				else if(!bezeichnung.equals(""))
				{
					ps=getListeBezeichnung;
					ps.setString(1,bezeichnung);
					ps.setString(2, db.dbGetDateFormatString(dateFrom));
					ps.setString(3, db.dbGetDateFormatString(dateTo));
				}
				else if (!losnummer.equals(""))
				{
					ps=getListeLosnummer;
					ps.setString(1,losnummer);
					ps.setString(2, db.dbGetDateFormatString(dateFrom));
					ps.setString(3, db.dbGetDateFormatString(dateTo));
				}
				if (ps!=null && connected)
				{
					ResultSet rs=ps.executeQuery();
					while(rs.next())
					{
						liste.add(getItemFromRS(rs));
					}
				}
			}
			catch(Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBDM.getItemFromRs",e.getLocalizedMessage());
			}
		}
		return liste;
	}
	
	/**
	 * type selects one of the three DM_ statements, and the two dates fill its range bounds.
	 */
	public ArrayList<DMItem> getListe(int type,Date dateFrom,Date dateTo) 
	{		
		ArrayList<DMItem> liste=new ArrayList<DMItem>();
		if (isConnected())
		{
			try
			{
				PreparedStatement ps=null;
				switch (type) {
				case DM_ALLE:ps=getListeAlle;
				break;
				case DM_CONNECTED:ps=getListeConnected;
				break;
				case DM_UNCONNECTED:ps=getListeUnConnected;
				break;
				}
				ps.setString(1, db.dbGetDateFormatString(dateFrom));
				ps.setString(2, db.dbGetDateFormatString(dateTo));
				if (ps!=null && connected)
				{
					ResultSet rs=ps.executeQuery();
					while(rs.next())
					{
						liste.add(getItemFromRS(rs));
					}
				}
			}
			catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBDM.getItemFromRs",e.getLocalizedMessage());
			}
		}
		return liste;
	}
	
	/**
	 * Asks the JDBC metadata for a table named dm in any catalog and schema; finding one sets
	 * connected. Being public, it can be called again to refresh the flag.
	 */
	public void setStatus()
	{
		try
		{
			DatabaseMetaData dbm = con.getMetaData();
			ResultSet tables = dbm.getTables(null,null,"dm",null);
			if (tables.next())
				connected=true;
			else
				connected=false;
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBDM.setStatus",e.getLocalizedMessage());
		}
	}
	
	/**
	 * Concatenates one localized trace text per item, with the date shown as day, full month name
	 * and year in the default locale; an empty string when the table is absent or the list is null
	 * or empty.
	 */
	public String getDMListeTrace(ArrayList<DMItem> liste)
	{
		SimpleDateFormat df=new SimpleDateFormat("dd. MMMM yyyy");
		String ret="";
		if (isConnected())
		{
			if (liste!=null && !liste.isEmpty())
			{
				Iterator<DMItem> it=liste.iterator();
				while(it.hasNext())
				{
					DMItem item=it.next();
					// The length of staerke picks the template: "14.2" uses trace.dma with %n, %d,
					// %s, %g and %1, while null, "" or "0" use trace.dmz with %z, %e, %g, %r and
					// %1 instead of %s.
					if (item.getStaerke()!=null && item.getStaerke().length()>2)
					{
						ret+=rz.getLocale().getString("trace.dma").replaceAll("%n",text(item.getProben_id())).replaceAll("%d",text(df.format(item.getDatum_zeit()))).replaceAll("%s", text(item.getStaerke())).replaceAll("%g",text(item.getDichte())).replaceAll("%1",text(item.getFeld1()));
					}
					else
					{
						ret+=rz.getLocale().getString("trace.dmz").replaceAll("%n",text(item.getProben_id())).replaceAll("%d",text(df.format(item.getDatum_zeit()))).replaceAll("%z", text(item.getZucker())).replaceAll("%e", text(item.getExtrakt())).replaceAll("%g",text(item.getDichte())).replaceAll("%r",text(item.getRel_dichte())).replaceAll("%1",text(item.getFeld1()));
					}
				}
			}

		}	
		return ret;
	}
	
	/**
	 * Uses the same template choice as getDMListeTrace but with the ausgabe.herstellung keys, and
	 * the date also shows weekday and time. Each item is wrapped in a centred div that is shaded
	 * green when isGreen is set.
	 */
	public String getDMListeHtml(ArrayList<DMItem> liste,boolean isGreen)
	{
		SimpleDateFormat df=new SimpleDateFormat("EEEE, dd. MMMM yyyy  H:mm");
		String ret="";
		if (isConnected())
		{
			if (liste!=null && !liste.isEmpty())
			{
				Iterator<DMItem> it=liste.iterator();
				while(it.hasNext())
				{
					DMItem item=it.next();
					ret+="<div style=\""+((isGreen)?"background-color:ddffdd;":"")+"\"><br><center>";
					if (item.getStaerke()!=null && item.getStaerke().length()>2)
					{
						ret+=rz.getLocale().getString("ausgabe.herstellung.dma").replaceAll("%n",text(item.getProben_id())).replaceAll("%d",text(df.format(item.getDatum_zeit()))).replaceAll("%s", text(item.getStaerke())).replaceAll("%g",text(item.getDichte())).replaceAll("%1",text(item.getFeld1()));
					}
					else
					{
						ret+=rz.getLocale().getString("ausgabe.herstellung.dmz").replaceAll("%n",text(item.getProben_id())).replaceAll("%d",text(df.format(item.getDatum_zeit()))).replaceAll("%z", text(item.getZucker())).replaceAll("%e", text(item.getExtrakt())).replaceAll("%g",text(item.getDichte())).replaceAll("%r",text(item.getRel_dichte())).replaceAll("%1",text(item.getFeld1()));
					}
					ret+="&nbsp;<br>&nbsp;<br></center></div>";
				}
			}

		}	
		return ret;
	}
}
