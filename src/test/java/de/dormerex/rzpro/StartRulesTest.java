/*
 * Checks the density table against fixed values: liter weights at 0, 40 and 100 %vol, rhoAlk equal
 * to the 100 %vol weight, and a strength of 40 from Staerke(250, 100).
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dormerex.rzpro.tafel.TafelFactory;

import org.junit.jupiter.api.Test;

/**
 * The rule the start rests on: the density table.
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
}
