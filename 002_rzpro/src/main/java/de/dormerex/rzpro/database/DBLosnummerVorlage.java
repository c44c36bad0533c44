/*
 * Keeps lot number templates in losnummer_vorlage and, in losnummer_liste, a history of the lot
 * numbers recorded from them. The constructor prepares every statement once on the shared
 * connection, and each method then binds its parameters and executes one of them. pushVorlage
 * writes a used number with the server time and the current user; getLosnummerHistory and
 * checkLosnummerHistory read that history back per template. update decides between delete, insert
 * and update from the item's value and id. Failures are logged and turned into a default return
 * value (0, -1, false or an empty list) instead of being thrown.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerHistoryListe;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerListeItem;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerVorlageItem;
import de.dormerex.rzpro.items.losnummerVorlage.LosnummerVorlageListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DBLosnummerVorlage {

    RzPro rz;
    Connection con;
    DBFactory db;
    
    public static final int DEFAULT_HISTORY=10;
    public static final int MAX_HISTORY=25;
    
    /**
     * These statements are shared by all calls on this object, and bound parameters stay set
     * between executions, so each method sets every placeholder it needs before running a
     * statement.
     */
    PreparedStatement getListe;
    PreparedStatement saveVorlage;
    PreparedStatement updateVorlage;
    PreparedStatement deleteVorlage;
    PreparedStatement pushVorlage;
    PreparedStatement getLosnummern;
    PreparedStatement checkLosnummerHistory;
    PreparedStatement deleteLosnummer;
    
    public DBLosnummerVorlage(RzPro rz,DBFactory db,Connection c){
        this.rz=rz;
        this.db=db;
        this.con=c;
        
        // Every method depends on these fields. If preparing one statement throws, that statement
        // and all later ones stay null, and calls that use them end in their own logged catch
        // branch.
        setStatements();
    }
    
    private void setStatements(){
        try{
            
            // Templates come back sorted by bezeichnung, which is the order getListe adds them to
            // the list.
            getListe=con.prepareStatement("SELECT * FROM losnummer_vorlage ORDER BY bezeichnung",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            updateVorlage=con.prepareStatement("UPDATE losnummer_vorlage set bezeichnung=?,value=?,erstellt=?, user=? where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            saveVorlage=con.prepareStatement("INSERT INTO losnummer_vorlage (bezeichnung,value,erstellt,user)VALUES(?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            deleteVorlage=con.prepareStatement("DELETE FROM losnummer_vorlage where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            pushVorlage=con.prepareStatement("INSERT INTO  losnummer_liste (value,vorlage,datum,user) VALUES (?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            // Returns the rows of one template dated up to the bound time, newest id first, cut to
            // the bound row count.
            getLosnummern=con.prepareStatement("SELECT * FROM losnummer_liste WHERE vorlage=? and datum <=?  ORDER BY id DESC LIMIT ?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            // LIMIT 1 is enough because checkLosnummerHistory only asks whether at least one row
            // exists.
            checkLosnummerHistory=con.prepareStatement("SELECT id FROM losnummer_liste WHERE vorlage=? LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            deleteLosnummer=con.prepareStatement("DELETE FROM  losnummer_liste WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.setStatements", e.getLocalizedMessage());
        }
    }
    
    public void deleteLosnummer(int id){
        try{
            deleteLosnummer.setInt(1, id);
            deleteLosnummer.executeUpdate();
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.deleteLosnummer", e.getLocalizedMessage());
        }
    }
    
    /**
     * Prüft ob die Vorlage zuvor bereits verwendet wurde
     * 
     * @param vorlage
     * @return 
     */
    public boolean checkLosnummerHistory(LosnummerVorlageItem vorlage){
        // Stays false both when the template has no history row and when the query fails.
        boolean ret=false;
        try{
            checkLosnummerHistory.setInt(1, vorlage.getId());
            
            ResultSet rs=checkLosnummerHistory.executeQuery();
            
            if(rs.next()){
                ret=true;
            }
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.checkLosnummerHistory", e.getLocalizedMessage());
        }
        
        return ret;
    }
    
    
    /**
     * Liefert die Liste der bereits verwendeten Losnummern für eine Vorlage zurück.
     * @param vorlage
     * @param date
     * @param max
     * @return 
     */
    public LosnummerHistoryListe getLosnummerHistory(LosnummerVorlageItem vorlage,Calendar date,int max){
        LosnummerHistoryListe ret=new LosnummerHistoryListe();
        try{
            // Only yyyy, MM and dd are pattern fields here; the digits and colons are copied
            // literally, so the bound text is the given day at 23:59:59 and every entry of that
            // whole day passes datum <= ?.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd 23:59:59");
            
            getLosnummern.setInt(1, vorlage.getId());
            // DateFormat.format accepts a Number as milliseconds, so the boxed long from
            // getTimeInMillis is formatted like the matching Date.
            getLosnummern.setString(2, sdf.format(date.getTimeInMillis()));
            // Because rows are sorted newest first, LIMIT keeps the max most recent entries, e.g.
            // max 10 over 40 stored rows yields the 10 highest ids.
            getLosnummern.setInt(3, max);
            
            
            ResultSet rs=getLosnummern.executeQuery();
            
            while(rs.next()){
                // datum is read as text and converted through db.getDateFromString, the same way
                // erstellt is read in getListe.
                ret.add(new LosnummerListeItem(rs.getInt("id"),rs.getString("value"),db.getDateFromString(rs.getString("datum")),rs.getString("user")));
            }
            
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.getLosnummerHistory", e.getLocalizedMessage());
        }
        return ret;
    }
    
    /**
     * Speichert eine neue Losnummer für die Übergebene Vorlage
     * @param vorlage
     * @param value
     * @return 
     */
    public int pushVorlage(LosnummerVorlageItem vorlage,String value){
        // 0 is returned when nothing is written or the insert fails.
        int ret=0;
        
        try{
            // A missing template or a value that is blank after trimming skips the database
            // entirely.
            if(vorlage!=null && !value.trim().equals("")){
                pushVorlage.setString(1, value);
                pushVorlage.setInt(2, vorlage.getId());
                // The date comes from the database server's time rather than the local clock,
                // formatted by db.dbGetDateFormatString.
                pushVorlage.setString(3, db.dbGetDateFormatString(db.getServerTimestamp()));
                pushVorlage.setString(4, db.dbGetUser());
                
                pushVorlage.executeUpdate();
                // The new id is fetched right after the insert, so no other insert may run between
                // these two calls.
                ret= db.dbGetLastInsertID("losnummer_liste");
            }
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.pushVorlage", e.getLocalizedMessage());
        }
        
        return ret;
    }
    
    /**
     * Liste der vorhandenen Vorlagen für Losnummern
     * @return 
     */
    public LosnummerVorlageListe getListe(){
        // On a failure mid-iteration the items added so far stay in the returned list.
        LosnummerVorlageListe ret=new LosnummerVorlageListe();
        
        try{
            ResultSet rs=getListe.executeQuery();
            while(rs.next()){
                ret.addItem(new LosnummerVorlageItem(rs.getInt("id"),rs.getString("bezeichnung"),rs.getString("value"),db.getDateFromString(rs.getString("erstellt")),rs.getString("user")));
            }
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.getListe", e.getLocalizedMessage());
        }
        
        return ret;
    }
    
    /**
     * Löscht eine Losnummervorlage
     * @param id
     */
    public void delete(int id){
        try{
            // Ids of 0 or below are ignored, so deleting an unsaved template makes no database
            // call.
            if(id>0){
                deleteVorlage.setInt(1, id);
                deleteVorlage.executeUpdate();
            }
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.delete", e.getLocalizedMessage());
        }
    }
    
    /**
     * Speichert eine neue Losnummervorlage oder updated einen vorhandenen Eintrag
     * <br>wird kein Wert übergeben wird der Eintrag gelöscht
     * 
     * @param item
     * @return Die zuletzt eingefügte ID, -1 im Fehlerfall oder beim Löschen
     */
    public int update(LosnummerVorlageItem item){
        int ret=-1;

        
        
        // A blank value means delete; ret then stays -1, and for an unsaved item with id 0 delete
        // does nothing.
        if(item.getValue().trim().equals("")){
            delete(item.getId());
        }
        else{
            try{

                PreparedStatement ps;
                // Id 0 marks a template that has not been stored yet, so it is inserted. Only the
                // update statement has a fifth placeholder, which holds the id for its WHERE
                // clause.
                if(item.getId()==0){
                    ps=saveVorlage;
                }
                else{
                    ps=updateVorlage;
                    ps.setInt(5, item.getId());
                }

                ps.setString(1, item.getBezeichnung());
                ps.setString(2, item.getValue());
                // erstellt is copied from the item rather than regenerated, while user is replaced
                // with the current database user on every save.
                ps.setString(3, db.dbGetDateFormatString(item.getErstellt()));
                ps.setString(4, db.dbGetUser());


                ps.executeUpdate();
                
                // The last insert id is read only after an insert; an update returns item's id.
                ret=item.getId()==0 ? db.dbGetLastInsertID("losnummer_vorlage") : item.getId();
               
                
            }
            catch(Exception e){
                rz.getLogFactory().logMessage(2, "DBLosnummerVorlage.update", e.getLocalizedMessage());
                ret=-1;
            }
        }
        
        return ret;
    }
    
    
}
