/*
 * Reads and writes contracts in the kontrakte table and totals bookings from buchungen for a
 * contract's recipe and period. All SQL is prepared once, when the object is built, into fields
 * that every call reuses; each method binds its parameters, runs one statement and turns rows into
 * kontraktItem objects, mostly through getKontraktByRS. Dates go to and from the database as
 * strings through DBFactory. Errors are logged through RzPro's log factory and answered with a
 * fallback value (empty list, null, 0 or -1) rather than thrown.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;
import de.dormerex.rzpro.items.kontrakt.kontraktItem;
import de.dormerex.rzpro.items.kontrakt.kontraktStatistikZeilenItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class DBKontrakte {
	/**
	 * rz supplies the log factory used in every catch block and is passed into each kontraktItem
	 * built here.
	 */
	RzPro rz;
	Connection con;
	/**
	 * db converts dates to and from database strings, supplies the server timestamp and current
	 * user for audit columns, and returns the id of the last inserted row.
	 */
	DBFactory db;
	
	// Statemets
	PreparedStatement getListeAlle;
	/**
	 * The Aktive variants keep only contracts whose start is at or before, and whose ende is at or
	 * after, the database server's now().
	 */
	PreparedStatement getListeAktive;
	PreparedStatement getListeAlleMuster;
	PreparedStatement getListeAktiveMuster;
	PreparedStatement getListeAlleMusterAdresse;
	PreparedStatement getListeAktiveMusterAddresse;
	PreparedStatement getKontrakt;
	PreparedStatement saveKontrakt;
	PreparedStatement updateKontrakt;
	/**
	 * The getAbgerufen* statements sum one quantity column of buchungen for a recipe and an
	 * inclusive date range; the plain ones read booking typ 1, the Verkauf ones booking typ 2 and
	 * return the absolute value of the sum.
	 */
	PreparedStatement getAbgerufenLiter;
	PreparedStatement getAbgerufenKg;
	PreparedStatement getAbgerufenLA;
	PreparedStatement getAbgerufenLiterVerkauf;
	PreparedStatement getAbgerufenKgVerkauf;
	/**
	 * The Statistik statements return the same sums split into one row per year and month, with
	 * extra columns monat and jahr.
	 */
	PreparedStatement getAbgerufenLiterStatistik;
	PreparedStatement getAbgerufenKgStatistik;
	PreparedStatement getAbgerufenLAStatistik;
	PreparedStatement getAbgerufenLiterVerkaufStatistik;
	PreparedStatement getAbgerufenKgVerkaufStatistik;
	PreparedStatement getAbgerufenLAVerkauf;
	PreparedStatement getAbgerufenLAVerkaufStatistik;
	PreparedStatement deleteKontrakt;
	PreparedStatement getKontraktRezeptur;
	PreparedStatement getStatistik;
	
	// KontraktTyp
	public static final int KONTRAKT_EINKAUF = 0;
	public static final int KONTRAKT_VERKAUF = 1;
	// END KontraktTyp

	
	public DBKontrakte(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		// Statements are prepared here once, so the connection must already be open when this
		// object is created.
		setStatements();
	}

	private void setStatements() {
		try {
			getListeAlle = con.prepareStatement("SELECT * FROM kontrakte order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getListeAktive = con.prepareStatement("SELECT * FROM kontrakte WHERE start <= now() and ende >= now() order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getListeAlleMuster = con.prepareStatement("SELECT * FROM kontrakte where name regexp ?  order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getListeAktiveMuster = con.prepareStatement("SELECT * FROM kontrakte WHERE name regexp ? and  start <= now() and ende >= now() order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getListeAlleMusterAdresse = con.prepareStatement("SELECT * FROM kontrakte where name regexp ? and adresse_id=? order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getListeAktiveMusterAddresse = con.prepareStatement("SELECT * FROM kontrakte WHERE name regexp ? and  adresse_id=? and start <= now() and ende >= now() order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getKontrakt = con.prepareStatement("SELECT * FROM kontrakte where id=? ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			saveKontrakt = con.prepareStatement("INSERT INTO kontrakte (typ,name,rezeptur,adresse_id,adresse_text, bemerkungen,menge,einheit,start,ende,geaendert,user2,erstellt,user1) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_UPDATABLE);
			updateKontrakt = con.prepareStatement("UPDATE kontrakte set typ=?,name=?,rezeptur=?,adresse_id=?,adresse_text=?, bemerkungen=?,menge=?,einheit=?,start=?,ende=?,geaendert=?,user2=?  WHERE id=?", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_UPDATABLE);
			getAbgerufenLiter = con.prepareStatement("SELECT sum(liter) as value FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenKg = con.prepareStatement("SELECT sum(kg) as value FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLA = con.prepareStatement("SELECT sum(la) as value FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLiterVerkauf = con.prepareStatement("SELECT abs(sum(liter)) as value FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenKgVerkauf = con.prepareStatement("SELECT abs(sum(kg)) as value FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLAVerkauf = con.prepareStatement("SELECT abs(sum(la)) as value FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ?", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			deleteKontrakt = con.prepareStatement("DELETE FROM kontrakte where id=? ", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_UPDATABLE);
			getKontraktRezeptur = con.prepareStatement("SELECT * FROM kontrakte WHERE rezeptur=? and start <= now() and ende >= now() order by name asc ", java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLiterStatistik= con.prepareStatement("SELECT sum(liter) as value ,MONTH(datum) as monat, YEAR(datum) as jahr FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenKgStatistik = con.prepareStatement("SELECT sum(kg) as value, MONTH(datum) as monat, YEAR(datum) as jahr FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLAStatistik = con.prepareStatement("SELECT sum(la) as value, MONTH(datum) as monat, YEAR(datum) as jahr FROM buchungen where rezeptur_id=? and typ=1 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLiterVerkaufStatistik = con.prepareStatement("SELECT abs(sum(liter)) as value , MONTH(datum) as monat, YEAR(datum) as jahr FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenKgVerkaufStatistik = con.prepareStatement("SELECT abs(sum(kg)) as value, MONTH(datum) as monat, YEAR(datum) as jahr FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
			getAbgerufenLAVerkaufStatistik = con.prepareStatement("SELECT abs(sum(la)) as value, MONTH(datum) as monat, YEAR(datum) as jahr  FROM buchungen where rezeptur_id=? and typ=2 AND datum between ? and ? group by jahr,monat", java.sql.ResultSet.TYPE_FORWARD_ONLY,java.sql.ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			// If one prepare fails, it and every statement after it in the try block stay null,
			// and later methods that use them end in their own catch blocks.
			rz.getLogFactory().logMessage(2,"DBKontraktesetStatements",e.getLocalizedMessage());
		} 
	}
	
	/**
	 * Picks the active-only or the full list, both sorted by name; rows that fail to map are
	 * skipped, and on a query error the rows read so far are returned.
	 */
	public ArrayList<kontraktItem> getKontrakte(boolean aktive){
		PreparedStatement stm;
		ArrayList<kontraktItem> result = new ArrayList<kontraktItem>(); 
		if(aktive){
			stm = getListeAktive;
		} else {
			stm = getListeAlle;
		}
		ResultSet rs;
		try {
			rs = stm.executeQuery();
			while (rs.next()) {
				kontraktItem aktuell=getKontraktByRS(rs);
				if (aktuell!=null) result.add(aktuell);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.getKontrakte",e.getLocalizedMessage());
		} 
		return result;
	}
	
	/**
	 * Maps the current row to a kontraktItem, or returns null after logging if any column is
	 * missing or unreadable; aktiv counts as true only when the column holds exactly 1.
	 */
	private kontraktItem getKontraktByRS(ResultSet rs) {
		try {
			return  new kontraktItem(rz,
					rs.getInt("id"),
					rs.getInt("typ"),
					(rs.getInt("aktiv")==1),
					rs.getString("name"),
					rs.getString("adresse_text"),
					rs.getInt("adresse_id"),
					rs.getInt("rezeptur"),
					rs.getDouble("menge"),
					rs.getInt("einheit"),
					rs.getString("bemerkungen"),
					db.getDateFromString(rs.getString("start")),
					db.getDateFromString(rs.getString("ende")),
					db.getDateFromString(rs.getString("erstellt")),
					db.getDateFromString(rs.getString("geaendert")),
					rs.getString("user1"),
					rs.getString("user2")
					);
		}catch (Exception e){
			rz.getLogFactory().logMessage(2,"DBKontrakte.getKontraktByRS",e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * An id of 0 yields a fresh empty item from the one-argument constructor without touching the
	 * database, which gives callers a blank contract to fill in before saveKontrakt.
	 */
	public kontraktItem getKontrakt(int id){
		kontraktItem result=null;
		try {
			if (id==0){
				result = new kontraktItem(rz);
			} else {
				getKontrakt.setInt(1, id);
				ResultSet rs = getKontrakt.executeQuery();
				// No matching row leaves result null; unlike getKontraktByRS, any nonzero aktiv
				// value counts as true here.
				if (rs.next()){
					result =  new kontraktItem(rz,
							rs.getInt("id"),
							rs.getInt("typ"),
							(rs.getInt("aktiv")!=0),
							rs.getString("name"),
							rs.getString("adresse_text"),
							rs.getInt("adresse_id"),
							rs.getInt("rezeptur"),
							rs.getDouble("menge"),
							rs.getInt("einheit"),
							rs.getString("bemerkungen"),
							db.getDateFromString(rs.getString("start")),
							db.getDateFromString(rs.getString("ende")),
							db.getDateFromString(rs.getString("erstellt")),
							db.getDateFromString(rs.getString("geaendert")),
							rs.getString("user1"),
							rs.getString("user2")
							);
				}
			}
		}catch (Exception e){
			rz.getLogFactory().logMessage(2,"DBKontrakte.getKontrakt",e.getLocalizedMessage());
			return null;
		}
		return result;
	}
	
	/**
	 * Inserts when the item's id is 0 and updates otherwise; returns the stored id, or -1 after
	 * logging on failure.
	 */
	public int saveKontrakt(kontraktItem k){
    	try	{
    		PreparedStatement s = null;
    		// Only the insert fills parameters 13 and 14, the creation time and user, so an update
    		// never changes erstellt or user1.
    		if (k.getId() == 0){
    			s = saveKontrakt;
    			s.setString(13, db.dbGetDateFormatString(db.getServerTimestamp()));
    			s.setString(14, db.dbGetUser());
    		} else {
    			s = updateKontrakt;
    			// In the update statement parameter 13 is the WHERE id, so parameters 1 to 12 can
    			// be bound the same way for both statements.
    			s.setInt(13, k.getId());
    		}
			s.setInt(1, k.getTyp());
    		s.setString(2, k.getName());
    		s.setInt(3, k.getRezeptur());
    		s.setInt(4, k.getAdresse_id());
    		s.setString(5, k.getAdresseText()); 
    		s.setString(6, k.getBemerkungen());
    		s.setDouble(7, k.getMenge());
    		s.setInt(8, k.getEinheit()); //1=Liter,2=KG,3=LA
    		s.setString(9,  db.dbGetDateFormatString(k.getStartDate()));
    		s.setString(10, db.dbGetDateFormatString(k.getEndDate()));
			// geaendert and user2 are set on every save, taken from the server timestamp and the
			// database user instead of the item's own values.
			s.setString(11, db.dbGetDateFormatString(db.getServerTimestamp()));
			s.setString(12, db.dbGetUser());
			s.executeUpdate();
			int result = k.getId();
			// For example, a new item with id 0 whose insert gets id 42 is given id 42 through
			// setId and 42 is returned, so a second save of the same item becomes an update.
			if (k.getId() == 0){
				result = db.dbGetLastInsertID("kontrakte");
				k.setId(result);
			}
			return result;
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.saveKontrakt",e.getLocalizedMessage());
			return -1;
		} 
	}
	
	/**
	 * Chooses the query by unit (1 liter, 2 kg, 3 LA) and contract type, then sums bookings for
	 * the contract's recipe between its start and end dates.
	 */
	public double getAbgerufen(kontraktItem k) {
		double result=0;
		PreparedStatement stm = null;
		try {
			// A unit other than 1, 2 or 3 leaves stm null, and the method returns 0 without
			// querying.
			switch (k.getEinheit()) {
			case 1:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenLiter : getAbgerufenLiterVerkauf;
				break;
			case 2:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenKg : getAbgerufenKgVerkauf;
				break;
			case 3:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenLA : getAbgerufenLAVerkauf;
				break;
			}
			if (stm!=null) {
				stm.setInt(1,k.getRezeptur());
				stm.setString(2,db.dbGetDateFormatString(k.getStartDate()));
				stm.setString(3, db.dbGetDateFormatString(k.getEndDate()));
				ResultSet rs =  stm.executeQuery();
				if (rs.next()){
					// A sum over no bookings is SQL NULL, which getDouble reads as 0. For a sale
					// with bookings of -30 and -20 liters the sum is -50 and abs gives 50.
					result = rs.getDouble("value");
				}
			}
		}catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.getAbgerufen",e.getLocalizedMessage());
			result = 0;
		}
		return result;
	}
	
	/**
	 * Uses the same unit and type choice as getAbgerufen but keeps one kontraktStatistikZeilenItem
	 * per year and month group; an unknown unit gives an empty list and a database error gives
	 * null.
	 */
	public ArrayList<kontraktStatistikZeilenItem> getAbgerufenStatistik (kontraktItem k){
		ArrayList<kontraktStatistikZeilenItem> result = new ArrayList<kontraktStatistikZeilenItem>(); 
		PreparedStatement stm = null;
		try {
			switch (k.getEinheit()) {
			case 1:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenLiterStatistik : getAbgerufenLiterVerkaufStatistik;
				break;
			case 2:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenKgStatistik : getAbgerufenKgVerkaufStatistik;
				break;
			case 3:
				stm = (k.getTyp() == DBKontrakte.KONTRAKT_EINKAUF) ? getAbgerufenLAStatistik : getAbgerufenLAVerkaufStatistik;
				break;
			}
			if (stm!=null) {
				stm.setInt(1,k.getRezeptur());
				stm.setString(2,db.dbGetDateFormatString(k.getStartDate()));
				stm.setString(3, db.dbGetDateFormatString(k.getEndDate()));
				ResultSet rs =  stm.executeQuery();
				
				while (rs.next()){
					kontraktStatistikZeilenItem aktuell = new kontraktStatistikZeilenItem(
							rs.getDouble("value"),
							rs.getInt("monat"),
							rs.getInt("jahr")
							);
					
					result.add(aktuell);
				}
			}
		}catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.getAbgerufen",e.getLocalizedMessage());
			result = null;
		}
		return result;
	}
	
	/**
	 * Deletes by the item's id only; an id that matches no row deletes nothing and raises no
	 * error.
	 */
	public void deleteKontrakt(kontraktItem k){
		try	{
			deleteKontrakt.setInt(1, k.getId());
			deleteKontrakt.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.deleteKontrakt",e.getLocalizedMessage());
		}
	}

	
	/**
	 * Returns the active contracts for a recipe, sorted by name; getKontraktByRS may return null
	 * for a row, and such entries are added to the list as they are.
	 */
	public ArrayList<kontraktItem> getKontraktRezeptur(int rezeptur_id){
		ArrayList<kontraktItem> result = new ArrayList<kontraktItem>();
		try {
			getKontraktRezeptur.setInt(1, rezeptur_id);
			ResultSet rs = getKontraktRezeptur.executeQuery();
			while (rs.next()) result.add(getKontraktByRS(rs));
		}catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.getKontraktRezeptur",e.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Shares getKontraktRezeptur's statement, so it sees the same active, name-sorted contracts.
	 */
	public int hasKontrakt(int rezeptur_id) {
		int result=0;
		try {
			getKontraktRezeptur.setInt(1, rezeptur_id);
			ResultSet rs = getKontraktRezeptur.executeQuery();
			// The break stops after the first row, so the result is the id of the first active
			// contract by name, or 0 when the recipe has none.
			while (rs.next()) {
				result=rs.getInt("id");
				break;
			}
		}catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.hasKontrakt",e.getLocalizedMessage());
			result = 0;
		}
		return result;
	}


	/**
	 * Filters names with a MySQL REGEXP pattern, optionally restricted to one address and to
	 * active contracts; four statements cover the combinations.
	 */
	public ArrayList<kontraktItem> getKontrakte(String suchMuster, boolean aktiv, AdressItem a){
    	ArrayList<kontraktItem> result = new ArrayList<kontraktItem>();
		try {
	    	// A blank or whitespace-only pattern becomes ".*", which matches every name; a null
	    	// pattern ends in the catch block and returns an empty list.
	    	if (suchMuster.trim().equals("")) suchMuster = ".*";
	    	PreparedStatement stm;
			if (aktiv) {
				if (a!=null) {
					stm = getListeAktiveMusterAddresse;
					// Parameter 2, the address id, exists only in the two address statements, so
					// it is bound inside these branches, while parameter 1 is bound once below for
					// all four.
					stm.setInt(2,a.getID());
				} else {
					stm = getListeAktiveMuster;
				}
			} else {
				if (a!=null) {
					stm = getListeAlleMusterAdresse;
					stm.setInt(2,a.getID());
				} else {
					stm = getListeAlleMuster;
				}
			}
			// The pattern is trimmed here as well, so leading or trailing spaces never reach the
			// regular expression.
			stm.setString(1, suchMuster.trim());
			ResultSet rs = stm.executeQuery();
			while(rs.next()){
				kontraktItem aktuell = getKontraktByRS(rs);
				if (aktuell != null) result.add(aktuell);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKontrakte.getMuster",e.getLocalizedMessage());
		} 
		return result;
    }
	
	/**
	 * Builds text for the recipe's active contracts, separated by <br>; with two contracts A and B
	 * the result is "<br>A<br>B<br>", and with none it is an empty string.
	 */
	public String getToolTipString(int rezeptur_id){
		String result = "";
		ArrayList<kontraktItem> kontrakte = getKontraktRezeptur(rezeptur_id);
		if (kontrakte != null && kontrakte.size()>0){
			result += "<br>";
			Iterator it = kontrakte.iterator();
			while (it.hasNext()){
				kontraktItem k = (kontraktItem)  it.next();
				result += k.getKontraktAusgabeString() ;
				result += "<br>";
			}
		}
		return result;
	}
}
