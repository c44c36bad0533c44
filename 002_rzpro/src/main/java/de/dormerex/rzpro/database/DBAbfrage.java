/*
 * Stores saved queries (table abfragen), a per-user history of recent queries (table history) and
 * each user's last active query id (table last_active), all over one JDBC connection. The
 * constructor prepares every statement once. The public methods then bind parameters, run them and
 * map rows to and from AbfrageItem. Keyword and address lists are saved as their toString form and
 * parsed back through db.getSTW() on load. Exceptions are logged at level 2 and never rethrown, so
 * callers get fallback results instead: 0, partial or empty lists, or null from dbGetAbfrage.
 * Private-query visibility and history rows are tied to the user from db.dbGetUser().
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.abfrage.AbfrageItem;
import de.dormerex.rzpro.items.abfrage.AbfrageListe;
import de.dormerex.rzpro.items.abfrage.AbfrageListeEinfach;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class DBAbfrage {
    RzPro rz;
    Connection con;
    DBFactory db;
    /**
     * Each statement is prepared once in setStatements and reused by every call on this instance,
     * so parameters bound by one call stay until the next call overwrites them.
     */
    PreparedStatement getAbfrageListe;
    PreparedStatement getAbfrage;
    PreparedStatement saveAbfrage;
    PreparedStatement checkAbfrageExists;
    PreparedStatement deleteAbfrage;
    PreparedStatement saveHistory;
    PreparedStatement deleteHistory;
    PreparedStatement updateHistory;
    PreparedStatement getHistory;
    PreparedStatement getHistoryRecords;
    PreparedStatement getLast;
    PreparedStatement saveLast;
    PreparedStatement updateLast;
    PreparedStatement updateAbfrageStatus;

    /**
     * Ordering codes 0 to 3. The constant groups below reuse overlapping numbers (0 is
     * ABFRAGE_ORDER_AA, ABFRAGE_MODE_AND, ABFRAGE_TYP_INVALID and ABFRAGE_MODE_MUSTER), so a value
     * only has meaning within its own group.
     */
    public static final int ABFRAGE_ORDER_AA= 0;
    public static final int ABFRAGE_ORDER_AD= 1;
    public static final int ABFRAGE_ORDER_DA= 2;
    public static final int ABFRAGE_ORDER_DD= 3;

    public static final int ABFRAGE_MODE_AND=0;
    public final static int ABFRAGE_MODE_OR=1;

    /**
     * Query types. typ 0 also marks a blanked history row, which the getHistory query skips
     * through its typ <> 0 condition.
     */
    public static final int ABFRAGE_TYP_INVALID=0;
    public static final int ABFRAGE_TYP_NORMAL=1;
    public static final int ABFRAGE_TYP_SQL=2;
    public static final int ABFRAGE_TYP_BESTANDSWARNUNG=3;
    public static final int ABFRAGE_TYP_TANK=4;

    public static final int ABFRAGE_MODE_MUSTER=0;
    public static final int ABFRAGE_MODE_VERWENDUNG=1;
    public static final int ABFRAGE_MODE_TANK=3;
    public static final int ABFRAGE_MODE_EAN=4;
    public static final int ABFRAGE_MODE_ARTIKEL=5;
 


    /**
     * Needs an open connection, because setStatements runs at once and prepares every statement
     * against it.
     */
    public DBAbfrage(RzPro rz,DBFactory db,Connection con) {
        this.rz=rz;
        this.db=db;
        this.con=con;
        setStatements();
    }

    /**
     * All statements are prepared in one try block. If one fails, the ones after it are never
     * prepared and stay null. Methods that use a null statement then throw inside their own try,
     * so the failure is only logged.
     */
    private void setStatements() {
        try {
            getAbfrage=con.prepareStatement("SELECT * FROM abfragen WHERE id=?",
                                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                                          ResultSet.CONCUR_READ_ONLY);
            getAbfrageListe=con.prepareStatement("SELECT * FROM abfragen ORDER BY name",
                                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                                          ResultSet.CONCUR_READ_ONLY);
            saveAbfrage=con.prepareStatement("INSERT INTO abfragen (typ,ordering,a_mode,s_mode,name,muster,mode,stichworte,adressen,erstellt,user_1,ablage,privat) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                                                      ResultSet.TYPE_FORWARD_ONLY,
                                                                                      ResultSet.CONCUR_UPDATABLE);
            checkAbfrageExists=con.prepareStatement("SELECT name FROM abfragen WHERE name=?",
                                                                     ResultSet.TYPE_FORWARD_ONLY,
                                                                     ResultSet.CONCUR_READ_ONLY);
            deleteAbfrage=con.prepareStatement("DELETE FROM abfragen WHERE id=?",
                                                                     ResultSet.TYPE_FORWARD_ONLY,
                                                                     ResultSet.CONCUR_UPDATABLE);
            // Backticks quote the rank column in MySQL identifier syntax, so the name is not read
            // as the RANK keyword.
            saveHistory=con.prepareStatement("INSERT INTO history (typ,ordering,a_mode,s_mode,name,muster,mode,stichworte,adressen,`rank`,user_1,ablage) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                                                                                      ResultSet.TYPE_FORWARD_ONLY,
                                                                                      ResultSet.CONCUR_UPDATABLE);
            updateHistory=con.prepareStatement("UPDATE history set typ=?,ordering=?,a_mode=?,s_mode=?,name=?,muster=?,mode=?,stichworte=?,adressen=?,`rank`=?,user_1=?,ablage=? WHERE id=?",
                                                                                      ResultSet.TYPE_FORWARD_ONLY,
                                                                                      ResultSet.CONCUR_UPDATABLE);
            // Blanks the user's history rows instead of deleting them, which keeps their ids for
            // saveHistory to reuse. Setting typ=0 hides the rows from getHistory.
            deleteHistory=con.prepareStatement("UPDATE history SET typ=0,name='', muster='',stichworte='',adressen='',`rank`=0,ablage=0 WHERE user_1=? ",
                                                                                      ResultSet.TYPE_FORWARD_ONLY,
                                                                                      ResultSet.CONCUR_UPDATABLE);
            getHistory=con.prepareStatement("SELECT * FROM history WHERE user_1=? AND typ <> 0 order by `rank` asc",
                                                                       ResultSet.TYPE_FORWARD_ONLY,
                                                                       ResultSet.CONCUR_READ_ONLY);
            // Has no typ filter, so blanked rows are counted too. This is what lets saveHistory
            // overwrite them.
            getHistoryRecords=con.prepareStatement("SELECT id FROM history WHERE user_1=?",
                                                                        ResultSet.TYPE_FORWARD_ONLY,
                                                                        ResultSet.CONCUR_READ_ONLY);
            // LIMIT 1 makes the read return a single value even if a user has several rows.
            getLast=con.prepareStatement("SELECT value FROM last_active WHERE user=? LIMIT 1",
                                                         ResultSet.TYPE_FORWARD_ONLY,
                                                         ResultSet.CONCUR_READ_ONLY);
            saveLast=con.prepareStatement("INSERT INTO  last_active (value,user) values (?,?) ",
                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                          ResultSet.CONCUR_UPDATABLE);
            updateLast=con.prepareStatement("UPDATE  last_active set value=? where user=? ",
                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                          ResultSet.CONCUR_UPDATABLE);
            updateAbfrageStatus=con.prepareStatement("UPDATE  abfragen set privat=?,user_1=? where id=? ",
                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                          ResultSet.CONCUR_UPDATABLE);

        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.setStatements",e.getLocalizedMessage());
        }

    }

    /**
     * Writes the privat flag and also rewrites user_1 to the current user. A query marked private
     * therefore appears in dbGetAbfrageListe only for the caller. An id of 0 is ignored.
     */
    public void updateAbfrageStatus(int id,boolean privat) {
        try {
            if (id !=0) {
                updateAbfrageStatus.setInt(1,(privat ? 1 :0));
                updateAbfrageStatus.setString(2,db.dbGetUser());
                updateAbfrageStatus.setInt(3,id);
                updateAbfrageStatus.executeUpdate();
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.UpdateAbfrageStatus:",e.getLocalizedMessage());
        }
    }

    /**
     * Deletes by the item's id only and leaves the passed item unchanged.
     */
    public void dbDeleteAbfrage(AbfrageItem Abfrage) {
        try {
            deleteAbfrage.setInt(1,Abfrage.getID());
            deleteAbfrage.executeUpdate();
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.dbDeleteAbfrage:",e.getLocalizedMessage());
        }
        
    }

    public boolean dbCheckAbfrageExists(String name) {
        boolean ret=false;
        return ret;
    }

    /**
     * Loads all queries sorted by name. It keeps rows with privat 0, plus rows with privat 1 whose
     * user_1 equals the current user. Rows with any other privat value are skipped. On a database
     * error the list returned holds the rows added before the failure.
     */
    public AbfrageListeEinfach dbGetAbfrageListe() {
        AbfrageListeEinfach liste=new AbfrageListeEinfach();

        try {
            getAbfrageListe.executeQuery();
            ResultSet rs=getAbfrageListe.getResultSet();
            while (rs.next()) {
                // A private row with a null user_1 throws here, which ends the whole listing in
                // the catch block.
                if (rs.getInt("privat")==0 || (rs.getInt("privat")==1 && rs.getString("user_1").equals(db.dbGetUser())) ) {
                    liste.addItem(new AbfrageItem(rs.getInt("id"),
                                                  rs.getInt("typ"),
                                                  rs.getInt("ordering"),
                                                  rs.getInt("a_mode"),
                                                  rs.getInt("s_mode"),
                                                  rs.getString("name"),
                                                  rs.getString("muster"),
                                                  rs.getInt("mode"),
                                                  db.getSTW().dbGetStichwortListe(rs.getString("adressen")),
                                                  db.getSTW().dbGetStichwortListe(rs.getString("stichworte")),
                                                  db.getDateFromString(rs.getString("erstellt")),
                                                  rs.getString("user_1"),
                                                  (rs.getInt("ablage") !=0),
                                                  (rs.getInt("privat") !=0)));
                }
            }
            if (rs !=null) {rs.close();}

        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.dbGetAbfrageListe",e.getLocalizedMessage());
        }
        return liste;
    }

    /**
     * Returns an empty AbfrageItem when id is 0 or db.idExists finds no row, and a filled item
     * when the row is found. It returns null only when an exception occurs, so callers must handle
     * both the empty case and the null case.
     */
    public AbfrageItem dbGetAbfrage(int id) {
        AbfrageItem Abfrage=new AbfrageItem();

        try {
            if (id !=0 && db.idExists("abfragen", id, false)) {
                getAbfrage.setInt(1,id);
                getAbfrage.executeQuery();
                ResultSet rs=getAbfrage.getResultSet();
                if (rs.next()) {
                    Abfrage.setID(id);
                    Abfrage.setTyp(rs.getInt("typ"));
                    Abfrage.setOrder(rs.getInt("ordering"));
                    Abfrage.setAMode(rs.getInt("a_mode"));
                    Abfrage.setSMode(rs.getInt("s_mode"));
                    Abfrage.setName(rs.getString("name"));
                    Abfrage.setMuster(rs.getString("muster"));
                    Abfrage.setMode(rs.getInt("mode"));
                    Abfrage.setErstellt(db.getDateFromString(rs.getString("erstellt")));
                    Abfrage.setUser1(rs.getString("user_1"));
                    Abfrage.setAdressListe(db.getSTW().dbGetAdressenListe(rs.getString("adressen")));
                    Abfrage.setStichwortListe(db.getSTW().dbGetStichwortListe(rs.getString("stichworte")));
                    // Flags are stored as ints, and any non-zero value reads as true.
                    Abfrage.setAblage(rs.getInt("ablage")!=0);
                    Abfrage.setPrivat(rs.getInt("privat")!=0);
                }
                if (rs !=null) {rs.close();}
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBABfrage.dbGetAbfrage",e.getLocalizedMessage());
            Abfrage=null;
        }
        return Abfrage;
    }
    /**
     * Inserts a new row and returns the id from db.dbGetLastInsertID, or 0 when the insert fails.
     * The item's own id and creation date are ignored. user_1 is always set to the current user.
     */
    public int dbSaveAbfrage(AbfrageItem Abfrage) {
        int id=0;
        try {
            saveAbfrage.setInt(1,Abfrage.getTyp());
            saveAbfrage.setInt(2,Abfrage.getOrder());
            saveAbfrage.setInt(3,Abfrage.getAMode());
            saveAbfrage.setInt(4,Abfrage.getSMode());
            saveAbfrage.setString(5,Abfrage.getName());
            saveAbfrage.setString(6,Abfrage.getMuster());
            saveAbfrage.setInt(7,Abfrage.getMode());
            // The lists are saved as their toString form. dbGetAbfrage and dbGetAbfrageListe parse
            // them back through db.getSTW().
            saveAbfrage.setString(8,Abfrage.getStichwortListe().toString());
            saveAbfrage.setString(9,Abfrage.getAdressListe().toString());
            // The creation time is the server's timestamp from db.getServerTimestamp, formatted by
            // db.dbGetDateFormatString, not the local clock.
            saveAbfrage.setString(10,db.dbGetDateFormatString(db.getServerTimestamp()));
            saveAbfrage.setString(11,db.dbGetUser());
            saveAbfrage.setInt(12,(Abfrage.isAblage() ? 1 : 0));
            saveAbfrage.setInt(13,(Abfrage.isPrivat() ? 1 : 0));
            saveAbfrage.executeUpdate();
            id=db.dbGetLastInsertID("abfragen");
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.dbSaveAbfrage",e.getLocalizedMessage());
        }
        return id;
    }
    /**
     * Returns the ids in whatever order the database yields them, since the query has no ORDER BY.
     * Returns an empty list on error.
     */
    private ArrayList<Integer> getHistoryRecords(String user) {
        ArrayList<Integer> records=new ArrayList<>();
        try {
            getHistoryRecords.setString(1,user);
            ResultSet rs=getHistoryRecords.executeQuery();
            while (rs.next()) {
                records.add(rs.getInt("id"));
            }
            rs.close();
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.dbGetHistoryRecords",e.getLocalizedMessage());
        }
        return records;
    }
    /**
     * Touches every history row of the given user, whatever its typ.
     */
    public void deleteHistory(String user) {
        try {
            deleteHistory.setString(1,user);
            deleteHistory.executeUpdate();
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.deleteHistory",e.getLocalizedMessage());
        }
    }
    /**
     * Rewrites the current user's history from liste. It first blanks all of the user's rows. It
     * then writes item i with rank i into the i-th existing row, and inserts new rows once the
     * existing ones run out. Example: 5 items and 3 rows update ids[0..2] with ranks 0 to 2 and
     * insert ranks 3 and 4. 2 items and 3 rows update two rows and leave the third blanked. Rows
     * are only ever blanked here, never removed.
     */
    public void saveHistory(AbfrageListe liste) {
        try {
            deleteHistory(db.dbGetUser());
            AbfrageItem item;
            ArrayList<Integer> ids=getHistoryRecords(db.dbGetUser());
                       // Both branches write the same columns. This first branch covers the case
                       // where no insert is needed.
                       if (liste.size() <=ids.size()) {// enough space in history (reuse existing records)
                for (int i=0;i<liste.size();i++) {
                    item=liste.getItem(i);
                    updateHistory.setInt(1,item.getTyp());
                    updateHistory.setInt(2,item.getOrder());
                    updateHistory.setInt(3,item.getAMode());
                    updateHistory.setInt(4,item.getSMode());
                    updateHistory.setString(5,item.getName());
                    updateHistory.setString(6,item.getMuster());
                    updateHistory.setInt(7,item.getMode());
                    updateHistory.setString(8,item.getStichwortListe().toString());
                    updateHistory.setString(9,item.getAdressListe().toString());
                    // Rank i stores the list position, and getHistory sorts by rank ascending, so
                    // the order survives a reload.
                    updateHistory.setInt(10,i);
                    updateHistory.setString(11,db.dbGetUser());
                    updateHistory.setInt(12,(item.isAblage() ? 1 : 0));
                    // ids.get(i) only picks which physical row to overwrite. Because the id list
                    // is unordered, the row used for a given rank may change between saves, while
                    // rank keeps the order.
                    updateHistory.setInt(13,ids.get(i));
                    updateHistory.executeUpdate();
                }
            }
            else { // reuse existing records
                for (int i=0;i<liste.size();i++) {
                    item=liste.getItem(i);
                    if (i<ids.size()) { // reuse existing records
                        updateHistory.setInt(1,item.getTyp());
                        updateHistory.setInt(2,item.getOrder());
                        updateHistory.setInt(3,item.getAMode());
                        updateHistory.setInt(4,item.getSMode());
                        updateHistory.setString(5,item.getName());
                        updateHistory.setString(6,item.getMuster());
                        updateHistory.setInt(7,item.getMode());
                        updateHistory.setString(8,item.getStichwortListe().toString());
                        updateHistory.setString(9,item.getAdressListe().toString());
                        updateHistory.setInt(10,i);
                        updateHistory.setString(11,db.dbGetUser());
                        updateHistory.setInt(12,(item.isAblage() ? 1 : 0));
                        updateHistory.setInt(13,ids.get(i));
                        updateHistory.executeUpdate();
                    }
                    else { // not enough existing records -> create new ones
                        saveHistory.setInt(1,item.getTyp());
                        saveHistory.setInt(2,item.getOrder());
                        saveHistory.setInt(3,item.getAMode());
                        saveHistory.setInt(4,item.getSMode());
                        saveHistory.setString(5,item.getName());
                        saveHistory.setString(6,item.getMuster());
                        saveHistory.setInt(7,item.getMode());
                        saveHistory.setString(8,item.getStichwortListe().toString());
                        saveHistory.setString(9,item.getAdressListe().toString());
                        saveHistory.setInt(10,i);
                        saveHistory.setString(11,db.dbGetUser());
                        saveHistory.setInt(12,(item.isAblage() ? 1 : 0));
                        saveHistory.executeUpdate();
                    } 
                }
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.saveHistory",e.getLocalizedMessage());
        }
    }
    /**
     * Blanks the user's rows and then inserts every item as a new row with rank i. Unlike
     * saveHistory, it never reuses the blanked rows. Returns the id that db.dbGetLastInsertID
     * reports for history, or 0 on failure.
     */
    public int saveHistoxry (AbfrageListe liste) {
        int id=0;
        try {
            deleteHistory(db.dbGetUser());
            AbfrageItem item;
            if (liste.size() >0) {
                for (int i=0;i<liste.size();i++) {
                    item=liste.getItem(i);
                    saveHistory.setInt(1,item.getTyp());
                    saveHistory.setInt(2,item.getOrder());
                    saveHistory.setInt(3,item.getAMode());
                    saveHistory.setInt(4,item.getSMode());
                    saveHistory.setString(5,item.getName());
                    saveHistory.setString(6,item.getMuster());
                    saveHistory.setInt(7,item.getMode());
                    saveHistory.setString(8,item.getStichwortListe().toString());
                    saveHistory.setString(9,item.getAdressListe().toString());
                    saveHistory.setInt(10,i);
                    saveHistory.setString(11,db.dbGetUser());
                    saveHistory.executeUpdate();
                }
            }
            id=db.dbGetLastInsertID("history");
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.saveHistory",e.getLocalizedMessage());
        }
        return id;
    }
    /**
     * Loads the current user's non-blank history ordered by rank into a list constructed with the
     * option auswahl.abfrageliste_max (default 20). Each item gets the current time as creation
     * date and privat false, whatever the row holds.
     */
    public AbfrageListe gethistory() {
        AbfrageListe liste =new AbfrageListe(rz.getOptionFactory().getOption("auswahl.abfrageliste_max", 20));
        try {
            getHistory.setString(1,db.dbGetUser());
            ResultSet rs=getHistory.executeQuery();
            while (rs.next()) {
                liste.addItem(new AbfrageItem(rs.getInt("id"),
                                              rs.getInt("typ"),
                                              rs.getInt("ordering"),
                                              rs.getInt("a_mode"),
                                              rs.getInt("s_mode"),
                                              rs.getString("name"),
                                              rs.getString("muster"),
                                              rs.getInt("mode"),
                                              db.getSTW().dbGetAdressenListe(rs.getString("adressen")),
                                              db.getSTW().dbGetStichwortListe(rs.getString("stichworte")),
                                              new Date(),
                                              rs.getString("user_1"),
                                              (rs.getInt("ablage") !=0),
                                              false));
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.getHistory",e.getLocalizedMessage());
        }
        return liste;
    }
    /**
     * Ids of 0 or below are ignored, so this method never stores 0. That is why a non-zero result
     * from getLastActive can stand for "a row exists".
     */
    public void saveLastActive(int id) {
        try {
            if (id >0) {//only save for valid id 
                String user=db.dbGetUser();
                // Updates the existing row when getLastActive finds a value, otherwise inserts
                // one.
                if (getLastActive() !=0) {//update existing records
                    updateLast.setInt(1,id);
                    updateLast.setString(2,user);
                    updateLast.executeUpdate();
                }
                else { //create new record
                    saveLast.setInt(1,id);
                    saveLast.setString(2,user);
                    saveLast.executeUpdate();
                }

            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.getSaveActive",e.getLocalizedMessage());
        }
    }
    /**
     * Returns the stored id for the current user, or 0 when there is no row or the query fails.
     */
    public int getLastActive() {
        int id=0;
        try {
            getLast.setString(1,db.dbGetUser());
            ResultSet rs=getLast.executeQuery();
            if (rs.next()) {
                id= rs.getInt("value");
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAbfrage.getLastActive",e.getLocalizedMessage());
        }
        return id;
    }
}
