/**
 * Converts an apparent alcohol reading S (% vol, 0–100) taken at temperature T (°C, 10–30) into
 * the true alcohol content W. At class load, buildTafel1 fills a grid with one row per whole
 * percent S and one column per whole degree T. wahrerAlkoholgehalt first validates the input, then
 * interpolates bilinearly between the four surrounding grid points and rounds to two decimals.
 * main prints a fixed set of sample conversions.
 */
public class DeutscheAlkoholtafelnTafel1 {

    private static final int TEMP_MIN = 10;
    private static final int TEMP_MAX = 30;
    private static final int ALKOHOL_MIN = 0;
    private static final int ALKOHOL_MAX = 100;

    /**
     * Built once during class initialisation; the row index is S itself and the column index is T
     * minus TEMP_MIN, so it has 101 rows by 21 columns.
     */
    private static final double[][] TAFEL_1 = buildTafel1();

    private DeutscheAlkoholtafelnTafel1() {}

    /**
     * Berechnet den wahren Alkoholgehalt (W) mittels der Deutschen Alkoholtafeln, Tafel 1.
     *
     * @param scheinbarerAlkohol S in % vol (0..100)
     * @param temperatur         T in °C (10..30)
     * @return wahrer Alkoholgehalt W in % vol
     */
    public static double wahrerAlkoholgehalt(double scheinbarerAlkohol, double temperatur) {
        validate(scheinbarerAlkohol, temperatur);
        return round2(bilinearInterpolation(scheinbarerAlkohol, temperatur));
    }

    private static double bilinearInterpolation(double s, double t) {
        int s0 = (int) Math.floor(s);
        // Clamping matters at the upper edge. For S = 100, s0 and s1 are both 100 and ds is 0, so
        // the lookup never reads row 101.
        int s1 = Math.min(s0 + 1, ALKOHOL_MAX);
        double ds = s - s0;

        double tNorm = t - TEMP_MIN; // 0..20
        int idxT0 = (int) Math.floor(tNorm);
        // Clamped the same way, so T = 30 gives idxT0 = idxT1 = 20 and dt = 0.
        int idxT1 = Math.min(idxT0 + 1, TEMP_MAX - TEMP_MIN);
        double dt = tNorm - idxT0;

        // Example S = 46.8, T = 18.5: s0 = 46, s1 = 47, ds = 0.8, idxT0 = 8, idxT1 = 9, dt = 0.5.
        // The four weights are 0.1, 0.4, 0.1 and 0.4, and they always sum to 1.
        return TAFEL_1[s0][idxT0] * (1 - ds) * (1 - dt)
             + TAFEL_1[s1][idxT0] * ds       * (1 - dt)
             + TAFEL_1[s0][idxT1] * (1 - ds) * dt
             + TAFEL_1[s1][idxT1] * ds       * dt;
    }

    /**
     * Baut Tafel 1 dynamisch auf.
     *
     * <p>Formel: W = S + (20 - T) · (S · (100 - S) · 6,667 · 10⁻⁵)</p>
     */
    private static double[][] buildTafel1() {
        int sMax     = ALKOHOL_MAX + 1; // 101
        int tColumns = TEMP_MAX - TEMP_MIN + 1; // 21

        double[][] tafel = new double[sMax][tColumns];
        for (int s = 0; s < sMax; s++) {
            for (int tIndex = 0; tIndex < tColumns; tIndex++) {
                int t = TEMP_MIN + tIndex;
                // At T = 20 the correction is zero, so W equals S. Example S = 40, T = 10: 40 + 10
                // · (40 · 60 · 6.667e-05) = 40 + 1.60008 = 41.60008.
                tafel[s][tIndex] = s + (20.0 - t) * (s * (100.0 - s) * 6.667e-05);
            }
        }
        return tafel;
    }

    // ── Validierung ───────────────────────────────────────────────────────────

    private static void validate(double s, double t) {
        if (s < ALKOHOL_MIN || s > ALKOHOL_MAX) {
            throw new IllegalArgumentException(
                    "Scheinbarer Alkohol außerhalb des Tafelbereichs: " + s + " (erlaubt: 0–100 % vol)");
        }
        if (t < TEMP_MIN || t > TEMP_MAX) {
            throw new IllegalArgumentException(
                    "Temperatur außerhalb des Tafelbereichs: " + t + " (erlaubt: 10–30 °C)");
        }
    }

    private static double round2(double v) {
        // Rounds half up to two decimals, e.g. 41.60008 → 4160.008 → 4160 → 41.6.
        return Math.round(v * 100.0) / 100.0;
    }

    public static void main(String[] args) {
        System.out.println("Tafel 1 – Deutsche amtliche Alkoholtafeln (PTB)");
        System.out.println("================================================");
        System.out.printf("%-12s  %-10s  %-12s%n", "S [% vol]", "T [°C]", "W [% vol]");
        System.out.println("----------------------------------------");
        
        double [][] testcases = {
            // S      T
            {   0.0, 20.0 },
            {  40.0, 20.0 },
            { 100.0, 20.0 },
            {  40.0, 10.0 },
            {  40.0, 15.0 },
            {  50.0, 10.0 },
            {  40.0, 25.0 },
            {  40.0, 30.0 },
            {  46.8, 18.5 },
            {  38.2, 22.3 },
        };
        
        for (double [] testcase : testcases) {
            System.out.printf("%-12.1f  %-10.1f  %-12.2f%n", testcase[0], testcase[1], DeutscheAlkoholtafelnTafel1.wahrerAlkoholgehalt(testcase[0], testcase[1]));            
        }
    }
}
