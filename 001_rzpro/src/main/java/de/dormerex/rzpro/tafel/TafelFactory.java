package de.dormerex.rzpro.tafel;

import de.dormerex.rzpro.RzPro;

/**
 * Dichte von Wasser-Alkohol-Mischungen bei 20 °C nach der internationalen Alkoholformel (OIML).
 */
public class TafelFactory {

	/** Koeffizienten A1..A12 der Dichte in kg/m³ über dem Massenanteil Alkohol bei 20 °C */
	private static final double[] A = { 998.20123, -192.9769495, 389.1238958, -1668.103923,
			13522.15441, -88292.78388, 306287.4042, -613838.1234, 747017.2998, -547846.1354,
			223446.0334, -39032.85426 };

	/** Dichte von reinem Alkohol bei 20 °C in kg/l */
	public double rhoAlk = dichte(1) / 1000;

	public TafelFactory(RzPro rz) {
	}

	private static double dichte(double massenanteil) {
		double rho = 0;
		// Horner form of the sum of A[k] * p^k; for example, dichte(0) = A[0] = 998.20123 kg/m³.
		for (int k = A.length - 1; k >= 0; k--)
			rho = rho * massenanteil + A[k];
		return rho;
	}

	/**
	 * @param staerke Alkoholgehalt in % vol
	 * @return Litergewicht (Dichte) in kg/l bei 20 °C
	 */
	public double Litergewicht(double staerke) {
		// Massenanteil p so suchen, dass p * rho(p) / rhoAlk den Volumenanteil ergibt.
		double vol = Math.max(0, Math.min(100, staerke)) / 100;
		// Bisection on the mass fraction 0..1. After 60 halvings the interval is below double
		// precision. This relies on p * rho(p) growing with p.
		double lo = 0, hi = 1;
		for (int i = 0; i < 60; i++) {
			double p = (lo + hi) / 2;
			// p * rho / 1000 is kg of alcohol per litre of mixture; dividing by rhoAlk gives
			// litres of alcohol per litre.
			if (p * dichte(p) / 1000 / rhoAlk < vol)
				lo = p;
			else
				hi = p;
		}
		return dichte((lo + hi) / 2) / 1000;
	}

	/**
	 * @return Stärke in % vol aus Liter und Liter Alkohol (LA)
	 */
	public double Staerke(double liter, double la) {
		// 0 litres gives 0 instead of infinity or NaN. For example, 10 l with 4 LA gives 40 % vol.
		return liter == 0 ? 0 : la / liter * 100;
	}
}
