/*
 * Reads and maintains the access table, which holds one row per user name with a clientOnly flag
 * and a privileges value. The constructor prepares the statements on the given connection.
 * getUser, addUser and deleteUser trim the name before use, while isClientOnly passes it as given.
 * Exceptions are logged at level 2, and the methods with a result then return false, null or an
 * empty list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.access.accessUserItem;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DBAccess {
    RzPro rz;
    Connection con;
    DBFactory db;
    DialogItem dlgItem;
    PreparedStatement getClientOnly;
    PreparedStatement getListe;
    PreparedStatement getUser;
    PreparedStatement saveUser;
    PreparedStatement deleteUser;


    public DBAccess(RzPro rz,DBFactory db,Connection con) {
        this.rz=rz;
        this.db=db;
        this.con=con;

        setStatements();
    }
    private void setStatements() {
        try {
            getClientOnly=con.prepareStatement("SELECT * FROM access where user=?",
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_READ_ONLY);
            getListe=con.prepareStatement("SELECT * FROM access order by user",
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_READ_ONLY);
            getUser=con.prepareStatement("SELECT * FROM access where user=?",
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_READ_ONLY);
            saveUser=con.prepareStatement("INSERT INTO access (user,clientOnly) values(?,?)",
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_UPDATABLE);
            deleteUser=con.prepareStatement("DELETE FROM access where user=?",
                                                ResultSet.TYPE_FORWARD_ONLY,
                                                ResultSet.CONCUR_UPDATABLE);
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAcid.setStatements",e.getLocalizedMessage());
        }
    }
    /**
     * Checks the user reported by db.dbGetUser().
     */
    public boolean isClientOnly() {
        return isClientOnly(db.dbGetUser());
    }
    /**
     * Takes the flag of the last matching row and logs it at level 1 with a localized text whose
     * %u is replaced by the user name. No row, or an error, yields false.
     */
    public boolean isClientOnly(String user) {
        boolean clientonly=false;
        try {
            getClientOnly.setString(1,user);
            ResultSet rs=getClientOnly.executeQuery();
            while (rs.next()) {
               clientonly=(rs.getInt("clientOnly")!=0);
                rz.getLogFactory().logMessage(1, "DBAcid.getClientOnly",
                                                                       (clientonly ?
                                                                                rz.getLocale().getString("dbaccess.client").replaceAll("%u",user) :
                                                                                rz.getLocale().getString("dbaccess.main").replaceAll("%u",user)));
            }
        }
        catch (Exception e) {
          rz.getLogFactory().logMessage(2, "DBAccess.isClientOnly(user)",e.getLocalizedMessage());
        }
        return clientonly;
    }
    /**
     * Returns the first row for the trimmed name, or null when none exists or the lookup fails.
     */
    private accessUserItem getUser(String user) {
        accessUserItem User=null;
        try {
            getUser.setString(1,user.trim());
            ResultSet rs=getUser.executeQuery();
            if (rs.next()) {
                User=getUserFromRS(rs);
            }
        }
        catch (Exception e) {
          rz.getLogFactory().logMessage(2, "DBAccess.getUser",e.getLocalizedMessage());
        }
        return User;
    }
    /**
     * Maps the row the cursor is on, so the caller must already have advanced it with rs.next().
     * Returns null if a column cannot be read.
     */
    private accessUserItem getUserFromRS(ResultSet rs) {
        accessUserItem User=null;
        try {
            User=new accessUserItem(rz,
                                    rs.getInt("id"),
                                    rs.getString("user"),
                                    (rs.getInt("clientOnly")!=0),
                                    rs.getLong("privileges"));

        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAccess.getUserFromRS",e.getLocalizedMessage());
        }
        return User;
    }
    /**
     * Returns all users sorted by name. Rows that fail to map are left out instead of ending the
     * list.
     */
    public ArrayList <accessUserItem> getUsers() {
        ArrayList <accessUserItem>liste=new ArrayList<>();
        accessUserItem item;
        try {
            ResultSet rs=getListe.executeQuery();
            while (rs.next()) {
                item=getUserFromRS(rs);
                if (item!=null) {
                    liste.add(item);
                }
            }

        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAccess.getListe",e.getLocalizedMessage());
        }
        return liste;
    }
    /**
     * Returns null without writing when the trimmed name equals the current user or already has a
     * row. Otherwise it inserts the name with clientOnly 1 and reads it back through getUser, so
     * the item carries the id and privileges stored in the table. A null name throws inside the
     * try and also yields null.
     */
    public accessUserItem addUser(String user) {
        accessUserItem item=null;
        try {
            if (!user.trim().equals(db.dbGetUser())) {// make sure we are not trying to create ourselves
                getUser.setString(1,user.trim());
                ResultSet rs=getUser.executeQuery();
                if (!rs.next()) {
                    saveUser.setString(1,user.trim());
                    saveUser.setInt(2,1); //set client to 1 as default
                    saveUser.executeUpdate();
                    item=getUser(user.trim());
                }
            }
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAccess.addUser",e.getLocalizedMessage());
        }
        return item;
    }
    /**
     * Removes every row for the trimmed name. A null name throws inside the try and is only
     * logged.
     */
    public void deleteUser(String user) {
        try {

           deleteUser.setString(1,user.trim());
           deleteUser.executeUpdate();
            
        }
        catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBAccess.deleteUser",e.getLocalizedMessage());
        }
    }
}
