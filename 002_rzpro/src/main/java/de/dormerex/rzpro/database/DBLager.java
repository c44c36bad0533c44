/*
 * Reads and writes storage locations in the lager table, and builds per-location stock lists from
 * the rezeptliste and buchungen tables. The constructor prepares every SQL statement once on the
 * shared Connection, and all later methods reuse these statements, so their parameters carry over
 * from one call to the next. Several helpers call dbGetLagerListe again and read the database on
 * each call. getBestandsListe converts each article's stock into litres, kilograms and La and
 * prices it in the system currency. It then adds tank names taken from booking comments through
 * extractTank.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.lager.LagerBestandsItem;
import de.dormerex.rzpro.items.lager.LagerBestandsListe;
import de.dormerex.rzpro.items.lager.LagerDruckListe;
import de.dormerex.rzpro.items.lager.LagerItem;
import de.dormerex.rzpro.items.lager.LagerListe;
import de.dormerex.rzpro.items.lager.LagerListenItem;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;

public class DBLager {
	/**
	 * Gives access to the logger, locale, options, dialogs, tables and the database layer that
	 * every method uses.
	 */
	RzPro rz;
	Connection con;
	DBFactory db;
	/**
	 * One dialog description is shared and reused, and dbDeleteLager overwrites its fields before
	 * each use.
	 */
	DialogItem dlgItem;
	
	PreparedStatement getLagerListe;
	PreparedStatement getLager;
	PreparedStatement saveLager;
	PreparedStatement updateLager;
	PreparedStatement deleteLager;
	PreparedStatement checkLagerUsed;
	PreparedStatement getLagerBestandsListeAlle;
	PreparedStatement getLagerBestandsListeBestand;
	PreparedStatement getLagerBestandsListeBestellliste;
	
	PreparedStatement getTanklisteFuellung;
	
	CurrencyItem euro;
	
	/**
	 * setStatements must run before any db method, because the statement fields stay null until
	 * then. The currency lookup needs the database layer of rz to be available already when this
	 * object is built.
	 */
	public DBLager(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		
		setStatements();
		
		//Dummy dlgItem
		dlgItem = new DialogItem(0,"",0,"","","","","","",null);
		euro = this.rz.getDatabase().getCurrency().dbGetCurrency(1,true);
	}

	/**
	 * Any exception is only logged, so the statements prepared before it stay usable and the later
	 * ones stay null.
	 */
	private void setStatements(){
		try {
			getLagerListe = con.prepareStatement("SELECT * FROM lager"
					+ " ORDER BY name",
					ResultSet.TYPE_FORWARD_ONLY,
	                ResultSet.CONCUR_READ_ONLY);
			
			getLager = con.prepareStatement("SELECT * FROM lager"
					+ " WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			updateLager = con.prepareStatement("UPDATE lager"
					+ " SET name=?,ersatztext=?,comment=?,liste=?,hg=?,vg=?,erstellt=?,geaendert=?,user_1=?,user_2=?"
					+ " WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
	                ResultSet.CONCUR_UPDATABLE);
			
			saveLager = con.prepareStatement("INSERT INTO lager"
					+ " (name,ersatztext,comment,liste,hg,vg,erstellt,geaendert,user_1,user_2) VALUES(?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY,
	                ResultSet.CONCUR_UPDATABLE);
			
			deleteLager = con.prepareStatement("DELETE FROM lager"
					+ " WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
	                ResultSet.CONCUR_UPDATABLE);
			
			checkLagerUsed = con.prepareStatement("SELECT lager FROM rezeptliste"
					+ " where lager=?", 
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			// The three stock queries differ only in their filter: all articles of type 1 in the
			// location, only those with non-zero stock, or only those that have a reorder level
			// and are at or below it.
			getLagerBestandsListeAlle = con.prepareStatement("SELECT "
					+ "id,name,artikelnummer,typ,staerke,litergewicht,extraktfrei,bestand,meldebestand,bestandseinheit,preis,preismenge,preiseinheit,waehrung"
					+ " from rezeptliste"
					+ " where typ=1 AND lager=? order by name",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			getLagerBestandsListeBestand = con.prepareStatement("SELECT "
					+ "id,name,artikelnummer,typ,staerke,litergewicht,extraktfrei,bestand,meldebestand,bestandseinheit,preis,preismenge,preiseinheit,waehrung"
					+ " from rezeptliste"
					+ " where typ=1 AND lager=? AND bestand <> 0 order by name",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			getLagerBestandsListeBestellliste = con.prepareStatement("SELECT "
					+ "id,name,artikelnummer,typ,staerke,litergewicht,extraktfrei,bestand,meldebestand,bestandseinheit,preis,preismenge,preiseinheit,waehrung"
					+ " from rezeptliste"
					+ " where typ=1 AND lager=?  AND meldebestand <> 0 AND bestand <= meldebestand order by name",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
			// This query has no parameter, so it returns open tank bookings (rest not zero) of
			// every location, not just the one being listed. The left joins keep bookings whose
			// recipe or location row is missing, with nulls in the joined columns.
			getTanklisteFuellung = con.prepareStatement("SELECT "
					+ "lager.name,lager.hg,lager.vg,"
					+ "buchungen.comment,buchungen.losnummer,buchungen.datum,bestand,meldebestand, buchungen.bezeichnung,rezeptur_id, "
					+ "rest_liter as restliter,rest_kg" 
					+ " FROM buchungen"
					+ " left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id"
					+ " left join lager on buchungen.lager=lager.id"
					+ " where rest <> 0 AND buchungen.comment regexp '\\[Tank[^[]]*[[:<:]].*[[:>:]].*\\]'"
					+ " order by buchungen.id asc",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBLager.setStatements", e.getLocalizedMessage());
		}
	}
	
	/**
	 * ueberprueft, ob das Lager einem Rezept zugeordnet wurde
	 * 
	 * @param lager_id
	 * @return boolean
	 */
	public boolean dbCheckLagerUsed(int lager_id){
		// A single row in rezeptliste that references the location is enough to count it as used.
		boolean used = false;
		try {
			checkLagerUsed.setInt(1, lager_id);
			checkLagerUsed.executeQuery();
			ResultSet rs_laged = checkLagerUsed.getResultSet();
			if(rs_laged.next()){ //wenn Lager gefunden, benutzt 
				used = true;
			}
			if(rs_laged != null){
				rs_laged.close();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBLager.dbCheckLagerUsed:", e.getLocalizedMessage());
			used = true;  //im Zweifel gefunden, um Loeschen oder BLockieren zu verhindern.
		}
		return used;
	}
	/**
	 * Lager mit der id lager_id wird geloescht
	 * 
	 * @param lager_id
	 */
	public void dbDeleteLager(int lager_id){
		int rows_affected;
		try {
			// Location 1 and locations in use fall into empty branches, so the call returns
			// without a message and without deleting anything.
			if(lager_id == 1){ //Hauptlager kann nicht geloescht werden
				
			}else if(dbCheckLagerUsed(lager_id)) {
				
			}else {
				deleteLager.setInt(1, lager_id);
				rows_affected = deleteLager.executeUpdate();
				//Wenn Eintrag nicht gefunden wurde, Fehlermeldung anzeigen
				if(rows_affected == 0){
					dlgItem.setTyp(2);
					dlgItem.setCaption(rz.getLocale().getString("lager.key_not_found"));
					dlgItem.setTitel(rz.getLocale().getString("lager.key_not_found"));
					dlgItem.setMessage(rz.getLocale().getString("lager.fehler_not_found"));
					dlgItem.setIcon("warnung.png");
					dlgItem.setOk(rz.getLocale().getString("string_ok"));
					rz.getDialogFactory().getDialog(dlgItem);
				
				}

			}
		
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBLager.dbDeleteLager:", e.getLocalizedMessage());
		}
	}
	/**
	 * 
	 * @param LagerItem l
	 * @return Lager_ID
	 */
	public int dbSaveLager(LagerItem l){
		int lager_id = 0;
		try{
			PreparedStatement prepstmt = null;
			
			// An id of 0 marks a new location, whose creation time becomes the server's current
			// time.
			if(l.getID() == 0){
				prepstmt = saveLager;
				prepstmt.setString(7, db.dbGetDateFormatString(db.getServerTimestamp())); //erstellt
			}else{ //bestehendes Lager 
				prepstmt = updateLager;
				prepstmt.setInt(11,l.getID());
				// Parameter 7 is set on updateLager before the existence check, and is set again
				// on saveLager when the branch switches to it below.
				prepstmt.setString(7,db.dbGetDateFormatString(l.getErstellt()));
				// An id that is set but no longer in the table is saved as a new row. The old
				// creation time is kept, and the id is reset to 0 so that the new key is read
				// after the insert.
				if (!db.idExists("lager", l.getID(), true)) {
					prepstmt = saveLager;
					prepstmt.setString(7,db.dbGetDateFormatString(l.getErstellt())); //erstellt
					l.setID(0);
				}
			}
			
			// Parameters 1 to 10 are in the same places in INSERT and UPDATE, so one block fills
			// whichever statement was chosen.
			prepstmt.setString(1, l.getName());
			prepstmt.setString(2, l.getErsatztext());
			prepstmt.setString(3, l.getComment());
			prepstmt.setInt(4, l.getListe());
			prepstmt.setString(5, l.getHg());
			prepstmt.setString(6, l.getVg());
			prepstmt.setString(8, db.dbGetDateFormatString(db.getServerTimestamp())); //geaendert
			prepstmt.setString(9, l.getUser1());//user_1
			prepstmt.setString(10, l.getUser2());//user_2

			prepstmt.executeUpdate();
			
			
			// Because l's id was cleared in the missing-row case, both insert paths read the
			// generated key. On any exception the method returns 0.
			if(l.getID() == 0){
				lager_id = db.dbGetLastInsertID("lager"); 
			}else{
				lager_id = l.getID(); //id vom geaenderten Eintrag
			}
			
			
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBLager.dbSaveLager:", e.getLocalizedMessage());
		}
		
		return lager_id;
	}
	/**
	 * @param int Liste
	 * @return String mit allen Lagernamen die Liste x zugeordnet sind
	 */
	public String getLagerListenText(int nr){
		// Each matching name is followed by one space, so a non-empty result ends with a space. If
		// no location has list number nr, the result is an empty string.
		String txt = "";
		LagerListe l = dbGetLagerListe();
		for(int i=0; i<l.size(); i++){
			if(l.getItem(i).getListe()==nr){
				txt += l.getItem(i).getName()+ " ";
			}
		}
		return txt;
	}

	/**
	 * 
	 * @return LagerDruckListe mit allen Lagernummern, Nur einmal pro Nummer 
	 */
	public LagerDruckListe getLagerListenNummern(){
		LagerDruckListe list = new LagerDruckListe();
		LagerListe lgr = dbGetLagerListe();
		// Locations come sorted by name, so the first location by name with a given list number
		// stands for that number, and later ones with the same number are skipped.
		for(int i=0; i<lgr.size(); i++){
			if(!list.hasListe(lgr.getItem(i).getListe())){
				list.addItem(new LagerListenItem(lgr.getItem(i)));
			}
		}
		return list;
	}
	public LagerListe dbGetLagerListe(){
		// On a query error the list holds the rows read so far, or none.
		LagerListe l = new LagerListe(rz);
		
		try {
			getLagerListe.executeQuery();
			ResultSet rs = getLagerListe.getResultSet();
			while(rs.next()){
				l.addItem(
						new LagerItem(
								rs.getInt("id"), 
								rs.getString("name"), 
								rs.getString("ersatztext"),
								rs.getString("comment"),
								rs.getInt("liste"),
								rs.getString("hg"),
								rs.getString("vg"),
								false,
								db.getDateFromString(rs.getString("erstellt")),
								db.getDateFromString(rs.getString("geaendert")),
								rs.getString("user_1"),
								rs.getString("user_2")
								));
			}
			if(rs != null)rs.close();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBLager.dbGetLagerListe:", e.getLocalizedMessage());
		}
		return l;
	}
	
	public LagerItem dbGetLager(int lager_id, boolean showBox){
		LagerItem l = null;
		PreparedStatement prepst = null;
		try {
			// Id 0 yields a blank location whose creating and editing user are both the current
			// database user.
			if(lager_id == 0){ //dummy Lager nutzen wenn kein index uebergeben wird
				l = new LagerItem();
				l.setUser1(rz.getDatabase().dbGetUser());
				l.setUser2(l.getUser1()); //add and edit user besetzen
			}else if(db.idExists("lager", lager_id, showBox)){
				prepst = getLager;
				prepst.setInt(1, lager_id);
				prepst.executeQuery();
				ResultSet rs = prepst.getResultSet();
				if(rs.next()){
					l = new LagerItem(rs.getInt("id"), 
							rs.getString("name"), 
							rs.getString("ersatztext"),
							rs.getString("comment"),
							rs.getInt("liste"),
							rs.getString("hg"),
							rs.getString("vg"),
							false,
							db.getDateFromString(rs.getString("erstellt")),
							db.getDateFromString(rs.getString("geaendert")),
							rs.getString("user_1"),
							rs.getString("user_2"));
				}
				if(rs != null)rs.close();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBLager.dbGetLager:", e.getLocalizedMessage());
		}
		return l;
	}
	
	/**
	 * 
	 * @param box - DropDown
	 * @param index - Index, der eigestellt werden soll 
	 */
	public void setLagerCmb(JComboBox box, int index){
		
		// The box is rebuilt from the database on every call, so it always shows the current set
		// of locations.
		box.removeAllItems(); //alle eintraege aus der Box entfernen
		LagerListe liste = dbGetLagerListe();
		for(int i=0;i<liste.size();i++){
			box.addItem(liste.getItem(i));
		}

		//passenden Index auswaehlen
		setLagerIndex(box,index);
	}
	
	/**
	 * Every element in the box is cast to LagerItem, so the box must hold only LagerItem entries.
	 * If no entry has the given id, the current selection stays unchanged.
	 */
	public void setLagerIndex(JComboBox box,int index){
		boolean found = false;
		int i = 0;
		while(i<box.getModel().getSize() && !found){
			if (((LagerItem)box.getModel().getElementAt(i)).getID()== index){
				found = true;
				box.setSelectedIndex(i);
			}
			i++;
		}
		
	}
	
	/**
	 * Erzeugt die gewuenschte Version der Bestandsliste des Lagers
	 * 0 alle, 1 alles was Bestand hat, 2 alles was in der Bestellliste auftauchen muss
	 * 
	 * Der Ort wird aus den Tankbuchungen ermittelt.
	 * 
	 * @param lager_id 
	 * @param typ: 0 alle, 1 alles was bestand hat, 2 alles was in Bestellliste muss
	 * 
	 * @return 
	 */
	public LagerBestandsListe getBestandsListe(int lager_id, int typ){
		LagerBestandsListe liste = new LagerBestandsListe(db.getLager().dbGetLager(lager_id, true).getName()); 
		
		//HashMap mit alle Artikeln, die in einem Tank gelagert werden, und den dazugehoerigen Tanks
		HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>() ; //<rezeptur,<TankName>>
		//Reines Normales Prepared Statement waehlen
		PreparedStatement ps = null;
				
		try{
			// Any typ other than 1 or 2 falls back to the full list, the same as 0.
			switch(typ){
			case 0:
				ps = getLagerBestandsListeAlle;
				break;
			case 1:
				ps = getLagerBestandsListeBestand;
				break;
			case 2:
				ps = getLagerBestandsListeBestellliste;
				break;
			default:
				ps = getLagerBestandsListeAlle;
				break;
	        }
			
			ps.setInt(1,lager_id);
			ResultSet rs  = ps.executeQuery();
	        // All prices are converted into this system currency, which the option
	        // kalkulation.currency gives, with 1 as the default.
	        CurrencyItem systemWaehrung = db.getCurrency().dbGetCurrency(rz.getOptionFactory().getOption("kalkulation.currency", 1), true);
	        while(rs.next()){
				BigDecimal bigLiter = new BigDecimal(0);
				BigDecimal bigKg = new BigDecimal(0);
				BigDecimal bigLa = new BigDecimal(0);
				BigDecimal bigPreis = new BigDecimal(0);
				double einzelPreis = 0;
				CurrencyItem waehrung = null;
				int preiseinheitID = 0; //ID der jeweiligen BezugsEinheit zur Preiseinheit
				
				String name = rs.getString("name");
				double bestand = rs.getDouble("bestand");
				String artikelnummer = rs.getString("artikelnummer");
				boolean bestellen = false;
				// This is the same rule as in the order-list query. For example, meldebestand 20
				// and bestand 15 sets the flag, while meldebestand 0 never sets it.
				if(rs.getDouble("meldebestand") != 0 && bestand <= rs.getDouble("meldebestand")){
					bestellen = true;
				}
				
				//Staerke
				int bestandseinheit = rs.getInt("bestandseinheit");
				boolean extraktfrei = rs.getBoolean("extraktfrei");
				double staerke = rs.getDouble("staerke");
				//Preis
				BigDecimal preisProBezugseinheit = rs.getBigDecimal("preis");
				waehrung = db.getCurrency().dbGetCurrency(rs.getInt("waehrung"), true);
				
				String preisTxt = rz.getLocale().formatNumber(rs.getDouble("preismenge"), 3) + " "
                        + db.getEinheiten().getGrundeinheit(rs.getInt("preiseinheit")).getName() + "="
                        + rz.getLocale().formatNumber(preisProBezugseinheit, 3) + " "
                        + waehrung.getShortName();
				
				double litergewicht = 0;
				// For extract-free articles the litre weight is computed from the strength.
				// Otherwise the stored value is used.
				if(extraktfrei){ //berechnen
					litergewicht = rz.getTafelFactory().Litergewicht(staerke);
				}else{ //vom Nutz
					litergewicht = rs.getDouble("litergewicht");
				}
				
				//Menge
				bigLiter = new BigDecimal(db.getEinheiten().convert(bestand, staerke, litergewicht, db.getEinheiten().getGrundeinheit(bestandseinheit), db.getEinheiten().getLiterItem()));
				bigKg = new BigDecimal(db.getEinheiten().convert(bestand, staerke, litergewicht, db.getEinheiten().getGrundeinheit(bestandseinheit), db.getEinheiten().getKgItem()));
				bigLa = new BigDecimal(db.getEinheiten().convert(bestand, staerke, litergewicht, db.getEinheiten().getGrundeinheit(bestandseinheit), db.getEinheiten().getLaItem()));
				
				double mengeBezugseinheit = 0;
				preiseinheitID = rs.getInt("preiseinheit");
				
				// Price units 1, 2 and 3 select the litre, kilogram and La amounts in that order.
				// Any other unit gives an amount of 0, and so a price of 0.
				switch (preiseinheitID){
					case 1:{ mengeBezugseinheit = Double.parseDouble(bigLiter.toString());}break;
					case 2:{ mengeBezugseinheit = Double.parseDouble(bigKg.toString());}break;
					case 3:{ mengeBezugseinheit = Double.parseDouble(bigLa.toString());}break;
					default:{mengeBezugseinheit = 0;}
				}
				
				
				//EinzelPreis berechnen
				//Menge in Bezugseinheit / Preismenge = Faktor fuer den Preis
				if(mengeBezugseinheit != 0){
					if(rs.getDouble("preismenge") != 0){
						einzelPreis = mengeBezugseinheit / rs.getDouble("preismenge"); //menge anpassen
					}
				}
				
				double doublePrice = Double.parseDouble(preisProBezugseinheit.toString());
				bigPreis = new BigDecimal(doublePrice * einzelPreis);
				
				BigDecimal tmpPreis = new BigDecimal(bigPreis.toString());
				tmpPreis = db.getCurrency().convert(tmpPreis, waehrung, systemWaehrung);
				// The value is rounded half up to four decimals after it is converted into the
				// system currency.
				bigPreis = tmpPreis.setScale(4, BigDecimal.ROUND_HALF_UP);

				String preisS = bigPreis.toString() + " " + systemWaehrung.getShortName();
				
				// The item stores the display values, and the list keeps running totals of litres,
				// kilograms, La and price.
				liste.addItem(new LagerBestandsItem(rs.getInt("id"), name, artikelnummer, bigLiter.doubleValue(), bigKg.doubleValue(), bigLa.doubleValue(), bestellen, preisTxt, preisS));
				liste.addLiter(bigLiter.doubleValue());
				liste.addKg(bigKg.doubleValue());
				liste.addLa(bigLa.doubleValue());
				liste.addPreis(bigPreis);
			}
	        if(rs != null)rs.close();
	        
	        //Tankbuchungenn suchen
	        ResultSet rs_tank  = getTanklisteFuellung.executeQuery();
	        while(rs_tank.next()){
	        	// Tank names come from the bracketed part of each booking comment, found by
	        	// extractTank.
	        	ArrayList<String> ort = extractTank(rs_tank.getString("buchungen.comment"));
	        	
	        	
	        	int rez_id = rs_tank.getInt("rezeptur_id");
	        	//wenn rezept gefunden, die vorhandenen Daten
	        	if(map.containsKey(rez_id)){
	        		ArrayList<String> rez_ort = map.get(rez_id);
	        		for(int i=0; i<rez_ort.size();i++){
	        			if(!listContainsItem(ort, rez_ort.get(i))){
	        				ort.add(rez_ort.get(i));
	        			}
	        		}
	        		map.put(rez_id, ort);
	        	}else{
	        		//rezept noch nicht gefuellt, einfach rein damit
	        		map.put(rez_id, ort);
	        	}
	        }
	       
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBLager.dbGetLagerBestandsListe:", e.getLocalizedMessage());
		}
		
		//Nachtraeglich beim Item den Ort einsetzen
		for(int i=0; i<liste.size();i++){
			LagerBestandsItem l = liste.getItem(i);
			if(l!=null){
				ArrayList<String> ortArray = map.get(l.getRezeptur_id());
				if(ortArray!=null){
					String ortStr = "";
					for(String o:ortArray){
						ortStr+= o + " ";
					}
					l.setOrt(ortStr); //alle gefundenen Orte
				}
			}
		}
		
		return liste;
	}
	
	/**
	 * The match uses equals, so tank names are compared exactly, with case and surrounding blanks
	 * counted.
	 */
	private boolean listContainsItem(ArrayList<String> list, String item){
		for(String i:list){
			if(i.equals(item)){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Bekommt einen Comment String und findet darin Tankstrings
	 * @param comment
	 * @return ArrayList<String> of tanks found in comment
	 */
	public ArrayList<String> extractTank(String comment){
		
		String tmpTank = "";
		ArrayList<String> tanks = new ArrayList<String>();
		  
		// The start and end markers come from the options dbbuchung.tank_sb and dbbuchung.tank_se.
		String tank_sb = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
		String tank_se = rz.getOptionFactory().getOption("dbbuchung.tank_se");
		int tank_start = comment.indexOf(tank_sb);
		if(tank_start != -1){
			// The end index is counted from the start marker, so it is added back to tank_start.
			// For example, if the start is at 4 and the end marker is 10 characters further on,
			// the text between them is the substring from 4 plus the marker length up to 14.
			int tank_end = comment.substring(tank_start).indexOf(tank_se);
			if(tank_end != -1){
				tmpTank = comment.substring(tank_start + tank_sb.length(), tank_start + tank_end);
			}
		}
		
		if(!tmpTank.trim().equals("")){
			try{
				String replString = "\\" + tank_sb + ".*" + tmpTank + "\\" +tank_se;
				comment.replaceAll(replString, "");
			}catch(Exception e){
				//do nothing
			}
		}
		
		// The text is split on whitespace, comma, semicolon, colon or hyphen. Two delimiters next
		// to each other, as in "T1, T2", leave an empty entry between the names. With no tank
		// text, splitting "" gives a list with one empty string.
		String[] s = tmpTank.split("\\s|,|;|:|-");
		for(int j=0; j<s.length;j++){
			tanks.add(s[j]);
		}
		
		return tanks;
	}
}
