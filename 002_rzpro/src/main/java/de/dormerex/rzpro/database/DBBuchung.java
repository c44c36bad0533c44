/*
 * Records stock movements of recipes (receipts and withdrawals in buchungen) and production runs
 * (herstellungen) over one JDBC connection, and keeps each recipe's stock figure in step through
 * the recipe helper. The constructor prepares statements once; query methods bind them or build
 * SQL text, map rows into item objects and then add production data. Each public *Transaction
 * method switches auto-commit off, runs zugangBuchen, abgangBuchen, herstellungBuchen or storno,
 * rolls back on a false result, switches auto-commit back on and shows a warning through the
 * shared dlgItem on failure. Withdrawals draw receipts down lot by lot in FIFO or LIFO order, and
 * lot numbers are filled in from $-placeholder templates.
 */
package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;
import de.dormerex.rzpro.items.buchung.BuchungLosnummerItem;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.buchung.BuchungsListe;
import de.dormerex.rzpro.items.buchung.ClientBuchungsItem;
import de.dormerex.rzpro.items.buchung.HerstellungsItem;
import de.dormerex.rzpro.items.buchung.HerstellungsListe;
import de.dormerex.rzpro.items.buchung.LosnummerItem;
import de.dormerex.rzpro.items.buchung.LosnummerListe;
import de.dormerex.rzpro.items.buchung.SaldenItem;
import de.dormerex.rzpro.items.buchung.StatistikListenItem;
import de.dormerex.rzpro.items.buchung.StatistikRezepturItem;
import de.dormerex.rzpro.items.buchung.StatistikRezepturListe;
import de.dormerex.rzpro.items.buchung.TankLastBelegung;
import de.dormerex.rzpro.items.buchung.commentLosnummerItem;
import de.dormerex.rzpro.items.buchung.commentLosnummerListe;
import de.dormerex.rzpro.items.buchung.herstellungReturnItem;
import de.dormerex.rzpro.items.buchung.letzteVerwendungItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.ergebnis.ErgebnisListe;
import de.dormerex.rzpro.items.lager.LagerDruckListe;
import de.dormerex.rzpro.items.lager.LagerListe;
import de.dormerex.rzpro.items.lager.LagerListenItem;
import de.dormerex.rzpro.items.mhdItem;
import de.dormerex.rzpro.items.mischungen.MischungsItem;
import de.dormerex.rzpro.items.mischungen.TicketItem;
import de.dormerex.rzpro.items.rechnen.RechenItem;
import de.dormerex.rzpro.items.rezeptur.BestandswarnungsItem;
import de.dormerex.rzpro.items.rezeptur.RezepturBuchungsItem;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;
import de.dormerex.rzpro.items.rezeptur.SteuerDatenItem;
import de.dormerex.rzpro.items.statistik.WerteItem;
import de.dormerex.rzpro.items.statistik.WerteListe;
import de.dormerex.rzpro.items.tank.tankItem;
import de.dormerex.rzpro.items.verbrauch.VerbrauchsItem;
import de.dormerex.rzpro.items.verbrauch.VerbrauchsListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Datenbankfunktionen f&uuml;r Herstellungen und Buchungen
 */
public class DBBuchung {

	public final static int BUCHUNG_HERSTELLUNG = 0;
	public final static int BUCHUNG_VERSAND = 1;
	public final static int BUCHUNG_HERSTELLUNG_REST = 2;
	public final static int BUCHUNG_VERSAND_REST = 3;

	/**
	 * Order in which getLosNummerListe consumes receipts: REIHE_FIFO picks the query ordered by
	 * datum ascending, any other value the descending one. A booking's losnummer_reihe carries
	 * this value into abgangBuchen.
	 */
	public final static int REIHE_FIFO = 0;
	public final static int REIHE_LIFO = 1;

	/**
	 * Stored in buchungen.typ. Several queries in this class hard-code typ=1 for receipts and
	 * typ=2 for withdrawals in their SQL text, so these values cannot change without editing those
	 * strings too.
	 */
	public final static int TYP_ZUGANG = 1;
	public final static int TYP_ABGANG = 2;

	/**
	 * Stored in buchungen.code and turned into display text by getCodeToString. Production queries
	 * filter code=1 literally, and ohneKorrekturen in getBuchungenWhereClause excludes the two
	 * correction codes.
	 */
	public final static int CODE_HERSTELLUNG = 1;
	public final static int CODE_EINKAUF = 2;
	public final static int CODE_ENTNAHME = 3;
	public final static int CODE_SCHWUND = 4;
	public final static int CODE_SCHWUNDAUSGLEICH = 5;
	public final static int CODE_KORREKTUR_ZUGANG = 6;
	public final static int CODE_KORREKTUR_ABGANG = 7;

	/** zugelassene Abweichung bei Abbuchungen */
	public static final double BUCHUNG_PRECISION = 0.01;

	/**
	 * Year count embedded once into getVerbrauchZugang and getVerbrauchAbgang; the getVerbrauch
	 * methods instead read option verbrauch.jahre and fall back to this value.
	 */
	public static final int DEFAULT_VERBRAUCH_JAHRE = 10;
	private final static int MAX_DIFFERENCE = 100;

	RzPro rz;
	/**
	 * Every statement of this class runs on this one connection, so the transaction methods that
	 * switch its auto-commit cover every statement executed on it in between.
	 */
	Connection con;
	DBFactory db;
	/**
	 * One dialog item reused by the fail*Message methods and by deleteHerstellungTransaction; each
	 * use overwrites type, captions, message, icon and OK text before the dialog is built.
	 */
	DialogItem dlgItem;

	/**
	 * Tolerance for remaining quantities: values whose absolute size is below it count as zero in
	 * setPrecision, a small negative stock is reset to zero in abgangBuchen, and buchungStornieren
	 * clears a receipt's rest flag below it. Starts at 0.01 and is replaced from option
	 * buchung.precision in the constructor.
	 */
	double precision = BUCHUNG_PRECISION;

	/**
	 * Prepared in setStatements in the order assigned there; if one preparation throws, every
	 * field assigned after it stays null.
	 */
	PreparedStatement getBuchung;
	PreparedStatement getTemp1Buchung;
	PreparedStatement saveBuchung;
	PreparedStatement getLosnummerListeFIFO;
	PreparedStatement getLosnummerListeLIFO;
	PreparedStatement zugangKorrektur;
	PreparedStatement checkLosnummerExists;
	PreparedStatement getNextLosnummer;

	PreparedStatement saveHerstellung;
	PreparedStatement updateHerstellung;
	PreparedStatement updateBuchung;
	PreparedStatement deleteHerstellung;
	PreparedStatement getHerstellung;
	PreparedStatement checkLastEntry;
	PreparedStatement checkLastHerstellung;
	PreparedStatement deleteBuchung;
	PreparedStatement getZugangsBuchung;
	PreparedStatement stornoEntnahme;
	PreparedStatement setBuchungenErledigt;
	PreparedStatement setHerstellungErledigt;
	PreparedStatement getEinzelHerstellung;
	PreparedStatement checkRezepturUsed;
	PreparedStatement getHerstellungsLos;
	PreparedStatement getLosnummerVerlauf0;
	PreparedStatement getLosnummerVerlauf1;
	PreparedStatement getLosnummerVerlauf2;
	PreparedStatement getBestandsListeEinzeln;
	PreparedStatement getBestandsSaldoEinzeln;
	PreparedStatement getBestandsListeTemp;
	PreparedStatement getBestandsSaldoTemp;
	PreparedStatement createBestandTemp;
	PreparedStatement moveBestandTemp;
	PreparedStatement deleteBestandTemp;
	PreparedStatement getLosnummerTemplate;
	PreparedStatement getLosnummerVorschlagTemplate;
	PreparedStatement setLosnummerTemplate;
	PreparedStatement setLosnummerVorschlagTemplate;
	PreparedStatement getStatistikListe;
	PreparedStatement setEinzelComment;
	PreparedStatement getEinzelComment;
	PreparedStatement getVerbrauchZugang;
	PreparedStatement getVerbrauchAbgang;
	PreparedStatement getHerstellungsRezepturen;
	PreparedStatement getBestandTanks;
	PreparedStatement getHerstellungsDaten;
	PreparedStatement getRProbeErforderlich;
	PreparedStatement getRProbeVorhanden;
	PreparedStatement getBuchungenForToday;
	PreparedStatement getErsteBuchung;
	PreparedStatement getMhdDaten;
	PreparedStatement saveMhd;
	PreparedStatement getMhdListeMhd;
	PreparedStatement getMhdListeRezeptur;
	PreparedStatement getMhdListeMhdReverse;
	PreparedStatement getMhdListeRezepturReverse;
	PreparedStatement getMhdListeMhdDatum;
	PreparedStatement getMhdListeRezepturDatum;
	PreparedStatement getMhdListeMhdReverseDatum;
	PreparedStatement getMhdListeRezepturReverseDatum;
	PreparedStatement isRelevant;
	PreparedStatement getZugangsBuchungByLosnummer;
	PreparedStatement getLosnummerSuchListe;
	PreparedStatement getLosnummerFromHerstellung;
	PreparedStatement setHerstellungLosnummer;
	PreparedStatement getRestMenge;
	PreparedStatement getHerstellungFromLosnummer;

	/**
	 * Reused by getMhdString and getMhdStringHtml, which set it to the date being formatted; now
	 * holds the time of construction and is the reference point for the expiry check.
	 */
	Calendar mhd;
	Calendar now;
	/**
	 * Month names of the default locale, indexed by Calendar.MONTH (0 for January) when a
	 * best-before date is formatted.
	 */
	String[] monate;

	/** maximale comment Gr&ouml;&szlig;e in den Buchungen */
	int max_comment_size;

	/**
	 * Column list shared by the single-booking queries. It names qualified columns such as
	 * mischungen.id, sorten.bezeichnung and steuer_lager.bezeichnung, so any query built with it
	 * must left-join mischungen, sorten and steuer_lager, and getBuchungFromRS reads exactly these
	 * names.
	 */
	private static final String BUCHUNG_FIELD_LIST = ""
			+ " buchungen.id,buchungen.typ,code, buchungen.lager,herstellung,buchungen.rezeptur_id,datum,"
			+ "buchungen.user,buchungen.bezeichnung,buchungen.losnummer, losnummer_reihe,buchungen.comment, "
			+ "erledigt,uebernommen,einheit, buchungen.staerke,buchungen.litergewicht,liter,kg,buchungen.la, rest_liter, rest_kg,"
			+ "rest_la, rest,mhd,mischungen.id,buchungen.steuer_artikel,buchungen.sorte,buchungen.steuerlager,"
			+ "sorten.bezeichnung,steuer_lager.bezeichnung";

	public static final int SIZE_FOR_BATCH = 25;

	/**
	 * Needs rz before the option is read and con before setStatements runs; the comment size
	 * default of 1024 stays in force when the schema lookup inside setStatements finds nothing or
	 * fails.
	 */
	public DBBuchung(RzPro rz, DBFactory db, Connection con) {
		max_comment_size = 1024;
		this.rz = rz;
		// precision aus den Optionen holen
		precision = this.rz.getOptionFactory().getDouble("buchung.precision",
				BUCHUNG_PRECISION);
		this.db = db;
		this.con = con;
		mhd = Calendar.getInstance();
		now = Calendar.getInstance();
		// getMonths is indexed directly by Calendar.MONTH later, so entries 0 to 11 are the ones
		// used.
		monate = (new DateFormatSymbols()).getMonths();
		now.setTime(new java.util.Date());
		// Prepares all statements and then reads the comment column size; it must follow the
		// assignment of con.
		setStatements();
		// Placeholder dialog data; the fail*Message methods overwrite its fields before each use.
		dlgItem = new DialogItem(0, "", 0, "", "", "", "", "", "", null);

	}

