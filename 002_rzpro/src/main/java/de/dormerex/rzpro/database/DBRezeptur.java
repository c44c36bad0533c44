package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.buchung.SaldenItem;
import de.dormerex.rzpro.items.konform.konformItem;
import de.dormerex.rzpro.items.rezeptur.BestandswarnungsItem;
import de.dormerex.rzpro.items.rezeptur.BestandswarnungsListe;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;
import de.dormerex.rzpro.items.rezeptur.SteuerDatenItem;
import de.dormerex.rzpro.items.rezeptur.ZutatenListe;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Zugriff auf die Rezepturen in rezeptliste (typ 1 = Rezeptur): eine Rezeptur laden, Name, id und
 * einzelne Werte nachschlagen, Bestand lesen und schreiben, Bestand zum Stichtag aus den Buchungen,
 * Bestandswarnungen (Bestand höchstens Meldebestand), Konformitätsliste, Steuerdaten und die Zutaten
 * einer Rezeptur (die [[id]]-Marken ihres Rohtextes in comment).
 */
public class DBRezeptur {

	RzPro rz;
	Connection con;
	DBFactory db;

	/**
	 * Matches marks like "[[12]]" or "[[-3]]"; group 1 is the signed number.
	 */
	private final static Pattern ID_MUSTER = Pattern.compile("\\[\\[(-?\\d+)\\]\\]");

	PreparedStatement getRezeptur;
	PreparedStatement getRezepturID;
	PreparedStatement getWerte;
	PreparedStatement getZutaten;
	PreparedStatement getVerweisListe;
	PreparedStatement getBestandStichtag;
	PreparedStatement getBestandswarnungen;
	PreparedStatement getBestandswarnungEinzeln;
	PreparedStatement getLetzteBuchung;
	PreparedStatement getLagerName;
	PreparedStatement getSteuerDaten;
	PreparedStatement updateBestand;

	public DBRezeptur(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.db = db;
		this.con = con;
		setStatements();
	}

