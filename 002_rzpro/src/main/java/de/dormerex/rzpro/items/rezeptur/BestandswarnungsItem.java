package de.dormerex.rzpro.items.rezeptur;

/**
 * Eine Rezeptur, deren Bestand den Meldebestand erreicht hat: id und Bezeichnung der Rezeptur,
 * die fehlende Menge (diff, in der Bestandseinheit) und der Abstand der letzten Buchung in Tagen.
 */
public class BestandswarnungsItem {

	int id;
	String bezeichnung;
	double diff;
	int letzteBuchung;

	/**
	 * diff ist die Menge bis zum Vorschlagsbestand, ohne Vorschlagsbestand bis zum Meldebestand.
	 */
	public BestandswarnungsItem(int id, String bezeichnung, double bestand, double meldebestand,
			double vorschlagsbestand) {
		this.id = id;
		this.bezeichnung = bezeichnung != null ? bezeichnung : "";
		// A vorschlagsbestand of 0 or below counts as none set. Example: bestand 20, meldebestand
		// 30, vorschlagsbestand 100 gives diff 80; without vorschlagsbestand it gives 10.
		if (vorschlagsbestand > 0)
			diff = vorschlagsbestand - bestand;
		else
			diff = meldebestand - bestand;
		// Starts at -1, the same value as "no booking", until setLetzteBuchung is called.
		letzteBuchung = -1;
	}

	/**
	 * @return die id der Rezeptur
	 */
	public int getID() {
		return id;
	}

	/**
	 * @return die id der Rezeptur (wie getID)
	 */
	public int getRezeptur() {
		return id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public double getDiff() {
		return diff;
	}

	/**
	 * @param letzteBuchung Tage seit der letzten Buchung der Rezeptur, -1 = keine Buchung
	 */
	public void setLetzteBuchung(int letzteBuchung) {
		this.letzteBuchung = letzteBuchung;
	}
}
