/*
 * Reads and writes keywords in the stichworte table and the keyword filters kept in clientfilter
 * and ablagefilter, and turns stored keyword strings into lists. Keyword references are stored as
 * text such as "<12><7>". The string-parsing methods strip the angle brackets and percent signs,
 * then look up each id in turn through the shared getStichwort statement. The constructor prepares
 * every statement once on the given connection and loads a cache of background colors per keyword
 * id. That cache is reloaded after each save, update or delete, so the HTML color bars stay
 * current.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.stichworte.StichwortItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DBSTWListe {

	RzPro rz;
	Connection con;
	DBFactory db;
	DialogItem dlgItem;
	/**
	 * Cache of background color strings keyed by keyword id, filled by getHGArray and read by
	 * getStichwortColor without a database call.
	 */
	Hashtable HGColors;
	Statement adressenStatement;
	
	PreparedStatement getStichwort,getStichwortListe,getStichwortListeFilter;
	PreparedStatement saveStichwort,deleteStichwort,getStichwortUsed,checkStichwort,updateStichwort;
	PreparedStatement getClientfilter,setClientfilter,getAblageFilter,updateAblageFilter;
	PreparedStatement getStichwortColor,getStichwortColorArray;
	/**
	 * Separates the Abgang part (before it) from the Zugang part (after it) in the single
	 * clientfilter string, e.g. "<3><5>&<8>".
	 */
	public static final String FILTER_STRING="&";
	
	public DBSTWListe(RzPro rz,DBFactory db,Connection con){
		this.rz=rz;
		this.db=db;
		this.con=con;
		// Statements must be prepared before getHGArray runs, since it executes
		// getStichwortColorArray.
		setStatements();
		// One dialog item is reused for every warning below; each warning sets all the fields it
		// shows before opening the dialog.
		dlgItem=new DialogItem(0,"",0.0,"","","","","","",null);
		HGColors=getHGArray();
	}
	private void setStatements(){
		try{
			/*
			 * GET
			 */
			getStichwort=con.prepareStatement("SELECT * FROM stichworte WHERE id=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getStichwortListe=con.prepareStatement("SELECT * FROM stichworte ORDER BY stichwort",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getStichwortListeFilter=con.prepareStatement("SELECT * FROM stichworte WHERE stichwort REGEXP ? ORDER BY stichwort",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			saveStichwort=con.prepareStatement("INSERT INTO stichworte (stichwort,hg,vg) values (?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			deleteStichwort=con.prepareStatement("DELETE FROM stichworte WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// Matched with a LIKE pattern such as "%<12>%" built in dbGetStichwortUsed.
			getStichwortUsed=con.prepareStatement("SELECT stichworte FROM rezeptliste WHERE stichworte like ?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateStichwort=con.prepareStatement("UPDATE stichworte set stichwort=?,hg=?,vg=? WHERE id=?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			checkStichwort=con.prepareStatement("SELECT stichwort FROM stichworte WHERE stichwort=?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getClientfilter=con.prepareStatement("SELECt * FROM clientfilter", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// No WHERE clause: this and updateAblageFilter overwrite the stichworte column in
			// every row, while the readers only look at the first row.
			setClientfilter=con.prepareStatement("UPDATE clientfilter SET stichworte=?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			getStichwortColor=con.prepareStatement("SELECT hg FROM stichworte WHERE id=?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getStichwortColorArray=con.prepareStatement("SELECT id, hg FROM stichworte order by id", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateAblageFilter=con.prepareStatement("UPDATE ablagefilter SET stichworte=?", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			getAblageFilter=con.prepareStatement("SELECt stichworte FROM ablagefilter", 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			// Plain statement for dbGetAdressenListe, whose IN list varies in length and is built
			// as SQL text.
			adressenStatement=con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
		}catch(Exception e){
			// A failure here is only logged, so the failing statement and every one prepared after
			// it stay null.
			rz.getLogFactory().logMessage(2, "DBSTWLISTE.setStatements", e.getLocalizedMessage());
		}
	}
	public Hashtable getHGArray(){
		Hashtable HGArray=new Hashtable();
		try{
			// On an error the map keeps the rows read so far, so callers may get an empty or
			// partial color map.
			ResultSet rs=this.getStichwortColorArray.executeQuery();
			while(rs.next()){
				HGArray.put(rs.getInt("id"),rs.getString("hg"));
			}
			
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetStichwortColors", e.getLocalizedMessage());
		}
		return HGArray;
	}
	public String getStichwortColor(int stwID){
		String farbe=(String) HGColors.get(stwID);
		// The value "ffffff" means no bar: e.g. "ff0000" yields a non-breaking space plus a span
		// of three non-breaking spaces with that background, while "ffffff" yields an empty
		// string.
		if(!farbe.equals("ffffff"))
			return "&nbsp;<span style=\"background-color:#"+farbe+"; \">&nbsp;&nbsp;&nbsp;</span>";
		else
			return "";
	}
	public StichwortListe getZugangsClientFilter(){
		StichwortListe Liste=new StichwortListe();
		try{
			ResultSet rs=getClientfilter.executeQuery();
			if(rs.first()){
				String filter=rs.getString("stichworte");
				String filterClient="";
				// Only the text after the separator is the Zugang filter; with no separator, e.g.
				// "<3><5>", filterClient stays empty and the parser returns an empty list.
				if(filter.length()>0 && filter.indexOf(FILTER_STRING)!=-1){
					filterClient=filter.substring(filter.indexOf(FILTER_STRING)+1);
				}
				Liste=dbGetStichwortListe(filterClient);
			}
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetZugangsClientListe", e.getLocalizedMessage());
		}
		return Liste;
	}
	public StichwortListe getAblageFilter(){
		StichwortListe Liste=new StichwortListe();
		try{
			ResultSet rs=getAblageFilter.executeQuery();
			if(rs.first()){
				// The stored string goes straight to the parser, which strips the brackets and
				// looks up each id.
				Liste=dbGetStichwortListe(rs.getString("stichworte"));
			}
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetZugangsClientListe", e.getLocalizedMessage());
		}
		return Liste;
	}
	public StichwortListe getAbgangsClientFilter(){
		StichwortListe Liste=new StichwortListe();
		try{
			ResultSet rs=getClientfilter.executeQuery();
			if(rs.first()){
				String filter=rs.getString("stichworte");
				String filterClient="";
				// Takes the text before the separator; without a separator the whole string is the
				// Abgang filter, the reverse of getZugangsClientFilter.
				if(filter.length()>0 && filter.indexOf(FILTER_STRING)!=-1){
					filterClient=filter.substring(0,filter.indexOf(FILTER_STRING));
				}else
					filterClient=filter;
				Liste=dbGetStichwortListe(filterClient);
				
			}
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetAbgangsClientListe", e.getLocalizedMessage());
		}
		return Liste;
	}
	public void saveClientFilter(StichwortListe zugang,StichwortListe abgang){
		try{
			
			String filter="";
			filter=abgang.toString();
			// Abgang comes first and the separator is added only when Zugang is non-empty,
			// matching how the two readers split the string back apart.
			if(zugang.toString()!=null && !zugang.toString().equals(""))
				filter+=FILTER_STRING+zugang.toString();
			setClientfilter.setString(1,filter);
			setClientfilter.executeUpdate();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbSaveClientListe", e.getLocalizedMessage());
		}
	}
	public void saveAblageFilter(StichwortListe filter){
		try{
			String filterString=filter.toString();
			updateAblageFilter.setString(1,filterString);
			updateAblageFilter.executeUpdate();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbSaveClientListe", e.getLocalizedMessage());
		}
	}
	public boolean dbGetStichwortUsed(StichwortItem stw){
		boolean result=false;
		// Builds a LIKE pattern such as "%<12>%"; the angle brackets keep id 12 from matching
		// stored ids like 112 or 120.
		String stwInDB="%<"+String.valueOf(stw.getID())+">%";
		try{
			getStichwortUsed.setString(1,stwInDB);
			getStichwortUsed.executeQuery();
			ResultSet rs=getStichwortUsed.getResultSet();
			// Any matching recipe row counts as use; the column value itself is not read.
			if(rs.first()){
				result=true;
			}
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetStichwortUsed", e.getLocalizedMessage());
		}	
		return result;
	}
	public void dbDeleteStichwort(StichwortItem stw){
		// A keyword still referenced by a recipe is not deleted; a warning dialog naming it is
		// shown instead.
		if(!dbGetStichwortUsed(stw)){
			try{
				deleteStichwort.setInt(1,stw.getID());
				deleteStichwort.executeUpdate();
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBSTWListe.dbDeleteStichwort", e.getLocalizedMessage());
			}
		}else{
			dlgItem.setTyp(2);
			dlgItem.setCaption(rz.getLocale().getString("database.stichwort_loeschen"));
			dlgItem.setTitel(rz.getLocale().getString("database.stichwort_loeschen"));
			dlgItem.setMessage(rz.getLocale().getString("database.error_stichwort_existiert").replaceAll("%s",stw.getName()));
			dlgItem.setIcon("warnung.png");
			dlgItem.setOk(rz.getLocale().getString("string_ok"));
			
			rz.getDialogFactory().getDialog(dlgItem);
			
		}
		// Runs in both branches, so the color cache is reloaded even when nothing was deleted.
		HGColors=getHGArray();
	}
	public boolean dbCheckStichwort(String stw){
		boolean vorhanden=false;
		try{
			// Exact match on the name as passed; dbSaveStichwort passes it trimmed.
			checkStichwort.setString(1,stw);
			checkStichwort.executeQuery();
			ResultSet rs=checkStichwort.getResultSet();
			if(rs.first()){
				vorhanden=true;
			}
			else
				vorhanden=false;
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetStichwort", e.getLocalizedMessage());
		}	
		return vorhanden;
	}
	public int dbUpdateStichwort(StichwortItem stw){
		int return_id=0;
		// Id 0 marks a keyword with no row yet, so it cannot be updated; the caller gets 0 back in
		// that case and also after a failed update, since return_id is set only after
		// executeUpdate.
		if(stw!=null && stw.getID()!=0){
			try{
				updateStichwort.setString(1,stw.getName().trim());
				updateStichwort.setString(2,stw.getHg().trim());
				updateStichwort.setString(3,stw.getVg().trim());
				updateStichwort.setInt(4, stw.getID());
				updateStichwort.executeUpdate();
				return_id=stw.getID();
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBSTWListe.dbRenameStichwort", e.getLocalizedMessage());
			}
		}else{
			dlgItem.setTyp(2);
			dlgItem.setCaption(rz.getLocale().getString("stichwort.speichern"));
			dlgItem.setTitel(rz.getLocale().getString("stichwort.speichern"));
			// The null check lets the warning message be built even for a null item.
			dlgItem.setMessage(rz.getLocale().getString("database.error_stichwort_nosave").replaceAll("%s",stw!=null ? stw.getName() : ""));
			dlgItem.setIcon("warnung.png");
			dlgItem.setOk(rz.getLocale().getString("string_ok"));
			
			rz.getDialogFactory().getDialog(dlgItem);
		}	
		HGColors=getHGArray();
		
		return return_id;
	}
	public int dbSaveStichwort(StichwortItem stw){
		int return_id=0;
		// Duplicate names are refused with a dialog; the result is the new row id, or 0 when the
		// name exists or the insert fails.
		if(!dbCheckStichwort(stw.getName().trim())){
			try{
				saveStichwort.setString(1,stw.getName().trim());
				saveStichwort.setString(2,stw.getHg());
				saveStichwort.setString(3,stw.getVg());
				saveStichwort.executeUpdate();
				// The id is fetched through the factory right after the insert into the same
				// table.
				return_id=db.dbGetLastInsertID("stichworte");
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBSTWListe.dbSaveStichwort", e.getLocalizedMessage());
			}
		}else{
			dlgItem.setTyp(2);
			dlgItem.setCaption(rz.getLocale().getString("stichwort.speichern"));
			dlgItem.setTitel(rz.getLocale().getString("stichwort.speichern"));
			dlgItem.setMessage(rz.getLocale().getString("database.error_stichwort_nosave").replaceAll("%s",stw.getName()));
			dlgItem.setIcon("warnung.png");
			dlgItem.setOk(rz.getLocale().getString("string_ok"));
			
			rz.getDialogFactory().getDialog(dlgItem);
		}
		HGColors=getHGArray();
		return return_id;
	}
	public StichwortListe dbGetStichwortListe(){
		StichwortListe Liste=new StichwortListe();
		try{
			getStichwortListe.executeQuery();
			ResultSet rs=getStichwortListe.getResultSet();
			while(rs.next()){
				StichwortItem stw=new StichwortItem(rs.getInt("id"),rs.getString("stichwort"),rs.getString("hg"),rs.getString("vg"));
				Liste.addItem(stw);
			}
			if(rs!=null)
				rs.close();
		}catch(Exception e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.getStichwortListe", e.getLocalizedMessage());
		}
		return Liste;
	}
	public StichwortListe dbGetStichwortListeFilter(String filter){
		StichwortListe Liste=new StichwortListe();
			try{
				// A filter of just "^" (after trimming) returns an empty list without querying.
				if(!filter.trim().equals("^")){
				// Each whitespace character becomes ".*", so "to ma" becomes the pattern "to.*ma",
				// matching names with "to" followed somewhere later by "ma".
				String filterPattern=filter.replaceAll("\\s", ".*");
				getStichwortListeFilter.setString(1,filterPattern);
				getStichwortListeFilter.executeQuery();
				ResultSet rs=getStichwortListeFilter.getResultSet();
				while(rs.next()){
					StichwortItem stw=new StichwortItem(rs.getInt("id"),rs.getString("stichwort"),rs.getString("hg"),rs.getString("vg"));
					Liste.addItem(stw);
				}
			
					if(rs!=null)
						rs.close();
				}
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBSTWListe.getStichwortListe", e.getLocalizedMessage());
			}
	
		return Liste;
	}
	public StichwortItem dbGetStichwort(int id){
		StichwortItem stwItem=new StichwortItem();
			try{
				// Id 0, or an id with no row, returns the item from the no-argument constructor
				// rather than null.
				if(id!=0){
					getStichwort.setInt(1,id);
					getStichwort.executeQuery();
					ResultSet rs=getStichwort.getResultSet();
					if(rs.next()){
						stwItem=new StichwortItem(rs.getInt("id"),rs.getString("stichwort"),rs.getString("hg"),rs.getString("vg"));
					}
					if(rs!=null)
						rs.close();
				}
			}catch(Exception e){
				rz.getLogFactory().logMessage(2, "DBSTWListe.dbGetStichwort", e.getLocalizedMessage());
			}
		
		return stwItem;
	}
	public StichwortListe dbGetStichwortListe(String stichworte){
		StichwortListe stwListe=new StichwortListe();
		String stichwortString=stichworte;
		// The class [<|>] also turns "|" into a space; e.g. "<12><7>" becomes " 12  7 ", giving
		// tokens 12 and 7.
		stichwortString=stichwortString.replaceAll("[<|>]"," ").replaceAll("%","");
		try{
			StringTokenizer st=new StringTokenizer(stichwortString);
			int stichwort;
			while(st.hasMoreTokens()){
				StichwortItem stwItem;
				// Each id is a separate query on the shared getStichwort statement, and ids with
				// no row are skipped; a non-numeric token throws NumberFormatException, which the
				// SQLException handler does not catch.
				stichwort=Integer.parseInt(st.nextToken());
				getStichwort.setInt(1,stichwort);
				getStichwort.executeQuery();
				ResultSet rs=getStichwort.getResultSet();
				if(rs.first()){
					stwItem= new StichwortItem(stichwort,rs.getString("stichwort"),rs.getString("hg"),rs.getString("vg"));
					stwListe.addItem(stwItem);
				}
				if(rs!=null)
					rs.close();
				
			}
		}catch(SQLException e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.getStichwortListe:String:",e.getLocalizedMessage());
		}
		stwListe.sortItems();
		
		return stwListe;
	}
	public StichwortListe dbGetAdressenListe(String adressen){
		StichwortListe adrListe=new StichwortListe();
		ResultSet rs=null;
		String adressenString=adressen;
		adressenString=adressenString.replaceAll("[<|>]"," ").replaceAll("%","");
		try{
			String sql_where="";
			StringTokenizer st=new StringTokenizer(adressenString);
			int adrID;
			while(st.hasMoreTokens()){
				adrID=Integer.parseInt(st.nextToken());
				// Each token passes Integer.parseInt before it is appended, so the IN list holds
				// only integers; e.g. "<4><9>" gives "4,9".
				sql_where+=String.valueOf(adrID)+",";
			}
			if(sql_where.endsWith(",")){
				sql_where=sql_where.substring(0, sql_where.length()-1);
			}
			// With no ids no query runs and rs stays null, so an empty list comes back.
			if(!sql_where.equals("")){
			String sql="SELECT * FROM adressen WHERE id in("+sql_where+") ORDER BY id";
			rs=adressenStatement.executeQuery(sql);
			while(rs.next()){
				// Addresses reuse StichwortItem, with the firma column as the name and empty color
				// fields.
				StichwortItem adrItem=new StichwortItem(rs.getInt("id"),rs.getString("firma"),"","");
				adrListe.addItem(adrItem);
			}
			}
			if(rs!=null)
				rs.close();
		}catch(SQLException e){
			rz.getLogFactory().logMessage(2, "DBSTWListe.getAdressenListe",e.getLocalizedMessage());
		}
		
		return adrListe;
	}
	public String getHTMLBarString(String stichworte) {
		String result = "";
		String stichwortString = stichworte;
		stichwortString = stichwortString.replaceAll("[<|>]", " ").replaceAll("%", "");
		try {
			StringTokenizer st = new StringTokenizer(stichwortString);
			while (st.hasMoreTokens()) {
				// Each id adds its color bar from the cached map with no database query; on any
				// exception the bars built so far are returned.
				int stichwort = Integer.parseInt(st.nextToken());
				result += this.getStichwortColor(stichwort);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBSTWListe.getHTMLBarString", e.getLocalizedMessage());
		}
		return result;
	}
	
}