	private void setStatements() {
		try {
			getRezeptur = con.prepareStatement("SELECT * FROM rezeptliste WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// With duplicate names the oldest row wins.
			getRezepturID = con.prepareStatement("SELECT id FROM rezeptliste WHERE name=? ORDER BY id LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The single values the small getters look up, all from one row.
			getWerte = con.prepareStatement("SELECT typ,name,artikelnummer,staerke,bestand,bestandseinheit,stichworte,adressen,"
					+ "deklarationen FROM rezeptliste WHERE id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getZutaten = con.prepareStatement("SELECT comment,verweis FROM rezeptliste WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getVerweisListe = con.prepareStatement("SELECT name FROM rezeptliste WHERE verweis=? ORDER BY name",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Outgoing bookings are stored with negative amounts, so the sums are the stock.
			getBestandStichtag = con.prepareStatement("SELECT SUM(liter) AS liter,SUM(kg) AS kg,SUM(la) AS la "
					+ "FROM buchungen WHERE rezeptur_id=? AND datum<=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			// A recipe whose meldebestand is 0 never warns; a stock equal to meldebestand already
			// does.
			getBestandswarnungen = con.prepareStatement("SELECT id,name,bestand,meldebestand,vorschlagsbestand "
					+ "FROM rezeptliste WHERE typ=1 AND meldebestand <> 0 AND bestand <= meldebestand ORDER BY name",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getBestandswarnungEinzeln = con.prepareStatement("SELECT id,name,bestand,meldebestand,vorschlagsbestand "
					+ "FROM rezeptliste WHERE id=? AND typ=1 AND meldebestand <> 0 AND bestand <= meldebestand",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getLetzteBuchung = con.prepareStatement("SELECT DATEDIFF(NOW(),MAX(datum)) AS tage FROM buchungen "
					+ "WHERE rezeptur_id=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			getLagerName = con.prepareStatement("SELECT lager.name FROM rezeptliste LEFT JOIN lager ON "
					+ "rezeptliste.lager=lager.id WHERE rezeptliste.id=?", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			getSteuerDaten = con.prepareStatement("SELECT rezeptliste.steuer_artikel,rezeptliste.sorte,"
					+ "rezeptliste.steuerlager,sorten.bezeichnung AS strSorte,steuer_lager.bezeichnung AS strSteuerlager,"
					+ "rezeptliste.lager,lager.name AS strLager FROM rezeptliste "
					+ "LEFT JOIN sorten ON rezeptliste.sorte=sorten.id "
					+ "LEFT JOIN steuer_lager ON rezeptliste.steuerlager=steuer_lager.id "
					+ "LEFT JOIN lager ON rezeptliste.lager=lager.id WHERE rezeptliste.id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			updateBestand = con.prepareStatement("UPDATE rezeptliste SET bestand=? WHERE id=?",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * @return der Wert der Spalte aus getWerte für die Rezeptur, null wenn es sie nicht gibt
	 */
	private Object leseWert(int id, String spalte) {
		Object wert = null;
		try {
			getWerte.setInt(1, id);
			// One query per value. spalte must be one of the columns of getWerte, otherwise
			// getObject throws and the result is null.
			try (ResultSet rs = getWerte.executeQuery()) {
				// An unknown id leaves null, which callers treat as not found.
				if (rs.next())
					wert = rs.getObject(spalte);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.leseWert", spalte + ": " + e.getLocalizedMessage());
		}
		return wert;
	}

	private String leseText(int id, String spalte) {
		Object wert = leseWert(id, spalte);
		// Also "" for a NULL column.
		return wert != null ? wert.toString() : "";
	}

	private double leseZahl(int id, String spalte) {
		Object wert = leseWert(id, spalte);
		// NULL, a non-number or an unknown id gives 0.
		return wert instanceof Number ? ((Number) wert).doubleValue() : 0;
	}

	private static String text(String s) {
		return s != null ? s : "";
	}

	/**
	 * @param checkID zeigt einen Hinweis, wenn es die Rezeptur nicht gibt
	 * @return die Rezeptur, oder null, wenn es sie nicht gibt (ids kleiner 1 immer null, ohne
	 *         Hinweis)
	 */
	public RezepturItem dbGetRezeptur(int id, boolean checkID) {
		RezepturItem item = null;
		// No query and no warning for ids below 1.
		if (id <= 0)
			return null;
		try {
			// idExists shows the warning. A row deleted between the two queries leaves item null.
			if (db.idExists("rezeptliste", id, checkID)) {
				getRezeptur.setInt(1, id);
				try (ResultSet rs = getRezeptur.executeQuery()) {
					if (rs.next()) {
						// NULL adressen, stichworte and deklarationen_alle are passed as "", so
						// the list builders always get a string.
						item = new RezepturItem(rz, rs.getInt("id"), rs.getString("name"), rs.getString("comment"),
								db.getSTW().dbGetAdressenListe(text(rs.getString("adressen"))),
								db.getSTW().dbGetStichwortListe(text(rs.getString("stichworte"))),
								db.getDeklarationen().getDeklarationenListe(text(rs.getString("deklarationen_alle"))),
								rs.getDouble("staerke"), rs.getDouble("basismenge"), rs.getInt("basiseinheit"),
								rs.getDouble("extrakt"), rs.getDouble("litergewicht"), rs.getInt("extraktfrei") != 0,
								rs.getDouble("acid"), rs.getDouble("brennwert_af"), rs.getInt("verweis"),
								rs.getInt("lager"), rs.getString("artikelnummer"), rs.getString("losnummer"),
								rs.getDouble("bestand"), rs.getDouble("meldebestand"), rs.getInt("bestandseinheit"),
								rs.getBigDecimal("preis"), rs.getDouble("preismenge"), rs.getInt("preiseinheit"),
								rs.getInt("waehrung"), rs.getDouble("schwundsatz"),
								db.getDateFromString(rs.getString("erstellt")),
								db.getDateFromString(rs.getString("geaendert")), rs.getString("user_1"),
								rs.getString("user_2"));
					}
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.dbGetRezeptur", e.getLocalizedMessage() + ":" + id);
		}
		return item;
	}

	/**
	 * @return die id der Rezeptur mit genau diesem Namen, 0 wenn es keine gibt
	 */
	public int dbGetRezepturID(String name) {
		int id = 0;
		try {
			getRezepturID.setString(1, name);
			try (ResultSet rs = getRezepturID.executeQuery()) {
				if (rs.next())
					id = rs.getInt("id");
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.dbGetRezepturID", e.getLocalizedMessage());
		}
		return id;
	}

	/**
	 * @throws ItemNotFoundException wenn es die Rezeptur nicht gibt
	 */
	public String dbGetRezepturName(int id) throws ItemNotFoundException {
		Object name = leseWert(id, "name");
		// A NULL name in an existing row also throws.
		if (name == null)
			throw new ItemNotFoundException();
		return name.toString();
	}

	/**
	 * @return der Name der Rezeptur, "" wenn es sie nicht gibt (ohne Exception)
	 */
	public String dbGetRezepturNameNEX(int id) {
		return leseText(id, "name");
	}

	/**
	 * @return die Namen der Rezepturen, die auf diese verweisen, mit ", " getrennt
	 */
	public String dbGetVerweisListe(int id) {
		String liste = "";
		try {
			getVerweisListe.setInt(1, id);
			try (ResultSet rs = getVerweisListe.executeQuery()) {
				// Example: names "A" and "B" give "A, B"; "" when nothing refers to this recipe.
				while (rs.next())
					liste += (liste.equals("") ? "" : ", ") + rs.getString("name");
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.dbGetVerweisListe", e.getLocalizedMessage());
		}
		return liste;
	}

	public StichwortListe getAdressen(int id) {
		return db.getSTW().dbGetAdressenListe(leseText(id, "adressen"));
	}

	/**
	 * @return die Stichworte der Rezeptur als gespeicherter Text ("&lt;1&gt;&lt;5&gt;")
	 */
	public String getStichworte(int id) {
		return leseText(id, "stichworte");
	}

	public String getArtikelnummer(int id) {
		return leseText(id, "artikelnummer");
	}

	public double getStaerke(int id) {
		return leseZahl(id, "staerke");
	}

	/**
	 * @return typ der Zeile in rezeptliste (1 = Rezeptur, 2 = Notiz, 4 = Ausstattung), 0 wenn es sie
	 *         nicht gibt
	 */
	public int getTyp(int id) {
		return (int) leseZahl(id, "typ");
	}

	/**
	 * @return die Deklarationen der Rezeptur als gespeicherter Text ("&lt;1&gt;&lt;2&gt;")
	 */
	public String getDeklarationen(Integer id) {
		// id must not be null, since it is unboxed here.
		return leseText(id.intValue(), "deklarationen");
	}

	/**
	 * @return Bestand der Rezeptur in ihrer Bestandseinheit
	 */
	public double getBestand(int id) {
		return leseZahl(id, "bestand");
	}

	/**
	 * @return true, wenn der Bestand geschrieben wurde
	 */
	public boolean updateBestand(int id, double bestand) {
		boolean ok = false;
		try {
			updateBestand.setDouble(1, bestand);
			updateBestand.setInt(2, id);
			// false when no row has this id. The value replaces the stock rather than adding to
			// it.
			ok = updateBestand.executeUpdate() > 0;
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.updateBestand", e.getLocalizedMessage());
		}
		return ok;
	}

	/**
	 * @return der Bestand am Ende des Stichtags: die Summen aller Buchungen bis dahin, in Liter, kg
	 *         und LA, mit der Bestandseinheit der Rezeptur
	 */
	public SaldenItem getBestandStichtag(int id, Calendar stichtag) {
		double liter = 0, kg = 0, la = 0;
		// Read by its own query; an unknown recipe gives unit 0 together with zero sums.
		int bestandseinheit = (int) leseZahl(id, "bestandseinheit");
		try {
			// A copy, so the caller's calendar is not changed.
			Calendar ende = (Calendar) stichtag.clone();
			// Moved to 23:59:59 so bookings from the whole key day count. The milliseconds stay as
			// they are, but the format string drops them.
			ende.set(Calendar.HOUR_OF_DAY, 23);
			ende.set(Calendar.MINUTE, 59);
			ende.set(Calendar.SECOND, 59);
			getBestandStichtag.setInt(1, id);
			getBestandStichtag.setString(2, db.dbGetDateFormatString(ende.getTime()));
			// SUM always returns one row. With no bookings it is NULL, which getDouble reads as 0,
			// so such a recipe has zero stock.
			try (ResultSet rs = getBestandStichtag.executeQuery()) {
				if (rs.next()) {
					liter = rs.getDouble("liter");
					kg = rs.getDouble("kg");
					la = rs.getDouble("la");
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getBestandStichtag", e.getLocalizedMessage());
		}
		return new SaldenItem(liter, kg, la, bestandseinheit);
	}

	/**
	 * @return die Bestandswarnung der Rezeptur, null wenn ihr Bestand über dem Meldebestand liegt
	 *         oder sie keinen Meldebestand hat
	 */
	public BestandswarnungsItem getBestandsWarnungEinzeln(int id) {
		BestandswarnungsItem item = null;
		try {
			getBestandswarnungEinzeln.setInt(1, id);
			try (ResultSet rs = getBestandswarnungEinzeln.executeQuery()) {
				if (rs.next())
					item = new BestandswarnungsItem(rs.getInt("id"), rs.getString("name"), rs.getDouble("bestand"),
							rs.getDouble("meldebestand"), rs.getDouble("vorschlagsbestand"));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getBestandsWarnungEinzeln", e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * Alle Rezepturen, deren Bestand höchstens ihr Meldebestand ist, nach Namen.
	 * 
	 * @param sortieren nach fehlender Menge sortieren (größte zuerst)
	 * @param mitDatum die Tage seit der letzten Buchung eintragen
	 */
	public BestandswarnungsListe getBestandswarnungen(boolean sortieren, boolean mitDatum) {
		BestandswarnungsListe liste = new BestandswarnungsListe(rz);
		try {
			try (ResultSet rs = getBestandswarnungen.executeQuery()) {
				while (rs.next())
					liste.addItem(new BestandswarnungsItem(rs.getInt("id"), rs.getString("name"),
							rs.getDouble("bestand"), rs.getDouble("meldebestand"), rs.getDouble("vorschlagsbestand")));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getBestandswarnungen", e.getLocalizedMessage());
		}
		if (mitDatum)
			liste.getDatum();
		if (sortieren)
			liste.sortItems();
		return liste;
	}

	/**
	 * Trägt bei jeder Bestandswarnung die Tage seit der letzten Buchung der Rezeptur ein (-1 = keine
	 * Buchung).
	 */
	public void getBestandswarnungsDatum(BestandswarnungsListe liste) {
		// The first failure ends the loop, so later items get no date.
		try {
			for (int i = 0; i < liste.size(); i++) {
				int rezeptur = liste.getItem(i).getRezeptur();
				int tage = -1;
				getLetzteBuchung.setInt(1, rezeptur);
				// MAX over no bookings still returns one row, but NULL; wasNull maps that to -1.
				try (ResultSet rs = getLetzteBuchung.executeQuery()) {
					if (rs.next()) {
						tage = rs.getInt("tage");
						if (rs.wasNull())
							tage = -1;
					}
				}
				liste.setDatum(rezeptur, tage);
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getBestandswarnungsDatum", e.getLocalizedMessage());
		}
	}

	/**
	 * Die Rezepturen mit Bemerkung und Datum ihrer Konformitätsprüfung, nach Namen.
	 * 
	 * @param filtered ohne die Rezepturen, die der Ablagefilter ablegt
	 * @param nonreleased nur die Rezepturen, die noch nicht als konform freigegeben sind
	 */
	public ArrayList<konformItem> getKonformListe(boolean filtered, boolean nonreleased) {
		ArrayList<konformItem> liste = new ArrayList<konformItem>();
		String regex = "";
		if (filtered) {
			// Example: a suffix "<5>" gives ".*<5>.*", which drops every recipe whose stichworte
			// contain "<5>". The suffix is used as a regular expression as it stands, and an empty
			// one disables filtering.
			String suffix = db.getSTW().getAblageFilter().toSQLAndString().trim();
			regex = suffix.isEmpty() ? "" : ".*" + suffix + ".*";
		}
		try (Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = st.executeQuery("SELECT name,stichworte,konformComment,konformDatum FROM rezeptliste "
						+ "WHERE typ=1" + (nonreleased ? " AND konform=0" : "") + " ORDER BY name")) {
			while (rs.next()) {
				// matches must cover the whole string, hence the ".*" around the suffix. NULL
				// stichworte count as "".
				if (!regex.isEmpty() && text(rs.getString("stichworte")).matches(regex))
					continue;
				liste.add(new konformItem(rs.getString("name"), rs.getString("konformComment"),
						db.getDateFromString(rs.getString("konformDatum"))));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getKonformListe", e.getLocalizedMessage());
		}
		return liste;
	}

	/**
	 * @return der Name des Lagers der Rezeptur, "" wenn es keins gibt
	 */
	public String getLagerName(int id) {
		String name = "";
		try {
			getLagerName.setInt(1, id);
			// A recipe without a matching lager gives a NULL name through the LEFT JOIN, read as
			// "". An unknown recipe gives no row and also "".
			try (ResultSet rs = getLagerName.executeQuery()) {
				if (rs.next())
					name = text(rs.getString(1));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getLagerName", e.getLocalizedMessage());
		}
		return name;
	}

	/**
	 * @return Steuerartikel, Sorte, Steuerlager und Lager der Rezeptur mit ihren Bezeichnungen; die
	 *         Vorgaben von SteuerDatenItem, wenn es die Rezeptur nicht gibt
	 */
	public SteuerDatenItem getSteuerDaten(int id) {
		// The default stays when the id is unknown or the query fails.
		SteuerDatenItem item = new SteuerDatenItem();
		try {
			getSteuerDaten.setInt(1, id);
			try (ResultSet rs = getSteuerDaten.executeQuery()) {
				if (rs.next())
					item = new SteuerDatenItem(text(rs.getString("steuer_artikel")), rs.getInt("sorte"),
							rs.getInt("steuerlager"), text(rs.getString("strSorte")),
							text(rs.getString("strSteuerlager")), rs.getInt("lager"), text(rs.getString("strLager")));
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getSteuerDaten", e.getLocalizedMessage());
		}
		return item;
	}

	/**
	 * @return die Rezeptur selbst und alle ihre Zutaten, auch die der Zutaten und der Rezepturen,
	 *         auf die verwiesen wird, jede id einmal
	 */
	public ArrayList<Integer> getZutatenListe(int rezeptur) {
		ZutatenListe liste = new ZutatenListe();
		sammleZutaten(rezeptur, liste);
		return liste;
	}

	private void sammleZutaten(int id, ZutatenListe liste) {
		// The contains check stops at ids already collected, so recipes that refer to each other
		// in a cycle end and each id appears once. Ids below 1 are skipped, such as verweis 0 or
		// negative marks.
		if (id <= 0 || liste.contains(id))
			return;
		// Added before its ingredients, so the list is depth-first with the recipe itself first.
		liste.add(id);
		ArrayList<Integer> zutaten = new ArrayList<Integer>();
		try {
			getZutaten.setInt(1, id);
			// Ids are gathered and the result set closed before recursing. The recursion
			// re-executes getZutaten, and that would close a result set still being read.
			try (ResultSet rs = getZutaten.executeQuery()) {
				if (rs.next()) {
					// verweis comes first, then the marks in text order.
					zutaten.add(rs.getInt("verweis"));
					Matcher m = ID_MUSTER.matcher(text(rs.getString("comment")));
					// A mark too large for int throws and is logged. The ids found before it are
					// still followed.
					while (m.find())
						zutaten.add(Integer.valueOf(m.group(1)));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBRezeptur.getZutatenListe", e.getLocalizedMessage());
		}
		for (int i = 0; i < zutaten.size(); i++)
			sammleZutaten(zutaten.get(i), liste);
	}
}
