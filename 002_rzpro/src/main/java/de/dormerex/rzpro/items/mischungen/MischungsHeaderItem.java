package de.dormerex.rzpro.items.mischungen;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * Head data of a mixture (row of the table mischungen): id, name, tank, whether it is still
 * active (open), its la, lot number, stock, recipe and tax Sorte, remarks, and who created,
 * changed and closed (abgeschlossen) it when.
 */
public class MischungsHeaderItem {

	RzPro rz;
	int id;
	String bezeichnung;
	String tank;
	boolean active;
	double la;
	String losnummer;
	int lager;
	int rezeptur_id;
	SortenItem sorte;
	String bemerkungen;
	Date erstellt;
	String erstellt_user;
	Date geaendert;
	String geaendert_user;
	Date abgeschlossen;
	String abgeschlossen_user;

	/**
	 * New, active mixture: id 0, empty texts, created and changed now by the logged-in user.
	 */
	public MischungsHeaderItem(RzPro rz) {
		// A Sorte with id 0 and an empty name stands for none. abgeschlossen stays null because a
		// new mixture is active. The user is read from the database twice, once for the creator
		// and once for the changer.
		this(rz, 0, "", "", true, 0, "", 0, 0, new SortenItem(0, ""), "", new Date(),
				rz.getDatabase().dbGetUser(), new Date(), rz.getDatabase().dbGetUser(), null, "");
	}

	public MischungsHeaderItem(RzPro rz, int id, String bezeichnung, String tank, boolean active, double la,
			String losnummer, int lager, int rezeptur_id, SortenItem sorte, String bemerkungen, Date erstellt,
			String erstellt_user, Date geaendert, String geaendert_user, Date abgeschlossen,
			String abgeschlossen_user) {
		this.rz = rz;
		this.id = id;
		// Every text field turns null into "", so no text getter returns null. The dates are kept
		// as given and may be null.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
		this.tank = tank == null ? "" : tank;
		this.active = active;
		this.la = la;
		this.losnummer = losnummer == null ? "" : losnummer;
		this.lager = lager;
		this.rezeptur_id = rezeptur_id;
		// A missing Sorte is replaced as in the short constructor, so getSorte never returns null.
		this.sorte = sorte == null ? new SortenItem(0, "") : sorte;
		this.bemerkungen = bemerkungen == null ? "" : bemerkungen;
		this.erstellt = erstellt;
		this.erstellt_user = erstellt_user == null ? "" : erstellt_user;
		this.geaendert = geaendert;
		this.geaendert_user = geaendert_user == null ? "" : geaendert_user;
		this.abgeschlossen = abgeschlossen;
		this.abgeschlossen_user = abgeschlossen_user == null ? "" : abgeschlossen_user;
	}

	/**
	 * Copy with the same values; the Date and SortenItem objects are shared (neither is changed
	 * in place).
	 */
	public MischungsHeaderItem clones() {
		// rz is passed on as well, so the copy works with the same application instance.
		return new MischungsHeaderItem(rz, id, bezeichnung, tank, active, la, losnummer, lager, rezeptur_id, sorte,
				bemerkungen, erstellt, erstellt_user, geaendert, geaendert_user, abgeschlossen, abgeschlossen_user);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getTank() {
		return tank;
	}

	public boolean isActive() {
		return active;
	}

	public double getLa() {
		return la;
	}

	public String getLosnummer() {
		return losnummer;
	}

	public int getRezeptur_id() {
		return rezeptur_id;
	}

	public SortenItem getSorte() {
		return sorte;
	}

	public String getBemerkungen() {
		return bemerkungen;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public String getErstellt_user() {
		return erstellt_user;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public String getGeaendert_user() {
		return geaendert_user;
	}

	/**
	 * Time the mixture was closed; null while it is active.
	 */
	public Date getAbgeschlossen() {
		return abgeschlossen;
	}

	public String getAbgeschlossen_user() {
		return abgeschlossen_user;
	}

	@Override
	public String toString() {
		// An unsaved header shows id 0, e.g. "0: Verschnitt", and a saved one e.g. "12:
		// Verschnitt".
		return String.valueOf(id) + ": " + bezeichnung;
	}
}
