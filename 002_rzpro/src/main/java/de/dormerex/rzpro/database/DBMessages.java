/*
 * Stores one text block per typ in the messages table. getMessage reads the block for a typ.
 * saveMessage first looks up an existing row id through getCommentID, then either inserts a new
 * row or updates that row. All statements are prepared once in the constructor, and errors are
 * logged rather than thrown.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.textmessage.TextmessageItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBMessages {

    RzPro rz;
    Connection con;
    DBFactory db;
    
    PreparedStatement getMessage;
    PreparedStatement updateMessage;
    PreparedStatement saveMessage;
    PreparedStatement getCommentID;
    
    /**
     * Values for typ; getMessage also uses TEXTMESSAGE_TYP_NONE to mark that no stored row was
     * found.
     */
    public static final int TEXTMESSAGE_TYP_NONE=0;
    public static final int TEXTMESSAGE_TYP_ZUTATENVERZEICHNIS=1;
    
    public DBMessages(RzPro rz,DBFactory db,Connection con){
        this.rz=rz;
        this.db=db;
        this.con=con;
     
        setStatements();
    }
    
    private void setStatements(){
        try{
            getMessage=con.prepareStatement("SELECT * FROM messages WHERE typ=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            updateMessage=con.prepareStatement("UPDATE messages SET typ=?,message=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            saveMessage=con.prepareStatement("INSERT INTO messages ( typ,message) VALUES(?,?) ", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            getCommentID=con.prepareStatement("SELECT id FROM messages WHERE typ=?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBMessages.setStatements", e.getLocalizedMessage());
        }
    }
    
    /**
     * Liefert das Textmessage Objekt für den Typ zurück
     * @param typ
     * @return 
     */
    public TextmessageItem getMessage(int typ){
        // Null is returned only when the query throws; a typ with no row yields an item of
        // TEXTMESSAGE_TYP_NONE with empty text.
        TextmessageItem ret=null;
        try{
            getMessage.setInt(1, typ);
            ResultSet rs=getMessage.executeQuery();
            if(rs.next()){
                // The first row wins when several rows share the typ, since the query has no ORDER
                // BY.
                ret=new TextmessageItem(rs.getInt("typ"),rs.getString("message"));
            }
            else{
                ret=new TextmessageItem(TEXTMESSAGE_TYP_NONE,"");
            }
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBMessages.getMessage", e.getLocalizedMessage());
        }
        return ret;
    }
    
    /**
     * Liefert die eventuell ID eines vorhandenen Kommentarblocks zurück
     * @param typ
     * @return 
     */
    private int getCommentID(int typ){
        // 0 means no row exists for the typ, which saveMessage takes as the signal to insert.
        int ret=0;
        try{
            getCommentID.setInt(1, typ);
            ResultSet rs=getCommentID.executeQuery();
            
            if(rs.next()){
                ret=rs.getInt("id");
            }
            
            
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBMessages.getMessage", e.getLocalizedMessage());
        }
        return ret;
    }
    
    /**
     * Speichert den übergebenen String in der gewünschten Kategorie ab
     * @param typ
     * @param txt
     * @return 
     */
    public int saveMessage(int typ,String txt){
        // Stays 0 when the lookup or the write throws.
        int ret=0;
        try{
            // Example: typ 1 with a stored row of id 7 takes the update branch and returns 7; with
            // no row it inserts and returns the new id.
            int id=getCommentID(typ);
            PreparedStatement ps;
            
            if(id==0){  // Neuer Eintrag
                ps=saveMessage;
            }
            else{       // Eintrag aktualisieren
                ps=updateMessage;
                // Only updateMessage has a third placeholder, the id in its WHERE clause.
                ps.setInt(3, id);
            }
            
            ps.setInt(1, typ);
            ps.setString(2, txt);
            
            ps.executeUpdate();
            
            // The last insert id is read only after an insert; an update returns the stored id.
            ret=id==0 ? db.dbGetLastInsertID("messages") : id;
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBMessages.saveMessage", e.getLocalizedMessage());
        }
        return ret;
    }
}
