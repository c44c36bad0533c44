/*
 * Keeps the calendar state: one kalender row (id 1) with the holiday list and the Saturday flag,
 * and the termine table of appointments. The constructor prepares every statement and then calls
 * init, which loads holidays and the Saturday flag into memory; both setters write to the table
 * and call init again. Appointments are loaded into a fresh TerminListe for a due-date range,
 * returned directly for today or by id, and saved by insert or update depending on whether their
 * id is 0. A second part encodes days and years as short base-20 codes and decodes them back.
 * Database errors are logged and swallowed, so callers get null, 0 or an empty list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.TagesListe;
import de.dormerex.rzpro.items.kalender.TerminItem;
import de.dormerex.rzpro.items.kalender.TerminListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

/**
 * Database interface for calendar functions.
 * 
 */

public class DBKalender {

	public static final int KALENDER_MONAT = 0;
	public static final int KALENDER_WOCHE = 1;
	public static final int KALENDER_2WOCHEN = 2;

	public static final int KALENDER_ANZEIGE_TERMIN_DEFAULT=1;
	
	RzPro rz;
	Connection con;
	DBFactory db;

	// digits of the base-20 day code
	char[] digits= {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f','p','h','k','x'};

	/**
	 * Assigned only in init; it stays null if the kalender row with id 1 is missing or the read
	 * fails, and isFeiertag depends on it being set.
	 */
	TagesListe feiertage;
	boolean saturday; // if false, saturday counts as holiday
	/**
	 * getDatum20Now declares a local variable of the same name, which hides this field there.
	 */
	Calendar temp;
	/**
	 * Replaced as a whole on each refreshTerminListe call and null until the first one.
	 */
	TerminListe terminliste;
	
	PreparedStatement getDaten;
	PreparedStatement setSaturday;
	PreparedStatement setFeiertage;
	PreparedStatement getTerminListeAuswahl;
	PreparedStatement getTerminListeToday;
	PreparedStatement saveTermin;
	PreparedStatement updateTermin;
	PreparedStatement getTermin;
	PreparedStatement deleteTermin;
	PreparedStatement terminErledigen;

	/**
	 * constructor
	 * 
	 * @param rz
	 *            base class for globals
	 * @param db
	 *            database interface
	 * @param con
	 *            database connection
	 */
	public DBKalender(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		temp=Calendar.getInstance();
		this.rz.roundDatum(temp);
		// setStatements must run before init, because init executes getDaten.
		setStatements();
		init();
	}

	/**
	 * prepared SQL query statements for later use, faster execution
	 */
	private void setStatements() {
		try {
			getDaten = con.prepareStatement(
							"SELECT feiertage,saturday FROM kalender WHERE id=1 ",ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
			setSaturday = con.prepareStatement(
									"UPDATE kalender set saturday=? WHERE id=1 ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			setFeiertage = con.prepareStatement("UPDATE kalender set feiertage=? WHERE id=1 ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			getTerminListeAuswahl = con
			.prepareStatement(
					"SELECT * FROM termine WHERE faellig >=? AND faellig <=? order by faellig ASC ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			saveTermin = con
			.prepareStatement(
					"INSERT INTO termine (bezeichnung,comment,vg,hg,erstellt_datum,erstellt_user,geaendert_datum,geaendert_user,faellig,erledigt,erledigt_datum,erledigt_user) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			updateTermin = con
			.prepareStatement(
					"UPDATE termine set bezeichnung=?,comment=?,vg=?,hg=?,erstellt_datum=?,erstellt_user=?,geaendert_datum=?,geaendert_user=?,faellig=?,erledigt=?,erledigt_datum=?,erledigt_user=? WHERE id=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			getTermin = con
			.prepareStatement(
					"SELECT * FROM termine WHERE id=? ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			deleteTermin = con
			.prepareStatement(
					"DELETE FROM termine WHERE id=? ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			getTerminListeToday = con
			.prepareStatement(
					"SELECT * FROM termine WHERE faellig = ? AND erledigt = 0 order by faellig ASC ",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			terminErledigen=con
			.prepareStatement(
					"UPDATE termine set erledigt=?,erledigt_datum=?,erledigt_user=? WHERE id=?",ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.setStatements",e.getLocalizedMessage());
		}
	}

	/**
	 * Stamps the server time and current user whether b is true or false, so reopening an
	 * appointment also overwrites these fields. An id of 0 is ignored.
	 */
	public void terminErledigen(int id, boolean b) {
		if(id!=0){
			try{
				terminErledigen.setInt(1, b?1:0);
				terminErledigen.setString(2, db.dbGetDateFormatString(db.getServerTimestamp()));
				terminErledigen.setString(3, db.dbGetUser());
				terminErledigen.setInt(4,id);
				terminErledigen.executeUpdate();
			} catch (Exception e1) {
				rz.getLogFactory().logMessage(2, "DBKalender.terminErledigen", e1.getLocalizedMessage());
			}
		}
	}

	public void deleteTermin(int id) {
		if(id!=0){
			try{
				deleteTermin.setInt(1, id);
				deleteTermin.executeUpdate();
			}catch (Exception e) {
				rz.getLogFactory().logMessage(2, "DBKalender.deleteTermin", e.getLocalizedMessage());
			}
		}
	}

	/**
	 * An id of 0 means a new appointment: it is inserted and the generated id is written back into
	 * termin. Any other id updates that row, with the id bound as the 13th parameter. The due date
	 * is stored as epoch milliseconds, the other dates as strings from dbGetDateFormatString.
	 * Returns 0 when termin is null or the write fails.
	 */
	public int saveTermin(TerminItem termin) {
		int id=0;
		if(termin!=null){
			try{
				PreparedStatement ps=null;
				if(termin.getId()==0){
					ps=saveTermin;
				}else{
					ps=updateTermin;
					ps.setInt(13, termin.getId());
				};
				if(ps!=null){
					ps.setString(1, termin.getBezeichnung());
					ps.setString(2, termin.getComment());
					ps.setString(3, termin.getVg());
					ps.setString(4, termin.getHg());
					ps.setString(5, db.dbGetDateFormatString(termin.getErstellt()));
					ps.setString(6, termin.getErstellt_user());
					ps.setString(7, db.dbGetDateFormatString(termin.getGeaendert()));
					ps.setString(8, termin.getGeaendert_user());
					ps.setLong(9, termin.getFaellig().getTimeInMillis());
					ps.setInt(10, termin.isErledigt()?1:0);
					ps.setString(11, db.dbGetDateFormatString(termin.getErledigt_datum()));
					ps.setString(12, termin.getErledigt_user());
					ps.executeUpdate();
					if(termin.getId()==0){
						id=db.dbGetLastInsertID("termine");
						termin.setId(id);
					}else{
						id=termin.getId();
					}
				}
			}catch (Exception e) {
				rz.getLogFactory().logMessage(2, "DBKalender.saveTermin", e.getLocalizedMessage());
			}
		}
		return id;
	}

	/**
	 * Returns null for id 0, for no matching row, or when the query fails. Any non-zero erledigt
	 * value reads as done.
	 */
	public TerminItem getTermin(int termin_id) {
		ResultSet rs;
		TerminItem result=null;
		try {
			if(termin_id!=0){
				getTermin.setInt(1, termin_id);
				rs=getTermin.executeQuery();
				if(rs.next()){
					result=new TerminItem(rz, rs.getInt("id"), rs.getString("bezeichnung"), rs.getString("comment"), rs.getString("vg"), rs.getString("hg"), db.getDateFromString(rs.getString("erstellt_datum")), rs.getString("erstellt_user"), db.getDateFromString(rs.getString("geaendert_datum")), rs.getString("geaendert_user"), rs.getLong("faellig"), rs.getInt("erledigt")!=0?true:false, db.getDateFromString(rs.getString("erledigt_datum")), rs.getString("erledigt_user"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.getTerminListe",e.getLocalizedMessage());
		}
		return result;
	}
	
	
	/**
	 * get list of todays open appointments from database
	 * @return list of appointments due today
	 */
	public TerminListe getTerminListe() {
		// The due date must equal today's value exactly, not just fall on the same day, so an
		// appointment only appears if its stored faellig equals what rz.roundDatum yields for
		// today.
		Calendar today=Calendar.getInstance();
		rz.roundDatum(today);
		TerminListe tl=new TerminListe(rz,today.getTimeInMillis());
		ResultSet rs;
		try {
			getTerminListeToday.setLong(1, today.getTimeInMillis());
			rs=getTerminListeToday.executeQuery();
			while(rs.next()){
				tl.addItem(new TerminItem(rz,rs.getInt("id"),rs.getString("bezeichnung"),rs.getString("comment"),rs.getString("vg"),rs.getString("hg"),db.getDateFromString(rs.getString("erstellt_datum")),rs.getString("erstellt_user"),db.getDateFromString(rs.getString("geaendert_datum")),rs.getString("geaendert_user"),rs.getLong("faellig"),rs.getInt("erledigt")==0?false:true, db.getDateFromString(rs.getString("erledigt_datum")), rs.getString("erledigt_user")));
			}
		}catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.getTerminListeToday",e.getLocalizedMessage());
		}
		return tl;
	}
	
	public TerminListe getTermine(){
		return terminliste;
	}

	/**
	 * load appointments due within the given range from database into memory
	 * 
	 */
	
	public void refreshTerminListe(long millis_getvon,long millis_getbis,long tag){
		// The list is replaced before the range check, so a 0 bound leaves an empty list rather
		// than keeping the previous one.
		terminliste=new TerminListe(rz,tag);
		ResultSet rs;
		try {
			if((millis_getvon!=0)&&(millis_getbis!=0)){
				// Both bounds are inclusive and compared as epoch milliseconds.
				getTerminListeAuswahl.setLong(1, millis_getvon);
				getTerminListeAuswahl.setLong(2, millis_getbis);
				rs = getTerminListeAuswahl.executeQuery();
				while (rs.next()) {
					TerminItem ti= new TerminItem(rz,rs.getInt("id"),rs.getString("bezeichnung"),rs.getString("comment"),rs.getString("vg"),rs.getString("hg"),db.getDateFromString(rs.getString("erstellt_datum")),rs.getString("erstellt_user"),db.getDateFromString(rs.getString("geaendert_datum")),rs.getString("geaendert_user"),rs.getLong("faellig"),rs.getInt("erledigt")==0?false:true, db.getDateFromString(rs.getString("erledigt_datum")), rs.getString("erledigt_user"));
					terminliste.addItem(ti);
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.getTerminListe",e.getLocalizedMessage());
		}
	}	

	
	
	/**
	 * load holidays and weekend days into memory
	 */
	public void init(){
		ResultSet rs;
        try {
        	    rs = getDaten.executeQuery();
        	    // Only the first row is read; if there is no row, both fields keep their earlier
        	    // values.
        	    if(rs.next()){
        	    	saturday=rs.getInt("saturday")==0?false:true;
			        feiertage=new TagesListe(rz,saturday);
			    	feiertage.setFeiertagsListe(rs.getString("feiertage"));			    		
			    }
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.init",e.getLocalizedMessage());
		}
	}

	/**
	 * save saturday setting to database 
	 * @param b - saturday flag, false if saturday is holiday
	 */
	public void setSaturday(boolean b){
		try {
			setSaturday.setInt(1,b?1:0);
			setSaturday.executeUpdate();
		} catch (Exception e){
			rz.getLogFactory().logMessage(2,"DBKalender.setSaturday",e.getLocalizedMessage());
		}
		// init runs even after a failed update, so memory reflects whatever the table holds.
		init();
	}
	
	/**
	 * save holiday list to database
	 * @param liste
	 */
	public void setFeiertage(TagesListe liste){
		try {
			setFeiertage.setString(1,liste.getDatabaseString());
			setFeiertage.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,"DBKalender.setFeiertage",e.getLocalizedMessage());
		}
		init();
	}
	
	
	/**
	 * @param date - date to check
	 * @return true, if date is holiday
	 */
	public boolean isFeiertag(Calendar date){		
		boolean tag=false;
		// Listed holidays are checked first. Otherwise Sunday is always a holiday, and Saturday
		// only when the saturday flag is false. Example: a Saturday not in the list with saturday
		// true gives false.
		if(feiertage.isInList(date.getTimeInMillis())){
			tag=true;
		}else{
			if(date.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
				tag=true;
			else if(date.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
				if(!saturday){
					tag=true;
				}else{
					tag=false;
				}
			}
		}
		return tag;
	}

	/**
	 * @return holiday list
	 */
	public TagesListe getFeiertage() {
		return feiertage;
	}

	/**
	 * @return saturday flag, false if saturday is holiday
	 */
	public boolean isSaturday() {
		return saturday;
	}

	

	//====================================================================================================================
//public 2 digit day methodes
	public String getDatum20Now(){
		Calendar heute=java.util.Calendar.getInstance();
		String temp;
		// The localized template may contain %y (year code), %d (two-character day code) and %l
		// (decimal day of year), and every occurrence is replaced. On day 45 of the year, %d
		// becomes "25" and %l becomes "45".
		temp=rz.getLocale().getString("datum20now");
		  temp = temp.replaceAll("%y",getYear20(heute));
		  temp = temp.replaceAll("%d",getDate20(heute));
		  temp = temp.replaceAll("%l",String.valueOf(heute.get(Calendar.DAY_OF_YEAR)));

		return temp;
	}

public String getDate20(Calendar c){
	// Day 7 encodes as "7" and is padded to "07". Days 20 to 366 already give two characters; for
	// example, 366 = 18*20+6 gives "k6". Day 0 gives an empty string, which is not padded.
	String dayOfYear=getDate201(c.get(Calendar.DAY_OF_YEAR));
	return dayOfYear.length()==1?"0"+dayOfYear:dayOfYear;
	}

public String getDate20(int doy){
	String dayOfYear=getDate201(doy);

	return dayOfYear.length()==1?"0"+dayOfYear:dayOfYear;
	}

/**
 * Keeps only the lowest base-20 digit, which is year % 20. For 2024 that is 4, so the code is "4".
 */
public String getYear20(int year){
	String dayOfYear;

	dayOfYear=getDate201(year);
	//keep only the last digit
	dayOfYear =dayOfYear.substring(dayOfYear.length()-1);
	return dayOfYear;
	}

public String getYear20(Calendar c){
	String dayOfYear;

	dayOfYear=getDate201(c.get(Calendar.YEAR));
	//keep only the last digit
	dayOfYear =dayOfYear.substring(dayOfYear.length()-1);
	return dayOfYear;
	}

/**
 * Repeated %20 and /20 yield the digits lowest first, so the string is reversed at the end.
 * Example: 45 gives 5 and then 2, so "52" is reversed to "25".
 */
private String getDate201(int dayofyear){
	int temp=dayofyear;
	String aday="";
	while (temp!=0){
		aday=aday+digits[temp%20];
		temp=temp/20;
	}
	return new StringBuffer(aday).reverse().toString() ;
	}

/**
 * Reverses getDate20 for two-character codes by taking the first character's index times 20 plus
 * the second character's index, so "25" gives 2*20+5 = 45. date20 needs at least two characters or
 * charAt throws, and any extra characters are ignored. An unknown first character counts as -1 and
 * an unknown second character as 0.
 */
public int getDay20(String date20){
	char day1=date20.charAt(0);
	char day2=date20.charAt(1);
	int tag1=-1;
	int tag2=0;
	for(int i=0;i<digits.length;i++){
	  if(digits[i]==day1) {
		  tag1=i*20;
		  break;
	  }
	  }
	for(int i=0;i<digits.length;i++){
		  if(digits[i]==day2) {
			  tag2=i;
			  break;
		  }
		  }
	return tag1+tag2;
	}
/**
 * Starts from the current date passed through rz.roundDatum and then sets the year and the decoded
 * day of year. Calendar is lenient by default, so a day outside the year rolls into the
 * neighbouring year.
 */
public long getMillisecondsFromString(int year,String date20){
	Calendar c=Calendar.getInstance();
	rz.roundDatum(c);
	c.set(Calendar.YEAR,year);
	c.set(Calendar.DAY_OF_YEAR,getDay20(date20));
	return c.getTimeInMillis();
	}

/**
 * check if char is a 20 figure
 * @param c the char to check
 * @return true if char is a valid 20 character
 */
private boolean isValidDate20Char(char c){
	boolean valid=false;
	for(int i=0;i<digits.length;i++){
		  if(c==digits[i]) {
			  valid=true;
			  break;
		  }
		  }
	return valid;
	}


/**
 * check if string could be a date
 * @param datumx string to be checked
 * @return valid if parsing of the string would work, else invalid
 */
private boolean isValidDate20(String datumx){
	// Requires exactly two characters, each one from digits, so that getDay20 decodes the code
	// without falling back to -1 or 0.
	boolean valid=true;
	if(datumx.length()!=2){
		valid=false;
	}else{
		for(int i=0;i<datumx.length();i++){
			char c=datumx.charAt(i);
			if(isValidDate20Char(c)==false){
				valid=false;
				break;
			}
		}
	}
	return valid;
	}

/**
 * get a valid datecode from string, if string is invalid, return given replacement
 * @param datumx string with date code in it
 * @param currentyear not used
 * @param replacementday the default value, if parsing by isValidDate20() would not work
 * @return day of year from the code, or replacementday
 */
public int getValidDate(String datumx,int currentyear,int replacementday){
	
	// Example: "k6" is valid and gives 366, while "z1" or "123" return replacementday unchanged.
	int rcd=replacementday;
	if(isValidDate20(datumx)){
		rcd=getDay20(datumx);
	}	
	return rcd;
	
	}


}
