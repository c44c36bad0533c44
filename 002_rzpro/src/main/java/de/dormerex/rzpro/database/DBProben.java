/*
 * Manages sample records in the proben table: loading single rows or lists, inserting, updating,
 * deleting and marking samples as disposed, plus building unsaved sample items from a recipe, a
 * delivery note entry, a lot item or a production booking. Fixed statements are prepared once in
 * the constructor and rebound on each call, while the filtered search assembles its SQL per call
 * from getProbenWhereClause and binds placeholders in the order that clause adds them. Rows map to
 * ProbenItem by turning the adressen text into an address list, date strings into Date and the
 * deleted integer into a boolean. Errors are logged at level 2 and answered with fallback values.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.HerstellungsItem;
import de.dormerex.rzpro.items.buchung.LosnummerItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.lieferschein.LieferscheinProbe;
import de.dormerex.rzpro.items.proben.ProbenItem;
import de.dormerex.rzpro.items.proben.ProbenListe;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class DBProben {

	RzPro rz;
	Connection con;
	DBFactory db;

	DialogItem dlgItem;
	PreparedStatement getProbe, saveProbe, updateProbe, deleteProbe;
	PreparedStatement getProbenListeAll,getProbenListeSelected, getProbenListeLosnummer;
	PreparedStatement probeEntsorgen,getMaxProbe;

	public DBProben(final RzPro rz, final DBFactory db, final Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		this.setStatements();
		this.dlgItem = new DialogItem(0, "", 0, "", "", "", "", "", "", null);
	}

	/**
	 * As with the other statement setup, a failing statement leaves it and every later field null,
	 * so later calls on them only log an error.
	 */
	private void setStatements() {
		try {
			this.getProbe = this.con
					.prepareStatement(
							"SELECT   id,bezeichnung,rezeptur,rezeptur_bezeichnung,adressen,losnummer,bemerkungen,erstellt,user_1,deleted,entsorgt,user_2  FROM proben where id=?",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			this.saveProbe = this.con
					.prepareStatement(
							"INSERT INTO proben  (bezeichnung,rezeptur,rezeptur_bezeichnung,adressen,losnummer,bemerkungen,erstellt, user_1)  VALUES (?,?,?,?,?,?,?,?) ",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.updateProbe = this.con
					.prepareStatement(
							"UPDATE proben set  bezeichnung=?,rezeptur=?,rezeptur_bezeichnung=?,adressen=?,losnummer=?,bemerkungen=?,deleted=?,entsorgt=?,user_2=?  WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.deleteProbe = this.con.prepareStatement("DELETE FROM proben WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.getProbenListeAll = this.con
					.prepareStatement(
							"SELECT id,bezeichnung,rezeptur,rezeptur_bezeichnung,adressen,losnummer,bemerkungen,erstellt, user_1,deleted,entsorgt,user_2 FROM proben ORDER BY id asc",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			this.getProbenListeLosnummer = this.con
					.prepareStatement(
							"SELECT id FROM proben WHERE losnummer=? order by id asc",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			this.probeEntsorgen = this.con
					.prepareStatement(
							"UPDATE proben set  deleted=?,entsorgt=?,user_2=?  WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			this.getMaxProbe = this.con
					.prepareStatement("SELECT max(id) as maxid FROM proben",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.setStatements",
					e.getLocalizedMessage());
		}
	}

	/**
	 * JDBC getInt turns the SQL NULL that max returns on an empty table into 0, so 0 means either
	 * no samples or an error.
	 */
	public int getMaxProbe(){
		int i = 0;
		try{
			final ResultSet set = this.getMaxProbe.executeQuery();
			while(set.next()){
				i = set.getInt("maxid");
			}
		}catch(final Exception e){
			this.rz.getLogFactory().logMessage(2, "DBProben.deleteProbe",
					e.getLocalizedMessage());
		}
		return i;
	}

	/**
	 * Returns the matching sample ids as a comma list such as 4,7,9 with the trailing comma cut
	 * off. Null or empty input, no match or an error give an empty string.
	 */
	public String getProbenListeLosnummer(final String losnummer){
		String s = "";
		if(losnummer!=null&&(!losnummer.equals(""))){
			try{
				this.getProbenListeLosnummer.setString(1,losnummer);
				final ResultSet set = this.getProbenListeLosnummer.executeQuery();
				while(set.next()){
					s = s + String.valueOf(set.getInt("id")) +",";
				}
			}catch(final Exception e){
				this.rz.getLogFactory().logMessage(2, "DBProben.deleteProbe",
						e.getLocalizedMessage());
				s = "";
			}
		}
			if(s.endsWith(",")){
				s = s.substring(0, s.length()-1);
			}
		return s;
	}

	public void deleteProbe(final int id) {
		if (id != 0) {
			try {
				this.deleteProbe.setInt(1, id);
				this.deleteProbe.executeUpdate();
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.deleteProbe",
						e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Only the disposal fields are written: deleted from the item's flag, entsorgt as the current
	 * date and user_2 as the current database user. The item receives the same date and user so it
	 * matches the row without reloading. Id 0 is skipped because such an item has no row yet.
	 */
	public void probeEntsorgen(final ProbenItem item) {
		if (item.getId() != 0) {
			try {
				this.probeEntsorgen.setInt(1, item.isDeleted() ? 1 : 0);
				this.probeEntsorgen.setString(2, this.db.dbGetDateFormatString(new Date()));
				item.setEntsorgt(new Date());
				this.probeEntsorgen.setString(3, this.db.dbGetUser());
				item.setUser_2(this.db.dbGetUser());

				this.probeEntsorgen.setInt(4, item.getId());
				this.probeEntsorgen.executeUpdate();
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.probeEntsorgen",
						e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Builds an unsaved item with the localized default name, the server creation time and the
	 * current user. For a non-zero recipe id the recipe name replaces that default name and is
	 * copied into rezeptur_bezeichnung, and the recipe's addresses are loaded. A lookup error
	 * keeps whatever fields were set before it.
	 */
	public ProbenItem getProbeRezeptur(final int rezepturId) {
		final ProbenItem item = new ProbenItem(this.rz.getLocale().getString("probenitem_neu"));
		item.setErstellt(this.db.getServerTimestamp());
		item.setUser_1(this.db.dbGetUser());
		if (rezepturId != 0) {
			item.setRezeptur(rezepturId);
			try {
				item.setBezeichnung(this.db.getRezeptur().dbGetRezepturName(rezepturId));
				item.setRezeptur_bezeichnung(item.getBezeichnung());
				item.setAdressListe(this.rz.getDatabase().getRezeptur().getAdressen(rezepturId));
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.getProbeRezeptur",
						e.getLocalizedMessage());
			}
		}
		return item;
	}

	/**
	 * Recipe name and addresses come from the recipe the delivery note entry points to, while
	 * bezeichnung, losnummer and remarks come from the entry itself.
	 */
	public ProbenItem getProbeLieferschein(final LieferscheinProbe probe) {
		final ProbenItem item = new ProbenItem(this.rz.getLocale().getString("probenitem_neu"));
		item.setErstellt(this.db.getServerTimestamp());
		item.setUser_1(this.db.dbGetUser());
		if (item != null) {
			try {
				item.setRezeptur(probe.getRezeptur());
				item.setRezeptur_bezeichnung(this.rz.getDatabase().getRezeptur()
						.dbGetRezepturName(item.getRezeptur()));
				item.setAdressListe(this.rz.getDatabase().getRezeptur()
						.getAdressen(item.getRezeptur()));
				item.setBezeichnung(probe.getBezeichnung());
				item.setLosnummer(probe.getLosnummer());
				item.setBemerkungen(probe.getBemerkungen());
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.getProbeAbgang",
						e.getLocalizedMessage());
			}
		}
		return item;
	}

	/**
	 * Same pattern for a lot item, whose comment becomes the remarks. A null item returns an item
	 * with only the default name, timestamp and user set.
	 */
	public ProbenItem getProbeAbgang(final LosnummerItem item) {
		final ProbenItem probenItem = new ProbenItem(this.rz.getLocale().getString(
				"probenitem_neu"));
		probenItem.setErstellt(this.db.getServerTimestamp());
		probenItem.setUser_1(this.db.dbGetUser());
		if (item != null) {
			try {
				probenItem.setRezeptur(item.getRezeptur());
				probenItem.setRezeptur_bezeichnung(this.rz.getDatabase().getRezeptur()
						.dbGetRezepturName(probenItem.getRezeptur()));
				probenItem.setAdressListe(this.rz.getDatabase().getRezeptur()
						.getAdressen(probenItem.getRezeptur()));
				probenItem.setBezeichnung(item.getBezeichnung());
				probenItem.setLosnummer(item.getLosnummer());
				probenItem.setBemerkungen(item.getComment());
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.getProbeAbgang",
						e.getLocalizedMessage());
			}
		}
		return probenItem;
	}

	/**
	 * Same as getProbeAbgang, but recipe, name, lot and remarks are taken from a production
	 * booking.
	 */
	public ProbenItem getProbeHerstellung(final HerstellungsItem item) {
		final ProbenItem probenItem = new ProbenItem(this.rz.getLocale().getString(
				"probenitem_neu"));
		probenItem.setErstellt(this.db.getServerTimestamp());
		probenItem.setUser_1(this.db.dbGetUser());
		if (item != null) {
			try {
				probenItem.setRezeptur(item.getRezeptur());
				probenItem.setRezeptur_bezeichnung(this.rz.getDatabase().getRezeptur()
						.dbGetRezepturName(probenItem.getRezeptur()));
				probenItem.setAdressListe(this.rz.getDatabase().getRezeptur()
						.getAdressen(probenItem.getRezeptur()));
				probenItem.setBezeichnung(item.getBezeichnung());
				probenItem.setLosnummer(item.getLosnummer());
				probenItem.setBemerkungen(item.getBemerkungen());
			} catch (final Exception e) {
				this.rz.getLogFactory().logMessage(2, "DBProben.getProbeHerstellung",
						e.getLocalizedMessage());
			}
		}
		return probenItem;
	}

	/**
	 * Id 0 means the item has no row yet and is inserted; any other id updates. The returned id is
	 * 0 when an insert fails.
	 */
	public int saveProbe(final ProbenItem item) {
		int id = 0;
		if (item.getId() == 0) {
			id = this.insertProbe(item);
		} else {
			id = this.updateProbe(item);
		}
		return id;
	}

	/**
	 * The stored creation time is the server timestamp at insert, not the item's erstellt, and
	 * user_1 is the current database user. The new key from dbGetLastInsertID is written back into
	 * the item, so saving it again goes through updateProbe instead of inserting a second row.
	 */
	public int insertProbe(final ProbenItem item) {
		int id = 0;
		try {
			this.saveProbe.setString(1, item.getBezeichnung());
			this.saveProbe.setInt(2, item.getRezeptur());
			this.saveProbe.setString(3, item.getRezeptur_bezeichnung());
			this.saveProbe.setString(4, item.getAdressListe().toString());
			this.saveProbe.setString(5, item.getLosnummer());
			this.saveProbe.setString(6, item.getBemerkungen());
			this.saveProbe.setString(7, this.db.dbGetDateFormatString(this.db.getServerTimestamp()));
			this.saveProbe.setString(8, this.db.dbGetUser());

			this.saveProbe.executeUpdate();

			if (item.getId() == 0) {
				id = this.db.dbGetLastInsertID("proben");
				item.setId(id);
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.saveProbe",
					e.getLocalizedMessage());
			id = 0;
		}
		return id;
	}

	/**
	 * Creation time and user_1 are not part of the update and keep their inserted values; the id
	 * bound as parameter 10 selects the row. The item's id is returned whether or not the update
	 * succeeds, and errors are only logged.
	 */
	public int updateProbe(final ProbenItem item) {
		final int id = item.getId();
		try {
			this.updateProbe.setString(1, item.getBezeichnung());
			this.updateProbe.setInt(2, item.getRezeptur());
			this.updateProbe.setString(3, item.getRezeptur_bezeichnung());
			this.updateProbe.setString(4, item.getAdressListe().toString());
			this.updateProbe.setString(5, item.getLosnummer());
			this.updateProbe.setString(6, item.getBemerkungen());
			this.updateProbe.setInt(7, item.isDeleted() ? 1 : 0);
			this.updateProbe.setString(8, this.db.dbGetDateFormatString(item.getEntsorgt()));
			this.updateProbe.setString(9, item.getUser_2());
			this.updateProbe.setInt(10, item.getId());

			this.updateProbe.executeUpdate();
			if (item.getId() == 0) {
				item.setId(this.db.dbGetLastInsertID("proben"));
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.updateProbe",
					e.getLocalizedMessage());
		}
		return item.getId();
	}

	/**
	 * Loads every sample, deleted ones included, in id order. On error the rows read so far are
	 * returned.
	 */
	public ProbenListe getProbenListeAll() {
		final ProbenListe liste = new ProbenListe();
		try {
			final ResultSet set = this.getProbenListeAll.executeQuery();
			while (set.next()) {
				liste.addItem(new ProbenItem(set.getInt("id"), set.getInt("rezeptur"), this.db
						.getSTW().dbGetAdressenListe(set.getString("adressen")), set
						.getString("bezeichnung"),
						set.getString("rezeptur_bezeichnung"), set.getString("losnummer"), set
								.getString("bemerkungen"), this.db.getDateFromString(set
								.getString("erstellt")), set.getString("user_1"), set
								.getInt("deleted") != 0, this.db.getDateFromString(set
								.getString("entsorgt")), set.getString("user_2")));
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.getProbenListeAll",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * Wraps getProbe in a list, so when no row matches, the list holds a single null entry.
	 */
	public ProbenListe getProbenListeSingle(final int id) {
		final ProbenListe liste = new ProbenListe();
		liste.addItem(this.getProbe(id));
		return liste;
	}

	/**
	 * Returns null when no row has that id or when the query fails.
	 */
	public ProbenItem getProbe(final int id) {
		ProbenItem item = null;
		try {
			this.getProbe.setInt(1, id);
			final ResultSet set = this.getProbe.executeQuery();
			while (set.next()) {
				item = new ProbenItem(set.getInt("id"), set.getInt("rezeptur"), this.db.getSTW()
						.dbGetAdressenListe(set.getString("adressen")), set.getString("bezeichnung"),
						set.getString("rezeptur_bezeichnung"), set.getString("losnummer"), set
								.getString("bemerkungen"), this.db.getDateFromString(set
								.getString("erstellt")), set.getString("user_1"), set
								.getInt("deleted") != 0, this.db.getDateFromString(set
								.getString("entsorgt")), set.getString("user_2"));
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.getProbenListeSingle",
					e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * Prepares a REGEXP pattern: backslashes, whitespace runs, parentheses, square brackets and
	 * both quote characters each become .* so they match any text. For example, "Rose Oil (fine)"
	 * becomes "Rose.*Oil.*.*fine.*".
	 */
	private String escapeSQL(String s) {
		s = s.replaceAll("\\\\", ".*");
		s = s.replaceAll("\\s+", ".*");
		s = s.replaceAll("\\(", ".*");
		s = s.replaceAll("\\)", ".*");
		s = s.replaceAll("\\[", ".*");
		s = s.replaceAll("\\]", ".*");
		s = s.replaceAll("'", ".*");
		s = s.replaceAll("\"", ".*");
		return s;
	}

	/**
	 * Each condition is added only for a usable filter value and starts with AND; the leading AND
	 * is stripped at the end. Placeholders appear in the order date range, name, lot, addresses,
	 * which the binding in getProbenListeSelect must follow. Ids are written into the SQL as
	 * parsed integers and take no placeholder.
	 */
	private String getProbenWhereClause(final String bezeichnung, final String losnummer,
			final Date von, final Date bis, final StichwortListe adressen, final String ids) {
		String where = "";
		if ((von != null) && (bis != null)) {
			where += " AND ( erstellt  BETWEEN ? AND ?) ";
		}
		if ((bezeichnung != null) && (!bezeichnung.equals(""))) {
			where += " AND  bezeichnung  REGEXP ? ";
		}
		if ((losnummer != null) && (!losnummer.equals(""))) {
			where += " AND losnummer   REGEXP ? ";
		}
		if ((ids != null) && (!ids.equals(""))) {
			// Tokens are split on comma, semicolon, colon or space. For example, "3, 5;10-12"
			// gives 3, an empty token, 5 and 10-12, which end up as 3,5,10,11,12.
			final String[] ss = ids.split("[,;: ]");
			String id = "";
			for (int i = 0; i < ss.length; i++) {
				if(!ss[i].equals("")){
					int s = 0;
					try {
						s = Integer.parseInt(ss[i]);
					} catch (final Exception e) {
						// not a single number: try a range like "10-20"
						if(ss[i].indexOf("-")!=-1){
							final String[] ss2 = ss[i].split("-");
							try{
								if (ss2.length==2) {
									int rangeStart = Integer.parseInt(ss2[0]);
									int rangeEnd = Integer.parseInt(ss2[1]);
									// A range end beyond the highest stored id is cut to that id
									// plus one, so 10-999 with a maximum id of 15 lists 10 to 16.
									// Reversed bounds such as 20-10 are swapped, and a malformed
									// range adds nothing.
									final int maxProbe = this.getMaxProbe();
									if(rangeEnd>maxProbe){
										rangeEnd = maxProbe+1;
									}
									if(rangeStart>rangeEnd){
										int temp=rangeStart;
										rangeStart=rangeEnd;
										rangeEnd=temp;
									}
									for(int i2 = rangeStart; i2<=rangeEnd; i2++){
										id +=String.valueOf(i2)+",";
									}
								}
							}catch(final Exception e2){}
						}
					}
					// s stays 0 for a range or an unparsable token, so only plain numbers are
					// added here; a literal 0 is skipped as well.
					if (s != 0) {
						id += (String.valueOf(s) + ",");
					}
				}
			}
			if(id.endsWith(",")){
				id = id.substring(0,id.length()-1);
			}
			if(!id.equals("")){
				where += " AND id in("+id+") ";
			}
		}
		// adressen must not be null: the size check runs unguarded here and again when binding,
		// and a null makes getProbenListeSelect log the exception and return an empty list.
		if (adressen.size() > 0) {
			where += " AND ( adressen REGEXP ?) ";
		}
		where = where.trim();
		// For example, "AND bezeichnung REGEXP ? AND losnummer REGEXP ?" becomes "bezeichnung
		// REGEXP ? AND losnummer REGEXP ?".
		if (where.startsWith("AND")) {
			where = where.substring("AND".length());
		}
		return where.trim();
	}

	public ProbenListe getProbenListeSelect(final String bezeichnung, final String losnummer,
			final Date von, final Date bis, final StichwortListe adressen, final String ids) {
		final ProbenListe liste = new ProbenListe();
		try {
			String sql = "SELECT   id,bezeichnung,rezeptur,rezeptur_bezeichnung,adressen,losnummer,bemerkungen,erstellt,user_1,deleted,entsorgt,user_2  FROM proben";
			final String where = this.getProbenWhereClause(bezeichnung, losnummer, von, bis,
					adressen, ids);
			sql += (where.trim().equals("")) ? " ORDER BY id asc" : " WHERE " + where +
					" ORDER BY id asc";
			// The statement is prepared per call because the clause varies, and try-with-resources
			// closes it after the rows are read.
			try (final PreparedStatement stmt = this.con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
			// p advances in the same order in which getProbenWhereClause added placeholders;
			// changing the order in one method without the other shifts every later binding.
			int p = 1;
			if ((von != null) && (bis != null)) {
				stmt.setString(p++, this.db.dbGetDateFormatString(von));
				stmt.setString(p++, this.db.dbGetDateFormatString(bis));
			}
			if ((bezeichnung != null) && (!bezeichnung.equals(""))) {
				stmt.setString(p++, escapeSQL(bezeichnung));
			}
			if ((losnummer != null) && (!losnummer.equals(""))) {
				stmt.setString(p++, escapeSQL(losnummer));
			}
			if (adressen.size() > 0) {
				stmt.setString(p++, adressen.toSQLOrString());
			}
			final ResultSet set = stmt.executeQuery();

			while (set.next()) {
				liste.addItem(new ProbenItem(set.getInt("id"), set.getInt("rezeptur"), this.db
						.getSTW().dbGetAdressenListe(set.getString("adressen")), set
						.getString("bezeichnung"),
						set.getString("rezeptur_bezeichnung"), set.getString("losnummer"), set
								.getString("bemerkungen"), this.db.getDateFromString(set
								.getString("erstellt")), set.getString("user_1"), set
								.getInt("deleted") != 0, this.db.getDateFromString(set
								.getString("entsorgt")), set.getString("user_2")));
			}
			}
		} catch (final Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBProben.getProbenListeSelect",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * Returns true for an empty list and false as soon as one lot item's freigabe() is false.
	 */
	public boolean checkProbeOK(final ArrayList<LosnummerItem> list) {
		boolean ok = true;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).freigabe()) {
				ok = false;
				break;
			}
		}
		return ok;
	}

}
