/*
 * Holds one equipment record whose text can point to other records through [[id]] markers, and
 * prices it. Two text forms are kept: comment, the display form with names, which rawToComment
 * builds from the raw text in the constructor; and comment_1, the raw form with ids, which
 * CommentToRaw rebuilds from comment on every getRaw call. rechnen reads that raw text and looks
 * up each referenced item. It collects one AusstattungsZeile per hit in asZeilen, sums price and
 * weight, and then derives the batch values. The totals and batch fields hold results only after
 * rechnen, so getGesamtPreis, getChargenPreis and the batch getters depend on it having been
 * called.
 */
package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.ItemNotFoundException;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AusstattungsItem implements Serializable {
	RzPro									rz;
	int													id, typ;
	String											titel;
	/**
	 * Display form of the text, with names in place of [[id]] markers.
	 */
	String											comment;
	/**
	 * Raw form of the text, with [[id]] markers, as passed to the constructor and as rebuilt by
	 * CommentToRaw.
	 */
	String											comment_1;
	StichwortListe							adressListe;
	StichwortListe							stichwortListe;
	double											gebindeGewicht;
	double											gebindeGroesse;
	String											artikelnummer;
	BigDecimal									preis;
	int													waehrung;
	boolean											liste;
	Date												erstellt;
	Date												geaendert;
	String											user_1;
	String											user_2;
	AusstattungsZeilenListe	asZeilen;
	BigDecimal									gesamtPreis;

	/**
	 * Null until rechnen runs; getGesamtGewicht falls back to gebindeGewicht while it is null or
	 * zero.
	 */
	Double											gesamtGewicht;
	Double											chargenGewicht;
	BigDecimal									chargenPreis;
	/**
	 * Number of whole containers in the amount passed to rechnen.
	 */
	int
															chargenMenge;

	public AusstattungsItem(RzPro rz, int id, String titel, String comment, StichwortListe adressen, StichwortListe stichworte,
		double gebindeGewicht, double gebindeGroesse, String artikelnummer, BigDecimal preis, int waehrung, boolean liste,
		Date erstellt, Date geaendert, String user_1, String user_2) {
		this.rz = rz;
		this.id = id;
		// The type is fixed here; no constructor argument sets it.
		this.typ = 4;
		this.titel = titel;
		// rz must already be assigned, since rawToComment uses it for number formatting and name
		// lookup.
		this.comment_1 = comment;
		this.comment = rawToComment(comment);
		this.adressListe = adressen;
		this.stichwortListe = stichworte;
		this.gebindeGewicht = gebindeGewicht;
		this.gebindeGroesse = gebindeGroesse;
		this.artikelnummer = artikelnummer;
		this.preis = preis;
		this.waehrung = waehrung;
		this.liste = liste;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1;
		this.user_2 = user_2;
		this.asZeilen = new AusstattungsZeilenListe();
		// Replaces the value stored above with one rounded half up to four places, e.g. 1.23456
		// becomes 1.2346; a null price throws here.
		this.preis = preis.setScale(4, BigDecimal.ROUND_HALF_UP);
		this.gesamtPreis = new BigDecimal(0);
		this.chargenPreis = new BigDecimal(0);
	}

	/**
	 * bestimmt, ob eine Zeile eine Ausstattungszeile ist
	 * 
	 * @param zeile
	 */
	public boolean isAusstattungsZeile(String zeile) {
		// A line counts only with three or more space-separated parts and a first part starting
		// with + or *: "+ 2 Flasche" passes, "+ 2" does not, and the empty string is rejected
		// before splitting. Repeated spaces yield empty parts that still count.
		boolean ok = false;
		if (!zeile.equals("")) {
			String[] teile = zeile.split(" ");
			switch (teile.length) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				default:
					if (teile[0].startsWith("+") || teile[0].startsWith("*"))
						ok = true;
					else
						ok = false;
					break;
			}
		}
		return ok;
	}

	/**
	 * wandelt Roh-Text in Kommentartext um. Das heißt: Aus <br>
	 * 
	 * + 1 [[id]] <br>
	 * 
	 * wird <br>
	 * 
	 * + 1 Rezepturbezeichnung
	 * 
	 * @param s
	 */
	public String rawToComment(String s) {
		int id;
		String zeile = "";
		String[] zeilen = new String[0], teile = new String[0];
		String menge = "1";
		int pos = 0;
		String istId = "";
		// Blank input returns the empty string. Lines starting with + or * are rebuilt as marker,
		// formatted quantity and name; any other line is copied unchanged with a newline.
		if (!s.trim().equals("")) {
			zeilen = s.split("\\n");
			for (int i = 0; i < zeilen.length; i++) {
				teile = zeilen[i].split(" ");
				if (teile[0].startsWith("+") || teile[0].startsWith("*")) {
					id = 0;
					istId = "";
					zeile += teile[0] + " ";
					try {
						// An unparsable or missing quantity falls back to "1".
						menge = rz.getLocale().formatNumber(teile[1], 3);
					}
					catch (NumberFormatException nfe) {
						menge = "1";
					}
					catch (ArrayIndexOutOfBoundsException aioobe) {
						menge = "1";
					}
					try {
						// The third part is read as a marker like [[12]], giving 12; if it has no
						// ]] or is missing, the caught exception leaves id at 0.
						id = Integer.parseInt(teile[2].substring(2, teile[2].indexOf("]]")));
					}
					catch (IndexOutOfBoundsException iobe) {
					}
					try {
						// A fourth part that is also a marker overrides the id and is kept after
						// the name, which is how the doubled marker written by CommentToRaw
						// survives a round trip.
						id = Integer.parseInt(teile[3].substring(2, teile[3].indexOf("]]")));
						istId = " [[" + id + "]]";
					}
					catch (IndexOutOfBoundsException iobe) {
					}
					try {
						zeile += menge + " ";
						// The name is appended only when an id was found. If the lookup fails, the
						// line has its marker and quantity but no name.
						if (id > 0)
							zeile += rz.getDatabase().getRezeptur().dbGetRezepturName(id) + " " + istId;
						zeile += "\n";
					}
					catch (ItemNotFoundException e) {
						zeile += "\n";
					}
				}
				else {
					zeile += zeilen[i] + "\n";
				}
			}
		}
		// A result holding only one newline is treated as empty.
		if (zeile.equals("\n"))
			zeile = "";
		return zeile;
	}

	/**
	 * wandelt Kommentar in Roh-Text um. Das heißt Zeilen wie
	 * 
	 * + 1 Rezepturbezeichnung
	 * 
	 * werden umgewandelt in Zeilen wie
	 * 
	 * + 1 [[id]]
	 * 
	 * @return false, wenn eine Rezeptur nicht gefunden wurde
	 */
	public boolean CommentToRaw() {
		String result = "";
		int id = -1;
		// Reads the display text; on success comment_1 is replaced, on failure it keeps its
		// previous value.
		String[] zeilen = comment.split("\n");
		for (int i = 0; i < zeilen.length; i++) {
			if (isAusstattungsZeile(zeilen[i].trim())) {
				String[] teile = zeilen[i].split(" ");
				int indexID = -1;
				if (teile[0].startsWith("+"))
					result += "+ " + teile[1] + " ";
				else if (zeilen[i].startsWith("*"))
					result += "* " + teile[1] + " ";
				// index is where the third part, the start of the name, first occurs in the line;
				// the quantity part teile[1] is copied as written, not reparsed.
				int index = zeilen[i].indexOf(teile[2]);
				try {
					indexID = zeilen[i].substring(index).indexOf("[[");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				boolean korrekturEanKlammer = false;
				if (indexID != -1) {
					// A marker after the name supplies the id directly; otherwise the name from
					// index to the end of the line is looked up by text.
					id = Integer.parseInt(zeilen[i].substring(index + indexID + 2, zeilen[i].indexOf("]]", index + indexID)));
					korrekturEanKlammer = true;
				}
				else {
					id = rz.getDatabase().getRezeptur()
							.dbGetRezepturID(zeilen[i].substring(index, zeilen[i].length()).trim());
				}
				// An id of 0 means the name was not found: a warning dialog quoting that text is
				// shown and the method stops, leaving comment_1 untouched.
				if (id == 0) {
					DialogItem message;
					String nachricht = rz
							.getLocale()
							.getString("rezepturitem.not_found")
							.replaceAll("%s", zeilen[i].substring(index, zeilen[i].length()));
					message = new DialogItem(0, "", 0, "", "", "", "", "", "", null);
					message.setTyp(2);
					message.setCaption(rz.getLocale().getString("rezepturitem.save"));
					message.setTitel(rz.getLocale().getString("rezepturitem.save"));
					message.setMessage(nachricht);
					message.setIcon("warnung.png");
					message.setOk(rz.getLocale().getString("string_ok"));
					rz.getDialogFactory().getDialog(message);
					return false;
				}
				else {
					// Example: "+ 2 Flasche [[7]]" becomes "+ 2 [[7]] [[7]] ", while "+ 2 Flasche"
					// with Flasche found as id 7 becomes "+ 2 [[7]] ".
					result += "[[" + String.valueOf(id) + "]] ";
					// die [[id]]-Markierung aus dem Kommentar bleibt erhalten
					if (korrekturEanKlammer)
						result += "[[" + id + "]] ";
					result += "\n";
				}
			}
			else {
				// Lines that are not item lines are trimmed and copied.
				result += zeilen[i].trim() + "\n";
			}
		}
		comment_1 = result;
		if (comment_1.equals("\n"))
			comment_1 = "";
		return true;
	}

	/**
	 * rechnet die Ausstattungsteile zusammen
	 * 
	 * @param menge
	 * @param currency
	 */
	public BigDecimal rechnen(double menge, CurrencyItem currency) {
		// This local typ shadows the field and carries over to the next line when a line's first
		// part is neither + nor *.
		int typ = 0;
		// All totals and rows are reset, so each call recomputes from scratch.
		gesamtPreis = new BigDecimal(0);
		chargenPreis = new BigDecimal(0);
		gesamtGewicht = 0d;
		int i = 0;
		String[] teile = null;
		asZeilen.clear();
		// getRaw reruns CommentToRaw, which may show a dialog and then leaves the last good raw
		// text in place.
		for (String zeile : getRaw().split("\n")) {
			// Only lines containing a [[ marker are priced.
			if (zeile.indexOf("[[") != -1) {
				int id = 0;
				teile = zeile.split(" ");
				if (teile[0].equals("+")) {
					typ = 0;
				}
				else if (teile[0].equals("*")) {
					typ = 1;
				}
				double stueckzahl = 0;
				try {
					// Unparsable quantities count as 1.
					stueckzahl = rz.getLocale().getNumber(teile[1], 3);
				}
				catch (NumberFormatException nfe) {
					stueckzahl = 1;
				}
				int indexID = -1;
				// In raw text the third part is the marker itself, so indexID is 0 and the id
				// comes straight from it; the name lookup below covers lines without one.
				int index = zeile.indexOf(teile[2]);
				try {
					indexID = zeile.substring(index).indexOf("[[");
				}
				catch (Exception e) {
				}
				if (indexID != -1) {
					id = Integer.parseInt(zeile.substring(index + indexID + 2, zeile.indexOf("]]", index + indexID)));
				}
				else {
					id = rz.getDatabase().getRezeptur().dbGetRezepturID(zeile.substring(index, zeile.length()).trim());
				}
				if (id != 0) {
					// A zero id or a lookup that yields no item is skipped without touching the
					// totals.
					AusstattungsItem ausstattungsItem = rz.getDatabase().getAusstattung().getAusstattung(id);
					if (ausstattungsItem != null) {
						// Each row takes the referenced item's title, price, container weight and
						// own currency plus the target currency; its row price and weight are then
						// added to the totals.
						AusstattungsZeile zeile2 = new AusstattungsZeile(rz, typ, stueckzahl, ausstattungsItem.getTitel(), ausstattungsItem
								.getPreis(), ausstattungsItem.getGebindeGewicht(),
								rz.getDatabase().getCurrency().dbGetCurrency(ausstattungsItem.getWaehrung(), true), currency);

						asZeilen.addItem(zeile2);
						gesamtPreis = gesamtPreis.add(zeile2.getZeilenPreis());
						gesamtGewicht += zeile2.getZeilenGewicht();
					}
				}
			}
		}
		// falls nichts ermittelt wurde: Standardpreis annehmen
		if (rz.isZero(gesamtPreis.doubleValue()))
			gesamtPreis = preis;
		// Whole containers only: menge 100 with gebindeGroesse 30 gives 3.33, truncated to 3. A
		// zero gebindeGroesse makes the division infinite and the cast yields Integer.MAX_VALUE,
		// or 0 when menge is also 0.
		chargenMenge = (int) (menge / gebindeGroesse);
		// With gesamtGewicht 0.5 and chargenMenge 3, chargenGewicht is 1.5; the batch price is
		// likewise the total times 3, rounded half up to four places.
		chargenGewicht = gesamtGewicht * chargenMenge;
		chargenPreis = gesamtPreis.multiply(new BigDecimal(chargenMenge)).setScale(4, BigDecimal.ROUND_HALF_UP);
		return gesamtPreis;
	}

	public StichwortListe getStichwortListe() {
		return stichwortListe;
	}

	public StichwortListe getAdressListe() {
		return adressListe;
	}

	public int getID() {
		return id;
	}

	public String getTitel() {
		return titel;
	}

	public String getComment() {
		return comment;
	}

	public Double getGebindegroesse() {
		return gebindeGroesse;
	}

	public String getArtikelnummer() {
		return artikelnummer;
	}

	/**
	 * @return gibt den Rezepturtext zurück, so wie er in der Datenbank steht
	 */
	public String getRaw() {
		// Rebuilds comment_1 from the current display text on every call, so edits made through
		// setComment show up here.
		this.CommentToRaw();
		return comment_1;
	}

	public int getWaehrung() {
		return waehrung;
	}

	public BigDecimal getPreis() {
		return preis;
	}

	public double getGebindeGewicht() {
		return gebindeGewicht;
	}

	public double getGesamtGewicht() {
		// Before rechnen runs, or when it found no weight, the container weight stands in.
		return gesamtGewicht == null || rz.isZero(gesamtGewicht) ? gebindeGewicht : gesamtGewicht;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public String getErstelltToString() {
		DateFormat formatter;
		// Weekday and month names follow the default locale and the result ends with a space; a
		// null date throws.
		formatter = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return formatter.format(erstellt);
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public String getGeaendertToString() {
		DateFormat formatter;
		formatter = new SimpleDateFormat("EEEEE, d. MMMMM yyyy ");
		return formatter.format(geaendert);
	}

	public String getUser1() {
		return user_1;
	}

	public String getUser2() {
		return user_2;
	}

	public boolean getListe() {
		return liste;
	}

	public AusstattungsZeilenListe getZeilenListe() {
		return asZeilen;
	}

	public BigDecimal getGesamtPreis() {
		return gesamtPreis;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setArtikelnummer(String artikelnummer) {
		this.artikelnummer = artikelnummer;
	}

	public void setGebindeGroesse(double gebindeGroesse) {
		this.gebindeGroesse = gebindeGroesse;
	}

	public void setGebindeGewicht(double gebindeGewicht) {
		this.gebindeGewicht = gebindeGewicht;
	}

	public void setAdressListe(StichwortListe adressListe) {
		this.adressListe = adressListe;
	}

	public void setStichwortListe(StichwortListe stichwortListe) {
		this.stichwortListe = stichwortListe;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public void setWaehrung(int waehrung) {
		this.waehrung = waehrung;
	}

	public void setPreis(String n) {
		NumberFormat numberFormat;
		double num = 0;
		numberFormat = rz.getLocale().getNumberFormat(3);
		try {
			// Parses with the locale's number format; unparsable text leaves the price at 0, and
			// the result is rounded half up to four places like the constructor's price.
			num = numberFormat.parse(n).doubleValue();
		}
		catch (ParseException pe) {
			num = 0;
		}
		preis = new BigDecimal(num).setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public void setPreis(BigDecimal preis) {
		// Unlike the string overload, this stores the value with its own scale.
		this.preis = preis;
	}

	public void setGeaendert(Date geaendert) {
		this.geaendert = geaendert;
	}

	public void setListe(boolean liste) {
		this.liste = liste;
	}

	public void setUser_1(String user_1) {
		this.user_1 = user_1;
	}

	public void setUser_2(String user_2) {
		this.user_2 = user_2;
	}

	public Double getChargenGewicht() {
		return chargenGewicht;
	}

	public int getChargenMenge() {
		return chargenMenge;
	}

	/**
	 * 
	 * @return liefert Ausstattungspreis für die Chargenmenge (chargenmenge/variante)
	 */
	public BigDecimal getChargenPreis() {
		return chargenPreis;
	}

	@Override
	public String toString() {
		// The article number is appended in parentheses only when not empty, e.g. "Flasche (A12)".
		return titel + (!artikelnummer.equals("") ? " (" + artikelnummer + ")" : "");
	}
}
