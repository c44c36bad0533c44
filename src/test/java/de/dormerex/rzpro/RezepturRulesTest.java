/*
 * Runs the booking, recipe calculation, unit, currency and calendar rules of one logged-in client
 * against the live database. Each test first clears and refills the tables it reads through
 * ClientFixture.sql. The client is started once for the class and stopped after all tests, so
 * options and calendar settings that a test changes are set back before it ends. Values come back
 * through ClientFixture.wert as strings, which zahl parses to doubles, and every expected number
 * is worked out by hand from the inserted rows.
 */
package de.dormerex.rzpro;

import static de.dormerex.rzpro.ClientFixture.sql;
import static de.dormerex.rzpro.ClientFixture.wert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.database.AuftragsConfig;
import de.dormerex.rzpro.database.DBBuchung;
import de.dormerex.rzpro.database.DBCurrency;
import de.dormerex.rzpro.database.DBEinheiten;
import de.dormerex.rzpro.database.DBKalender;
import de.dormerex.rzpro.items.auftrag.TagesItem;
import de.dormerex.rzpro.items.auftrag.TagesListe;
import de.dormerex.rzpro.items.buchung.BuchungsItem;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.rechnen.RechenItem;
import de.dormerex.rzpro.items.rechnen.RechenZeile;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the stock, reference date and chart jobs rest on: stock and booking arithmetic
 * (DBBuchung, RechenItem), unit and currency conversion (DBEinheiten, DBCurrency), and the
 * calendar's holidays (DBKalender, AuftragsConfig).
 */
class RezepturRulesTest {

	/**
	 * Shared by every test of the class, so any state it holds outlives a single test, such as the
	 * Saturday flag or an option.
	 */
	static RzClient rz;

	@BeforeAll
	static void start() throws Exception {
		rz = ClientFixture.startAndLogin();
	}

	@AfterAll
	static void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Runs a single-value query through wert and parses the result, so a non-numeric result makes
	 * Double.parseDouble throw instead of giving a wrong number.
	 */
	private static double zahl(String s, Object... werte) throws Exception {
		return Double.parseDouble(wert(s, werte));
	}

	/** a Zugang of liters at 40 %vol into recipe 1, as a purchase dialog fills it */
	private BuchungsItem zugang(String losnummer, double liter) {
		// Derived amounts for 40 %vol and a liter weight of 0.948: 100 l give 94.8 kg and 40 LA.
		// The same three values are passed twice to the constructor.
		double kg = liter * 0.948, la = liter * 0.4;
		return new BuchungsItem(rz, 0, DBBuchung.TYP_ZUGANG, DBBuchung.CODE_EINKAUF, 0, 0, 1, null, null, "rzpro",
				"Kirschbrand", losnummer, 0, "", false, false, 1, 40, 0.948, liter, kg, la, liter, kg, la, true, true, 0,
				0, "", 0, 0, "", "");
	}

	private BuchungsItem abgang(double liter) {
		BuchungsItem abgang = rz.getDatabase().getBuchungen().dbGetBuchung(0, 1);
		abgang.setTyp(DBBuchung.TYP_ABGANG);
		abgang.setCode(DBBuchung.CODE_ENTNAHME);
		abgang.setLiter(-liter);
		return abgang;
	}

	/**
	 * Empties bookings and recipes, then inserts recipe 1 as Kirschbrand at 40 %vol with the given
	 * stock, so each booking test starts from a known stock and no lots.
	 */
	private void kirschbrand(double bestand) throws Exception {
		sql("DELETE FROM buchungen");
		sql("DELETE FROM rezeptliste");
		sql("INSERT INTO rezeptliste (id, typ, name, staerke, litergewicht, bestand, bestandseinheit) "
				+ "VALUES (1, 1, 'Kirschbrand', 40, 0.948, ?, 1)", bestand);
	}

