package de.dormerex.rzpro.items.dm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One measurement record. All measured and device values are plain Strings; nothing here parses,
 * checks or converts them.
 */
public class DMItem
{
	int id;
	String bezeichnung;
	String losnummer;
	/**
	 * datum and zeit are kept as text beside datum_zeit; neither the constructor nor the setters
	 * keep the two forms in step.
	 */
	String datum;
	String zeit;
	Date datum_zeit;
	/**
	 * buchung and herstellung are ints; this class accepts any value and gives none of them a
	 * fixed meaning.
	 */
	int buchung;
	int herstellung;
	/**
	 * connected, connected_user and connected_datum are set independently; setting connected to
	 * false leaves user and date in place.
	 */
	boolean connected;
	String proben_id;
	
	String dma_seriennummer;
	String xsample_seriennummer;
	String firmware;
	String feld1;
	String feld2;
	String feld3;
	String staerke;
	String dichte;
	String rel_dichte;
	String dichte_temperatur;
	String connected_user;
	Date connected_datum;
	String zucker;
	String extrakt;
	String status;
	
	
	
	/**
	 * Konstruktor fuer einen DMItem
	 * @param id
	 * @param bezeichnung
	 * @param losnummer
	 * @param datum
	 * @param zeit
	 * @param datum_zeit
	 * @param buchung
	 * @param herstellung
	 * @param connected
	 * @param proben_id
	 * @param dma_seriennummer
	 * @param xsample_seriennummer
	 * @param firmware
	 * @param feld1
	 * @param feld2
	 * @param feld3
	 * @param staerke
	 * @param dichte
	 * @param rel_dichte
	 * @param dichte_temperatur
	 * @param connected_user
	 * @param connected_datum
	 * @param status
	 * @param zucker
	 * @param extrakt
	 */
	public DMItem(int id, String bezeichnung, String losnummer, String datum, String zeit, Date datum_zeit, int buchung, int herstellung, boolean connected, String proben_id, String dma_seriennummer, String xsample_seriennummer, String firmware, String feld1, String feld2, String feld3, String staerke, String dichte, String rel_dichte, String dichte_temperatur, String connected_user, Date connected_datum,String status,String zucker, String extrakt)
	{
		this.id = id;
		this.bezeichnung = bezeichnung;
		this.losnummer = losnummer;
		this.datum = datum;
		this.zeit = zeit;
		this.datum_zeit = datum_zeit;
		this.buchung = buchung;
		this.herstellung = herstellung;
		this.connected = connected;
		this.proben_id = proben_id;
		this.dma_seriennummer = dma_seriennummer;
		this.xsample_seriennummer= xsample_seriennummer;
		this.firmware = firmware;
		this.feld1 = feld1;
		this.feld2 = feld2;
		this.feld3 = feld3;
		this.staerke = staerke;
		this.dichte = dichte;
		this.rel_dichte = rel_dichte;
		this.dichte_temperatur = dichte_temperatur;
		this.connected_user = connected_user;
		this.connected_datum = connected_datum;
		// The constructor takes status, zucker, extrakt in that order, unlike the field order. All
		// three are Strings, so swapped arguments still compile.
		this.status=status;
		this.zucker=zucker;
		this.extrakt=extrakt;
	}
public String getZucker() {
		return zucker;
	}
	public void setZucker(String zucker) {
		this.zucker = zucker;
	}
	public String getExtrakt() {
		return extrakt;
	}
	public void setExtrakt(String extrakt) {
		this.extrakt = extrakt;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * liefert die id
	 * @return
	 */
	public int getId() {
		return id;
	}
	/**
	 * setzt die id
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * liefert die bezeichnung zurueck
	 * @return
	 */
	public String getBezeichnung() {
		return bezeichnung;
	}
	/**
	 * setzt die bezeichnung
	 * @param bezeichnung
	 */
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	/**
	 * liefert die losnummer zurueck
	 * @return
	 */
	public String getLosnummer() {
		return losnummer;
	}
	/**
	 * setzt die losnummer
	 * @param losnummer
	 */
	public void setLosnummer(String losnummer) {
		this.losnummer = losnummer;
	}
	/**
	 * liefere das datum
	 * @return
	 */
	public String getDatum() {
		return datum;
	}
	/**
	 * setzt das datum
	 * @param datum
	 */
	public void setDatum(String datum) {
		this.datum = datum;
	}
	/**
	 * liefert die uhrzeit
	 * @return
	 */
	public String getZeit() {
		return zeit;
	}
	/**
	 * setzt die uhrzeit
	 * @param zeit
	 */
	public void setZeit(String zeit) {
		this.zeit = zeit;
	}
	/**
	 * liefert das Datum und die Uhrzeit als ein Date zurueck
	 * @return
	 */
	public Date getDatum_zeit() {
		// Returns the stored Date object itself; changing it changes this record and its toString
		// text.
		return datum_zeit;
	}
	/**
	 * setzt das datum und die zeit in das Date
	 * @param datum_zeit
	 */
	public void setDatum_zeit(Date datum_zeit) {
		// Keeps the caller's Date by reference, so later changes to that object show up here.
		this.datum_zeit = datum_zeit;
	}
	/**
	 * liefert zurueck ob eine buchung erstellt wurde
	 * @return
	 */
	public int getBuchung() {
		return buchung;
	}
	/**
	 * setzt ob eine buchung erstellt wurde
	 * @param buchung
	 */
	public void setBuchung(int buchung) {
		this.buchung = buchung;
	}
	/**
	 * liefert zurueck ob eine atikelherstellung erstellt wurde
	 * @return
	 */
	public int getHerstellung() {
		return herstellung;
	}
	/**
	 * setzt ob eine atikelherstellung erstellt wurde
	 * @param herstellung
	 */
	public void setHerstellung(int herstellung) {
		this.herstellung = herstellung;
	}
	/**
	 * liefere den connected status zurueck
	 * @return
	 */
	public boolean isConnected() {
		return connected;
	}
	/**
	 * setzt den status connected
	 * @param connected
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	/**
	 * liefere die Proben id zurueck
	 * @return
	 */
	public String getProben_id() {
		return proben_id;
	}
	/**
	 * setzt die Proben id
	 * @param proben_id
	 */
	public void setProben_id(String proben_id) {
		this.proben_id = proben_id;
	}
	/**
	 * liefert die seriennummer des DMA
	 * @return
	 */
	public String getDma_seriennummer() {
		return dma_seriennummer;
	}
	/**
	 * setzt die seriennummer des DMA
	 * @param dma_seriennummer
	 */
	public void setDma_seriennummer(String dma_seriennummer) {
		this.dma_seriennummer = dma_seriennummer;
	}
	/**
	 * liefert die seriennummer des X-Sample
	 * @return
	 */
	public String getXsample_seriennummer() {
		return xsample_seriennummer;
	}
	/**
	 * setzt die seriennummer des X-Sample
	 * @param xsample_seriennummer
	 */
	public void setXsample_seriennummer(String xsample_seriennummer) {
		this.xsample_seriennummer = xsample_seriennummer;
	}
	/**
	 * liefert der firmwareversion des DMA
	 * @return
	 */
	public String getFirmware() {
		return firmware;
	}
	/**
	 * setzt die firmwareversion des DMA
	 * @param firmware
	 */
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	/**
	 * liefert frei belegbares feld 1
	 * @return
	 */
	public String getFeld1() {
		return feld1;
	}
	/**
	 * setzt frei belegbares feld 1
	 * @param feld1
	 */
	public void setFeld1(String feld1) {
		this.feld1 = feld1;
	}
	/**
	 * liefert frei belegbares feld 2
	 * @return
	 */
	public String getFeld2() {
		return feld2;
	}
	/**
	 * setzt frei belegbares feld 2
	 * @param feld2
	 */
	public void setFeld2(String feld2) {
		this.feld2 = feld2;
	}
	/**
	 * liefert frei belegbares feld 3
	 * @return
	 */
	public String getFeld3() {
		return feld3;
	}
	/**
	 * setzt frei belegbares feld 3
	 * @param feld3
	 */
	public void setFeld3(String feld3) {
		this.feld3 = feld3;
	}
	/**
	 * liefert die staerke zurueck
	 * @return
	 */
	public String getStaerke() {
		return staerke;
	}
	/**
	 * setzt die staerke
	 * @param staerke
	 */
	public void setStaerke(String staerke) {
		this.staerke = staerke;
	}
	/**
	 * liefert die dichte zurueck
	 * @return
	 */
	public String getDichte() {
		return dichte;
	}
	/**
	 * setzt die dichte
	 * @param dichte
	 */
	public void setDichte(String dichte) {
		this.dichte = dichte;
	}
	/**
	 * liefert die relative dichte zurueck
	 * @return
	 */
	public String getRel_dichte() {
		return rel_dichte;
	}
	/**
	 * setzt die relative dichte
	 * @param rel_dichte
	 */
	public void setRel_dichte(String rel_dichte) {
		this.rel_dichte = rel_dichte;
	}
	/**
	 * liefert die temperatur der dichte zurueck
	 * @return
	 */
	public String getDichte_temperatur() {
		return dichte_temperatur;
	}
	/**
	 * setzt die temperatur der dichte
	 * @param dichte_temperatur
	 */
	public void setDichte_temperatur(String dichte_temperatur) {
		this.dichte_temperatur = dichte_temperatur;
	}
	/**
	 * liefert den connected user zurueck
	 * @return
	 */
	public String getConnected_user() {
		return connected_user;
	}
	/**
	 * setzt den connected user
	 * @param connected_user
	 */
	public void setConnected_user(String connected_user) {
		this.connected_user = connected_user;
	}
	/**
	 * liefert das datum als Date der connection zurueck
	 * @return
	 */
	public Date getConnected_datum() {
		return connected_datum;
	}
	/**
	 * setzt das datum der connected
	 * @param connected_datum
	 */
	public void setConnected_datum(Date connected_datum) {
		this.connected_datum = connected_datum;
	}
	@Override
	public String toString()
	{
		// Gives day.month.year hour:minute in 24-hour form in the default time zone, then seven
		// spaces, "Nr:", the proben id and the staerke in parentheses. A null datum_zeit makes
		// format throw; a null proben id or staerke prints as "null". A new formatter is built on
		// each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(getDatum_zeit())+"       Nr:"+getProben_id()+" ("+getStaerke()+")";
	}
}
