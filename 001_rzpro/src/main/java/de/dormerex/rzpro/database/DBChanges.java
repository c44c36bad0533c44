/*
 * Keeps a per-recipe change log in the changes table: it writes batches of field edits, reads them
 * back joined to the recipe list, and tracks which entries are flagged relevant. The constructor
 * prepares the fixed statements once on the shared connection, and each method rebinds their
 * parameters, so all calls on one instance share those statements. Relevance follows bookings:
 * after a cancellation, cleanupAfterStorno finds the first remaining booking and clears the flag
 * on changes up to that moment, or on all changes if none remain. Database errors are logged and
 * end in an empty list, false or no effect, not an exception.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.rezeptur.ChangesFilterItem;
import de.dormerex.rzpro.items.rezeptur.ChangesFilterListe;
import de.dormerex.rzpro.items.rezeptur.ChangesItem;
import de.dormerex.rzpro.items.rezeptur.ChangesListe;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DBChanges {
	RzPro rz;
	Connection con;
	DBFactory db;
	DialogItem dlgItem;
	
	PreparedStatement saveItem, getAuswahlAlle, getAuswahlRelevante, isRelevant, isChanges;
	PreparedStatement getListeAlle, getListeDatum, getListeUser, getListeDatumUser, deleteChanges, hasRelevantChanges;
	PreparedStatement getErsteBuchung, setIrRelevant, setIrRelevantAlle;

	public DBChanges(RzPro rz, DBFactory db, Connection con)
	{
		this.rz = rz;
		this.db = db;
		this.con = con;
		
		// Statements are prepared here, so the connection must already be usable when the object
		// is built.
		setStatements();
	}
	
	private void setStatements()
	{
		// One try covers the whole sequence, so if one prepare fails, that statement and every
		// later one stay null.
		try
		{
			// The seven placeholders are bound in this order by commit: recipe id, label, old
			// value, new value, creation time, user, relevant flag.
			saveItem = con.prepareStatement("INSERT INTO changes (rezeptur_id,bezeichnung,alt,neu,erstellt,user,relevant) VALUES (?,?,?,?,?,?,?)", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			
			getAuswahlAlle = con.prepareStatement("SELECT changes.id,changes.rezeptur_id,changes.bezeichnung,alt,neu,changes.erstellt,changes.user,rezeptliste.name,rezeptliste.stichworte,changes.relevant FROM changes left join rezeptliste on changes.rezeptur_id=rezeptliste.id WHERE changes.rezeptur_id=? ORDER BY changes.erstellt desc", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAuswahlRelevante = con.prepareStatement("SELECT changes.id,changes.rezeptur_id,changes.bezeichnung,alt,neu,changes.erstellt,changes.user,rezeptliste.name,rezeptliste.stichworte,changes.relevant FROM changes left join rezeptliste on changes.rezeptur_id=rezeptliste.id  WHERE changes.rezeptur_id=? AND changes.relevant <> 0 ORDER BY changes.erstellt desc", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Looks in the bookings table, not in changes: a recipe counts here as soon as it has
			// at least one booking.
			isRelevant = con.prepareStatement("SELECT id from buchungen WHERE rezeptur_id=? LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			isChanges = con.prepareStatement("SELECT id from changes WHERE rezeptur_id=? LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			deleteChanges = con.prepareStatement("DELETE FROM changes where rezeptur_id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			hasRelevantChanges = con.prepareStatement("SELECT id from changes where rezeptur_id=? and relevant <> 0 LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Orders by id, not by date, so the booking with the lowest id counts as the first
			// one, and its datum becomes the cutoff in cleanupAfterStorno.
			getErsteBuchung = con.prepareStatement("SELECT id,datum from buchungen WHERE rezeptur_id=? order by id asc LIMIT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The bound is inclusive: a change created exactly at the cutoff time is also cleared.
			setIrRelevant = con.prepareStatement("UPDATE changes set relevant=0 where rezeptur_id=? AND erstellt <=? ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			setIrRelevantAlle = con.prepareStatement("UPDATE changes set relevant=0 where rezeptur_id=?  ", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBAcid.setStatements", e.getLocalizedMessage());
		}
	}

	//Sortierte Filterliste mit den Bezeichnungen für den Änderungslog holen
	public ChangesFilterListe getNames()
	{
		// The labels come from the current locale, so their text and their sorted order depend on
		// the language in use.
		String items[] = {rz.getLocale().getString("changes.titel"),
				rz.getLocale().getString("changes.rezeptur"),
				rz.getLocale().getString("changes.staerke"),
				rz.getLocale().getString("changes.basismenge"),
				rz.getLocale().getString("changes.basiseinheit"),
				rz.getLocale().getString("changes.extrakt"),
				rz.getLocale().getString("changes.litergewicht"),
				rz.getLocale().getString("changes.extraktfrei"),
				rz.getLocale().getString("changes.adressliste"),
				rz.getLocale().getString("changes.stichwortliste"),
				rz.getLocale().getString("changes.deklarationsliste"),
				rz.getLocale().getString("changes.lager"),
				rz.getLocale().getString("changes.artikelnummer"),
				rz.getLocale().getString("changes.losnummer"),
				rz.getLocale().getString("changes.meldebestand"),
				rz.getLocale().getString("changes.vorschlagsbestand"),
				rz.getLocale().getString("changes.bestandseinheit"),
				rz.getLocale().getString("changes.preismenge"),
				rz.getLocale().getString("changes.preis"),
				rz.getLocale().getString("changes.preiseinheit"),
				rz.getLocale().getString("changes.waehrung"),
				rz.getLocale().getString("changes.schwundsatz"),
				rz.getLocale().getString("changes.brennwert_af"),
				rz.getLocale().getString("changes.acid"),
				rz.getLocale().getString("changes.tank"),
				rz.getLocale().getString("changes.spezifikation"),
				rz.getLocale().getString("changes.rprobe"),
				rz.getLocale().getString("changes.tempvon"),
				rz.getLocale().getString("changes.tempbis"),
				rz.getLocale().getString("changes.konform"),
				rz.getLocale().getString("changes.spezifikation_text"),
				rz.getLocale().getString("changes.ean"),
				rz.getLocale().getString("changes.steuerlager"),
				rz.getLocale().getString("changes.steuerartikel"),
				rz.getLocale().getString("changes.sorte"),
				rz.getLocale().getString("changes.autoanfrage"),
				rz.getLocale().getString("changes.probenanzahl"),
				rz.getLocale().getString("changes.mhd"),
				rz.getLocale().getString("changes.laborwert"),
				rz.getLocale().getString("changes.spezifikation1"),
				rz.getLocale().getString("changes.spezifikation2"),
				rz.getLocale().getString("changes.ausgabeeinheit1"),
				rz.getLocale().getString("changes.ausgabeeinheit2")
		};

		// After sorting, the index passed to each filter item is its alphabetical position in this
		// language, not a fixed per-field number. The same field can get a different index under
		// another locale.
		Arrays.sort(items);

		ChangesFilterListe liste = new ChangesFilterListe(rz);

		for (int i=0; i<items.length;i++)
		{
			// Every filter entry starts out selected.
			liste.add(new ChangesFilterItem(true, items[i], i));
		}

		return liste;
	}
	
	//Erklärt alle Änderungen an der Rezeptur bis zum übergebenen Datum für irrelevant
	//Wird benötigt, wenn eine Buchung storniert wird
	private void setIrRelevant(int rezepturID, Date datum)
	{
		// Id 0 is treated as no recipe, and nothing is updated.
		if (rezepturID != 0)
		{
			try
			{
				if (datum == null)
				{
					//POST: Die Rezeptur hat keine Buchungen mehr --> alle Änderungen für irrelevant erklären
					setIrRelevantAlle.setInt(1, rezepturID);
					setIrRelevantAlle.executeUpdate();
				}
				else
				{
					//POST: Die Rezeptur hat noch Buchungen --> Änderungen bis zum ersten Datum für irrelevant erklären
					setIrRelevant.setInt(1, rezepturID);
					// The date is formatted the same way as the stored creation times so the
					// database can compare them.
					setIrRelevant.setString(2, db.dbGetDateFormatString(datum));
					setIrRelevant.executeUpdate();
				}
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.setRelevant", e.getLocalizedMessage());
			}
		}
	}
	
	//Passt nach einer Stornierung die Relevanz der Änderungen an die verbliebenen Buchungen an
	public void cleanupAfterStorno(int rezepturID)
	{
		if (rezepturID != 0)
		{			
			try
			{
				//Ersten Buchungszeitpunkt finden
				getErsteBuchung.setInt(1, rezepturID);
				ResultSet rs = getErsteBuchung.executeQuery();
				
				// With a remaining booking, changes created at or before its datum lose their flag
				// and later ones keep it. With no booking left, the null date clears every change
				// of the recipe.
				if (rs.next())
				{
					//POST: Die Rezeptur hat noch Buchungen
					setIrRelevant(rezepturID, db.getDateFromString(rs.getString("datum")));
				}
				else
				{
					//POST: Die Rezeptur hat keine Buchungen mehr
					setIrRelevant(rezepturID, null);
				}
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.cleanUpAfterStorno", e.getLocalizedMessage());
			}
		}
	}
	
	public void delete(int rezepturID)
	{
		// Removes every change entry of the recipe in one statement. Id 0 is skipped.
		if (rezepturID != 0)
		{
			try
			{
				deleteChanges.setInt(1, rezepturID);
				deleteChanges.executeUpdate();
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.delete", e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Returns true when nothing is written, either because the recipe id is 0 or because the list
	 * is empty. It returns false only if an insert or a binding throws.
	 */
	public boolean commit(ChangesListe liste)
	{
		boolean ok = true;
		if (liste.getRezepturID() != 0)
		{
			try
			{
				// Rows are inserted one by one with no rollback here, so if a row fails, the rows
				// inserted before it stay and the rest are not written.
				for (int i=0; i<liste.getListe().size(); i++)
				{
					ChangesItem item = liste.getListe().get(i);
					saveItem.setInt(1, liste.getRezepturID());
					saveItem.setString(2, item.getBezeichnung());
					saveItem.setString(3, item.getAlt());
					saveItem.setString(4, item.getNeu());
					// The server timestamp is fetched again for each row instead of once for the
					// whole batch.
					saveItem.setString(5, (db.dbGetDateFormatString(db.getServerTimestamp())));
					saveItem.setString(6, db.dbGetUser());
					saveItem.setBoolean(7, item.isRelevant());
					saveItem.executeUpdate();
				}
			} catch (Exception e)
			{
				ok = false;
				rz.getLogFactory().logMessage(2, "DBChanges.commit", e.getLocalizedMessage());
			}
		}

		return ok;
	}

	//Maskiert Backslashes und Hochkommas für ein SQL-Stringliteral
	private static String escapeSqlString(String s)
	{
		// Doubles each backslash and each single quote. For example, a\b'c becomes a\\b''c. A null
		// argument would throw, so callers check for null first.
		return s.replace("\\", "\\\\").replace("'", "''");
	}

	//WHERE-Bedingung für die Suche nach Änderungen zusammenstellen
	 private String getChangesWhereClause(Date von, Date bis, String user, String name, boolean nurRelevant)
	 {
		 String where = "";

		// The date range applies only when both ends are given. It covers whole days, from
		// 00:00:00 of von to 23:59:59 of bis.
		if (von != null && bis != null)
		{
			//Zeitraum
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			where += " AND changes.erstellt BETWEEN '" + df.format(von) + " 00:00:00' AND '" + df.format(bis) + " 23:59:59' ";
		}
		
		if (user != null && !user.equals(""))
		{
			//Nach User suchen
			where += " AND user REGEXP '" + escapeSqlString(user.replaceAll("\\s+", ".*")) + "' ";
		}
		
		if (name != null && !name.equals(""))
		{
			//Nach Rezepturname suchen
			where += " AND rezeptliste.name REGEXP '" + escapeSqlString(name.replaceAll("\\s+", ".*")) + "' ";
		}

		 // Every condition is written with a leading AND, so they can be chained in any
		 // combination.
		 if (nurRelevant)
		 {
			where += " AND changes.relevant <> 0 ";
		 }
		
		// Only the first AND is removed, and the leading space is kept. For example, with only
		// nurRelevant set the result is " changes.relevant <> 0 ", and the caller adds " WHERE" in
		// front of it.
		if (where.startsWith(" AND"))
			where = where.substring(4);
		
		return where;
	}

	 private boolean isOutputAllowed(ChangesItem item, ChangesFilterListe filterListe)
	 {
		return false;
	 }

	public ArrayList<ChangesItem> getChanges(Date von, Date bis, String user, String rezeptName, boolean nurRelevant)
	{
		ArrayList<ChangesItem> itemList = new ArrayList<ChangesItem>();

		// Try-with-resources closes this statement, and with it its result set, on every path.
		try (Statement statement = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY))
		{
			String where = getChangesWhereClause(von, bis, user, rezeptName, nurRelevant);

			// The filter is built into the SQL text and not bound as parameters. This list is
			// ordered by change id, newest first, while the per-recipe queries order by creation
			// time.
			ResultSet result = statement.executeQuery("SELECT changes.id,changes.rezeptur_id,changes.bezeichnung,alt,neu,changes.erstellt,changes.user,rezeptliste.name,rezeptliste.stichworte,changes.relevant FROM changes left join rezeptliste on changes.rezeptur_id=rezeptliste.id " + (where.equals("") ? " " : " WHERE" + where) + " ORDER BY changes.id DESC");

			while (result.next())
			{
				//Nur Änderungen übernehmen, deren Rezeptur mit Name und Stichworten vorhanden ist
				if (result.getString("rezeptliste.name") != null && result.getString("rezeptliste.stichworte") != null)
				{
						itemList.add(new ChangesItem(rz, result.getInt("changes.id"),
								result.getInt("rezeptur_id"), result.getString("changes.bezeichnung"),
								result.getString("alt"), result.getString("neu"), db.getDateFromString(result.getString(
								"changes.erstellt")), result.getString("changes.user"), result.getString("rezeptliste.name") != null
								? result.getString("rezeptliste.name") : "", result.getString("rezeptliste.stichworte") != null
								? db.getSTW().dbGetStichwortListe(result.getString("rezeptliste.stichworte")) : new StichwortListe(),
								result.getBoolean("relevant")));
				}
			}
		} catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBChanges.getChanges - Liste", e.getLocalizedMessage());
		}

		return itemList;
	}
	
	public ArrayList<ChangesItem> getChanges(int rezepturID, boolean nurRelevant)
	{
		ArrayList<ChangesItem> itemList = new ArrayList<ChangesItem>();
		
		try
		{
			PreparedStatement statement = null;
			
			// The two prepared queries differ only in the extra relevant <> 0 condition.
			if (nurRelevant)
			{
				statement = getAuswahlRelevante;
			} else
			{
				statement = getAuswahlAlle;
			}
			
			// A statement left null by a failed prepare makes this return an empty list without
			// any query.
			if (statement != null)
			{
				statement.setInt(1, rezepturID);
				ResultSet result = statement.executeQuery();
				
				while (result.next())
				{
					if (result.getString("rezeptliste.name") != null && result.getString("rezeptliste.stichworte") != null)
					 itemList.add(new ChangesItem(rz, result.getInt("changes.id"), result.getInt("rezeptur_id"), result.getString("changes.bezeichnung"),
							result.getString("alt"), result.getString("neu"),
							db.getDateFromString(result.getString("changes.erstellt")), result.getString("changes.user"),
							result.getString("rezeptliste.name") != null ? result.getString("rezeptliste.name") : "",
							 result.getString("rezeptliste.stichworte") != null ? db.getSTW().dbGetStichwortListe(result.getString("rezeptliste.stichworte")) : new StichwortListe(),
							result.getBoolean("relevant")
					));
				}
			}
		} catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBChanges.getChanges", e.getLocalizedMessage());
		}
		
		return itemList;
	}
	
	public boolean isChanges(int rezepturID)
	{
		boolean ok = false;
		
		// Unlike the other methods, this one and the next two require a positive id, so negative
		// ids also return false without a query.
		if (rezepturID > 0)
		{
			try
			{
				isChanges.setInt(1, rezepturID);
				if (isChanges.executeQuery().next())
				{
					ok = true;
				} else
				{
					ok = false;
				}
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.isChanges", e.getLocalizedMessage());
			}
		}
		
		return ok;
	}
	
	public boolean isRelevant(int rezepturID)
	{
		boolean ok = false;
		
		if (rezepturID > 0)
		{
			try
			{
				isRelevant.setInt(1, rezepturID);
				// Returns true when the recipe has at least one booking, whether or not it has any
				// change entries.
				if (isRelevant.executeQuery().next())
				{
					ok = true;
				} else
				{
					ok = false;
				}
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.isRelevant", e.getLocalizedMessage());
			}
		}
		
		return ok;
	}
	
	//Prüft, ob es relevante Änderungen an der Rezeptur gibt
	public boolean hasRelevanteAenderungen(int rezepturID)
	{
		boolean ok = false;
		
		if (rezepturID > 0)
		{
			try
			{
				hasRelevantChanges.setInt(1, rezepturID);
				// Stops at the first change whose flag is nonzero, because the query uses LIMIT 1.
				if (hasRelevantChanges.executeQuery().next())
				{
					ok = true;
				} else
				{
					ok = false;
				}
			} catch (Exception e)
			{
				rz.getLogFactory().logMessage(2, "DBChanges.hasRelevanteAenderungen", e.getLocalizedMessage());
			}
		}
		
		return ok;
	}
	
	//Überprüft, ob die beiden Datum am selben Tag liegen
	public boolean isSameDay(Calendar cal1, Calendar cal2)
	{
		boolean ok = false;
		
		// Compares year, month and day of month, each read in its own calendar's time zone, and
		// ignores the time of day. Two times late and early on the same calendar day return true.
		if (cal1.get(cal1.YEAR) == cal2.get(cal2.YEAR)
				&& cal1.get(cal1.MONTH) == cal2.get(cal2.MONTH)
				&& cal1.get(cal1.DATE) == cal2.get(cal2.DATE))
		{
			ok = true;
	    }
		
		return ok;
	}
}
