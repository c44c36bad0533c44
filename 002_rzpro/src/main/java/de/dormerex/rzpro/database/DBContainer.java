/*
 * Reads and writes containers and their folders ("Ordner") through one JDBC connection, and tracks
 * each container's out state in the c_out column. The constructor prepares every statement once,
 * and each public method binds parameters to one of these shared statements, runs it and maps the
 * rows to ContainerItem or ContainerOrdnerItem objects. A container stores its folder as a string
 * of the form "<id>", which the read methods parse back into a folder id to look up the folder
 * name. The list and single queries left-join delivery rows, so one container can come back as
 * several rows that getContainerListe merges. Errors are logged rather than thrown, and the method
 * then returns a default such as 0, -1, null, false or a partly filled list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.container.ContainerItem;
import de.dormerex.rzpro.items.container.ContainerListe;
import de.dormerex.rzpro.items.container.ContainerOrdnerItem;
import de.dormerex.rzpro.items.container.ContainerOrdnerListe;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Every statement field below is bound and run again on each call, so parameters set by one call
 * stay on the statement object until the next call overwrites them.
 */
public class DBContainer {
    /**
     * Database Methods for Containers and Container Ordner
     *
     * Save, Edit, Delete  and Get Data to and from database. Also handles the current state (in/out) of the container.
     */

    RzPro rz;
    /**
     * The connection on which setStatements prepares every statement; no other method in this
     * class uses it directly.
     */
    Connection con;
    /**
     * Helper used for id existence checks, last insert ids, server timestamps, the current user
     * and date string conversion.
     */
    DBFactory db;


    /**
     * Statements for Container Ordner
     */
    PreparedStatement getOrdnerListe;

    /**
     * Loads a single folder row by its numeric id.
     */
    PreparedStatement getOrdner;

    /**
     * Statements for Container
     * 
     * Container Search statements
     */
    PreparedStatement getContainerListe;

    /**
     * Like getContainerListe, with a second regexp parameter matched against the address of the
     * joined delivery.
     */
    PreparedStatement getContainerListeAdresse;

    /**
     * Like getContainerListe, limited to containers whose c_out is 1.
     */
    PreparedStatement getContainerListeOut;

    /**
     * Combines the address regexp (parameter 2) and the c_out = 1 filter; parameter 1 is still the
     * folder pattern.
     */
    PreparedStatement getContainerListeAdresseOut;
    
    /**
     * Loads one container by id together with its delivery rows, newest change first.
     */
    PreparedStatement getContainer;
    
    PreparedStatement setContainerOut;
    
    /**
     * Looks up a container row by its bezeichnung; getContainerString reads only the id from it.
     */
    PreparedStatement getContainerString;
    
    /**
     * Other
     */
    PreparedStatement checkOrdnerExist;
    
    /**
     * Save Ordner
     */
    PreparedStatement saveOrdner;

    /**
     * Rewrites both id and bezeichnung of a folder, with the old id as the third parameter.
     */
    PreparedStatement updateOrdner;
    
    PreparedStatement deleteOrdner;
    
    /**
     * Save Container
     */
    PreparedStatement saveContainer;

    /**
     * Ten parameters: the first nine match saveContainer in order, and the tenth is the id of the
     * row to change.
     */
    PreparedStatement updateContainer;

    /**
     * Deletes one container row by id.
     */
    PreparedStatement deleteContainer;


    /**
     * Other
     */
    PreparedStatement checkContainerExist;


    /**
     * Finds containers whose ordner string equals the parameter exactly, for example "<3>".
     */
    PreparedStatement checkOrdnerContents;

    /**
     * Statements used for extended search
     */
    PreparedStatement getExtendedData;

    /**
     * Sets c_out for one container chosen by id.
     */
    PreparedStatement setOut;

    /**
     * Reads c_out for containers chosen by nummer, not by id.
     */
    PreparedStatement getStatus;