	@Test
	void abgangEmptiesTheOldestLotFirstAndStornoGivesItBack() throws Exception {
		kirschbrand(0);
		DBBuchung buchung = rz.getDatabase().getBuchungen();
		assertTrue(buchung.zugangBuchenTransaction(zugang("L1", 100)) > 0);
		// Backdating L1 by two days makes it the older lot, which the withdrawal must empty first.
		sql("UPDATE buchungen SET datum = NOW() - INTERVAL 2 DAY WHERE losnummer='L1'");
		assertTrue(buchung.zugangBuchenTransaction(zugang("L2", 50)) > 0);
		assertEquals(150, rz.getDatabase().getRezeptur().getBestand(1), 1e-9);

		// Of the 150 l, 130 l go out: L1 gives all its 100 l and L2 the other 30 l. That leaves 20
		// l in L2, which is 8 LA at 40 %vol, and puts 30 × 0.948 = 28.44 kg in L2's withdrawal
		// row.
		assertTrue(buchung.abgangBuchenTransaction(abgang(130)));
		assertEquals(20, rz.getDatabase().getRezeptur().getBestand(1), 1e-9);
		assertEquals(0, zahl("SELECT rest FROM buchungen WHERE losnummer='L1' AND typ=1"));
		assertEquals(20, zahl("SELECT rest_liter FROM buchungen WHERE losnummer='L2' AND typ=1"), 1e-9);
		assertEquals(8, zahl("SELECT rest_la FROM buchungen WHERE losnummer='L2' AND typ=1"), 1e-9);
		assertEquals(-100, zahl("SELECT liter FROM buchungen WHERE losnummer='L1' AND typ=2"), 1e-9);
		assertEquals(-30, zahl("SELECT liter FROM buchungen WHERE losnummer='L2' AND typ=2"), 1e-9);
		assertEquals(-28.44, zahl("SELECT kg FROM buchungen WHERE losnummer='L2' AND typ=2"), 1e-9);

		// cancelling the withdrawal from L2 puts its 30 l back into the lot and the stock
		int id = (int) zahl("SELECT id FROM buchungen WHERE losnummer='L2' AND typ=2");
		assertTrue(buchung.stornoTransaction(buchung.getEinzelBuchung(id)));
		assertEquals(50, rz.getDatabase().getRezeptur().getBestand(1), 1e-9);
		assertEquals(50, zahl("SELECT rest_liter FROM buchungen WHERE losnummer='L2' AND typ=1"), 1e-9);
		assertEquals(1, zahl("SELECT rest FROM buchungen WHERE losnummer='L2' AND typ=1"));
		assertEquals(0, zahl("SELECT COUNT(*) FROM buchungen WHERE id=?", id));
	}

	@Test
	void abgangBeyondTheStockBooksShrinkageAndItsCompensation() throws Exception {
		kirschbrand(0);
		DBBuchung buchung = rz.getDatabase().getBuchungen();
		buchung.zugangBuchenTransaction(zugang("L1", 100));
		// The 30 l beyond the 100 l in stock are expected twice: as a negative shrinkage row and
		// as a positive compensation row of the same size.
		assertTrue(buchung.abgangBuchenTransaction(abgang(130)));
		assertEquals(-30, zahl("SELECT liter FROM buchungen WHERE code=?", DBBuchung.CODE_SCHWUND), 1e-9);
		assertEquals(30, zahl("SELECT liter FROM buchungen WHERE code=?", DBBuchung.CODE_SCHWUNDAUSGLEICH), 1e-9);
		// only the 100 l there were leave the lot
		assertEquals(-100, zahl("SELECT SUM(liter) FROM buchungen WHERE code=?", DBBuchung.CODE_ENTNAHME), 1e-9);
		assertEquals(0, zahl("SELECT rest_liter FROM buchungen WHERE losnummer='L1' AND typ=1"), 1e-9);
	}

