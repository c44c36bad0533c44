/*
 * Loads and stores the ordered entries of the zutatenverzeichnis table, each holding a priority, a
 * keyword id, a unit, a value and a label. Keyword ids are turned into keyword items through the
 * keyword database object from rz.getDatabase().getSTW(). Saving replaces the whole table: every
 * row is deleted, then the list is inserted again in list order.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.zutatenverzeichnis.ZutatenverzeichnisItem;
import de.dormerex.rzpro.items.zutatenverzeichnis.ZutatenverzeichnisListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBZutatenverzeichnis {
	
	RzPro rz;
	Connection con;
	DBFactory db;
	DialogItem dlgItem;
	
	PreparedStatement getVerzeichnis,saveVerzeichnis,getItem,deleteVerzeichnis;
	
	public DBZutatenverzeichnis(RzPro rz, DBFactory db, Connection con){
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}
	private void setStatements(){
		try{
			getVerzeichnis = con.prepareStatement("SELECT * FROM zutatenverzeichnis ORDER BY priority",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getItem = con.prepareStatement("SELECT id,priority,stichwort,einheit,wert,bezeichnung "
					+ "FROM zutatenverzeichnis  WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			saveVerzeichnis = con.prepareStatement("INSERT INTO zutatenverzeichnis "
					+ "(priority,stichwort,einheit,wert,bezeichnung) VALUES(?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteVerzeichnis = con.prepareStatement("DELETE FROM zutatenverzeichnis",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBZutatenverzeichnis.setStatements", e.getLocalizedMessage());
		}
	}
	public ZutatenverzeichnisItem getItem(int id){
		ZutatenverzeichnisItem verzeichnis = null;
		// Id 0 yields a new blank entry with no keyword, value 1.0 and label "?" without querying;
		// an id with no row, or a failed query, returns null.
		if(id==0){
			verzeichnis = new ZutatenverzeichnisItem(rz,0,0,null,0,1.0,"?");
		}else{
			try{
				getItem.setInt(1, id);
				ResultSet rs = getItem.executeQuery();
				if(rs.next()){
					// A stored keyword id of 0 becomes a null keyword here, while getListe passes
					// 0 to dbGetStichwort and so gets an empty keyword item instead.
					verzeichnis = new ZutatenverzeichnisItem(rz,rs.getInt("id"),
							rs.getInt("priority"),
							rs.getInt("stichwort")!= 0 ? rz.getDatabase().getSTW().dbGetStichwort(rs.getInt("stichwort")) : null,
							rs.getInt("einheit"),
							rs.getDouble("wert"),
							rs.getString("bezeichnung"));
				}
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBZutatenverzeichnis.getVerzeichnis", e.getLocalizedMessage());
			}
		}
		return verzeichnis;
	}
	public ZutatenverzeichnisListe getListe(){
		ZutatenverzeichnisListe verzeichnis = new ZutatenverzeichnisListe(rz);
		ZutatenverzeichnisItem verzeichnisItem;
		try{
			ResultSet rs = getVerzeichnis.executeQuery();
			while(rs.next()){
				verzeichnisItem = new ZutatenverzeichnisItem(rz,rs.getInt("id"),
						rs.getInt("priority"),
						rz.getDatabase().getSTW().dbGetStichwort(rs.getInt("stichwort")),
						rs.getInt("einheit"),
						rs.getDouble("wert"),
						rs.getString("bezeichnung"));
				// Appending at the current size keeps the priority order returned by the query.
				verzeichnis.addItem(verzeichnisItem,verzeichnis.size());
			}
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBZutatenverzeichnis.getVerzeichnis", e.getLocalizedMessage());
		}
		return verzeichnis;
	}
	public void saveVerzeichnis(ZutatenverzeichnisListe verzeichnis){
		try{
			// All rows are removed first, so an empty list clears the table, and an insert that
			// fails leaves only the rows written before it.
			deleteVerzeichnis.executeUpdate();
			if(!verzeichnis.isEmpty()){
				// Priorities are read from the items only after reIndex has run on the list.
				verzeichnis.reIndex();
				for(int i=0;i<verzeichnis.size();i++){
					ZutatenverzeichnisItem item = verzeichnis.getItem(i);
					saveVerzeichnis.setInt(1,item.getPriority());
					// A null keyword is stored as 0, which getItem reads back as null.
					saveVerzeichnis.setInt(2,item.getStichwort()!=null ? item.getStichwort().getID() : 0);
					saveVerzeichnis.setInt(3,item.getEinheit());
					saveVerzeichnis.setDouble(4,item.getWert());
					saveVerzeichnis.setString(5, item.getBezeichnung());
					saveVerzeichnis.executeUpdate();
				}
			}
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBZutatenverzeichnis.saveVerzeichnis", e.getLocalizedMessage());
		}
	}
}
