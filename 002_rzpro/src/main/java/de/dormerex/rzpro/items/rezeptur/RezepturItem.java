package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.deklarationen.DeklarationsListe;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Eine Rezeptur (Zeile der Tabelle rezeptliste): Titel, Rohtext der Rezepturzeilen (Spalte comment,
 * eine Zeile je Zutat in der Form "1 menge einheit [[id]]", siehe RechenZeile), Adressen,
 * Stichworte, Deklarationen, Stärke, Basismenge, Extrakt, Litergewicht, Säure, Brennwert, Lager,
 * Bestand, Preis und Verweis auf eine andere Rezeptur. Einheiten (basiseinheit, bestandseinheit,
 * preiseinheit) sind Grundeinheiten: 1 = Liter, 2 = kg, 3 = LA.
 */
public class RezepturItem implements Serializable {

	RzPro rz;
	int id;
	String titel;
	String raw;
	StichwortListe adressListe;
	StichwortListe stichwortListe;
	DeklarationsListe deklarationenAlle;
	double staerke;
	double basismenge;
	int basiseinheit;
	double extrakt;
	double litergewicht;
	boolean extraktfrei;
	double acid;
	double brennwertAF;
	int verweis;
	int lager;
	String artikelnummer;
	String losnummer;
	double bestand;
	double meldebestand;
	int bestandseinheit;
	BigDecimal preis;
	double preisMenge;
	int preisEinheit;
	int waehrung;
	double schwundsatz;
	Date erstellt, geaendert;
	String user_1, user_2;

	/**
	 * @param raw Rohtext der Rezepturzeilen (Spalte comment)
	 * @param extrakt Extrakt in % mas
	 * @param acid Säure in g/l, bezogen auf die Basissäure
	 * @param brennwertAF Brennwert des alkoholfreien Anteils in kJ je 100 ml
	 * @param verweis id der Rezeptur, auf die diese verweist, 0 = kein Verweis
	 * @param preis Preis für preisMenge preisEinheit in der Währung waehrung
	 * @param schwundsatz Schwund in %
	 */
	public RezepturItem(RzPro rz, int id, String titel, String raw, StichwortListe adressListe,
			StichwortListe stichwortListe, DeklarationsListe deklarationenAlle, double staerke, double basismenge,
			int basiseinheit, double extrakt, double litergewicht, boolean extraktfrei, double acid, double brennwertAF,
			int verweis, int lager, String artikelnummer, String losnummer, double bestand, double meldebestand,
			int bestandseinheit, BigDecimal preis, double preisMenge, int preisEinheit, int waehrung, double schwundsatz,
			Date erstellt, Date geaendert, String user_1, String user_2) {
		// rz is kept for the lookups in getComment and getLitergewicht.
		this.rz = rz;
		this.id = id;
		// Null strings and lists become empty values, so the getters and getComment never see null
		// for these fields.
		this.titel = titel != null ? titel : "";
		this.raw = raw != null ? raw : "";
		this.adressListe = adressListe != null ? adressListe : new StichwortListe();
		this.stichwortListe = stichwortListe != null ? stichwortListe : new StichwortListe();
		this.deklarationenAlle = deklarationenAlle != null ? deklarationenAlle : new DeklarationsListe(rz);
		this.staerke = staerke;
		this.basismenge = basismenge;
		this.basiseinheit = basiseinheit;
		this.extrakt = extrakt;
		this.litergewicht = litergewicht;
		this.extraktfrei = extraktfrei;
		this.acid = acid;
		this.brennwertAF = brennwertAF;
		this.verweis = verweis;
		this.lager = lager;
		this.artikelnummer = artikelnummer != null ? artikelnummer : "";
		this.losnummer = losnummer != null ? losnummer : "";
		this.bestand = bestand;
		this.meldebestand = meldebestand;
		this.bestandseinheit = bestandseinheit;
		// A missing price counts as 0.
		this.preis = preis != null ? preis : new BigDecimal(0);
		this.preisMenge = preisMenge;
		this.preisEinheit = preisEinheit;
		this.waehrung = waehrung;
		this.schwundsatz = schwundsatz;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1 != null ? user_1 : "";
		this.user_2 = user_2 != null ? user_2 : "";
	}

