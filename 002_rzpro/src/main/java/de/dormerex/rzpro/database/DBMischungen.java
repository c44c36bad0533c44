package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.TicketDialog;
import de.dormerex.rzpro.items.mischungen.MischungsHeaderItem;
import de.dormerex.rzpro.items.mischungen.MischungsItem;
import de.dormerex.rzpro.items.mischungen.SortenItem;
import de.dormerex.rzpro.items.mischungen.TicketAuswahlItem;
import de.dormerex.rzpro.items.mischungen.TicketItem;
import de.dormerex.rzpro.items.mischungen.Transaktionsliste;
import de.dormerex.rzpro.items.mischungen.TransaktionsItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Database interface for mixtures (Mischungen): their head data (table mischungen, joined with
 * sorten), the transactions between them (table transaktionen: mischung_source, mischung_dest)
 * and the tickets booked in a transaction (table tickets, each belonging to one mixture).
 */
public class DBMischungen {

	RzPro rz;
	Connection con;
	DBFactory db;

	PreparedStatement getMischungHeader;
	PreparedStatement getTankRezepturID;
	PreparedStatement getTransaktionen;
	PreparedStatement getTickets;
	PreparedStatement getTicketListe;
	PreparedStatement saveTransaktion;
	PreparedStatement saveTicket;
	PreparedStatement setTicketNummer;
	PreparedStatement updateMischungLa;

	private static final String TICKET_FELDER = "tickets.id,tickets.mischung,tickets.transaktion,tickets.typ,"
			+ "tickets.nummer,tickets.bezeichnung,tickets.bemerkungen,tickets.la,tickets.staerke,"
			+ "tickets.losnummer_original,tickets.rezeptur_id,tickets.sorte,tickets.erstellt,tickets.erstellt_user,"
			+ "tickets.geaendert,tickets.geaendert_user";

