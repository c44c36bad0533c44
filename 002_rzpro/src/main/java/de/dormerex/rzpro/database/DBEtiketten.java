/*
 * Reads label sheet definitions from the etikettenbogen table and turns each row into an
 * EtikettenBogenItem, either one sheet by id or all sheets sorted by name. Both queries are
 * prepared once in the constructor and reused by every call, so the connection passed in must stay
 * open as long as this object is used. The combo helper fills a Swing combo box from the full list
 * and then selects one sheet, either by a given id or, when -1 is passed, by a stored option.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.etiketten.EtikettenBogenItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class DBEtiketten {
	RzPro rz;
	Connection con;
	DBFactory db;
	
	PreparedStatement getEtikettenListe;
	PreparedStatement getEtikettenBogen;
	

	/**
	 * constructor
	 * 
	 * @param rz
	 *            base class for globals
	 * @param db
	 *            database interface
	 * @param con
	 *            database connection
	 */
	public DBEtiketten(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	/**
	 * prepared SQL query statements for later use, faster execution
	 */
	private void setStatements() {
		try {
			// Both statements use forward-only, read-only result sets because the rows are only
			// read once, in order, to build items.
			getEtikettenListe = con.prepareStatement("SELECT * FROM etikettenbogen ORDER BY name",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getEtikettenBogen = con.prepareStatement("SELECT * FROM etikettenbogen WHERE id=?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBEtiketten.setStatements",e.getLocalizedMessage());
		}
	}

	/**
	 * Returns null when no row has the id or the query fails. If several rows came back, the last
	 * one read would win, because the loop overwrites item on each row.
	 */
	public EtikettenBogenItem getBogen(int id){
		EtikettenBogenItem item=null;
		try {
			getEtikettenBogen.setInt(1,id);
			ResultSet rs = getEtikettenBogen.executeQuery();
			while (rs.next()) {
				item=new EtikettenBogenItem(rz, rs.getInt("id"), rs.getString("name"),rs.getString("image"), rs.getInt("num_columns"),rs.getInt("num_rows"),rs.getDouble("width"),rs.getDouble("height"),rs.getInt("report"));
			}
		}catch (SQLException e1) {
			rz.getLogFactory().logMessage(2, "DBetikettenbogen.getEtikettenBogen", e1.getLocalizedMessage());
		}
		return item;		
	}
	
	/**
	 * retrieve Etiketten Liste from database
	 * 
	 * @return Arraylist
	 */
	public ArrayList getEtikettenListe(){
		// On a failed query the items read so far are returned, so the result is never null but
		// may be empty.
		ArrayList liste=new ArrayList();
		ResultSet rs;
		try {
			rs = getEtikettenListe.executeQuery();
			while (rs.next()) {
				liste.add(new EtikettenBogenItem(rz, rs.getInt("id"), rs.getString("name"),rs.getString("image"), rs.getInt("num_columns"),rs.getInt("num_rows"),rs.getDouble("width"),rs.getDouble("height"),rs.getInt("report")));
				
			}
		}catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBetikettenbogen.getEtikettenListe", e.getLocalizedMessage());
		}
		return liste;		
	}
	
	/**
	 * A select of -1 means the sheet id is taken from the "etiketten.bogen" option, with 1 passed
	 * along to getOption. If no item has the wanted id, the combo keeps whatever selection adding
	 * the items produced.
	 */
	public void getEtikettenListeCombo(JComboBox combo,int select){
		ArrayList liste=getEtikettenListe();
		combo.removeAllItems();
		for (int i = 0; i < liste.size(); i++) {
			combo.addItem(liste.get(i));
		}
		int export=select;
		if(export==-1){
			export = rz.getOptionFactory().getOption("etiketten.bogen", 1);
		}
		for(int i=0;i<combo.getModel().getSize();i++){
			// The cast holds because the model was just refilled with EtikettenBogenItem objects
			// only.
			if (((EtikettenBogenItem)combo.getModel().getElementAt(i)).getId()==export){
				combo.setSelectedIndex(i);
				break;
			}
		}
		
	}
	
	
}