	public int getID() {
		return id;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	/**
	 * @return der Rohtext der Rezepturzeilen, so wie er in rezeptliste.comment steht
	 */
	public String getRaw() {
		return raw;
	}

	/**
	 * Der Rohtext zum Lesen: Rechenzeilen "1 menge einheit [[id]]" werden zu "menge einheitname
	 * Rezepturname" ("*" statt der Menge bleibt stehen), Kommentarzeilen "2 text" zu "text"; andere
	 * Zeilen bleiben, wie sie sind.
	 */
	public String getComment() {
		// The pattern also accepts negative ids, because -1 stands for Verschnittwasser.
		Pattern idMuster = Pattern.compile("\\[\\[(-?\\d+)\\]\\]");
		StringBuilder sb = new StringBuilder();
		// split drops trailing empty strings, so trailing blank lines are lost; an empty raw still
		// yields one empty line.
		String[] zeilen = raw.split("\n");
		for (int i = 0; i < zeilen.length; i++) {
			String zeile = zeilen[i].trim();
			// A trimmed blank line splits to a single empty token, so teile[0] always exists.
			String[] teile = zeile.split("\\s+");
			Matcher m = idMuster.matcher(zeile);
			// A calculation line needs at least four tokens. The id comes from the first [[...]]
			// anywhere in the line, not from teile[3]. Example: "1 0.5 1 [[17]]" gives menge 0.5,
			// unit key 1 and ingredient 17. A "1" line that fails this check falls through to the
			// branches below.
			if (teile.length >= 4 && teile[0].equals("1") && m.find()) {
				// The pattern guarantees digits, but an id beyond the int range throws
				// NumberFormatException.
				int zutat = Integer.parseInt(m.group(1));
				String name = zutat == -1 ? rz.getLocale().getString("rezepturcontent.verschnittwasser")
						: rz.getDatabase().getRezeptur().dbGetRezepturNameNEX(zutat);
				EinheitsItem einheit = rz.getDatabase().getEinheiten().getEinheit(teile[2]);
				// An unknown unit key is shown as it stands.
				sb.append(teile[1]).append(" ").append(einheit != null ? einheit.getName() : teile[2]).append(" ")
						.append(name);
			}
			else if (teile[0].equals("2")) {
				// Drops the "2" token and the separator after it: "2 Hinweis" gives "Hinweis", and
				// a bare "2" gives an empty line.
				sb.append(zeile.length() > 1 ? zeile.substring(2) : "");
			}
			else {
				// Other lines keep their original, untrimmed text.
				sb.append(zeilen[i]);
			}
			// No newline follows the last line, so the result has exactly as many lines as the
			// split produced.
			if (i < zeilen.length - 1)
				sb.append("\n");
		}
		return sb.toString();
	}

	public StichwortListe getAdressListe() {
		return adressListe;
	}

	public void setAdressListe(StichwortListe adressListe) {
		this.adressListe = adressListe;
	}

	public StichwortListe getStichwortListe() {
		return stichwortListe;
	}

	public void setStichwortListe(StichwortListe stichwortListe) {
		this.stichwortListe = stichwortListe;
	}

	/**
	 * @return die gespeicherten Deklarationen, direkte und über Zutaten (Spalte deklarationen_alle)
	 */
	public DeklarationsListe getDeklarationenAlle() {
		return deklarationenAlle;
	}

	/**
	 * @return Stärke in % vol
	 */
	public double getStaerke() {
		return staerke;
	}

	public double getBasismenge() {
		return basismenge;
	}

	public int getBasiseinheit() {
		return basiseinheit;
	}

	/**
	 * @return Extrakt in % mas
	 */
	public double getExtrakt() {
		return extrakt;
	}

	public boolean getExtraktfrei() {
		return extraktfrei;
	}

	/**
	 * @return das gespeicherte Litergewicht; ist keines gespeichert, das der Alkoholtafel bei der
	 *         Stärke der Rezeptur
	 */
	public double getLitergewicht() {
		if (rz.isZero(litergewicht))
			return rz.getTafelFactory().Litergewicht(staerke);
		return litergewicht;
	}

	/**
	 * @return das Litergewicht bei der Stärke staerke: für extraktfreie Rezepturen (oder ohne
	 *         gespeichertes Litergewicht) aus der Alkoholtafel, sonst das gespeicherte
	 */
	public double getLitergewicht(double staerke) {
		// The staerke argument matters only when the table is used; otherwise the stored value is
		// returned whatever staerke is.
		if (extraktfrei || rz.isZero(litergewicht))
			return rz.getTafelFactory().Litergewicht(staerke);
		return litergewicht;
	}

	public void setLitergewicht(double litergewicht) {
		this.litergewicht = litergewicht;
	}

	/**
	 * @return Säure in g/l
	 */
	public double getAcid() {
		return acid;
	}

	/**
	 * @return Brennwert des alkoholfreien Anteils in kJ je 100 ml
	 */
	public double getBrennwertAF() {
		return brennwertAF;
	}

	/**
	 * @return id der Rezeptur, auf die diese verweist; 0 = kein Verweis
	 */
	public int getVerweis() {
		return verweis;
	}

	public int getLager() {
		return lager;
	}

	public String getArtikelnummer() {
		return artikelnummer;
	}

	public String getLosnummer() {
		return losnummer;
	}

	/**
	 * @return Bestand in der Bestandseinheit
	 */
	public double getBestand() {
		return bestand;
	}

	public void setBestand(double bestand) {
		this.bestand = bestand;
	}

	public double getMeldebestand() {
		return meldebestand;
	}

	public int getBestandseinheit() {
		return bestandseinheit;
	}

	public BigDecimal getPreis() {
		return preis;
	}

	public double getPreisMenge() {
		return preisMenge;
	}

	public int getPreisEinheit() {
		return preisEinheit;
	}

	public int getWaehrung() {
		return waehrung;
	}

	/**
	 * @return Schwundsatz in %
	 */
	public double getSchwundsatz() {
		return schwundsatz;
	}

	public String getErstelltToString() {
		// Day and month names follow the default locale, and the result ends with a space; a null
		// date gives an empty string.
		return erstellt != null ? new SimpleDateFormat("EEEEE, d. MMMMM yyyy ").format(erstellt) : "";
	}

	public String getGeaendertToString() {
		return geaendert != null ? new SimpleDateFormat("EEEEE, d. MMMMM yyyy ").format(geaendert) : "";
	}

	public String getUser1() {
		return user_1;
	}

	public String getUser2() {
		return user_2;
	}
}