	/**
	 * Likör at 30 %vol per 100 l: 20 l Kirschbrand (40 %vol, 20 EUR per liter, 30 l in stock) and
	 * the star line Alkohol (96 %vol, 1500 CHF per 100 LA, 1 EUR = 2 CHF) for the missing alcohol
	 */
	@Test
	void starLineSuppliesTheMissingAlcoholAndPricesAreConverted() throws Exception {
		sql("DELETE FROM rezeptliste");
		sql("DELETE FROM currencies WHERE id <> 1");
		sql("INSERT INTO currencies (id, name, shortname, rate) VALUES (2, 'Franken', 'CHF', 2)");
		// The recipe lines in comment point to rows 11 and 12 by the ids in double brackets; the
		// line with the star is the one getSternZeile returns.
		sql("INSERT INTO rezeptliste (id, typ, name, comment, staerke, basismenge, basiseinheit) VALUES "
				+ "(10, 1, 'Likör', '1 20 liter [[11]]\n1 * la [[12]]', 30, 100, 1)");
		sql("INSERT INTO rezeptliste (id, typ, name, staerke, bestand, bestandseinheit, preis, preismenge, preiseinheit, waehrung) VALUES "
				+ "(11, 1, 'Kirschbrand', 40, 30, 1, 20, 1, 1, 1), (12, 1, 'Alkohol', 96, 1000, 1, 1500, 100, 3, 2)");

		RechenItem ri = new RechenItem(rz, 10, null);
		ri.setWaehrung(rz.getDatabase().getCurrency().dbGetCurrency(1, false));
		// Scaling the 100 l base to 200 l doubles the 20 l line to 40 l Kirschbrand, which holds
		// 40 × 0.4 = 16 LA.
		ri.rechnen(200, RechenItem.RECHNEN_LITER);
		RechenZeile kirsch = ri.getZeilenListe().getItem(0);
		RechenZeile stern = ri.getZeilenListe().getItem(ri.getSternZeile());
		assertEquals(40, kirsch.getLiter(), 1e-9);
		assertEquals(16, kirsch.getLa(), 1e-9);
		// 200 l at 30 %vol hold 60 LA, the Kirschbrand brings 16
		assertEquals(44, stern.getLa(), 1e-9);
		// 44 LA at 96 %vol take 44 × 100 / 96 ≈ 45.83 l, and water fills the rest of the 200 l.
		assertEquals(44 * 100 / 96.0, stern.getLiter(), 1e-9);
		assertEquals(200 - 40 - 44 * 100 / 96.0, ri.getWasserT(), 1e-9);
		assertEquals(60, ri.getSummeLA(), 1e-9);

		// 40 l at 20 EUR make 800 EUR. 44 LA at 1500 CHF per 100 LA cost 660 CHF, which at 2 CHF
		// per EUR are 330 EUR.
		assertEquals(0, new BigDecimal("800").compareTo(kirsch.getKalkulationBetrag()));
		assertEquals(0, new BigDecimal("330").compareTo(stern.getKalkulationBetrag()));
		// 800 + 330 = 1130 without tax; the tax that follows is taken on all 60 LA, 60 / 100 ×
		// 1303 = 781.8 EUR.
		assertEquals(0, new BigDecimal("1130").compareTo(ri.getSummeKalkulation()));
		// spirits tax of the options: 1303 EUR per 100 LA
		assertEquals(781.8, ri.getSteuer().doubleValue(), 1e-9);
		// 40 l Kirschbrand are needed, 30 l are there
		assertTrue(ri.isBuchungsWarnung());
		// The stock warning is kept per line: only Kirschbrand is flagged, since the 1000 l of
		// Alkohol cover its 45.83 l.
		assertTrue(kirsch.isBestandWarnung());
		assertFalse(stern.isBestandWarnung());
	}

