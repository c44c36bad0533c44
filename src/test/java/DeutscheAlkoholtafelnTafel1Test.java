/*
 * Checks DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt against three known argument pairs, each
 * to within 1e-9, and checks that a second argument of 31 is refused with an
 * IllegalArgumentException.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The true alcohol content from table 1.
 */
class DeutscheAlkoholtafelnTafel1Test {

	@Test
	void wahrerAlkoholgehaltInterpolatesAndChecksItsRange() {
		assertEquals(40.0, DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt(40, 20), 1e-9);
		assertEquals(41.6, DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt(40, 10), 1e-9);
		assertEquals(100.0, DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt(100, 30), 1e-9);
		// 31 is just past 30, which the line above still accepts.
		assertThrows(IllegalArgumentException.class, () -> DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt(40, 31));
	}
}
