/*
 * Searches the recipe table (rezeptliste) in a SQL database and turns each hit into an
 * ErgebnisItem gathered in an ErgebnisListe. The constructor prepares a fixed set of statements
 * once on the shared connection. dbGetErgebnisListe then sends a query, by type and mode, to a
 * name-pattern, usage, tank, EAN, article-number or raw-SQL search; each search binds its pattern,
 * maps the rows and may drop rows whose keywords match the archive (Ablage) filter.
 * dbGetErgebnisListeByID walks chains of recipes whose comment cites another recipe as "[[id]]".
 * SQL errors are logged at level 2 and leave an empty or partly filled result.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.abfrage.AbfrageItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.ergebnis.DependencyItem;
import de.dormerex.rzpro.items.ergebnis.DependencyListe;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisListe;
import de.dormerex.rzpro.items.ergebnis.ErgebnisListenItem;
import de.dormerex.rzpro.items.rezeptur.BestandswarnungsListe;
import de.dormerex.rzpro.items.rezeptur.SteuerDatenItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DBErgebnis {
	/**
	 * Caps the dependency walk in dbGetErgebnisListeByID: the loop stops once its counter exceeds
	 * 12, so at most 13 lookup rounds run.
	 */
	private final static int RECURSION_COUNT = 12;
	RzPro rz;
	Connection con;
	DBFactory db;
	DialogItem dlgItem;
	
	/**
	 * Sixteen variants of the name-pattern search, indexed by the ERG_NAME_* constants. Index =
	 * filter block + order, where the block is 0 (no extra filter), 4 (address), 8 (keywords) or
	 * 12 (both), and the order is 0 name ascending, 1 name descending, 2 date ascending, 3 date
	 * descending; for example keywords plus date descending gives 8 + 3 = 11.
	 */
	PreparedStatement[] getErgebnisListe;
	
	// Order 
	private final static int ERG_NAME_NAME_ASC = 0;
	private final static int ERG_NAME_NAME_DESC = 1;
	private final static int ERG_NAME_DATE_ASC = 2;
	private final static int ERG_NAME_DATE_DESC = 3;
	
	private final static int ERG_NAME_NAME_ADR_ASC = 4;
	private final static int ERG_NAME_NAME_ADR_DESC = 5;
	private final static int ERG_NAME_DATE_ADR_ASC = 6;
	private final static int ERG_NAME_DATE_ADR_DESC = 7;
	
	private final static int ERG_NAME_NAME_STW_ASC = 8;
	private final static int ERG_NAME_NAME_STW_DESC = 9;
	private final static int ERG_NAME_DATE_STW_ASC = 10;
	private final static int ERG_NAME_DATE_STW_DESC = 11;
	
	private final static int ERG_NAME_NAME_ADR_STW_ASC = 12;
	private final static int ERG_NAME_NAME_ADR_STW_DESC = 13;
	private final static int ERG_NAME_DATE_ADR_STW_ASC = 14;
	private final static int ERG_NAME_DATE_ADR_STW_DESC = 15;
	
	// Order 
	private final static int ERG_V_NAME_ASC = 0;
	private final static int ERG_V_NAME_DESC = 1;
	private final static int ERG_V_DATE_ASC = 2;
	private final static int ERG_V_DATE_DESC = 3;
	
	/**
	 * Four variants of the usage search, indexed by order alone with the same 0..3 meaning as
	 * above.
	 */
	PreparedStatement[] getErgebnisListeVerwendung;
	
	
	/**
	 * getErgebnisListeEinzeln binds one recipe id and backs getErgebnisItem.
	 */
	PreparedStatement getErgebnisListeEinzeln,getErgebnisListeTank;
	
	PreparedStatement getLastRzInsertID;
	/**
	 * Matches recipes by a LIKE on their comment; getErgebnisListeInstance binds it once per id.
	 */
	PreparedStatement getErgebnisListeByID;
	PreparedStatement getAblageFilter,updateAblageFilter;
	PreparedStatement checkSpezifikation;
	
	/*********************************************************************
	 * 
	 * Konstruktor 
	 * 
	 * @param r
	 * @param db
	 * @param c
	 *********************************************************************
	 */
	public DBErgebnis(RzPro r,DBFactory db,Connection c)
	{	this.rz=r;
		this.db=db;
		this.con=c;
		// Must run before any search method, because they all read the statement fields it fills;
		// if preparing fails partway, the fields after the failing one stay null.
		setStatements();
		// One dialog item shared by all calls; dbGetErgebnisListeVerwendung overwrites its fields
		// before each warning.
		dlgItem = new DialogItem(0,"",0,"","","","","","",null);
	}
	/*********************************************************************
	 * 
	 * Alle PreparedStatements werden gesetzt !!
 	 *********************************************************************
	 */
	private void setStatements()
	{
        try
        {
        // Base pattern query. The left join to bestellung sums the outstanding rest per recipe as
        // menge, and the derived table "at" keeps only auftragsliste rows with erledigt=0 and
        // anfrage=0, so the at.* columns are NULL when none exist. The single placeholder is a
        // REGEXP on name, and GROUP BY is appended later so that the sum is per recipe.
        String str_getErgebnisListe = 			"SELECT rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
        										"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,sum(bestellung.rest) as menge," +
        										"rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit FROM rezeptliste " +
        										"left join bestellung on rezeptliste.id=bestellung.rezeptur " +
        										"left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
        										"on at.rezeptur_id=rezeptliste.id "+
        										"WHERE name REGEXP ? ";
        
        
        
        // Same columns and joins as the base query, limited to one recipe id; with GROUP BY
        // appended, an unknown id yields no row at all.
        String str_getErgebnisListeEinzeln = 	"SELECT  rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
 										"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,sum(bestellung.rest) as menge,rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit " +
 										"FROM rezeptliste left join bestellung on rezeptliste.id=bestellung.rezeptur " +
 										" left join(select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
 										"on at.rezeptur_id=rezeptliste.id "+
 										" WHERE rezeptliste.id=? ";
        
       
 		String str_getErgebnisListeTank = 		"SELECT rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
												"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,sum(bestellung.rest) as menge," +
												"rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit FROM rezeptliste " +
												"left join bestellung on rezeptliste.id=bestellung.rezeptur left join " +
												"(select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
												"on at.rezeptur_id=rezeptliste.id "+
												"WHERE rezeptliste.id in ($x) ";
 															
 		// The usage query tests the comment with LIKE and reads bestellung.menge as a plain column
 		// rather than a sum. The rest condition keeps recipes with no order row (rest NULL) and
 		// drops joined order rows whose rest is 0.
 		String str_getErgebnisListeVerwendung = 
 			"SELECT  rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,rezeptliste.comment,rezeptliste.geaendert," +
 			"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,bestellung.menge,rezeptliste.artikelnummer," +
 			"spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit  FROM rezeptliste " +
 			"left join bestellung on rezeptliste.id=bestellung.rezeptur "+
 			" left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
 			"on at.rezeptur_id=rezeptliste.id "+ 
 			" WHERE rezeptliste.comment like ? "+
 			"and (bestellung.rest is null or (bestellung.rest is not null and bestellung.rest <> 0))  "; // nur erledigte ausblenden 
 		
 		// Fragments are concatenated as base WHERE, optional address condition, optional keyword
 		// condition, GROUP BY, ORDER BY. The filters must come before GROUP BY because they extend
 		// the WHERE clause, and this order also fixes the placeholders as 1 name, then address,
 		// then keywords.
 		String str_groupBy = " group by rezeptliste.id ";
 		String str_orderByName = " ORDER BY name ASC";
 		String str_orderByNameDesc = " ORDER BY name DESC";
 		String str_orderByDate = " ORDER BY geaendert ASC";
 		String str_orderByDateDesc = " ORDER BY geaendert DESC";
 		String str_adressenOperator = " AND adressen REGEXP ? ";
 		String str_stwOperator = " AND stichworte REGEXP ? ";
        
       
        // All statements are forward-only and read-only. Because they are shared fields, a new
        // executeQuery on the same statement closes the ResultSet it returned earlier under
        // standard JDBC rules.
        getErgebnisListeEinzeln = 	con.prepareStatement(str_getErgebnisListeEinzeln+str_groupBy, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListeTank = 		con.prepareStatement(str_getErgebnisListeTank+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        // Size 16 covers the constants 0..15.
        getErgebnisListe=new PreparedStatement[16];
        getErgebnisListe[ERG_NAME_NAME_ASC] = 		con.prepareStatement(str_getErgebnisListe+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_NAME_DESC] = 		con.prepareStatement(str_getErgebnisListe+str_groupBy+str_orderByNameDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_ASC] = 		con.prepareStatement(str_getErgebnisListe+str_groupBy+str_orderByDate, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_DESC] = 		con.prepareStatement(str_getErgebnisListe+str_groupBy+str_orderByDateDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        getErgebnisListe[ERG_NAME_NAME_ADR_ASC] = 	con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_NAME_ADR_DESC] = 	con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_groupBy+str_orderByNameDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_ADR_ASC] = 	con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_groupBy+str_orderByDate, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_ADR_DESC] = 	con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_groupBy+str_orderByDateDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
                
        getErgebnisListe[ERG_NAME_NAME_STW_ASC] = 	con.prepareStatement(str_getErgebnisListe+str_stwOperator+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_NAME_STW_DESC] = 	con.prepareStatement(str_getErgebnisListe+str_stwOperator+str_groupBy+str_orderByNameDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_STW_ASC] = 	con.prepareStatement(str_getErgebnisListe+str_stwOperator+str_groupBy+str_orderByDate, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_STW_DESC] = 	con.prepareStatement(str_getErgebnisListe+str_stwOperator+str_groupBy+str_orderByDateDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        getErgebnisListe[ERG_NAME_NAME_ADR_STW_ASC] = con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_stwOperator+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_NAME_ADR_STW_DESC] = con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_stwOperator+str_groupBy+str_orderByNameDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_ADR_STW_ASC] = con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_stwOperator+str_groupBy+str_orderByDate, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListe[ERG_NAME_DATE_ADR_STW_DESC] = con.prepareStatement(str_getErgebnisListe+str_adressenOperator+str_stwOperator+str_groupBy+str_orderByDateDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        
        getErgebnisListeVerwendung=new PreparedStatement[4];
        getErgebnisListeVerwendung[ERG_V_NAME_ASC] = con.prepareStatement(str_getErgebnisListeVerwendung+str_groupBy+str_orderByName, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListeVerwendung[ERG_V_NAME_DESC] = con.prepareStatement(str_getErgebnisListeVerwendung+str_groupBy+str_orderByNameDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListeVerwendung[ERG_V_DATE_ASC] = con.prepareStatement(str_getErgebnisListeVerwendung+str_groupBy+str_orderByDate, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getErgebnisListeVerwendung[ERG_V_DATE_DESC] = con.prepareStatement(str_getErgebnisListeVerwendung+str_groupBy+str_orderByDateDesc, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        
        // Bound with "%[[id]]%", this returns the id of every recipe whose comment contains that
        // bracketed id.
        getErgebnisListeByID = 		con.prepareStatement("SELECT id,deklarationen FROM rezeptliste WHERE comment  like ?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        getAblageFilter = 			con.prepareStatement("SELECT stichworte FROM ablagefilter", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        // No WHERE clause, so the keyword value is written to every row of ablagefilter.
        updateAblageFilter =	 		con.prepareStatement("UPDATE  ablagefilter set stichworte=? ", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
        
        // Finds recipes other than the given id that carry the same spezifikation value.
        this.checkSpezifikation=con.prepareStatement("SELECT id FROM rezeptliste WHERE spezifikation=? and id <> ?", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
        
        }
        catch (Exception e)
        {         
        	// The exception is only logged, so construction continues and any statements not yet
        	// prepared stay null.
        	rz.getLogFactory().logMessage(2,"DB.setStatements",e.getLocalizedMessage());
        }
	}
	 
	/**
	 * Returns the SELECT for the extended search up to a trailing "where ", so the caller appends
	 * its conditions. It adds the joined steuer_lager and sorten names, and its column names match
	 * what dbGetErgebnisListeErweitert reads. It has no GROUP BY, so the appended text has to
	 * supply one for menge to be summed per recipe.
	 */
	public String getErweitertSQLPrefix()
	{
		return "SELECT  rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment, rezeptliste.id,rezeptliste.typ,name,rezeptliste.staerke,rezeptliste.geaendert, " +
				"stichworte,adressen,rezeptliste.litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit, spezifikation,rezeptliste.staerke," +
				"sum(bestellung.rest)  as menge,rezeptliste.artikelnummer,tempvon,tempbis, steuer_lager.bezeichnung, sorten.bezeichnung,  rezeptliste.steuerlager, rezeptliste.sorte, rezeptliste.steuer_artikel,  at.id,at.erledigt,at.anfrage,at.inarbeit" +
				" FROM rezeptliste left join bestellung on rezeptliste.id=bestellung.rezeptur  left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0)  as at on at.rezeptur_id=rezeptliste.id" +
				" left join steuer_lager on rezeptliste.steuerlager = steuer_lager.id  left join sorten on rezeptliste.sorte = sorten.id  where  ";
		
	}
	/**
	 * Anchors the text with ^ and $ and turns each single space into ".", which matches exactly
	 * one character; for example "Rot Wein" becomes "^Rot.Wein$".
	 */
	public String getMusterString(String muster)
	{	muster="^"+muster+"$"; 
		return muster.replaceAll(" ", ".");
	}
	/**
	 * Returns false for every input without running the checkSpezifikation statement.
	 */
	public boolean checkSpezifikation(String spezifikation,int rez_id)
	{	
		return false;
	}
	/**
	 * Reads stichworte from the first ablagefilter row. If there is no row, or on an SQL error,
	 * the result is the empty string.
	 */
	public String getAblageFilter()
	{
		String stw="";
		try
		{	
			ResultSet rs = getAblageFilter.executeQuery();
			if (rs.next())
				stw=rs.getString("stichworte");
		}
		catch (SQLException e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.getAblageFilter",e.getLocalizedMessage());	
			stw="";
		}
		return stw;
	}
	/**
	 * Stores the list's toString form; a failure is logged and not reported to the caller.
	 */
	public void updateAblageFilter(StichwortListe ablage)
	{
		try
		{	
			updateAblageFilter.setString(1, ablage.toString());
			updateAblageFilter.executeUpdate();
		}
		catch (SQLException e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.updateAblageFilter",e.getLocalizedMessage());	
		}
	}
	/**
	 * Builds one print row per result item from its name, article number, spezifikation and its
	 * address list in verbose form, which is fetched per item id by the recipe module. An
	 * exception ends the loop and returns the rows built so far.
	 */
	public ArrayList getErgebnisListeDruck(ErgebnisListe eliste)
	{	ArrayList elisteDruck = new ArrayList();
		
		try 
		{
			for (int i=0;i<eliste.size();i++)
			{
				elisteDruck.add(new ErgebnisListenItem(eliste.getItem(i).getBezeichnung(),
						      						   eliste.getItem(i).getArtikelnummer(),
						      						   rz.getDatabase().getRezeptur().getAdressen(eliste.getItem(i).getID()).toVerboseString(),
						      						   eliste.getItem(i).getSpezifikation()
						      						  )
						       );
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.getErgebnisListeDruck",e.getLocalizedMessage());
		}
		return elisteDruck;	
	}
	public ErgebnisListe dbGetErgebnisListe(AbfrageItem abfrage)
	{	rz.getDatabase().getSTW().getHGArray();
		ErgebnisListe eliste = new ErgebnisListe();
		if (abfrage != null)
		{
			// Type 2 runs the query text as raw SQL. Type 1 picks a search by mode: 0 name
			// pattern, 1 usage, 3 tank, 4 EAN, 5 article number. Mode 2, any other mode or type,
			// and a null query all return the empty list.
			switch (abfrage.getTyp())
			{
				case 2:						eliste = dbGetErgebnisListeErweitert(abfrage);
											break;
				case 1:						switch (abfrage.getMode())
											{
												case 0:		eliste = dbGetErgebnisListeMuster(abfrage);
															break;
												case 1:		eliste = dbGetErgebnisListeVerwendung(abfrage);
															break;
												case 3:		eliste = dbGetErgebnisListeTank(abfrage);
															break;
												case 4:		eliste = dbGetErgebnisListeEan(abfrage);
															break;
												case 5:		eliste = dbGetErgebnisListeArtikel(abfrage);
															break;
												default:	break;
											}
											break;
				default:					break;
			}
		}	
		return eliste;
	}
	/**
	 * Breadth-first walk from id over recipes whose comment cites a recipe of the current level as
	 * "[[id]]". For example, start 5, recipe 8 cites [[5]] and recipe 9 cites [[8]]: round 1 adds
	 * 8 with lfd 1, round 2 adds 9 with lfd 2, and round 3 finds nothing and stops. If
	 * noAblageFilter is true, the archive check is skipped.
	 */
	public DependencyListe dbGetErgebnisListeByID(int id,boolean noAblageFilter)
	{	rz.getDatabase().getSTW().getHGArray();
		// Eingangs Liste
		ArrayList alt=new ArrayList();
		// Gefundene Abhaengigkeiten der aktuellen Tiefe
		ArrayList add;
		DependencyListe maindeplist = new DependencyListe(rz,id);
		boolean stop = false;
		alt.add(id);
		int recursion_count=0;
		int lfd=1;
		while (!stop)
		{	add = getErgebnisListeInstance(alt);
			recursion_count++;
			
			for (int i=0;i<add.size();i++)
			{
				// Skips ids the list already reports through indexOf, so a recipe found again at a
				// deeper level keeps its first entry and number.
				if (maindeplist.indexOf(add.get(i)) == -1)
				{	try
					{	
						int aid = ((Integer)add.get(i)).intValue();
						SteuerDatenItem steuerdaten = rz.getDatabase().getRezeptur().getSteuerDaten(aid);
						boolean add2dplst = true;
						// hier soll abgefangen werden wenn die der ablage darstellung entsprecht 
						if (!noAblageFilter && 
							!rz.getDatabase().getSTW().getAblageFilter().toString().isEmpty() && 
							rz.getDatabase().getRezeptur().getStichworte(aid).contains(rz.getDatabase().getSTW().getAblageFilter().toString()))
						{	
							add2dplst=false;
						}
						
						if (add2dplst)
						{	
							maindeplist.add(new DependencyItem(
								rz,aid,
								rz.getDatabase().getRezeptur().dbGetRezepturName(aid),
								rz.getDatabase().getRezeptur().getTyp(aid),
								rz.getLocale().getString("dependency.ok"),
								rz.getLocale().getString("dependency.not_ok"),
								rz.getDatabase().getRezeptur().getLagerName(aid),
								steuerdaten.getStrSteuerlager(),
								steuerdaten.getSteuer_artikel(),
								lfd));
						
							// lfd advances only for entries actually added, so numbering runs from
							// 1 without gaps.
							lfd++;
						}
					}
					catch (Exception e)
					{	
					}
				}
			}
			// Stops after a round that finds nothing or once the round counter passes the cap.
			// Because ids already listed are still carried into the next level, a cycle of
			// citations keeps querying until the cap is reached.
			if (recursion_count > DBErgebnis.RECURSION_COUNT || add.size() == 0)	
				stop = true;
			// The next level is everything found this round, including filtered or already listed
			// ids.
			alt.clear();
			alt.addAll(add);
		}
		return maindeplist;	
	}
	/**
	 * Returns ids of recipes whose comment contains "[[x]]" for any x in insts. The closing
	 * brackets make the match exact: "%[[4]]%" does not match a comment containing "[[42]]". An
	 * SQL error is logged and the ids gathered so far are returned.
	 */
	private ArrayList getErgebnisListeInstance(ArrayList insts)
	{	rz.getDatabase().getSTW().getHGArray();
		ArrayList instdeep  = new ArrayList();
		try
		{	
			for (int i=0;i<insts.size() ;i++)
			{	
				getErgebnisListeByID.setString(1, "%[["+String.valueOf(((Integer)insts.get(i)).intValue())+"]]%");
				ResultSet rs = getErgebnisListeByID.executeQuery();
				while (rs.next())
				{
					instdeep.add(rs.getInt("id"));
				}
			}
		}
		catch (SQLException e)
		{	rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeByID",e.getLocalizedMessage());
		}
		return instdeep;
	}
	
	/**
	 * Looks up the recipe ids linked to the tank number given as the pattern, using the map keys,
	 * and lists those recipes sorted by name. If no ids come back, the empty list is returned
	 * without a query.
	 */
	private ErgebnisListe dbGetErgebnisListeTank(AbfrageItem abfrage)
	{	ErgebnisListe eliste = new ErgebnisListe();
		try
		{	String rezid_temp = "";
			Map rezidmap = rz.getDatabase().getTank().getRezepturenFromTankNummer(abfrage.getMuster());
			Iterator it = rezidmap.entrySet().iterator();
			while (it.hasNext())
			{
				// Joins the keys into an IN list; keys 3 and 7 give "3,7," before the trailing
				// comma is cut.
				rezid_temp += ((Map.Entry)it.next()).getKey()+",";
			}
			if (rezid_temp.endsWith(","))
				rezid_temp = rezid_temp.substring(0,rezid_temp.length()-1);
			if (!rezid_temp.trim().equals(""))
			{
				String qry = "SELECT rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
					"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,sum(bestellung.rest) as menge,rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit FROM rezeptliste " +
					"left join bestellung on rezeptliste.id=bestellung.rezeptur " +
					"left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
					"on at.rezeptur_id=rezeptliste.id " +
					"WHERE rezeptliste.id in ("+rezid_temp+") group by rezeptliste.id order by name asc";
				
				// A fresh Statement is built per call because the number of ids in the IN list
				// varies.
				Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = st.executeQuery(qry);
				while (rs.next())
				{
					// menge is the summed outstanding rest; a recipe without order rows gives SQL
					// NULL, which getDouble reads as 0. The item's flag is true when rz.isZero
					// finds the value non-zero.
					double menge = rs.getDouble("menge");
					// at.id reads 0 when the left join found no matching auftragsliste row, giving
					// false. A NULL konformDatum stays null instead of being parsed.
					ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
							rs.getDouble("litergewicht"),rs.getDouble("acid"),db.getDateFromString(rs.getString("geaendert")),
							rs.getString("stichworte"),rs.getString("adressen"),
							rs.getDouble("vorschlagsbestand"),rs.getDouble("bestand"),
							rs.getDouble("meldebestand"),!rz.isZero(menge),rs.getInt("bestandseinheit"),
							rs.getDouble("staerke"),rs.getString("artikelnummer"),rs.getString("spezifikation"),
							rs.getInt("tempvon"),rs.getInt("tempbis"),(rs.getInt("at.id")==0)?false:true,
							(rs.getInt("at.inarbeit") == 0)?false:true,(rs.getInt("rezeptliste.konform") == 0)?false:true,
							(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
							rs.getString("rezeptliste.konformComment"));
					eliste.addItem(item);
				}
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeTank",e.getLocalizedMessage());
		}
		return eliste;
	}
	/**
	 * Regex search on the article number. Each whitespace character becomes a space and each space
	 * becomes ".*", so "AB  12" turns into "AB.*.*12", which matches the same as "AB.*12". A
	 * trailing "|" is dropped, and REGEXP matches anywhere in the value because the pattern is not
	 * anchored.
	 */
	private ErgebnisListe dbGetErgebnisListeArtikel(AbfrageItem abfrage)
	{	ErgebnisListe eliste = new ErgebnisListe();
		try
		{	// weil die anzahl der leerzeichen egal sein soll
			//FIXME vor der anfrage Stichworte prüfen und die leerzeichen leerstellen durch Operatoren ersetzen 
			String parameter = abfrage.getMuster().replaceAll("\\s", " ").replaceAll(" ", ".*");
			if (parameter.endsWith("|"))
				parameter = parameter.substring(0,parameter.length()-1);
			// Only a pattern that is empty after conversion skips the query. An all-blank pattern
			// such as " " becomes ".*" and matches every recipe.
			if (!parameter.trim().equals(""))
			{	
				String qry = "SELECT rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
					"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,ean,sum(bestellung.rest) as menge," +
					"rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit FROM rezeptliste " +
					"left join bestellung on rezeptliste.id=bestellung.rezeptur " +
					"left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
					"on at.rezeptur_id=rezeptliste.id " +
					"WHERE rezeptliste.artikelnummer REGEXP ? group by rezeptliste.id order by name asc";
				
				// Prepared per call and closed nowhere in this method.
				PreparedStatement ps = con.prepareStatement(qry,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				ps.setString(1, parameter);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
				{
					double menge = rs.getDouble("menge");
					ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
							rs.getDouble("litergewicht"),rs.getDouble("acid"),db.getDateFromString(rs.getString("geaendert")),
							rs.getString("stichworte"),rs.getString("adressen"),
							rs.getDouble("vorschlagsbestand"),rs.getDouble("bestand"),
							rs.getDouble("meldebestand"),!rz.isZero(menge),rs.getInt("bestandseinheit"),
							rs.getDouble("staerke"),rs.getString("artikelnummer"),rs.getString("spezifikation"),
							rs.getInt("tempvon"),rs.getInt("tempbis"),(rs.getInt("at.id")==0)?false:true,
							(rs.getInt("at.inarbeit") == 0)?false:true,(rs.getInt("rezeptliste.konform") == 0)?false:true,
							(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
							rs.getString("rezeptliste.konformComment"));
					eliste.addItem(item);
				}
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeEan",e.getLocalizedMessage());
		}
		return eliste;
	}
	/**
	 * Same pattern conversion and empty-pattern rule as the article search, matched against the
	 * ean column.
	 */
	private ErgebnisListe dbGetErgebnisListeEan(AbfrageItem abfrage)
	{	ErgebnisListe eliste = new ErgebnisListe();
		try
		{
			// weil die anzahl der leerzeichen egal sein soll
			//FIXME vor der anfrage Stichworte prüfen und die leerzeichen leerstellen durch Operatoren ersetzen 
			String parameter = abfrage.getMuster().replaceAll("\\s", " ").replaceAll(" ", ".*");
			if (parameter.endsWith("|"))
				parameter = parameter.substring(0,parameter.length()-1);
			
			if (!parameter.trim().equals(""))
			{	
				String qry = "SELECT rezeptliste.konform,rezeptliste.konformDatum,rezeptliste.konformComment,rezeptliste.id,typ,name,staerke,rezeptliste.geaendert," +
					"stichworte,adressen,litergewicht,acid,bestand,meldebestand,vorschlagsbestand,bestandseinheit,staerke,ean,sum(bestellung.rest) as menge,rezeptliste.artikelnummer,spezifikation,tempvon,tempbis,at.erledigt,at.anfrage,at.id,at.inarbeit FROM rezeptliste " +
					"left join bestellung on rezeptliste.id=bestellung.rezeptur " +
					"left join (select id,rezeptur_id,erledigt,anfrage,inarbeit from auftragsliste where erledigt=0 and anfrage=0) as at " +
					"on at.rezeptur_id=rezeptliste.id " +
					"WHERE ean REGEXP ? group by rezeptliste.id order by name asc";
				PreparedStatement ps = con.prepareStatement(qry,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				ps.setString(1, parameter);
				
				ResultSet rs = ps.executeQuery();
				while (rs.next())
				{
					double menge = rs.getDouble("menge");
					ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
							rs.getDouble("litergewicht"),rs.getDouble("acid"),db.getDateFromString(rs.getString("geaendert")),
							rs.getString("stichworte"),rs.getString("adressen"),
							rs.getDouble("vorschlagsbestand"),rs.getDouble("bestand"),
							rs.getDouble("meldebestand"),!rz.isZero(menge),rs.getInt("bestandseinheit"),
							rs.getDouble("staerke"),rs.getString("artikelnummer"),rs.getString("spezifikation"),
							rs.getInt("tempvon"),rs.getInt("tempbis"),(rs.getInt("at.id")==0)?false:true,
							(rs.getInt("at.inarbeit") == 0)?false:true,(rs.getInt("rezeptliste.konform") == 0)?false:true,
							(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
							rs.getString("rezeptliste.konformComment"));
					eliste.addItem(item);
				}
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeEan",e.getLocalizedMessage());
		}
		return eliste;
	}
	/**
	 * Lists the recipes whose comment cites the named recipe as "[[id]]", that is, the recipes
	 * that use it. The trimmed pattern is resolved to an id by name.
	 */
	private ErgebnisListe dbGetErgebnisListeVerwendung(AbfrageItem abfrage)
	{	rz.getDatabase().getSTW().getHGArray();
		ErgebnisListe eliste = new ErgebnisListe();
		String muster = abfrage.getMuster().trim();
		PreparedStatement ps = null;
		// Orders outside 0..3 leave ps null, which leads to the not-found dialog below.
		switch (abfrage.getOrder())
		{
			case 0: 		ps= getErgebnisListeVerwendung[ERG_V_NAME_ASC];
							break;
			case 1:			ps= getErgebnisListeVerwendung[ERG_V_NAME_DESC];
							break;
			case 2: 		ps= getErgebnisListeVerwendung[ERG_V_DATE_ASC];
							break;
			case 3:			ps= getErgebnisListeVerwendung[ERG_V_DATE_DESC];
							break;
			default:		break;
		}
		int rezid = db.getRezeptur().dbGetRezepturID(muster);
		// An id of 0 means no recipe has that name. The warning text gets the pattern put in place
		// of %s, and the dialog is shown instead of running a query.
		if (rezid == 0 || ps == null)
		{	String m = rz.getLocale().getString("ergebnisliste.verwendung_not_found");
			m = m.replaceAll("%s",muster);
			dlgItem.setTyp(2);
			dlgItem.setCaption(rz.getLocale().getString("ergebnisliste.verwendung_titel"));
			dlgItem.setTitel(rz.getLocale().getString("ergebnisliste.verwendung_titel"));
			dlgItem.setMessage(m);
			dlgItem.setIcon("warnung.png");
			dlgItem.setOk(rz.getLocale().getString("string_ok"));
			rz.getDialogFactory().getDialog(dlgItem);
		}
		else
		{
			try
			{
				// SQL Suffix 
				String suffix = rz.getDatabase().getSTW().getAblageFilter().toSQLAndString().trim();
				String regex = (suffix.isEmpty())?"":".*"+suffix+".*";
				
				ps.setString(1,"%[[" + rezid + "]]%");
				ResultSet rs = ps.executeQuery();
				while (rs.next())
				{	
					boolean add = true;
					// dh. ablagefilter übernehemn, wenn es eine regex gibt
					// (filter aktiv) und der fundstring das Muster enthält
					if (!regex.isEmpty() && rs.getString("stichworte").matches(regex))
						add = false;
					
					if (add)
					{
						// This query returns the joined order's menge, not a sum, so the flag
						// reflects that value.
						double menge = rs.getDouble("bestellung.menge");
						ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
								rs.getDouble("litergewicht"),rs.getDouble("acid"),db.getDateFromString(rs.getString("geaendert")),
								rs.getString("stichworte"),rs.getString("adressen"),
								rs.getDouble("vorschlagsbestand"),rs.getDouble("bestand"),
								rs.getDouble("meldebestand"),!rz.isZero(menge),rs.getInt("bestandseinheit"),
								rs.getDouble("staerke"),rs.getString("artikelnummer"),rs.getString("spezifikation"),
								rs.getInt("tempvon"),rs.getInt("tempbis"),(rs.getInt("at.id")==0)?false:true,
								(rs.getInt("at.inarbeit") == 0)?false:true,(rs.getInt("rezeptliste.konform") == 0)?false:true,
								(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
								rs.getString("rezeptliste.konformComment"));
						eliste.addItem(item);
					}
				}
				if (rs != null)
					rs.close();
			}
			catch (Exception e)
			{	
				rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeVerwendung",e.getLocalizedMessage());;
			}
		}
		return eliste;
	}
	/**
	 * Name-pattern search with optional address and keyword filters. Runs of spaces become ".*",
	 * and parentheses are escaped for REGEXP, so "Wein (rot)" becomes "Wein.*\(rot\)". An empty
	 * pattern becomes ".*".
	 */
	private ErgebnisListe dbGetErgebnisListeMuster(AbfrageItem abfrage)
	{	rz.getDatabase().getSTW().getHGArray();
		PreparedStatement ps = null;
		
		String sqlregexSuffix = "";
		ErgebnisListe eliste = new ErgebnisListe();
		DialogItem dlg = null;
		
		String muster = abfrage.getMuster();
		String regex = muster.replaceAll("[ ]+", ".*");
		regex = regex.replaceAll("\\(", "\\\\(");
		regex = regex.replaceAll("\\)", "\\\\)");
		
		if (regex.equals(""))
			regex=".*";
		// Null address or keyword lists are replaced on the query object itself, so the caller's
		// AbfrageItem is changed.
		if (abfrage.getAdressListe() == null)
			abfrage.setAdressListe(new StichwortListe());
		if (abfrage.getStichwortListe() == null)
			abfrage.setStichwortListe(new StichwortListe());
		
		// Mode 0 joins the entries in AND form and any other mode in OR form; the same rule holds
		// for keywords with getSMode.
		String adressen_and = (abfrage.getAMode() == 0)?abfrage.getAdressListe().toSQLAndString():abfrage.getAdressListe().toSQLOrString();
		String stichworte_and = (abfrage.getSMode() ==0)?abfrage.getStichwortListe().toSQLAndString():abfrage.getStichwortListe().toSQLOrString();
		
		try
		{
			// beide Listen sind voll
			if (!abfrage.getStichwortListe().isEmpty() && !abfrage.getAdressListe().isEmpty())
			{
				switch (abfrage.getOrder())
				{
					case 0: 		ps= getErgebnisListe[ERG_NAME_NAME_ADR_STW_ASC];
									break;
					case 1:			ps= getErgebnisListe[ERG_NAME_NAME_ADR_STW_DESC];
									break;
					case 2: 		ps= getErgebnisListe[ERG_NAME_DATE_ADR_STW_ASC];
									break;
					case 3:			ps= getErgebnisListe[ERG_NAME_DATE_ADR_STW_DESC];
									break;
					// An order outside 0..3 leaves ps null; the following setString then throws,
					// which is caught below, so an empty list is returned.
					default:		break;
				}
				ps.setString(2, adressen_and);
				ps.setString(3, stichworte_and);
			}
			// nur die Stichwortliste enthält einträge
			else if (!abfrage.getStichwortListe().isEmpty() && abfrage.getAdressListe().isEmpty())
			{
				switch (abfrage.getOrder())
				{
					case 0: 		ps= getErgebnisListe[ERG_NAME_NAME_STW_ASC];
									break;
					case 1:			ps= getErgebnisListe[ERG_NAME_NAME_STW_DESC];
									break;
					case 2: 		ps= getErgebnisListe[ERG_NAME_DATE_STW_ASC];
									break;
					case 3:			ps= getErgebnisListe[ERG_NAME_DATE_STW_DESC];
									break;
					default:		break;
				}
				ps.setString(2, stichworte_and);
			}
			// nur die Adressliste enthält einträge
			else if (abfrage.getStichwortListe().isEmpty() && !abfrage.getAdressListe().isEmpty())
			{
				switch (abfrage.getOrder())
				{
					case 0: 		ps= getErgebnisListe[ERG_NAME_NAME_ADR_ASC];
									break;
					case 1:			ps= getErgebnisListe[ERG_NAME_NAME_ADR_DESC];
									break;
					case 2: 		ps= getErgebnisListe[ERG_NAME_DATE_ADR_ASC];
									break;
					case 3:			ps= getErgebnisListe[ERG_NAME_DATE_ADR_DESC];
									break;
					default:		break;
				}
				ps.setString(2, adressen_and);
			}
			else
			{
				switch (abfrage.getOrder())
				{
					case 0: 		ps= getErgebnisListe[ERG_NAME_NAME_ASC];
									break;
					case 1:			ps= getErgebnisListe[ERG_NAME_NAME_DESC];
									break;
					case 2: 		ps= getErgebnisListe[ERG_NAME_DATE_ASC];
									break;
					case 3:			ps= getErgebnisListe[ERG_NAME_DATE_DESC];
									break;
					default:		break;
				}
			}
			
			// Parameter 1 is always the name regex, whichever variant was chosen.
			ps.setString(1, regex);
			ResultSet rs = ps.executeQuery();
			// Ablage Filter anwenden
			StichwortListe filter = rz.getDatabase().getSTW().getAblageFilter();
			// SQL Suffix
			sqlregexSuffix = ".*"+filter.toSQLAndString()+".*";
			
			// Rows are kept when the archive filter is empty or the query asks for the archive
			// (isAblage). Otherwise a row is dropped when its keywords fully match ".*" + the
			// filter's AND form + ".*".
			while (rs.next())
			{	
				String stw = rs.getString("stichworte");
				
				
				ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
						rs.getDouble("litergewicht"),rs.getDouble("acid"),
						db.getDateFromString(rs.getString("geaendert")),
						// Stichworte
						stw,
						rs.getString("adressen"),
						rs.getDouble("vorschlagsbestand"),
						rs.getDouble("bestand"),
						rs.getDouble("meldebestand"),
						!rz.isZero(rs.getDouble("menge")),
						rs.getInt("bestandseinheit"),
						rs.getDouble("staerke"),
						rs.getString("rezeptliste.artikelnummer"),
						rs.getString("spezifikation"),
						rs.getInt("tempvon"),
						rs.getInt("tempbis"),
						(rs.getInt("at.id")==0)?false:true,
						(rs.getInt("at.inarbeit") == 0)?false:true,
						(rs.getInt("rezeptliste.konform") == 0)?false:true,
						(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
						rs.getString("rezeptliste.konformComment"));

				// kein Ablagefilter gesetzt
				if (filter.size() == 0)
					eliste.addItem(item);
				else if (abfrage.isAblage())
					eliste.addItem(item);
				else if (!stw.matches(sqlregexSuffix))
						eliste.addItem(item);
			}
			if (rs != null)
				rs.close();
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeMuster",e.getLocalizedMessage());;
		}
		return eliste;
	}
	/***********************************************************************
	 *	Liest ein Ergebnisitem
	 * @param id
	 * @return
	 ************************************************************************
	 */
	public ErgebnisItem getErgebnisItem(int id)
	{
		// Stays null when the id has no row or the query fails.
		ErgebnisItem item = null;
		try
		{	getErgebnisListeEinzeln.setInt(1, id);
			ResultSet rs = getErgebnisListeEinzeln.executeQuery();
			if (rs.next())
			{

				String stw = rs.getString("stichworte");

				item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
						rs.getDouble("litergewicht"),rs.getDouble("acid"),
						db.getDateFromString(rs.getString("geaendert")),
						// Stichworte
						stw,
						rs.getString("adressen"),
						rs.getDouble("vorschlagsbestand"),
						rs.getDouble("bestand"),
						rs.getDouble("meldebestand"),
						!rz.isZero(rs.getDouble("menge")),
						rs.getInt("bestandseinheit"),
						rs.getDouble("staerke"),
						rs.getString("rezeptliste.artikelnummer"),
						rs.getString("spezifikation"),
						rs.getInt("tempvon"),
						rs.getInt("tempbis"),
						// Spalte at.id
						(rs.getInt("at.id")==0)?false:true,
						// Spalte at.inarbeit
						(rs.getInt("at.inarbeit") == 0)?false:true,
						(rs.getInt("rezeptliste.konform") == 0)?false:true,
						(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
						rs.getString("rezeptliste.konformComment"));
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.getErgebnisItem",e.getLocalizedMessage());;
		}
		return item;
	}
	
	/**
	 * Runs the query's pattern text as a complete SQL statement. Its result must supply every
	 * column read below, including the qualified rezeptliste.geaendert, as the text built from
	 * getErweitertSQLPrefix does.
	 */
	public ErgebnisListe dbGetErgebnisListeErweitert(AbfrageItem abfrage)
	{	rz.getDatabase().getSTW().getHGArray();
		ErgebnisListe eliste = new ErgebnisListe();
		try
		{	
			Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(abfrage.getMuster());
			while (rs.next())
			{	
				ErgebnisItem item = new ErgebnisItem(rz,rs.getInt("id"),rs.getInt("typ"),rs.getString("name"),
						rs.getDouble("litergewicht"),rs.getDouble("acid"),db.getDateFromString(rs.getString("rezeptliste.geaendert")),
						rs.getString("stichworte"),rs.getString("adressen"),
						rs.getDouble("vorschlagsbestand"),rs.getDouble("bestand"),
						rs.getDouble("meldebestand"),!rz.isZero(rs.getDouble("menge")),rs.getInt("bestandseinheit"),
						rs.getDouble("staerke"),rs.getString("rezeptliste.artikelnummer"),rs.getString("spezifikation"),
						rs.getInt("tempvon"),rs.getInt("tempbis"),(rs.getInt("at.id")==0)?false:true,
						(rs.getInt("at.inarbeit") == 0)?false:true,(rs.getInt("rezeptliste.konform") == 0)?false:true,
						(rs.getString("rezeptliste.konformDatum")==null)?null:db.getDateFromString(rs.getString("rezeptliste.konformDatum")),
						rs.getString("rezeptliste.konformComment"));
				eliste.addItem(item);
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeErweitert",e.getLocalizedMessage());;
		}
		return eliste;
	}
	/**
	 * Lists the recipes reported by getBestandswarnungen(false, false), loading each one by id
	 * through getErgebnisItem, so each warning costs one query. A null item, for an id with no
	 * row, is passed to addItem unchanged.
	 */
	public ErgebnisListe dbGetErgebnisListeBW()
	{	rz.getDatabase().getSTW().getHGArray();
		ErgebnisListe eliste = new ErgebnisListe();
		try
		{	BestandswarnungsListe blist = rz.getDatabase().getRezeptur().getBestandswarnungen(false,false);
			if (blist != null && blist.size() > 0)
			{
				for (int i=0;i< blist.size();i++)
					eliste.addItem(getErgebnisItem(blist.getItem(i).getID()));
			}
		}
		catch (Exception e)
		{	
			rz.getLogFactory().logMessage(2,"DBErgebnis.dbGetErgebnisListeErweitert",e.getLocalizedMessage());;
		}
		return eliste;
	}
}
