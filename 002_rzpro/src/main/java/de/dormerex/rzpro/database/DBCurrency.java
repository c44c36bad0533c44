/*
 * Reads and writes rows of the currencies table through statements prepared once in the
 * constructor, and converts amounts between currencies. The row with id 1 is loaded into euro at
 * construction. convert treats every rate as units of that base currency, the id is never deleted,
 * and it is the default selection for the combo box. Before deleting, dbDeleteCurrency asks
 * dbCheckCurrencyUsed whether any rezeptliste row references the id. Errors are logged, not
 * thrown, so callers receive 0, null or an empty list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.currency.CurrencyListe;
import de.dormerex.rzpro.items.dialog.DialogItem;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;

public class DBCurrency {

	RzPro rz;
	Connection con;
	DBFactory db;
	
	PreparedStatement getCurrencyListe,getCurrency,saveCurrency,updateCurrency,deleteCurrency,checkCurrencyUsed;
	CurrencyItem euro;
	
	DialogItem dlgItem;
	
	/**
	 * Order matters: the statements must exist before the lookup of id 1, which uses getCurrency;
	 * if preparing them failed, that lookup throws, is logged, and euro stays null.
	 */
	public DBCurrency(RzPro r,DBFactory d,Connection c)
	{
		rz=r;
		db=d;
		con=c;
		setStatements();
		// One dialog item is shared by every warning of this instance; each use overwrites its
		// type, texts, icon and button before showing it.
		dlgItem=new DialogItem(0,"",0,"","","","","","",null);
		euro=dbGetCurrency(1,true);
	}
	
	private void setStatements()
	{
		try
		{
			getCurrencyListe=con.prepareStatement("SELECT * FROM currencies ORDER BY shortname", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
			getCurrency=con.prepareStatement("SELECT * FROM currencies where id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);   
			updateCurrency=con.prepareStatement("UPDATE currencies SET name=?,shortname=?,rate=?,datum=?,user_1=? WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_UPDATABLE);  
			saveCurrency=con.prepareStatement("INSERT INTO currencies (name,shortname,rate,datum,user_1) VALUES(?,?,?,?,?)", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_UPDATABLE); 
			deleteCurrency=con.prepareStatement("DELETE FROM currencies WHERE id=?", 
                    ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_UPDATABLE);
			checkCurrencyUsed=con.prepareStatement("SELECT waehrung FROM rezeptliste where waehrung=?",
					ResultSet.TYPE_FORWARD_ONLY,
            		ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.setStatements",e.getLocalizedMessage());
		}
	}
	
	/**
	 * True when at least one rezeptliste row has waehrung equal to id; an error also yields true,
	 * so a failed check blocks deletion.
	 */
	public boolean dbCheckCurrencyUsed(int id)
	{
		boolean returnValue=false;
		try
		{
			checkCurrencyUsed.setInt(1, id);
			checkCurrencyUsed.executeQuery();
			ResultSet rs=checkCurrencyUsed.getResultSet();
			if (rs.next())
			{
				returnValue=true;
			}
			if (rs!=null)
				rs.close();
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.dbDeleteCurrency:",e.getLocalizedMessage());
			returnValue=true;
		}
		return returnValue;
	}

	public void dbDeleteCurrency(int id,String currencyName)
	{
		try
		{ 
			// Id 1, the base currency, is skipped without any message; other ids are deleted only
			// when no recipe refers to them.
			if (id!=1)
			{
				boolean used=dbCheckCurrencyUsed(id);
				if (!used)
				{
					deleteCurrency.setInt(1, id);
					int ret=deleteCurrency.executeUpdate();
					// Zero affected rows means the id was not in the table, which is shown as a
					// warning.
					if (ret==0)
					{
						dlgItem.setTyp(2);
						dlgItem.setCaption(rz.getLocale().getString("waehrung.key_not_found"));
						dlgItem.setTitel(rz.getLocale().getString("waehrung.key_not_found"));
						dlgItem.setMessage(rz.getLocale().getString("waehrung.fehler_not_found"));
						dlgItem.setIcon("warnung.png");
						dlgItem.setOk(rz.getLocale().getString("string_ok"));
						rz.getDialogFactory().getDialog(dlgItem);
					}	 
				}
				else
				{
					dlgItem.setTyp(2);
					dlgItem.setCaption(rz.getLocale().getString("waehrung.cannot_delete_titel"));
					dlgItem.setTitel(rz.getLocale().getString("waehrung.cannot_delete_titel"));
					dlgItem.setMessage(rz.getLocale().getString("waehrung.fehler_cannot_delete").replaceAll("%s", currencyName));
					dlgItem.setIcon("warnung.png");
					dlgItem.setOk(rz.getLocale().getString("string_ok"));
					rz.getDialogFactory().getDialog(dlgItem);
				}
			}
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.dbDeleteCurrency:",e.getLocalizedMessage());
		}
	}
	
	public int dbSaveCurrency(CurrencyItem item)
	{
		int ret=0;
		try
		{
			PreparedStatement stat;
			// Id 0 marks a new currency: it is inserted, and the current database user is stored
			// on the item first.
			if (item.getID()==0)
			{
				stat=saveCurrency;
				item.setUser(rz.getDatabase().dbGetUser());
			}
			else
			{
				stat=updateCurrency;
				// The update's WHERE parameter is set first; if the row has vanished, this falls
				// back to an insert and resets the id to 0 so the generated key is fetched
				// afterwards.
				stat.setInt(6,item.getID());
				if (!db.idExists("currencies",item.getID(),true))
				{
					stat=saveCurrency;
					item.setID(0);
				}
			}
			stat.setString(1,item.getName());
			stat.setString(2,item.getShortName());
			stat.setDouble(3,item.getRate());
			// datum is always set to the server's current time, never to a value from the item.
			stat.setString(4,db.dbGetDateFormatString(db.getServerTimestamp()));
			stat.setString(5,item.getUser1());
			stat.executeUpdate();
			// Returns the new key after an insert or the unchanged id after an update, and 0 if
			// anything threw.
			if (item.getID()==0)
			{
				ret=db.dbGetLastInsertID("currencies");
			}
			else 
			{
				ret=item.getID();
			}
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.dbSaveCurrency:",e.getLocalizedMessage());
		}
		return ret;
	}
	

	public CurrencyListe dbGetCurrencyListe()
	{
		CurrencyListe liste=new CurrencyListe();
		try
		{
			getCurrencyListe.executeQuery();
			ResultSet rs=getCurrencyListe.getResultSet();
			while(rs.next())
			{
				CurrencyItem item=new CurrencyItem(rs.getInt("id"),rs.getString("name"),rs.getString("shortname"),rs.getDouble("rate"),db.getDateFromString(rs.getString("datum")),rs.getString("user_1"));
				liste.addItem(item);
			}
			if (rs!=null)
				rs.close();
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.dbGetCurrencyListe:",e.getLocalizedMessage());
		}
		return liste;
		
	}

	public CurrencyItem dbGetCurrency(int id,boolean showWarning)
	{
		CurrencyItem item=null;
		try
		{
			// Id 0 gives a blank item for a new entry; an unknown id gives null, and showWarning
			// is passed to idExists.
			if (id==0)
			{
				item=new CurrencyItem();
			}
			else
			{
				if (db.idExists("currencies",id,showWarning))
				{
					getCurrency.setInt(1, id);
					getCurrency.executeQuery();
					ResultSet rs=getCurrency.getResultSet();
					if (rs.next())
					{
						item=new CurrencyItem(rs.getInt("id"),rs.getString("name"),rs.getString("shortname"),rs.getDouble("rate"),db.getDateFromString(rs.getString("datum")),rs.getString("user_1"));
					}
				}
			}
		}
		catch(Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBCurrency.dbGetCurrency:",e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * currency -1 means use the stored option kalkulation.currency, default 1; if no entry has
	 * that id, the combo keeps the selection that adding the items produced.
	 */
	public void dbGetCurrencyListeCombo(JComboBox box,int currency)
	{
		CurrencyListe list=dbGetCurrencyListe();
		box.removeAllItems();
		for (int i=0;i<list.size();i++)
			box.addItem(list.get(i));
		int id=0;
		if (currency==-1)
		{
			id=rz.getOptionFactory().getOption("kalkulation.currency", 1);
		}
		else
		{
			id=currency;
		}
		for (int i=0;i<box.getModel().getSize();i++)
		{
			if (((CurrencyItem)box.getModel().getElementAt(i)).getID()==id)
			{
				box.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * Equal ids return the amount unrounded. Otherwise the amount is divided by the source rate to
	 * reach the base currency, then multiplied by the target rate unless the target is euro, and
	 * finally rounded half up to 4 places. Example: 10 at rate 2 into a currency at rate 4 gives
	 * 10×0.5=5, then 5×4=20.0000.
	 */
	public BigDecimal convert(BigDecimal amount,CurrencyItem currencyToCalc,CurrencyItem currencyToShow)
	{
		BigDecimal ret=null;
		if (currencyToCalc.getID()==currencyToShow.getID())
		{
			ret=amount;
		}
		//currency To show is "Euro" --> every other currency is based on euro rate --> devide
		else if (currencyToShow.getID()==euro.getID())
		{
			BigDecimal rWUC=amount.multiply(new BigDecimal(1/currencyToCalc.getRate()));
			ret=rWUC.setScale(4,BigDecimal.ROUND_HALF_UP);
		}
		//else calc amount in euro and now convert to toCurrency
		else
		{
			BigDecimal rWUC=amount.multiply(new BigDecimal(1/currencyToCalc.getRate()));
			BigDecimal tEuro=rWUC.multiply(new BigDecimal(currencyToShow.getRate()));
			ret=tEuro.setScale(4,BigDecimal.ROUND_HALF_UP);
		}
		return ret;
	}
}
