/*
 * Stores per-user settings as Properties text in the optionen table, with one row per user and
 * typ. getOptionen parses a stored row into SortedProperties. saveOptionen serializes a Properties
 * object and updates or inserts it. Both only act when db.dbGetUser returns a non-empty name, and
 * both check userExists before choosing what to run.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.options.SortedProperties;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 *  Klasse für servergespeicherte Benutzeroptionen
 */
public class DBOptionen {

    RzPro rz;
    Connection con;
    DBFactory db;
    
    /**
     * Values for the typ column, which separates a user's options, window and font settings into
     * distinct rows.
     */
    public static final int OPTION_TYP_OPTION=1;
    public static final int OPTION_TYP_WINDOW=2;
    public static final int OPTION_TYP_FONT=3;
    
    PreparedStatement getOptionen;
    PreparedStatement saveOptionen;
    PreparedStatement updateOptionen;
    PreparedStatement getUserExists;
    
    
    public DBOptionen(RzPro rz,DBFactory db,Connection con){
        this.rz=rz;
        this.db=db;
        this.con=con;
        
        setStatements();
    }
    
    private void setStatements(){
        try{
            getOptionen=con.prepareStatement("SELECT * FROM optionen WHERE user=? and typ=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            saveOptionen=con.prepareStatement("INSERT INTO optionen (typ,user,options) VALUES (?,?,?) ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            updateOptionen=con.prepareStatement("UPDATE optionen set typ=?,user=?,options=? WHERE user=? and typ=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            getUserExists=con.prepareStatement("SELECT id FROM optionen WHERE user=? ", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBOptionen.setStatements", e.getLocalizedMessage());
        }
    }
    
    /**
     * Liest den String für die entsprechende Option ein
     * @param typ
     * @return 
     */
    public SortedProperties getOptionen(int typ){
        // Null is returned for a missing user, no matching row or an error, so callers must handle
        // null.
        SortedProperties ret=null;
        
        String user=db.dbGetUser();
        
        if(user!=null && !user.equals("")){
        
            try{

                if(userExists(user)){
                    getOptionen.setString(1, user);
                    getOptionen.setInt(2,typ);
                    ResultSet rs=getOptionen.executeQuery();
                    if(rs.next()){
                        // Properties.load reads the key=value lines of the stored text and skips
                        // its comment lines.
                        StringReader sr=new StringReader(rs.getString("options"));
                        ret=new SortedProperties();
                        ret.load(sr);

                    }

                }
            }
            catch(Exception e){
                rz.getLogFactory().logMessage(2, "DBOptionen.getOptionen", e.getLocalizedMessage());
            }
            
        }
        return ret;
    }
    
    /**
     * Speichert eine Option in der DB
     * @param typ
     * @param s
     * @param filter 
     */
    public void saveOptionen(int typ,Properties s,String filter){
        // hh is the 12-hour clock with no AM/PM marker; the result only becomes the comment header
        // written by store.
        SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy-hh.mm");
        String user=db.dbGetUser();
        
        if(user!=null && !user.equals("")){ 
        
            try{
                PreparedStatement ps;

                // UPDATE is tried when the user has any row at all; if no row of this typ
                // matches, the options are inserted instead.
                if(userExists(user)){ // user vorhanden
                    ps=updateOptionen;
                    // Placeholders 4 and 5 select the existing row by user and typ.
                    ps.setString(4, user);
                    ps.setInt(5, typ);
                }
                else{ // user nicht vorhanden
                    ps=saveOptionen;
                }
                ps.setInt(1, typ);
                ps.setString(2, user);
                StringWriter sw=new StringWriter();
                // store writes the comment and a timestamp as comment lines ahead of the entries,
                // so only the entries come back on load.
                s.store(sw, sdf.format(new Date()));
                ps.setString(3, sw.toString());
                // The reference comparison limits the fallback to the update branch; an insert
                // that reports zero rows is not retried.
                if(ps.executeUpdate()==0 && ps==updateOptionen){
                    saveOptionen.setInt(1, typ);
                    saveOptionen.setString(2, user);
                    saveOptionen.setString(3, sw.toString());
                    saveOptionen.executeUpdate();
                }
            }
            catch(Exception e){
                rz.getLogFactory().logMessage(2, "DBOptionen.saveOptionen", e.getLocalizedMessage());
            }
        }
    }
    
    
    /**
     * Prüft ob ein benutzer gespeicherte Optionen in der DB hat
     * @param user
     * @return 
     */
    public boolean userExists(String user){
        // Any row of the user counts whatever its typ; false is also returned when the query
        // fails.
        boolean ret=false;
        
        try{
            getUserExists.setString(1, user.trim());
            ResultSet rs=getUserExists.executeQuery();
            
            if(rs.next()){
                ret=true;
            }
            
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBOptionen.userExists", e.getLocalizedMessage());
        }
        
        return ret;
    }
    
}
