package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.icons.IconItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Keeps every stored icon decoded in memory in liste. After each save or delete the whole table is
 * read again.
 */
public class DBIcons {

	RzPro rz;
	Connection con;
	DBFactory db;

	PreparedStatement getListe;
	PreparedStatement saveIcon;
	PreparedStatement deleteIcon;
	
	ArrayList<IconItem> liste;
	
	ImageIcon not_found;
	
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
	public DBIcons(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		not_found = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/tanklagericon.not_found.png"));
		setStatements();
	}

	/**
	 * prepared SQL query statements for later use, faster execution
	 */
	private void setStatements() {
		try {
			getListe = con
					.prepareStatement(
							"SELECT * FROM icons order by filename asc ",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
			saveIcon = con
			.prepareStatement(
						"INSERT INTO icons  (filename,icon)  VALUES (?,?) ",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			deleteIcon = con
			.prepareStatement(
						"DELETE FROM icons  where id=? ",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			// The cache is filled only after all three statements are prepared. If preparing
			// throws, it is never filled here.
			liste=getListe();
		
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBIcons.setStatements",e.getLocalizedMessage());
		}
	}

	/**
	 * get Icon from Iconlist
	 * 
	 * @param filename - name of icon to be found
	 * @return ImageIcon, if not found return "not found" image
	 */
	public ImageIcon getIcon(String filename,int scale){
		// A blank filename or an empty cache gives the not-found image. filename must not be null
		// because trim() is called on it. Matching is exact and case-sensitive, and with duplicate
		// names the first in filename order wins.
		if(!filename.trim().equals("")&&!liste.isEmpty()){
			for (IconItem item : liste) {
				if(filename.equals(item.getFilename())){
					return item.getIcon(scale);
				}
			}				
		}
		return not_found;
	}
	
	public void deleteIcon(IconItem icon){
		try {
			// Id 0 marks an icon that was never stored, so nothing is deleted and the cache is not
			// reloaded.
			if(icon.getId()!=0){
				deleteIcon.setInt(1, icon.getId());
				deleteIcon.executeUpdate();
				liste=getListe();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBIcons.deleteIcon",e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * store icon as png in database and reload the icon list
	 * 
	 * @return id of the new icon, 0 on error
	 */
	public int saveIcon(IconItem item){
		int id=0;		
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			//get image data from buffered image
			ImageIO.write(item.getImage(), "png", baos);
			baos.flush();
			byte[] imageInByte = baos.toByteArray();
			baos.close();
			saveIcon.setString(1,item.getFilename());
			saveIcon.setBytes(2,imageInByte);
			saveIcon.executeUpdate();
			id=db.dbGetLastInsertID("icons");
			item.setId(id);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBIcons.saveIcon",e.getLocalizedMessage());
		}
		// Reloaded even when saving failed, so the cache reflects what the table actually holds.
		liste=getListe();
		return id;
	}	
	
	/**
	 * retrieve list of icons from database
	 * 
	 * @return ArrayList of IconItem objects
	 */
	public ArrayList<IconItem> getListe(){
		ArrayList<IconItem> liste = new ArrayList<IconItem>();
		ResultSet rs;
		try {
			rs = getListe.executeQuery();
			while (rs.next()) {
				Blob b=rs.getBlob("icon");
				// JDBC blob positions start at 1. The length is cast to int, so blobs beyond 2 GB
				// cannot be read this way.
				byte[] data=b.getBytes(1,(int) b.length());
				// ImageIO.read returns null for data no reader recognizes, and the item then
				// carries a null image.
				BufferedImage b_image = ImageIO.read(new ByteArrayInputStream(data));
				liste.add(new IconItem(rz,rs.getInt("id"),rs.getString("filename"),b_image));
				}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBIcons.getIcons",e.getLocalizedMessage());
		}
			return liste;
	}

}
