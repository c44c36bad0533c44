package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.adressen.AdressItem;
import de.dormerex.rzpro.items.adressen.AdressListe;
import de.dormerex.rzpro.items.adressen.AdressenRezepturenlisteItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Data access for the adressen table and for lookups of which recipes in rezeptliste refer to an
 * address.
 */
public class DBAdressen
{
	RzPro				rz;
	Connection			con;
	DBFactory			db;

	public static final int	TYP_NULL		= 0;
	public static final int	TYP_KUNDE		= 1;
	public static final int	TYP_LIEFERANT	= 2;
	public static final int	TYP_BEIDE		= 3;

	/**
	 * Hex colour strings without a leading hash.
	 */
	public static final String	COLOR_KUNDE		= "ffaa00";
	public static final String	COLOR_LIEFERANT	= "00aaff";

	PreparedStatement			getAdressListe, getAdressListeInt, getAdressListeTyp, getAdresse, getAdresseString, saveAdresse, updateAdresse,
			getAdresseID, useAdresse, deleteAdresse, getAdressenRezepturenliste, getAdressListeListe;

	public DBAdressen(RzPro rz, DBFactory db, Connection con)
	{
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();

	}

	private void setStatements()
	{
		try
		{
			getAdressListe = con.prepareStatement("SELECT * FROM adressen WHERE firma REGEXP ? ORDER BY firma", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getAdressListeListe = con.prepareStatement("SELECT id,firma FROM adressen WHERE id IN (?) ORDER BY firma", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Rows of type TYP_BEIDE are matched by every typed search in addition to the
			// requested type.
			getAdressListeTyp = con.prepareStatement("SELECT * FROM adressen WHERE firma REGEXP ? and(typ=" + TYP_BEIDE + " or  typ=?)"
					+ " ORDER BY firma", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAdresse = con.prepareStatement("SELECT * FROM adressen WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getAdresseString = con.prepareStatement("SELECT * FROM adressen WHERE LOWER(firma)=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			saveAdresse = con.prepareStatement(
					"INSERT INTO adressen (firma,vorname,nachname,strasse,plz,ort,fon,mobil,fax,mail,erstellt,geaendert,user_1,user_2,kdnummer_1,kdnummer_2,comment,typ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			updateAdresse = con.prepareStatement(
					"UPDATE adressen SET firma=?,vorname=?,nachname=?,strasse=?,plz=?,ort=?,fon=?,mobil=?,fax=?,mail=?,erstellt=?,"
							+ "geaendert =?,user_1=?,user_2=?,kdnummer_1=?,kdnummer_2=?,comment=?,typ=? WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			deleteAdresse = con.prepareStatement("DELETE FROM adressen WHERE id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			useAdresse = con.prepareStatement("SELECT id,adressen  FROM rezeptliste WHERE adressen LIKE ?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getAdressenRezepturenliste = con.prepareStatement("SELECT id,name,artikelnummer  FROM rezeptliste WHERE adressen LIKE ?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.setStatements", e.getLocalizedMessage());
		}
	}

	public ArrayList<AdressenRezepturenlisteItem> getAdressenRezepturenliste(AdressListe liste)
	{
		ArrayList<AdressenRezepturenlisteItem> a = new ArrayList<AdressenRezepturenlisteItem>();
		try
		{
			ResultSet rst = null;
			for (int i = 0; i < liste.size(); ++i)
			{
				AdressItem ai = liste.getItem(i);
				AdressenRezepturenlisteItem ar = new AdressenRezepturenlisteItem(ai.getFirma() + " (" + ai.getVorname() + " " + ai.getNachname() + ") "
						+ ai.getStrasse() + ", " + ai.getPLZ() + " " + ai.getOrt());
				a.add(ar);
				// Recipes store address ids wrapped in angle brackets, so "%<12>%" matches id 12
				// but not 112 or 120.
				getAdressenRezepturenliste.setString(1, "%<" + liste.getItem(i).getID() + ">%");
				rst = getAdressenRezepturenliste.executeQuery();
				while (rst.next())
					ar.getListe().add(rst.getString("name") + " (" + rst.getString("artikelnummer") + ")");
				// The result set is closed each pass because the same statement is executed again
				// for the next address.
				rst.close();
			}

		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdressenRezepturen", e.getLocalizedMessage());
		}

		return a;
	}

	public String getAdressenRezepturenliste(AdressItem ai)
	{
		String a_ret = "";
		try
		{
			ResultSet rst = null;
			getAdressenRezepturenliste.setString(1, "%<" + ai.getID() + ">%");
			rst = getAdressenRezepturenliste.executeQuery();
			while (rst.next())
				a_ret += rst.getInt("id") + ",";
			rst.close();
			// Example: recipes 3 and 8 give "3,8"; no match gives an empty string.
			if (a_ret.endsWith(","))
				a_ret = a_ret.substring(0, a_ret.length() - 1);
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdressenRezepturenString", e.getLocalizedMessage());
		}

		return a_ret;
	}

	/**
	 * Liest die Liste der Adressen und gibt sie zurück Die Parameter werden als reguläre Ausdrücke gerechnet und ggf. auch direkt zur Datenbankabfrage verwendet
	 * 
	 * @param sstring
	 *            String Suchbegriff für den Firmennamen
	 * @param a_typ
	 *            int Adresstyp, -1 für alle Typen
	 * @return AdressListe Liste mit gefundenen Einträgen.
	 */
	public AdressListe dbGetAdressListe(String sstring, int a_typ)
	{
		AdressListe al = new AdressListe();
		ResultSet rs;
		// Runs of spaces become ".*" and parentheses become "." so the search text works as a
		// MySQL REGEXP. Example: "Foo (Bar)" becomes "Foo.*.Bar.".
		String regex = sstring.replaceAll("[ ]+", ".*");
		regex = regex.replaceAll("\\(", ".");
		regex = regex.replaceAll("\\)", ".");
		// Fall, dass der String noch leer ist
		if (regex.equals(""))
			regex = ".*";

		try
		{
			PreparedStatement p;
			// A type of -1 selects every address type; any other value is bound as the second
			// parameter.
			if (a_typ == -1)
				p = getAdressListe;
			else
			{
				p = getAdressListeTyp;
				p.setInt(2, a_typ);
			}
			p.setString(1, regex);
			p.executeQuery();
			rs = p.getResultSet();
			while (rs.next())
			{
				al.addItem(new AdressItem(rz, rs.getInt("id"), rs.getString("firma"), rs.getString("vorname"), rs.getString("nachname"), rs
						.getString("strasse"), rs.getString("plz"), rs.getString("ort"), rs.getString("fon"), rs.getString("mobil"), rs.getString("fax"), rs
						.getString("mail"), db.getDateFromString(rs.getString("erstellt")), db.getDateFromString(rs.getString("geaendert")), rs
						.getString("user_1"), rs.getString("user_2"), rs.getString("kdnummer_1"), rs.getString("kdnummer_2"), rs.getString("comment"), rs
						.getInt("typ")));
			}
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdressListe", e.getLocalizedMessage());
		}
		return al;
	}

	/**
	 * Wandelt eine Liste von IDs in einen Suchstring aus den Firmennamen um
	 * 
	 * @param id_string
	 *            String Liste der IDs
	 * @return String Regulärer Ausdruck zur Verwendung in der ersten RegExp der Adressensuche
	 */
	public String dbGetAdressListeSuchString(String id_string)
	{
		String s = "";
		String ret = "";
		ResultSet rs;
		// nur Ziffern und Kommas in die Abfrage übernehmen
		String ids = String.valueOf(id_string).replaceAll("[^0-9,]", "");
		try
		{
			Statement stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// An empty id list gives "in ()", which is a syntax error that is caught and logged,
			// leaving the result empty.
			rs = stmt.executeQuery("select id,firma from adressen where id in (" + ids + ")order by firma");
			while (rs.next())
				if (rs.getString("firma") != null && !rs.getString("firma").equals(""))
					s = s + rs.getString("firma") + "|";
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdressListe", e.getLocalizedMessage());
		}
		// Whitespace inside company names becomes ".*" and the names are joined with "|", giving
		// an alternation for the REGEXP search. Example: "A B" and "C" give "A.*B|C".
		ret = s.replaceAll("\\s", ".*");
		if (ret.endsWith("|"))
			ret = ret.substring(0, ret.length() - 1);
		return ret;
	}

	/**
	 * Liest eine bestimmte Adresse aus der Datenbank, wenn die ID existiert
	 * 
	 * @param id
	 *            int Die id, die ausgelesen werden soll
	 * @return AdressItem Adresse, ggf. NULL, wenn id_beachten wahr ist, null, wenn die id im system nicht exisitert oder ein neuer Eintrag (alle Parameter 0
	 *         bzw. leerer String)
	 */
	public AdressItem dbGetAdresse(int id, boolean id_beachten)
	{
		ResultSet rs;
		try
		{
			// Id 0 returns a new unsaved address with server timestamps and the current user,
			// without touching the table.
			if (id == 0)
				return new AdressItem(rz, 0, rz.getLocale().getString("database.neue_firma"), "", "", "", "", "", "", "", "", "", db
						.getServerTimestamp(), db.getServerTimestamp(), rz.getDatabase().dbGetUser(), rz.getDatabase().dbGetUser(), "", "", "", 0);
			// When the id does not exist, null is returned without running the select.
			if (!db.idExists("adressen", id, id_beachten))
				return null;
			getAdresse.setInt(1, id);
			getAdresse.executeQuery();
			rs = getAdresse.getResultSet();
			if (!rs.next())
			{
				if (rs != null)
					rs.close();
				return null;
			}
			return new AdressItem(rz, rs.getInt("id"), rs.getString("firma"), rs.getString("vorname"), rs.getString("nachname"), rs
					.getString("strasse"), rs.getString("plz"), rs.getString("ort"), rs.getString("fon"), rs.getString("mobil"), rs.getString("fax"),
					rs.getString("mail"), db.getDateFromString(rs.getString("erstellt")), db.getDateFromString(rs.getString("geaendert")), rs
							.getString("user_1"), rs.getString("user_2"), rs.getString("kdnummer_1"), rs.getString("kdnummer_2"), rs
							.getString("comment"), rs.getInt("typ"));
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdresse", e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Liest eine Adresse anhand des Firmennamens aus der Datenbank. Groß- und Kleinschreibung wird dabei nicht beachtet
	 * 
	 * @param ar_name
	 *            String Name, nach dem gesucht wird
	 * @return AdressItem Die gefundene Adresse oder null, wenn es keine Übereinstimmung gibt
	 */
	public AdressItem dbGetAdresse(String ar_name)
	{
		ResultSet rs;
		try
		{
			// The name is lowercased and trimmed to match LOWER(firma); with several equal names
			// only the first row is returned.
			getAdresseString.setString(1, ar_name.toLowerCase().trim());
			getAdresseString.executeQuery();
			rs = getAdresseString.getResultSet();
			if (rs.next())
			{
				return new AdressItem(rz, rs.getInt("id"), rs.getString("firma"), rs.getString("vorname"), rs.getString("nachname"), rs.getString("strasse"),
						rs.getString("plz"), rs.getString("ort"), rs.getString("fon"), rs.getString("mobil"), rs.getString("fax"), rs.getString("mail"), db
								.getDateFromString(rs.getString("erstellt")), db.getDateFromString(rs.getString("geaendert")), rs.getString("user_1"), rs
								.getString("user_2"), rs.getString("kdnummer_1"), rs.getString("kdnummer_2"), rs.getString("comment"), rs.getInt("typ"));
			}
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbGetAdresseString", e.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * Speichert eine Adresse in der Datenbank
	 * 
	 * @param ai
	 *            AdressItem Eintrag, der gespeichert werden soll
	 * @return int Neue ID oder geänderte ID
	 */
	public int dbSaveAdresse(AdressItem ai)
	{
		int a_ret = 0;
		PreparedStatement i;
		try
		{
			// Id 0 inserts; any other id updates unless the row has since been removed.
			if (ai.getID() == 0)
			{
				a_ret = 0;
				i = saveAdresse;
			}
			else
			{
				a_ret = ai.getID();
				i = updateAdresse;
				// The id is bound before the existence check; if the insert is chosen instead it
				// ignores this parameter.
				i.setInt(19, a_ret);
				// Test, ob der Eintrag in der Datenbank noch existiert
				if (!db.idExists("adressen", ai.getID(), true))
				{
					i = saveAdresse;
					// The item and a_ret are reset to 0 so they match the insert and the newly
					// generated id is returned.
					ai.setID(0);
					a_ret = 0;
				}
			}

			i.setString(1, ai.getFirma());
			i.setString(2, ai.getVorname());
			i.setString(3, ai.getNachname());
			i.setString(4, ai.getStrasse());
			i.setString(5, ai.getPLZ());
			i.setString(6, ai.getOrt());
			i.setString(7, ai.getFon());
			i.setString(8, ai.getMobil());
			i.setString(9, ai.getFax());
			i.setString(10, ai.getMail());
			i.setString(11, db.dbGetDateFormatString(ai.getErstellt()));
			i.setString(12, db.dbGetDateFormatString(ai.getGeaendert()));
			i.setString(13, ai.getUser1());
			i.setString(14, ai.getUser2());
			i.setString(15, ai.getKdnummer1());
			i.setString(16, ai.getKdnummer2());
			i.setString(17, ai.getComment());
			i.setInt(18, ai.getTyp());
			i.executeUpdate();
			// Only a fresh insert reads the generated id; updates return the existing id and
			// errors return -1.
			if (a_ret == 0)
				a_ret = db.dbGetLastInsertID("adressen");
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbSaveAdresse", e.getLocalizedMessage());
			a_ret = -1;
		}
		return a_ret;
	}

	/**
	 * Diese Methode löscht eine Adresse aus der Datenbank. Vor dieser Methode muss überprüft werden, ob diese Adresse momentan verwendet wird
	 * 
	 * @param ai
	 *            AdressItem Die Adresse, die gelöscht werden soll.
	 */
	public void dbDeleteAdresse(AdressItem ai)
	{
		try
		{
			// No usage check is made here; callers must run dbCheckAdresseUsed first or recipes
			// may keep references to a removed id.
			deleteAdresse.setInt(1, ai.getID());
			deleteAdresse.executeUpdate();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbDeleteAdresse", e.getLocalizedMessage());
		}
	}

	/**
	 * Diese Methode prüft, ob eine Adresse von irgendeinem Rezept verwendet wird. Diese Methode sollte vor dem Löschen einer
	 * Adresse ausgeführt werden.
	 * 
	 * @param id
	 *            int Die ID der Adresse, die überprüft wird
	 * @return boolean Wahr, wenn die Adresse benutzt wird, falsch wenn nicht.
	 */
	public boolean dbCheckAdresseUsed(int id)
	{
		boolean ret_value;
		try
		{
			// Uses the same "<id>" token pattern as the recipe lists.
			useAdresse.setString(1, "%<" + String.valueOf(id) + ">%");
			useAdresse.executeQuery();
			ResultSet rs = useAdresse.getResultSet();
			if (rs.next())
				ret_value = true;
			else
				ret_value = false;
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			rz.getLogFactory().logMessage(2, "DBadressen.dbCheckAdresseUsed", e.getLocalizedMessage());
			// On error the address is reported as in use so that a delete guarded by this check
			// does not go ahead.
			ret_value = true;
		}

		return ret_value;
	}
}
