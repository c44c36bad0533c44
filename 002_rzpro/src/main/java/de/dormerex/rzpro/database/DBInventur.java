/*
 * Stores and loads inventories in a SQL database: inventory headers, their rooms and the measured
 * lines within them, plus the totals over those lines. The constructor prepares every statement
 * once on the shared Connection. Every public method then only binds parameters to these
 * statements and runs them. Results are copied into the item and list classes. Most failures are
 * caught and logged, and the method returns 0, false, null or an empty list instead of throwing.
 * Saving an inventory header also saves its room list, and deleting one removes its rooms, lines
 * and header inside one transaction.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.inventur.InventurItem;
import de.dormerex.rzpro.items.inventur.InventurListe;
import de.dormerex.rzpro.items.inventur.InventurSummenItem;
import de.dormerex.rzpro.items.inventur.InventurZeilenItem;
import de.dormerex.rzpro.items.inventur.InventurZeilenliste;
import de.dormerex.rzpro.items.inventur.RaumItem;
import de.dormerex.rzpro.items.inventur.Raumliste;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JComboBox;

/**
 * Each instance owns its prepared statements, and they all run on the one Connection passed in.
 * Two threads using the same instance would rebind each other's parameters.
 */
public class DBInventur {

	/**
	 * Gives access to the log, the locale strings and the dialog factory.
	 */
	RzPro rz;
	/**
	 * Every statement is prepared on this connection. deleteInventur also switches its auto-commit
	 * mode.
	 */
	Connection con;
	/**
	 * Provides last-insert ids, the current user, the server timestamp and the conversion between
	 * dates and database strings.
	 */
	DBFactory db;
	// Inventuren
	PreparedStatement getInventurliste, getInventur, saveInventur, updateInventur, deleteInventur3, deleteInventur2,
			deleteInventur1, checkDeleteInventur, checkDeleteRaum;
	// Zeilen
	PreparedStatement[] getZeilenListe, getZeilenListeFilter;
	/**
	 * Indexes into getZeilenListe and getZeilenListeFilter, one per sort choice. Both arrays are
	 * built with 8 slots, so the values must stay in 0..7.
	 */
	private final static int ZL_ERSTELLT = 0, ZL_RAUM = 1, ZL_TANKNUMMER = 2, ZL_BEZEICHNUNG = 3, ZL_LAGER = 4,
			ZL_STEUER_ARTIKEL = 5, ZL_SORTE = 6, ZL_STEUERLAGER = 7;

	PreparedStatement saveZeile, updateZeile, deleteZeile, checkTankExist, checkTankExistID;
	// Raumliste
	PreparedStatement getRaumliste, saveRaum, updateRaum, checkRaum, deleteRaum;
	// Inventursumme
	PreparedStatement getSumme;

	public static final int ZEILE_TYP_LITER = 0, ZEILE_TYP_KG = 1;

