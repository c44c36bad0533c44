/*
 * Stores, lists and loads documents (PDF, JPG or PNG files, plus name, remark, creation and change
 * info and zoom) in the documents table, each one tied to a rezeptur id. The constructor prepares
 * all fixed SQL statements once on the given connection. Each public method then binds its
 * parameters to one of these shared statements and runs it. Header queries turn each row into a
 * DocumentHeaderItem through getHeaderFromRs, while getDocument reads the full row, blob included,
 * into a DocumentItem. saveDocument inserts when the item's id is 0 and updates otherwise. Errors
 * are logged at level 2 and the method returns its default value: an empty string or list, 0 or
 * null.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;
import de.dormerex.rzpro.items.documents.DocumentHeaderItem;
import de.dormerex.rzpro.items.documents.DocumentHeaderListe;
import de.dormerex.rzpro.items.documents.DocumentItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Collections;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * All instances must be given an RzPro with a log factory, and a DBFactory that supplies date
 * formatting, the server time, the current user and the last insert id.
 */
public class DBDocuments {

    public static final int TYP_NONE = 0;
    public static final int TYP_PDF = 1;
    public static final int TYP_JPG = 2;
    public static final int TYP_PNG = 3;
    public static final int MAX_FILE_SIZE = 16000000;
    public static final String TYP_NONE_STRING = "";
    public static final String TYP_PDF_STRING = "PDF Dokument";
    public static final String TYP_JPG_STRING = "Bild Dokument (JPG)";
    public static final String TYP_PNG_STRING = "Bild Dokument (PNG)";
    RzPro rz;
    Connection con;
    DBFactory db;
    /**
     * These statements are fields that every call reuses, so each call binds all of a statement's
     * parameters again before it runs.
     */
    PreparedStatement getAllHeaders;
    PreparedStatement getHeadersAlle;
    PreparedStatement getHeadersRezeptur;
    PreparedStatement getDocument;
    PreparedStatement saveDocument;
    PreparedStatement updateDocument;
    PreparedStatement deleteDocument;
    PreparedStatement getDocumentListeText;
    PreparedStatement getAllHeadersFilter;
    PreparedStatement updateScale;

    public DBDocuments(RzPro rz, DBFactory db, Connection con) {
        this.rz = rz;
        this.db = db;
        this.con = con;
        setStatements();
    }