	/** without a star line the contraction is made up with water, priced once at the water price */
	@Test
	void contractionWaterIsPricedOnce() throws Exception {
		sql("DELETE FROM rezeptliste");
		sql("INSERT INTO rezeptliste (id, typ, name, comment, staerke, basismenge, basiseinheit) VALUES "
				+ "(10, 1, 'Brand', '1 50 liter [[11]]\n1 50 liter [[13]]', 20, 100, 1)");
		sql("INSERT INTO rezeptliste (id, typ, name, staerke, extraktfrei, preis, preismenge, preiseinheit, waehrung) VALUES "
				+ "(11, 1, 'Kirschbrand', 40, 1, 20, 1, 1, 1), (13, 1, 'Wasser', 0, 1, 0, 1, 1, 1)");
		// The water price is a client-wide option, so the finally block sets it back to 0 for the
		// tests that follow.
		rz.getOptionFactory().setOption("kalkulation.wasserpreis_preis", "1000");
		try {
			RechenItem ri = new RechenItem(rz, 10, null);
			ri.setWaehrung(rz.getDatabase().getCurrency().dbGetCurrency(1, false));
			ri.rechnen(100, RechenItem.RECHNEN_LITER);
			// The Wasser row carries price 0, so the only water cost in the sum is the contraction
			// at 1 EUR per liter.
			assertTrue(ri.getKontraktion() > 0);
			// 1000 EUR per 1000 l of water
			assertEquals(ri.getZeilenListe().getItem(0).getKalkulationBetrag().doubleValue() + ri.getKontraktion(),
					ri.getSummeOhneSteuer().doubleValue(), 1e-3);
		} finally {
			rz.getOptionFactory().setOption("kalkulation.wasserpreis_preis", "0");
		}
	}

	@Test
	void unitConversion() {
		DBEinheiten e = rz.getDatabase().getEinheiten();
		EinheitsItem liter = e.getEinheit("liter"), kg = e.getEinheit("kg"), la = e.getEinheit("la");
		// 2 l × 0.948 = 1.896 kg and 2 l × 40 / 100 = 0.8 LA. For kg to LA the liter weight is
		// divided out first: 1.896 / 0.948 × 0.4 = 0.8.
		assertEquals(1.896, e.convert(2, 40, 0.948, liter, kg), 1e-9);
		assertEquals(0.8, e.convert(2, 40, 0.948, liter, la), 1e-9);
		assertEquals(0.8, e.convert(1.896, 40, 0.948, kg, la), 1e-9);
		// Going back, 0.8 / 0.4 = 2 l, and LA to kg gives 2 l times 0.948, hence the division in
		// the next check.
		assertEquals(2, e.convert(0.8, 40, 0.948, la, liter), 1e-9);
		assertEquals(2, e.convert(0.8, 40, 0.948, la, kg) / 0.948, 1e-9);
		// without alcohol there are no LA to convert from or to
		assertEquals(0, e.convert(0.8, 0, 1, la, liter), 1e-9);
		assertEquals(0, e.convert(5, 0, 1, liter, la), 1e-9);
		// unit factors on both sides: 500 g are 0,5 kg, 2 l are 20 x 100 ml
		assertEquals(0.5, e.convert(500, 0, 1, e.getEinheit("gramm"), kg), 1e-9);
		assertEquals(20, e.convert(2, 0, 1, liter, e.getEinheit("100ml")), 1e-9);
		// The lookup ignores case and returns an equal item; an unknown name gives null.
		assertEquals(e.getEinheit("LITER"), liter);
		assertNull(e.getEinheit("fass"));
	}