	public DBInventur(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	/**
	 * Called once from the constructor. The statement fields are only usable after it ran without
	 * an exception.
	 */
	private void setStatements() {
		try {
			// The column list shared by all sixteen line queries. Joined tables such as lager,
			// sorten and steuer_lager also have id and bezeichnung columns, so those are written
			// with a table prefix. The readers look up columns such as "lager.name" or
			// "inventurzeile.lager" by these qualified labels.
			String sqlSpalten = " inventurzeile.id,inventurzeile.raum,inventurzeile.bezeichnung,inventurzeile.sorte,inventurzeile.lager,inventurzeile.steuerlager,inventurzeile.erstellt,typ,inventur,tanknummer,tanknummer_num,dbkey,staerke,extrakt,uebernommen, liter,liter20,tanktemperatur,kg,la,brutto,tara,litergewicht,tafel2,tafel3,inventurzeile.user_1,  raumliste.r_id,r_bezeichnung,lager.id,lager.name,sorten.id,sorten.bezeichnung,steuer_lager.id,steuer_lager.bezeichnung ,steuer_artikel ";
			// Inventur
			getInventurliste = con.prepareStatement(
					"SELECT * FROM inventuren ORDER BY erstellt DESC", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Loads one header by its id. getInventur uses this statement for any id other than 0.
			getInventur = con.prepareStatement(
					"SELECT * FROM inventuren WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Inserts a header with six values: name, remarks, created and changed timestamps, and
			// the creating and changing user.
			saveInventur = con.prepareStatement("INSERT INTO inventuren "
					+ "(bezeichnung,bemerkungen,erstellt,geaendert,user_1,user_2) values "
					+ "(?,?,?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			// Updates only the name, remarks, change time and changing user. The creation data
			// stays untouched.
			updateInventur = con.prepareStatement("UPDATE inventuren set bezeichnung=?,bemerkungen=?,geaendert=?,user_2=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			// Counts the lines of one inventory. deleteInventur uses the count to decide whether
			// to ask the user first.
			checkDeleteInventur = con.prepareStatement(
					"SELECT count(*) as anzahl FROM inventurzeile WHERE inventur=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// The three delete statements are used in the order raumliste, inventurzeile,
			// inventuren by the private helpers below.
			deleteInventur3 = con.prepareStatement(
					"DELETE FROM inventuren where id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			deleteInventur2 = con.prepareStatement(
					"DELETE FROM inventurzeile where inventur=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			deleteInventur1 = con.prepareStatement(
					"DELETE FROM   raumliste where r_inventur=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// Inventur ZeilenItem

			checkDeleteInventur = con.prepareStatement(
					"SELECT count(*) as anzahl FROM inventurzeile WHERE inventur=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Unfiltered line queries, one per sort order. Each takes the inventory id twice: for
			// inventurzeile.inventur and for raumliste.r_inventur. The inner join drops any line
			// whose raum matches no room row of the same inventory. The left joins keep lines
			// without a lager, sorte or steuerlager, and their names then come back as null.
			getZeilenListe = new PreparedStatement[8];
			// Ties in every sort order are broken by tanknummer_num, so lines with an equal key
			// come out in numeric tank order.
			getZeilenListe[ZL_ERSTELLT] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by inventurzeile.erstellt,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_RAUM] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by raum,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_TANKNUMMER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_BEZEICHNUNG] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by inventurzeile.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_LAGER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by lager.name,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_STEUER_ARTIKEL] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by inventurzeile.steuer_artikel,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_SORTE] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by sorten.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListe[ZL_STEUERLAGER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id " + "left join sorten on "
							+ "inventurzeile.sorte=sorten.id " + "left join steuer_lager on "
							+ "inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? order by steuer_lager.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Filtered line queries. A third parameter is matched with SQL REGEXP against the
			// column of the chosen sort. For example, "raum" filters on r_bezeichnung and "lager"
			// filters on lager.name.
			getZeilenListeFilter = new PreparedStatement[8];
			// This variant matches the regular expression against the stored creation value of the
			// line, so a filter works on its text form.
			getZeilenListeFilter[ZL_ERSTELLT] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ " " + "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ " WHERE inventur=? and r_inventur=? and inventurzeile.erstellt regexp(?) order by inventurzeile.erstellt,inventurzeile.erstellt,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_RAUM] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ " " + "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ " WHERE inventur=? and r_inventur=? and r_bezeichnung regexp(?) order by r_bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_TANKNUMMER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ " " + "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ " WHERE inventur=? and r_inventur=? and tanknummer regexp(?) order by tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_BEZEICHNUNG] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ " " + "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ " WHERE inventur=? and r_inventur=? and inventurzeile.bezeichnung regexp(?) order by inventurzeile.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_LAGER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? and lager.name regexp(?)order by lager.name,inventurzeile.lager,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_STEUER_ARTIKEL] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? and steuer_artikel regexp(?) order by steuer_artikel,inventurzeile.steuer_artikel,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_SORTE] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? and sorten.bezeichnung regexp(?) order by sorten.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getZeilenListeFilter[ZL_STEUERLAGER] = con.prepareStatement(
					"SELECT " + sqlSpalten + " " + "FROM inventurzeile JOIN raumliste on inventurzeile.raum=raumliste.r_id "
							+ "left join lager on inventurzeile.lager=lager.id "
							+ "left join sorten on inventurzeile.sorte=sorten.id "
							+ "left join steuer_lager on inventurzeile.steuerlager=steuer_lager.id "
							+ "WHERE inventur=? and r_inventur=? and steuer_lager.bezeichnung regexp(?)order by steuer_lager.bezeichnung,tanknummer_num",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// The order of these 26 columns must match the setXxx indexes in saveZeilenItem.
			// Column kg receives the item's netto value.
			saveZeile = con.prepareStatement(
					"INSERT INTO inventurzeile "
							+ "(inventur,tanknummer,tanknummer_num,bezeichnung,dbkey,staerke,extrakt,raum,typ,uebernommen,liter,"
							+ "liter20,tanktemperatur,kg,la,brutto,tara,litergewicht,tafel2,tafel3,erstellt,user_1,lager,steuer_artikel,sorte,steuerlager) values "
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// Uses the same first 26 parameters as saveZeile, in the same order, with the row id
			// as parameter 27. saveZeilenItem relies on this to fill both statements with one
			// block of code.
			updateZeile = con.prepareStatement(
					"UPDATE inventurzeile set "
							+ "inventur=?,tanknummer=?,tanknummer_num=?,bezeichnung=?,dbkey=?,staerke=?,extrakt=?,raum=?,typ=?,uebernommen=?,liter=?,"
							+ "liter20=?,tanktemperatur=?,kg=?,la=?,brutto=?,tara=?,litergewicht=?,tafel2=?,tafel3=?,erstellt=?,user_1=?,lager=?,steuer_artikel=?,sorte=?,steuerlager=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			deleteZeile = con.prepareStatement(
					"DELETE FROM inventurzeile where id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// Finds a line of one inventory by its tank number text. Only the first matching id is
			// read.
			checkTankExist = con.prepareStatement(
					"SELECT id FROM inventurzeile WHERE inventur=? and tanknummer=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Tells whether a line with this id still exists. saveZeilenItem checks this before
			// updating.
			checkTankExistID = con.prepareStatement(
					"SELECT id FROM inventurzeile WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Raum-Item-Liste
			getRaumliste = con.prepareStatement(
					"SELECT * FROM raumliste WHERE r_inventur=? order by r_bezeichnung", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			saveRaum = con.prepareStatement(
					"INSERT INTO  raumliste (r_inventur,r_bezeichnung)values(?,?) ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			updateRaum = con.prepareStatement(
					"UPDATE   raumliste set r_bezeichnung=? where r_id=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// Tells whether a room row with this id still exists. saveRaumListe checks this before
			// updating.
			checkRaum = con.prepareStatement(
					"SELECT r_id FROM raumliste WHERE r_id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Sums liter20 and la over all lines of one inventory, across all rooms.
			getSumme = con.prepareStatement("SELECT sum(liter20) as summe_liter_20,sum(la) as summe_la "
					+ "FROM inventurzeile WHERE inventur=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			deleteInventur1 = con.prepareStatement(
					"DELETE FROM   raumliste where r_inventur=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			// Fetches at most one line that refers to the room. Only its presence matters.
			checkDeleteRaum = con.prepareStatement(
					"SELECT * FROM inventurzeile WHERE raum=? LIMIT 1", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			deleteRaum = con.prepareStatement(
					"DELETE FROM   raumliste where r_id=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			

		} catch (Exception e) {
			// If one prepareStatement throws, the statements after it in this method stay null.
			// Later calls on them then fail inside their own try blocks and are only logged.
			rz.getLogFactory().logMessage(2, "DBInventur.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * Writes the two totals into the caller's item. It returns nothing and leaves the item
	 * unchanged if the query fails.
	 */
	public void getInventurSumme(int inventurID, InventurSummenItem item) {
		try {
			getSumme.setInt(1, inventurID);
			ResultSet rr = getSumme.executeQuery();
			// An aggregate query always returns one row. For an inventory without lines, the sums
			// are SQL NULL and getDouble reads them as 0.0.
			if (rr.next()) {
				item.setSummeLa(rr.getDouble("summe_la"));
				item.setSummeLiter20(rr.getDouble("summe_liter_20"));
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getInventurSumme", e.getLocalizedMessage());
		}
	}
	/**
	 * Returns true when at least one line refers to room id, and false when none does. If the
	 * query or the positioning throws, it also returns true.
	 */
	public boolean checkDeleteRaum(int id){
		boolean canDelete = true;
		try{
			checkDeleteRaum.setInt(1,id);
			ResultSet rr = checkDeleteRaum.executeQuery();
			// first() is called on a forward-only result set. Whether the driver allows this
			// decides between the two branches and the catch.
			if (rr.first()){
				canDelete = true;
			}else{
				canDelete=false;
			}
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBInventur.checkDeleteRaum", e.getLocalizedMessage());
			canDelete=true;
		}
		return canDelete;
	}

	/**
	 * Returns true when the room row exists. It also returns true on an error, so saveRaumListe
	 * then still runs its update.
	 */
	private boolean checkRaumExist(int id){
		boolean exist = false;
		try{
			checkRaum.setInt(1, id);
			ResultSet rr = checkRaum.executeQuery();
			if (rr.next()){
				exist=true;
			}else{
				exist=false;
			}
			
		}catch(Exception e){
			exist=true;
			rz.getLogFactory().logMessage(2, "DBInventur.chekcRaum", e.getLocalizedMessage());
		}
		return exist;
	}

	/**
	 * Deletes one room row by id. It returns true only when the database reports at least one
	 * deleted row, so an id that is already gone gives false.
	 */
	public boolean deleteRaum(int id){
		boolean success = false;
		try {
			deleteRaum.setInt(1, id);
			if (deleteRaum.executeUpdate()!=0){
				success = true;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.saveRaumListe",
					e.getLocalizedMessage());
		}
		return success;
	}
	
	/**
	 * Synchronises the in-memory room list of one inventory with the table. Rooms with id 0 are
	 * inserted and get their new id. Rooms with an id are renamed, but only if their row still
	 * exists. Rooms removed from the list are not deleted here. A failure stops the loop, so the
	 * rooms after the failing one stay unsaved.
	 */
	public void saveRaumListe(int inventurID, Raumliste raumliste) {
		try {

			for (int x = 0; x < raumliste.size(); x++) {
				// Id 0 marks a room that has not been saved yet.
				if (raumliste.getItem(x).getId() == 0) {
					// neu speichern
					saveRaum.setInt(1, inventurID);
					raumliste.getItem(x).setInventur(inventurID);
					saveRaum.setString(2, raumliste.getItem(x).getBezeichnung());
					saveRaum.executeUpdate();
					// The generated id is written back into the item. Saving the same list again
					// then updates the row instead of inserting a second copy.
					raumliste.getItem(x).setId(db.dbGetLastInsertID("raumliste"));
				} else {
					// A room whose row was deleted in the meantime is skipped. It is not inserted
					// again.
					if (checkRaumExist(raumliste.getItem(x).getId())) {
						updateRaum.setString(1, raumliste.getItem(x).getBezeichnung());
						updateRaum.setInt(2, raumliste.getItem(x).getId());
						updateRaum.executeUpdate();
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.saveRaumListe",
					e.getLocalizedMessage());
		}
	}

	/**
	 * Fills the combo box with the RaumItem objects of the inventory, in list order. The box shows
	 * each item through its toString.
	 */
	public void setRaumlisteCombo(InventurItem invItem, JComboBox cRaum) {
		cRaum.removeAllItems();
		for (int x = 0; x < invItem.getRaumliste().size(); x++) {
			cRaum.addItem(invItem.getRaumliste().getItem(x));
		}
		try {
			// On an empty list, JComboBox rejects index 0 with an IllegalArgumentException. The
			// empty catch lets the box stay empty with no selection.
			cRaum.setSelectedIndex(0);
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the rooms of one inventory sorted by name. Id 0 simply returns an empty list unless
	 * rows with r_inventur 0 exist.
	 */
	public Raumliste getRaumListe(int inventurID) {
		Raumliste liste = new Raumliste();

		try {
			getRaumliste.setInt(1, inventurID);
			ResultSet rr = getRaumliste.executeQuery();
			while (rr.next()) {
				// Rows whose name equals the localized text "inventurfenster.raumliste_ka" are
				// left out of the list, even though they remain in the table.
				if (!rr.getString("r_bezeichnung")
						.equals(rz.getLocale().getString("inventurfenster.raumliste_ka"))) {
					liste.addItem(new RaumItem(rr.getInt("r_id"), rr.getInt("r_inventur"),
							rr.getString("r_bezeichnung")));
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getRaumListe", e.getLocalizedMessage());

		}
		return liste;
	}

	/**
	 * Returns the id of a line in the inventory with exactly this tank number, or 0 if there is
	 * none. It also returns 0 on an error, so callers cannot tell a failure apart from "not
	 * found".
	 */
	public int checkTankExists(int inventurID, String nummer) {
		int result = 0;
		try {
			checkTankExist.setInt(1, inventurID);
			checkTankExist.setString(2, nummer);
			ResultSet rr = checkTankExist.executeQuery();
			if (rr.next()) {
				result = rr.getInt("id");
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.checkTankExist", e.getLocalizedMessage());
			result = 0;
		}
		return result;
	}

	/**
	 * Returns true when a line with this id exists. On an error it also returns true, so
	 * saveZeilenItem then tries an update rather than inserting a duplicate.
	 */
	public boolean checkTankExists(int id) {
		boolean result = false;
		try {
			checkTankExistID.setInt(1, id);
			ResultSet rr = checkTankExistID.executeQuery();
			if (rr.next()) {
				result = true;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.checkTankExist", e.getLocalizedMessage());
			result = true;
		}
		return result;
	}

	/**
	 * Deletes one line by id. It returns false if no row was affected or the statement failed.
	 */
	public boolean deleteZeilenItem(int ZeilenID) {
		boolean success = false;
		try {
			deleteZeile.setInt(1, ZeilenID);
			if (deleteZeile.executeUpdate() != 0) {
				success = true;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.deleteZeilenItemt",
					e.getLocalizedMessage());
			success = false;
		}
		return success;

	}

	/**
	 * Saves one line and returns its database id, or 0 on failure. The insert path runs when the
	 * item id is 0. Otherwise the row is updated, or it is inserted again if it no longer exists.
	 * The created timestamp comes from the item, while the user column is always the current
	 * database user.
	 */
	public int saveZeilenItem(InventurZeilenItem item) {
		int result = 0;
		try {
			// New item: bind all 26 insert parameters and take the generated id.
			if (item.getId() == 0) {
				PreparedStatement statement = saveZeile;
				statement.setInt(1, item.getInventur());
				statement.setString(2, item.getTanknummer());
				statement.setInt(3, item.getTankNummerNum());
				statement.setString(4, item.getInhalt());
				statement.setInt(5, item.getDbkey());
				statement.setDouble(6, item.getStaerke());
				statement.setInt(7, item.getExtrakt());
				statement.setInt(8, item.getRaum());
				statement.setInt(9, item.getTyp());
				statement.setInt(10, item.getUebernommen());
				statement.setDouble(11, item.getLiter());
				statement.setDouble(12, item.getLiter20());
				statement.setDouble(13, item.getTanktemperatur());
				// The kg column is filled from the item's netto value. getZeilenListe reads it
				// back from "kg" into the same constructor slot.
				statement.setDouble(14, item.getNetto());
				statement.setDouble(15, item.getLa());

				statement.setDouble(16, item.getBrutto());
				
				statement.setDouble(17, item.getTara());

				statement.setDouble(18, item.getLitergewicht());
				
				statement.setDouble(19, item.getTafel2());
				statement.setDouble(20, item.getTafel3());
				// The date is stored as a string built by DBFactory. getZeilenListe turns it back
				// into a date with getDateFromString.
				statement.setString(21, db.dbGetDateFormatString(item.getErstellt()));
				statement.setString(22, db.dbGetUser());

				statement.setInt(23, item.getLager());
				statement.setString(24, item.getSteuer_artikel());
				statement.setInt(25, item.getSorte());
				statement.setInt(26, item.getSteuerlager());

				statement.executeUpdate();
				// dbGetLastInsertID is read right after the insert on the same DBFactory, so the
				// id belongs to this row.
				result = db.dbGetLastInsertID("inventurzeile");
				if(item.getId()==0){
					item.setId(result);
				}
			} else {
				// Update, oder neu speichern, falls die Zeile nicht mehr existiert
				PreparedStatement statement = updateZeile;
				// An id that is no longer in the table turns the update into an insert. For
				// example, if item 57 was deleted by someone else, it is stored again under a new
				// id.
				if (checkTankExists(item.getId())) {
					statement.setInt(27, item.getId());
				} else {
					// saveZeile has only 26 parameters, so parameter 27 is never bound on this
					// path. Resetting the id to 0 makes the code below read the new id.
					statement = saveZeile;
					item.setId(0);
				}
				statement.setInt(1, item.getInventur());
				statement.setString(2, item.getTanknummer());
				statement.setInt(3, item.getTankNummerNum());
				statement.setString(4, item.getInhalt());
				statement.setInt(5, item.getDbkey());
				statement.setDouble(6, item.getStaerke());
				statement.setInt(7, item.getExtrakt());
				statement.setInt(8, item.getRaum());
				statement.setInt(9, item.getTyp());
				statement.setInt(10, item.getUebernommen());
				statement.setDouble(11, item.getLiter());
				statement.setDouble(12, item.getLiter20());
				statement.setDouble(13, item.getTanktemperatur());
				statement.setDouble(14, item.getNetto());
				statement.setDouble(15, item.getLa());

				statement.setDouble(16, item.getBrutto());
		
				statement.setDouble(17, item.getTara());

				statement.setDouble(18, item.getLitergewicht());
				statement.setDouble(19, item.getTafel2());
				statement.setDouble(20, item.getTafel3());
				statement.setString(21, db.dbGetDateFormatString(item.getErstellt()));
				statement.setString(22, db.dbGetUser());

				statement.setInt(23, item.getLager());
				statement.setString(24, item.getSteuer_artikel());
				statement.setInt(25, item.getSorte());
				statement.setInt(26, item.getSteuerlager());

				statement.executeUpdate();

				// The last insert id is read only after an insert, whose id then goes into the
				// item; an update returns the item's id.
				result = item.getId()==0 ? db.dbGetLastInsertID("inventurzeile") : item.getId();
				// This only applies after the insert fallback. The item then takes its new id, so
				// the next save updates that row.
				if(item.getId()==0){
					item.setId(result);
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.saveZeile", e.getLocalizedMessage());
			result = 0;
		}
		return result;
	}

	/**
	 * Loads all lines of the inventory, sorted by the named column. The allowed names are
	 * erstellt, raum, tanknummer_num, bezeichnung, lager, steuer_artikel, sorte and steuerlager.
	 * Any other value leaves the statement null. The NullPointerException is then caught and
	 * logged, and an empty list comes back.
	 */
	public InventurZeilenliste getZeilenListe(InventurItem item, String sortierung) {
		InventurZeilenliste liste = new InventurZeilenliste();
		try {
			PreparedStatement getStatement = null;
			// The sort name is matched exactly and is case-sensitive. It only selects one of the
			// prepared statements, so it never becomes part of the SQL text.
			if (sortierung.equals("erstellt")) {
				getStatement = getZeilenListe[ZL_ERSTELLT];
			} else if (sortierung.equals("raum")) {
				getStatement = getZeilenListe[ZL_RAUM];
			} else if (sortierung.equals("tanknummer_num")) {
				getStatement = getZeilenListe[ZL_TANKNUMMER];
			} else if (sortierung.equals("bezeichnung")) {
				getStatement = getZeilenListe[ZL_BEZEICHNUNG];
			} else if (sortierung.equals("lager")) {
				getStatement = getZeilenListe[ZL_LAGER];
			} else if (sortierung.equals("steuer_artikel")) {
				getStatement = getZeilenListe[ZL_STEUER_ARTIKEL];
			} else if (sortierung.equals("sorte")) {
				getStatement = getZeilenListe[ZL_SORTE];
			} else if (sortierung.equals("steuerlager")) {
				getStatement = getZeilenListe[ZL_STEUERLAGER];
			}
			// The same inventory id is bound to both the line filter and the room filter, so only
			// rooms of this inventory are joined.
			getStatement.setInt(1, item.getId());
			getStatement.setInt(2, item.getId());

			ResultSet rr = getStatement.executeQuery();
			while (rr.next()) {
				// The column labels must match sqlSpalten. Names that occur in several joined
				// tables are read with their table prefix. The argument order must follow the
				// InventurZeilenItem constructor, which takes kg after litergewicht.
				InventurZeilenItem zeilenitem = new InventurZeilenItem(rz, rr.getInt("inventurzeile.id"),
						rr.getInt("typ"), rr.getInt("uebernommen"), rr.getInt("inventur"), rr.getInt("raum"),
						rr.getString("r_bezeichnung"), rr.getString("tanknummer"), rr.getString("inventurzeile.bezeichnung"),
						rr.getDouble("staerke"), rr.getInt("extrakt"), rr.getInt("dbkey"),

						rr.getDouble("liter"), rr.getDouble("liter20"), rr.getDouble("tanktemperatur"),
						rr.getDouble("la"),
						
						rr.getDouble("brutto"),
						
						rr.getDouble("tara"),
						
						rr.getDouble("litergewicht"),
						
						rr.getDouble("kg"),


						rr.getDouble("tafel2"), rr.getDouble("tafel3"), db.getDateFromString(rr.getString("erstellt")),
						rr.getString("user_1"), rr.getInt("inventurzeile.lager"), rr.getString("lager.name"),
						rr.getString("steuer_artikel"), rr.getInt("inventurzeile.sorte"), rr.getString("sorten.bezeichnung"),
						rr.getInt("inventurzeile.steuerlager"), rr.getString("steuer_lager.bezeichnung"));
				liste.add(zeilenitem);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getZeilenliste", e.getLocalizedMessage());

		}
		return liste;

	}

	/**
	 * Like the two-argument getZeilenListe, but it keeps only the lines whose sort column matches
	 * the filter as a regular expression. An unknown sort name likewise gives an empty list. A
	 * null filter throws before the try block.
	 */
	public InventurZeilenliste getZeilenListe(InventurItem item, String sortierung, String filter) {
		InventurZeilenliste liste = new InventurZeilenliste();
		// Each run of spaces becomes ".*", so the words must appear in order with anything in
		// between. For example, "tank  12" becomes "tank.*12", which matches "Tank A 12" only if
		// the database compares case-insensitively.
		String newfilter = filter.replaceAll("[ ]+", ".*");
		try {
			PreparedStatement getStatement = null;
			if (sortierung.equals("erstellt")) {
				getStatement = getZeilenListeFilter[ZL_ERSTELLT];
			} else if (sortierung.equals("raum")) {
				getStatement = getZeilenListeFilter[ZL_RAUM];
			} else if (sortierung.equals("tanknummer_num")) {
				getStatement = getZeilenListeFilter[ZL_TANKNUMMER];
			} else if (sortierung.equals("bezeichnung")) {
				getStatement = getZeilenListeFilter[ZL_BEZEICHNUNG];
			} else if (sortierung.equals("lager")) {
				getStatement = getZeilenListeFilter[ZL_LAGER];
			} else if (sortierung.equals("steuer_artikel")) {
				getStatement = getZeilenListeFilter[ZL_STEUER_ARTIKEL];
			} else if (sortierung.equals("sorte")) {
				getStatement = getZeilenListeFilter[ZL_SORTE];
			} else if (sortierung.equals("steuerlager")) {
				getStatement = getZeilenListeFilter[ZL_STEUERLAGER];
			}
			getStatement.setInt(1, item.getId());
			getStatement.setInt(2, item.getId());
			// The pattern is bound as a parameter, so the filter text cannot change the SQL. An
			// invalid pattern makes the query fail, and the method returns an empty list.
			getStatement.setString(3, newfilter);

			ResultSet rr = getStatement.executeQuery();
			while (rr.next()) {
				// The id is read here by the bare label "id", while the unfiltered query reads
				// "inventurzeile.id". Other columns use the same labels in both.
				InventurZeilenItem zeilenitem = new InventurZeilenItem(rz, rr.getInt("id"), rr.getInt("typ"),
						rr.getInt("uebernommen"), rr.getInt("inventur"), rr.getInt("raum"),
						rr.getString("r_bezeichnung"), rr.getString("tanknummer"), rr.getString("inventurzeile.bezeichnung"),
						rr.getDouble("staerke"), rr.getInt("extrakt"), rr.getInt("dbkey"),

						rr.getDouble("liter"), rr.getDouble("liter20"), rr.getDouble("tanktemperatur"),
						rr.getDouble("la"),
						
						rr.getDouble("brutto"),
						
						rr.getDouble("tara"),
						
						rr.getDouble("litergewicht"),
						
						rr.getDouble("kg"),

						rr.getDouble("tafel2"), rr.getDouble("tafel3"), db.getDateFromString(rr.getString("erstellt")),
						rr.getString("user_1"), rr.getInt("inventurzeile.lager"), rr.getString("lager.name"),
						rr.getString("steuer_artikel"), rr.getInt("inventurzeile.sorte"), rr.getString("sorten.bezeichnung"),
						rr.getInt("inventurzeile.steuerlager"), rr.getString("steuer_lager.bezeichnung"));
				liste.add(zeilenitem);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getZeilenlisteFilter",
					e.getLocalizedMessage());

		}
		return liste;

	}

	/**
	 * Deletes all rooms of the inventory. It returns true even if there were none, and false only
	 * if the statement threw.
	 */
	private boolean deleteInventurRaumliste(InventurItem item) {
		boolean success = false;
		try {
			deleteInventur1.setInt(1, item.getId());
			deleteInventur1.executeUpdate();
			success = true;
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.deleteInventurRaumliste",
					e.getLocalizedMessage());
			success = false;
		}
		return success;
	}

	/**
	 * Deletes all lines of the inventory. Zero affected rows still counts as success.
	 */
	private boolean deleteZeilen(InventurItem item) {
		boolean success = false;
		try {
			deleteInventur2.setInt(1, item.getId());
			deleteInventur2.executeUpdate();
			success = true;
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.deleteZeilen", e.getLocalizedMessage());
			success = false;
		}
		return success;
	}

	/**
	 * Deletes the header row itself, the last of the three delete steps.
	 */
	private boolean deleteInventurHeader(InventurItem item) {
		boolean success = false;
		try {
			deleteInventur3.setInt(1, item.getId());
			deleteInventur3.executeUpdate();
			success = true;
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.deleteInventurHeader",
					e.getLocalizedMessage());
			success = false;
		}
		return success;
	}

	/**
	 * Returns the number of lines in the inventory. It returns 1 on an error, so deleteInventur
	 * then asks the user instead of deleting without a question.
	 */
	private int checkDelete(InventurItem item) {
		int result = 1;
		try {
			checkDeleteInventur.setInt(1, item.getId());
			ResultSet rr = checkDeleteInventur.executeQuery();
			if (rr.next()) {
				result = rr.getInt("anzahl");
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.checkDelete", e.getLocalizedMessage());
			result = 1;
		}
		return result;
	}

	/**
	 * Deletes an inventory completely after confirmation. If it still has lines, a yes/no dialog
	 * shows its name and line count. Rooms, lines and header are then deleted one after another
	 * within one transaction. Any failed step rolls back and returns false.
	 */
	public boolean deleteInventur(InventurItem item) {
		boolean success = false;
		boolean doit = false;

		try {
			int res = checkDelete(item);
			// In the message text, %s is replaced by the inventory name and %n by the line count.
			// For example, 12 lines replace %n with "12".
			if (res > 0) {
				// Rückfrage, wenn die Inventur noch Zeilen enthält
				DialogItem d = new DialogItem(1, "", 0.0,
						rz.getLocale().getString("inventur.question_delete"),
						rz.getLocale().getString("inventur.question_delete"),
						rz.getLocale().getString("inventur.question_delete_message")
								.replaceAll("%s", item.getBezeichnung()).replaceAll("%n", String.valueOf(res)),
						"frage.png", rz.getLocale().getString("string_ja"), rz.getLocale().getString("string_nein"),
						null);
				rz.getDialogFactory().getDialog(d);
				// The code goes on only for reply codes 1 or 2. Any other reply leaves doit false,
				// and the method returns false without touching the database.
				if (d.getReplyCode() == 1
						|| d.getReplyCode() == 2) {
					doit = true;
				}
			} else {
				doit = true;
			}
			if (doit == true) {
				// Turning auto-commit off groups the three deletes. A rollback then undoes any
				// step that already ran.
				con.setAutoCommit(false);
				if (deleteInventurRaumliste(item)) {
					if (deleteZeilen(item)) {
						if (deleteInventurHeader(item)) {
							success = true;
						} else {
							con.rollback();
							success = false;
						}
					} else {
						con.rollback();

						success = false;
					}
				} else {
					con.rollback();
					success = false;
				}
				// On the success path there is no explicit commit. Switching auto-commit back to
				// true commits the open transaction, as JDBC defines for setAutoCommit.
				con.setAutoCommit(true);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.deleteInventur", e.getLocalizedMessage());
			success = false;
		}
		return success;
	}

	/**
	 * Inserts a new header (id 0) or updates an existing one, then saves its room list under the
	 * resulting id. It returns the header id, or 0 if an exception escaped.
	 */
	public int saveInventur(InventurItem item) {
		int result = 0;

		try {
			if (item.getId() == 0) {
				// neuer Eintrag
				PreparedStatement statement = saveInventur;
				statement.setString(1, item.getBezeichnung());
				statement.setString(2, item.getBemerkungen());
				// Created and changed are both set from the server time, read in two separate
				// calls.
				statement.setString(3, db.dbGetDateFormatString(db.getServerTimestamp()));
				statement.setString(4, db.dbGetDateFormatString(db.getServerTimestamp()));
				statement.setString(5, db.dbGetUser());
				statement.setString(6, db.dbGetUser());
				statement.executeUpdate();
				result = db.dbGetLastInsertID("inventuren");
				// The id is set before saveRaumListe runs, so the new rooms are stored under the
				// new inventory id.
				item.setId(result);
			} else {
				PreparedStatement statement = updateInventur;
				statement.setString(1, item.getBezeichnung());
				statement.setString(2, item.getBemerkungen());
				statement.setString(3, db.dbGetDateFormatString(db.getServerTimestamp()));
				statement.setString(4, db.dbGetUser());
				statement.setInt(5, item.getId());
				statement.executeUpdate();
				// An update returns the existing id even if no row matched. saveRaumListe still
				// runs with that id.
				result = item.getId();
			}
			// Raum Liste aktualisieren
			saveRaumListe(item.getId(), item.getRaumliste());

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.saveInventur", e.getLocalizedMessage());
			result = 0;
		}
		return result;
	}

	/**
	 * Loads all headers, newest first. For each one it runs a further query for its room list, so
	 * n inventories cost n+1 queries. A failure partway through returns the items read so far.
	 */
	public InventurListe getInventurliste() {
		InventurListe liste = new InventurListe();
		try {
			ResultSet rr = getInventurliste.executeQuery();
			while (rr.next()) {
				// Dates are read with getDate, while lines store their date as a string and
				// convert it with DBFactory.
				InventurItem item = new InventurItem(rz, rr.getInt("id"), rr.getString("bezeichnung"),
						rr.getString("bemerkungen"), getRaumListe(rr.getInt("id")), rr.getDate("erstellt"),
						rr.getDate("geaendert"), rr.getString("user_1"), rr.getString("user_2"));

				liste.addItem(item);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getInventurListe",
					e.getLocalizedMessage());

		}
		return liste;
	}

	/**
	 * Returns a new, unsaved inventory for id 0, or the stored one for any other id. If no row
	 * matches or the query fails, it returns null.
	 */
	public InventurItem getInventur(int id) {
		InventurItem item = null;
		try {
			// The placeholder has id 0, a localized default name, an empty room list and the
			// current time. saveInventur will therefore insert it.
			if (id == 0) {
				item = new InventurItem(rz, 0, rz.getLocale().getString("inventurfenster.neue_inventur"), "",
						new Raumliste(), new Date(), new Date(), db.dbGetUser(), db.dbGetUser());
			} else {
				getInventur.setInt(1, id);
				ResultSet rr = getInventur.executeQuery();

				// Only the first row is used; id is the key, so at most one row is expected.
				if (rr.next()) {
					item = new InventurItem(rz, rr.getInt("id"), rr.getString("bezeichnung"),
							rr.getString("bemerkungen"), getRaumListe(id), rr.getDate("erstellt"),
							rr.getDate("geaendert"), rr.getString("user_1"), rr.getString("user_2"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBInventur.getInventurListe",
					e.getLocalizedMessage());

		}
		return item;
	}
}
