package de.dormerex.rzpro.items.ausbeute;

/**
 * One row of the ausbeute table: a fruit kind for estimating the alcohol yield (Ausbeute) of its
 * mash. nichtzucker is the share of the must weight that is not sugar, in degrees Oechsle;
 * trester_min and trester_max are the least and most pomace (Trester) in percent of the fruit
 * mass. rechnen(gv) fills the results from a measured must weight.
 */
public class AusbeuteItem {

	/** Litres of pure alcohol from one kilogram of sugar (theoretical Gay-Lussac yield). */
	public static final double LA_PRO_KG_ZUCKER = 0.6475;

	/** Grams of sugar per litre for one degree Oechsle. */
	public static final double ZUCKER_PRO_GRAD_OECHSLE = 2.5;

	int id;
	String name;
	double nichtzucker;
	double trester_min;
	double trester_max;

	// results of rechnen
	double mostgewicht;
	double zucker;
	double alkohol;
	double ausbeute_min;
	double ausbeute_max;

	/**
	 * New, unsaved entry: id 0, empty name, all values 0.
	 */
	public AusbeuteItem() {
		this(0, false, "", 0.0, 0.0, 0.0);
	}

	/**
	 * system is accepted but not stored. The rechnen results stay 0 until rechnen is called.
	 */
	public AusbeuteItem(int id, boolean system, String name, double nichtzucker,
			double trester_min, double trester_max) {
		this.id = id;
		this.name = name;
		this.nichtzucker = nichtzucker;
		this.trester_min = trester_min;
		this.trester_max = trester_max;
	}

	/**
	 * Estimates the yield for the must weight gv in degrees Oechsle. The sugar is (gv - nichtzucker)
	 * * 2.5 g/l (never below 0), the potential alcohol is sugar * 0.6475 / 10 % vol, and the yield
	 * in litres of pure alcohol per 100 kg fruit is that alcohol content times the liquid share
	 * (100 - trester) %: the most pomace gives the lowest yield and the least pomace the highest.
	 * Example: gv 60, nichtzucker 20, trester 20..30 gives 100 g/l sugar, 6.475 % vol and
	 * 4.53..5.18 l A per 100 kg.
	 */
	public void rechnen(double gv) {
		mostgewicht = gv;
		// A must weight below nichtzucker would give negative sugar, so it is clamped. Example: gv
		// 15, nichtzucker 20 gives 0 sugar, and every result is 0.
		zucker = Math.max(0.0, (gv - nichtzucker) * ZUCKER_PRO_GRAD_OECHSLE);
		// Dividing by 10 turns g/l times l/kg into % vol. Example: 100 g/l * 0.6475 / 10 = 6.475 %
		// vol.
		alkohol = zucker * LA_PRO_KG_ZUCKER / 10.0;
		// Pomace above 100 % would give a negative yield; it is clamped to 0.
		ausbeute_min = alkohol * Math.max(0.0, 100.0 - trester_max) / 100.0;
		ausbeute_max = alkohol * Math.max(0.0, 100.0 - trester_min) / 100.0;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getNichtzucker() {
		return nichtzucker;
	}

	public double getTrester_min() {
		return trester_min;
	}

	public double getTrester_max() {
		return trester_max;
	}

	/**
	 * The name, as shown in lists and combo boxes.
	 */
	@Override
	public String toString() {
		return name;
	}
}
