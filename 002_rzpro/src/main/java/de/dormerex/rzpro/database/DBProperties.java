/*
 * Stores and reads key/value settings in the properties table through three statements that the
 * constructor prepares once on the shared connection and every later call reuses. getProperty
 * looks a key up and, when no row exists, inserts it with DEFAULT_PROPERTY_VALUE before reading it
 * again. setProperty goes through that lookup, so a row carrying its id normally exists by the
 * time it saves. saveProperty then picks an insert or an update by the item's id. Every error is
 * logged at level 2 and swallowed, so callers get no exceptions from this class.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dbproperties.dbPropertyItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBProperties {

    /**
     * Value written for a key the first time it is requested, so an unknown key reads as "0"
     * rather than null.
     */
    public final static String DEFAULT_PROPERTY_VALUE = "0";
    RzPro rz;
    Connection con;
    DBFactory db;
    PreparedStatement getProperty;
    PreparedStatement saveProperty;
    PreparedStatement updateProperty;

    public DBProperties(RzPro rz, DBFactory db, Connection con) {
        this.rz = rz;
        this.db = db;
        this.con = con;
        setStatements();
    }

    /**
     * If preparing fails, the statement fields stay null; later calls then throw
     * NullPointerException inside their own try blocks, where it is logged.
     */
    private void setStatements() {
        try {
            this.getProperty = con.prepareStatement("SELECT id,p_key,p_value FROM properties WHERE p_key=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.saveProperty = con.prepareStatement("INSERT INTO properties (p_key,p_value) values (?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            this.updateProperty = con.prepareStatement("UPDATE properties set p_value=? where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBProperties.setStatements", ex.getLocalizedMessage());
        }
    }

    /**
     * An id of 0 marks an item not yet stored, so it is inserted with key and value; any other id
     * updates only p_value of that row, and the key is never changed.
     */
    public void saveProperty(dbPropertyItem p) {
        try {
            if (p.getId() == 0) {
                saveProperty.setString(1, p.getP_key());
                saveProperty.setString(2, p.getP_value());
                saveProperty.executeUpdate();
            } else {
                updateProperty.setString(1, p.getP_value());
                updateProperty.setInt(2, p.getId());
                updateProperty.executeUpdate();
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBProperties.setProperty", ex.getLocalizedMessage());
        }
    }

    /**
     * For a new key "x" with value "5": getProperty inserts "x"="0", reads the row back with its
     * id, and saveProperty then updates that row to "5".
     */
    public void setProperty(String key, String value) {
        try {
            dbPropertyItem p = getProperty(key);
            if (p != null) {
                p.setP_value(value);
                saveProperty(p);
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBProperties.setProperty", ex.getLocalizedMessage());
        }
    }

    public dbPropertyItem getProperty(String key) {
        return getProperty(key, true);
    }

    /**
     * The create flag is false on the recursive call, so a key is inserted and read back at most
     * once per lookup; with create true the result is never null.
     */
    private dbPropertyItem getProperty(String key, boolean create) {
        dbPropertyItem p = null;
        try {
            getProperty.setString(1, key);
            ResultSet rs = getProperty.executeQuery();
            if (rs.next()) {
                p = new dbPropertyItem(rs.getInt("id"), rs.getString("p_key"), rs.getString("p_value"));
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBProperties.getProperty", ex.getLocalizedMessage());
        }
        // unknown key: store it with the default value and read it back
        if (p == null && create) {
            saveProperty(new dbPropertyItem(0, key, DEFAULT_PROPERTY_VALUE));
            // If the insert fails and the row still cannot be read, the row is read back only
            // once and the default is returned unsaved.
            p = getProperty(key, false);
            if (p == null) {
                p = new dbPropertyItem(0, key, DEFAULT_PROPERTY_VALUE);
            }
        }
        return p;
    }
}
