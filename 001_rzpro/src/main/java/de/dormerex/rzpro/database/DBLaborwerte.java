/*
 * Reads and writes lab-value definitions (table laborwerte) and their per-recipe values (table
 * laborwerte_werte) through JDBC prepared statements. The statements are prepared once in the
 * constructor, kept in fields and reused by every call, so calls on one instance must not overlap
 * or they overwrite each other's parameters. Every public method catches any exception, logs it at
 * level 2 and returns a default such as false, 0, 1, null or an empty list instead of throwing.
 * Saving values first asks getValueID whether a row for the recipe and lab value exists, then runs
 * either the insert or the update statement. getValueListe builds a list with one value per
 * calculated recipe line plus a water line.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertListe;
import de.dormerex.rzpro.items.laborwerte.LaborwertValueItem;
import de.dormerex.rzpro.items.laborwerte.LaborwertValueListe;
import de.dormerex.rzpro.items.rechnen.RechenItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DBLaborwerte {

	/**
	 * Used for logging, locale strings, zero checks and the density table.
	 */
	RzPro rz;
	Connection con;
	/**
	 * Supplies the generated id after an insert.
	 */
	DBFactory db;
	
	/**
	 * Each statement field is set once by setStatements and then reused by the methods below. If
	 * preparing fails, the fields not yet set stay null, and a later call on one of them throws an
	 * exception that its method catches and logs.
	 */
	PreparedStatement getListe; 
	PreparedStatement getWert; 
	PreparedStatement saveWert; 
	PreparedStatement updateWert;
	PreparedStatement deleteWert; 
	PreparedStatement deleteWertValues; 
	PreparedStatement checkUsed; 
	PreparedStatement saveValue;
	PreparedStatement updateValue;
	PreparedStatement getValue;
	PreparedStatement getValueSpezifikation;
	PreparedStatement getValueSpezifikation2;
	PreparedStatement getValueID;
	PreparedStatement setSpezifikation;
	PreparedStatement setSpezifikation2;
	PreparedStatement setAusgabe;
	PreparedStatement setAusgabe2;
	PreparedStatement getSpezifikation;
	PreparedStatement getAusgabeeinheit;
	PreparedStatement isFix;

	DialogItem dlgItem;
	
	public DBLaborwerte(RzPro rz,DBFactory db,Connection con) {
		this.rz=rz;
		this.db=db;
		this.con=con;
		// The statements need con, so the connection must be assigned before this call.
		setStatements();
		 dlgItem=new DialogItem(0,"",0,"","","","","","",null);
	}

	private void setStatements(){
		try{
			 getListe=con.prepareStatement("SELECT id,bezeichnung,bemerkungen,einheit1,einheit2,fix FROM laborwerte order by bezeichnung", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 getWert=con.prepareStatement("SELECT id,bezeichnung,bemerkungen,einheit1,einheit2,fix FROM laborwerte where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 saveWert=con.prepareStatement("insert into laborwerte (bezeichnung,bemerkungen,einheit1,einheit2,fix) VALUES (?,?,?,?,?) ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 updateWert=con.prepareStatement("update laborwerte set bezeichnung=?,bemerkungen=?,einheit1=?,einheit2=?,fix=? where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 deleteWert=con.prepareStatement("delete from laborwerte  where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 deleteWertValues=con.prepareStatement("delete from laborwerte_werte  where laborwert=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 checkUsed=con.prepareStatement("SELECT id  FROM laborwerte_werte where laborwert=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 saveValue=con.prepareStatement("insert into laborwerte_werte (laborwert,rezeptur,wert,spezifikation,ausgabeeinheit,spezifikation2,ausgabeeinheit2) VALUES (?,?,?,?,?,?,?) ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 updateValue=con.prepareStatement("update  laborwerte_werte  set laborwert=?,rezeptur=?,wert=?,spezifikation=?,ausgabeeinheit=?, spezifikation2=?,ausgabeeinheit2=? where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 getValue=con.prepareStatement("select laborwerte.fix as fix, laborwerte.bezeichnung as lbwBezeichnung,laborwerte.einheit1 as einheit1,laborwerte.einheit2 as einheit2,"
			 		+ "rezeptliste.name as rezepturBezeichnung ,laborwerte_werte.id as id,laborwert,rezeptur,wert,laborwerte_werte.spezifikation as spezifikation,laborwerte_werte.ausgabeeinheit as ausgabeeinheit, laborwerte_werte.spezifikation2 as spezifikation2,laborwerte_werte.ausgabeeinheit2 as ausgabeeinheit2  "
			 		+ "from laborwerte_werte left join rezeptliste on laborwerte_werte.rezeptur = rezeptliste.id  left join laborwerte on laborwerte_werte.laborwert = laborwerte.id where laborwerte_werte.laborwert =? and laborwerte_werte.rezeptur=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 getValueSpezifikation=con.prepareStatement("select laborwerte.fix as fix, laborwerte.bezeichnung as lbwBezeichnung,laborwerte.einheit1 as einheit1,laborwerte.einheit2 as einheit2,"
				 		+ "rezeptliste.name as rezepturBezeichnung ,laborwerte_werte.id as id,laborwert,rezeptur,wert,laborwerte_werte.spezifikation as spezifikation,laborwerte_werte.ausgabeeinheit as ausgabeeinheit, laborwerte_werte.spezifikation2 as spezifikation2,laborwerte_werte.ausgabeeinheit2 as ausgabeeinheit2  "
				 		+ "from laborwerte_werte left join rezeptliste on laborwerte_werte.rezeptur = rezeptliste.id  left join laborwerte on laborwerte_werte.laborwert = laborwerte.id where laborwerte_werte.rezeptur=? and laborwerte_werte.spezifikation <> 0 ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 getValueSpezifikation2=con.prepareStatement("select laborwerte.fix as fix, laborwerte.bezeichnung as lbwBezeichnung,laborwerte.einheit1 as einheit1,laborwerte.einheit2 as einheit2,"
				 		+ "rezeptliste.name as rezepturBezeichnung ,laborwerte_werte.id as id,laborwert,rezeptur,wert,laborwerte_werte.spezifikation as spezifikation,laborwerte_werte.ausgabeeinheit as ausgabeeinheit, laborwerte_werte.spezifikation2 as spezifikation2,laborwerte_werte.ausgabeeinheit2 as ausgabeeinheit2  "
				 		+ "from laborwerte_werte left join rezeptliste on laborwerte_werte.rezeptur = rezeptliste.id  left join laborwerte on laborwerte_werte.laborwert = laborwerte.id where laborwerte_werte.rezeptur=? and laborwerte_werte.spezifikation2 <> 0 ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 getValueID=con.prepareStatement("SELECT id FROM laborwerte_werte where rezeptur=? and laborwert=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 setSpezifikation=con.prepareStatement("UPDATE laborwerte_werte set spezifikation=? WHERE id=? ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 setSpezifikation2=con.prepareStatement("UPDATE laborwerte_werte set spezifikation2=? WHERE id=? ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 setAusgabe=con.prepareStatement("UPDATE laborwerte_werte set ausgabeeinheit=? WHERE id=? ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 setAusgabe2=con.prepareStatement("UPDATE laborwerte_werte set ausgabeeinheit2=? WHERE id=? ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); 
			 getSpezifikation=con.prepareStatement("SELECT spezifikation FROM laborwerte_werte where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 getAusgabeeinheit=con.prepareStatement("SELECT ausgabeeinheit FROM laborwerte_werte where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 isFix=con.prepareStatement("SELECT fix FROM laborwerte where id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); 
			 
		}
		catch(Exception exc)
		{
			// The try block stops at the first failing prepare, so every statement after it is
			// left unprepared.
			rz.getLogFactory().logMessage(2, "DBLaborwerte.setStatements", exc.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns true when the definition's int column fix is nonzero. Both an unknown id and a
	 * failed query give false.
	 */
	public boolean isFix(int lbwID)
	{
		boolean result=false;
		try
		{
			isFix.setInt(1, lbwID);
			ResultSet set=isFix.executeQuery();
			if(set.next())
				result=set.getInt("fix")!=0;
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.isFix", exc.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Returns the output unit of one value row. The default 1 matches the unit that new rows get
	 * on insert, and it is also returned for a missing row.
	 */
	public int getAusgabeEinheit(int valueID)
	{
		int result=1;
		try
		{
			getAusgabeeinheit.setInt(1, valueID);
			ResultSet set=getAusgabeeinheit.executeQuery();
			if(set.next())
				result=set.getInt("ausgabeeinheit");
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getAusgabeeinheit", exc.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Reads the flag as a boolean. setSpezifikation stores it as 1 or 0, so any nonzero value
	 * reads as true. A missing row gives false.
	 */
	public boolean getSpezifikation(int valueID)
	{
		boolean result=false;
		try
		{
			getSpezifikation.setInt(1, valueID);
			ResultSet set=getSpezifikation.executeQuery();
			if(set.next())
				result=set.getBoolean("spezifikation");
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getSpezifikation", exc.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Overwrites only the ausgabeeinheit column of one row. An unknown valueID changes nothing and
	 * raises no error.
	 */
	public void setAusgabeEinheit(int valueID,int einheit)
	{
		try
		{
			setAusgabe.setInt(1, einheit);
			setAusgabe.setInt(2, valueID);
			setAusgabe.executeUpdate();
		}
		catch (Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.setausgabe", exc.getLocalizedMessage());
		}
	}
	
	public void setAusgabeEinheit2(int valueID,int einheit)
	{
		try
		{
			setAusgabe2.setInt(1, einheit);
			setAusgabe2.setInt(2, valueID);
			setAusgabe2.executeUpdate();
		}
		catch (Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.setausgabe2", exc.getLocalizedMessage());
		}
	}
	
	/**
	 * The flag is written as an int (true becomes 1), which getSpezifikation and the spezifikation
	 * <> 0 filter read back.
	 */
	public void setSpezifikation(int valueID,boolean value)
	{
		try
		{
			setSpezifikation.setInt(1, value?1:0);
			setSpezifikation.setInt(2, valueID);
			setSpezifikation.executeUpdate();
		}
		catch (Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.setspezifikation", exc.getLocalizedMessage());
		}
	}
	
	public void setSpezifikation2(int valueID,boolean value)
	{
		try
		{
			setSpezifikation2.setInt(1, value?1:0);
			setSpezifikation2.setInt(2, valueID);
			setSpezifikation2.executeUpdate();
		}
		catch (Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.setspezifikation2", exc.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Builds one entry for every definition, in name order, for the given recipe. Definitions
	 * without a stored value come back from getValue as placeholders with id 0 and value 0, so the
	 * result has as many entries as there are definitions.
	 */
	public ArrayList<LaborwertValueItem> getListeRezeptur(int rezeptur)
	{
		ArrayList<LaborwertValueItem> result=new ArrayList<LaborwertValueItem>();
		try
		{
			LaborwertListe liste=getListe();
			if(liste!=null && !liste.isEmpty())
			{
				for(int i=0;i<liste.size();i++)
				{
					LaborwertItem item=liste.getItem(i);
					if(item!=null)
					{
						// The recipe name is passed as empty, so placeholders have no recipe name,
						// while stored rows take it from the join.
						LaborwertValueItem value=this.getValue(item.getBezeichnung(),item.getId(), "", rezeptur,item.getEinheit1(),item.getEinheit2());
						result.add(value);
					}
				}
			}
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getListeRezeptur", exc.getLocalizedMessage());
		}
		
		return result;
	}
	
	/**
	 * Builds the value list used to combine one lab value over a mixture. It takes one entry per
	 * recipe line that is calculated and has a nonzero original quantity, copies that line's
	 * liters, la and kg into it, and then appends a water line.
	 */
	public LaborwertValueListe getValueListe(String lbwBezeichnung,int laborwert,RechenItem rezeptItem,
			int rezeptID,String rezeptBezeichnung)
	{
		LaborwertValueListe result=new LaborwertValueListe(rz,rezeptItem,rezeptID,rezeptBezeichnung);
		LaborwertItem lbwItem=null;
		// These fallback units are used when the definition cannot be loaded. They equal the
		// defaults that getWert(0) returns.
		int einheit1=11; 
		int einheit2=3;
		try
		{
			lbwItem=getWert(laborwert);
			if(lbwItem!=null)
			{
				einheit1=lbwItem.getEinheit1();
				einheit2=lbwItem.getEinheit2();
			}
			// Rezepte einlesen
			if(rezeptItem!=null && rezeptItem.getZeilenListe().size()>0)
			{
				for(int i=0;i<rezeptItem.getZeilenListe().size();i++)
				{
					// Lines that are not calculated, or whose original quantity is zero, add
					// nothing to the list.
					if(rezeptItem.getZeilenListe().getItem(i).isRechnen() && !rz.isZero(rezeptItem.getZeilenListe().getItem(i).getOriginalMenge()))
					{
						LaborwertValueItem value=getValue(lbwBezeichnung,laborwert,rezeptItem.getZeilenListe().getItem(i).getRezeptur().getTitel(), 
								rezeptItem.getZeilenListe().getItem(i).getRezeptur().getID(),einheit1,einheit2);
						value.setLiter(rezeptItem.getZeilenListe().getItem(i).getLiter());
						value.setLa(rezeptItem.getZeilenListe().getItem(i).getLa());
						value.setKg(rezeptItem.getZeilenListe().getItem(i).getKg());
						// fix comes from the loaded definition, not from the stored value row, and
						// is false when the definition is missing.
						value.setFix(lbwItem!=null?lbwItem.isFix():false);
						value.setRezeptur(rezeptItem.getZeilenListe().getItem(i).getRezeptur().getID());
						result.addItem(value);
					}
				}
				// Wasser hinzu
				LaborwertValueItem item=new LaborwertValueItem(rz,0,laborwert,-1,0,rz.getLocale().getString("database.verschnittwasser"),lbwBezeichnung,einheit1,einheit2,false,1,false,false,1);
				// Without a star line the water is the contraction, which the water line holds.
				double wasser=rezeptItem.getSternZeile()==-1?rezeptItem.getKontraktion():rezeptItem.getWasserP();
				item.setLiter(wasser);
				item.setLa(0);
				// Weight is the volume times the density table value at 0, so 10 liters give 10 ×
				// Litergewicht(0) kg. la is 0 because water contains no alcohol.
				item.setKg(wasser*rz.getTafelFactory().Litergewicht(0));
				item.setRezeptur(0);
				result.addItem(item);
			}
			
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getValueListe", exc.getLocalizedMessage());
		}
		
		return result;
	}
	
	// nur für Save
	private int getValueID(int rezeptur,int lbw)
	{
		int result=0;
		try
		{
			getValueID.setInt(1, rezeptur);
			getValueID.setInt(2, lbw);
			ResultSet set=getValueID.executeQuery();
			if(set.next())
				result=set.getInt("id");
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.betValue", exc.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Stores a bare value. For a new row the flags default to false and the units to 1. For an
	 * existing row the stored flags and units are read first and written back, because updateValue
	 * sets every column.
	 */
	public void saveValue(int laborwert,int rezeptur,double value)
	{
		try
		{
			PreparedStatement save=null;
			int ID=getValueID(rezeptur, laborwert);
			// ID darf bei Wasser nicht gesetzt werden
			if(rezeptur!=0)
			{
				if(ID==0)
				{
					save=saveValue;
					save.setBoolean(4, false);
					save.setInt(5, 1);
					save.setBoolean(6, false);
					save.setInt(7, 1);
				}
				else
				{
					save=updateValue;
					save.setBoolean(4, getSpezifikation( ID));
					save.setInt(5, getAusgabeEinheit(ID));
					// Only the second flag and unit of this lookup are used. The empty names and
					// zero units matter only when no row is found, which cannot happen here
					// because ID is nonzero.
					LaborwertValueItem stored=getValue("",laborwert,"",rezeptur,0,0);
					save.setBoolean(6, stored.isSpezifikation2());
					save.setInt(7, stored.getAusgabeeinheit2());
					// Parameter 8 is the WHERE id of the update and does not exist on the insert
					// statement.
					save.setInt(8, ID);
				}
				
				save.setInt(1, laborwert);
				save.setInt(2, rezeptur);
				save.setDouble(3, value);
				save.executeUpdate();
			}
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.saveValue-1", exc.getLocalizedMessage());
		}
	}
	
	// setID mit Value
	public int saveValue(LaborwertValueItem item)
	{
		try
		{
			PreparedStatement save=null;
			int ID=getValueID(item.getRezeptur(), item.getLaborwert());
			if(ID==0)
				save=saveValue;
			else
			{
				save=updateValue;
				// The update needs the existing row id as its eighth parameter. The insert
				// statement has only seven.
				save.setInt(8, ID);
			}
			
			save.setInt(1, item.getLaborwert());
			save.setInt(2, item.getRezeptur());
			save.setDouble(3, item.getValue());
			save.setBoolean(4, item.isSpezifikation());
			save.setInt(5, item.getAusgabeeinheit());
			save.setBoolean(6, item.isSpezifikation2());
			save.setInt(7, item.getAusgabeeinheit2());
			save.executeUpdate();
			if(ID==0)
				item.setId(db.dbGetLastInsertID("laborwerte_werte"));
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.saveValue", exc.getLocalizedMessage());
		}
		return 0;
	}
	
	/**
	 * Returns the stored value of one lab value for one recipe, or 0 when no row exists. A stored
	 * 0 and a missing row cannot be told apart.
	 */
	public double getLaborwertValue(int laborwert,int rezeptur)
	{
		 double result=0;
		 try
		 {
			 getValue.setInt(1, laborwert);
			 getValue.setInt(2, rezeptur);
			 ResultSet set=getValue.executeQuery();
			 if(set.next())
			 {
				 result=set.getDouble("wert");
			 }
		 }
		 catch(Exception exc)
		 {
			 rz.getLogFactory().logMessage(2, "DBLaborwerte.getLaborwertValue", exc.getLocalizedMessage());
		 }
		 return result;
	}
	
	/**
	 * Loads one value with names and units joined from rezeptliste and laborwerte. When no row
	 * exists it returns an unsaved placeholder with id 0, value 0, spezifikation false, units 1
	 * and fix from the definition, using the names and units passed in. It returns null only when
	 * an exception occurs.
	 */
	public LaborwertValueItem getValue(String lbwBezeichnung,int laborwert, String rezeptBezeichnung, int rezeptID,int einheit1,int einheit2)
	{
		LaborwertValueItem result=null;
		try
		{
			getValue.setInt(1, laborwert);
			getValue.setInt(2, rezeptID);
			ResultSet set=getValue.executeQuery();
			if(set.next())
			{
				// The left joins leave rezepturBezeichnung, lbwBezeichnung and the definition
				// columns null when the recipe or definition row is missing, so the names come
				// back as null and the int columns as 0.
				result=new LaborwertValueItem(rz,set.getInt("id"),set.getInt("laborwert"),set.getInt("rezeptur"),set.getDouble("wert")
						,set.getString("rezepturBezeichnung"),set.getString("lbwBezeichnung"),
						set.getInt("einheit1"),set.getInt("einheit2"),set.getBoolean("spezifikation"),set.getInt("ausgabeeinheit")
						,set.getInt("fix")!=0,set.getBoolean("spezifikation2"),set.getInt("ausgabeeinheit2"));
			}
			else
			{
				boolean isFix=isFix(laborwert);
				result=new LaborwertValueItem(rz,0,laborwert,rezeptID,0,rezeptBezeichnung,lbwBezeichnung,einheit1,einheit2,false,1,isFix,false,1);
			}
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getValue", exc.getLocalizedMessage());
		}
		return result;
	}
	
	// Werte für alle Lbwe mit Spezifikation1
	public ArrayList<LaborwertValueItem> getValue(int rezeptID)
	{
		 ArrayList<LaborwertValueItem> result=new  ArrayList<LaborwertValueItem>();
		 try
		 {
			 getValueSpezifikation.setInt(1, rezeptID);
			 ResultSet set=getValueSpezifikation.executeQuery();
			
		
			 while(set.next())
			 {
				 result.add(new LaborwertValueItem(rz,set.getInt("id"),set.getInt("laborwert"),set.getInt("rezeptur"),set.getDouble("wert")
							,set.getString("rezepturBezeichnung"),set.getString("lbwBezeichnung"),
							set.getInt("einheit1"),set.getInt("einheit2"),set.getBoolean("spezifikation"),set.getInt("ausgabeeinheit")
							,set.getInt("fix")!=0,set.getBoolean("spezifikation2"),set.getInt("ausgabeeinheit2")));
			 }
			 
		 }
		 catch(Exception exc)
		 {
			 rz.getLogFactory().logMessage(2, "DBLaborwerte.getValue", exc.getLocalizedMessage());
		 }
		 return result;
	}

	
	// Werte für alle Lbwe mit Spezifikation2
		public ArrayList<LaborwertValueItem> getValue2(int rezeptID)
		{
			 ArrayList<LaborwertValueItem> result=new  ArrayList<LaborwertValueItem>();
			 try
			 {
				 getValueSpezifikation2.setInt(1, rezeptID);
				 ResultSet set=getValueSpezifikation2.executeQuery();
				
			
				 while(set.next())
				 {
					 result.add(new LaborwertValueItem(rz,set.getInt("id"),set.getInt("laborwert"),set.getInt("rezeptur"),set.getDouble("wert")
								,set.getString("rezepturBezeichnung"),set.getString("lbwBezeichnung")
								,set.getInt("einheit1"),set.getInt("einheit2")
								,set.getBoolean("spezifikation")
								,set.getInt("ausgabeeinheit")
								,set.getInt("fix")!=0
								,set.getBoolean("spezifikation2")
								,set.getInt("ausgabeeinheit2")));
				 }
				 
			 }
			 catch(Exception exc)
			 {
				 rz.getLogFactory().logMessage(2, "DBLaborwerte.getValue", exc.getLocalizedMessage());
			 }
			 return result;
		}
	
	/**
	 * Deletes a definition and all its values in one transaction. Id 0 returns false without
	 * touching the database. An id with no rows still returns true.
	 */
	public boolean deleteWert(LaborwertItem item)
	{
		boolean result=false;
		try
		{
			if(item.getId()!=0)
			{
				// Turning auto-commit off makes both deletes one transaction. Setting it back to
				// true below commits them together.
				con.setAutoCommit(false);
				deleteWert.setInt(1, item.getId());
				deleteWert.executeUpdate();
				deleteWertValues.setInt(1, item.getId());
				deleteWertValues.executeUpdate();
				con.setAutoCommit(true);
				result=true;
			}	
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.deleteWert", exc.getLocalizedMessage());
			result=false;
			try
			{
				// On failure both deletes are rolled back and auto-commit is restored, so later
				// statements on this connection commit again.
				if(con!=null)
				{
					con.rollback();
					con.setAutoCommit(true);
				}
				
			}
			catch(Exception exc2)
			{
				rz.getLogFactory().logMessage(2, "DBbuchungen.zugangBuchenTransaction.2", exc2.getLocalizedMessage());
				result=false;
			}
		}
		
		return result;
	}
	
	/**
	 * Id 0 returns an in-memory default definition with a localized name and units 11 and 3. An
	 * unknown id returns null.
	 */
	public LaborwertItem getWert(int ID)
	{
		LaborwertItem result=null;
		try
		{
			if(ID==0)
				result=new LaborwertItem(rz,0,rz.getLocale().getString("laborwert.default"),"",11,3,false);
			else
			{
				getWert.setInt(1, ID);
				ResultSet set=getWert.executeQuery();
				if(set.next())
					result=new LaborwertItem(rz, set.getInt("id"), set.getString("bezeichnung"), set.getString("bemerkungen")
							, set.getInt("einheit1"), set.getInt("einheit2"),set.getInt("fix")!=0);
			}
			
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getWert", exc.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Returns all definitions sorted by name. On a query error it returns the rows read so far,
	 * possibly none, and never null.
	 */
	public LaborwertListe getListe()
	{
		LaborwertListe liste=new LaborwertListe();
		try
		{
			ResultSet set=getListe.executeQuery();
			while(set.next())
			{
				liste.addItem(new LaborwertItem(rz, set.getInt("id"), set.getString("bezeichnung"), set.getString("bemerkungen")
						, set.getInt("einheit1"), set.getInt("einheit2"),set.getInt("fix")!=0));
			}
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.getliste", exc.getLocalizedMessage());
		}
		return liste;
	}
	
	/**
	 * An item with id 0 is inserted and then receives the generated id. Any other id updates that
	 * row. The return value is the item's id afterwards, which stays 0 if the insert fails.
	 */
	public int saveWert( LaborwertItem item)
	{
		try
		{
			PreparedStatement save;
			if(item.getId()==0)
			{
				save=saveWert;
			}
			else
			{
				save=updateWert;
				// The update's sixth parameter is the WHERE id. The insert takes only five
				// parameters.
				save.setInt(6, item.getId());
			}
			save.setString(1, item.getBezeichnung());
			save.setString(2, item.getBemerkungen());
			save.setInt(3, item.getEinheit1());
			save.setInt(4, item.getEinheit2());
			// fix is stored as 1 or 0, which isFix and the readers compare against 0.
			save.setInt(5, item.isFix()?1:0);
			save.executeUpdate();
			if(item.getId()==0)
				item.setId(db.dbGetLastInsertID("laborwerte"));
		}
		catch(Exception exc)
		{
			rz.getLogFactory().logMessage(2, "DBLaborwerte.saveItem", exc.getLocalizedMessage());
		}
		return item.getId();
	}

}
