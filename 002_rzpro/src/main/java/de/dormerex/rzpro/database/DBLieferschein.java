/*
 * Stores Lieferschein headers in table lieferschein and their lines in lieferschein_zeile over one
 * JDBC connection; it also builds lot-number proposals and keeps two label settings in a single
 * row. The constructor prepares every SQL statement once, and all later calls reuse those
 * statement fields. saveLieferschein chooses an insert or an update path; each path turns off
 * auto-commit, writes the header, writes the lines through containerSave or containerUpdate, and
 * commits only when every line succeeded. Loading reads header and lines from one joined result
 * set, and the search methods return lightweight lists filtered with SQL REGEXP patterns. Methods
 * that touch the database catch exceptions, log them through rz's log factory, and report the
 * failure as false, null or an empty or partial result.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.lieferschein.LieferscheinEinfachItem;
import de.dormerex.rzpro.items.lieferschein.LieferscheinEinfachListe;
import de.dormerex.rzpro.items.lieferschein.LieferscheinItem;
import de.dormerex.rzpro.items.lieferschein.LieferscheinZeile;

import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBLieferschein {

    /**
     * Values for the typ argument of getEtikettenChars: 0 selects the remove column and 1 selects
     * the muster column of the label-settings row.
     */
    public final static int ETIKETTEN_MUSTER_REMOVE = 0;
    public final static int ETIKETTEN_MUSTER_MUSTER = 1;

    RzPro rz;
    Connection con;
    DBFactory db;

    /**
     * Each prepared statement is a single shared object, so the parameters bound by one call are
     * overwritten by the next call that uses the same statement.
     */
    PreparedStatement getLieferschein;
    PreparedStatement getLieferscheinListe;
    PreparedStatement getLieferscheinListeOhne;
    PreparedStatement getMaxID;

    PreparedStatement saveLieferschein;
    PreparedStatement updateLieferschein;
    PreparedStatement saveLieferscheinZeile;

    PreparedStatement getLieferscheinComplete;
    PreparedStatement getContainerListe;

    PreparedStatement updateLieferscheinZeile;
    PreparedStatement deleteLieferscheinZeile;
    PreparedStatement deleteLieferschein;

    PreparedStatement getLieferscheinLosnummer;
    PreparedStatement getLieferscheinNummer;

    PreparedStatement updateZeilenComment;

    PreparedStatement getEtikettenChars;
    PreparedStatement setEtikettenChars;

    PreparedStatement getLieferscheinListeAdresseProdukt;

    /**
     * The connection must already be open, because every statement is prepared here, before any
     * other method runs.
     */
    public DBLieferschein(RzPro rz, DBFactory db, Connection con) {
        this.rz = rz;
        this.db = db;
        this.con = con;
        setStatements();
    }

    private void setStatements() {
        // If preparing one statement throws, the statements after it stay null; later methods that
        // use them then fail inside their own try blocks and only log.
        try {
            // The join starts from the line table and filters on the header id, so each result row
            // carries the header columns plus one line. The two comment columns are aliased so
            // that the header comment and the line comment (zcomment) can be told apart.
            getLieferschein = con.prepareStatement("SELECT *,lieferschein.comment as comment," +
                            "lieferschein_zeile.comment as zcomment " +
                            "FROM lieferschein RIGHT JOIN lieferschein_zeile ON lieferschein_zeile.lieferschein = lieferschein.id " +
                            "WHERE lieferschein.id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
            );
            getLieferscheinListe = con.prepareStatement("SELECT * " +
                            "FROM lieferschein WHERE adresse=? order by  geaendert DESC",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
            );
            // The address text is matched with REGEXP, which finds the pattern anywhere in
            // adresse_string, so a fragment of a name is enough.
            getLieferscheinListeOhne = con.prepareStatement("SELECT * " +
                            "FROM lieferschein WHERE " +
                            " adresse_string REGEXP ? order by geaendert DESC ",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // The highest header id, read by getNextLieferscheinNummer to number the next
            // Lieferschein.
            getMaxID = con.prepareStatement("SELECT MAX( id ) as max"
                            + " FROM lieferschein",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
            );

            // The eight placeholders are bound in this column order by lieferscheinSave; erstellt
            // and geaendert are passed as formatted strings, and user_1 and user_2 both get the
            // current user.
            saveLieferschein = con.prepareStatement("INSERT INTO lieferschein " +
                            "(nummer,adresse,adresse_string,erstellt,geaendert,user_1,user_2,comment) " +
                            "VALUES (?,?,?,?,?,?,?,?)",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE
            );

            // erstellt and user_1 are absent from this statement, so an update keeps the creation
            // date and the creating user.
            updateLieferschein = con.prepareStatement("UPDATE lieferschein set " +
                            "nummer=?,adresse=?,adresse_string=?,geaendert=?,user_2=?,comment=?  " +
                            "WHERE id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            // The sixteen placeholders follow this column order; containerSave binds them by fixed
            // index, so adding a column means shifting every index there.
            saveLieferscheinZeile = con.prepareStatement("INSERT INTO lieferschein_zeile " +
                            "(lieferschein,bezeichnung,rezeptur,containerS," +
                            "container,losnummer,staerke," +
                            "litergewicht,brutto,tara," +
                            "netto,liter,kg,la," +
                            "comment,ean) " +
                            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE
            );

            getLieferscheinComplete = con.prepareStatement("SELECT * " +
                            "FROM lieferschein " +
                            "WHERE id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
            );

            // Returns only the ids of the stored lines; containerUpdate and deleteContainerListe
            // compare or delete lines by these ids.
            getContainerListe = con.prepareStatement("SELECT id,lieferschein " +
                            "FROM lieferschein_zeile where lieferschein=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            deleteLieferscheinZeile = con.prepareStatement("delete from lieferschein_zeile WHERE id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE
            );

            // Uses the same sixteen columns as the insert, plus the line id as the seventeenth
            // parameter in the WHERE clause.
            updateLieferscheinZeile = con.prepareStatement("UPDATE lieferschein_zeile set " +
                            "lieferschein=?,bezeichnung=?,rezeptur=?,containerS=?," +
                            "container=?,losnummer=?," +
                            "staerke=?,litergewicht=?,brutto=?," +
                            "tara=?,netto=?,liter=?,kg=?," +
                            "la=?,comment=?,ean=? " +
                            " WHERE id=?"
                    , ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);


            deleteLieferschein = con.prepareStatement("DELETE FROM lieferschein WHERE id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            deleteLieferscheinZeile = con.prepareStatement("DELETE FROM lieferschein_zeile WHERE id=?",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            // DISTINCT over header columns collapses several matching lines into one entry per
            // Lieferschein. The filter sits on a line column, so a header whose lines all fail to
            // match is not listed.
            getLieferscheinLosnummer = con.prepareStatement("select distinct lieferschein.id,lieferschein.nummer,lieferschein.adresse_string " +
                            "from lieferschein " +
                            "left join lieferschein_zeile " +
                            "on lieferschein_zeile.lieferschein = lieferschein.id " +
                            "where lieferschein_zeile.losnummer regexp ? " +
                            "order by lieferschein.geaendert desc",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            getLieferscheinNummer = con.prepareStatement("select distinct lieferschein.id,lieferschein.nummer,lieferschein.adresse_string " +
                            "from lieferschein " +
                            "left join lieferschein_zeile " +
                            "on lieferschein_zeile.lieferschein = lieferschein.id " +
                            "where lieferschein.nummer regexp ? " +

                            "order by lieferschein.geaendert desc ",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Both the address and the line description must match, and each matching Lieferschein
            // appears once per distinct matching bezeichnung.
            getLieferscheinListeAdresseProdukt = con.prepareStatement("select distinct lieferschein.id,lieferschein.nummer,lieferschein.adresse_string,lieferschein_zeile.bezeichnung " +
                            "from lieferschein " +
                            "left join lieferschein_zeile " +
                            "on lieferschein_zeile.lieferschein = lieferschein.id " +
                            "where lieferschein.adresse_string regexp ? " +
                            "AND lieferschein_zeile.bezeichnung regexp ? " +
                            "order by lieferschein.geaendert desc",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);


            // Label settings live in one fixed row with id 1, which is both read and written here.
            getEtikettenChars = con.prepareStatement("SELECT * FROM lieferschein_l_muster WHERE id=1 ",
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
            );

            setEtikettenChars = con.prepareStatement("UPDATE  lieferschein_l_muster set " +
                            "remove=?,muster=? " +
                            "WHERE id=1",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE
            );
        } catch (Exception e) {
            // Log level 2 is used for every error in this class.
            rz.getLogFactory().logMessage(2, "DBlieferschein.setStatements", e.getLocalizedMessage());
        }
    }

    // Builds a lot number from a pattern: $J/$W calendar values, $w day of year, $m/$y/$Y month and year,
    // $l the old lot number without ersatzStr, $u/$U the current user.
    public String getLosnummerVorschlag(String ersatzStr, String ersatzlos, String los, Date erstellt) {
        // When los contains ersatzStr, the pattern ersatzlos is expanded; otherwise los itself
        // serves as the template. An empty ersatzStr is contained in every string, so ersatzlos is
        // chosen.
        String tmp = "";
        if (los.contains(ersatzStr)) {
            tmp = ersatzlos;
        } else {
            tmp = los;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(erstellt);
        // ersatzStr is treated as literal text by contains but as a regular expression by
        // replaceAll. Removing it leaves the bare old number for $l.
        if (!ersatzStr.equals("")) {
            los = los.replaceAll(ersatzStr, "");
        }
        SimpleDateFormat sdf_m = new SimpleDateFormat("MM");
        SimpleDateFormat sdf_y = new SimpleDateFormat("yy");
        SimpleDateFormat sdf_Y = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf_w = new SimpleDateFormat("D");

        // Worked example: with ersatzStr "X", ersatzlos "$Y/$l" and los "X123", tmp becomes
        // "$Y/$l", los becomes "123", and the result is the four-digit year of erstellt, then
        // "/123". The replacements are case-sensitive, so $w and $W, $y and $Y, and $u and $U are
        // separate tokens. $b and $4 are simply removed.
        return tmp.replaceAll("\\$J", rz.getDatabase().getKalender().getYear20(cal)).
                replaceAll("\\$w", sdf_w.format(erstellt)).
                replaceAll("\\$W", rz.getDatabase().getKalender().getDate20(cal)).
                replaceAll("\\$m", sdf_m.format(erstellt)).
                replaceAll("\\$y", sdf_y.format(erstellt)).
                replaceAll("\\$Y", sdf_Y.format(erstellt)).
                replaceAll("\\$l", los.trim()).
                replaceAll("\\$b", "").
                replaceAll("\\$4", "").
                replaceAll("\\$u", db.dbGetUser()).
                replaceAll("\\$U", String.valueOf(db.dbGetUser().charAt(0)));
    }

    /**
     * Returns "" when the settings row is missing or typ is neither constant. A NULL column comes
     * back as null from getString.
     */
    public String getEtikettenChars(int typ) {
        String ret = "";
        try {
            ResultSet rs = getEtikettenChars.executeQuery();
            if (rs.next()) {
                switch (typ) {
                    case ETIKETTEN_MUSTER_REMOVE:
                        ret = rs.getString("remove");
                        break;
                    case ETIKETTEN_MUSTER_MUSTER:
                        ret = rs.getString("muster");
                        break;
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein_l_muster.lieferschein.getEtikettenChars", e.getLocalizedMessage());
        }
        return ret;
    }

    /**
     * Updates only row id 1; if that row does not exist, zero rows change and no error is raised.
     */
    public void setEtikettenChars(String removeStr, String musterStr) {
        try {
            setEtikettenChars.setString(1, removeStr);
            setEtikettenChars.setString(2, musterStr);
            setEtikettenChars.executeUpdate();
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein_l_muster.lieferschein.getEtikettenChars", e.getLocalizedMessage());

        }
    }


    /**
     * An id of 0 marks a Lieferschein that was never stored (getLieferschein builds new ones that
     * way), so it is inserted; any other id is updated in place.
     */
    public boolean saveLieferschein(LieferscheinItem lieferschein) {
        if (lieferschein.getId() == 0) {
            return lieferscheinSave(lieferschein);
        } else {
            return lieferscheinUpdate(lieferschein);
        }
    }

    /**
     * Header and lines are written in one transaction: auto-commit is turned off first, and it is
     * turned back on after both commit and rollback, so the shared connection is not left in
     * manual mode.
     */
    private boolean lieferscheinSave(LieferscheinItem lieferschein) {
        boolean ret;
        int tmpID = 1;
        try {
            con.setAutoCommit(false);

            saveLieferschein.setString(tmpID++, lieferschein.getNummer());
            saveLieferschein.setInt(tmpID++, lieferschein.getAdresse());
            saveLieferschein.setString(tmpID++, lieferschein.getAdresse_string());
            saveLieferschein.setString(tmpID++, db.dbGetDateFormatString(lieferschein.getErstellt()));
            saveLieferschein.setString(tmpID++, db.dbGetDateFormatString(lieferschein.getGeaendert()));
            saveLieferschein.setString(tmpID++, db.dbGetUser());
            saveLieferschein.setString(tmpID++, db.dbGetUser());
            saveLieferschein.setString(tmpID++, lieferschein.getComment());
            saveLieferschein.executeUpdate();
            // The generated id is stored on the item before the lines are written, because
            // containerSave uses lieferschein.getId() as the foreign key of every line.
            int newID = db.dbGetLastInsertID("lieferschein");
            lieferschein.setId(newID);

            // A single failed line makes this false, and the rollback then also removes the header
            // row just inserted.
            ret = containerSave(lieferschein);
            if (!ret) {
                con.rollback();
            } else {
                con.commit();
            }
            con.setAutoCommit(true);

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinSave.rollback", e.getLocalizedMessage());
            ret = false;
            if (con != null) {
                try {
                    con.rollback();
                    con.setAutoCommit(true);
                } catch (Exception e1) {
                    rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinSave.2", e.getLocalizedMessage());
                    ret = false;
                }
            }
        }
        return ret;
    }


    /**
     * Inserts one line and then writes its generated id back into the line object, so a later
     * update finds it by id. This method does not change the transaction mode, so it runs inside
     * whatever transaction the caller opened.
     */
    public boolean containerSave(int lieferscheinID, LieferscheinZeile container) {
        boolean ret = true;
        try {
            saveLieferscheinZeile.setInt(1, lieferscheinID);
            saveLieferscheinZeile.setString(2, container.getBezeichnung());
            saveLieferscheinZeile.setInt(3, container.getRezeptur().getID());
            saveLieferscheinZeile.setString(4, container.getContainerS());
            saveLieferscheinZeile.setInt(5, container.getContainer());
            saveLieferscheinZeile.setString(6, container.getLosnummer());
            saveLieferscheinZeile.setDouble(7, container.getStaerke());
            saveLieferscheinZeile.setDouble(8, container.getLitergewicht());
            saveLieferscheinZeile.setDouble(9, container.getBrutto());
            saveLieferscheinZeile.setDouble(10, container.getTara());
            saveLieferscheinZeile.setDouble(11, container.getNetto());
            saveLieferscheinZeile.setDouble(12, container.getLiter());
            saveLieferscheinZeile.setDouble(13, container.getKg());
            saveLieferscheinZeile.setDouble(14, container.getLa());
            saveLieferscheinZeile.setString(15, container.getComment());
            saveLieferscheinZeile.setString(16, container.getEan());
            saveLieferscheinZeile.executeUpdate();
            container.setId(db.dbGetLastInsertID("lieferschein_zeile"));
            // A container number of 0 means the line has no linked container; otherwise that
            // container's status is set to 1 through the container table class.
            if (container.getContainer() != 0) {
                rz.getDatabase().getContainer().setStatus(container.getContainer(), 1);
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferschein.containerSave:Zeile", e.getLocalizedMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Writes every line returned by getContainerListe(0) and stops at the first failure, returning
     * false so that lieferscheinSave rolls back.
     */
    private boolean containerSave(LieferscheinItem lieferschein) {
        boolean ret = true;
        try {
            ArrayList<LieferscheinZeile> list = lieferschein.getAuftragsListe().getContainerListe(0);
            for (int i = 0; i < list.size(); i++) {
                LieferscheinZeile container = list.get(i);
                ret = containerSave(lieferschein.getId(), container);
                if (!ret) {
                    return ret;
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferschein.containerSave:item", e.getLocalizedMessage());
            ret = false;
        }
        return ret;
    }

    private boolean containerUpdate(LieferscheinItem lieferschein) {
        boolean ret = true;
        ArrayList<Integer> containerIDListe = new ArrayList<Integer>();
        ResultSet rs = null;
        try {
            getContainerListe.setInt(1, lieferschein.getId());
            rs = getContainerListe.executeQuery();
            while (rs.next()) {
                containerIDListe.add(rs.getInt("id"));
            }
            // existing lines are updated, lines no longer in the list are deleted
            for (int i = 0; i < containerIDListe.size(); i++) {
                int contID = containerIDListe.get(i);
                // Ids of 0 are skipped; they are neither looked up nor deleted.
                if (contID != 0) {
                    LieferscheinZeile container = lieferschein.getAuftragsListe().getContainer(contID);
                    if (container != null) {
                        int ptr = 1;
                        updateLieferscheinZeile.setInt(ptr++, lieferschein.getId());
                        updateLieferscheinZeile.setString(ptr++, container.getBezeichnung());
                        updateLieferscheinZeile.setInt(ptr++, container.getRezeptur().getID());
                        updateLieferscheinZeile.setString(ptr++, container.getContainerS());
                        updateLieferscheinZeile.setInt(ptr++, container.getContainer());
                        updateLieferscheinZeile.setString(ptr++, container.getLosnummer());
                        updateLieferscheinZeile.setDouble(ptr++, container.getStaerke());
                        updateLieferscheinZeile.setDouble(ptr++, container.getLitergewicht());
                        updateLieferscheinZeile.setDouble(ptr++, container.getBrutto());
                        updateLieferscheinZeile.setDouble(ptr++, container.getTara());
                        updateLieferscheinZeile.setDouble(ptr++, container.getNetto());
                        updateLieferscheinZeile.setDouble(ptr++, container.getLiter());
                        updateLieferscheinZeile.setDouble(ptr++, container.getKg());
                        updateLieferscheinZeile.setDouble(ptr++, container.getLa());
                        updateLieferscheinZeile.setString(ptr++, container.getComment());
                        updateLieferscheinZeile.setString(ptr++, container.getEan());
                        // The seventeenth parameter is the line's own id and fills the WHERE
                        // clause.
                        updateLieferscheinZeile.setInt(ptr++, container.getId());
                        updateLieferscheinZeile.executeUpdate();
                        if (container.getContainer() != 0) {
                            rz.getDatabase().getContainer().setStatus(container.getContainer(), 1);
                        }
                    } else {
                        deleteLieferscheinZeile.setInt(1, contID);
                        deleteLieferscheinZeile.executeUpdate();
                    }
                }
            }
            // A failed insert stops the loop and returns false; the update already run then goes
            // back with the caller's rollback.
            ArrayList<LieferscheinZeile> list = lieferschein.getAuftragsListe().getContainerListe(1);
            for (int i = 0; i < list.size(); i++) {
                LieferscheinZeile tmpCont = list.get(i);
                boolean ret2 = containerSave(lieferschein.getId(), tmpCont);
                if (!ret2) {
                    ret = false;
                    break;
                }
            }
            if (rs != null) rs.close();
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferschein.containerUpdate.", e.getLocalizedMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Mirrors lieferscheinSave: auto-commit is off for the header update and the line
     * reconciliation, then the transaction is committed or rolled back, and auto-commit is
     * restored in both cases.
     */
    private boolean lieferscheinUpdate(LieferscheinItem lieferschein) {
        boolean ret;
        int tmpID = 1;
        try {
            con.setAutoCommit(false);

            updateLieferschein.setString(tmpID++, lieferschein.getNummer());
            updateLieferschein.setInt(tmpID++, lieferschein.getAdresse());
            updateLieferschein.setString(tmpID++, lieferschein.getAdresse_string());
            // geaendert is taken from the server's timestamp, not from the item, and user_2
            // becomes the current user, so every save records when and by whom the record was last
            // changed.
            updateLieferschein.setString(tmpID++, db.dbGetDateFormatString(db.getServerTimestamp()));
            updateLieferschein.setString(tmpID++, db.dbGetUser());
            updateLieferschein.setString(tmpID++, lieferschein.getComment());
            updateLieferschein.setInt(tmpID++, lieferschein.getId());
            updateLieferschein.executeUpdate();

            ret = containerUpdate(lieferschein);

            if (ret) {
                con.commit();
            } else {
                con.rollback();
            }
            con.setAutoCommit(true);

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinUpdate.rollback", e.getLocalizedMessage());
            ret = false;
            if (con != null) {
                try {
                    con.rollback();
                    con.setAutoCommit(true);
                } catch (Exception e1) {
                    rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinUpdate.2", e.getLocalizedMessage());
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * id 0 builds a new unsaved item with a proposed number, the server time as created and
     * changed date, and the current user in both user fields. Any other id is read only if
     * db.idExists accepts it; the lock flag is passed on to that check.
     */
    public LieferscheinItem getLieferschein(int id, boolean lock) {
        LieferscheinItem lieferschein = null;
        try {
            if (id == 0) {
                lieferschein = new LieferscheinItem(rz, 0, getNextLieferscheinNummer(), 0, "",
                        db.getServerTimestamp(), db.getServerTimestamp(), db.dbGetUser(), db.dbGetUser(), "");
            } else if (db.idExists("lieferschein", id, lock)) {
                getLieferschein.setInt(1, id);
                ResultSet lsListe = getLieferschein.executeQuery();
                // The first row supplies both the header fields and the first line, and each
                // further row adds one more line. Because the query starts from the lines, a
                // Lieferschein with no lines yields no row, and null is returned.
                if (lsListe.next()) {
                    lieferschein = new LieferscheinItem(rz,
                            lsListe.getInt("id"),
                            lsListe.getString("nummer"),
                            lsListe.getInt("adresse"),
                            lsListe.getString("adresse_string"),
                            db.getDateFromString(lsListe.getString("erstellt")),
                            db.getDateFromString(lsListe.getString("geaendert")),
                            lsListe.getString("user_1"),
                            lsListe.getString("user_2"),
                            lsListe.getString("comment"));
                    lieferschein.getAuftragsListe().addContainer(getLieferscheinZeile(lsListe, lieferschein));
                    while (lsListe.next()) {
                        lieferschein.getAuftragsListe().addContainer(getLieferscheinZeile(lsListe, lieferschein));
                    }
                }
                // On an exception the catch block returns whatever was built so far, so the result
                // may be a header with only some of its lines.
                if (lsListe != null) lsListe.close();
            }

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferscheingetLieferschein", e.getLocalizedMessage());
        }
        return lieferschein;
    }

    /**
     * Builds one line from the current joined row. The id is read as lieferschein_zeile.id because
     * SELECT * returns an id column from both tables, and the line comment comes from the zcomment
     * alias. Each call gets a fresh UID, and any failure returns null.
     */
    LieferscheinZeile getLieferscheinZeile(ResultSet rs, LieferscheinItem lieferschein) {
        try {
            return new LieferscheinZeile(rz,
                    new UID(),
                    lieferschein.getId(),
                    rs.getInt("lieferschein_zeile.id"),
                    rs.getString("bezeichnung"),
                    db.getRezeptur().dbGetRezeptur(rs.getInt("rezeptur"), true),
                    rs.getInt("container"),
                    rs.getString("containerS"),
                    0,
                    rs.getString("losnummer"),
                    rs.getDouble("staerke"),
                    rs.getDouble("litergewicht"),
                    rs.getDouble("brutto"),
                    rs.getDouble("tara"),
                    rs.getDouble("netto"),
                    rs.getDouble("liter"),
                    rs.getDouble("kg"),
                    rs.getDouble("la"),
                    rs.getString("zcomment"),
                    rs.getString("ean"),
                    lieferschein.getErstellt()
            );
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferscheingetLieferscheinZeile", e.getLocalizedMessage());
            return null;
        }
    }


    // Search text is "address" or "address?product"
    public LieferscheinEinfachListe getEinfachListe(String where) {
        // Example: "Meier  Hans?Korn" gives the address pattern "Meier.*Hans" and the product
        // pattern "Korn". Input without "?" or with nothing after it searches by address only.
        // Text after a second "?" is ignored, because only split[1] is used.
        LieferscheinEinfachListe tmpListe = new LieferscheinEinfachListe();
        ResultSet lsListe = null;
        String aw = "";
        boolean kurz;
        try {
            if (where.contains("?")) {
                String split[] = where.split("\\?", -1);
                aw = split[0].trim();
                where = split[1].trim();
                kurz = where.equals("");
            } else {
                kurz = true;
                aw = where;
            }

            String regexAdresse = aw.replaceAll("\\s+", ".*");
            String regexProdukt = where.replaceAll("\\s+", ".*");
            // An empty address part becomes ".*", which matches every address, so "?Korn" searches
            // all addresses for the product.
            if (regexAdresse.equals("")) {
                regexAdresse = ".*";
            }

            if (kurz) {
                getLieferscheinListeOhne.setString(1, regexAdresse);
                lsListe = getLieferscheinListeOhne.executeQuery();
            } else {
                getLieferscheinListeAdresseProdukt.setString(1, regexAdresse);
                getLieferscheinListeAdresseProdukt.setString(2, regexProdukt);
                lsListe = getLieferscheinListeAdresseProdukt.executeQuery();
            }
            while (lsListe.next()) {
                tmpListe.addItem(new LieferscheinEinfachItem(
                        lsListe.getInt("id"),
                        lsListe.getString("nummer"),
                        0,
                        lsListe.getString("adresse_string")
                ));
            }
            if (lsListe != null) lsListe.close();

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.getLieferscheinListeEinfach", e.getLocalizedMessage());
        }
        return tmpListe;
    }

    /**
     * Blank input returns an empty list without querying. Otherwise the text is passed unchanged,
     * without trimming, as the REGEXP pattern on the line's lot number.
     */
    public LieferscheinEinfachListe getLosnummerListe(String losnummer) {
        LieferscheinEinfachListe tmpListe = new LieferscheinEinfachListe();
        ResultSet lsListe = null;
        String regexLosnummer = "";

        try {
            if (!losnummer.trim().equals("")) {
                regexLosnummer = losnummer;
                getLieferscheinLosnummer.setString(1, regexLosnummer);
                lsListe = getLieferscheinLosnummer.executeQuery();
                while (lsListe.next()) {
                    tmpListe.addItem(new LieferscheinEinfachItem(
                            lsListe.getInt("id"),
                            lsListe.getString("nummer"),
                            0,
                            lsListe.getString("adresse_string")
                    ));
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.getLieferscheinListeLosnummer", e.getLocalizedMessage());
        }
        return tmpListe;
    }

    /**
     * Works like getLosnummerList, but the REGEXP is matched against the Lieferschein number;
     * blank input again returns an empty list.
     */
    public LieferscheinEinfachListe getNummerListe(String nummer) {
        LieferscheinEinfachListe tmpListe = new LieferscheinEinfachListe();
        ResultSet lsListe = null;
        String regexNummer = "";

        try {
            if (!nummer.trim().equals("")) {
                regexNummer = nummer;
                getLieferscheinNummer.setString(1, regexNummer);
                lsListe = getLieferscheinNummer.executeQuery();
                while (lsListe.next()) {
                    tmpListe.addItem(new LieferscheinEinfachItem(
                            lsListe.getInt("id"),
                            lsListe.getString("nummer"),
                            0,
                            lsListe.getString("adresse_string")
                    ));
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.getLieferscheinListeLosnummer", e.getLocalizedMessage());
        }
        return tmpListe;
    }

    /**
     * The record is loaded first (without lock) so the line rows can be found; if nothing can be
     * loaded, no delete is attempted and false is returned.
     */
    public boolean deleteLieferschein(int id) {
        LieferscheinItem lieferschein = getLieferschein(id, false);
        if (lieferschein != null) {
            return deleteLieferschein(lieferschein);
        } else {
            return false;
        }
    }

    /**
     * Deletes each stored line by its id while iterating over the id query's result. It runs
     * inside the transaction opened by deleteLieferschein.
     */
    private boolean deleteContainerListe(LieferscheinItem lieferschein) {
        boolean ret = true;
        try {
            getContainerListe.setInt(1, lieferschein.getId());
            ResultSet res = getContainerListe.executeQuery();
            while (res.next()) {
                deleteLieferscheinZeile.setInt(1, res.getInt("id"));
                deleteLieferscheinZeile.executeUpdate();
            }
            res.close();
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.DeleteContainerlist", e.getLocalizedMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Lines are deleted before the header within one transaction. If the header delete affects no
     * row, or the line deletes fail, everything is rolled back, so lines are never removed without
     * their header.
     */
    public boolean deleteLieferschein(LieferscheinItem lieferschein) {
        boolean ret = true;

        try {
            con.setAutoCommit(false);
            if (deleteContainerListe(lieferschein)) {
                deleteLieferschein.setInt(1, lieferschein.getId());
                int row = deleteLieferschein.executeUpdate();
                if (row == 0) {
                    con.rollback();
                } else {
                    con.commit();
                }
            } else {
                con.rollback();
            }
            con.setAutoCommit(true);

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinDelete.rollback", e.getLocalizedMessage());
            ret = false;
            if (con != null) {
                try {
                    con.rollback();
                    con.setAutoCommit(true);
                } catch (Exception e1) {
                    rz.getLogFactory().logMessage(2, "DBlieferschein.lieferscheinDelete.2", e.getLocalizedMessage());
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * The number is the server date as dd.MM.yyyy, a hyphen and the highest stored id plus one;
     * with a maximum id of 41 the suffix is "-42". On an empty table MAX is NULL, getInt returns
     * 0, and the suffix is "-1". On an error the local clock date is used with "-1".
     */
    public String getNextLieferscheinNummer() {
        String nummer = "";
        ResultSet lsListe = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        try {
            lsListe = getMaxID.executeQuery();
            int id = 0;
            if (lsListe.next()) {
                id = lsListe.getInt("max");
                nummer += sdf.format(db.getServerTimestamp()) + "-" + String.valueOf(id + 1);
            }
            if (lsListe != null) lsListe.close();
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2, "DB-lieferschein-getMaxID", e.getLocalizedMessage());
            nummer += sdf.format(new Date()) + "-" + "1";
        }
        return nummer;
    }
}
