/*
 * Reads and writes tanks and their locations (orte) through prepared statements that the
 * constructor creates once on the given connection and every later call reuses. Tanks are read
 * joined with their location. Their contents come from open bookings (buchungen with rest not
 * zero) whose comment carries a bracketed Tank marker, which is parsed using start and end
 * delimiters taken from the options. An active mix (mischungen) for a tank supplies its content
 * only when the tank has no such bookings. Most methods catch any exception, log it at level 2 and
 * return a default such as null, 0, false or an empty list.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.mischungen.MischungsLagerItem;
import de.dormerex.rzpro.items.tank.ortItem;
import de.dormerex.rzpro.items.tank.ortListe;
import de.dormerex.rzpro.items.tank.tankInhaltsItem;
import de.dormerex.rzpro.items.tank.tankInhaltsItemExt;
import de.dormerex.rzpro.items.tank.tankItem;
import de.dormerex.rzpro.items.tank.tankItemListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;

public class DBTank {
	RzPro rz;
	Connection con;
	DBFactory db;

	/**
	 * Statement fields are filled by setStatements and shared by all methods, so parameters bound
	 * by one call stay bound until the next call sets them again.
	 */
	PreparedStatement getOrte;
	PreparedStatement getOrt;
	PreparedStatement getTankAlle;
	PreparedStatement getTankOrt;
	PreparedStatement getTank;
	PreparedStatement saveOrt;
	PreparedStatement updateOrt;
	PreparedStatement deleteOrt;
	PreparedStatement checkOrtDelete;
	PreparedStatement saveTank;
	PreparedStatement updateTank;
	PreparedStatement tankExists;
	PreparedStatement deleteTank;
	PreparedStatement getTankRegex;
	PreparedStatement getTankNummer;
	PreparedStatement getTankID;
	PreparedStatement getTankFuellung;
	PreparedStatement getTankFromLosnummer;
	PreparedStatement getTankFromSorte;
	PreparedStatement getTankLocked;
	PreparedStatement getTanklisteLocked;
	PreparedStatement getTanklisteFuellung;
	PreparedStatement getTankSorteFromMischung;
	PreparedStatement getMischungLager;

	/**
	 * The connection must already be open, because every statement is prepared here, before any
	 * query method can run.
	 */
	public DBTank(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;

		setStatements();
	}

	/**
	 * Preparation stops at the first exception; statements after that point stay null, and methods
	 * that use them log the resulting exception and return their defaults.
	 */
	private void setStatements() {
		try {
			// ORTE
			getOrte = con.prepareStatement("SELECT * FROM orte ORDER BY bezeichnung",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getOrt = con.prepareStatement("SELECT * FROM orte WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// The column list qualifies every column by table because tanks and orte both have id
			// and comment columns, and getTankFromRs reads them by qualified name.
			getTankAlle = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankOrt = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.liter,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id  WHERE ort = ? ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTank = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id WHERE tanks.id=? ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			saveOrt = con.prepareStatement("INSERT INTO orte (bezeichnung,comment,shape) VALUES (?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			updateOrt = con.prepareStatement("UPDATE orte set bezeichnung=?,comment=?,shape=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// LIMIT 1 is enough because ortIsDeleteable only asks whether any tank still refers to
			// the location.
			checkOrtDelete = con.prepareStatement("SELECT * FROM tanks WHERE ort=? LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			deleteOrt = con.prepareStatement("DELETE FROM orte WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// TANKS
			saveTank = con.prepareStatement(
					"INSERT INTO tanks (nummer,liter,comment,px,py,pr,ort) VALUES (?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			updateTank = con.prepareStatement(
					"UPDATE tanks set nummer=?,liter=?,comment=?,px=?,py=?,pr=?,ort=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			tankExists = con.prepareStatement("SELECT * FROM tanks WHERE nummer=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			deleteTank = con.prepareStatement("DELETE FROM tanks WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			getTankRegex = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id WHERE tanks.nummer regexp ? ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankNummer = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id WHERE tanks.nummer=? ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankID = con.prepareStatement(
					"SELECT tanks.liter,tanks.id,tanks.nummer,tanks.ort,tanks.px,tanks.py,tanks.pr,tanks.comment,orte.id,orte.bezeichnung,orte.comment,orte.shape FROM tanks left join orte on tanks.ort=orte.id WHERE tanks.id=? ORDER BY tanks.nummer",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The comment pattern is bound per call (see getTankSQLFromComment); rows come in
			// booking id order, so the last row read is the newest booking.
			getTankFuellung = con.prepareStatement(
					"SELECT lager.name,lager.hg,lager.vg,buchungen.losnummer,buchungen.datum,bestand,meldebestand, buchungen.bezeichnung,rezeptur_id, rest_liter as restliter,rest_kg FROM buchungen left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id left join lager on buchungen.lager=lager.id where rest <> 0 AND buchungen.comment regexp ? order by buchungen.id asc",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankFromLosnummer = con.prepareStatement(
					"SELECT comment FROM buchungen WHERE buchungen.rest != 0 AND buchungen.losnummer = ? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankFromSorte = con.prepareStatement(
					"SELECT comment FROM buchungen WHERE buchungen.rest != 0 AND buchungen.bezeichnung regexp ? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankSorteFromMischung = con.prepareStatement(
					"SELECT id,bezeichnung,tank FROM mischungen WHERE active != 0 and bezeichnung regexp ?  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTankLocked = con.prepareStatement("SELECT * FROM mischungen WHERE tank=? and active != 0 ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getTanklisteLocked = con.prepareStatement("SELECT * FROM mischungen WHERE active != 0 ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Unlike getTankFuellung, this pattern is fixed and returns every open booking with a
			// Tank marker; getTanklisteFuellung then matches the rows to tanks in Java.
			getTanklisteFuellung = con.prepareStatement(
					"SELECT lager.name,lager.hg,lager.vg,buchungen.comment,buchungen.losnummer,buchungen.datum,bestand,meldebestand, buchungen.bezeichnung,rezeptur_id, rest_liter as restliter,rest_kg FROM buchungen left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id left join lager on buchungen.lager=lager.id where rest <> 0 AND buchungen.comment regexp '\\\\[Tank.*[[:<:]].*[[:>:]].*\\\\]' order by buchungen.id asc",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Left join, so a mix with no matching lager row still returns a row, with null lager
			// columns.
			getMischungLager = con.prepareStatement(
					"SELECT mischungen.id,mischungen.lager,lager.id,lager.name,lager.hg,lager.vg FROM mischungen left join lager on mischungen.lager=lager.id where mischungen.id=?  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTanksetStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * Returns null when mischungID is 0, when no row is found or on error; otherwise the lager id,
	 * name and the hg and vg strings of the mix's lager.
	 */
	public MischungsLagerItem getMischungsLagerItem(int mischungID) {
		MischungsLagerItem mli = null;
		try {
			if (mischungID != 0) {
				getMischungLager.setInt(1, mischungID);
				ResultSet rs = getMischungLager.executeQuery();
				if (rs.first()) {
					mli = new MischungsLagerItem(rs.getInt("lager.id"), rs.getString("lager.name"), rs.getString("lager.hg"),
							rs.getString("lager.vg"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getMischungsLagerItem", e.getLocalizedMessage());
		}
		return mli;
	}

	/**
	 * Takes the text between the first start delimiter and the next end delimiter and turns colons
	 * into spaces. For example, with start "[Tank:" and end "]", "x [Tank:12:14] y" gives "12 14 "
	 * with a trailing space. Without a marker it returns "".
	 */
	public String getTankString(String s) {
		StringBuffer sb = new StringBuffer();
		String tank;
		// This check looks for a literal "[Tank...]" regardless of the configured delimiters; only
		// strings that pass it are searched for the delimiters.
		if (s.matches(".*\\[Tank.*\\].*")) {
			String start = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
			String end = rz.getOptionFactory().getOption("dbbuchung.tank_se");

			int posb = s.indexOf(start);
			if (posb != -1) {
				// pose is measured from posb, so posb + pose is the absolute index of the first
				// end delimiter at or after the start delimiter.
				int pose = s.substring(posb).indexOf(end);
				if (pose != -1) {
					tank = s.substring(posb + start.length(), posb + pose);
					sb.append(tank.replace(":", " ")).append(" ");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Collects tank numbers for a product name, which MySQL treats as a regexp on
	 * buchungen.bezeichnung. It takes them from open booking comments, then from active mixes, and
	 * returns them comma separated. Duplicates are kept, and the result is "" when nothing
	 * matches.
	 */
	public String getTankFromSorte(String sorte) {
		StringBuffer sb = new StringBuffer();
		try {
			getTankFromSorte.setString(1, sorte);
			ResultSet rs = getTankFromSorte.executeQuery();
			while(rs.next()) {
				
				String s = rs.getString("comment");
				// Without leading or trailing .* the whole comment must be the Tank marker, which
				// is stricter than getTankFromLosnummer.
				if (s.matches("\\[Tank.*\\]")) {

					String tank = "";

					String start = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
					String end = rz.getOptionFactory().getOption("dbbuchung.tank_se");

					int posb = s.indexOf(start);
					if (posb != -1) {
						int pose = s.substring(posb).indexOf(end);
						if (pose != -1) {
							tank = s.substring(posb + start.length(),posb + pose);
							// Colons inside the marker are removed rather than kept, and each
							// extracted tank string ends with a comma.
							sb.append(tank.replaceAll(":", "")).append(",");
						}
					}
				}
			}
			//Somit die Tanks aus der Matrix holen
			getTankSorteFromMischung.setString(1,sorte);
			// Second source: the tank column of active mixes whose name matches the same regexp;
			// blank tank values are skipped.
			rs = getTankSorteFromMischung.executeQuery();
			while(rs.next()) {
				String s = rs.getString("tank");
				if (!s.trim().equals("")) {
					sb.append(s.trim()).append(",");
				}
				
			}
		}catch(Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankFromSorte", e.getLocalizedMessage());
		}
		String result = sb.toString();
		// Drops the single trailing comma left by the loops.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Same marker extraction as getTankFromSorte, but for open bookings of one exact lot number,
	 * and the marker may sit anywhere in the comment.
	 */
	public String getTankFromLosnummer(String losnummer) {
		StringBuffer sb = new StringBuffer();
		try {
			getTankFromLosnummer.setString(1, losnummer);
			ResultSet rs = getTankFromLosnummer.executeQuery();
			while(rs.next()) {
				
				String s = rs.getString("comment");
				if (s.matches(".*\\[Tank.*\\].*")) {

					String tank = "";

					String start = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
					String end = rz.getOptionFactory().getOption("dbbuchung.tank_se");

					int posb = s.indexOf(start);
					if (posb != -1) {
						int pose = s.substring(posb).indexOf(end);
						if (pose != -1) {
							tank = s.substring(posb + start.length(),posb + pose);
							sb.append(tank.replaceAll(":", "")).append(",");
						}
					}
				}
			}
		}catch(Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankFromLosnummer", e.getLocalizedMessage());
		}
		String result = sb.toString();
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Splits on whitespace, comma, semicolon, colon, hyphen and parentheses and resolves each
	 * piece with getTank(String). That method returns a new unsaved item for an unknown number and
	 * a blank item for an empty piece, so "3, 4" yields three entries: "3", "" and "4".
	 */
	public ArrayList<tankItem> getTankListeFromTankPattern(String pattern) {
		ArrayList<tankItem> tankListe = new ArrayList<tankItem>();
		// Werden nun die Tanks reingegeben
		String[] sa = pattern.split("\\s|,|;|:|-|\\(|\\)");
		for (String nummer : sa) {
			try {
				tankItem n = getTank(nummer);
				tankListe.add(n);
			} catch (Exception ignored) {
			}
		}

		return tankListe;
	}

	public ArrayList<tankItem> getTankListeFromLosnummerPattern(String i) {
		ArrayList<tankItem> tankListe = new ArrayList<tankItem>();
		return tankListe;
	}

	/**
	 * Deletes by id only; bookings and mixes that mention the tank number are not touched.
	 */
	public void deleteTank(tankItem ti) {
		try {
			deleteTank.setInt(1, ti.getId());
			deleteTank.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.deleteTank", e.getLocalizedMessage());
		}
	}

	/**
	 * Starts as true, so when the query throws, the tank is reported as existing.
	 */
	public boolean tankExists(tankItem ti) {
		boolean b = true;
		try {
			tankExists.setString(1, ti.getNummer().trim());
			ResultSet rs = tankExists.executeQuery();
			if (rs.next()) {
				b = true;
			} else {
				b = false;
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.tankexists_ti", e.getLocalizedMessage());
		}
		return b;
	}

	/**
	 * Only the first token is checked, so "7-8" tests "7". A string made only of separators, such
	 * as ",,", splits to an empty array and returns false.
	 */
	public boolean tankExists(String nummer) {
		String[] sa = nummer.split("\\s|,|;|:|-");
		try {
			if (sa.length == 0) {
				return false;
			}
			// Nur die erste Nummer wird geprüft
			tankExists.setString(1, sa[0].trim());
			ResultSet rs = tankExists.executeQuery();
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.tankExists_string", e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * An id of 0 means a new tank: it is inserted, and the id read back through dbGetLastInsertID
	 * is written into ti. Any other id updates that row. Returns the new id after an insert and 0
	 * after an update or on error.
	 */
	public int saveTank(tankItem ti) {
		int id = 0;
		try {
			PreparedStatement p = null;

			if (ti.getId() == 0) {
				p = saveTank;
			} else {
				p = updateTank;
				// The update statement has the id as its eighth parameter, after the seven values
				// shared with the insert.
				p.setInt(8, ti.getId());

			}
			p.setString(1, ti.getNummer());
			p.setDouble(2, ti.getLiter());
			p.setString(3, ti.getComment());

			p.setInt(4, ti.getPx());
			p.setInt(5, ti.getPy());
			p.setInt(6, ti.getPr());
			p.setInt(7, ti.getOrt());

			p.executeUpdate();

			if (ti.getId() == 0) {
				id = db.dbGetLastInsertID("tanks");
				ti.setId(id);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.saveTank", e.getLocalizedMessage());
		}
		return id;
	}

	/**
	 * True only for a saved location (id not 0) that no tank refers to; false for id 0, when a
	 * tank uses it, or on error.
	 */
	public boolean ortIsDeleteable(ortItem oi) {
		boolean b = false;
		try {
			if (oi.getId() != 0) {
				checkOrtDelete.setInt(1, oi.getId());
				ResultSet rs = checkOrtDelete.executeQuery();
				if (rs.next()) {
					b = false;
				} else {
					b = true;
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.checkDeleteOrt", e.getLocalizedMessage());
		}
		return b;
	}

	/**
	 * Returns true without deleting when the id is 0. Returns false and keeps the row while any
	 * tank refers to it. Returns true once the delete has run.
	 */
	public boolean deleteOrt(ortItem oi) {
		boolean b = true;
		try {
			if (oi.getId() != 0) {
				b = ortIsDeleteable(oi);
				if (b) {
					deleteOrt.setInt(1, oi.getId());
					deleteOrt.executeUpdate();
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.DeleteOrt", e.getLocalizedMessage());
		}
		return b;

	}

	/**
	 * Same insert-or-update rule as saveTank: id 0 inserts and stores the new id in oi, otherwise
	 * the id binds as the fourth parameter of the update.
	 */
	public int saveOrt(ortItem oi) {
		int id = 0;
		try {
			PreparedStatement p = null;

			if (oi.getId() == 0) {
				p = saveOrt;
			} else {
				p = updateOrt;
				p.setInt(4, oi.getId());

			}
			p.setString(1, oi.getBezeichnung());
			p.setString(2, oi.getComment());
			p.setString(3, oi.getShape());

			p.executeUpdate();

			if (oi.getId() == 0) {
				id = db.dbGetLastInsertID("orte");
				oi.setId(id);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.saveOrt", e.getLocalizedMessage());
		}
		return id;
	}

	/**
	 * Id 0 gives a blank new location; an unknown id gives null.
	 */
	public ortItem getOrt(int s) {
		ortItem oi = null;
		try {
			if (s != 0) {
				getOrt.setInt(1, s);
				ResultSet rs = getOrt.executeQuery();
				if (rs.next()) {

					oi = getOrtFromRs(rs);
				}
			} else {
				oi = new ortItem(rz, 0, "", "", "");
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getOrt", e.getLocalizedMessage());
		}
		return oi;
	}

	public void fillOrtCmb(JComboBox cmb) {
		// Clears the box first, so repeated calls do not add duplicates; items arrive sorted by
		// bezeichnung.
		cmb.removeAllItems();
		ArrayList<ortItem> ai = getOrte();
		for (ortItem oi : ai) {
			cmb.addItem(oi);
		}

	}

	/**
	 * Marks each location that holds any of the given tanks, using the tank lists already held by
	 * the location items; it only sets the flag and never clears it.
	 */
	public void selectOrteAuswahl(ArrayList<ortItem> oi, ArrayList<tankItem> ti) {
		for (ortItem i : oi) {
			ArrayList<tankItem> tis = i.getTanks();
			for (tankItem it : ti) {
				if (it != null) {
					if (this.tankIsInOrt(tis, it.getId())) {
						i.setSelected(true);
					}
				}
			}

		}
	}

	/**
	 * Same as selectOrteAuswahl but reloads each location's tanks from the database through
	 * getTanks, which also reloads their contents, once per location.
	 */
	public void selectOrte(ArrayList<ortItem> oi, ArrayList<tankItem> ti) {
		for (ortItem i : oi) {
			ArrayList<tankItem> tis = getTanks(i.getId());
			for (tankItem it : ti) {
				if (it != null) {
					if (this.tankIsInOrt(tis, it.getId())) {
						i.setSelected(true);
					}
				}
			}

		}
	}

	/**
	 * Linear search by id; null entries in the list are not expected.
	 */
	private boolean tankIsInOrt(ArrayList<tankItem> ti, int id) {
		boolean b = false;
		for (tankItem tis : ti) {
			if (tis.getId() == id) {
				b = true;
				break;
			}
		}
		return b;
	}

	public ArrayList<ortItem> getOrte() {
		ArrayList<ortItem> tanks = new ArrayList<ortItem>();
		try {

			ResultSet rs = getOrte.executeQuery();
			while (rs.next()) {
				ortItem ti = getOrtFromRs(rs);
				tanks.add(ti);
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getOrte", e.getLocalizedMessage());
		}
		return tanks;

	}

	/**
	 * Reads unqualified column names, which works for the orte-only queries getOrte and getOrt. On
	 * error it returns null, and getOrte adds that null to its list.
	 */
	private ortItem getOrtFromRs(ResultSet rs) {
		ortItem oi = null;
		try {
			oi = new ortItem(rz, rs.getInt("id"), rs.getString("bezeichnung"), rs.getString("comment"),
					rs.getString("shape"));
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getOrtFromRs", e.getLocalizedMessage());
		}
		return oi;
	}

	/**
	 * A blank pattern returns an empty list without querying. Otherwise the text is a MySQL regexp
	 * on tanks.nummer, and each hit loads its bookings with extra queries through getTankFromRs.
	 */
	public tankItemListe getTanksRegex(String s) {
		tankItemListe tanks = new tankItemListe();
		if (!s.trim().equals("")) {
			try {

				getTankRegex.setString(1, s);
				ResultSet rs = getTankRegex.executeQuery();
				while (rs.next()) {
					tankItem ti = getTankFromRs(rs,true);
					tanks.add(ti);
				}

			} catch (Exception e) {
				rz.getLogFactory().logMessage(2, "DBTank.getTankRegex", e.getLocalizedMessage());
			}
		}
		return tanks;

	}

	/**
	 * Works on clones so the returned structure can be edited without touching the loaded lists; a
	 * tank whose Ort is not in the list makes getOrt return null, and that tank is skipped.
	 */
	public ortListe getAlleTanksUndOrte() {
		
		ortListe orte = new ortListe(rz);
		try {
			ArrayList<ortItem> ol = rz.getDatabase().getTank().getOrte();
			for (ortItem o : ol) {
				orte.add(o.clones());

			}

			// Id 0 selects all tanks; their contents are already filled in bulk by getTanks.
			ArrayList<tankItem> tl = getTanks(0);

			for (tankItem ti : tl) {
				ortItem o = orte.getOrt(ti.getOrt());
				if (o != null) {
					o.getTanks().add(ti.clones());
				}

			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getAlleTanksUndOrte", e.getLocalizedMessage());
			e.printStackTrace();

		}
		return orte;

	}

	/**
	 * Ort 0 means all tanks. Rows are built without per-tank booking queries, and
	 * getTanklisteFuellung then fills contents for the whole list from two queries.
	 */
	public ArrayList<tankItem> getTanks(int ort) {
		ArrayList<tankItem> tanks = new ArrayList<tankItem>();
		try {
			PreparedStatement p = null;
			if (ort == 0) {
				p = getTankAlle;
			} else {
				p = getTankOrt;
				p.setInt(1, ort);
			}
			ResultSet rs = p.executeQuery();
			while (rs.next()) {
				tankItem ti = getTankFromRs(rs,false);
				tanks.add(ti);
			}
			getTanklisteFuellung(tanks);

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTanks", e.getLocalizedMessage());
		}
		return tanks;
	}

	/**
	 * Builds contents in bulk. Tank numbers are lowercased as keys; each open booking is attached
	 * to every listed tank named in its marker, and active mixes are indexed by their lowercased
	 * tank. Only contents are added here; the Meldebestand flag and content id set by
	 * getTankFuellung are not.
	 */
	private void getTanklisteFuellung(ArrayList<tankItem> tl) {
		try {
			HashMap<String, Boolean> tanks = new HashMap<String, Boolean>();
			HashMap<String, ArrayList<tankInhaltsItem>> fuellung = new HashMap<String, ArrayList<tankInhaltsItem>>();
			HashMap<String,tankInhaltsItemExt>locked = new HashMap<String, tankInhaltsItemExt>();
			//Erstelle eine HashMap mit den vorhandenen Tanks
			for (tankItem ti : tl) {
				tanks.put(ti.getNummer().toLowerCase(), true);
			}
			//Extrahiere nun die Liste der Buchungen
			ResultSet fuellungsrs = getTanklisteFuellung.executeQuery();

			while (fuellungsrs.next()) {
				// extractTank reads only the first marker in the comment.
				String tankstring = extractTank(fuellungsrs.getString("buchungen.comment"));
				// A marker listing "3:4" gives the tokens "3" and "4", so both tanks receive this
				// booking.
				String[] tankliste = tankstring.split("\\s|,|;|:|-");
				for (String tank : tankliste) {
					tank = tank.toLowerCase();
					try {
						if (!tank.equals("")) {
							//Prüfe ob der Tank in den anzuzeigenden Tanks ist
							if (tanks.containsKey(tank)) {
								//Prüfen ob schon eine Liste da ist
								if (fuellung.containsKey(tank)) {
									// A fresh item is built for each matching tank, so tanks that
									// share one booking do not share objects.
									fuellung.get(tank).add(getTankInhaltsItemFromRS(fuellungsrs));
								} else {
									fuellung.put(tank, new ArrayList<tankInhaltsItem>());
									fuellung.get(tank).add(getTankInhaltsItemFromRS(fuellungsrs));
								}
							}
						}
					}catch(Exception ignored) {
						
					}
				}

			}
			//Damit beim leeren Tank immer der Lagerinhalt mitgeladen wird
			ResultSet mischungrs = getTanklisteLocked.executeQuery();
			while(mischungrs.next()) {
				MischungsLagerItem mis = null;
				// The lager lookup costs one query per active mix and runs only when the option
				// tanklistenfenster.lager_anzeige is not 0; otherwise the item gets an empty lager
				// name and the colours "ffffff" and "000000".
				if(rz.getOptionFactory().getOption("tanklistenfenster.lager_anzeige",0)!=0) {	
					mis = rz.getDatabase().getTank().getMischungsLagerItem(mischungrs.getInt("id"));
				}
				// The mix id serves as both the id and the lot string, the litre value is 0 and
				// the kg value comes from column la. If several active mixes name the same tank,
				// the last one read wins.
				locked.put(mischungrs.getString("tank").toLowerCase(), new tankInhaltsItemExt(mischungrs.getString("tank"), new tankInhaltsItem(mischungrs.getInt("id"),mischungrs.getString("bezeichnung"),String.valueOf(mischungrs.getInt("id")),db.getDateFromString(mischungrs.getString("erstellt")),0,mischungrs.getDouble("la"),false,true,mis!=null?mis.getLagerName():"",mis!=null?mis.getHg():"ffffff",mis!=null?mis.getVg():"000000")));
			
			}
			
			// A tank with bookings gets clones of them. A tank without bookings that isEmpty
			// reports gets the clone of its active mix, if one exists.
			for (tankItem tankitem:tl) {
				if (fuellung.containsKey(tankitem.getNummer().toLowerCase())) {
					for(tankInhaltsItem ti:fuellung.get(tankitem.getNummer().toLowerCase())) {
						
						tankitem.addInhalt(ti.clones());
					}
				}else if(tankitem.isEmpty()) {
					if (locked.containsKey(tankitem.getNummer().toLowerCase())) {
						tankitem.addInhalt(locked.get(tankitem.getNummer().toLowerCase()).getTi().clones());
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTanklisteFuellung", e.getLocalizedMessage());
		}
		return;
	}

	/**
	 * Reads a row of getTanklisteFuellung; the two booleans are false, unlike mix entries. Returns
	 * null on error.
	 */
	private tankInhaltsItem getTankInhaltsItemFromRS(ResultSet rs) {
		tankInhaltsItem ti = null;
		try {
			ti = new tankInhaltsItem(rs.getInt("rezeptur_id"), rs.getString("bezeichnung"), rs.getString("losnummer"),
					db.getDateFromString(rs.getString("datum")), rs.getDouble("restliter"), rs.getDouble("rest_kg"),
					false,false, rs.getString("lager.name"), rs.getString("lager.hg"),
					rs.getString("lager.vg"));
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankinhaltsItemFromRS", e.getLocalizedMessage());
		}
		return ti;

	}

	/**
	 * Returns the text between the first start delimiter and the following end delimiter, or ""
	 * when either delimiter is absent.
	 */
	public String extractTank(String s) {

		String tank = "";

		String start = rz.getOptionFactory().getOption("dbbuchung.tank_sb");
		String end = rz.getOptionFactory().getOption("dbbuchung.tank_se");

		int posb = s.indexOf(start);
		if (posb != -1) {
			
			int pose = s.substring(posb).indexOf(end);
			if (pose != -1) {
				tank = s.substring(posb + start.length(),posb+pose);
			}
		}

		if (!tank.trim().equals("")) {
			try {
				s.replaceAll("\\"+start+".*"+tank+"\\"+end, "");
			} catch (Exception ignored) {
				
			}
		}
		return tank;
	}

	/**
	 * Id 0 gives a blank new item, an unknown id gives null, and a found tank comes with its
	 * bookings loaded.
	 */
	public tankItem getTank(int id) {
		tankItem tankItem = null;
		try {
			if (id != 0) {
				getTankID.setInt(1, id);
				ResultSet rs = getTankID.executeQuery();
				if (rs.next()) {
					tankItem = getTankFromRs(rs,true);
				}
			} else {
				tankItem = new tankItem(rz, "");
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankID", e.getLocalizedMessage());
		}
		return tankItem;
	}

	public ArrayList<tankItem> getTankInhaltsListe(String s) {
		ArrayList<tankItem> tankListe = null;

		String search = s;
		// Turns whitespace, commas, dots and colons into regexp alternatives and collapses
		// repeats, so "3, 4.5" becomes "3|4|5".
		search = search.replaceAll("\\s+|,|\\.|\\:", "|").replaceAll("\\|+", "|");

		// The alternatives are unanchored, so "3|4|5" also matches numbers such as "13".
		tankItemListe f = getTanksRegex(search);

		// The search is split at the alternatives, so each number is passed to getTank on its own.
		String[] slist = search.split("\\|");
		for (String ss : slist) {
				// getTank(String) returns a new unsaved item for a number without a tank row, so
				// such numbers are added as well unless isTankInList reports them.
				tankItem ti = getTank(ss);
				if (ti!=null && !f.isTankInList(ss)) {
					f.add(ti);
				}
		}



		return f;
	}
	
	/**
	 * Removes all whitespace and anchors the text with ^ and $, so only a tank whose whole number
	 * matches is found by regexp; regexp characters in the input keep their meaning.
	 */
	public ArrayList<tankItem> getTankInhaltsListeSingle(String s) {
		ArrayList<tankItem> tankListe = null;

		String search = s.trim().replaceAll("\\s+", "");
		
		tankItemListe f = getTanksRegex("^"+search+"$");
		tankItem ti = getTank(search);
		if (ti!=null && !f.isTankInList(search)) {
			f.add(ti);
		}

		return f;
	}

	/**
	 * Tries each token in turn and stops at the first one that has a tank row. For a token without
	 * a row it builds an item from the whole input n, loads its contents by that number and sets
	 * Stellplatz. For "A-B" with only B stored, the result is B's row; if none is stored, the last
	 * built item is returned.
	 */
	public tankItem getTank(String n) {
		tankItem tankItem = null;
		try {
			if (!n.equals("")) {
				String[] nummern = n.split("\\s|,|;|:|-");
				for (String s : nummern) {
					getTankNummer.setString(1, s);
					ResultSet rs = getTankNummer.executeQuery();
					if (rs.next()) {
						tankItem = getTankFromRs(rs,true);
						break;
					} else {
						tankItem = new tankItem(rz, n);
						getTankFuellung(tankItem);
						tankItem.setStellplatz();
					}
				}
			} else {
				tankItem = new tankItem(rz, n);
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankNummer", e.getLocalizedMessage());
		}
		return tankItem;
	}
	
	private String getTankSQLFromComment(String tmpTank) {
		// Builds a MySQL regexp: "[Tank", any characters other than "]", the number between word
		// boundaries, then anything up to "]". For "12" it matches "[Tank:12]" and "[Tank 3,12]"
		// but not "[Tank:112]". The number is inserted as is.
		return "\\[Tank[^]]*[[:<:]]"+tmpTank.trim()+"[[:>:]].*\\]";
	}

	/**
	 * The map serves as a set of recipe ids, each mapped to itself. A booking with a null
	 * rezeptur_id reads as 0 through getInt and is added as well.
	 */
	public HashMap<Integer, Integer> getRezepturenFromTankNummer(String s) {
		HashMap<Integer, Integer> rezepturen = new HashMap<Integer, Integer>();
		try {
			// Splits only on comma, space, semicolon and colon; unlike getTank(String), hyphens
			// stay inside a token.
			String[] tanks = s.split(",| |;|:");
			for (String tmpTank : tanks) {
				if (!tmpTank.trim().equals("")) {
					String ts=this.getTankSQLFromComment(tmpTank);
					getTankFuellung.setString(1, ts);
					ResultSet rs = getTankFuellung.executeQuery();
					while (rs.next()) {
						int id = rs.getInt("rezeptur_id");
						if (!rezepturen.containsKey(id)) {
							rezepturen.put(id, id);
						}

					}
					
					//Prüfe Mischungsspeicher mit dem Tank:
					int tankRezepturID = rz.getDatabase().getMischungen().getTankRezepturID(tmpTank.trim());
					if(tankRezepturID!=0) {
						if (!rezepturen.containsKey(tankRezepturID)) {
							rezepturen.put(tankRezepturID, tankRezepturID);
						}
					}

				}

			}
		} catch (Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBTank.getTankRezepturenFromNummer", e.getLocalizedMessage());
		}

		return rezepturen;

	}
	
	/**
	 * Adds one content item per open booking whose marker names the tank. The content id, bestand
	 * and meldebestand come from the last row, which is the newest booking. The content id becomes
	 * 0 when there are no rows.
	 */
	private void getTankFuellung(tankItem ti) {
		try {
			String ts=this.getTankSQLFromComment(ti.getNummer());
			int rezepturid = 0;
			double meldebestand = 0;
			double bestand = 0;
			getTankFuellung.setString(1, ts);
			ResultSet rs = getTankFuellung.executeQuery();
			while (rs.next()) {
				ti.addInhalt(
						new tankInhaltsItem(rs.getInt("rezeptur_id"), rs.getString("bezeichnung"),
								rs.getString("losnummer"), db.getDateFromString(rs.getString("datum")),
								rs.getDouble("restliter"), rs.getDouble("rest_kg"),
								ti.isStellplatz(),false,rs.getString("lager.name"), rs.getString("lager.hg"),
								rs.getString("lager.vg")));
				rezepturid = rs.getInt("rezeptur_id");
				meldebestand=rs.getDouble("meldebestand");
				bestand=rs.getDouble("bestand");
			}
			
			// The flag is changed only when meldebestand is not zero, for example bestand 5 and
			// meldebestand 10 sets it to true; otherwise the flag keeps its previous value.
			if (!rz.isZero(meldebestand)) {
				if (bestand<=meldebestand) {
					ti.setMeldebestand(true);
				}else {
					ti.setMeldebestand(false);
				}
			}
			ti.setInhaltID(rezepturid);
			//Nun prüfen ob Tank gesperrt
			if (ti.isEmpty()) {
			
				getTankLocked.setString(1,ti.getNummer());
				rs = getTankLocked.executeQuery();
				MischungsLagerItem mis = null;
				if(rs.next()) {
					if(rz.getOptionFactory().getOption("tanklistenfenster.lager_anzeige",0)!=0) {	
						mis = rz.getDatabase().getTank().getMischungsLagerItem(rs.getInt("id"));
					}
					ti.addInhalt(new tankInhaltsItem(rs.getInt("id"), rs.getString("bezeichnung"),
							String.valueOf(rs.getInt("id")), db.getDateFromString(rs.getString("erstellt")),
							0,rs.getDouble("la"),
							false, true, (mis!=null?mis.getLagerName():""),(mis!=null?mis.getHg():"ffffff"),(mis!=null?mis.getVg():"000000")));
				}
			}

		} catch (Exception e) {
			this.rz.getLogFactory().logMessage(2, "DBTank.getTankFuellung", e.getLocalizedMessage());
		}

	}
	
	/**
	 * Id 0 gives a blank new item already placed at the given location; otherwise the tank is
	 * loaded by id with its bookings, or null if not found.
	 */
	public tankItem getTank(int id, int ort) {
		tankItem tankItem = null;
		try {
			if (id != 0) {
				getTank.setInt(1, id);
				ResultSet rs = getTank.executeQuery();
				if (rs.next()) {
					tankItem = getTankFromRs(rs,true);
				}
			} else {
				tankItem = new tankItem(rz, 0, "", "", 0.0, 0, 0, 50, ort, "", "",false);
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getTankIDORT", e.getLocalizedMessage());
		}
		return tankItem;
	}

	/**
	 * Reads table-qualified columns from the joined tank queries. With mitBuchungen true it runs
	 * getTankFuellung for this tank, which costs extra queries per tank; getTanks passes false and
	 * fills contents in bulk instead.
	 */
	private tankItem getTankFromRs(ResultSet rs,boolean mitBuchungen) {

		tankItem ti = null;
		try {
			ti = new tankItem(rz, rs.getInt("tanks.id"), rs.getString("tanks.nummer"), rs.getString("tanks.comment"),
					rs.getDouble("tanks.liter"), rs.getInt("tanks.px"), rs.getInt("tanks.py"), rs.getInt("tanks.pr"),
					rs.getInt("tanks.ort"), rs.getString("orte.bezeichnung"), rs.getString("orte.comment"),false);
			
			if(ti!=null && mitBuchungen) {
				getTankFuellung(ti);
				
			}
			

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTank.getOrtFromRs", e.getLocalizedMessage());
		}
		return ti;
	}
}
