package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.log.LogFactory;
import de.dormerex.rzpro.options.OptionFactory;
import de.dormerex.rzpro.tafel.TafelFactory;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The rules the start rests on: density table, option defaults and saving, isZero.
 */
class StartRulesTest {

	@Test
	void litergewichtAndStaerke() {
		TafelFactory tafel = new TafelFactory(null);
		assertEquals(0.99820, tafel.Litergewicht(0), 0.00001);
		assertEquals(0.94805, tafel.Litergewicht(40), 0.00005);
		assertEquals(0.78924, tafel.Litergewicht(100), 0.00001);
		assertEquals(tafel.rhoAlk, tafel.Litergewicht(100), 0.00001);
		assertEquals(40, tafel.Staerke(250, 100), 1e-9);
	}

	@Test
	void optionDefaultsAndSaving() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("rzhome").toString());
		RzClient rz = new RzClient(new String[0]);
		rz.log = new LogFactory(rz);
		OptionFactory options = new OptionFactory(rz);
		assertEquals("jdbc:mariadb://localhost:3306/rzpro", options.getOption("database.url"));
		assertEquals(10, options.getOption("default.inactivity.timeout", 99));
		assertEquals("", options.getOption("gibt.es.nicht"));
		assertEquals(7, options.getOption("gibt.es.nicht", 7));

		options.setOption("database.url", "jdbc:mariadb://localhost:3306/anders");
		options.saveOptions();
		assertEquals("jdbc:mariadb://localhost:3306/anders", new OptionFactory(rz).getOption("database.url"));
	}

	@Test
	void isZeroIsStrict() {
		RzClient rz = new RzClient(new String[0]);
		assertTrue(rz.isZero(0.00005));
		assertTrue(rz.isZero(-0.00005));
		assertFalse(rz.isZero(0.0001));
	}
}