	/**
	 * Prepares every fixed statement once so later calls only bind parameters. All are
	 * forward-only; statements that change data are created updatable, queries read-only.
	 */
	private void setStatements() {
		// One try block covers all preparations: the first failure skips the remaining statements
		// and the comment size lookup, and is only logged.
		try {
			// f&uuml;r buchung bearbeiten
			getBuchung = con
					.prepareStatement(
							"SELECT "
									+ BUCHUNG_FIELD_LIST
									+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer  left join sorten on buchungen.sorte=sorten.id "
									+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
									+ "WHERE buchungen.id=?",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// hole herstellung
			getEinzelHerstellung = con.prepareStatement(
					"SELECT * FROM herstellungen  " + "WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// speichere neue Buchung in der Datenbank
			saveBuchung = con
					.prepareStatement(
							"INSERT INTO buchungen "
									+ "(typ,code,lager,herstellung,rezeptur_id,datum,user,bezeichnung,losnummer,losnummer_reihe,comment,erledigt,uebernommen, "
									+ "einheit,staerke,litergewicht,liter,kg,la,rest_liter,rest_kg,rest_la,rest,mhd,steuer_artikel,sorte,steuerlager)"
									+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_UPDATABLE);

			// getLosnummerListe
			getLosnummerListeFIFO = con
					.prepareStatement(
							"SELECT "
									+ BUCHUNG_FIELD_LIST
									+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
									+ "WHERE buchungen.rezeptur_id=? "
									+ "AND typ=1 AND rest <> 0 "
									+ "ORDER BY datum ASC",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// Same rows as the FIFO query but newest receipt first; only receipts (typ=1) with a
			// non-zero rest flag can be drawn from.
			getLosnummerListeLIFO = con
					.prepareStatement(
							"SELECT "
									+ BUCHUNG_FIELD_LIST
									+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
									+ "WHERE buchungen.rezeptur_id=? "
									+ "AND typ=1 AND rest <> 0 "
									+ "ORDER BY datum DESC",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// update warenzugang rest menge
			zugangKorrektur = con
					.prepareStatement(

					"UPDATE buchungen  set " + "rest_liter=?,"
							+ "rest_kg=?,rest_la=?," + "rest=? WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_UPDATABLE);

			// check ob losnummer schon verwendet wurde
			checkLosnummerExists = con
					.prepareStatement("SELECT losnummer FROM buchungen  "
							+ "WHERE losnummer=?",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// h&ouml;chste ID der Herstellungstabelle f&uuml;r die n&auml;chste Losnummer
			getNextLosnummer = con.prepareStatement("SELECT MAX(id) as max "
					+ "FROM  herstellungen",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// neue Herstellung speichern
			saveHerstellung = con
					.prepareStatement(
							"INSERT INTO herstellungen "

									+ "(rezeptur,bezeichnung,datum,losnummer,liter,kg,la,"
									+ "schwundsatz,endmenge_liter,endmenge_kg,endmenge_la,user,tank,r_probe) "
									+ "VALUES"
									+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_UPDATABLE);

			// hole herstellung
			getHerstellung = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen "
					+ "left join mischungen on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id "
					+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE herstellung=? ORDER BY typ,buchungen.id",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Finds any booking of the recipe dated strictly after the given timestamp;
			// checkStornoOK allows a cancellation only when none exists, so only the latest
			// bookings of a recipe can be reversed.
			checkLastEntry = con.prepareStatement("SELECT id,rezeptur_id,datum "
					+ "FROM buchungen  WHERE rezeptur_id=?"
					+ " and datum >? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// delete buchung
			deleteBuchung = con.prepareStatement("DELETE FROM " + "buchungen "
					+ "WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// hole den entsprechenden Zugang bei Storno einer Entnahme
			getZugangsBuchung = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE buchungen.rezeptur_id=? "
					+ " AND  buchungen.losnummer=? AND buchungen.typ=1 LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// updaten der Warenentnahme bei Storno
			stornoEntnahme = con.prepareStatement(
					"UPDATE buchungen set rest_liter=?,rest_kg=?,rest_la=?,rest=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// updaten der Buchungen nach Erledigt
			setBuchungenErledigt = con.prepareStatement(
					"UPDATE buchungen set erledigt=? WHERE herstellung=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// updaten der Herstellungen nach Erledigt
			setHerstellungErledigt = con.prepareStatement(
					"UPDATE herstellungen set erledigt=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// updaten der Herstellungen: bezeichnung,schwundsatz,endmengen,tank,r_probe
			updateHerstellung = con.prepareStatement(
					"UPDATE herstellungen set bezeichnung=?, "
							+ "schwundsatz=?,endmenge_liter=?,endmenge_kg=?,endmenge_la=?, tank=?,r_probe=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// updaten der Buchungen nach Bearbeiten, losnummer und rezeptur_id nicht
			updateBuchung = con.prepareStatement(
					"UPDATE buchungen set bezeichnung=?,comment=?,lager=?,steuer_artikel=?,sorte=?,steuerlager=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// delete Herstellung
			deleteHerstellung = con
					.prepareStatement("DELETE FROM herstellungen WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_UPDATABLE);

			// Same test for productions: deleteEinzelHerstellung deletes only when no production
			// of the recipe is dated later.
			checkLastHerstellung = con
					.prepareStatement(
							"SELECT id,rezeptur,datum "
									+ "FROM herstellungen  WHERE rezeptur=?"
									+ " and datum > ? ",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// LIMIT 1 suffices because checkRezepturUsed only asks whether any row exists.
			checkRezepturUsed = con.prepareStatement(
					"SELECT id FROM buchungen  WHERE rezeptur_id=? LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// hole das herstellungsLos und die proben-losnummer
			getHerstellungsLos = con
					.prepareStatement(
							"SELECT herstellungen.id,herstellungen.losnummer,proben.losnummer FROM herstellungen "
									+ "left join proben on proben.losnummer=herstellungen.losnummer  "
									+ "WHERE herstellungen.id=? ",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// hole die herstellungsdaten und proben_id
			getHerstellungsDaten = con
					.prepareStatement(
							"SELECT herstellungen.id,herstellungen.losnummer,herstellungen.bezeichnung,proben.id FROM herstellungen "
									+ "left join proben on proben.losnummer=herstellungen.losnummer  "
									+ "WHERE herstellungen.id=? ",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			/*
			 * getLosnummerVerlauf...... nach Losnummer / comment / beidem
			 */

			getLosnummerVerlauf0 = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen left join mischungen on buchungen.losnummer=mischungen.losnummer  "
					+ "left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE buchungen.losnummer regexp ? ",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Variant that matches the booking comment instead of the lot number.
			getLosnummerVerlauf1 = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE comment regexp ? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Both patterns must match for a row to be returned.
			getLosnummerVerlauf2 = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE buchungen.losnummer regexp ? AND comment "
					+ " regexp ? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			/* hole die Bestandsliste nach der Rezepturnummer */

			getBestandsListeEinzeln = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST
					+ " FROM buchungen  left join mischungen on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE buchungen.rezeptur_id=? "
					+ "AND rest <> 0 ORDER BY datum",
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// hole den Bestand der Liste nach der Rezepturnummer

			getBestandsSaldoEinzeln = con
					.prepareStatement(
							"SELECT sum(rest_liter) as summe_liter,sum(rest_kg) as summe_kg,sum(rest_la) as summe_la FROM buchungen   "
									+ "WHERE buchungen.rezeptur_id=? "
									+ "AND rest <> 0 ORDER BY datum",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// Losnummernvorlage
			getLosnummerTemplate = con.prepareStatement("SELECT "
					+ "template FROM losnummer", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// Losnummernvorschlagvorlage
			getLosnummerVorschlagTemplate = con.prepareStatement("SELECT "
					+ "vtemplate FROM losnummer", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// update losnummern template
			setLosnummerTemplate = con.prepareStatement("UPDATE " + "losnummer SET "
					+ "template=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			// update losnummern vorlage template
			setLosnummerVorschlagTemplate = con.prepareStatement("UPDATE "
					+ "losnummer SET " + "vtemplate=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// statistik liste
			getStatistikListe = con.prepareStatement("SELECT "
					+ BUCHUNG_FIELD_LIST + " FROM buchungen  left join mischungen "
					+ "on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id "
					+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
					+ "WHERE buchungen.losnummer=? " + "ORDER BY datum",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// update einzel comment
			setEinzelComment = con.prepareStatement(
					"UPDATE buchungen set comment=? where id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			// get einzel comment
			getEinzelComment = con.prepareStatement("SELECT "
					+ "comment from buchungen where typ=? and losnummer=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// get zugang f&uuml;r verbrauch
			getVerbrauchZugang = con.prepareStatement("SELECT "
					+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
					+ "year(datum) as jahr FROM buchungen " + "WHERE rezeptur_id=? and "
					+ "typ=" + String.valueOf(TYP_ZUGANG) + " "
					+ " group by year(datum) order by year(datum) desc LIMIT "
					+ String.valueOf(DEFAULT_VERBRAUCH_JAHRE),
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// hole abgang f&uuml;r verbrauch
			getVerbrauchAbgang = con.prepareStatement("SELECT "
					+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
					+ "year(datum) as jahr FROM buchungen " + "WHERE rezeptur_id=? and "
					+ "typ=" + String.valueOf(TYP_ABGANG) + " "
					+ " group by year(datum) order by year(datum) desc LIMIT "
					+ String.valueOf(DEFAULT_VERBRAUCH_JAHRE),
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Distinct recipe ids of all bookings belonging to one production, read by
			// getHerstellungsRezepturen.
			getHerstellungsRezepturen = con.prepareStatement("SELECT "
					+ " distinct rezeptur_id from buchungen "
					+ "WHERE herstellung=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// Returns rest_liter under the alias liter, so getBestandTanks shows the remaining
			// liters of each receipt, oldest first.
			getBestandTanks = con
					.prepareStatement(
							"SELECT mischungen.id,buchungen.id,buchungen.bezeichnung,datum,buchungen.losnummer,comment,rest_liter as liter,mhd FROM buchungen "
									+ "left join mischungen on mischungen.losnummer=buchungen.losnummer WHERE buchungen.rezeptur_id=? AND rest <> 0  ORDER BY datum",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// addHerstellung stores r_probe as 0 or 1; isRProbe treats any non-zero value as true.
			getRProbeErforderlich = con
					.prepareStatement("SELECT r_probe FROM herstellungen WHERE id=?",
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);

			// Counts samples stored under a lot number; isRProbeVorhanden returns this count
			// directly.
			getRProbeVorhanden = con.prepareStatement(
					"SELECT count(id) as anzahl FROM proben WHERE losnummer=?  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Bookings of one user from a given start time on, newest id first;
			// getBuchungenForToday binds the start of the server day.
			getBuchungenForToday = con.prepareStatement("SELECT "
					+ "id,datum,liter,user,bezeichnung,losnummer FROM buchungen WHERE user=? "
					+ "AND datum >=? ORDER BY ID DESC", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// The aggregate yields one row even for a recipe without bookings, with minDatum null
			// in that case.
			getErsteBuchung = con.prepareStatement("SELECT min(datum) as "
					+ "minDatum FROM buchungen WHERE rezeptur_id=? LIMIT 1 ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Fields returned by getMHdDaten as a string array.
			getMhdDaten = con.prepareStatement("SELECT "
					+ "id,rezeptur_id,bezeichnung,losnummer,mhd FROM buchungen WHERE id=? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// mhd is stored as epoch milliseconds; 0 means no best-before date, which the lists
			// and format methods below skip.
			saveMhd = con.prepareStatement("UPDATE "
					+ "buchungen set mhd=? where id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// Shared head of the eight best-before list queries. bezeichnung here is the recipe
			// name from rezeptliste, not the booking text, and sorting by bezeichnung uses this
			// alias.
			String mhdListeSql = "SELECT buchungen.id,rezeptur_id,"
					+ "rezeptliste.name as bezeichnung,buchungen.losnummer as losnummer,mhd,"
					+ "rezeptliste.artikelnummer as artikelnummer,rezeptliste.tempvon as tempvon,rezeptliste.tempbis as tempbis FROM buchungen "
					+ " left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id ";

			// Every best-before list keeps only bookings with a rest flag and a non-zero mhd; the
			// four plain variants differ only in sort key and direction.
			getMhdListeMhd = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND mhd <> 0 ORDER BY mhd ASC  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			getMhdListeRezeptur = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND mhd <> 0 ORDER BY bezeichnung ASC  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			getMhdListeMhdReverse = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND mhd <> 0 ORDER BY mhd DESC  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			getMhdListeRezepturReverse = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND mhd <> 0 ORDER BY bezeichnung DESC  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// mit Intervallbegrenzung
			getMhdListeMhdDatum = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND "
					+ " mhd <> 0 AND mhd >=? AND mhd <= ? ORDER BY mhd ASC  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// The range variants bind von and bis as milliseconds; both bounds are inclusive.
			getMhdListeRezepturDatum = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 " + " AND mhd <> 0 AND " + " mhd >=? AND mhd <= ? "
					+ "ORDER BY bezeichnung ASC  ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			getMhdListeMhdReverseDatum = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 " + " AND mhd <> 0 AND " + " mhd >=? AND mhd <= ? "
					+ "ORDER BY mhd DESC  ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			getMhdListeRezepturReverseDatum = con.prepareStatement(mhdListeSql
					+ " WHERE rest<>0 AND mhd <> 0 AND mhd "
					+ ">=? AND mhd <= ? "
					+ "ORDER BY bezeichnung DESC  ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			// First receipt carrying the lot; getZugangsBuchungByLosnummer returns its text and
			// production id.
			getZugangsBuchungByLosnummer = con.prepareStatement(
					"select bezeichnung,herstellung FROM buchungen"
							+ " WHERE typ=1  AND losnummer=? LIMIT 1  ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Up to nine receipts, newest first, whose lot matches the regular expression;
			// getLosnummerSuche anchors the pattern at the start.
			getLosnummerSuchListe = con.prepareStatement("select rezeptur_id,"
					+ "id,bezeichnung,losnummer,liter,datum FROM buchungen"
					+ " WHERE typ=1  AND losnummer regexp ? order by datum desc LIMIT 9 ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			getLosnummerFromHerstellung = con.prepareStatement("select losnummer"
					+ " FROM herstellungen" + " WHERE id=? ",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Lets herstellungBuchen replace the lot stored at insert time once the real
			// production id is known.
			setHerstellungLosnummer = con.prepareStatement("update herstellungen"
					+ " set losnummer=? WHERE id=? ", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// Remaining quantities of the first receipt of a lot, read by getRestMenge.
			getRestMenge = con
					.prepareStatement(
							"select id,rest_liter,rest_kg,rest_la,losnummer FROM buchungen"
									+ " WHERE typ=1  AND losnummer=? LIMIT 1  ",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Matches the lot by regular expression and takes the first hit, so a pattern fitting
			// several productions returns whichever row the database delivers first.
			getHerstellungFromLosnummer = con.prepareStatement("SELECT "
					+ "* FROM herstellungen WHERE losnummer regexp ? LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Runs after all statements are prepared and replaces the 1024 default when the schema
			// reports a length.
			getMaxCommentSizeOnce();
		} catch (Exception e) {
			// Any preparation failure ends up here and is only logged, so the instance is still
			// constructed.
			rz.getLogFactory().logMessage(2,
					"DBAbfrage.setStatements", e.getLocalizedMessage());
		}
	}

	/** maskiert Backslash und Hochkomma f&uuml;r SQL-Stringliterale */
	private String sqlString(String s) {
		// Doubles backslashes and single quotes so a value can be placed between single quotes in
		// hand-built SQL; for example it's becomes it''s. Returns null for null.
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Lists the last uses of a tank. Mixture tanks are read from mischungen, newest id first,
	 * limited in SQL; other tanks are found through receipts whose comment matches a
	 * locale-defined pattern, filtered by tankNummerExclusive and counted in Java until size
	 * entries are accepted.
	 */
	public ArrayList<TankLastBelegung> getTankLastBelegung(tankItem ti, int size) {
		ArrayList<TankLastBelegung> al = new ArrayList<TankLastBelegung>();
		// A blank tank number or a non-positive size returns the empty list without a query.
		if (ti.getNummer().trim().equals("") || size <= 0)
			return al;

		try {
			String sql;
			ResultSet rs;
			if (ti.isMischung()) {
				// Each mixture becomes an entry with quantity 0, its id used both as lot text and
				// in the recipe field.
				sql = "SELECT id,bezeichnung,erstellt from mischungen where tank='"
						+ sqlString(ti.getNummer().trim())
						+ "' "
						+ " order by id desc limit "
						+ String.valueOf(size);

				rs = con.createStatement().executeQuery(sql);
				while (rs.next()) {
					al.add(new TankLastBelegung(rs.getInt("id"), rs
							.getString("bezeichnung"), db.getDateFromString(rs
							.getString("erstellt")), 0, String.valueOf(rs.getInt("id")),
							rs.getInt("id")));
				}
			} else {

				// No LIMIT here: rejected rows must not count, so the loop below stops after size
				// accepted rows instead.
				sql = "SELECT id,bezeichnung,datum,liter,losnummer,comment,rezeptur_id from buchungen where typ=1 and comment regexp '"
						+ rz.getLocale().getString("dbbuchung.tank_last_regex").replace(
								"%s", sqlString(ti.getNummer().trim())) + "' " + " order by id desc";

				int counter = 0;
				rs = con.createStatement().executeQuery(sql);
				while (rs.next() && counter < size) {
					// Rejects comments where the number is only part of a longer tank label.
					if (tankNummerExclusive(rs.getString("comment").trim(), ti
							.getNummer().trim())) {
						counter++;
						al.add(new TankLastBelegung(rs.getInt("id"), rs
								.getString("bezeichnung"), db.getDateFromString(rs
								.getString("datum")), rs.getDouble("liter"), rs
								.getString("losnummer"), rs.getInt("rezeptur_id")));
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchungen.getTankLastBelegung", e.getLocalizedMessage());
		}

		return al;
	}

	/**
	 * pr&uuml;ft, dass keine andere Nummerierung eines Tanks mit &uuml;bereinstimmt (z.B. Tank 1/2
	 * und Tank 2)
	 */
	private boolean tankNummerExclusive(String comment, String nb) {
		// Returns false when nb is joined to a slash, dot or dash on either side. Example: for nb
		// "2", the comment "Tank 1/2" contains "/2" and is rejected, so a booking for tank 1/2
		// does not count as tank 2; "Tank 2" alone passes.
		if (comment.contains(nb + "/") || comment.contains("/" + nb)
				|| comment.contains(nb + ".") || comment.contains("." + nb)
				|| comment.contains(nb + "-") || comment.contains("-" + nb)) {
			return false;
		}
		return true;
	}

	/** liest die maximale L&auml;nge der comment-Spalte einmalig aus der Datenbank */
	private void getMaxCommentSizeOnce() {
		// Asks the schema for the declared length of buchungen.comment. When no row comes back or
		// the call fails, max_comment_size keeps its earlier value.
		try {
			ResultSet rs = con
					.createStatement()
					.executeQuery(
							"SELECT character_maximum_length FROM information_schema.columns "
									+ "WHERE column_name = 'comment' "
									+ "AND table_name = 'buchungen' ");
			if (rs.first()) {
				max_comment_size = rs.getInt("character_maximum_length");
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchungen.getMaxCommentSize", e.getLocalizedMessage());
		}
	}

	/**
	 * getter f&uuml;r die aktuelle maximale Gr&ouml;&szlig;e eines comments in den Buchungen
	 */
	public int getMaxCommentSize() {
		return max_comment_size;
	}

	/**
	 * Sets the date of the last withdrawal and the last receipt on each recipe of the list. Builds
	 * one comma-separated id list, runs two grouped max(datum) queries (typ 2, then typ 1) and
	 * keys the results by recipe id in two maps before copying them onto the items.
	 */
	public void getZugangAbgangListe(ErgebnisListe el) {
		ResultSet rs;
		HashMap<Integer, letzteVerwendungItem> mAbgang = new HashMap<Integer, letzteVerwendungItem>();
		HashMap<Integer, letzteVerwendungItem> mZugang = new HashMap<Integer, letzteVerwendungItem>();

		// A null or empty list has nothing to fill, so no query runs.
		if (el == null || el.isEmpty())
			return;
		try {
			String liste = "";
			for (int i = 0; i < el.size(); i++) {
				liste += String.valueOf(el.getItem(i).getID()) + ",";
			}
			// Drops the trailing comma: ids 3 and 8 give "3,8".
			if (liste.endsWith(","))
				liste = liste.substring(0, liste.length() - 1);

			if (liste.length() > 0) {
				Statement stmnt = con.createStatement();
				rs = stmnt
						.executeQuery("select rezeptur_id,max(datum) as datum1 from buchungen "
								+ "where typ=2 and rezeptur_id in("
								+ liste
								+ ") "
								+ "group by rezeptur_id;");
				while (rs.next()) {
					int id = rs.getInt("rezeptur_id");
					// A null max date is kept as null rather than parsed.
					Date datum = rs.getString("datum1") != null ? db
							.getDateFromString(rs.getString("datum1")) : null;
					mAbgang.put(id, new letzteVerwendungItem(id, datum));

				}
				rs = stmnt
						.executeQuery("select rezeptur_id,max(datum) as datum1 from buchungen "
								+ "where typ=1 and rezeptur_id in("
								+ liste
								+ ") "
								+ "group by rezeptur_id;");
				while (rs.next()) {
					int id = rs.getInt("rezeptur_id");
					Date datum = rs.getString("datum1") != null ? db
							.getDateFromString(rs.getString("datum1")) : null;
					mZugang.put(id, new letzteVerwendungItem(id, datum));

				}
				// Items without any booking of the given type keep whatever dates they already
				// had.
				for (int i = 0; i < el.size(); i++) {
					int id = el.getItem(i).getID();
					if (mAbgang.get(id) != null) {
						el.getItem(i).setAbgang(mAbgang.get(id).getDatum());
					}
					if (mZugang.get(id) != null) {
						el.getItem(i).setZugang(mZugang.get(id).getDatum());
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getZugangAbgangListe",
					e.getLocalizedMessage());

		}
	}

	/**
	 * Remaining quantity of the first receipt with the lot, in the requested unit: 1 liters, 2
	 * kilograms, 3 the la column. Any other unit, a missing receipt or an error gives 0.0.
	 */
	public double getRestMenge(String losnummer, int einheit) {
		double rest = 0.0;
		ResultSet rs;
		try {
			getRestMenge.setString(1, losnummer);

			rs = getRestMenge.executeQuery();

			if (rs.next()) {
				switch (einheit) {
				case 1:
					rest = rs.getDouble("rest_liter");
					break;
				case 2:
					rest = rs.getDouble("rest_kg");
					break;
				case 3:
					rest = rs.getDouble("rest_la");
					break;
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getRestLiter",
					e.getLocalizedMessage());
		}
		return rest;
	}

	/**
	 * Returns "" when no production has that id or the query fails.
	 */
	public String getLosnummerFromHerstellung(int id) {
		String ln = "";
		ResultSet rs;
		try {
			getLosnummerFromHerstellung.setInt(1, id);
			rs = getLosnummerFromHerstellung.executeQuery();

			if (rs.next()) {
				ln = rs.getString("losnummer");

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getLosnummerFromHerstellung", e.getLocalizedMessage());
		}
		return ln;
	}

	/**
	 * Searches receipts whose lot starts with the pattern: "^" is prepended, so "L05" becomes
	 * "^L05". The pattern is still a regular expression, so a dot matches any character. A blank
	 * pattern returns the empty list without a query.
	 */
	public ArrayList<BuchungLosnummerItem> getLosnummerSuche(String pattern) {
		ArrayList<BuchungLosnummerItem> al = new ArrayList<BuchungLosnummerItem>();
		ResultSet rs;
		try {
			if (!pattern.trim().equals("")) {
				getLosnummerSuchListe.setString(1, "^" + pattern);
				rs = getLosnummerSuchListe.executeQuery();
				while (rs.next()) {
					al.add(new BuchungLosnummerItem(rz, rs.getInt("id"), rs
							.getInt("rezeptur_id"), rs.getString("bezeichnung"), rs
							.getString("losnummer"), rs.getDouble("liter"), db
							.getDateFromString(rs.getString("datum"))));
				}

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getLosnummerSuche", e.getLocalizedMessage());
		}

		return al;
	}

	/**
	 * Returns {bezeichnung, production id} of the first receipt with the lot. Both entries stay ""
	 * when none exists; a receipt outside a production gives "0" as its id text.
	 */
	public String[] getZugangsBuchungByLosnummer(String losnummer) {
		String[] erg = new String[] { "", "" };
		ResultSet rs;
		try {

			getZugangsBuchungByLosnummer.setString(1, losnummer);
			rs = getZugangsBuchungByLosnummer.executeQuery();

			if (rs.next()) {
				erg[0] = rs.getString("bezeichnung");
				erg[1] = String.valueOf(rs.getInt("herstellung"));

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getLosnummerByID", e.getLocalizedMessage());
		}

		return erg;
	}

	/**
	 * Formats a best-before date as HTML: 0 gives "", otherwise %s in the locale text is replaced
	 * by month name and year. Dates before the construction time get a red background and bold
	 * white text.
	 */
	public String getMhdStringHtml(long mhdl) {
		String mhdString = "";
		if (mhdl == 0)
			return mhdString;
		mhd.setTimeInMillis(mhdl);

		if (mhdl != 0) {
			String before = "";
			String behinde = "";
			if (mhd.before(now)) {
				before = "<font bgcolor=\"red\" color=\"white\"><b>";
				behinde = "</b></font>";
			}
			mhdString += "&nbsp;"
					+ before
					+ rz.getLocale().getString("commentlosnummer.mhd").replaceAll(
							"%s",
							monate[mhd.get(Calendar.MONTH)] + " "
									+ mhd.get(Calendar.YEAR)) + behinde;

		}

		return mhdString;

	}

	/**
	 * Plain-text variant: month name and year, with the locale's expiry text appended when the
	 * date lies before the construction time.
	 */
	public String getMhdString(long mhdl) {
		String mhdString = "";
		if (mhdl == 0)
			return mhdString;
		mhd.setTimeInMillis(mhdl);

		if (mhdl != 0) {
			mhdString += monate[mhd.get(Calendar.MONTH)] + " " + mhd.get(Calendar.YEAR);

			if (mhd.before(now)) {
				mhdString += " " + rz.getLocale().getString("dbbuchung.mhd_abgelaufen");
			}

		}

		return mhdString;

	}

	/**
	 * Best-before list limited to von..bis. The two flags pick one of four prepared statements;
	 * both bounds are bound as milliseconds and are inclusive. A null bound throws inside the try,
	 * which is logged and leaves the list empty.
	 */
	public ArrayList<mhdItem> getMhdListe(boolean sortByMhd, boolean reverse,
			Calendar von, Calendar bis) {
		ResultSet rs;
		ArrayList<mhdItem> list = new ArrayList<mhdItem>();
		try {
			PreparedStatement ps = null;

			if (sortByMhd) {
				if (reverse) {
					ps = getMhdListeMhdReverseDatum;
					getMhdListeMhdReverseDatum.setLong(1, von.getTimeInMillis());
					getMhdListeMhdReverseDatum.setLong(2, bis.getTimeInMillis());
				} else {
					ps = getMhdListeMhdDatum;
					getMhdListeMhdDatum.setLong(1, von.getTimeInMillis());
					getMhdListeMhdDatum.setLong(2, bis.getTimeInMillis());
				}
			} else {

				if (reverse) {
					ps = getMhdListeRezepturReverseDatum;
					getMhdListeRezepturReverseDatum.setLong(1, von.getTimeInMillis());
					getMhdListeRezepturReverseDatum.setLong(2, bis.getTimeInMillis());
				} else {
					ps = getMhdListeRezepturDatum;
					getMhdListeRezepturDatum.setLong(1, von.getTimeInMillis());
					getMhdListeRezepturDatum.setLong(2, bis.getTimeInMillis());
				}

			}

			rs = ps.executeQuery();

			while (rs.next()) {
				mhdItem item = new mhdItem(rs.getInt("id"), rs
						.getInt("rezeptur_id"), rs.getString("bezeichnung"), rs
						.getString("losnummer"), rs.getLong("mhd"), rs
						.getString("artikelnummer"), rs.getInt("tempvon"), rs
						.getInt("tempbis"));

				list.add(item);

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getMhdListeDatum",
					e.getLocalizedMessage());
		}
		return list;

	}

	/**
	 * Same list without a date range, again choosing among four prepared statements by sort key
	 * and direction.
	 */
	public ArrayList<mhdItem> getMhdListe(boolean sortByMhd, boolean reverse) {
		ResultSet rs;
		ArrayList<mhdItem> list = new ArrayList<mhdItem>();
		try {
			PreparedStatement ps = null;

			if (sortByMhd) {
				if (reverse) {
					ps = getMhdListeMhdReverse;
				} else {
					ps = getMhdListeMhd;
				}
			} else {

				if (reverse) {
					ps = getMhdListeRezepturReverse;
				} else {
					ps = getMhdListeRezeptur;
				}

			}

			rs = ps.executeQuery();

			while (rs.next()) {
				mhdItem item = new mhdItem(rs.getInt("id"), rs
						.getInt("rezeptur_id"), rs.getString("bezeichnung"), rs
						.getString("losnummer"), rs.getLong("mhd"), rs
						.getString("artikelnummer"), rs.getInt("tempvon"), rs
						.getInt("tempbis"));

				list.add(item);

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getMhdListe",
					e.getLocalizedMessage());
		}
		return list;

	}

	/**
	 * Writes the best-before date of one booking as milliseconds; 0 takes it out of the
	 * best-before lists.
	 */
	public void saveMhd(int buchung, long mhdl) {
		try {
			saveMhd.setLong(1, mhdl);
			saveMhd.setInt(2, buchung);
			saveMhd.executeUpdate();

		} catch (Exception e) {

			rz.getLogFactory().logMessage(2, "DBABuchung.saveMhd",
					e.getLocalizedMessage());
		}
	}

	/**
	 * holt die MHD Daten zu einer gegebenen Buchungs-id
	 */
	public String[] getMHdDaten(int buchung) {
		// Returns {bezeichnung, losnummer, mhd in milliseconds, recipe id} as strings; all four
		// stay "" when the booking is not found.
		String[] erg = new String[] { "", "", "", "" };
		ResultSet rs;
		try {
			getMhdDaten.setInt(1, buchung);
			rs = getMhdDaten.executeQuery();

			if (rs.next()) {
				erg[0] = rs.getString("bezeichnung");
				erg[1] = rs.getString("losnummer");
				erg[2] = Long.toString(rs.getLong("mhd"));
				erg[3] = String.valueOf(rs.getInt("rezeptur_id"));
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getMhdDaten",
					e.getLocalizedMessage());
		}
		return erg;
	}

	/**
	 * Datum der ersten Buchung einer Rezeptur
	 * 
	 * @param rezeptur_id
	 */
	public Date getMinDatum(int rezeptur_id) {
		// Returns null when the query fails.
		Date result = null;
		ResultSet rs;
		try {

			getErsteBuchung.setInt(1, rezeptur_id);
			rs = getErsteBuchung.executeQuery();

			if (rs.next()) {
				result = db.getDateFromString(rs.getString("minDatum"));
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getMinDatum",
					e.getLocalizedMessage());
		}

		return result;

	}

	/**
	 * Buchungen des aktuellen Benutzers von heute
	 */
	public ArrayList<ClientBuchungsItem> getBuchungenForToday() {
		ArrayList<ClientBuchungsItem> al = new ArrayList<ClientBuchungsItem>();
		try {
			// The pattern writes 00:00:00 as literal text, so the bound is the start of the day of
			// the server timestamp whatever its time, and only bookings from that moment on are
			// listed for the user from db.dbGetUser().
			Date heute = db.getServerTimestamp();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			getBuchungenForToday.setString(1, db.dbGetUser());
			getBuchungenForToday.setString(2, sdf.format(heute));
			ResultSet rs = getBuchungenForToday.executeQuery();
			while (rs.next()) {
				al.add(new ClientBuchungsItem(rs.getInt("id"), db.getDateFromString(rs
						.getString("datum")), rs.getString("user"), rs
						.getString("bezeichnung"), rs.getDouble("liter"), rs
						.getString("losnummer")));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getBuchungenForToday", e.getLocalizedMessage());
		}
		return al;
	}

	// return true wenn probe erforderlich
	public boolean isRProbe(int herstellung_id) {
		// Returns false for id 0 without a query, and also when the production is missing or the
		// query fails.
		boolean probe = false;
		ResultSet rs;
		try {
			if (herstellung_id != 0) {
				getRProbeErforderlich.setInt(1, herstellung_id);
				rs = getRProbeErforderlich.executeQuery();
				if (rs.next()) {
					probe = rs.getInt("r_probe") != 0;
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.isRProbe",
					e.getLocalizedMessage());
		}

		return probe;
	}

	/**
	 * Number of samples stored under the lot; 0 on error.
	 */
	public int isRProbeVorhanden(String losnummer) {
		int anzahl = 0;
		ResultSet rs;
		try {

			getRProbeVorhanden.setString(1, losnummer);
			rs = getRProbeVorhanden.executeQuery();
			if (rs.next()) {
				anzahl = rs.getInt("anzahl");
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.isRProbeVorhanden", e.getLocalizedMessage());
		}

		return anzahl;
	}

	/**
	 * One comment item per receipt of the recipe with a rest, oldest first. The quantity text is
	 * the remaining liters formatted by the locale plus a suffix; rows with mhd 0 use the
	 * constructor without best-before date. sperre, rueckst and nachge are passed through
	 * unchanged.
	 */
	public commentLosnummerListe getBestandTanks(int rezeptur_id, String sperre,
			String rueckst, String nachge) {
		commentLosnummerListe liste = new commentLosnummerListe(rz);
		ResultSet rs = null;
		try {

			getBestandTanks.setInt(1, rezeptur_id);
			rs = getBestandTanks.executeQuery();
			while (rs.next()) {
				if (rs.getLong("mhd") == 0) {
					liste.addItem(new commentLosnummerItem(rz, rs
							.getInt("buchungen.id"), rs.getString("buchungen.bezeichnung"),
							rs.getDate("datum"), rs.getString("buchungen.losnummer"), rs
									.getString("comment"), rz.getLocale()
									.formatNumber(rs.getDouble("liter"), 10)
									+ " "
									+ rz.getLocale().getString("string_liter_rest"),
							sperre, rueckst, nachge, rs.getInt("mischungen.id")));
				} else {
					liste.addItem(new commentLosnummerItem(rz, rs
							.getInt("buchungen.id"), rs.getString("buchungen.bezeichnung"),
							rs.getDate("datum"), rs.getString("buchungen.losnummer"), rs
									.getString("comment"), rz.getLocale()
									.formatNumber(rs.getDouble("liter"), 10)
									+ " "
									+ rz.getLocale().getString("string_liter_rest"),
							sperre, rueckst, nachge, rs.getLong("mhd"), rs
									.getInt("mischungen.id")));
				}

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBestandTanks",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * gibt alle Rezepturen zur&uuml;ck, die im Laufe einer Herstellung verwendet wurden
	 * 
	 * @param id
	 */
	public int[] getHerstellungsRezepturen(int id) {
		// Returns null rather than an empty array when the production has no bookings or the query
		// fails, so callers must test for null.
		int[] liste = null;
		ResultSet rs;
		ArrayList<Integer> tmp = new ArrayList<Integer>();

		try {
			getHerstellungsRezepturen.setInt(1, id);
			rs = getHerstellungsRezepturen.executeQuery();
			while (rs.next()) {
				tmp.add(rs.getInt("rezeptur_id"));
			}
			if (!tmp.isEmpty()) {
				liste = new int[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					liste[i] = tmp.get(i);
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getVerbrauchListe",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * @param groupIDS
	 *            ArrayList mit einer gesamten Gruppe oder einer Rezeptur
	 */
	public VerbrauchsListe getVerbrauch(ArrayList<Integer> groupIDS) {

		// Yearly receipt and withdrawal sums for a set of recipes. The recipe names are collected
		// with one lookup per id, then two grouped queries run over the id list, newest year
		// first, limited to option verbrauch.jahre (default 10).
		VerbrauchsListe vl = new VerbrauchsListe();
		ResultSet rs;
		try {
			// An empty list collects no names and runs no queries, so the result stays empty.
			if (groupIDS.size() > 0) {
				String liste = "";
				for (int i = 0; i < groupIDS.size(); i++) {
					String id = String.valueOf(groupIDS.get(i));
					liste += id + ",";
					vl.getRezepturListe().add(
							rz.getDatabase().getRezeptur().dbGetRezepturName(
									Integer.parseInt(id)));

				}
				if (liste.endsWith(","))
					liste = liste.substring(0, liste.length() - 1);

				Statement stmnt = con.createStatement(
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				rs = stmnt.executeQuery("SELECT "
						+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
						+ "year(datum) as jahr FROM buchungen "
						+ "WHERE rezeptur_id in (" + liste + ") and "
						+ "typ=" + String.valueOf(TYP_ZUGANG) + " "
						+ " group by year(datum) order by year(datum) desc LIMIT "
						+ rz.getOptionFactory().getOption("verbrauch.jahre",
								DEFAULT_VERBRAUCH_JAHRE));
				while (rs.next()) {
					VerbrauchsItem vi = new VerbrauchsItem(rs.getInt("jahr"), rs
							.getDouble("sliter"), rs.getDouble("skg"), rs.getDouble("sla"));
					vl.addZugang(vi);
				}
				rs.close();

				stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				rs = stmnt.executeQuery("SELECT "
						+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
						+ "year(datum) as jahr FROM buchungen "
						+ "WHERE rezeptur_id in (" + liste + ") and "
						+ "typ=" + String.valueOf(TYP_ABGANG) + " "
						+ " group by year(datum) order by year(datum) desc LIMIT "
						+ rz.getOptionFactory().getOption("verbrauch.jahre",
								DEFAULT_VERBRAUCH_JAHRE));
				while (rs.next()) {
					VerbrauchsItem vi = new VerbrauchsItem(rs.getInt("jahr"), rs
							.getDouble("sliter"), rs.getDouble("skg"), rs.getDouble("sla"));
					vl.addAbgang(vi);
				}
				rs.close();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getVerbrauchListe",
					e.getLocalizedMessage());
		}
		return vl;
	}

	/**
	 * Single-recipe variant; the same statement runs both queries after the first result set is
	 * closed, and the recipe name becomes the list's label.
	 */
	public VerbrauchsListe getVerbrauch(int rezeptur_id) {
		VerbrauchsListe vl = new VerbrauchsListe();
		ResultSet rs;
		try {

			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmnt.executeQuery("SELECT "
					+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
					+ "year(datum) as jahr FROM buchungen "
					+ "WHERE rezeptur_id=" + String.valueOf(rezeptur_id) + " "
					+ " and typ=" + String.valueOf(TYP_ZUGANG) + " "
					+ " group by year(datum) order by year(datum) desc LIMIT "
					+ rz.getOptionFactory().getOption("verbrauch.jahre",
							DEFAULT_VERBRAUCH_JAHRE));
			while (rs.next()) {
				VerbrauchsItem vi = new VerbrauchsItem(rs.getInt("jahr"), rs
						.getDouble("sliter"), rs.getDouble("skg"), rs.getDouble("sla"));
				vl.addZugang(vi);
			}
			rs.close();
			rs = stmnt.executeQuery("SELECT "
					+ "sum(liter) as sliter,sum(kg) as skg, sum(la) as sla, "
					+ "year(datum) as jahr FROM buchungen "
					+ "WHERE rezeptur_id=" + String.valueOf(rezeptur_id) + " " + "and typ="
					+ String.valueOf(TYP_ABGANG) + " "
					+ " group by year(datum) order by year(datum) desc LIMIT "
					+ rz.getOptionFactory().getOption("verbrauch.jahre",
							DEFAULT_VERBRAUCH_JAHRE));
			while (rs.next()) {
				VerbrauchsItem vi = new VerbrauchsItem(rs.getInt("jahr"), rs
						.getDouble("sliter"), rs.getDouble("skg"), rs.getDouble("sla"));
				vl.addAbgang(vi);
			}
			rs.close();
			vl.setBezeichnung(rz.getDatabase().getRezeptur().dbGetRezepturName(
					rezeptur_id));
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getVerbrauch",
					e.getLocalizedMessage());
		}
		return vl;
	}

	/**
	 * Comment of the first receipt (typ 1) with the trimmed lot. A null or empty lot, no receipt
	 * or an error all give "".
	 */
	public String getComment(String losnummer) {
		String ret = "";
		ResultSet rs;
		try {
			if (losnummer != null && !losnummer.equals("")) {

				getEinzelComment.setInt(1, TYP_ZUGANG);
				getEinzelComment.setString(2, losnummer.trim());
				rs = getEinzelComment.executeQuery();
				if (rs.next()) {
					ret = rs.getString(1);
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.setComment ",
					e.getLocalizedMessage());
			ret = "";
		}
		return ret;
	}

	/**
	 * Null becomes "". Returns false only when an exception occurs; an id matching no row still
	 * returns true.
	 */
	public boolean setComment(String comment, int id) {
		boolean ret = true;
		try {
			if (comment == null)
				comment = "";

			setEinzelComment.setString(1, comment);
			setEinzelComment.setInt(2, id);
			setEinzelComment.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.setComment ",
					e.getLocalizedMessage());
			ret = false;
		}
		return ret;
	}

	/**
	 * Unknown types give "".
	 */
	public String getTypToString(int typ) {
		switch (typ) {
		case TYP_ZUGANG:
			return rz.getLocale().getString("database.buchung.typ_zugang");
		case TYP_ABGANG:
			return rz.getLocale().getString("database.buchung.typ_abgang");

		}
		return "";
	}

	/**
	 * Each code constant has its own locale key; unknown codes give "".
	 */
	public String getCodeToString(int code) {
		switch (code) {
		case CODE_HERSTELLUNG:
			return rz.getLocale().getString("database.buchung.code_herstellung");
		case CODE_EINKAUF:
			return rz.getLocale().getString("database.buchung.code_einkauf");
		case CODE_KORREKTUR_ABGANG:
			return rz.getLocale().getString("database.buchung.code_korrektur_abgang");
		case CODE_KORREKTUR_ZUGANG:
			return rz.getLocale().getString("database.buchung.code_korrektur_zugang");
		case CODE_SCHWUND:
			return rz.getLocale().getString("database.buchung.code_schwund");
		case CODE_SCHWUNDAUSGLEICH:
			return rz.getLocale().getString("database.buchung.code_schwundausgleich");
		case CODE_ENTNAHME:
			return rz.getLocale().getString("database.buchung.code_entnahme");
		}
		return "";
	}

	/**
	 * legt eine Zeile des ResultSets als BuchungsItem ohne Mischungsdaten an (Mischungs-id 0)
	 * 
	 * @param rs
	 * @param add
	 */
	private BuchungsItem getBuchungFromRSOhneMischung(ResultSet rs, boolean add) {
		// For result sets without a mischungen join, such as SELECT * with rezeptliste, the
		// mixture id is passed as 0. Columns are still read by qualified names, so the query must
		// join sorten and steuer_lager. Any read error yields null.
		BuchungsItem item = null;
		try {
			item = new BuchungsItem(rz, rs.getInt("buchungen.id"), rs.getInt("typ"), rs
					.getInt("code"), rs.getInt("lager"), rs.getInt("herstellung"), rs
					.getInt("buchungen.rezeptur_id"), null,
					db.getDateFromString(rs.getString("datum")), rs
							.getString("buchungen.user"),
					rs.getString("buchungen.bezeichnung"), rs
							.getString("buchungen.losnummer"), rs
							.getInt("losnummer_reihe"), rs.getString("comment"), rs
							.getBoolean("erledigt"), rs.getBoolean("uebernommen"), rs
							.getInt("einheit"), rs.getDouble("staerke"), rs
							.getDouble("litergewicht"), rs.getDouble("liter"), rs
							.getDouble("kg"), rs.getDouble("buchungen.la"), rs
							.getDouble("rest_liter"), rs.getDouble("rest_kg"), rs
							.getDouble("rest_la"), rs.getBoolean("rest"), add, rs
							.getLong("mhd"), 0, rs.getString("steuer_artikel"), rs
							.getInt("sorte"), rs.getInt("steuerlager"), rs
							.getString("sorten.bezeichnung"), rs
							.getString("steuer_lager.bezeichnung"));
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBuchungFromRS",
					e.getLocalizedMessage());
			item = null;
		}
		return item;
	}

	/**
	 * Maps one row of a BUCHUNG_FIELD_LIST query into a BuchungsItem; add is passed through to the
	 * item and its lot list stays null. Returns null when a column cannot be read.
	 */
	private BuchungsItem getBuchungFromRS(ResultSet rs, boolean add) {
		BuchungsItem item = null;
		try {
			item = new BuchungsItem(rz, rs.getInt("buchungen.id"), rs.getInt("typ"), rs
					.getInt("code"), rs.getInt("lager"), rs.getInt("herstellung"), rs
					.getInt("buchungen.rezeptur_id"), null,
					db.getDateFromString(rs.getString("datum")), rs
							.getString("buchungen.user"),
					rs.getString("buchungen.bezeichnung"), rs
							.getString("buchungen.losnummer"), rs
							.getInt("losnummer_reihe"), rs.getString("comment"), rs
							.getBoolean("erledigt"), rs.getBoolean("uebernommen"), rs
							.getInt("einheit"), rs.getDouble("staerke"), rs
							.getDouble("litergewicht"), rs.getDouble("liter"), rs
							.getDouble("kg"), rs.getDouble("buchungen.la"), rs
							.getDouble("rest_liter"), rs.getDouble("rest_kg"), rs
							.getDouble("rest_la"), rs.getBoolean("rest"), add, rs
							.getLong("mhd"), rs.getInt("mischungen.id"), rs
							.getString("steuer_artikel"), rs.getInt("sorte"), rs
							.getInt("steuerlager"), rs.getString("sorten.bezeichnung"), rs
							.getString("steuer_lager.bezeichnung"));
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBuchungFromRS",
					e.getLocalizedMessage());
			item = null;
		}
		return item;
	}

	/**
	 * Builds the history of b's lot ordered by date, or returns null when the lot has no bookings
	 * or an error occurs. Rows belonging to a production get that production's lot. The totals are
	 * then summed row by row over every receipt with a rest flag of the first row's recipe, so
	 * they describe the recipe's whole stock, not just this lot.
	 */
	public StatistikListenItem getStatistikListe(BuchungsItem b) {
		ResultSet rs;
		StatistikListenItem sli = new StatistikListenItem(b);
		try {
			getStatistikListe.setString(1, b.getLosnummer());
			rs = getStatistikListe.executeQuery();
			while (rs.next()) {
				sli.getListe().addItem(getBuchungFromRS(rs, false));
			}

			// No bookings for the lot give null instead of an empty statistic.
			if (sli.getListe().size() == 0) {
				sli = null;
			} else {
				for (int i = 0; i < sli.getListe().size(); i++) {
					if (sli.getListe().getItem(i).getHerstellung() != 0)
						sli.getListe().getItem(i).setHerstellung_losnummer(
								getHerstellungsLosnummer(sli.getListe().getItem(i)));
				}
				// add Summen
				int re_id = sli.getListe().getItem(0).getRezeptur_id();
				Statement s = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				ResultSet r = s
						.executeQuery("SELECT liter,kg,la,rest_liter,rest_kg,"
								+ "rest_la FROM buchungen "
								+ "WHERE rezeptur_id="
								+ String.valueOf(re_id)
								+ " and typ = 1 and rest=1");
				while (r.next()) {
					sli.setGesamtLiter(sli.getGesamtLiter() + r.getDouble("liter"));
					sli.setGesamtKg(sli.getGesamtKg() + r.getDouble("kg"));
					sli.setGesamtLa(sli.getGesamtLa() + r.getDouble("la"));
					sli.setGesamtRestLiter(sli.getGesamtRestLiter()
							+ r.getDouble("rest_liter"));
					sli.setGesamtRestKg(sli.getGesamtRestKg() + r.getDouble("rest_kg"));
					sli.setGesamtRestLa(sli.getGesamtRestLa() + r.getDouble("rest_la"));

				}

			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getStatistikListe", e.getLocalizedMessage());
			sli = null;
		}
		return sli;
	}

	/**
	 * Bestandsliste (Zug&auml;nge mit Rest) einer Gruppe von Rezepturen samt Saldo
	 * 
	 * @param el
	 *            Liste der Rezepturen
	 * @param saldo
	 *            wird mit den Restsummen gef&uuml;llt
	 */
	public BuchungsListe getBestandsListeGruppe(ErgebnisListe el, SaldenItem saldo) {
		// Lists receipts with a rest flag for all recipes in el, ordered by date, and writes their
		// summed remaining liters, kilograms and la into saldo. An empty list runs no query and
		// leaves saldo untouched; an error returns null. Rows with a production id then get
		// production data.
		BuchungsListe bl = new BuchungsListe();
		ResultSet rs;
		try {
			String idListe = "";
			for (int i = 0; i < el.size(); i++) {
				idListe += String.valueOf(el.getItem(i).getID()) + ",";
			}
			if (idListe.endsWith(","))
				idListe = idListe.substring(0, idListe.length() - 1);

			if (!idListe.equals("")) {
				Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				rs = stmnt
						.executeQuery("SELECT * FROM buchungen left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id "
								+ " left join sorten on buchungen.sorte=sorten.id  "
								+ " left join steuer_lager on buchungen.steuerlager=steuer_lager.id "
								+ " WHERE rezeptur_id in ("
								+ idListe
								+ ") "
								+ "and "
								+ "buchungen.typ=1 and rest=1 ORDER BY datum");
				while (rs.next()) {
					Date now = new Date();
					now.setTime(0);
					bl.add(getBuchungFromRSOhneMischung(rs, false));
				}

				rs = stmnt
						.executeQuery("SELECT sum(rest_liter)as summe_liter,sum(rest_kg) as summe_kg, sum(rest_la) as summe_la FROM buchungen WHERE rezeptur_id in ("
								+ idListe + ") and typ = 1 and rest=1");

				// The sum query returns one row; with no matching receipts its values read as 0.
				while (rs.next()) {
					saldo.setLiter(rs.getDouble("summe_liter"));
					saldo.setKg(rs.getDouble("summe_kg"));
					saldo.setLa(rs.getDouble("summe_la"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getBestandsListeGruppe", e.getLocalizedMessage());
			bl = null;
		}

		// Herstellungsdaten ausf&uuml;llen
		if (bl != null) {
			for (int i = 0; i < bl.size(); i++) {
				if (bl.getItem(i).getHerstellung() != 0) {
					setHerstellungsDaten(bl.getItem(i));
				}
			}
		}
		return bl;
	}

	/**
	 * Single-recipe variant of getBestandsListeGruppe; id 0 returns an empty list and leaves saldo
	 * untouched. Without ORDER BY the rows arrive in the database's order.
	 */
	public BuchungsListe getBestandsListe(int id, SaldenItem saldo) {
		BuchungsListe bl = new BuchungsListe();
		if (id == 0)
			return bl;

		ResultSet rs;
		try {
			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmnt
					.executeQuery("SELECT * FROM buchungen  "
							+ "left join rezeptliste on rezeptliste.id = buchungen.rezeptur_id "
							+ "left join sorten on buchungen.sorte=sorten.id   "
							+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id  "
							+ "WHERE rezeptur_id="
							+ String.valueOf(id)
							+ " and buchungen.typ=1 and rest=1");
			while (rs.next()) {
				Date now = new Date();
				now.setTime(0);
				bl.add(getBuchungFromRSOhneMischung(rs, false));
			}

			rs = stmnt
					.executeQuery("SELECT sum(rest_liter)as summe_liter,sum(rest_kg) as summe_kg, sum(rest_la) as summe_la FROM buchungen WHERE rezeptur_id="
							+ id + " and " + "typ=" + "1 and " + "rest=1");

			while (rs.next()) {
				saldo.setLiter(rs.getDouble("summe_liter"));
				saldo.setKg(rs.getDouble("summe_kg"));
				saldo.setLa(rs.getDouble("summe_la"));
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBestandsListe",
					e.getLocalizedMessage());
			bl = null;
		}
		// Herstellungsdaten ausf&uuml;llen
		if (bl != null) {
			for (int i = 0; i < bl.size(); i++) {
				if (bl.getItem(i).getHerstellung() != 0) {
					setHerstellungsDaten(bl.getItem(i));
				}
			}
		}
		return bl;
	}

	/**
	 * Searches bookings by lot pattern, comment pattern and id list. Whitespace runs become ".*"
	 * and brackets and quotes are removed, so "L 05" turns into "L.*05".
	 */
	public BuchungsListe getLosnummerHistory(String losnummer, String comment,
			String nummern) {
		BuchungsListe bl = new BuchungsListe();
		ResultSet rs;
		String ln = losnummer.replaceAll("\\s+", ".*").replaceAll("[()\\[\\]{}'\"]", "");
		String co = comment.replaceAll("\\s+", ".*").replaceAll("[()\\[\\]{}'\"]", "");
		String nu = nummern.replaceAll("\\s+", ".*").replaceAll("[()\\[\\]{}'\"]", "");

		// An input consisting only of whitespace turns into ".*" and returns the empty list.
		if (ln.equals(".*"))
			return bl;
		try {
			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			String s = "SELECT  * FROM buchungen "
					+ "left join rezeptliste on rezeptliste.id = buchungen.rezeptur_id "
					+ "left join mischungen on buchungen.losnummer=mischungen.losnummer  "
					+ "left join sorten on buchungen.sorte=sorten.id  "
					+ " left join steuer_lager on buchungen.steuerlager=steuer_lager.id  "
					+ "WHERE ";
			String w = "";

			// The lot clause carries no connector, the comment clause starts with AND and the id
			// clause with OR; a leading connector is cut off below when the earlier clauses are
			// empty.
			if (!ln.equals("")) {
				w += "buchungen.losnummer regexp '" + sqlString(ln) + "' ";
			}
			if (!co.equals("")) {
				w += "AND buchungen.comment regexp '" + sqlString(co) + "' ";
			}
			if (nu != null && !nu.equals("")) {
				w += getBuchungsNummerSQL(nu);
			}

			// Example: with only ids "12|15" the text starts "OR   buchungen.id in(12,15)", and
			// cutting three characters leaves the bare condition.
			if (w.startsWith("AND")) {
				w = w.substring(4);
			}
			if (w.startsWith("OR")) {
				w = w.substring(3);
			}
			if (stmnt != null) {
				rs = stmnt.executeQuery(s + w + " ORDER by buchungen.id ASC");
				while (rs.next()) {
					Date now = new Date();
					now.setTime(0);
					bl.add(getBuchungFromRS(rs, false));
				}

				if (rs != null) {
					rs.close();
					rs = null;
				}
				// Herstellungsdaten ausf&uuml;llen
				for (int i = 0; i < bl.size(); i++) {
					if (bl.getItem(i).getHerstellung() != 0) {
						setHerstellungsDaten(bl.getItem(i));
					}
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBuchungsListe",
					e.getLocalizedMessage());
			bl = null;
		}
		return bl;
	}

	/**
	 * Adds production lot, production name and sample ids to a booking. The proben join gives one
	 * row per sample, so each row adds one id (0 when there is none) and rewrites the same lot and
	 * name.
	 */
	private void setHerstellungsDaten(BuchungsItem item) {
		ResultSet rs;
		try {

			getHerstellungsDaten.setInt(1, item.getHerstellung());
			rs = getHerstellungsDaten.executeQuery();
			while (rs.next()) {
				item.setHerstellung_losnummer(rs.getString("herstellungen.losnummer"));
				item.setHerstellung_bezeichnung(rs
						.getString("herstellungen.bezeichnung"));
				item.addHerstellungProbe(rs.getInt("proben.id"));
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.setHerstellungsDaten",
					e.getLocalizedMessage());
		}
	}

	/**
	 * pr&uuml;ft ob die Rezeptur in irgendeiner Buchung verwendet wurde
	 * 
	 * @param id
	 */
	public boolean checkRezepturUsed(int id) {
		// Answers true on a database error, so a failed check is treated as the recipe being in
		// use.
		boolean ret = true;
		ResultSet rs;
		try {

			checkRezepturUsed.setInt(1, id);
			rs = checkRezepturUsed.executeQuery();
			if (rs.next()) {
				ret = true;
			} else {
				ret = false;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.checkRezepturUsed", e.getLocalizedMessage());
			ret = true;
		}
		return ret;
	}

	/**
	 * Snaps amounts to zero inside the tolerance: with precision 0.01, 0.004 becomes 0 while -0.02
	 * stays.
	 */
	private double setPrecision(double value) {
		// Werte unterhalb der Genauigkeit als 0 behandeln
		if (Math.abs(value) < precision)
			value = 0;

		return value;
	}

	/**
	 * Text lines with the la sum per tax article over all bookings of the given productions.
	 * Groups with an empty article are skipped; each remaining line is label, article, la
	 * formatted with three decimals and unit. An empty production list and an SQL error both give
	 * "".
	 */
	public String getSteuerLagerSumme(LagerListenItem lli) {

		ResultSet rs;
		String result = "";
		try {
			if (lli.getListe().size() > 0) {
				String nummern = "";
				for (int i = 0; i < lli.getListe().size(); i++) {
					nummern += String.valueOf(lli.getListe().get(i)) + ",";
				}
				if (nummern.endsWith(","))
					nummern = nummern.substring(0, nummern.length() - 1);

				Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				// steuerArtikel sum
				rs = stmnt
						.executeQuery("SELECT steuer_artikel,lager,"
								+ "sum(liter) as sliter,sum(kg) as skg,sum(la) as sla,"
								+ "lager.* FROM buchungen "
								+ "right join lager on buchungen.lager=lager.id "
								+ "WHERE herstellung in(" + nummern + ") "
								+ "group BY steuer_artikel");

				// artikel summe
				while (rs.next()) {
					if (!rs.getString("steuer_artikel").equals("")) {
						double saldo = rs.getDouble("sla");
						result += rz.getLocale().getString("dbbuchung.label_saldo")
								+ rs.getString("steuer_artikel") + " :      "
								+ rz.getLocale().formatNumber(saldo, 3) + "  "
								+ rz.getLocale().getString("string_la") + "\n";

					}

				}

				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getSteuerLagerSumme", e.getLocalizedMessage() + ":"
							+ e.getErrorCode());
			result = "";
		}

		return result;
	}

	/**
	 * liefert die Lagersummen zu einer Liste von Herstellungen als Text
	 * {alle Lager, nur Lager mit Saldo}
	 * 
	 * @param lli
	 *            Liste mit den Herstellungsnummern
	 * 
	 * @return String[] mit den Summen
	 */

	public String[] getLagerSumme(LagerListenItem lli) {
		// Builds two reports over the given productions: result[0] lists every bezeichnung group
		// with warehouse name and la sum, result[1] only groups whose sum is not zero. Both then
		// get the production loss block and the tax article sums. An empty list gives {"",""}; an
		// SQL error gives an array of two nulls.
		String[] result = new String[] { "", "" };
		String ex = "";

		ResultSet rs;
		if (lli.getListe().size() > 0) {
			String nummern = "";
			try {
				for (int i = 0; i < lli.getListe().size(); i++) {
					nummern += String.valueOf(lli.getListe().get(i)) + ",";
				}
				if (nummern.endsWith(","))
					nummern = nummern.substring(0, nummern.length() - 1);

				Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				// steuerArtikel sum
				rs = stmnt.executeQuery("SELECT bezeichnung,steuer_artikel,lager,"
						+ "sum(liter) as sliter,sum(kg) as skg,sum(la) as sla,"
						+ "lager.* FROM buchungen "
						+ "right join lager on buchungen.lager=lager.id " + "WHERE herstellung in("
						+ nummern + ") " + "group BY bezeichnung");

				// artikel summe
				while (rs.next()) {

					result[0] += " -" + rs.getString("lager.name") + "- "
							+ rs.getString("bezeichnung")
							+ (rs.getString("steuer_artikel").equals("") ? "" : " ("
									+ rs.getString("steuer_artikel") + ") ") + "     "
							+ rz.getLocale().formatNumber(rs.getDouble("sla"), 3) + "  "
							+ rz.getLocale().getString("string_la") + "\n";

					// Label for the second report: the warehouse's ersatztext when set, otherwise
					// the booking text, plus the tax article in brackets.
					ex = rs.getString("lager.ersatztext").equals("") ? rs
							.getString("bezeichnung") : rs.getString("lager.ersatztext");
					ex += (rs.getString("steuer_artikel").equals("") ? "" : " ("
							+ rs.getString("steuer_artikel") + ") ");

					if (!rz.isZero(rs.getDouble("sla"))) {
						result[1] += " -" + rs.getString("lager.name") + "- " + ex
								+ "     "
								+ rz.getLocale().formatNumber(rs.getDouble("sla"), 3)
								+ "  " + rz.getLocale().getString("string_la") + "\n";
					}
				}

				if (rs != null) {
					rs.close();
					rs = null;
				}

				// Loss block from the productions themselves: input la minus final la. Example:
				// input 100 la and final 97 la give a loss of 3 la.
				rs = stmnt.executeQuery("SELECT sum(la) as sla1,sum(endmenge_la) as sla "
						+ " FROM herstellungen  " + "WHERE id in(" + nummern + ") ");
				String schwund = "\n\n";
				if (rs.next()) {
					double in = rs.getDouble("sla1");
					double out = rs.getDouble("sla");
					schwund += rz.getLocale().getString("report.lagerliste.zugang")
							+ rz.getLocale().formatNumber(in, 3) + " "
							+ rz.getLocale().getString("string_la") + "\n";
					schwund += rz.getLocale().getString("report.lagerliste.zugang_schwund")
							+ rz.getLocale().formatNumber(in - out, 3) + " "
							+ rz.getLocale().getString("string_la") + "\n";
					schwund += rz.getLocale().getString("report.lagerliste.zugang_endmenge")
							+ rz.getLocale().formatNumber(out, 3) + " "
							+ rz.getLocale().getString("string_la") + "\n";

				}
				// getSteuerLagerSumme runs its own query for the same production list after this
				// result set is done.
				String summe = schwund + "\n\n" + getSteuerLagerSumme(lli);
				result[0] += summe;
				result[1] += summe;

			} catch (SQLException e) {
				rz.getLogFactory().logMessage(2, "DBBuchung.getLagerSumme",
						e.getLocalizedMessage() + ":" + e.getErrorCode());
				result = new String[2];
			}

		}

		return result;
	}

	/**
	 * 
	 * @param mode
	 * @param von
	 *            null wenn alle
	 * @param bis
	 *            null wenn alle
	 * @param text
	 *            null wenn alle
	 * @param ausschuss
	 *            null wenn alle
	 * @param nummer
	 *            null wenn alle
	 * @param user
	 *            null wenn alle
	 * @param lager
	 * @return Liste mit den Herstellungsnummern je Lagerliste
	 */
	public LagerDruckListe buchungsListeDrucken(int mode, Date von, Date bis, String text,
			String ausschuss, String nummer, String user, LagerListe lager) {
		// Collects the production ids to print, sorted into the print lists of their warehouses.
		// Filters come from getHerstellungenWhereClause with bare column names and are joined with
		// typ=1, code=1 and a non-zero production, so only production receipts count. An SQL error
		// returns null.
		String sql = null;
		String where = null;
		ResultSet rs = null;
		LagerDruckListe ldl = null;
		try {

			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			sql = " SELECT buchungen.herstellung,buchungen.id "
					+ ",buchungen.datum, lager.liste"
					+ " FROM buchungen INNER JOIN lager ON buchungen.lager=lager.id ";

			where = getHerstellungenWhereClause(true, mode, von, bis, text, ausschuss,
					nummer, user, lager);
			// An empty filter yields " WHERE" followed directly by the fixed conditions; otherwise
			// the filter is closed with AND.
			if (!where.equals("")) {
				where = " WHERE " + where + " AND";
			} else {
				where = " WHERE";
			}
			rs = stmnt.executeQuery(sql + where + "  typ=" + String.valueOf(TYP_ZUGANG)
					+ " AND code=" + CODE_HERSTELLUNG + " AND herstellung <> 0");

			// The list object comes from the warehouse helper and is then tagged with the filter
			// values for the printout.
			ldl = db.getLager().getLagerListenNummern();
			ldl.setMode(mode);
			ldl.setBezeichnung(text);
			ldl.setVon(von);
			ldl.setBis(bis);
			ldl.setLosnummer(nummer);
			while (rs.next()) {
				ldl.addItemToListe(rs.getInt("liste"), rs.getInt("herstellung"));
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmnt != null) {
				stmnt.close();
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.buchungsListeDrucken", e.getLocalizedMessage());
			ldl = null;
		}
		return ldl;
	}

	/**
	 * Takes the first production whose lot matches the pattern and reloads it by id; null when
	 * none matches or on error.
	 */
	public HerstellungsItem getHerstellungFromLosnummer(String losnummer) {
		HerstellungsItem item = null;
		try {
			getHerstellungFromLosnummer.setString(1, losnummer);
			ResultSet rs = getHerstellungFromLosnummer.executeQuery();
			if (rs.next()) {
				item = getEinzelHerstellung(rs.getInt("id"));
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getHerstellungFromLosnummer", e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * Buchungen einer Herstellung durch Herstellungs-id holen
	 * 
	 * @param id
	 * 
	 * @return Liste mit items
	 */
	public BuchungsListe getHerstellung(int id) {
		// Returns all bookings of a production, receipts before withdrawals since the query orders
		// by typ and then id. Each row triggers a separate getEinzelBuchung call that rebuilds the
		// item from the getBuchung query.
		BuchungsListe bl = new BuchungsListe();
		ResultSet rs;
		try {
			getHerstellung.setInt(1, id);
			rs = getHerstellung.executeQuery();
			while (rs.next()) {
				bl.add(getEinzelBuchung(rs.getInt("id")));
			}
			if (rs != null) {
				rs.close();

			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.getHerstellung",
					e.getLocalizedMessage());
		}
		return bl;
	}

	/**
	 * Herstellungszugang durch Herstellungs-id holen
	 * 
	 * @param id
	 * 
	 * @return Zugangsbuchung oder null
	 */
	public BuchungsItem getHerstellungZugang(int id) {
		// First receipt among the production's bookings, or null; with the typ ordering it is the
		// first entry whenever one exists.
		BuchungsItem bl;
		BuchungsListe buchungen = getHerstellung(id);
		bl = null;
		if (buchungen.size() > 0) {
			for (int i = 0; i < buchungen.size(); i++) {
				if (buchungen.getItem(i).getTyp() == TYP_ZUGANG) {
					return buchungen.getItem(i);
				}
			}
		}
		return bl;
	}

	/**
	 * Herstellungs_Losnummer holen
	 * 
	 * @param item
	 * 
	 * @return String mit Losnummer
	 */
	public String getHerstellungsLosnummer(BuchungsItem item) {
		// Null when the booking has no production, the production is missing or an error occurs.
		// Several samples produce several rows, all carrying the same lot.
		String ret = null;
		ResultSet rs;
		try {
			if (item.getHerstellung() != 0) {
				getHerstellungsLos.setInt(1, item.getHerstellung());
				rs = getHerstellungsLos.executeQuery();
				while (rs.next()) {
					ret = rs.getString("herstellungen.losnummer");
				}

				if (rs != null) {
					rs.close();
					rs = null;

				}
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getHerstellungsLosnummer", e.getLocalizedMessage());
		}
		return ret;
	}

	/**
	 * get Herstellung By ID
	 * 
	 * @param id
	 */
	public HerstellungsItem getEinzelHerstellung(int id) {
		// Loads one production by id. Warehouse, hg, vg, tank and sample fields get 0 or "" and
		// the rest flag false; getEinzelHerstellung(ResultSet) is the variant that reads them from
		// a joined query. Returns null when not found or on error.
		try {
			getEinzelHerstellung.setInt(1, id);
			ResultSet rs = getEinzelHerstellung.executeQuery();
			if (rs.next()) {
				return new HerstellungsItem(rz, rs.getInt("id"), rs
						.getInt("rezeptur"), rs.getString("bezeichnung"), db
						.getDateFromString(rs.getString("datum")), rs
						.getString("losnummer"), rs.getBoolean("erledigt"), rs
						.getBoolean("uebernommen"), rs.getDouble("liter"), rs
						.getDouble("kg"), rs.getDouble("la"), rs.getDouble("schwundsatz"),
						rs.getDouble("endmenge_liter"), rs.getDouble("endmenge_kg"), rs
								.getDouble("endmenge_la"), rs.getString("user"), 0,
						// Lager wird hier nicht verwertet
						"", // hg
						"", // vg
						"", // tank
						"", // probelosnummer
						0, // probeID
						rs.getInt("r_probe") != 0, false);
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getEinzelherstellung.resultset", e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * 
	 * get Herstellung aus einem ResultSet
	 * 
	 * @param rs
	 *            bereits positioniert
	 */
	public HerstellungsItem getEinzelHerstellung(ResultSet rs) {
		// Needs a row of the getHerstellungen query, which supplies buchungen.lager, lager.hg,
		// lager.vg, the proben columns and buchungen.rest; a row lacking them fails and yields
		// null.
		try {

			return new HerstellungsItem(rz, rs.getInt("id"), rs.getInt("rezeptur"), rs
					.getString("bezeichnung"), db
					.getDateFromString(rs.getString("datum")),
					rs.getString("losnummer"), rs.getBoolean("erledigt"), rs
							.getBoolean("uebernommen"), rs.getDouble("liter"), rs
							.getDouble("kg"), rs.getDouble("la"),
					rs.getDouble("schwundsatz"), rs.getDouble("endmenge_liter"), rs
							.getDouble("endmenge_kg"),
					rs.getDouble("endmenge_la"), rs.getString("user"), rs
							.getInt("buchungen.lager"), rs.getString("lager.hg"), rs
							.getString("lager.vg"), rs.getString("tank"), rs
							.getString("proben.losnummer"), rs.getInt("proben.id"), rs
							.getInt("r_probe") != 0, rs.getInt("buchungen.rest") != 0);
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getEinzelherstellung.resultset", e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Builds the filter shared by the production lists. simple selects bare column names,
	 * otherwise the herstellungen columns. Every condition is prefixed with AND and the first one
	 * is stripped at the end, so an empty result means no filter. Example: mode 2 and text "Alter
	 * Rum" with simple give erledigt = 0 AND bezeichnung REGEXP 'Alter.*Rum'.
	 */
	private String getHerstellungenWhereClause(boolean simple, int mode, Date von, Date bis,
			String text, String exclude, String nummer, String user, LagerListe lager) {
		String where = "";

		// Mode 1 keeps finished productions, mode 2 open ones, any other value both.
		switch (mode) {
		case 1:
			where += " AND "
					+ (simple ? " erledigt " : " herstellungen.erledigt ")
					+ " <> 0 ";
			break;

		case 2:
			where += " AND "
					+ (simple ? " erledigt " : " herstellungen.erledigt ")
					+ " = 0 ";
			break;
		}

		// Dates apply only when both are given and cover whole days from 00:00:00 to 23:59:59.
		if (von != null && bis != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			where += " AND ("
					+ (simple ? " datum " : " herstellungen.datum")
					+ " BETWEEN '" + sdf.format(von) + " 00:00:00' AND '"
					+ sdf.format(bis) + " 23:59:59') ";
		}
		if (text != null && !text.equals("")) {
			where += " AND "
					+ (simple ? " bezeichnung " : " herstellungen.bezeichnung ")
					+ " REGEXP '" + sqlString(text.replaceAll("\\s+", ".*")) + "' ";
		}
		if (exclude != null && !exclude.equals("")) {
			where += " AND "
					+ (simple ? " bezeichnung "
							: " herstellungen.bezeichnung ") + " NOT REGEXP '"
					+ sqlString(exclude.replaceAll("\\s+", ".*")) + "' ";
		}

		if (nummer != null && !nummer.equals("")) {
			where += " AND "
					+ (simple ? " losnummer " : " herstellungen.losnummer ")
					+ " REGEXP '" + sqlString(nummer.replaceAll("\\s+", ".*")) + "' ";
		}
		if (user != null && !user.equals("")) {
			where += " AND "
					+ (simple ? " user " : " herstellungen.user ") + " REGEXP '"
					+ sqlString(user.replaceAll("\\s+", ".*")) + "' ";
		}
		// When lager.getChecked(false) is true the condition is lager=-1; otherwise each checked
		// warehouse adds an OR term, and with none checked no warehouse condition is added.
		if (lager != null) {
			String la = "";
			if (lager.getChecked(false)) {
				la += "lager=-1";
			} else {
				for (int i = 0; i < lager.size(); i++) {
					if (lager.getItem(i).isChecked()) {
						la += "buchungen.lager=" + lager.getItem(i).getID() + " OR ";
					}
				}
			}
			if (la.endsWith(" OR "))
				la = la.substring(0, la.length() - " OR ".length());
			if (!la.equals("")) {
				where += " AND (" + la + ") ";
			}
		}

		where = where.trim();
		if (where.startsWith("AND")) {
			where = where.substring("AND".length());
		}

		return where.trim();
	}

	/**
	 * hole Statistikliste nach Rezeptur mit Liter und LA
	 * 
	 * @param orderBy
	 *            nach was sortiert werden soll
	 * 
	 * @return die gef&uuml;llte Liste
	 */

	public StatistikRezepturListe getStatistikRezeptur(String orderBy,
			StatistikRezepturListe liste) {
		// Reads the filter values from liste before clearing it, then refills it with one item per
		// production text with summed liters and la. orderBy is placed after ORDER BY as raw SQL,
		// so it must be a column expression such as "sl DESC"; the user filter is always empty
		// here.
		try {
			int mode = liste.getMode();
			Date von = liste.getVon();
			Date bis = liste.getBis();
			String text = liste.getBezeichnung();
			String exclude = liste.getInvers();
			String nummer = liste.getLosnummer();
			LagerListe lager = liste.getLager();
			liste.clear();
			String user = "";
			Statement s = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			String where = getHerstellungenWhereClause(false, mode, von, bis, text, exclude,
					nummer, user, lager);

			ResultSet rs = s
					.executeQuery("SELECT sum(herstellungen.liter) as sl, sum(herstellungen.la) as sla,"
							+ "herstellungen.*,"
							+ "buchungen.typ,buchungen.code,buchungen.lager,"
							+ "lager.hg,lager.vg from herstellungen  "
							+ "left join buchungen on buchungen.herstellung=herstellungen.id "
							+ "left join lager on lager.id=buchungen.lager "
							+ " where buchungen.typ=1 and buchungen.code=1 "
							+ (where.equals("") ? "" : "  AND " + where)
							+ " GROUP BY bezeichnung "
							+ " ORDER BY " + orderBy);

			while (rs.next()) {
				StatistikRezepturItem item = new StatistikRezepturItem(rz, rs
						.getString("bezeichnung"), rs.getDouble("sl"), rs.getDouble("sla"));
				liste.addItem(item);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.getStatistik",
					e.getLocalizedMessage());
		}
		return liste;

	}

	/**
	 * getHerstellungsListe mit Summen f&uuml;r Herstellung, Schwund und Endmenge
	 * 
	 * @param mode
	 * @param von
	 * @param bis
	 * @param text
	 * @param exclude
	 * @param nummer
	 * @param user
	 * @param lager
	 */
	public HerstellungsListe getHerstellungen(int mode, Date von, Date bis, String text,
			String exclude, String nummer, String user, LagerListe lager,
			SaldenItem saldoHerstellung, SaldenItem saldoSchwund, SaldenItem saldoEndmenge) {
		// Loads the filtered productions with warehouse and sample data ordered by date, then runs
		// the same filter as a sum query. saldoSchwund is the absolute difference between input
		// and final totals: input 102 and final 100 liters give 2 liters.
		HerstellungsListe liste = new HerstellungsListe();
		try {
			Statement s = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			String where = getHerstellungenWhereClause(false, mode, von, bis, text, exclude,
					nummer, user, lager);
			ResultSet rs = s
					.executeQuery("SELECT herstellungen.*,buchungen.rest,buchungen.typ,buchungen.code,"
							+ "buchungen.lager,lager.hg,lager.vg,proben.losnummer,proben.id "
							+ "from herstellungen  "
							+ "left join buchungen on buchungen.herstellung=herstellungen.id "
							+ "left join lager on lager.id=buchungen.lager "
							+ "left join proben on proben.losnummer=herstellungen.losnummer  "
							+ "where buchungen.typ=1 and buchungen.code=1 "
							+ (where.equals("") ? "" : "  AND " + where)
							+ "  ORDER BY herstellungen.datum");

			while (rs.next()) {
				liste.add(getEinzelHerstellung(rs));
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}

			if (s != null) {
				s.close();
				s = null;
			}
			s = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			rs = s.executeQuery("SELECT sum(herstellungen.liter) as m_liter,"
					+ "sum(herstellungen.kg) as m_kg,sum(herstellungen.la) as m_la,"
					+ "sum(herstellungen.endmenge_liter) as e_liter,"
					+ "sum(herstellungen.endmenge_kg) as e_kg,"
					+ "sum(herstellungen.endmenge_la) as e_la "
					+ "FROM herstellungen  "
					+ "left join buchungen on buchungen.herstellung=herstellungen.id "
					+ "left join lager on lager.id=buchungen.lager  "
					+ "where buchungen.typ=1 and buchungen.code=1 "
					+ (where.equals("") ? "" : " AND  " + where));

			// Final totals come straight from the endmenge columns, input totals from liter, kg
			// and la.
			if (rs.next()) {
				saldoHerstellung.setLiter(rs.getDouble("m_liter"));
				saldoHerstellung.setKg(rs.getDouble("m_kg"));
				saldoHerstellung.setLa(rs.getDouble("m_la"));
				saldoEndmenge.setLiter(rs.getDouble("e_liter"));
				saldoEndmenge.setKg(rs.getDouble("e_kg"));
				saldoEndmenge.setLa(rs.getDouble("e_la"));
				saldoSchwund.setLiter(Math.abs(saldoHerstellung.getLiter()
						- saldoEndmenge.getLiter()));
				saldoSchwund.setKg(Math.abs(saldoHerstellung.getKg()
						- saldoEndmenge.getKg()));
				saldoSchwund.setLa(Math.abs(saldoHerstellung.getLa()
						- saldoEndmenge.getLa()));
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (s != null) {
				s.close();
				s = null;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.getHerstellungsListe",
					e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * Herstellungsstatistik nach Jahr und Monat; exclude schlie&szlig;t Bezeichnungen aus
	 */

	public WerteListe getHerstellungsStatistik(int mode, Date von, Date bis, String text,
			String exclude, String nummer, String user, LagerListe lager) {
		// Sums input and final quantities per year and month over the production receipts passing
		// the filter; an empty filter leaves only typ=1 and code=1.
		WerteListe liste = new WerteListe();

		try {
			Statement s = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			String where = getHerstellungenWhereClause(false, mode, von, bis, text, exclude,
					nummer, user, lager);

			ResultSet rs = s.executeQuery("SELECT month(herstellungen.datum) as monat,"
					+ "year(herstellungen.datum) as jahr,"
					+ "sum(herstellungen.liter) as sliter, "
					+ "sum(herstellungen.kg) as skg, "
					+ "sum(herstellungen.la) as sla, "
					+ "sum(herstellungen.endmenge_liter) as seliter, "
					+ "sum(herstellungen.endmenge_kg) as sekg,"
					+ "sum(herstellungen.endmenge_la) as sela "
					+ "from herstellungen  "
					+ "left join buchungen on buchungen.herstellung=herstellungen.id "
					+ "left join lager on lager.id=buchungen.lager "
					+ (where.equals("") ? "WHERE code=1 and typ=1 " : " WHERE typ=1 and "
							+ "code=1 and " + where) + " " + "group by year(datum),month(datum)");
			while (rs.next()) {
				WerteItem i = new WerteItem(rs.getInt("jahr"), rs.getInt("monat"), rs
						.getDouble("sliter"), rs.getDouble("seliter"), rs
						.getDouble("skg"), rs.getDouble("sekg"), rs.getDouble("sla"), rs
						.getDouble("sela"));
				liste.addItem(i);
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.getHerstellungsStatistik", e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * pr&uuml;ft ob eine Losnummer schon vergeben wurde
	 * 
	 * @param losnummer
	 * 
	 * @return true wenn bereits vergeben
	 */
	public boolean checkLosnummer(String losnummer) {
		// Reports true on error, so a failed check never hands out a lot as free; the lot is
		// trimmed before comparing.
		boolean exists = true;
		ResultSet rs;
		try {

			checkLosnummerExists.setString(1, losnummer.trim());
			rs = checkLosnummerExists.executeQuery();
			if (rs.next()) {
				exists = true;
			} else {
				exists = false;
			}
			if (rs != null) {
				rs.close();
				rs = null;

			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.checkLosnummer",
					e.getLocalizedMessage());
			exists = true; // sicherheitshalber als vergeben melden
		}

		return exists;
	}

	/**
	 * Sum query over the bookings chosen by getBuchungenWhereClause for one recipe id.
	 */
	private String getSaldenSQL(int rezepturID, int typ, Date von, Date bis, String user,
			String losnummer, String comment, String nummern, boolean ohneKorrekturen) {
		String sql = "SELECT sum(liter) as summe_liter,sum(kg) as summe_kg,sum(la) as summe_la FROM buchungen ";
		String where = getBuchungenWhereClause(String.valueOf(rezepturID), typ, von, bis, user,
				losnummer, comment, nummern, ohneKorrekturen);

		return sql + where;
	}

	/**
	 * Builds the WHERE text for booking lists and sums. rezepturen containing a comma becomes
	 * in(...), otherwise =id. typ 1 or 2 filters by type, any other value keeps both. Text filters
	 * turn whitespace into ".*" and are matched by REGEXP.
	 */
	private String getBuchungenWhereClause(String rezepturen, int typ, Date von, Date bis,
			String user, String losnummer, String comment, String nummern,
			boolean ohneKorrekturen) {
		String where = " WHERE buchungen.rezeptur_id ";
		if (rezepturen.indexOf(",") != -1) {
			where += " in(" + rezepturen + ") ";
		} else {
			where += "=" + rezepturen + " ";
		}

		switch (typ) {
		case TYP_ZUGANG:
			where += " AND buchungen.typ=" + TYP_ZUGANG + " ";
			break;
		case TYP_ABGANG:
			where += " AND  buchungen.typ=" + TYP_ABGANG + " ";
			break;
		}

		if (von != null && bis != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			where += " AND ( buchungen.datum BETWEEN '" + sdf.format(von)
					+ " 00:00:00' AND '" + sdf.format(bis) + " 23:59:59') ";
		}

		if (user != null && !user.equals("")) {
			where += " AND buchungen.user REGEXP '" + sqlString(user.replaceAll("\\s+", ".*"))
					+ "' ";
		}

		if (losnummer != null && !losnummer.equals("")) {
			where += " AND buchungen.losnummer REGEXP '"
					+ sqlString(losnummer.replaceAll("\\s+", ".*")) + "' ";
		}

		if (comment != null && !comment.equals("")) {
			where += " AND buchungen.comment REGEXP '"
					+ sqlString(comment.replaceAll("\\s+", ".*")) + "' ";
		}
		// The id clause starts with OR and binds more loosely than the preceding ANDs, so bookings
		// with the listed ids match whatever the other filters say.
		if (nummern != null && !nummern.equals("")) {
			where += getBuchungsNummerSQL(nummern);
		}

		// Leaves out the two correction codes from lists and sums.
		if (ohneKorrekturen) {
			where += " AND (buchungen.code <> " + CODE_KORREKTUR_ABGANG + " AND buchungen.code <> " + CODE_KORREKTUR_ZUGANG + " ) ";
		}

		return where;
	}

	/**
	 * Turns an id spec into SQL: parts are separated by '|', digit-only parts go into one in(...)
	 * list and parts with '-' become BETWEEN ranges via splitItem. Example: "12|15|20-25" gives OR
	 * buchungen.id in(12,15) followed directly by OR (buchungen.id BETWEEN 20 AND 25). Other parts
	 * are ignored.
	 */
	private String getBuchungsNummerSQL(String nummern) {
		String erg = "";
		String ids = "";
		String einzelr = "";
		// A single entry without '|' gets one appended so split still returns it as a part.
		if (!nummern.contains("|"))
			nummern += "|";
		String[] arr = nummern.split("\\|");
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].contains("-")) {
				einzelr += "OR " + splitItem(arr[i]);
			} else if (arr[i].trim().matches("\\d+")) {
				ids += arr[i].trim() + ",";
			}
		}
		if (!ids.trim().isEmpty()) {
			if (ids.endsWith(","))
				ids = ids.substring(0, ids.length() - 1);

			erg += "OR " + " " + " buchungen.id in(" + ids.trim() + ")";
		}
		if (!einzelr.trim().isEmpty()) {
			erg += einzelr.trim() + " ";
		}
		return erg;
	}

	/**
	 * Range parser that orders the bounds and expands shortened upper bounds. "25-20" yields 20 to
	 * 25. "789-95" is read as 789 to 795: after swapping, the shorter number takes the leading
	 * digits of the longer one. Non-numeric or one-sided parts give "".
	 */
	private String splitItem(String s) {
		String erg = "";
		String[] sp = s.split("-");
		if (sp.length >= 2) {
			try {
				int start = Integer.valueOf(sp[0]);
				int ende = Integer.valueOf(sp[1]);
				if (start >= ende) {
					// das höhere wird immer rechts stehen
					int tmp = start;
					start = ende;
					ende = tmp;
				}
				String s1 = Integer.toString(start);
				String e1 = Integer.toString(ende);
				if (s1.length() < e1.length()
						&& Integer.valueOf(sp[1]) < Integer.valueOf(sp[0])) {
					// evtl. Abkürzungsfälle 789-95
					int l = e1.length() - s1.length();
					// Example "789-95": l is 1, so e1 becomes "7" + "95" = "795" and start is set
					// back to 789.
					e1 = e1.substring(0, l) + s1;
					ende = Integer.parseInt(e1);
					start = Integer.valueOf(sp[0]);
				}
				erg = " (buchungen.id BETWEEN " + start + " AND " + ende + ") ";
			} catch (Exception e) {
			}
		}
		return erg;
	}

	/**
	 * getBuchungenSaldo
	 */
	public SaldenItem getBuchungenSaldo(int rezepturIDs, int typ, Date von, Date bis,
			String user, String losnummer, String comment, String nummern,
			boolean ohneKorrekturen) {
		// Returns liter, kilogram and la sums for the filter, or null on error; with no matching
		// rows the sums read as 0.
		SaldenItem si = null;
		ResultSet rs;
		try {
			String sql = getSaldenSQL(rezepturIDs, typ, von, bis, user, losnummer, comment,
					nummern, ohneKorrekturen);

			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmnt.executeQuery(sql);

			if (rs.next()) {
				si = new SaldenItem(rs.getDouble("summe_liter"),
						rs.getDouble("summe_kg"), rs.getDouble("summe_la"), 1);
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmnt != null) {
				stmnt.close();
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBuchungenSaldo",
					e.getLocalizedMessage());
			si = null;
		}
		return si;
	}

	/**
	 * getBuchungenListe
	 */
	public BuchungsListe getBuchungen(int rezepturIDs, int typ, Date von, Date bis,
			String user, String losnummer, String comment, String nummern,
			boolean ohneKorrekturen) {
		// Full booking list for one recipe ordered by date, with production data added afterwards;
		// null on error.
		BuchungsListe abl = new BuchungsListe();
		ResultSet rs;
		try {
			String fieldlist = " " + BUCHUNG_FIELD_LIST + " ";
			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			String sql = "SELECT "
					+ fieldlist
					+ " FROM buchungen "
					+ "left join rezeptliste on buchungen.rezeptur_id=rezeptliste.id "
					+ "left join mischungen on buchungen.losnummer=mischungen.losnummer "
					+ "left join sorten on buchungen.sorte=sorten.id "
					+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id ";
			String where = getBuchungenWhereClause(String.valueOf(rezepturIDs), typ, von,
					bis, user, losnummer, comment, nummern, ohneKorrekturen);

			rs = stmnt.executeQuery(sql + where + " ORDER BY datum");
			while (rs.next()) {
				abl.add(getBuchungFromRS(rs, false));
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmnt != null) {
				stmnt.close();
			}
			// Herstellungsdaten ausf&uuml;llen
			for (int i = 0; i < abl.size(); i++) {
				if (abl.getItem(i).getHerstellung() != 0) {
					setHerstellungsDaten(abl.getItem(i));
				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.getBuchungsListe",
					e.getLocalizedMessage());
			abl = null;
		}
		return abl;
	}

	/**
	 * getBuchungenListe f&uuml;r eine Gruppe von Rezepturen mit Saldo
	 */
	public BuchungsListe getBuchungen(ErgebnisListe el, SaldenItem saldo, int typ, Date von,
			Date bis, String user, String losnummer, String comment, String nummern,
			boolean ohneKorrekturen) {
		// Group variant: bookings of all recipes in el plus their summed quantities in saldo, both
		// built from the same WHERE text. The SELECT * query has no mischungen join, hence
		// getBuchungFromRSOhneMischung.
		BuchungsListe bl = new BuchungsListe();
		String rezepturen = "";
		ResultSet rs;
		try {
			Statement stmnt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < el.size(); i++) {
				rezepturen += String.valueOf(el.getItem(i).getID()) + ",";
			}
			if (rezepturen.endsWith(","))
				rezepturen = rezepturen.substring(0, rezepturen.length() - 1);

			String sql = "SELECT  * FROM buchungen "
					+ "left join rezeptliste on buchungen.rezeptur_id = rezeptliste.id "
					+ "left join sorten on buchungen.sorte=sorten.id "
					+ "left join steuer_lager on buchungen.steuerlager=steuer_lager.id ";
			String where = getBuchungenWhereClause(rezepturen, typ, von, bis, user,
					losnummer, comment, nummern, ohneKorrekturen);

			rs = stmnt.executeQuery(sql + where + " ORDER BY datum");
			while (rs.next()) {
				bl.add(getBuchungFromRSOhneMischung(rs, false));
			}

			rs = stmnt
					.executeQuery("SELECT sum(liter) as summe_liter,sum(kg) as summe_kg,"
							+ "sum(la) as summe_la FROM buchungen "
							+ getBuchungenWhereClause(rezepturen, typ, von, bis, user,
									losnummer, comment, nummern, ohneKorrekturen));
			while (rs.next()) {
				saldo.setLiter(rs.getDouble("summe_liter"));
				saldo.setKg(rs.getDouble("summe_kg"));
				saldo.setLa(rs.getDouble("summe_la"));
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			// Herstellungsdaten ausf&uuml;llen
			for (int i = 0; i < bl.size(); i++) {
				if (bl.getItem(i).getHerstellung() != 0) {
					setHerstellungsDaten(bl.getItem(i));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getBuchungsListeTemp", e.getLocalizedMessage());
			bl = null;
		}
		return bl;
	}

	/**
	 * Same mapping with add set to true, used for single bookings.
	 */
	private BuchungsItem getBuchungFromResultSet(ResultSet rs) {
		BuchungsItem item = null;
		try {
			item = getBuchungFromRS(rs, true);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.dbGetBuchungFromResultSet", e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * get Buchung f&uuml;r den ItemEinzelbuchung
	 * 
	 * @param id
	 * 
	 * @return BuchungsItem
	 */
	public BuchungsItem getEinzelBuchung(int id) {
		// Id 0 returns null without a query; otherwise the booking with its mixture, sort and tax
		// warehouse data, or null when missing.
		ResultSet rs;
		BuchungsItem lb = null;
		try {
			if (id != 0) {
				getBuchung.setInt(1, id);
				rs = getBuchung.executeQuery();
				if (rs.next()) {
					lb = getBuchungFromResultSet(rs);
				}
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.dbGetBuchung",
					e.getLocalizedMessage());
			lb = null;
		}
		return lb;
	}

	/**
	 * saveEinzelBuchung
	 * 
	 * @param item
	 * 
	 * @return boolean true wenn ok
	 */
	public boolean saveEinzelBuchung(BuchungsItem item) {
		// Inserts a new booking row and writes the generated id back into item. The stored
		// litergewicht is derived as kg per liter from the item's quantities. The rest flag is set
		// from the rest column matching the item's unit: a kg item with rest_kg 5 is stored with
		// rest true.
		boolean ok = true;
		double dichte = 0;
		rz.getTafelFactory().Litergewicht(0);
		try {
			double staerke = item.getStaerke();

			dichte = item.getKg() / item.getLiter();

			saveBuchung.setInt(1, item.getTyp());
			saveBuchung.setInt(2, item.getCode());
			saveBuchung.setInt(3, item.getLager());
			saveBuchung.setInt(4, item.getHerstellung());
			saveBuchung.setInt(5, item.getRezeptur_id());
			saveBuchung.setString(6, db.dbGetDateFormatString(item
					.getDatum()));
			saveBuchung.setString(7, item.getUser());
			saveBuchung.setString(8, item.getBezeichnung());
			saveBuchung.setString(9, item.getLosnummer());
			saveBuchung.setInt(10, item.getLosnummer_reihe());
			saveBuchung.setString(11, item.getComment());
			saveBuchung.setBoolean(12, item.isErledigt());
			saveBuchung.setBoolean(13, item.isUebernommen());
			saveBuchung.setInt(14, item.getEinheit());
			saveBuchung.setDouble(15, staerke);
			saveBuchung.setDouble(16, dichte);
			saveBuchung.setDouble(17, item.getLiter());
			saveBuchung.setDouble(18, item.getKg());
			saveBuchung.setDouble(19, item.getLa());
			saveBuchung.setDouble(20, item.getRest_liter());
			saveBuchung.setDouble(21, item.getRest_kg());
			saveBuchung.setDouble(22, item.getRest_la());
			double rest = 0;
			// Unit 1 is liters, 2 kilograms, 3 la; any other unit leaves rest 0 and the flag
			// false.
			switch (item.getEinheit()) {
			case 1:
				rest = item.getRest_liter();
				break;
			case 2:
				rest = item.getRest_kg();
				break;
			case 3:
				rest = item.getRest_la();
				break;
			}
			if (!rz.isZero(rest)) {
				saveBuchung.setBoolean(23, true);
			} else {
				saveBuchung.setBoolean(23, false);
			}

			saveBuchung.setLong(24, item.getMhdLong());
			saveBuchung.setString(25, item.getSteuer_artikel());
			saveBuchung.setInt(26, item.getSorte());
			saveBuchung.setInt(27, item.getSteuerlager());

			// Zero affected rows count as failure and leave the id unchanged.
			if (saveBuchung.executeUpdate() == 0) {
				ok = false;
			} else {
				item.setId(db.dbGetLastInsertID("buchungen"));
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung.saveEinzelBuchung", e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * holt eine Buchung nach id aus der Datenbank oder legt bei id 0 eine neue Buchung f&uuml;r
	 * die Rezeptur an
	 * 
	 * @param id
	 * @param rezeptur_id
	 */
	public BuchungsItem dbGetBuchung(int id, int rezeptur_id) {
		// Id 0 builds a fresh template: a receipt with code CODE_EINKAUF, server time, current
		// user, zero quantities, FIFO order and the recipe's tax data; callers overwrite what they
		// need. Other ids load the stored booking.
		BuchungsItem item = null;
		try {
			if (id == 0) {
				SteuerDatenItem sdi = rz.getDatabase().getRezeptur()
						.getSteuerDaten(rezeptur_id);
				item = new BuchungsItem(
						rz,
						0,
						TYP_ZUGANG,
						CODE_EINKAUF, // CODE
						0, // lager
						0, // herstellung
						rezeptur_id,
						null, // losnummern item
						db.getServerTimestamp(),
						db.dbGetUser(),
						"",
						"", // bezeichnung,losnummer
						0, // losnummer_reihe -FIFO
						"",
						false, // comment,erledigt
						false, // uebernommen
						0, // einheit
						0,
						0, // staerke, litergewicht
						0,
						0, // liter,kg
						0,
						0, // la,rest_liter
						0,
						0, // rest_kg,rest_la
						false, // rest
						true,
						0, // mhd
						0, // mischung
						sdi.getSteuer_artikel(),
						sdi.getSorte(),
						sdi.getSteuerlager(),
						sdi.getStrSorte(),
						sdi.getStrSteuerlager());
			} else {
				item = getEinzelBuchung(id);
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.dbGetBuchung",
					e.getLocalizedMessage());
			item = null;
		}
		return item;
	}

	/**
	 * dbGetLosnummerListe gets LosnummerListe by RezepturID
	 * 
	 * @param reihe
	 *            aufsteigend oder absteigend
	 * 
	 * @param rezeptur_id
	 * 
	 * @param menge
	 * 
	 * @param einheit
	 * 
	 * @return Liste mit LosnummerItems f&uuml;r die entnahme aus dem Lager
	 */
	public LosnummerListe getLosNummerListe(int reihe, int rezeptur_id, double menge,
			EinheitsItem einheit) {
		// Plans a withdrawal of menge (in unit einheit) from the recipe's receipts with a rest, in
		// FIFO or LIFO order. Each receipt gives as much as is still needed, converted to liter,
		// kg and la with its own strength and weight per liter. Example: 30 liters against rests
		// of 20 and 50 give items of 20 and 10 liters. When stock runs out first, the list covers
		// less than menge without an error.
		LosnummerListe lnl = new LosnummerListe(rz);
		ResultSet rs;
		String restspalte = "";

		switch (einheit.getTyp()) {
		case 1:
			restspalte = "rest_liter";
			break;
		case 2:
			restspalte = "rest_kg";
			break;
		case 3:
			restspalte = "rest_la";
			break;
		}

		double restvolumen, neuvolumen, rest_liter, rest_kg, rest_la;
		rest_liter = rest_kg = rest_la = 0;
		restvolumen = menge;
		try {
			PreparedStatement ps = null;
			if (reihe == REIHE_FIFO) {
				ps = getLosnummerListeFIFO;
			} else {
				ps = getLosnummerListeLIFO;
			}
			// Recipe 0 or a unit type other than 1 to 3 returns the empty list without a query.
			if (rezeptur_id != 0 && !restspalte.equals("")) {

				ps.setInt(1, rezeptur_id);
				rs = ps.executeQuery();

				while (rs.next() && restvolumen > 0) {
					neuvolumen = rs.getDouble(restspalte);

					// Strictly greater: an exact fit goes to the else branch, takes the whole rest
					// and ends the loop.
					if (restvolumen > neuvolumen) {
						restvolumen -= neuvolumen;
						rest_liter = rz.getDatabase().getEinheiten().convert(
								neuvolumen, rs.getDouble("staerke"), rs
										.getDouble("litergewicht"), einheit, rz
										.getDatabase().getEinheiten().getEinheit(
												"liter"));
						rest_kg = rz.getDatabase().getEinheiten().convert(neuvolumen,
								rs.getDouble("staerke"), rs.getDouble("litergewicht"),
								einheit, rz.getDatabase().getEinheiten().getEinheit("kg"));
						rest_la = rz.getDatabase().getEinheiten().convert(neuvolumen,
								rs.getDouble("staerke"), rs.getDouble("litergewicht"),
								einheit, rz.getDatabase().getEinheiten().getEinheit("la"));
						lnl.addItem(new LosnummerItem(rz, rs.getInt("id"), db
								.getDateFromString(rs.getString("datum")), rs
								.getInt("rezeptur_id"), rs.getString("losnummer"), rs
								.getString("comment"), rs.getInt("lager"), rs
								.getDouble("staerke"), rest_liter, rest_kg, rest_la, rs
								.getString("bezeichnung"), rs.getInt("herstellung"), rs
								.getLong("mhd")));

					} else {
						rest_liter = rz.getDatabase().getEinheiten().convert(restvolumen,
								rs.getDouble("staerke"), rs.getDouble("litergewicht"),
								einheit, rz.getDatabase().getEinheiten().getEinheit(
										"liter"));
						rest_kg = rz.getDatabase().getEinheiten().convert(restvolumen, rs
								.getDouble("staerke"), rs.getDouble("litergewicht"),
								einheit, rz.getDatabase().getEinheiten().getEinheit("kg"));
						rest_la = rz.getDatabase().getEinheiten().convert(restvolumen, rs
								.getDouble("staerke"), rs.getDouble("litergewicht"),
								einheit, rz.getDatabase().getEinheiten().getEinheit("la"));
						lnl.addItem(new LosnummerItem(rz, rs.getInt("id"), db
								.getDateFromString(rs.getString("datum")), rs
								.getInt("rezeptur_id"), rs.getString("losnummer"), rs
								.getString("comment"), rs.getInt("lager"), rs
								.getDouble("staerke"), rest_liter, rest_kg, rest_la, rs
								.getString("bezeichnung"), rs.getInt("herstellung"), rs
								.getLong("mhd")));
						restvolumen = 0;
					}
				}
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2,
					"DBABuchung.getLosnummerListe", e.getLocalizedMessage());
		}
		return lnl;
	}

	/**
	 * bucht eine Entnahme aus einem Losnummern-Zugang: korrigiert den Rest der Zugangsbuchung und
	 * speichert die Abgangsbuchung
	 * 
	 * @param lli
	 *            LosnummerItem mit der Zugangsbuchung
	 * 
	 * @param herstellung_id
	 * 
	 * @param code
	 *            Buchungscode
	 * 
	 * @param comment
	 * 
	 * @param datum
	 *            Datum der Buchung
	 * 
	 * @return boolean - true wenn gebucht, false, wenn Fehler
	 */
	private boolean abgangLosnummer(LosnummerItem lli, int herstellung_id, int code,
			String comment, Date datum) {
		// Books one planned lot: lowers the receipt's rest columns by the drawn amounts, snaps
		// values near zero to 0, resets the rest flag and then inserts a withdrawal with negative
		// quantities carrying the lot. Example: rest 20 liters minus 20 gives 0, so the receipt
		// drops out of the draw-down queries. Returns false when the receipt is missing or its
		// update affects no row.
		boolean ok = false;
		BuchungsItem item = null;
		double rest_liter, rest_kg, rest_la;
		rest_liter = rest_kg = rest_la = 0;
		try {
			if (lli.getZugangsBuchung() != 0) {
				item = getEinzelBuchung(lli.getZugangsBuchung());
				if (item != null && item.getId() != 0) {

					// Amounts of the planned lot are subtracted from the receipt's current rest;
					// values inside the tolerance, and those rz.isZero accepts, become 0.
					rest_liter = setPrecision(item.getRest_liter() - lli.getLiter());

					if (rz.isZero(rest_liter))
						rest_liter = 0;

					rest_kg = setPrecision(item.getRest_kg() - lli.getKg());

					if (rz.isZero(rest_kg))
						rest_kg = 0;

					rest_la = setPrecision(item.getRest_la() - lli.getLa());

					if (rz.isZero(rest_la))
						rest_la = 0;

					zugangKorrektur.setDouble(1, rest_liter);
					zugangKorrektur.setDouble(2, rest_kg);
					zugangKorrektur.setDouble(3, rest_la);
					double rest = 0;
					// The flag follows the receipt's own unit, so a receipt kept in kg stays open
					// while rest_kg is non-zero even if its liter rest is 0.
					switch (item.getEinheit()) {
					case 1:
						rest = rest_liter;
						break;
					case 2:
						rest = rest_kg;
						break;
					case 3:
						rest = rest_la;
						break;
					}
					if (!rz.isZero(rest)) {
						zugangKorrektur.setBoolean(4, true);
					} else {
						zugangKorrektur.setBoolean(4, false);
					}

					zugangKorrektur.setInt(5, lli.getZugangsBuchung());

					if (zugangKorrektur.executeUpdate() != 0) {
						// The withdrawal starts from a fresh template of the lot's recipe, so
						// fields not set below keep the template values.
						item = dbGetBuchung(0, lli.getRezeptur());
						item.setDatum(datum);
						if (item != null) {
							item.setTyp(TYP_ABGANG);
							item.setCode(code);
							item.setHerstellung(herstellung_id);
							item.setLiter(-lli.getLiter());
							item.setKg(-lli.getKg());
							item.setLa(-lli.getLa());
							item.setStaerke(lli.getStaerke());
							item.setLosnummer(lli.getLosnummer());
							if (comment != null)
								item.setComment(comment);
							ok = saveEinzelBuchung(item);
						}
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.abgangBuchen", e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * bucht einen Abgang: Bestand aktualisieren, bei negativem Bestand Schwund und
	 * Schwundausgleich buchen, dann die Losnummern entnehmen
	 * 
	 * @return true wenn ok
	 */

	private boolean abgangBuchen(BuchungsItem item) {
		// Books a withdrawal item whose quantities are negative. The item itself is never
		// inserted: the stock figure moves by the quantity in the recipe's stock unit, a negative
		// result beyond the tolerance books a loss withdrawal and a matching compensation receipt,
		// and each lot from getLosNummerListe is written by abgangLosnummer. Afterwards a stock
		// warning may create a request order.
		boolean ok = true;
		try {
			double bestand = db.getRezeptur().getBestand(item.getRezeptur_id());
			double verbrauch = 0;
			switch (item.getRezeptur().getBestandseinheit()) {
			case 1:
				verbrauch = item.getLiter();
				break;
			case 2:
				verbrauch = item.getKg();
				break;
			case 3:
				verbrauch = item.getLa();
				break;
			}

			// Example: stock 10 liters and item -15 liters give -5, which triggers the loss
			// bookings below.
			double neuBestand = bestand + verbrauch;
			if (db.getRezeptur().updateBestand(item.getRezeptur_id(), neuBestand)) {

				// Schwundbuchungen
				if (neuBestand < 0) {
					// Only shortfalls of at least the tolerance create loss bookings.
					if (Math.abs(neuBestand) >= precision) {
						double schwundverbrauch;

						// Equals neuBestand, so the loss withdrawal carries the negative
						// shortfall, -5 in the example, and the compensation receipt +5.
						schwundverbrauch = -(0 - neuBestand);

						BuchungsItem schwund = dbGetBuchung(0, item.getRezeptur_id());

						double schwl = rz.getDatabase().getEinheiten().convert(
								schwundverbrauch, item.getStaerke(),
								item.getLitergewicht(), rz.getDatabase().getEinheiten()
										.getGrundeinheit(
												item.getRezeptur().getBestandseinheit()),
								rz.getDatabase().getEinheiten().getEinheit("liter"));
						double schwkg = rz.getDatabase().getEinheiten().convert(
								schwundverbrauch, item.getStaerke(),
								item.getLitergewicht(), rz.getDatabase().getEinheiten()
										.getGrundeinheit(
												item.getRezeptur().getBestandseinheit()),
								rz.getDatabase().getEinheiten().getEinheit("kg"));
						double schwla = rz.getDatabase().getEinheiten().convert(
								schwundverbrauch, item.getStaerke(),
								item.getLitergewicht(), rz.getDatabase().getEinheiten()
										.getGrundeinheit(
												item.getRezeptur().getBestandseinheit()),
								rz.getDatabase().getEinheiten().getEinheit("la"));
						String losnummerVorschlag = getLosnummerVorschlag(item
								.getRezeptur());

						if (schwund != null) {
							schwund.setDatum(item.getDatum());
							schwund.setId(0); // neue Buchung
							schwund.setTyp(TYP_ABGANG); // Abgang
							schwund.setCode(CODE_SCHWUND); // Schwundbuchung
							schwund.setHerstellung(item.getHerstellung());
							schwund.setLager(item.getLager());
							schwund.setLiter(schwl);
							schwund.setKg(schwkg);
							schwund.setLa(schwla);
							schwund.setLosnummer(losnummerVorschlag);
							schwund.setComment(rz.getLocale().getString(
									"database.buchung.schwund_comment"));
							// The compensation receipt is saved only after the loss withdrawal
							// succeeded; it reuses the same object with id reset, opposite sign
							// and its own code and comment.
							if (saveEinzelBuchung(schwund)) {
								// Schwundausgleichbuchung

								schwund.setId(0); // neue Buchung
								schwund.setTyp(TYP_ZUGANG); // Zugang
								schwund.setCode(CODE_SCHWUNDAUSGLEICH);
								schwund.setLiter(-schwl);
								schwund.setKg(-schwkg);
								schwund.setLa(-schwla);
								schwund.setLosnummer(losnummerVorschlag);
								schwund.setComment(rz.getLocale().getString(
										"database.buchung.schwundausgleich_comment"));

								ok = saveEinzelBuchung(schwund);

							}

						}
					} else {
						// A shortfall inside the tolerance is written as stock 0 instead.
						db.getRezeptur().updateBestand(item.getRezeptur_id(), 0);
					}
				}

				if (ok) {
					// The planned draw is the positive amount -verbrauch in the recipe's base
					// unit; the list stays on the item so callers can read which lots were drawn.
					LosnummerListe lnl = getLosNummerListe(item.getLosnummer_reihe(),
							item.getRezeptur_id(), -verbrauch,
							rz.getDatabase().getEinheiten().getGrundeinheit(
									item.getRezeptur().getBestandseinheit()));
					item.setLosnummerListe(lnl);

					// Calls abgangLosnummer for every lot; the first failure stops the loop and
					// makes the whole call fail.
					for (int i = 0; i < lnl.size(); i++) {
						ok = abgangLosnummer(lnl.getItem(i), item.getHerstellung(), item
								.getCode(), item.getComment(), item.getDatum());
						if (!ok) {
							break;
						}
					}
				}
			} else {
				ok = false;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.abgangBuchen", e.getLocalizedMessage());
			ok = false;
		}

		// bei Bestandswarnung eine Anfrage anlegen, falls noch kein Auftrag besteht
		BestandswarnungsItem bestandswarnungsItem = rz.getDatabase().getRezeptur()
				.getBestandsWarnungEinzeln(item.getRezeptur_id());

		// Runs whatever the booking result was: if a stock warning exists for the recipe and it
		// has no order yet, a request order for the shortfall is saved and, in the main instance,
		// the request list is refreshed. Errors here are swallowed and do not change ok.
		if (bestandswarnungsItem != null
				&& !rz.getDatabase().getAuftrag().checkAuftragForRezeptur(item.getRezeptur_id())) {
			AuftragsItem ai = new AuftragsItem(rz, item.getRezeptur_id(), item
					.getBezeichnung(), bestandswarnungsItem.getDiff());
			if (ai != null) {
				ai.setAnfrage(true);
				try {
					rz.getDatabase().getAuftrag().saveAuftrag(ai,
							rz.getFensterFactory().getFensterListe().getAuswahl());
					if (rz.isMain()) {
						((Auswahl) rz.getFensterFactory().getFensterListe().getAuswahl())
								.getAnfragenListe();
					}

				} catch (Exception e) {
				}
			}
		}

		return ok;
	}

	/**
	 * bucht einen Zugang: Bestand aktualisieren und Buchung speichern
	 * 
	 * @return true wenn ok
	 */

	private boolean zugangBuchen(BuchungsItem item) {
		// Adds the receipt to the stock figure in the item's own unit, then inserts it. The stock
		// update comes first, so undoing it after a failed insert relies on the caller's rollback.
		boolean ok = false;
		double bestand;
		try {
			bestand = db.getRezeptur().getBestand(item.getRezeptur_id());
			switch (item.getEinheit()) {
			case 1:
				bestand += item.getLiter();
				break;
			case 2:
				bestand += item.getKg();
				break;
			case 3:
				bestand += item.getLa();
			}

			// Only when the stock figure could be written is the booking inserted.
			if (db.getRezeptur().updateBestand(item.getRezeptur_id(), bestand)) {
				ok = saveEinzelBuchung(item);
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.zugangBuchen", e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * Zugang mit Transaction
	 * 
	 * @param item
	 * @return id der Buchung oder 0
	 */
	public int zugangBuchenTransaction(BuchungsItem item) {
		// Stamps the server time, runs zugangBuchen with auto-commit off and returns the new
		// booking id, or 0 with a warning dialog when anything fails. Switching auto-commit back
		// on commits the open work under JDBC rules.
		boolean ok = false;
		int lastID = 0;
		try {
			item.setDatum(db.getServerTimestamp());
			con.setAutoCommit(false);
			ok = zugangBuchen(item);
			if (ok) {
				lastID = item.getId();

			}
			con.setAutoCommit(true);

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.zugangBuchenTransaction.rollback",
					e.getLocalizedMessage());
			lastID = 0;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungen.zugangBuchenTransaction.2",
							e1.getLocalizedMessage());
					lastID = 0;

				}
			}
		}
		if (lastID == 0) {
			failMessage();
		}
		return lastID;
	}

	/**
	 * Abgang mit Transaction
	 * 
	 * @param item
	 * @return true wenn OK
	 */
	public boolean abgangBuchenTransaction(BuchungsItem item) {
		// Withdrawal inside one transaction: a false result from abgangBuchen rolls back stock,
		// loss bookings and lot changes together; an exception does the same in the catch block. A
		// warning dialog follows any failure.
		boolean ok = true;

		try {
			item.setDatum(db.getServerTimestamp());
			con.setAutoCommit(false);
			if (!abgangBuchen(item)) {
				con.rollback();
				ok = false;
			}
			con.setAutoCommit(true);

			rz.getDatabase();

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.abgangBuchenTransaction.rollback",
					e.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungen.abgangBuchenTransaction.2",
							e.getLocalizedMessage());
					ok = false;
				}
			}
		}

		if (!ok) {
			failMessage();
		}

		return ok;
	}

	/**
	 * Abgang in eine Mischung umbuchen
	 * 
	 * @param item
	 *            BuchungsItem mit der Abbuchung der Ursprungsrezeptur
	 * 
	 * @param tank_id
	 *            id der Zielmischung
	 * 
	 * @return boolean ok wenn Umbuchen ok war
	 */
	public boolean mischungUebergangTransaction(BuchungsItem item, int tank_id) {
		// Withdraws item from its recipe and moves each drawn lot into mixture tank_id as a ticket
		// with typ 1, the lot's la, strength, text and comment, and sorte 1. A missing mixture or
		// a ticket save returning 0 rolls everything back.
		boolean ok = true;
		try {
			item.setDatum(db.getServerTimestamp());
			con.setAutoCommit(false);
			if (abgangBuchen(item)) {
				MischungsItem mi = rz.getDatabase().getMischungen().getMischung(
						tank_id);
				// die abgebuchten Losnummern stehen in der Losnummerliste des Items

				LosnummerListe losnummerliste = item.getLosnummerListe();

				// Without a target mixture no ticket is written and the transaction is rolled
				// back.
				if (mi != null) {
					for (int k = 0; k < losnummerliste.size(); k++) {
						LosnummerItem lni = losnummerliste.getItem(k);
						// neues Ticket

						TicketItem ti_neu = new TicketItem(rz);
						if (ti_neu != null) {
							ti_neu.setMischung(mi.getHeader().getId());
							ti_neu.setTyp(1);
							ti_neu.setLa(lni.getLa());
							ti_neu.setStaerke(lni.getStaerke());
							ti_neu.setBezeichnung(lni.getBezeichnung());
							ti_neu.setBemerkungen(lni.getComment());
							ti_neu.setLosnummer_original(lni.getLosnummer());
							ti_neu.setRezeptur_id(lni.getRezeptur());
							ti_neu.setSorte(1);
							if (rz.getDatabase().getMischungen().saveEinzelTicket(mi,
									mi.getHeader().getTank(), ti_neu) == 0) {
								ok = false;
							}
						} else {
							ok = false;
						}

					}
				} else {
					ok = false;
				}

			}
			if (!ok) {
				con.rollback();
			}
			con.setAutoCommit(true);

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.mischungUbergangnTransaction.rollback",
					e.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungen.mischungUebergangTransaction.2",
							e.getLocalizedMessage());
					ok = false;

				}
			}
		}
		if (!ok) {
			failMessage();
		}
		return ok;
	}

	/**
	 * Umbuchen mit Transaction
	 * 
	 * @param item
	 * @param rezeptur_id
	 */
	public boolean umBuchenTransaction(BuchungsItem item, int rezeptur_id) {
		// Moves stock to another recipe: withdraws item from its own recipe, then inserts one
		// receipt per drawn lot on rezeptur_id with the same lot number and the drawn amounts as
		// quantities and rest. A target of 0 or the same recipe returns true without booking. The
		// receipts go through saveEinzelBuchung, not zugangBuchen, so the target's stock figure is
		// not updated here.
		boolean ok = true;
		if (rezeptur_id == 0 || rezeptur_id == item.getRezeptur_id())
			return ok;
		try {
			item.setDatum(db.getServerTimestamp());
			con.setAutoCommit(false);
			if (abgangBuchen(item)) {
				// die abgebuchten Losnummern stehen in der Losnummerliste des Items
				LosnummerListe lnl = item.getLosnummerListe();
				BuchungsItem zugang = null;

				for (int k = 0; k < lnl.size(); k++) {
					LosnummerItem lni = lnl.getItem(k);
					// neues Item
					zugang = dbGetBuchung(0, rezeptur_id);
					zugang.setLiter(lni.getLiter());
					zugang.setKg(lni.getKg());
					zugang.setLa(lni.getLa());
					zugang.setRest_la(lni.getLa());
					zugang.setRest_kg(lni.getKg());
					zugang.setRest_liter(lni.getLiter());
					zugang.setDatum(item.getDatum());
					zugang.setId(0); // neue Buchung
					zugang.setTyp(TYP_ZUGANG);
					zugang.setCode(CODE_EINKAUF); // Umbuchung/Einkauf
					zugang.setHerstellung(item.getHerstellung());
					zugang.setLager(item.getLager());
					zugang.setLosnummer(lni.getLosnummer());
					zugang.setComment(item.getComment());
					if (!saveEinzelBuchung(zugang)) {
						con.rollback();
						ok = false;
						break;
					}
				}
			} else {
				con.rollback();
				ok = false;
			}
			con.setAutoCommit(true);
			rz.getDatabase();

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.abgangBuchenTransaction.rollback",
					e.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungen.abgangBuchenTransaction.2",
							e.getLocalizedMessage());
					ok = false;
				}
			}
		}
		if (!ok) {
			failMessage();
		}

		return ok;
	}

	/**
	 * Losnummernvorschlag Variante mit Leerzeichen
	 * 
	 * @return Vorschlag Losnummer String
	 */
	public String getLosnummerVorschlagSpace(String lln) {
		// Tries the lot with one space inserted after each position from the first to the
		// next-to-last character and returns the first free variant. Example: "L0512" tries "L
		// 0512", "L0 512" and "L05 12". Returns the input unchanged when all are taken or it has
		// fewer than three characters.
		String check = lln;
		String vorschlag = "";
		if (lln.length() > 1) {
			for (int i = 1; i < lln.length() - 1; i++) {
				vorschlag = lln.substring(0, i) + " " + lln.substring(i);

				if (!checkLosnummer(vorschlag)) {
					return vorschlag;
				}

			}
		}
		return check;
	}

	/**
	 * hole LosnummernvorschlagTemplate
	 */
	public String getLosnummerVorschlagTemplate() {
		// Reads vtemplate from the losnummer table; an empty value, no row or an error falls back
		// to option losnummer.vtemplate.
		String result = "";
		ResultSet rs = null;
		try {
			rs = getLosnummerVorschlagTemplate.executeQuery();
			if (rs.next()) {
				result = rs.getString("vtemplate").trim();
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBBuchung:getLosnummerVorschlagTemplate", e.getLocalizedMessage());
			result = "";
		}
		// return default wenn ""
		if (result.equals("")) {
			result = rz.getOptionFactory().getOption("losnummer.vtemplate");
		}
		return result;
	}

	/**
	 * hole losnummern Template
	 */
	public String getLosnummerTemplate() {
		// Same lookup for the production template, with a fixed default when the stored template
		// is empty.
		String result = "";
		ResultSet rs = null;
		try {
			rs = getLosnummerTemplate.executeQuery();
			if (rs.next()) {
				result = rs.getString("template").trim();
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBuchung:getLosnummerTemplate",
					e.getLocalizedMessage());
			result = "";
		}
		// return default wenn ""
		if (result.equals("")) {
			result = "L$m$y$n";
		}
		return result;
	}

	/**
	 * update losnummern template
	 * 
	 * @param template
	 */
	public void setLosnummerTemplate(String template) {
		// The UPDATE has no WHERE, so every row of the losnummer table gets the template.
		try {
			setLosnummerTemplate.setString(1, template);
			setLosnummerTemplate.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBuchung:setLosnummerTemplate",
					e.getLocalizedMessage());
		}
	}

	/**
	 * update losnummern vorschlag template
	 * 
	 * @param vtemplate
	 */
	public void setLosnummerVorschlagTemplate(String vtemplate) {
		try {
			setLosnummerVorschlagTemplate.setString(1, vtemplate);
			setLosnummerVorschlagTemplate.executeUpdate();
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBBuchung:setLosnummerVTemplate",
					e.getLocalizedMessage());
		}
	}

	/**
	 * Losnummernvorschlag aus Rezepturtitel, Losnummer und Artikelnummer
	 * 
	 * @param rbi
	 * 
	 * @return Vorschlag Losnummer String
	 */
	public String getLosnummerVorschlag(RezepturBuchungsItem rbi) {
		return getLosnummerVorschlag1(rbi.getTitel(), rbi.getLosnummer(), rbi
				.getArtikelnummer());
	}

	/**
	 * Version f&uuml;r Buchungen
	 */
	public String getLosnummerVorschlag(RezepturItem ri) {
		return getLosnummerVorschlag1(ri.getTitel(), ri.getLosnummer(), ri
				.getArtikelnummer());
	}

	/**
	 * Version f&uuml;r Mischungen
	 */
	public String getLosnummerVorschlag(MischungsItem mi, int rezepturID) {
		// A positive rezepturID overrides the mixture's recipe. Without any recipe only the
		// mixture name feeds the template; a null mixture or an unknown recipe gives "".
		String vorschlag = "";
		if (mi != null) {
			int rID = 0;
			if (rezepturID > 0) {
				rID = rezepturID;
			} else {
				rID = mi.getHeader().getRezeptur_id();
			}

			if (rID != 0) {
				RezepturItem ri = rz.getDatabase().getRezeptur().dbGetRezeptur(rID, true);
				if (ri != null) {
					vorschlag = getLosnummerVorschlag1(ri.getTitel(), ri.getLosnummer(), ri
							.getArtikelnummer());
				}
			} else {
				vorschlag = getLosnummerVorschlag1(mi.getHeader().getBezeichnung(), "", "");
			}
		}
		return vorschlag;
	}

	/**
	 * Fills the suggestion template, each placeholder wherever it occurs: $n with 0, $w day of
	 * year, $W what getDate20 returns for that day, $m month, $y and $Y year, $h hour, $M minute,
	 * $s second, $d day, $l lot, $a article number, $b initials, $4 first four title characters,
	 * $u user, $U its first character. Invalid characters are then removed. Example: "$b-$4" with
	 * title "Alter Rum" gives "AR-Alte".
	 */
	private String getLosnummerVorschlag1(String rezeptur, String losnummer,
			String artikelnummer) {

		String ln = "";
		String losnummerVorschlagVorlage = "";

		Date serverTime = db.getServerTimestamp();
		SimpleDateFormat mm = new SimpleDateFormat("MM");
		SimpleDateFormat yy = new SimpleDateFormat("yy");
		SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
		SimpleDateFormat dd = new SimpleDateFormat("dd");
		SimpleDateFormat hh = new SimpleDateFormat("HH");
		// Despite the names, mm formats the month and MM the minute; the replacements below use
		// them accordingly.
		SimpleDateFormat MM = new SimpleDateFormat("mm");
		SimpleDateFormat D = new SimpleDateFormat("D");
		SimpleDateFormat SS = new SimpleDateFormat("ss");
		int nummer = 0;

		losnummerVorschlagVorlage = getLosnummerVorschlagTemplate();

		String ersatz1 = "";
		String buchstaben = "";

		try {
			// $4: die ersten 4 Zeichen der Rezeptur
			if (rezeptur.length() >= 4) {
				ersatz1 += rezeptur.substring(0, 4);
			} else {
				ersatz1 += rezeptur.substring(0, rezeptur.length());
			}
		} catch (Exception e) {

		}

		// $b Anfangsbuchstaben der W&ouml;rter des Rezepturtitels
		String woerter[] = rezeptur.split(" ");

		// Splitting on single spaces leaves empty words for double spaces; charAt then throws and
		// that word is skipped.
		for (String wort : woerter) {
			try {
				buchstaben += wort.charAt(0);
			} catch (Exception e1) {

			}
		}

		ln = losnummerVorschlagVorlage.replaceAll("\\$n", String.valueOf(nummer)) // n
				.replaceAll("\\$w", D.format(serverTime)) // w Tag im Jahr
				.replaceAll(
						"\\$W",
						rz.getDatabase().getKalender().getDate20(
								Integer.parseInt(D.format(serverTime)))) // W
				.replaceAll("\\$m", mm.format(serverTime)) // m
				.replaceAll("\\$y", yy.format(serverTime)) // y
				.replaceAll("\\$Y", yyyy.format(serverTime)) // Y
				.replaceAll("\\$h", hh.format(serverTime)) // h
				.replaceAll("\\$M", MM.format(serverTime)) // M
				.replaceAll("\\$s", SS.format(serverTime)) // s
				.replaceAll("\\$d", dd.format(serverTime)) // d
				.replaceAll("\\$l", losnummer.trim()) // l
				.replaceAll("\\$a", artikelnummer.trim()) // a
				.replaceAll("\\$b", buchstaben) // b
				.replaceAll("\\$4", ersatz1) // 4 max 4 zeichen der rezeptur
				.replaceAll("\\$u", db.dbGetUser()) // u
				.replaceAll("\\$U", String.valueOf(db.dbGetUser().charAt(0))); // U

		ln = rz.getOptionFactory().deleteInvalidChars(ln);
		return ln;

	}

	/**
	 * hole n&auml;chste freie Losnummer f&uuml;r Herstellung
	 * 
	 * @param li
	 * 
	 * @return Losnummer oder null wenn der Benutzer abbricht
	 */
	public String getNextLosnummer(RechenItem li) {
		// Without an id, $n and $x get the predicted next production number.
		return getLosnummer(li, 0);
	}

	/**
	 * hole Losnummer f&uuml;r eine gegebene Herstellungs-id
	 * 
	 * @param li
	 * 
	 * @return Losnummer oder null wenn der Benutzer abbricht
	 */
	public String getActualLosnummer(RechenItem li, int id) {
		// With the production id already known, $n and $x use that id.
		return getLosnummer(li, id);
	}

	/**
	 * Builds a lot from the production template and makes sure it is free. id <= 0 predicts the
	 * next id as MAX(id)+1; otherwise id is used. $x is the number in lower-case hex, so 255 gives
	 * "ff", and $h here is the hour without leading zero. While the lot is taken, a dialog asks
	 * for another; OK (reply 2) checks the entered text again, any other reply returns null.
	 */
	public String getLosnummer(RechenItem li, int id) {

		String losnummerVorlage = "";
		int herstellungsNummer = 0;
		String ln = "";

		Date serverTime = db.getServerTimestamp();
		SimpleDateFormat mm = new SimpleDateFormat("MM");
		SimpleDateFormat yy = new SimpleDateFormat("yy");
		SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
		SimpleDateFormat dd = new SimpleDateFormat("dd");
		SimpleDateFormat hh = new SimpleDateFormat("H");
		SimpleDateFormat MM = new SimpleDateFormat("mm");
		SimpleDateFormat D = new SimpleDateFormat("D");

		ResultSet rs = null;
		try {
			// ohne id die n&auml;chste Herstellungsnummer ermitteln
			if (id <= 0) {
				// MAX(id) of an empty table reads as 0, so the first production predicts 1.
				rs = getNextLosnummer.executeQuery();
				if (rs.next()) {
					herstellungsNummer = rs.getInt("max") + 1;
				}
				rs.close();
			} else {
				herstellungsNummer = id;
			}

			losnummerVorlage = getLosnummerTemplate();
			ln = losnummerVorlage.replaceAll("\\$n", String.valueOf(herstellungsNummer)) // n
					.replaceAll("\\$w", D.format(serverTime)) // w
					.replaceAll(
							"\\$W",
							rz.getDatabase()
									.getKalender()
									.getDate20(
											Integer.parseInt(D.format(serverTime)))) // W
					.replaceAll("\\$m", mm.format(serverTime)) // m
					.replaceAll("\\$y", yy.format(serverTime)) // y
					.replaceAll("\\$Y", yyyy.format(serverTime)) // Y
					.replaceAll("\\$h", hh.format(serverTime)) // h
					.replaceAll("\\$M", MM.format(serverTime)) // M
					.replaceAll("\\$d", dd.format(serverTime)) // d
					.replaceAll("\\$l", li.getRezeptur().getLosnummer().trim()) // l
					.replaceAll("\\$a", li.getRezeptur().getArtikelnummer().trim()) // a
					.replaceAll("\\$u", db.dbGetUser()) // u
					.replaceAll("\\$U", String.valueOf(db.dbGetUser().charAt(0))) // U
					.replaceAll("\\$x", Integer.toHexString(herstellungsNummer).toLowerCase()); // $x=hex

			ln = rz.getOptionFactory().deleteInvalidChars(ln);
			boolean cont = false;

			// Loops until the lot is free or the user cancels.
			while (!cont) {
				if (checkLosnummer(ln)) {
					// Losnummer vergeben: Benutzer nach einer anderen fragen
					DialogItem dialog = new DialogItem(3, "", 0.0, rz.getLocale().getString(
							"buchung.error_losnummer"), rz.getLocale().getString(
							"buchung.error_losnummer_label"), ln, "frage.png", rz.getLocale()
							.getString("string_ok"), rz.getLocale().getString(
							"string_abbrechen"), null);
					rz.getDialogFactory().getDialog(dialog);
					if (dialog.getReplyCode() == 2) {
						// The entered text is checked again but not passed through
						// deleteInvalidChars.
						ln = dialog.getContent(); // ButtonOK
					} else {
						ln = null;
						cont = true;
						// abort Button
					}

				} else {
					cont = true;
				}
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBbuchungen.getNextLosNummer",
					e.getLocalizedMessage());
			ln = null;
		}

		return ln;
	}

	/**
	 * legt eine neue Herstellung in der Datenbank an
	 * 
	 * @return Herstellung ID number
	 */
	private int addHerstellung(RechenItem rsi, String losnummer, int ausgleich,
			double schwundsatz, double ziellosnummer, Date datum, String tank,
			boolean rProbe) {
		// Inserts the production row. With ausgleich 1 the input quantities are raised by
		// schwundsatz percent and the final amounts stay at the base; otherwise the input stays at
		// the base and the final amounts are reduced. Example: base 100 liters, rate 2: ausgleich
		// gives 102 in and 100 out, otherwise 100 in and 98 out. Returns the new id or 0.
		int id = 0;
		double liter, kg, la, endliter, endkg, endla;
		try {
			liter = rsi.getGesamtLiter();
			kg = rsi.getGesamtKg();
			la = rsi.getGesamtLA();
			// bei schwundausgleich und schwundverlust
			endliter = rsi.getGesamtLiter();
			endkg = rsi.getGesamtKg();
			endla = rsi.getGesamtLA();

			if (ausgleich == 1) {
				liter += (rsi.getGesamtLiter() * schwundsatz) / 100;
				kg += (rsi.getGesamtKg() * schwundsatz) / 100;
				la += (rsi.getGesamtLA() * schwundsatz) / 100;
			} else {
				endliter = liter - ((rsi.getGesamtLiter() * schwundsatz) / 100);
				endkg = kg - ((rsi.getGesamtKg() * schwundsatz) / 100);
				endla = la - ((rsi.getGesamtLA() * schwundsatz) / 100);
			}
			saveHerstellung.setInt(1, rsi.getRezeptur().getID());
			saveHerstellung.setString(2, rsi.getRezeptur().getTitel());
			saveHerstellung.setString(3, db.dbGetDateFormatString(datum));
			saveHerstellung.setString(4, losnummer);
			saveHerstellung.setDouble(5, liter);
			saveHerstellung.setDouble(6, kg);
			saveHerstellung.setDouble(7, la);
			saveHerstellung.setDouble(8, schwundsatz);
			// Endmengen
			saveHerstellung.setDouble(9, endliter);
			saveHerstellung.setDouble(10, endkg);
			saveHerstellung.setDouble(11, endla);
			saveHerstellung.setString(12, db.dbGetUser());
			saveHerstellung.setString(13, tank);
			saveHerstellung.setInt(14, rProbe ? 1 : 0);
			// A row count of 0 leaves id at 0, which herstellungBuchen treats as failure.
			if (saveHerstellung.executeUpdate() != 0) {
				id = db.dbGetLastInsertID("buchungen");
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBbuchungen.addHerstellung",
					e.getLocalizedMessage());
			id = 0;
		}
		return id;
	}

	/**
	 * bucht eine Herstellung: legt die Herstellung an, bucht den Zugang des Produkts und die
	 * Abg&auml;nge der Zutaten
	 * 
	 * @return herstellungReturnItem mit Ergebnis und Losnummer
	 */
	private herstellungReturnItem herstellungBuchen(RechenItem rsi, int ausgleich,
			double schwundsatz, double ziellosnummer, String userInput, String tank,
			boolean rProbe) {
		// Books a production: fetches a lot (null when the user cancels), inserts the production,
		// corrects the lot with the real id, books the product receipt through zugangBuchen and
		// then one withdrawal per computed recipe line through abgangBuchen. The result flag is
		// set only by the withdrawals, so it stays false when no line qualifies, and the
		// transaction wrapper rolls back.
		herstellungReturnItem item = new herstellungReturnItem(false, "");
		Date serverTime = db.getServerTimestamp();
		BuchungsItem herstellungsZugang;
		BuchungsListe bl = new BuchungsListe();
		String lln = getNextLosnummer(rsi);
		if (lln != null) {
			item.setLosnummer(lln);
			double endmengeLiter;
			double endmengeKg;
			double endmengeLa;

			endmengeLiter = rsi.getGesamtLiter();
			endmengeKg = rsi.getGesamtKg();
			endmengeLa = rsi.getGesamtLA();

			// The receipt quantity equals the input quantity stored by addHerstellung: 102 liters
			// with ausgleich in the example there, 100 without.
			if (ausgleich == 1) {

				endmengeLiter += (rsi.getGesamtLiter() * schwundsatz) / 100;
				endmengeKg += (rsi.getGesamtKg() * schwundsatz) / 100;
				endmengeLa += (rsi.getGesamtLA() * schwundsatz) / 100;

			}

			int hid = addHerstellung(rsi, lln, ausgleich, schwundsatz, ziellosnummer,
					serverTime, tank, rProbe);

			if (hid != 0) {
				// The lot was built from a predicted id; rebuilding it with the real id and
				// storing it when it differs keeps $n and $x in step. A failed update is ignored.
				String nlln = getActualLosnummer(rsi, hid);
				if (!nlln.equals(lln)) {
					lln = nlln;
					try {
						setHerstellungLosnummer.setString(1, lln);
						setHerstellungLosnummer.setInt(2, hid);
						setHerstellungLosnummer.executeUpdate();

					} catch (Exception e) {

					}
				}

				item.setLosnummer(lln);

				// Herstellungszugang
				if (!lln.equals("")) {
					SteuerDatenItem sdi = rz.getDatabase().getRezeptur()
							.getSteuerDaten(rsi.getRezeptur().getID());
					// The comment gets a "[Tank x] " prefix when a tank is given.
					herstellungsZugang = new BuchungsItem(rz, 0, TYP_ZUGANG, CODE_HERSTELLUNG, rsi
							.getRezeptur().getLager(), hid, rsi.getRezeptur().getID(), null,
							serverTime, db.dbGetUser(), rsi.getRezeptur().getTitel(),
							lln, 0, tank != null && !tank.equals("") ? "[Tank " + tank + "] "
									+ userInput : userInput,
							false, false, rsi.getRezeptur().getBestandseinheit(), rsi
									.getStaerke(), rsi.getLitergewicht(), endmengeLiter,
							endmengeKg, endmengeLa, endmengeLiter, endmengeKg, endmengeLa, true,
							true, 0, 0, sdi.getSteuer_artikel(), sdi.getSorte(), sdi
									.getSteuerlager(), sdi.getStrSorte(), sdi.getStrSteuerlager());

					herstellungsZugang.setStaerke(rsi.getStaerke());
					herstellungsZugang.setLitergewicht(rsi.getGesamtLitergewicht());
					herstellungsZugang.setBezeichnung(rsi.getRezeptur().getTitel());

					// Ingredient withdrawals are collected only after the product receipt is
					// booked.
					if (herstellungsZugang != null
							&& zugangBuchen(herstellungsZugang)) {

						// Abgangsbuchungen f&uuml;r jede zu rechnende Zeile mit Rezeptur
						for (int i = 0; i < rsi.getZeilenListe().size(); i++) {
							if (rsi.getZeilenListe().getItem(i).isRechnen()
									&& rsi.getZeilenListe().getItem(i).getRezeptur().getID() != 0) {

								// With ausgleich each ingredient is drawn with the loss rate
								// added, mirroring the product's raised input.
								double liter = rsi.getZeilenListe().getItem(i).getLiter();
								double kg = rsi.getZeilenListe().getItem(i).getKg();
								double la = rsi.getZeilenListe().getItem(i).getLa();
								if (ausgleich == 1) {
									liter += (rsi.getZeilenListe().getItem(i).getLiter() * schwundsatz) / 100;
									kg += (rsi.getZeilenListe().getItem(i).getKg() * schwundsatz) / 100;
									la += (rsi.getZeilenListe().getItem(i).getLa() * schwundsatz) / 100;
								}

								SteuerDatenItem sdi1 = rz.getDatabase().getRezeptur()
										.getSteuerDaten(rsi.getZeilenListe().getItem(i).getRezeptur().getID());
								// Quantities are negated because abgangBuchen expects withdrawals
								// as negative amounts; the line's getReihenfolge becomes
								// losnummer_reihe and decides FIFO or LIFO.
								bl.add(new BuchungsItem(rz, 0,
										TYP_ABGANG,
										CODE_HERSTELLUNG,
										rsi.getZeilenListe().getItem(i).getRezeptur().getLager(),
										hid,
										rsi.getZeilenListe().getItem(i).getRezeptur().getID(),
										null,
										serverTime,
										db.dbGetUser(),
										rsi.getZeilenListe().getItem(i).getBezeichnung(),
										lln,
										rsi.getZeilenListe().getItem(i).getReihenfolge(),
										"",
										false,
										false,
										rsi.getZeilenListe().getItem(i).getRezeptur()
												.getBestandseinheit(), rsi.getZeilenListe().getItem(
												i).getStaerke(), rsi.getZeilenListe().getItem(i)
												.getLitergewicht(), -(liter), -(kg), -(la),
										0, 0, 0, false, true, 0, 0, sdi1.getSteuer_artikel(),
										sdi1.getSorte(), sdi1.getSteuerlager(), sdi1
												.getStrSorte(), sdi1.getStrSteuerlager()));
							}
						}
						// Buchungenliste abarbeiten
						for (int i = 0; i < bl.size(); i++) {
							// Stops at the first failed withdrawal; the wrapper then rolls back
							// the whole production.
							item.setRet(abgangBuchen(bl.getItem(i)));
							if (!item.isRet()) {
								break;
							}
						}
					}
				}
			}
		}
		return item;
	}

	/**
	 * Herstellung mit Transaction - bei Fehler Rollback
	 */
	public herstellungReturnItem herstellungBuchenTransaction(RechenItem rsi,
			int bereiche, double schwund, double ziel, String comment, String tank,
			boolean rProbe) {

		// bereiche is passed on as the ausgleich flag. The lot is returned even after a rollback,
		// so callers must check isRet.
		herstellungReturnItem ret = new herstellungReturnItem(false, "");
		try {
			con.setAutoCommit(false);
			herstellungReturnItem r = herstellungBuchen(rsi, bereiche, schwund, ziel,
					comment, tank, rProbe);
			// A false result rolls back the production row, the receipt and all withdrawals
			// together.
			if (!r.isRet()) {
				con.rollback();
				ret.setRet(false);

			} else {
				ret.setRet(true);
			}
			ret.setLosnummer(r.getLosnummer());
			con.setAutoCommit(true);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungen.herstellungBuchenTransaction.rollback", e
							.getLocalizedMessage());
			ret.setRet(false);
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungen.herstellungBuchenTransaction.2", e
									.getLocalizedMessage());
					ret.setRet(false);
				}
			}
		}
		if (!ret.isRet()) {
			failMessage();
		}
		return ret;
	}

	/***************************************************************************
	 * Buchung stornieren: Bestand korrigieren, bei Abg&auml;ngen den Rest der Zugangsbuchung
	 * zur&uuml;ckbuchen und die Buchung l&ouml;schen
	 * 
	 * @return boolean true wenn geloescht
	 */
	private boolean buchungStornieren(BuchungsItem item) {
		// Reverses one booking: the stock figure, read from the referenced recipe when verweis is
		// set, is reduced by the signed quantity in the stock unit. A withdrawal also adds its
		// absolute amounts back to the first receipt of its recipe and lot and recomputes that
		// receipt's rest flag; without such a receipt nothing is deleted and false is returned.
		boolean ok = false;

		ResultSet rs;
		RezepturItem rez;
		int loeschen = 0;
		boolean hatRest;

		try {
			rez = db.getRezeptur().dbGetRezeptur(item.getRezeptur_id(), true);
			if (rez.getVerweis() != 0) {
				rez = db.getRezeptur().dbGetRezeptur(rez.getVerweis(), true);
			}

			double bestand = rez.getBestand();
			double correct = 0;

			switch (rez.getBestandseinheit()) {
			case 1:
				correct = item.getLiter();
				break;
			case 2:
				correct = item.getKg();
				break;
			case 3:
				correct = item.getLa();
				break;
			}

			// Subtracting the signed amount reverses either direction: undoing a +50 receipt
			// subtracts 50, undoing a -20 withdrawal adds 20.
			double neuBestand = bestand - correct;
			if (db.getRezeptur().updateBestand(item.getRezeptur_id(), neuBestand)) {
				// bei Entnahme die Zugangsbuchung korrigieren
				if (item.getTyp() == TYP_ABGANG) {
					getZugangsBuchung.setInt(1, item.getRezeptur_id());
					getZugangsBuchung.setString(2, item.getLosnummer());
					rs = getZugangsBuchung.executeQuery();
					// No receipt for recipe and lot leaves loeschen at 0, so the withdrawal is
					// kept and false returned.
					if (rs.next()) {

						double rest_liter = rs.getDouble("rest_liter") + Math.abs(item.getLiter());
						double rest_kg = rs.getDouble("rest_kg") + Math.abs(item.getKg());
						double rest_la = rs.getDouble("rest_la") + Math.abs(item.getLa());

						// rest-Kennzeichen nach der Bestandseinheit setzen
						hatRest = false;
						// The rest flag of the restored receipt follows the recipe's stock unit
						// and the tolerance.
						switch (rez.getBestandseinheit()) {
						case 1:
							hatRest = (rest_liter >= precision);
							break;
						case 2:
							hatRest = (rest_kg >= precision);
							break;
						case 3:
							hatRest = (rest_la >= precision);
							break;

						}
						stornoEntnahme.setDouble(1, rest_liter);
						stornoEntnahme.setDouble(2, rest_kg);
						stornoEntnahme.setDouble(3, rest_la);
						stornoEntnahme.setInt(4, hatRest ? 1 : 0);
						stornoEntnahme.setInt(5, rs.getInt("buchungen.id"));
						stornoEntnahme.executeUpdate();
						loeschen = 1;
					}
				} else {
					loeschen = 1;
				}
				if (loeschen != 0) {
					deleteBuchung.setInt(1, item.getId());

					if (deleteBuchung.executeUpdate() != 0) {
						ok = true;
					}
				} else {
					ok = false;
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.buchungStornieren",
					e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * Allows cancellation only when no booking of the same recipe is dated strictly later;
	 * bookings with the same timestamp do not block. Errors give false.
	 */
	private boolean checkStornoOK(BuchungsItem item) {
		boolean ok = false;
		ResultSet rs;

		// nur stornieren, wenn es keine sp&auml;tere Buchung der Rezeptur gibt
		try {
			checkLastEntry.setInt(1, item.getRezeptur_id());
			checkLastEntry.setString(2, db.dbGetDateFormatString(item
					.getDatum()));
			rs = checkLastEntry.executeQuery();
			if (!rs.next()) {
				ok = true;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBABuchung.checkStornoOK",
					e.getLocalizedMessage());
			ok = false;
		}

		return ok;
	}

	/**
	 * Check and reversal run on the same connection, inside the caller's transaction.
	 */
	private boolean storno(BuchungsItem item) {
		boolean ok = false;
		if (checkStornoOK(item)) {
			ok = buchungStornieren(item);
		}
		return ok;
	}

	/**
	 * storno mit Transaction
	 * 
	 * @param item
	 */
	public boolean stornoTransaction(BuchungsItem item) {
		// Runs storno with auto-commit off and rolls back on false; after auto-commit is switched
		// back on, the recipe cleanup runs whether or not storno succeeded.
		boolean ok = true;
		try {
			con.setAutoCommit(false);
			ok = storno(item);
			if (!ok) {
				con.rollback();
			}
			con.setAutoCommit(true);
			// cleanup after STORNO

			if (item.getRezeptur_id() != 0) {
				rz.getDatabase().getChanges().cleanupAfterStorno(item.getRezeptur_id());
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBbuchungenstornoTransaction.rollback", e.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBbuchungenstornoTransaction.2", e.getLocalizedMessage());
					ok = false;
				}
			}
		}
		if (!ok) {
			failStornoMessage();
		}
		return ok;
	}

	/**
	 * erledigt mit Transaction, da beide Tabellen ge&auml;ndert werden
	 * 
	 * @param item
	 */
	public boolean erledigenTransaction(HerstellungsItem item) {
		// Toggles the finished flag on the item, writes it to the production and then to all its
		// bookings. If either update changes no row, the work is rolled back and the item's flag
		// toggled back, so a production without bookings cannot be toggled.
		boolean ok = false;
		try {
			con.setAutoCommit(false);
			item.setErledigt(!item.isErledigt());
			setHerstellungErledigt.setBoolean(1, item.isErledigt());
			setHerstellungErledigt.setInt(2, item.getId());
			// The bookings are updated only after the production row changed.
			if (setHerstellungErledigt.executeUpdate() != 0) {
				setBuchungenErledigt.setBoolean(1, item.isErledigt());
				setBuchungenErledigt.setInt(2, item.getId());
				if (setBuchungenErledigt.executeUpdate() != 0) {
					ok = true;
				} else {
					ok = false;
				}
			}
			if (!ok) {
				con.rollback();
				item.setErledigt(!item.isErledigt());
			}
			con.setAutoCommit(true);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBherstellungenerledigenTransaction.rollback", e.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBherstellungenerledigenTransaction.2", e.getLocalizedMessage());
					ok = false;
				}
			}
		}
		if (!ok) {
			failErledigtMessage();
		}
		return ok;
	}

	/**
	 * Einzelbuchung in DB updaten
	 * 
	 * @param item
	 * @return true wenn ok
	 */
	private boolean updateEinzelBuchung(BuchungsItem item) {
		// Changes only text, comment, warehouse and tax fields; quantities, lot and recipe stay as
		// booked. No matching row gives false.
		boolean ok = false;
		try {
			updateBuchung.setString(1, item.getBezeichnung());
			updateBuchung.setString(2, item.getComment());
			updateBuchung.setInt(3, item.getLager());
			updateBuchung.setString(4, item.getSteuer_artikel());
			updateBuchung.setInt(5, item.getSorte());
			updateBuchung.setInt(6, item.getSteuerlager());
			updateBuchung.setInt(7, item.getId());
			if (updateBuchung.executeUpdate() != 0) {
				ok = true;
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.updateEinzelBuchung",
					e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * Herstellung in DB updaten
	 * 
	 * @param item
	 * @return true wenn ok
	 */
	private boolean updateEinzelHerstellung(HerstellungsItem item) {
		// Updates descriptive fields and final amounts of the production; the bookings' quantities
		// are not changed by this.
		boolean ok = false;
		try {
			updateHerstellung.setString(1, item.getBezeichnung());
			updateHerstellung.setDouble(2, item.getSchwundsatz());
			updateHerstellung.setDouble(3, item.getEndmenge_liter());
			updateHerstellung.setDouble(4, item.getEndmenge_kg());
			updateHerstellung.setDouble(5, item.getEndmenge_la());
			updateHerstellung.setString(6, item.getTank());
			updateHerstellung.setInt(7, item.isRProbe() ? 1 : 0);
			updateHerstellung.setInt(8, item.getId());
			if (updateHerstellung.executeUpdate() != 0) {
				ok = true;
			}

		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.updateEinzelherstellung", e
					.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * l&ouml;scht eine Herstellung, wenn es keine sp&auml;tere Herstellung der Rezeptur gibt
	 * 
	 * @param item
	 * @return true wenn gel&ouml;scht
	 */
	private boolean deleteEinzelHerstellung(HerstellungsItem item) {
		// Deletes the production row only when no production of the same recipe is dated strictly
		// later; otherwise false.
		boolean ok = false;
		ResultSet rs;
		try {

			checkLastHerstellung.setInt(1, item.getRezeptur());
			checkLastHerstellung.setString(2, db.dbGetDateFormatString(item
					.getDatum()));
			rs = checkLastHerstellung.executeQuery();
			if (!rs.first()) {
				deleteHerstellung.setInt(1, item.getId());
				if (deleteHerstellung.executeUpdate() != 0) {
					ok = true;
				}
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (SQLException e) {
			rz.getLogFactory().logMessage(2, "DBBuchung.deleteEinzelherstellung",
					e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * aktualisiert die Herstellung und alle zugeh&ouml;rigen Buchungen
	 */

	public boolean updateHerstellungTransaction(HerstellungsItem item,
			BuchungsListe buchungen) {
		// Updates the production and then each booking, stopping at the first failure. ok is set
		// only by the booking updates, so an empty list also ends in a rollback and a warning.
		boolean ok = false;
		try {
			con.setAutoCommit(false);
			if (updateEinzelHerstellung(item)) {
				for (int i = 0; i < buchungen.size(); i++) {
					ok = updateEinzelBuchung(buchungen.getItem(i));
					if (!ok) {
						break;
					}
				}
			}
			if (!ok) {
				con.rollback();
			}
			con.setAutoCommit(true);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"DBherstellungeneditHerstellungTransaction.rollback", e
							.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBherstellungeneditHerstellungTransaction.2", e
									.getLocalizedMessage());
					ok = false;

				}
			}
		}
		if (!ok) {
			failMessage();
		}
		return ok;
	}

	/**
	 * l&ouml;scht eine Herstellung und storniert alle ihre Buchungen
	 */

	public boolean deleteHerstellungTransaction(HerstellungsItem herstellung) {
		// Loads the bookings before the transaction, deletes the production row and then reverses
		// each booking in list order, receipt first. The first failed reversal shows a dialog
		// naming that booking and stops the loop; any failure, including a production without
		// bookings, rolls back. The recipe cleanup also runs after a rollback.
		boolean ok = false;
		try {
			BuchungsListe bl = getHerstellung(herstellung.getId());
			if (bl != null) {
				con.setAutoCommit(false);
				// The production row goes first; bookings are reversed only if it could be
				// deleted.
				if (deleteEinzelHerstellung(herstellung)) {
					for (int i = 0; i < bl.size(); i++) {
						ok = storno(bl.getItem(i));
						if (!ok) {
							dlgItem.setTyp(2);
							dlgItem.setCaption(rz.getLocale().getString(
									"database.buchung.storno_fail"));
							dlgItem.setTitel(rz.getLocale().getString(
									"database.buchung.storno_fail"));
							dlgItem.setMessage(rz.getLocale().getString(
									"database.buchung.storno_fail_message").replace("%s",
									bl.getItem(i).getBezeichnung()));
							dlgItem.setIcon("warnung.png");
							dlgItem.setOk(rz.getLocale().getString("string_ok"));
							rz.getDialogFactory().getDialog(dlgItem);
							break;
						}
					}
				}
				if (!ok) {
					con.rollback();
				}
				con.setAutoCommit(true);
				// cleanup after STORNO
				if (herstellung.getRezeptur() != 0) {
					rz.getDatabase().getChanges().cleanupAfterStorno(
							herstellung.getRezeptur());
				}
			}
		} catch (Exception e) {

			rz.getLogFactory().logMessage(2,
					"DBherstellungendeleteHerstellungTransaction.rollback", e
							.getLocalizedMessage());
			ok = false;
			if (con != null) {
				try {
					con.rollback();
					con.setAutoCommit(true);
				} catch (Exception e1) {
					rz.getLogFactory().logMessage(2,
							"DBherstellungendeleteHerstellungTransaction.2", e
									.getLocalizedMessage());
					ok = false;
				}
			}
		}
		if (!ok) {
			failDeleteHerstellungMessage();
		}
		return ok;
	}

	/**
	 * Warning dialog for a failed production delete, built in the shared dlgItem.
	 */
	private void failDeleteHerstellungMessage() {
		dlgItem.setTyp(2);
		dlgItem.setCaption(rz.getLocale().getString("database.buchung.delete_fail"));
		dlgItem.setTitel(rz.getLocale().getString("database.buchung.delete_fail"));
		dlgItem.setMessage(rz.getLocale().getString("database.buchung.delete_fail_message"));
		dlgItem.setIcon("warnung.png");
		dlgItem.setOk(rz.getLocale().getString("string_ok"));
		rz.getDialogFactory().getDialog(dlgItem);

	}

	/**
	 * Warning dialog for a failed change of the finished flag.
	 */
	private void failErledigtMessage() {
		dlgItem.setTyp(2);
		dlgItem.setCaption(rz.getLocale().getString("database.buchung.erledigen_fail"));
		dlgItem.setTitel(rz.getLocale().getString("database.buchung.erledigen_fail"));
		dlgItem.setMessage(rz.getLocale().getString(
				"database.buchung.erledigen_fail_message"));
		dlgItem.setIcon("warnung.png");
		dlgItem.setOk(rz.getLocale().getString("string_ok"));
		rz.getDialogFactory().getDialog(dlgItem);
	}

	/**
	 * Fills dlgItem with the cancellation warning texts.
	 */
	private void failStornoMessage() {
		dlgItem.setTyp(2);
		dlgItem.setCaption(rz.getLocale().getString("database.buchung.storno_fail"));
		dlgItem.setTitel(rz.getLocale().getString("database.buchung.storno_fail"));
		dlgItem.setMessage(rz
				.getLocale().getString("database.buchung.storno_fail_message"));
		dlgItem.setIcon("warnung.png");
		dlgItem.setOk(rz.getLocale().getString("string_ok"));
	}

	/**
	 * Generic warning dialog used by the booking, production and update transaction wrappers after
	 * a failure.
	 */
	private void failMessage() {
		dlgItem.setTyp(2);
		dlgItem.setCaption(rz.getLocale().getString("database.buchung.transaction_fail"));
		dlgItem.setTitel(rz.getLocale().getString("database.buchung.transaction_fail"));
		dlgItem.setMessage(rz.getLocale().getString(
				"database.buchung.transaction_fail_message"));
		dlgItem.setIcon("warnung.png");
		dlgItem.setOk(rz.getLocale().getString("string_ok"));
		rz.getDialogFactory().getDialog(dlgItem);
	}
}