	public DBMischungen(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	/**
	 * The statements are prepared once and reused; a failure is only logged.
	 */
	private void setStatements() {
		// If preparing fails, the later fields stay null. Each method then fails inside its own
		// try, logs, and returns its empty result (null, 0 or an empty list).
		try {
			getMischungHeader = con.prepareStatement("SELECT mischungen.id,mischungen.bezeichnung,mischungen.tank,"
					+ "mischungen.active,mischungen.la,mischungen.losnummer,mischungen.lager,mischungen.rezeptur_id,"
					+ "mischungen.sorte,sorten.bezeichnung,mischungen.bemerkungen,mischungen.erstellt,"
					+ "mischungen.erstellt_user,mischungen.geaendert,mischungen.geaendert_user,"
					+ "mischungen.abgeschlossen,mischungen.abgeschlossen_user "
					+ "FROM mischungen left join sorten on mischungen.sorte=sorten.id WHERE mischungen.id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Newest by id among mixtures with non-zero active; the tank is compared as stored
			// text.
			getTankRezepturID = con.prepareStatement(
					"SELECT rezeptur_id FROM mischungen WHERE tank=? AND active != 0 ORDER BY id DESC LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// A transaction whose source and destination are both this mixture, as written by
			// saveEinzelTicket, meets both conditions but is returned once.
			getTransaktionen = con.prepareStatement(
					"SELECT id,mischung_source,mischung_dest FROM transaktionen "
							+ "WHERE mischung_source=? OR mischung_dest=? ORDER BY id ASC",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Filtered by mixture as well, so a transfer lists only the tickets booked into this
			// mixture.
			getTickets = con.prepareStatement("SELECT " + TICKET_FELDER
					+ " FROM tickets WHERE tickets.transaktion=? AND tickets.mischung=? ORDER BY tickets.id ASC",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The one pattern is bound to all three REGEXP placeholders. The row limit is fixed
			// when the statement is prepared.
			getTicketListe = con.prepareStatement("SELECT " + TICKET_FELDER + ",mischungen.bezeichnung FROM tickets "
					+ "left join mischungen on tickets.mischung=mischungen.id "
					+ "WHERE tickets.nummer REGEXP ? OR tickets.bezeichnung REGEXP ? OR tickets.losnummer_original REGEXP ? "
					+ "ORDER BY tickets.id DESC LIMIT " + TicketDialog.DEFAULT_LIMIT,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			saveTransaktion = con.prepareStatement(
					"INSERT INTO transaktionen (mischung_source,mischung_dest,datum,user) VALUES (?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			saveTicket = con.prepareStatement("INSERT INTO tickets (mischung,transaktion,typ,nummer,bezeichnung,"
					+ "bemerkungen,la,staerke,losnummer_original,rezeptur_id,sorte,tank,erstellt,erstellt_user,"
					+ "geaendert,geaendert_user) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			setTicketNummer = con.prepareStatement("UPDATE tickets SET nummer=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// la is added to the stored value rather than overwritten, so bookings from other
			// sessions are kept. A negative la lowers it.
			updateMischungLa = con.prepareStatement(
					"UPDATE mischungen SET la=la+?,geaendert=?,geaendert_user=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * The head data of the mixture, or null when there is no such mixture.
	 */
	public MischungsHeaderItem getMischungHeader(int id) {
		MischungsHeaderItem mhi = null;
		try {
			getMischungHeader.setInt(1, id);
			try (ResultSet rs = getMischungHeader.executeQuery()) {
				if (rs.next()) {
					mhi = new MischungsHeaderItem(rz, rs.getInt("mischungen.id"), rs.getString("mischungen.bezeichnung"),
							rs.getString("mischungen.tank"), rs.getInt("mischungen.active") != 0,
							rs.getDouble("mischungen.la"), rs.getString("mischungen.losnummer"),
							rs.getInt("mischungen.lager"), rs.getInt("mischungen.rezeptur_id"),
							new SortenItem(rs.getInt("mischungen.sorte"), rs.getString("sorten.bezeichnung")),
							rs.getString("mischungen.bemerkungen"),
							db.getDateFromString(rs.getString("mischungen.erstellt")),
							rs.getString("mischungen.erstellt_user"),
							db.getDateFromString(rs.getString("mischungen.geaendert")),
							rs.getString("mischungen.geaendert_user"),
							db.getDateFromString(rs.getString("mischungen.abgeschlossen")),
							rs.getString("mischungen.abgeschlossen_user"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.getMischungHeader", e.getLocalizedMessage());
		}
		return mhi;
	}

	/**
	 * The head data of all mixtures, the active ones first, each group by id.
	 */
	public ArrayList<MischungsHeaderItem> getMischungsListe() {
		// All ids are read before any header is loaded, so the list query is closed before
		// getMischungHeader runs its own query for each id.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		try (PreparedStatement ps = con.prepareStatement("SELECT id FROM mischungen ORDER BY active DESC, id ASC",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				ids.add(rs.getInt("id"));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.getMischungsListe", e.getLocalizedMessage());
		}
		ArrayList<MischungsHeaderItem> liste = new ArrayList<MischungsHeaderItem>();
		for (int id : ids) {
			MischungsHeaderItem mhi = getMischungHeader(id);
			// A mixture deleted between the two queries is skipped.
			if (mhi != null) {
				liste.add(mhi);
			}
		}
		return liste;
	}

	/**
	 * The mixture with its transactions and tickets, or null when there is no such mixture.
	 */
	public MischungsItem getMischung(int id) {
		// Id 0 is refused without a query.
		if (id == 0 || getMischungHeader(id) == null) {
			return null;
		}
		return new MischungsItem(rz, id);
	}

	/**
	 * Recipe of the newest active mixture on the tank (number as entered), 0 when there is none.
	 */
	public int getTankRezepturID(String tank) {
		int id = 0;
		try {
			getTankRezepturID.setString(1, tank);
			try (ResultSet rs = getTankRezepturID.executeQuery()) {
				if (rs.next()) {
					id = rs.getInt("rezeptur_id");
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.getTankRezepturID", e.getLocalizedMessage());
		}
		return id;
	}

	private TicketItem getTicketFromRs(ResultSet rs) throws Exception {
		return new TicketItem(rz, rs.getInt("tickets.id"), rs.getInt("tickets.mischung"),
				rs.getInt("tickets.transaktion"), rs.getInt("tickets.typ"), rs.getString("tickets.nummer"),
				rs.getString("tickets.bezeichnung"), rs.getString("tickets.bemerkungen"), rs.getDouble("tickets.la"),
				rs.getDouble("tickets.staerke"), rs.getString("tickets.losnummer_original"),
				rs.getInt("tickets.rezeptur_id"), rs.getInt("tickets.sorte"),
				db.getDateFromString(rs.getString("tickets.erstellt")), rs.getString("tickets.erstellt_user"),
				db.getDateFromString(rs.getString("tickets.geaendert")), rs.getString("tickets.geaendert_user"));
	}

	/**
	 * The transactions into and out of the mixture, oldest first, each holding the tickets it
	 * booked in this mixture; empty for mixture 0.
	 */
	public Transaktionsliste getTransaktionen(int mischung) {
		Transaktionsliste liste = new Transaktionsliste(rz, mischung);
		if (mischung == 0) {
			return liste;
		}
		try {
			getTransaktionen.setInt(1, mischung);
			getTransaktionen.setInt(2, mischung);
			try (ResultSet rs = getTransaktionen.executeQuery()) {
				while (rs.next()) {
					liste.add(new TransaktionsItem(rs.getInt("id"), rs.getInt("mischung_source"),
							rs.getInt("mischung_dest")));
				}
			}
			// Tickets are read only after the transaction query is closed; getTickets is reused
			// for each transaction.
			for (TransaktionsItem ti : liste) {
				getTickets.setInt(1, ti.getId());
				getTickets.setInt(2, mischung);
				try (ResultSet rs = getTickets.executeQuery()) {
					while (rs.next()) {
						ti.getTickets().add(getTicketFromRs(rs));
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.getTransaktionen", e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * The newest tickets (at most TicketDialog.DEFAULT_LIMIT) whose number, name or original lot
	 * number starts with the search text; empty for an empty text.
	 */
	public ArrayList<TicketAuswahlItem> getTicketListe(String suche) {
		ArrayList<TicketAuswahlItem> liste = new ArrayList<TicketAuswahlItem>();
		if (suche == null || suche.trim().equals("")) {
			return liste;
		}
		try {
			// The text is trimmed and quoted, so input like "1.5" becomes "1\.5" and the dot only
			// matches a dot.
			String muster = TicketDialog.DEFAULT_PREFIX + regexQuote(suche.trim());
			getTicketListe.setString(1, muster);
			getTicketListe.setString(2, muster);
			getTicketListe.setString(3, muster);
			try (ResultSet rs = getTicketListe.executeQuery()) {
				while (rs.next()) {
					liste.add(new TicketAuswahlItem(rz, getTicketFromRs(rs), rs.getString("mischungen.bezeichnung")));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.getTicketListe", e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * Escapes the characters that have a meaning in a regular expression, so the text is searched
	 * as it was typed.
	 */
	private String regexQuote(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Example: "a(b)" becomes "a\(b\)". Backslash is in the list, so a backslash typed by
			// the user is escaped too.
			if ("\\^$.|?*+()[]{}".indexOf(c) != -1) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Books one ticket into the mixture mi in a transaction of its own (source and destination are
	 * the mixture), records the tank, and adds the ticket's la to the mixture. A ticket without
	 * number gets its id as number. The ticket gets its id, transaction, creation and change data;
	 * the mixture is reloaded. Runs inside the caller's database transaction (autocommit is not
	 * touched).
	 *
	 * @return the id of the new ticket, 0 on failure
	 */
	public int saveEinzelTicket(MischungsItem mi, String tank, TicketItem ti) {
		int id = 0;
		if (mi == null || ti == null || mi.getHeader().getId() == 0) {
			return 0;
		}
		try {
			int mischung = mi.getHeader().getId();
			String user = db.dbGetUser();
			// The server time is taken once, so the transaction, the ticket's creation and change
			// fields and the mixture's change field carry the same value.
			String jetzt = db.dbGetDateFormatString(db.getServerTimestamp());

			saveTransaktion.setInt(1, mischung);
			saveTransaktion.setInt(2, mischung);
			saveTransaktion.setString(3, jetzt);
			saveTransaktion.setString(4, user);
			// The transaction row must exist first, because its id becomes the ticket's
			// transaktion.
			if (saveTransaktion.executeUpdate() == 0) {
				return 0;
			}
			// Read right after the insert, before the ticket insert replaces the connection's last
			// insert id.
			int transaktion = db.dbGetLastInsertID("transaktionen");

			ti.setMischung(mischung);
			ti.setTransaktion(transaktion);
			saveTicket.setInt(1, mischung);
			saveTicket.setInt(2, transaktion);
			saveTicket.setInt(3, ti.getTyp());
			saveTicket.setString(4, ti.getNummer());
			saveTicket.setString(5, ti.getBezeichnung());
			saveTicket.setString(6, ti.getBemerkungen());
			saveTicket.setDouble(7, ti.getLa());
			saveTicket.setDouble(8, ti.getStaerke());
			saveTicket.setString(9, ti.getLosnummer_original());
			saveTicket.setInt(10, ti.getRezeptur_id());
			saveTicket.setInt(11, ti.getSorte());
			// A null tank is stored as "".
			saveTicket.setString(12, tank == null ? "" : tank);
			saveTicket.setString(13, jetzt);
			saveTicket.setString(14, user);
			saveTicket.setString(15, jetzt);
			saveTicket.setString(16, user);
			if (saveTicket.executeUpdate() == 0) {
				return 0;
			}
			// Likewise read before any other insert runs on this connection.
			id = db.dbGetLastInsertID("tickets");
			ti.setId(id);
			ti.setGeaendert(db.getDateFromString(jetzt));
			ti.setGeaendert_user(user);

			// The number can only default to the id once the insert has produced it; the row is
			// then updated to match.
			if (ti.getNummer().trim().equals("")) {
				ti.setNummer(String.valueOf(id));
				setTicketNummer.setString(1, ti.getNummer());
				setTicketNummer.setInt(2, id);
				setTicketNummer.executeUpdate();
			}

			updateMischungLa.setDouble(1, ti.getLa());
			updateMischungLa.setString(2, jetzt);
			updateMischungLa.setString(3, user);
			updateMischungLa.setInt(4, mischung);
			updateMischungLa.executeUpdate();

			// Reloaded last so the mixture shows the new ticket and the raised la.
			mi.reload();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBMischungen.saveEinzelTicket", e.getLocalizedMessage());
			id = 0;
		}
		return id;
	}
}
