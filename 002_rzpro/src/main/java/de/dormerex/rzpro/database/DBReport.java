/*
 * Data access for the formulare table, which holds report and form templates. Statements are
 * prepared once in the constructor on the shared connection and reused, so each call binds its
 * parameters on those same objects. Rows are mapped into ReportItem or FormularItem, and inserts
 * and changes are stamped with the server time and the current database user. Deletes remove only
 * rows whose system flag is 0. dbGetReportListeCombo links these methods to the option store: it
 * picks the preferred report id for a type, falls back to a row of that type and stores it as the
 * option, then fills a combo and selects the matching entry. Errors are logged and give 0, null or
 * an empty list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.formulare.FormularItem;
import de.dormerex.rzpro.items.report.ReportItem;
import de.dormerex.rzpro.items.report.ReportListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComboBox;

public class DBReport {

    RzPro rz;
    Connection con;
    DBFactory db;
    PreparedStatement getReport;
    PreparedStatement getReportByName;
    PreparedStatement getReportListe;
    PreparedStatement saveReport;
    PreparedStatement updateReport;
    PreparedStatement deleteReport;
    PreparedStatement checkReportType;
    PreparedStatement getDefaultReport;
    PreparedStatement getFormularListe;
    PreparedStatement updateFormularText;
    PreparedStatement addFormular;

    public DBReport(RzPro rz, DBFactory db, Connection con) {
        this.rz = rz;
        this.db = db;
        this.con = con;
        setStatements();
    }

    /**
     * A failed preparation leaves the affected fields null, and each method's catch block then
     * logs the resulting NullPointerException.
     */
    private void setStatements() {
        try {
            this.getReport = con.prepareStatement("SELECT * FROM formulare WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.getReportByName = con.prepareStatement("SELECT * FROM formulare WHERE name=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.getReportListe = con.prepareStatement("SELECT * FROM formulare WHERE typ=? ORDER BY name", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.saveReport = con.prepareStatement("INSERT INTO formulare (typ,`system`,erstellt,geaendert,user_1,user_2,name,formular) values (?,?,?,?,?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            this.updateReport = con.prepareStatement("UPDATE formulare SET typ=?,`system`=?,erstellt=?,geaendert=?,user_1=?,user_2=?,name=?,formular=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            this.deleteReport = con.prepareStatement("DELETE FROM formulare WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            // LIMIT 1 makes getDefaultReport take whichever single row of the type the database
            // returns first, with no ordering.
            this.checkReportType = con.prepareStatement("SELECT * FROM formulare WHERE typ=? LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.getDefaultReport = con.prepareStatement("SELECT id FROM formulare WHERE typ=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.getFormularListe = con.prepareStatement("SELECT * FROM formulare order by name ASC ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            this.updateFormularText = con.prepareStatement("UPDATE formulare SET formular=?,geaendert=?,user_2=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            // New forms are inserted with system 0 and an empty text, so dbDeleteReport and
            // deleteFormular can remove them later.
            this.addFormular = con.prepareStatement("INSERT INTO formulare (`system`,typ,erstellt,geaendert,user_1,user_2,name,formular) VALUES (0,?,?,?,?,?,?,'')", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBReport.setStatements", ex.getLocalizedMessage());
        }
    }

    /**
     * A null or blank name inserts nothing and returns 0; otherwise the trimmed name is stored.
     * Created and changed are both set to the server time at the call, user_1 and user_2 to the
     * current user, and the new id comes from dbGetLastInsertID.
     */
    public int addFormular(int typ, String name) {
        int id = 0;
        try {
            if (!(name == null || name.trim().equals(""))) {
                this.addFormular.setInt(1, typ);
                this.addFormular.setString(2, db.dbGetDateFormatString(db.getServerTimestamp()));
                this.addFormular.setString(3, db.dbGetDateFormatString(db.getServerTimestamp()));
                this.addFormular.setString(4, db.dbGetUser());
                this.addFormular.setString(5, db.dbGetUser());
                this.addFormular.setString(6, name.trim());
                this.addFormular.executeUpdate();
                id = db.dbGetLastInsertID("formulare");
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBReport.addFormular", ex.getLocalizedMessage());
        }
        return id;
    }

    /**
     * Returns all forms ordered by name; if reading fails partway, the rows already read are
     * returned together with the logged error.
     */
    public ArrayList<FormularItem> getFormularListe() {
        ArrayList<FormularItem> liste = new ArrayList<FormularItem>();
        try {
            ResultSet rs = this.getFormularListe.executeQuery();
            while (rs.next()) {
                liste.add(new FormularItem(rs.getInt("id"), rs.getInt("system"), rs.getInt("typ"), db.getDateFromString(rs.getString("erstellt")), db.getDateFromString(rs.getString("geaendert")), rs.getString("user_1"), rs.getString("user_2"), rs.getString("name"), rs.getString("formular")));
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBReport.getFormularListe", ex.getLocalizedMessage());
        }
        return liste;
    }

    /**
     * Skips id 0 and blank text; the text itself is stored untrimmed. A null text throws inside
     * the try block and is only logged.
     */
    public void updateFormularText(int id, String text) {
        try {
            if (!(id == 0 || text.trim().equals(""))) {
                this.updateFormularText.setString(1, text);
                this.updateFormularText.setString(2, db.dbGetDateFormatString(db.getServerTimestamp()));
                this.updateFormularText.setString(3, db.dbGetUser());
                this.updateFormularText.setInt(4, id);
                this.updateFormularText.executeUpdate();
            }
        } catch (Exception ex) {
            rz.getLogFactory().logMessage(2, "DBReport.getFormularListe", ex.getLocalizedMessage());
        }
    }

    /**
     * Takes the row that checkReportType returns for the type, stores its id under the given
     * option key and saves the options. When the type has no row, it returns 0 and leaves the
     * option untouched, so callers that test for an unset option look it up again on the next
     * call.
     */
    public int getDefaultReport(int type, String option) {
        int id = 0;
        ResultSet rs = null;
        try {
            this.checkReportType.setInt(1, type);
            rs = this.checkReportType.executeQuery();
            if (rs.first()) {
                id = rs.getInt("id");
                this.rz.getOptionFactory().setOption(option, id);
                this.rz.getOptionFactory().saveOptions();
            }
            if (rs != null) {
                rs.close();
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.checkReportType", ex.getLocalizedMessage());
        }
        return id;
    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public ReportItem dbGetReport(int id) {
        ResultSet rs = null;
        ReportItem item = null;

        try {
            getReport.setInt(1, id);
            getReport.executeQuery();
            rs = getReport.getResultSet();
            if (rs.first()) {
                item = new ReportItem(rz,
                        rs.getInt("id"),
                        rs.getInt("typ"),
                        rs.getInt("system"),
                        db.getDateFromString(rs.getString("erstellt")),
                        db.getDateFromString(rs.getString("geaendert")),
                        rs.getString("user_1"),
                        rs.getString("user_2"),
                        rs.getString("name"),
                        rs.getString("formular"));
            }
            if (rs != null) {
                rs.close();
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbGetReport", ex.getLocalizedMessage());
        }

        return item;

    }

    /**
     * Names are not constrained unique by this query, so when several rows share a name the first
     * row returned is used; gives null when none match.
     */
    public ReportItem dbGetReport(String name) {
        ResultSet rs = null;
        ReportItem item = null;

        try {
            getReportByName.setString(1, name);
            rs = getReportByName.executeQuery();
            if (rs.next()) {
                item = new ReportItem(rz,
                        rs.getInt("id"),
                        rs.getInt("typ"),
                        rs.getInt("system"),
                        db.getDateFromString(rs.getString("erstellt")),
                        db.getDateFromString(rs.getString("geaendert")),
                        rs.getString("user_1"),
                        rs.getString("user_2"),
                        rs.getString("name"),
                        rs.getString("formular"));
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbGetReportByName", ex.getLocalizedMessage());
        }

        return item;

    }

    /**
     * A new item (id 0) gets one server timestamp d for both created and changed, and the current
     * user as creator and changer. An existing item only has changed and user_2 refreshed and
     * keeps its stored created date and user_1. The item is changed in place before the statement
     * runs, even if the update then fails.
     */
    public int dbSaveReport(ReportItem item) {

        int id = 0;
        Date d = db.getServerTimestamp();
        PreparedStatement ps = null;
        try {

            if (item.getID() == 0) {
                ps = this.saveReport;
                item.setErstellt(d);
                item.setGeandert(d);
                item.setUser1(db.dbGetUser());
                item.setUser2(db.dbGetUser());
            } else {
                ps = updateReport;
                // Parameter 9 exists only in the UPDATE statement, where it is the WHERE id.
                ps.setInt(9, item.getID());
                item.setGeandert(d);
                item.setUser2(db.dbGetUser());
            }
            // Positions 1 to 8 name the same columns in the INSERT and UPDATE statements, so one
            // binding block serves both.
            ps.setInt(1, item.getTyp());
            ps.setInt(2, item.getSystem());
            ps.setString(3, db.dbGetDateFormatString(item.getErstellt()));
            ps.setString(4, db.dbGetDateFormatString(item.getGeaendert()));
            ps.setString(5, item.getUser1());
            ps.setString(6, item.getUser2());
            ps.setString(7, item.getName());
            ps.setString(8, item.getFormular());
            ps.executeUpdate();
            // An insert returns the id from dbGetLastInsertID, an update returns item.getID().
            id = item.getID() == 0 ? db.dbGetLastInsertID("formulare") : item.getID();
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbSaveReport", ex.getLocalizedMessage());
        }
        return id;
    }

    /**
     * Reports of the type sorted by name; with no match, or on error before the first row, the
     * list is empty.
     */
    public ReportListe dbGetReportListe(int typ) {
        ReportListe liste = new ReportListe();
        ResultSet rs = null;

        try {
            getReportListe.setInt(1, typ);
            rs = getReportListe.executeQuery();
            while (rs.next()) {
                liste.addItem(new ReportItem(rz,
                        rs.getInt("id"),
                        rs.getInt("typ"),
                        rs.getInt("system"),
                        db.getDateFromString(rs.getString("erstellt")),
                        db.getDateFromString(rs.getString("geaendert")),
                        rs.getString("user_1"),
                        rs.getString("user_2"),
                        rs.getString("name"),
                        rs.getString("formular")));
            }
            if (rs != null) {
                rs.close();
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbGetReportListe", ex.getLocalizedMessage());
        }

        return liste;

    }

    /**
     * Rows with a nonzero system flag are never deleted, and the call then returns without notice.
     */
    public void dbDeleteReport(ReportItem report) {
        try {
            if (report.getSystem() == 0) {
                deleteReport.setInt(1, report.getID());
                deleteReport.executeUpdate();
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbDeleteReport:", ex.getLocalizedMessage());
        }
    }

    /**
     * Forms and reports share the formulare table, so this reuses the same delete statement, keyed
     * by the form's id.
     */
    public void deleteFormular(FormularItem formular) {
        try {
            if (formular.getSystem() == 0) {
                deleteReport.setInt(1, formular.getId());
                deleteReport.executeUpdate();
            }
        } catch (Exception ex) {
            this.rz.getLogFactory().logMessage(2, "DBReport.dbDeleteReport:", ex.getLocalizedMessage());
        }
    }

    /**
     * Works out the preferred report id from the options for the given type, then lists every
     * report of the (possibly remapped) type in the combo and selects that id. For a type with no
     * case here, report stays 0, so nothing is selected unless a row has id 0.
     */
    public void dbGetReportListeCombo(JComboBox combo, int typ) {
        int report = 0;

        switch (typ) {
            case 0:
                // For these types the fixed second argument is returned whenever the option is
                // unset, and the database is not queried.
                report = rz.getOptionFactory().getOption("report.adresse", 1);
                break;
            case 1:
                report = rz.getOptionFactory().getOption("report.notiz", 2);
                break;
            case 2:
                report = rz.getOptionFactory().getOption("report.rezeptur", 3);
                break;
            case 3:
                report = rz.getOptionFactory().getOption("report.rechnen", 4);
                break;
            case 4:
                report = rz.getOptionFactory().getOption("report.staerke", 4);
                // strength reports are listed with the calculation reports
                typ = 3;
                break;
            case 5:
                // Here 0 serves as the "unset" marker, so a stored 0 or an unset option triggers
                // getDefaultReport again on each call.
                report = rz.getOptionFactory().getOption("report.containerliste", 0);
                if (report == 0) {
                    report = getDefaultReport(5, "report.containerliste");
                }
                break;
            case 6:
                // Reading with -1 tells an unset option apart from a stored 0; only the unset case
                // queries for and stores a default.
                if ((rz.getOptionFactory().getOption("report.lieferschein", -1)) == -1) {
                    report = getDefaultReport(6, "report.lieferschein");
                } else {
                    report = rz.getOptionFactory().getOption("report.lieferschein", 0);
                }
                break;

            case 9:
                report = rz.getOptionFactory().getOption("report.statistik", 1);
                break;
            case 10:
                report = rz.getOptionFactory().getOption("report.herstellung", 17);
                break;
            case 11:
                report = rz.getOptionFactory().getOption("report.lagerliste", 18);
                break;

            case 12:
                report = rz.getOptionFactory().getOption("report.lagerbestand", 21);
                break;
            case 13:
                report = rz.getOptionFactory().getOption("report.verlauf", 23);
                break;
            case 14:
                if ((rz.getOptionFactory().getOption("report.inventur", -1)) == -1) {
                    report = getDefaultReport(14, "report.inventur");
                } else {
                    report = rz.getOptionFactory().getOption("report.inventur", 0);
                }
                break;
            case 18:
                if ((rz.getOptionFactory().getOption("report.datenblatt", -1)) == -1) {
                    report = getDefaultReport(34, "report.datenblatt");
                } else {
                    report = rz.getOptionFactory().getOption("report.datenblatt", 0);
                }
                break;
            case 19:
                // Only when the option is not set yet is the default report looked up and stored.
                report = getReportOption("report.statistikliste", 19);
                break;
            case 20:
                report = getReportOption("report.probe", 20);
                break;
            case 21:
                report = getReportOption("report.zutatenverzeichnis", 21);
                break;
            case 25:
                report = getReportOption("report.probenliste", 25);
                break;
            case 26:
                report = getReportOption("report.changes", 26);
                break;
            case 27:
                report = getReportOption("report.changesliste", 26);
                break;
            case 28:
                report = getReportOption("report.laborwerte", 28);
                break;
            case 29:
                report = getReportOption("report.mhd", 29);
                break;

            case 30:
                if (rz.getOptionFactory().getOption("report.ergebnisliste_bestand", -1) == -1) {
                    report = getDefaultReport(30, "report.ergebnisliste_bestand");
                } else {
                    report = rz.getOptionFactory().getOption("report.ergebnisliste_bestand", 0);
                }
                break;
            case 33:
                report = getReportOption("report.auftragsliste", 33);
                break;
            case 34:
                if (rz.getOptionFactory().getOption("report.dm", -1) == -1) {
                    report = getDefaultReport(34, "report.dm");
                } else {
                    report = rz.getOptionFactory().getOption("report.dm", 0);
                }
                break;
            case 35:
                report = getReportOption("report.konform", 34);
                break;
            case 36:
                if ((rz.getOptionFactory().getOption("report.tankbelegung", -1)) == -1) {
                    report = getDefaultReport(36, "report.tankbelegung");
                } else {
                    report = rz.getOptionFactory().getOption("report.tankbelegung", 0);
                }
                break;
            case 37:
                report = getReportOption("report.bewertung", 37);
                break;
            case 38:
                if ((rz.getOptionFactory().getOption("report.mischung", -1)) == -1) {
                    report = getDefaultReport(39, "report.mischung");
                } else {
                    report = rz.getOptionFactory().getOption("report.mischung", 0);
                }
                break;
            case 39:
                if ((rz.getOptionFactory().getOption("report.mischungsliste", -1)) == -1) {
                    report = getDefaultReport(39, "report.mischungsliste");
                } else {
                    report = rz.getOptionFactory().getOption("report.mischungsliste", 0);
                }
                break;
            case 40:
                if ((rz.getOptionFactory().getOption("report.zutatenliste", -1)) == -1) {
                    report = getDefaultReport(40, "report.zutatenliste");
                } else {
                    report = rz.getOptionFactory().getOption("report.zutatenliste", 0);
                }
                break;
            case 41:
                if ((rz.getOptionFactory().getOption("report.trace", -1)) == -1) {
                    report = getDefaultReport(41, "report.trace");
                } else {
                    report = rz.getOptionFactory().getOption("report.trace", 0);
                }
                break;
            case 42:
                if ((rz.getOptionFactory().getOption("report.dependency_liste", -1)) == -1) {
                    report = getDefaultReport(42, "report.dependency_liste");
                } else {
                    report = rz.getOptionFactory().getOption("report.dependency_liste", 0);
                }
                break;
        }

        // The combo is emptied before filling, so repeated calls replace the entries instead of
        // adding to them.
        ReportListe liste = dbGetReportListe(typ);
        combo.removeAllItems();
        for (int i = 0; i < liste.size(); i++) {
            combo.addItem(liste.get(i));
        }
        // Selection happens after filling, because setComboSelection searches only the items
        // already in the model.
        setComboSelection(combo, report);

    }

    /**
     * Example: with the option unset, getOption returns -1, so getDefaultReport(type, option)
     * finds a row and stores its id, and the next call returns that stored id directly.
     */
    private int getReportOption(String option, int type) {
        int value = rz.getOptionFactory().getOption(option, -1);
        return value == -1 ? getDefaultReport(type, option) : value;
    }

    /**
     * Every element is cast to ReportItem, so the combo must hold only those. The first item whose
     * id matches is selected; with no match the current selection is left as it is.
     */
    public void setComboSelection(JComboBox combo, int report) {
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            if (((ReportItem) combo.getModel().getElementAt(i)).getID() == report) {
                combo.setSelectedIndex(i);
                break;
            }
        }
    }
}