	@Test
	void currencyConversion() throws Exception {
		sql("DELETE FROM rezeptliste");
		sql("DELETE FROM currencies WHERE id <> 1");
		// Rates count against the base currency: 10 CHF / 2 = 5 EUR, and 5 × 1.25 = 6.25 USD.
		sql("INSERT INTO currencies (id, name, shortname, rate) VALUES (2, 'Franken', 'CHF', 2), (3, 'Dollar', 'USD', 1.25)");
		DBCurrency c = rz.getDatabase().getCurrency();
		CurrencyItem eur = c.dbGetCurrency(1, false), chf = c.dbGetCurrency(2, false), usd = c.dbGetCurrency(3, false);
		assertEquals(0, new BigDecimal("5").compareTo(c.convert(new BigDecimal("10"), chf, eur)));
		assertEquals(0, new BigDecimal("6.25").compareTo(c.convert(new BigDecimal("10"), chf, usd)));
		// Same currency on both sides: assertEquals uses equals, so both value and the scale of
		// six places must come back unchanged.
		assertEquals(new BigDecimal("10.123456"), c.convert(new BigDecimal("10.123456"), usd, usd));
		assertNull(c.dbGetCurrency(99, false));

		// the base currency is never deleted, an unused one is
		c.dbDeleteCurrency(1, "Euro");
		c.dbDeleteCurrency(3, "Dollar");
		// Reading the list back shows which delete took effect: EUR remains and USD is gone.
		List<String> namen = new ArrayList<String>();
		for (int i = 0; i < c.dbGetCurrencyListe().size(); i++)
			namen.add(((CurrencyItem) c.dbGetCurrencyListe().get(i)).getShortName());
		assertEquals(List.of("CHF", "EUR"), namen);
	}

	/**
	 * Calendar months count from 0, hence monat - 1. Every stored holiday and every lookup goes
	 * through rz.roundDatum alike, so their millisecond values match.
	 */
	private long tag(int jahr, int monat, int tag) {
		Calendar c = Calendar.getInstance();
		c.set(jahr, monat - 1, tag);
		rz.roundDatum(c);
		return c.getTimeInMillis();
	}

	private boolean frei(DBKalender k, int jahr, int monat, int tag) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tag(jahr, monat, tag));
		return k.isFeiertag(c);
	}

	@Test
	void holidaysSundaysAndSaturdays() throws Exception {
		DBKalender k = rz.getDatabase().getKalender();
		AuftragsConfig ac = rz.getDatabase().getAuftrag().getAuftragsConfig();
		// With the Saturday flag off, Saturdays count as free below; it is set back at the end
		// because the client is shared.
		k.setSaturday(false);
		TagesListe feiertage = new TagesListe(rz, false);
		// Christmas 2025: Wednesday 24th and Thursday 25th
		feiertage.addItem(new TagesItem(rz, tag(2025, 12, 25), true));
		feiertage.addItem(new TagesItem(rz, tag(2025, 12, 24), true));
		k.setFeiertage(feiertage);
		assertEquals(tag(2025, 12, 24) + ";" + tag(2025, 12, 25), wert("SELECT feiertage FROM kalender WHERE id=1"));

		assertTrue(frei(k, 2025, 12, 24));
		assertFalse(frei(k, 2025, 12, 23));
		// In December 2025 the 27th is a Saturday and the 28th a Sunday, so both are free without
		// being in the list.
		assertTrue(frei(k, 2025, 12, 27));
		assertTrue(frei(k, 2025, 12, 28));
		// One work day forward from Tuesday the 23rd skips the holidays on the 24th and 25th and
		// lands on Friday the 26th. One back from Monday the 29th skips the weekend and also lands
		// on the 26th.
		assertEquals(LocalDate.of(2025, 12, 26), ac.goForward(LocalDate.of(2025, 12, 23), 1));
		assertEquals(LocalDate.of(2025, 12, 26), ac.goBack(LocalDate.of(2025, 12, 29), 1));
		// A week back from the 31st is the 24th, a holiday, and the test expects the day before,
		// Tuesday the 23rd.
		assertEquals(LocalDate.of(2025, 12, 23), ac.goBackWeeks(LocalDate.of(2025, 12, 31), 1));

		// with Saturday as a work day only Sunday stays free
		k.setSaturday(true);
		assertFalse(frei(k, 2025, 12, 27));
		assertTrue(frei(k, 2025, 12, 28));
		// Once Saturday is a work day, the 27th is the first work day back from the 29th.
		assertEquals(LocalDate.of(2025, 12, 27), ac.goBack(LocalDate.of(2025, 12, 29), 1));
		k.setSaturday(false);
		// An empty list removes the holidays, shown by the 24th no longer being free.
		k.setFeiertage(new TagesListe(rz, false));
		assertFalse(frei(k, 2025, 12, 24));
	}
}