    /**
     * Resets c_out to 0 on every container with the given nummer.
     */
    PreparedStatement setStatusNummer;

    CurrencyItem euro;
    
    /**
     * One dialog item shared by every warning in this class; each use overwrites type, texts, icon
     * and button before the dialog is shown.
     */
    DialogItem dlgItem;
    
    /**
     * Prepares all statements before any other method can run; a failure there is logged inside
     * setStatements and does not stop construction.
     */
    public DBContainer(RzPro rz, DBFactory db, Connection con){
        this.rz = rz;
        this.db = db;
        this.con = con;
        setStatements();
        // Starts as a blank dialog item whose fields are filled just before each warning is shown.
        this.dlgItem = new DialogItem(0, "", 0.0, "", "", "", "", "", "", null);
       
    }
    
    /**
     * Prepares all statements inside one try block, so the first failure skips every statement
     * after it and leaves those fields null.
     */
    private void setStatements(){
        try{
           /*
            * Get Container
            */
            getContainerListe = con.prepareStatement("SELECT " 
                    + " lieferschein.geaendert,"
                    + "container.ordner,"
                    + "container.erstellt,"
                    + "container.geaendert,"
                    + "container.user_1,"
                    + "container.user_2,"
                    + "container.bezeichnung,"
                    + "container.tara,"
                    + "container.comment,"
                    + "container.id,"
                    + "container.c_out,"
                    + "container.comment,"
                    + "container.ordner,"
                    + "container.bezeichnung,"
                    + "lieferschein.geaendert as letztesDatum,"
                    + "lieferschein_zeile.containerS,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein_zeile.losnummer,"
                    + "lieferschein.adresse_string from container "
                    + "left join lieferschein_zeile on container.bezeichnung = lieferschein_zeile.containerS "
                    + "left join lieferschein on lieferschein.id = lieferschein_zeile.lieferschein "
                    + "where container.ordner regexp ? "
                    + " order by container.nummer asc;", 
                    
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // The address filter sits in the WHERE clause on a left-joined column, so containers
            // without any delivery row give a NULL address and drop out of this result.
            getContainerListeAdresse = con.prepareStatement("SELECT " 
                    + " lieferschein.geaendert,"
                    + "container.ordner,"
                    + "container.erstellt,"
                    + "container.geaendert,"
                    + "container.user_1,"
                    + "container.user_2,"
                    + "container.bezeichnung,"
                    + "container.tara,"
                    + "container.comment,"
                    + "container.id,"
                    + "container.c_out,"
                    + "container.comment,"
                    + "container.ordner,"
                    + "container.bezeichnung,"
                    + "lieferschein.geaendert as letztesDatum,"
                    + "lieferschein_zeile.containerS,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein_zeile.losnummer,"
                    + "lieferschein.adresse_string from container "
                    + "left join lieferschein_zeile on container.bezeichnung = lieferschein_zeile.containerS "
                    + "left join lieferschein on lieferschein.id = lieferschein_zeile.lieferschein "
                    + "where container.ordner regexp ? and lieferschein.adresse_string regexp ? "
                    + " order by container.nummer asc;", 
                    
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Binding order is folder pattern first, address pattern second; the address filter
            // also excludes containers without delivery rows.
            getContainerListeAdresseOut = con.prepareStatement("SELECT " 
                    + " lieferschein.geaendert,"
                    + "container.ordner,"
                    + "container.erstellt,"
                    + "container.geaendert,"
                    + "container.user_1,"
                    + "container.user_2,"
                    + "container.bezeichnung,"
                    + "container.tara,"
                    + "container.comment,"
                    + "container.id,"
                    + "container.c_out,"
                    + "container.comment,"
                    + "container.ordner,"
                    + "container.bezeichnung,"
                    + "lieferschein.geaendert as letztesDatum,"
                    + "lieferschein_zeile.containerS,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein_zeile.losnummer,"
                    + "lieferschein.adresse_string from container "
                    + "left join lieferschein_zeile on container.bezeichnung = lieferschein_zeile.containerS "
                    + "left join lieferschein on lieferschein.id = lieferschein_zeile.lieferschein "
                    + "where container.ordner regexp ? and "
                    + "lieferschein.adresse_string regexp ? and container.c_out = 1 "
                    + " order by container.nummer asc;", 
                    
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            
            // Filters only on the folder pattern and c_out = 1, so containers without deliveries
            // are kept as single rows with NULL delivery columns.
            getContainerListeOut = con.prepareStatement("SELECT " 
                    + " lieferschein.geaendert,"
                    + "container.ordner,"
                    + "container.erstellt,"
                    + "container.geaendert,"
                    + "container.user_1,"
                    + "container.user_2,"
                    + "container.bezeichnung,"
                    + "container.tara,"
                    + "container.comment,"
                    + "container.id,"
                    + "container.c_out,"
                    + "container.comment,"
                    + "container.ordner,"
                    + "container.bezeichnung,"
                    + "lieferschein.geaendert as letztesDatum,"
                    + "lieferschein_zeile.containerS,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein_zeile.losnummer,"
                    + "lieferschein.adresse_string from container "
                    + "left join lieferschein_zeile on container.bezeichnung = lieferschein_zeile.containerS "
                    + "left join lieferschein on lieferschein.id = lieferschein_zeile.lieferschein "
                    + "where container.ordner regexp ? and container.c_out = 1 "
                    + " order by container.nummer asc;", 
                    
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Sorted by delivery change time descending so that the first row, the only one
            // getContainer reads, carries the most recent delivery.
            getContainer = con.prepareStatement("SELECT " 
                    + " lieferschein.geaendert,"
                    + "container.ordner,"
                    + "container.erstellt,"
                    + "container.geaendert,"
                    + "container.user_1,"
                    + "container.user_2,"
                    + "container.bezeichnung,"
                    + "container.tara,"
                    + "container.comment,"
                    + "container.id,"
                    + "container.c_out,"
                    + "container.comment,"
                    + "container.ordner,"
                    + "container.bezeichnung,"
                    + "lieferschein.geaendert as letztesDatum,"
                    + "lieferschein_zeile.containerS,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein_zeile.losnummer,"
                    + "lieferschein.adresse_string from container "
                    + "left join lieferschein_zeile on container.bezeichnung = lieferschein_zeile.containerS "
                    + "left join lieferschein on lieferschein.id = lieferschein_zeile.lieferschein "
                    + "where container.id=? "
                    + " order by lieferschein.geaendert desc;", 
                    
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  
            // Matches the bezeichnung exactly; when several rows share it, getContainerString uses
            // the first one returned.
            getContainerString = con.prepareStatement("SELECT * FROM container WHERE bezeichnung=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);          

           /*
            * Save / Edit Container
            */
            
            updateContainer = con.prepareStatement("UPDATE container SET ordner=?,bezeichnung=?,nummer=?,tara=?,comment=?,erstellt=?,geaendert=?,user_1=?,user_2=?"
                                                 + " WHERE id=?", 
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);

            // Column order matches updateContainer, so saveContainer can bind parameters 1 to 9
            // the same way on either statement.
            saveContainer = con.prepareStatement( "INSERT INTO container (ordner,bezeichnung,nummer,tara,comment,erstellt,geaendert,user_1,user_2) "
                                                + "VALUES(?,?,?,?,?,?,?,?,?)",
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);

            // Deletes by id only, with no check for folders or deliveries that refer to the
            // container.
            deleteContainer = con.prepareStatement("DELETE FROM container WHERE id=?", 
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);
                   
           /*
            * Get Ordner
            */
                
            getOrdnerListe = con.prepareStatement("SELECT * FROM container_ordner ORDER BY bezeichnung", 
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_READ_ONLY);

            // Returns the row for one folder id; getOrdner reads only id and bezeichnung from it.
            getOrdner = con.prepareStatement("SELECT * FROM container_ordner WHERE id=?", 
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_READ_ONLY);

            // Used by checkOrdnerContent to tell whether any container still refers to a folder
            // before that folder is deleted.
            checkOrdnerContents = con.prepareStatement("SELECT * FROM container WHERE ordner=?",
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_READ_ONLY);

           /*
            * Save / Edit Ordner
            */
            
            updateOrdner = con.prepareStatement("UPDATE container_ordner SET id=?, bezeichnung=? WHERE id=?",
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);
            
            // Inserts the id given by the caller as well as the name; saveOrdner passes the item's
            // id, which is 0 for a new folder.
            saveOrdner = con.prepareStatement( "INSERT INTO container_ordner (id,bezeichnung) VALUES(?,?)",
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);

            // Deletes one folder by id; deleteContainerOrdner only reaches it when no container
            // refers to that folder.
            deleteOrdner = con.prepareStatement("DELETE FROM container_ordner WHERE id=?", 
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_UPDATABLE);

            
           /*
            * Other stuff
            */
       
 
            checkContainerExist = con.prepareStatement("SELECT bezeichnung FROM container WHERE bezeichnung=?", 
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_READ_ONLY);
            
            // Returns rows only when a folder with exactly this bezeichnung exists;
            // checkOrdnerExists uses just the presence of a row.
            checkOrdnerExist = con.prepareStatement("SELECT bezeichnung FROM container_ordner WHERE bezeichnung=?", 
                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                ResultSet.CONCUR_READ_ONLY);

            // Returns at most one row: the delivery row for the given container with the latest
            // creation time, because of the descending sort and limit 1.
            getExtendedData = con.prepareStatement(" select "
                    + "lieferschein.id,"
                    + "lieferschein_zeile.bezeichnung,"
                    + "lieferschein.adresse_string,"
                    + "lieferschein.erstellt,"
                    + "lieferschein_zeile.containerS from  "
                    + "lieferschein "
                    + " left join lieferschein_zeile "
                    + " on lieferschein.id=lieferschein_zeile.lieferschein "
                    + "where "
                    + " container=? "
                    + "order by erstellt desc "
                    + "limit 1",
                        ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
            
            // Parameter 1 is the new c_out value and parameter 2 the container id.
            setOut = con.prepareStatement("UPDATE container set c_out=? where id=?",
                        ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);

            // Selects c_out by nummer, so several containers sharing a nummer all produce rows.
            getStatus = con.prepareStatement(" select "
                    + "c_out from  "
                    + "container "
                    + "WHERE nummer=?",
                        ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
            
            // The value 0 is fixed in the SQL, so only the nummer is bound.
            setStatusNummer = con.prepareStatement("UPDATE container set c_out=0 where nummer=?",
                        ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);
        } 
        catch (Exception e) {
            // Logs the message and returns normally, so the constructor finishes even when some
            // statements could not be prepared.
            rz.getLogFactory().logMessage(2,"DBBehaelter.setStatements", e.getLocalizedMessage());
        }
    }
    
    
 
    /**
     * Returns the c_out of the container whose nummer equals the argument, even though the
     * argument is named id. With no matching row the result stays -1; with several rows the last
     * one read wins; on any exception it is also -1.
     */
    public int getStatus(int id){
        int status = -1;
        try{
            getStatus.setInt(1, id);
            ResultSet rs = getStatus.executeQuery();
            while(rs.next()) status = rs.getInt("c_out");
        }
        catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.out", e.getLocalizedMessage());
            status = -1;
        }
        return status;
    }
    
    /**
     * Resets the out state for every container with this nummer by running setStatusNummer; errors
     * are only logged.
     */
    public void setStatusBack(int nummer){
        try{
            setStatusNummer.setInt(1,nummer);
            setStatusNummer.executeUpdate();
        }
       catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.setStatusNummer", e.getLocalizedMessage());
        }
        
    }
    /**
     * Writes the given status into c_out of the container with this id, for example setStatus(12,
     * 1) marks container 12 as out.
     */
    public void setStatus(int id, int status){
        try{
            setOut.setInt(1, status);
            setOut.setInt(2, id);
            setOut.executeUpdate();
        }
       catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.out", e.getLocalizedMessage());
        }
    }

    /**
     * Returns true when a folder with exactly this name exists, and false when none exists or the
     * query fails.
     */
    public boolean checkOrdnerExists(String name) {
        ResultSet rs;
        int result = 0;
        boolean ordnerexists = false;
        
        
        try{
            checkOrdnerExist.setString(1,name);
            rs = checkOrdnerExist.executeQuery();
            
            
            // Only the presence of a first row matters; the selected column is never read.
            ordnerexists = rs.next();
            if (rs != null) rs.close();
        }
        catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.GetOrdner",e.getLocalizedMessage());
        }
        return ordnerexists;
    }

    /**
     * Builds the folder reference as containers store it, for example id 7 becomes "<7>", and
     * reports whether any container still uses it. It starts true and is set back to true on an
     * SQL error, so a failed check counts as in use and blocks deletion.
     */
    public boolean checkOrdnerContent(int id){
        String s = "<"+String.valueOf(id) + ">";
        boolean inUse = true;
        
        try{
            ResultSet rs;
            checkOrdnerContents.setString(1, s);
            rs = checkOrdnerContents.executeQuery();
            inUse = rs.next();
            
            if(rs != null) rs.close();
        }
        catch (SQLException e){
            rz.getLogFactory().logMessage(2, "DBContainer.checkOrdnerContent", e.getLocalizedMessage());
            inUse = true;
        }

        return inUse;
    }

    /**
     * For id 0 it returns an unsaved placeholder folder with a localized name and no database
     * access; otherwise it returns the stored folder, or null when no row exists or the query
     * fails.
     */
    public ContainerOrdnerItem getOrdner(int id){
        try{
            if(id == 0) return new ContainerOrdnerItem(0, rz.getLocale().getString("database.containerordner_neu"));
            getOrdner.setInt(1,id);
            ResultSet rs = getOrdner.executeQuery();
            if(rs.next()) return new ContainerOrdnerItem(rs.getInt("id"),rs.getString("bezeichnung"));
            return null;
        }
        catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.GetOrdner",e.getLocalizedMessage());
            return null;
        }
    }
    
    /**
     * Builds the list in the name order given by the query; on an error, the folders read so far
     * are returned.
     */
    public ContainerOrdnerListe getOrdnerListe(){
        ContainerOrdnerListe ordnerList = new ContainerOrdnerListe();
        
        try{
            ResultSet container = getOrdnerListe.executeQuery();
            while(container.next()) ordnerList.addItem(new ContainerOrdnerItem(container.getInt("id"),
                                                        container.getString("bezeichnung")));           
        }
        catch (Exception e){
             rz.getLogFactory().logMessage(2,"DBContainer.GetOrdnerListe", e.getLocalizedMessage());
        }
        return ordnerList;
    }

    /**
     * An id of 0 means insert. A non-zero id that exists is updated in place; a non-zero id that
     * is missing from the table is reset to 0 and inserted instead. Returns the stored id, the new
     * insert id, or 0 when an exception occurs.
     */
    public int saveOrdner(ContainerOrdnerItem containerOrdnerItem){
        PreparedStatement statement;
        int result = 0;
        
        
        try{
            if (containerOrdnerItem.getID() == 0) statement = saveOrdner;
            else{
                statement = updateOrdner;
                // Parameter 3 is bound on updateOrdner before the existence check; if the code
                // switches to insert, that binding is simply not used.
                statement.setInt(3,containerOrdnerItem.getID());
                
                if (!db.idExists("container_ordner", containerOrdnerItem.getID(),true)) {
                    statement = saveOrdner;
                    containerOrdnerItem.setId(0);
                }
            }   
            // Parameter 1 is the id for both statements: on update it writes the same id back, and
            // on insert it is the item's id, which is 0 for new folders.
            statement.setInt(1, containerOrdnerItem.getID());
            statement.setString(2, containerOrdnerItem.getBezeichnung());
            statement.executeUpdate();
            
            // Checks the id after a possible reset, so an item switched from update to insert also
            // gets the new id from the table, for example 5 becomes 0 and then the last insert id.
            if (containerOrdnerItem.getID() == 0)result = db.dbGetLastInsertID("container_ordner");
            else result = containerOrdnerItem.getID();
            
        }
        catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.SaveOrdner", e.getLocalizedMessage());
        }
       
       return result; 
    }

    /**
     * Does nothing for an id that does not exist. If any container still refers to the folder, a
     * warning dialog is shown and the row stays in place; only an unused folder is deleted.
     */
    public void deleteContainerOrdner(int id){
        try{
            if (db.idExists("container_ordner", id, false)){
                if(checkOrdnerContent(id)){
                    dlgItem.setTyp(2);
                    dlgItem.setCaption(rz.getLocale().getString("database.containerordner_in_use"));
                    dlgItem.setTitel(rz.getLocale().getString("database.containerordner_in_use"));
                    dlgItem.setMessage(rz.getLocale().getString("database.containerordner_in_use_message"));
                    dlgItem.setIcon("warnung.png");
                    dlgItem.setOk(rz.getLocale().getString("string_ok"));
                    rz.getDialogFactory().getDialog(dlgItem);
                }
                else{
                    deleteOrdner.setInt(1, id);
                    deleteOrdner.executeUpdate();
                }
            }
       }
       catch (Exception e){
           rz.getLogFactory().logMessage(2, "DBContainer.GetContainerListe", e.getLocalizedMessage());
       }
    }
        
    /**
     * Resolves a container name to its id and then loads the full item through getContainer with
     * show set to true. It returns null when no container has that name or the lookup fails.
     */
    public ContainerItem getContainerString(String strContainerNummer){
        ContainerItem containerItem = null;
        try{

            getContainerString.setString(1, strContainerNummer);
            ResultSet rs = getContainerString.executeQuery();
            if(rs.next()) containerItem = getContainer(rs.getInt("id"),true);
            else containerItem = null;
            
        }
        catch (Exception e){
            rz.getLogFactory().logMessage(2,"DBContainer.GetContainerString", e.getLocalizedMessage());
            containerItem = null;
        }
        
        return containerItem;
    }

    
    
    
    /**
     * Id 0 yields a new unsaved container in folder "<1>", with the name of folder 1, server
     * timestamps and the current user in both user fields. For other ids, an existence check
     * (passing on the show flag) comes before the joined query. A missing id skips the query and
     * returns null; only SQLException is caught here.
     */
    public ContainerItem getContainer(int id, boolean show){
        ContainerItem containerItem = null;
        
        try{
            if (id == 0) containerItem = new ContainerItem(rz,0,0, "<1>", getOrdner(1).getBezeichnung(), 
                                                        rz.getLocale().getString("database.container_neu"), 0.0,"",
                                                        db.getServerTimestamp(),
                                                        db.getServerTimestamp(), 
                                                        db.dbGetUser(), 
                                                        db.dbGetUser(),
                                                        "","",null);
            else{
                if (db.idExists("container", id, show)){
                    getContainer.setInt(1, id);

                    ResultSet rs = getContainer.executeQuery();  
                    
                    // Only the first row is used, which is the newest delivery because of the
                    // query's sort. The folder id is cut from between "<" and ">": "<12>" gives
                    // substring(1, 3) = "12", so folder 12's name is looked up.
                    if (rs.next())
                        containerItem = new ContainerItem(rz,   rs.getInt("container.id"),           
                                                                rs.getInt("container.c_out"),                
                                                                rs.getString("ordner"),
                                                                
                                                                getOrdner(Integer.parseInt((rs.getString("ordner").substring(1, rs.getString("ordner").indexOf(">"))))).getBezeichnung(),
                                                                rs.getString("container.bezeichnung"),
                                                                rs.getDouble("container.tara"),
                                                                rs.getString("container.comment"),
                                                                db.getDateFromString(rs.getString("container.erstellt")),
                                                                db.getDateFromString(rs.getString("container.geaendert")),
                                                                rs.getString("container.user_1"),
                                                                rs.getString("container.user_2"),
                                                                          
                                                                rs.getString("lieferschein.adresse_string"),
                                                                rs.getString("lieferschein_zeile.bezeichnung"),
                                                                (rs.getString("letztesDatum") != null) ? db.getDateFromString(rs.getString("letztesDatum")):null            
                                                             );
                    
                    else{
                        // Reached when the id passed the existence check but the joined query
                        // returned no row; the user is warned and null is returned.
                        dlgItem.setTyp(2);
                        dlgItem.setCaption(rz.getLocale().getString("database.container_key_not_found"));
                        dlgItem.setTitel(rz.getLocale().getString("database.container_key_not_found"));
                        dlgItem.setMessage(rz.getLocale().getString("database.container_key_not_found_message"));
                        dlgItem.setIcon("warnung.png");
                        dlgItem.setOk(rz.getLocale().getString("string_ok"));
                        rz.getDialogFactory().getDialog(dlgItem);
                        containerItem = null;

                    } 
                    // Closes the result set only after a successful read; if an exception occurs
                    // earlier, it is left open.
                    if (rs !=null)rs.close();
                }
            }
        }
        catch (SQLException e){
            rz.getLogFactory().logMessage(2, "DBcontainer.GetContainer", e.getLocalizedMessage());
        }
        return containerItem;
    }
    
    /**
     * Mirrors saveOrdner: id 0 inserts and stamps user_2 with the current database user, an
     * existing id updates, and a missing non-zero id is reset to 0 and inserted. Dates are
     * converted to database strings through db. Returns the stored or newly generated id, or 0 on
     * any exception.
     */
    public int saveContainer(ContainerItem containerItem) {
       PreparedStatement statement = null;
       int result = 0;
       
       try{
           if(containerItem.getID() == 0){
              statement = saveContainer;
              containerItem.setUser_2(db.dbGetUser());

          }
          else{
              statement = updateContainer;
              // The id is bound as parameter 10 before the existence check; when the code falls
              // back to saveContainer, which has nine parameters, this binding is not used.
              statement.setInt(10, containerItem.getID());
              
             if (!db.idExists("container", containerItem.getID(),true)){
                  statement = saveContainer;
                  containerItem.setID(0);
               }
          }
           statement.setString(1, containerItem.getOrdner());
           statement.setString(2, containerItem.getName());
           statement.setInt(3, containerItem.getNummer());
           statement.setDouble(4, containerItem.getTara());
           statement.setString(5, containerItem.getComment());
           statement.setString(6, db.dbGetDateFormatString(containerItem.getErstellt()));
           statement.setString(7, db.dbGetDateFormatString(containerItem.getGeaendert()));
           statement.setString(8, containerItem.getUser_1());
           statement.setString(9, containerItem.getUser_2());
           statement.executeUpdate();

           // Uses the id after a possible reset, so a container inserted as a fallback returns its
           // newly generated id.
           if(containerItem.getID() == 0) result = db.dbGetLastInsertID("container");
           else result = containerItem.getID();

       }
       catch (Exception e){
                rz.getLogFactory().logMessage(2, "DBContainer.SaveContainer", e.getLocalizedMessage());
       }
       return result;
     }

    /**
     * Chooses one of four queries: a non-blank address adds the address regexp, and onlyOut adds
     * c_out = 1. Both ordner and adresse are used as regexp patterns. A null adresse throws at
     * trim, which is caught and logged, giving an empty list.
     */
    public ContainerListe getContainerListe(String ordner, String adresse,boolean onlyOut){
        PreparedStatement statement;
        
        ContainerListe containerList = new ContainerListe();
        
        try{
            
            if (    (!adresse.trim().equals("")) 
                    && (onlyOut)) {
                statement = getContainerListeAdresseOut;
                statement.setString(2, adresse);
            }
            else 
                if(    (!adresse.trim().equals("")) 
                    && (!onlyOut)) {
                        statement = getContainerListeAdresse;
                        statement.setString(2, adresse);
                    }
                
                else 
                    if(     (adresse.trim().equals(""))
                            && (onlyOut)) {
                            statement = getContainerListeOut;
                        }
                        else statement = getContainerListe;
            // The folder pattern is always parameter 1 and is bound after the branch, whichever
            // statement was chosen.
            statement.setString(1, ordner);

            ResultSet rs = statement.executeQuery();

            // Each joined row becomes a candidate item, so a container with three delivery rows
            // produces three candidates that are merged below.
            while(rs.next()){
                ContainerItem container = new ContainerItem(rz, rs.getInt("container.id"),
                        rs.getInt("container.c_out"),
                        rs.getString("ordner"), 
                        getOrdner(             Integer.parseInt((rs.getString("ordner").substring(1, rs.getString("ordner").indexOf(">"))))).getBezeichnung(),
                        rs.getString("container.bezeichnung"),
                        rs.getDouble("container.tara"),
                        rs.getString("container.comment"),
                        db.getDateFromString(rs.getString("container.erstellt")),
                        db.getDateFromString(rs.getString("container.geaendert")), 
                        rs.getString("container.user_1"),                  
                        rs.getString("container.user_2"),
                        
                        rs.getString("lieferschein.adresse_string"),
                        rs.getString("lieferschein_zeile.bezeichnung"),
                        (rs.getString("letztesDatum") != null) ? db.getDateFromString(rs.getString("letztesDatum")):null     
                        );
                
                // Looks for an item already in the list with the same bezeichnung; the first row
                // read for a container is the one kept in the list.
                ContainerItem tmpItem = containerList.hasNummer(rs.getString("container.bezeichnung"));

                if (tmpItem !=null){
                    // A later row wins when its letztesDatum is after or equal to the stored one,
                    // so on ties the last row read is kept. A row without a date, from a container
                    // with no delivery row, never replaces a stored date.
                    if (    container.getLetztesDatum() != null
                    && (tmpItem.getLetztesDatum() == null
                    || container.getLetztesDatum().after(tmpItem.getLetztesDatum())
                    ||(container.getLetztesDatum().equals(tmpItem.getLetztesDatum())))
                            )
                    {
                        // Only the delivery date, last filling and last address are taken from the
                        // later row; all container fields stay as they were in the first row read.
                        tmpItem.setLetztesDatum(container.getLetztesDatum());
                        tmpItem.setLetzteFuellung(container.getLetzteFuellung());
                        tmpItem.setLetzteAdresse(container.getLetzteAdresse());
                    }
                }
                else containerList.addItem(container);

            }
            // Closes the result set only when the loop ends normally; after an exception the items
            // read so far are returned.
            if (rs!=null) rs.close();
        }
        catch (Exception e){
                rz.getLogFactory().logMessage(2, "DBContainer.GetContainerListe", e.getLocalizedMessage());
        }
        
       return containerList;
    }
    
    /**
     * Deletes only when the id exists, checking with show set to false; no dialog is shown, and
     * errors are only logged.
     */
    public void deleteContainer(int id) {
         try{
             if (db.idExists("container", id, false)){
                 deleteContainer.setInt(1, id);
                 deleteContainer.executeUpdate();
             }
         }
         catch (Exception e){
             rz.getLogFactory().logMessage(2, "DBContainer.GetContainerListe", e.getLocalizedMessage());
         }
     }
    
}