    /**
     * Called once from the constructor. If one prepareStatement fails, the logged exception ends
     * the block, and that statement and all later ones stay null. Later calls that use them then
     * fail inside their own try blocks and are only logged.
     */
    private void setStatements() {
        try {

            getAllHeaders = con.prepareStatement(
                    "SELECT  id,typ,rezeptur,name,filename,bemerkungen,erstellt,geaendert,user1,user2 FROM documents "
                    + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            getHeadersAlle = con.prepareStatement(
                    "SELECT  id,typ,rezeptur,name,filename,bemerkungen,erstellt,geaendert,user1,user2 FROM documents"
                            + " where rezeptur in (?) "
                    + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            getHeadersRezeptur = con.prepareStatement(
                    "SELECT  id,typ,rezeptur,name,filename,bemerkungen,erstellt,geaendert,user1,user2,zoom FROM documents "
                    + "where rezeptur=? "
                    + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            getDocument = con.prepareStatement(
                    "SELECT * FROM documents where "
                    + "id=? "
                    + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            // The twelve placeholders follow this column order, and saveDocument binds them in the
            // same order, with indices 1 to 12.
            saveDocument = con.prepareStatement(
                    "INSERT INTO documents  "
                    + "(typ, rezeptur,name,filename,bemerkungen,daten,erstellt,geaendert,user1,user2,pages,zoom)  "
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
            // erstellt and user1 are left out, so an update keeps the original creation time and
            // creator. Only geaendert and user2 change.
            updateDocument = con.prepareStatement(
                    "UPDATE documents  "
                    + "set typ=?, rezeptur=?,name=?,filename=?,bemerkungen=?,daten=?,geaendert=?,user2=?,pages=?,zoom=? "
                    + "where id=?",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
            deleteDocument = con.prepareStatement(
                    "DELETE FROM  documents  "
                    + "where id=?",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
            getDocumentListeText = con.prepareStatement(
                    "SELECT name,erstellt FROM documents "
                    + "where rezeptur=? "
                    + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            // The filter is applied with the database's regexp operator on name, and results are
            // sorted by name rather than by creation time.
            getAllHeadersFilter = con.prepareStatement(
                    "SELECT  id,typ,rezeptur,name,filename,bemerkungen,erstellt,geaendert,user1,user2 FROM documents "
                    + "where name regexp(?) "
                    + "order by name asc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            updateScale = con.prepareStatement(
                    "UPDATE documents set zoom=?  where id=?",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.setStatements",
                    e.getLocalizedMessage());
        }
    }

    /**
     * Changes only the zoom column of one row, leaving the data and the change stamps untouched.
     */
    public void udpateZoom(int id, int zoom) {
        try {
            updateScale.setInt(1, zoom);
            updateScale.setInt(2, id);
            updateScale.executeUpdate();
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.deleteDocument",
                    e.getLocalizedMessage());
        }

    }

    /**
     * Builds one string listing every document of a rezeptur, newest first. A rezeptur of 0 skips
     * the query and returns "".
     */
    public String getDocumentListeText(int rezeptur, boolean lineBreaks) {
        // The pattern gives the full weekday name, then day.month and a four-digit year. The
        // weekday language comes from the default locale.
        SimpleDateFormat df = new SimpleDateFormat("EEEE dd.MM yyyy");
        String document = "";
        try {
            if (rezeptur != 0) {
                getDocumentListeText.setInt(1, rezeptur);
                ResultSet rs = getDocumentListeText.executeQuery();
                while (rs.next()) {
                    // Each entry becomes "name ( formatted date)". With lineBreaks each entry ends
                    // with "<br>". Without it, entries are joined with no separator at all.
                    document += rs.getString("name") + " ( " + df.format(rs.getDate("erstellt")) + ")"
                            + (lineBreaks == true ? "<br>" : "");
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getDocumentListeHTML",
                    e.getLocalizedMessage());
        }
        return document;
    }

    /**
     * Turns a TYP_* code into its display text. Any code other than 1, 2 or 3, including TYP_NONE,
     * gives "".
     */
    public String getDokumentString(int nr) {
        String doku = "";
        switch (nr) {
            case TYP_PDF:
                doku = TYP_PDF_STRING;
                break;
            case TYP_JPG:
                doku = TYP_JPG_STRING;
                break;
            case TYP_PNG:
                doku = TYP_PNG_STRING;
                break;
        }
        return doku;
    }

    /**
     * An id of 0 means a document that was never saved, so there is nothing to delete.
     */
    public void deleteDocument(int doc_id) {
        try {
            if (doc_id != 0) {
                deleteDocument.setInt(1, doc_id);
                deleteDocument.executeUpdate();
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.deleteDocument",
                    e.getLocalizedMessage());
        }
    }

    /**
     * Returns the row id, which is the new id after an insert or the existing one after an update,
     * and 0 if the statement fails.
     */
    public int saveDocument(DocumentItem doc) {
        int rec = 0;
        int pageCount = 0;

        // Pages are counted only for PDF items. If PDFBox cannot load the bytes, the IOException
        // is dropped and 0 pages are stored.
        if (doc.getTyp() == TYP_PDF) {
            try {
                PDDocument pd = Loader.loadPDF(doc.getDaten());
                pageCount = pd.getNumberOfPages();
                pd.close();
            } catch (IOException io) {
            }
        }

        try {
            PreparedStatement saveDoc;
            // Id 0 marks a new item and selects the INSERT. Any other id selects the UPDATE for
            // that row.
            if (doc.getId() == 0) {
                saveDoc = saveDocument;
                saveDoc.setInt(1, doc.getTyp());
                saveDoc.setInt(2, doc.getRezeptur());
                saveDoc.setString(3, doc.getName());
                saveDoc.setString(4, doc.getFilename());
                saveDoc.setString(5, doc.getBemerkungen());
                saveDoc.setBytes(6, doc.getDaten());
                saveDoc.setString(7, db.dbGetDateFormatString(doc.getErstellt()));
                saveDoc.setString(8, db.dbGetDateFormatString(doc.getGeaendert()));
                saveDoc.setString(9, db.dbGetUser());
                saveDoc.setString(10, db.dbGetUser());
                saveDoc.setInt(11, pageCount);
                saveDoc.setInt(12, doc.getZoom());
            } else {
                saveDoc = updateDocument;
                saveDoc.setInt(1, doc.getTyp());
                saveDoc.setInt(2, doc.getRezeptur());
                saveDoc.setString(3, doc.getName());
                saveDoc.setString(4, doc.getFilename());
                saveDoc.setString(5, doc.getBemerkungen());
                saveDoc.setBytes(6, doc.getDaten());
                // On update, geaendert is always the server time, and the item's own geaendert
                // value is ignored.
                saveDoc.setString(7, db.dbGetDateFormatString(db.getServerTimestamp()));
                saveDoc.setString(8, db.dbGetUser());
                saveDoc.setInt(9, pageCount);
                saveDoc.setInt(10, doc.getZoom());
                saveDoc.setInt(11, doc.getId());

            }
            saveDoc.executeUpdate();
            // The generated id is written back into the item, so saving the same item a second
            // time updates the row instead of inserting a duplicate.
            if (doc.getId() == 0) {
                rec = db.dbGetLastInsertID("documents");
                doc.setId(rec);
            } else {
                rec = doc.getId();
            }

        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.saveDocument",
                    e.getLocalizedMessage());

        }
        return rec;
    }

    /**
     * Gets all documents of every rezeptur linked to an address. A null address or a blank id list
     * returns an empty list without a query.
     */
    public DocumentHeaderListe getAdressenHeaders(AdressItem adresse) {
        DocumentHeaderListe list = new DocumentHeaderListe();
        try {
            if (adresse != null) {
                String liste = this.rz.getDatabase().getAdressen().getAdressenRezepturenliste(adresse);
                if (!liste.trim().isEmpty()) {
                    // The list from the address lookup is passed on as a comma-separated string of
                    // rezeptur ids.
                    list = this.getRezepturAlleHeaders(liste);
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getAdressenHeaders",
                    e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * A rezeptur of 0 lists all documents. Any other value lists only that rezeptur's documents.
     * Both are sorted newest first.
     */
    public DocumentHeaderListe getRezepturHeaders(int rezeptur) {
        DocumentItem doc = null;
        DocumentHeaderListe list = new DocumentHeaderListe();
        ResultSet rs = null;
        try {
            if (rezeptur != 0) {
                getHeadersRezeptur.setInt(1, rezeptur);
                rs = getHeadersRezeptur.executeQuery();
            } else {
                rs = getAllHeaders.executeQuery();
            }
            if (rs != null) {
                while (rs.next()) {
                    list.add(getHeaderFromRs(rs));
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getRezepturHeaders",
                    e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * The filter string is used as a regular expression, so a plain word matches any name that
     * contains it.
     */
    public DocumentHeaderListe getRezepturHeaders(String filter) {
        DocumentItem doc = null;
        DocumentHeaderListe list = new DocumentHeaderListe();
        ResultSet rs = null;
        try {
            getAllHeadersFilter.setString(1, filter);
            rs = getAllHeadersFilter.executeQuery();
            while (rs.next()) {
                list.add(getHeaderFromRs(rs));
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getAllHeadersFilter",
                    e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Takes ids as a comma-separated string and returns the headers of all their documents, newest
     * first.
     */
    public DocumentHeaderListe getRezepturAlleHeaders(String rezepturenArray) {
        DocumentItem doc = null;
        DocumentHeaderListe list = new DocumentHeaderListe();
        ResultSet rs = null;
        try {
            // comma separated list of rezeptur ids, bound as one parameter each
            String[] ids = rezepturenArray.split(",");
            // The statement is prepared on each call because the number of placeholders depends on
            // the id count. For example, "3, 7,12" splits into three parts and gives "in (?,?,?)".
            PreparedStatement ps = con.prepareStatement(
                            "SELECT  id,typ,rezeptur,name,filename,bemerkungen,erstellt,geaendert,user1,user2 FROM documents"
                                    + " where rezeptur in ("
                                    + String.join(",", Collections.nCopies(ids.length, "?"))
                                    + ") "
                            + "order by erstellt desc ",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < ids.length; i++) {
                // Ids are bound as trimmed strings, so " 7" becomes "7". An empty input splits
                // into one part "", which gives one placeholder bound to "".
                ps.setString(i + 1, ids[i].trim());
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(getHeaderFromRs(rs));
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getRezepturHeaders",
                    e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Reads the ten header columns of the current row, converting erstellt and geaendert with
     * db.getDateFromString. If a read fails, it returns null, and callers add whatever is returned
     * without checking it.
     */
    private DocumentHeaderItem getHeaderFromRs(ResultSet rs) {
        DocumentHeaderItem item = null;
        try {
            item = new DocumentHeaderItem(rs.getInt("id"),
                    rs.getInt("typ"),
                    rs.getInt("rezeptur"),
                    rs.getString("name"),
                    rs.getString("filename"),
                    rs.getString("bemerkungen"),
                    db.getDateFromString(rs.getString("erstellt")),
                    db.getDateFromString(rs.getString("geaendert")),
                    rs.getString("user1"),
                    rs.getString("user2")
            );
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getHeaderFromRS",
                    e.getLocalizedMessage());
        }
        return item;
    }

    /**
     * Returns the lowercased text after the last dot. For example, "scan.PDF" gives "pdf" and
     * "a.tar.gz" gives "gz". A name with no dot, or whose only dot is its first character such as
     * ".profile", gives "".
     */
    private String getExtension(File f) {
        String ext = "";
        String fileName = f.getName();
        int i = fileName.lastIndexOf('.');
        if (i > 0) {
            ext = fileName.substring(i + 1);

        }
        return ext.toLowerCase();
    }

    /**
     * Reads the file at source into a new, unsaved DocumentItem for rezeptur id. It returns null
     * if the file cannot be read.
     */
    public DocumentItem getNewDocument(int id, String source) {
        int typ = TYP_NONE;
        DocumentItem doc = null;
        File file = new File(source);
        String ext = getExtension(file);
        int pages = 0;
        // Any extension other than pdf, jpg or png leaves the type as TYP_NONE.
        switch (ext) {
            case "pdf":
                typ = TYP_PDF;
                break;
            case "jpg":
                typ = TYP_JPG;
                break;
            case "png":
                typ = TYP_PNG;
                break;
        }
        try {
            byte[] data = Files.readAllBytes(Paths.get(source));

            // page count stays 0 if the data is not a readable PDF
            try {
                // PDFBox is tried on every file, whatever its type. Image data fails to load and
                // keeps 0 pages.
                PDDocument pd = Loader.loadPDF(data);
                pages = pd.getNumberOfPages();
                pd.close();
            } catch (IOException io) {
            }
            // Id 0 makes saveDocument insert the item. Name and filename are both the bare file
            // name, the remark field is filled with the rezeptur's name, and the zoom starts at
            // 100.
            doc = new DocumentItem(0, typ, id, file.getName(),
                    file.getName(), rz.getDatabase().getRezeptur().dbGetRezepturNameNEX(id), data, db.getServerTimestamp(),
                    db.getServerTimestamp(), db.dbGetUser(), db.dbGetUser(), pages, 100);
        } catch (IOException e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getNewDocument",
                    e.getLocalizedMessage());
        }
        return doc;
    }

    /**
     * Returns a blank item for id 0, the stored item for an existing id, and null when no row
     * matches or reading fails.
     */
    public DocumentItem getDocument(int doc_id) {
        DocumentItem doc = null;
        ResultSet rs = null;
        try {
            if (doc_id == 0) {
                // The blank item has TYP_NONE, no data, the server time for both stamps and the
                // current user as both users.
                doc = new DocumentItem(0, TYP_NONE, 0, "", "", "",
                        new byte[]{}, db.getServerTimestamp(), db.getServerTimestamp(), db.dbGetUser(), db.dbGetUser(), 0, 100);
            } else {
                getDocument.setInt(1, doc_id);
                rs = getDocument.executeQuery();
                // Columns are read with the table name as prefix. The blob's bytes are taken from
                // position 1 because JDBC blob positions start at 1, and its length is cast to int
                // for the read.
                if (rs.next()) {
                    doc = new DocumentItem(rs.getInt("documents.id"),
                            rs.getInt("documents.typ"),
                            rs.getInt("documents.rezeptur"),
                            rs.getString("documents.name"),
                            rs.getString("documents.filename"),
                            rs.getString("documents.bemerkungen"),
                            rs.getBlob("documents.daten").getBytes(1, (int) rs.getBlob("documents.daten").length()),
                            db.getDateFromString(rs.getString("documents.erstellt")),
                            db.getDateFromString(rs.getString("documents.geaendert")),
                            rs.getString("documents.user1"),
                            rs.getString("documents.user2"),
                            rs.getInt("documents.pages"),
                            rs.getInt("documents.zoom")
                    );
                }
            }
        } catch (Exception e) {
            rz.getLogFactory().logMessage(2,
                    "DBDocuments.getDocument",
                    e.getLocalizedMessage());
            // A failure partway through the read still returns null rather than a half-filled
            // item.
            doc = null;
        }

        return doc;
    }
}
