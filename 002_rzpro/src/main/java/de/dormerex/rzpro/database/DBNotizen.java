/*
 * Reads, saves, deletes and duplicates notes, which live as rows of the rezeptliste table with typ
 * 2. dbGetNotiz builds a NotizItem either from a row or, for id 0, from defaults. dbSaveNotiz
 * inserts or updates, and it falls back to an insert when the row to update no longer exists.
 * dbDuplicateNotiz reuses both: it loads a note, clears its id and saves it as a new row.
 * dbDeleteNotiz reports a missing row through the one DialogItem held by the object.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.rezeptur.NotizItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Klasse für Notizen
 */
public class DBNotizen {

    RzPro rz;
    Connection con;
    DBFactory db;
    /**
     * Created once and reused: dbDeleteNotiz overwrites its fields each time before showing a
     * warning.
     */
    DialogItem dlgItem;
    
    PreparedStatement getNotiz;
    PreparedStatement saveNotiz;
    PreparedStatement updateNotiz;
    PreparedStatement deleteNotiz;
    
    
    public DBNotizen(RzPro rz,DBFactory db,Connection con){
        this.rz=rz;
        this.db=db;
        this.con=con;
      
        dlgItem=new DialogItem(0, "", 0.0, "", "", "", "", "", "", null);
        setStatements();
    }
    
    
    
    
    private void setStatements(){
        try{
            getNotiz=con.prepareStatement("SELECT * FROM rezeptliste WHERE id=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            // The insert has 15 placeholders; the update uses the same 15 plus a 16th for the id.
            saveNotiz=con.prepareStatement("INSERT INTO rezeptliste (typ,name,comment,adressen,stichworte,erstellt,geaendert,user_1,user_2,hinweis,deklarationen,deklarationen_alle,spezifikation,spezifikation_text,ean) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            updateNotiz=con.prepareStatement("UPDATE rezeptliste SET typ=?,name=?,comment=?,adressen=?,stichworte=?,erstellt=?,geaendert=?,user_1=?,user_2=?,hinweis=?,deklarationen=?,deklarationen_alle=?, spezifikation=?, spezifikation_text=?,ean=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            deleteNotiz=con.prepareStatement("DELETE FROM rezeptliste WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBNotizen.setStatements", e.getLocalizedMessage());
        }
    }
    
    
    
   
    /**
     * Liest die Notiz aus der DB
     * @param id
     * @param checkID
     * @return 
     */
    public NotizItem dbGetNotiz(int id,boolean checkID){
        ResultSet rs;
        NotizItem ret=null;
       
        // Id 0 produces an unsaved note with the localized default title, an empty comment, empty
        // lists, the server time as both timestamps and the current user as both users, without
        // reading rezeptliste.
        if(id==0){ // Neue Notiz 
            ret=new NotizItem(0,rz.getLocale().getString("database.neue_notiz"),"",new StichwortListe(),new StichwortListe(),db.getServerTimestamp(),db.getServerTimestamp(),db.dbGetUser(),db.dbGetUser());
        }
        else{
            try{
            

                // The row is read only if db.idExists confirms the id, with checkID passed through
                // unchanged; otherwise null is returned.
                if(db.idExists("rezeptliste", id,checkID)){

                    getNotiz.setInt(1, id);
                    getNotiz.executeQuery();


                    rs=getNotiz.getResultSet();

                    if(rs.next()){
                        // adressen and stichworte are stored as strings and parsed into lists by
                        // db.getSTW(); dbSaveNotiz writes them back using the lists' toString.
                        ret=new NotizItem(id,rs.getString("name"),rs.getString("comment"),db.getSTW().dbGetAdressenListe(rs.getString("adressen")),db.getSTW().dbGetStichwortListe(rs.getString("stichworte")),db.getDateFromString(rs.getString("erstellt")),db.getDateFromString(rs.getString("geaendert")),rs.getString("user_1"),rs.getString("user_2"));
                    }
                    if(rs!=null){
                        rs.close();
                    }
                    
                }
            }
            catch(SQLException sqle){
                // Only SQLException is caught here, so other exceptions reach the caller; a
                // missing row or a caught error returns null.
                rz.getLogFactory().logMessage(2, "DBNotizen.dbGetNotiz", sqle.getLocalizedMessage()+":"+id);
            }
        }
        return ret;
    }
    
   
    
    /**
     * Speichert oder updated eine Notiz
     * @param notiz
     * @return Die ID der gespeicherten Notiz, 0 wenn nichts gespeichert wurde, -1 im Fehlerfall
     */
    public int dbSaveNotiz(NotizItem notiz){
        // Stays 0 when the statement changes no row; set to -1 when an exception is caught.
        int ret=0;
        
        try{
            
            PreparedStatement ps;
            
            if(notiz.getID()==0){   // Neue Notiz
                ps=saveNotiz;
            }
            else{   // Notiz upzudaten
                ps=updateNotiz;
                // On update only user_2 is set to the current user, while user_1 keeps the note's
                // creator.
                notiz.setUser_2(db.dbGetUser());
                // The id is bound before the existence check; if the branch then switches to
                // saveNotiz, that statement has no 16th placeholder, so this binding plays no part
                // in the insert.
                ps.setInt(16, notiz.getID());
                // The passed note itself is changed: its id is reset to 0 so the code below
                // fetches the newly inserted id.
                if(!db.idExists("rezeptliste", notiz.getID(), true)){ // ID gibt es nicht mehr, Insert statt Update verwenden
                    ps=saveNotiz;
                    notiz.setID(0);
                }
            }
            
            ps.setInt(1,2); // Typ für Notizen
            ps.setString(2,notiz.getTitel());
            ps.setString(3, notiz.getComment());
            ps.setString(4,notiz.getAdressListe().toString());
            ps.setString(5,notiz.getStichwortListe().toString());
            ps.setString(6,db.dbGetDateFormatString(notiz.getErstellt()));
            ps.setString(7,db.dbGetDateFormatString(notiz.getGeaendert()));
            ps.setString(8,notiz.getUser1());
            ps.setString(9, notiz.getUser2());
            // Columns 10 to 15 are written as empty strings for every note, so an update also
            // clears any text stored there.
            ps.setString(10, "");
            ps.setString(11, "");
            ps.setString(12, "");
            ps.setString(13, "");
            ps.setString(14, "");
            ps.setString(15, "");
            
            
            
            // Example: an update of note 12 that changes one row returns 12, while an insert
            // returns the id reported by dbGetLastInsertID.
            if(ps.executeUpdate()!=0){
                if(notiz.getID()==0){   // Neue Notiz
                    ret=db.dbGetLastInsertID("rezeptliste");
                }
                else{    // ID wurde nicht geändert
                    ret=notiz.getID();
                }
                
                
            }
        }
        catch(Exception e){
            ret=-1;
            rz.getLogFactory().logMessage(2, "DBNotizen.dbSaveNotiz", e.getLocalizedMessage());
        }
        return ret;
    }
    

    /**
     * löscht eine Notiz aus der DB mit der übergebenen ID
     * @param id
     */
    public void dbDeleteNotiz(int id){
        
        try{
        
            deleteNotiz.setInt(1, id);
            // Zero affected rows means the id was not present; the shared dialog item is refilled
            // with localized warning texts and then shown.
            if(deleteNotiz.executeUpdate()==0){
                dlgItem.setTyp(2);
                dlgItem.setCaption(rz.getLocale().getString("notiz.key_not_found"));
                dlgItem.setTitel(rz.getLocale().getString("notiz.key_not_found"));
                dlgItem.setMessage(rz.getLocale().getString("notiz.fehler_not_found"));
                dlgItem.setIcon("warnung.png");
                dlgItem.setOk(rz.getLocale().getString("string_ok"));
                rz.getDialogFactory().getDialog(dlgItem);
            }
            
        }
        catch(Exception e){
            rz.getLogFactory().logMessage(2, "DBNotizen.dbDeleteNotiz:", e.getLocalizedMessage());
        }
    }
    
    /**
     * Dupliziert eine bestehende Notiz
     * 
     * @param id Die ID der zu kopierenden Notiz
     * @param titel Der eigentliche neue Name der Notiz, wenn es leer ist wird nicht gespeichert
     * @return 0 oder -1 im Fehlerfall oder die Neue ID
     */
    public int dbDuplicateNotiz(int id,String titel){
        int ret=0;
        
        NotizItem notiz;
        
        // An empty title returns 0 without reading the source note.
        if(!titel.equals("")){
            // false is passed as checkID, the same flag dbGetNotiz forwards to db.idExists.
            notiz=dbGetNotiz(id,false);
            if(notiz!=null){
                // Id 0 makes dbSaveNotiz insert a new row; erstellt and user_1 are kept from the
                // source note, while geaendert and user_2 are replaced.
                notiz.setID(0);
                notiz.setTitel(titel);
                notiz.setGeaendert(db.getServerTimestamp());
                notiz.setUser_2(db.user);
                ret=dbSaveNotiz(notiz);
            }
        }
        
        return ret;
    }
    
}
