/*
 * Scales a stored recipe to a wanted amount and works out its totals, water, contraction, tax and
 * prices. initItem turns the recipe's raw text into a row list and appends the rows the
 * calculation needs. rechnen derives the scaling factor from the wanted amount, then getSumme runs
 * rechnen_2: pass_1 computes each row at that factor, the sums are taken, the water need is found,
 * and gesamtSummeRezeptur derives density, extract, acid, tax, per-unit prices and warnings. The
 * star row index picks one of two modes throughout: with a star row the totals are fixed targets
 * and that row absorbs the missing alcohol; without one the totals follow from the row sums and a
 * water row carries the contraction. All steps share the row list and the many sum fields, so the
 * order of calls within rechnen_2 matters.
 */
package de.dormerex.rzpro.items.rechnen;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.acid.AcidItem;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.deklarationen.DeklarationsListe;
import de.dormerex.rzpro.items.einheiten.EinheitsItem;
import de.dormerex.rzpro.items.rezeptur.AusstattungsItem;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.table.AbstractTableModel;

/**
 * Holds the whole state of one recipe calculation; every public recalculation rewrites the sum
 * fields in place rather than returning results.
 */
public class RechenItem implements Serializable {

	/**
	 * May be null; each recalculation that finishes checks for null and then fires a full
	 * data-changed event so the table redraws.
	 */
	AbstractTableModel tblModel;
	/**
	 * Built in initItem; its last two rows are always the empty and sum flag rows, so in the mode
	 * without a star row the appended water row sits at size()-3.
	 */
	RechenZeilenListe zeilenListe;
	RzPro rz;
	RezepturItem rezeptur;
	/**
	 * Index of the star row, or -1 when the list has none; rechnen, rechnen_2 and neuBerechnen
	 * branch on it.
	 */
	int 	sternZeile;
	/**
	 * wanted* come from getWanted, summe* are row sums, eSumme* are running subtotals that a
	 * $estart comment resets, and gesamt* are the final totals; faktor multiplies every row's
	 * quantity in pass_1.
	 */
	double 	wantedLiter,
			wantedKg,
			wantedLA,
			eSummeLiter,
			eSummeKg,
			eSummeLA,
			summeLiter,
			summeKg,
			summeLA,
			summeExtraktfreiLiter,
			summeExtraktfreiKg,
			summeTrockenMasse, /* Trockenmasse in Gramm */
			gesamtLiter,
			gesamtKg,
			gesamtLA,
			gesamtExtraktfreiLiter,
			gesamtExtraktfreiKg,
			gesamtLitergewicht,
			gesamtTrockenmasse,
			gesamtExtrakt,
			extraktMassenProzent,
			kontraktion,
			wasserT,
			wasserP,
			faktor,
			summeBrennwert,
			summeBrennwertAF,
			summeBrennwertA,			
			summeAcid, /* gesamt Liter * mengePerliter */
			gesamtAcid; /* gesamt Liter */
	/**
	 * staerke starts as the recipe's strength and, without a star row, is replaced by the strength
	 * computed from the sums.
	 */
	double menge,
			staerke,
			originalLitergewicht,
			originalExtrakt,
			originalAcid,
			acidOther,/* Acid Konzentration in 'einheit' */
			alkoholGramm, /* 1 Liter Getränk entspricht {alkoholGramm) Gramm reinem Ethanol.*/
			extrakt,
			litergewicht;
	/**
	 * eigenRezeptur is set only when the raw text held no calculation rows and initItem appended a
	 * row that refers to the recipe itself.
	 */
	boolean extraktfrei, eigenRezeptur, spezifikationTextDrucken, duplex;
	EinheitsItem einheit;
	/**
	 * Both price strings are rebuilt in gesamtSummeRezeptur as amount, unit name, "=", price and
	 * currency short name.
	 */
	String bezeichnung, wasserGrundpreis, steuerGrundpreis;
	/**
	 * euro is currency ID 1, loaded in initItem; currency rates are applied as units per euro, so
	 * foreign option prices are divided by their rate and then multiplied by the calculation
	 * currency's rate.
	 */
	CurrencyItem waehrung, euro;
	/**
	 * Money values are kept at scale 4 with HALF_UP rounding wherever they are built in
	 * gesamtSummeRezeptur.
	 */
	BigDecimal 	verschnittwasserPreis,
                steuer,
                summeKalkulation,
                summeMitSteuer,
                summeOhneSteuer,
                literMitSteuer,
                literOhneSteuer,
                kgMitSteuer,
                kgOhneSteuer,
                laMitSteuer,
                laOhneSteuer;	
	/**
	 * Both flags are cleared at the start of rechnen and set again from the rows at the end of
	 * gesamtSummeRezeptur.
	 */
	boolean preisWarnung, buchungsWarnung;
	DeklarationsListe deklarationenOriginal, deklarationenAlle; /* deklarationenAlle bedeutet direkte und über submischungen*/
	/**
	 * The total acid is held against acidBasis (acid 1) and converted into acidDest for acidOther.
	 */
	AcidItem acidDest, acidBasis;
	AusstattungsItem ausstattung;
	
	/**
	 * The same 1/2/3 numbering is used by the recipe's base unit in rechnen and initItem.
	 */
	public final static int RECHNEN_LITER							= 1,
												 	RECHNEN_KG								= 2,
												 	RECHNEN_LA								= 3;
	
	/**
	 * Loads the recipe but computes nothing and sets no currency, so setWaehrung and rechnen are
	 * needed before any sums are valid.
	 */
	public RechenItem(RzPro rz, int rezepturID, AbstractTableModel tblModel) {
		super();
		spezifikationTextDrucken = true;
		duplex = false;
		eigenRezeptur = false; /* ist nur gesetzt, wenn rezeptur eine eigenberechnung ist */
		this.rz = rz;
		this.tblModel = tblModel;
		// A null recipe item makes initItem fetch the recipe from the database by ID.
		initItem(rezepturID, null);
	}
	
	/**
	 * Loads the recipe and computes it for the wanted amount straight away, falling back to euro
	 * as the calculation currency.
	 */
	public RechenItem(	RzPro							rz, 
											int 								rezepturID, 
											double 							wantedZahl, 
											int 								wantedEinheit,
											AbstractTableModel tblModel) {
		super();
		spezifikationTextDrucken = true;
		eigenRezeptur = false; /* ist nur gesetzt, wenn rezeptur eine eigenberechnung ist */		
		this.rz = rz;
		this.tblModel = tblModel;
		initItem(rezepturID, null);
		// The recipe is null when the database returns none; then no calculation runs and all sums
		// stay zero.
		if(rezeptur != null) {
			staerke 		= rezeptur.getStaerke();			
			// faktor 1 is only a start value: rechnen replaces it in star mode and uses it as the
			// fallback in the other mode.
			faktor = 1;
			if(waehrung == null) waehrung = euro;
			rechnen(wantedZahl, wantedEinheit);
		}
	}
	
	/* get list of all IDs of subitems */
	public int[] getRezepturIDS() {
		// Index 0 is the main recipe; index i holds the recipe ID of row i-1, or 0 when that row
		// does not compute. With three rows of which only the first computes, the result is {main,
		// id, 0, 0}.
		int[] 	IDS 									= null;
		
		IDS = new int[getZeilenListe().size()+1];
		IDS[0] = getRezeptur().getID();
		for(int i = 1; i < getZeilenListe().size()+1; i++) {
			if(getZeilenListe().getItem(i-1).isRechnen())
				IDS[i] = getZeilenListe().getItem(i-1).getRezeptur().getID();
			else
				IDS[i] = 0;
		}
		return IDS;
	}
	
	/* bestand der rezeptur aktualisieren => neu rechenen => summen neu bestimmen.
	 * gibt true zurück, wenn eine rezeptur aktualisiert wurde, sonst false.  	
	 */	
	public boolean updateBestand(int rezepturID) {
		// Stops at the first row that uses the recipe, so only that row's stock is refreshed even
		// if the recipe appears twice.
		RechenZeile 		zeile 			= null;
		boolean changed = false;
		
		for(int i = 0; i < getZeilenListe().size(); i++) {
			zeile = getZeilenListe().getItem(i);
			if(zeile.isRechnen()) {
				if(zeile.getRezeptur().getID() == rezepturID) {
					/* rezeptur gefunden, bestand setzen, neu berechnen, return true */
					zeile.getRezeptur().setBestand(rz.getDatabase().getRezeptur().getBestand(rezepturID));
					// Passing the same factor twice gives a ratio of 1, so faktor and the
					// star-mode totals stay unchanged and only the rows and sums are recomputed.
					neuBerechnen(faktor, faktor); /* rechnen_2() wird in neuBerechnen() ausgeführt */
					changed = true;
					break;
				}
			}
		}
		return changed;
	}

	/**
	 * Refreshes every row whose recipe ID is in the array, then recalculates once at the end
	 * rather than per row.
	 */
	public boolean updateBestaende(int[] IDS) {
		RechenZeile 		zeile 			= null;
		boolean changed = false;
		
		for(int i = 0; i < getZeilenListe().size(); i++) {
			zeile = getZeilenListe().getItem(i);
			if(zeile.isRechnen()) {
				for(int j = 0; j < IDS.length; j++) {
					if(zeile.getRezeptur().getID() == IDS[j]){
						zeile.getRezeptur().setBestand(rz.getDatabase().getRezeptur().getBestand(IDS[j]));
						changed = true;
						break;
					}					
				}
			}
		}
		if(changed)
			neuBerechnen(faktor, faktor); /* rechnen_2() wird in neuBerechnen() ausgeführt*/
		return changed;
	}
		
	
	/**
	 * Example for litres at 40 %: 10 L gives 4 LA and 10 × Litergewicht(40) kg. With zero strength
	 * the litre and kg cases leave wantedLA at its old value.
	 */
	private void getWanted(double wantedZahl, int wantedEinheit) {
		/* rechnet die gewünschte menge in liter, kg und LA um */						
		switch(wantedEinheit) {	
			case RECHNEN_LITER: 
				wantedLiter 			= wantedZahl;
				wantedKg 					= wantedLiter * rezeptur.getLitergewicht(staerke);
				if(staerke != 0)	wantedLA	= wantedLiter * (staerke / 100);
				break;
			case RECHNEN_KG: 
				wantedKg 					= wantedZahl;
				wantedLiter 			= wantedKg * (1 / rezeptur.getLitergewicht(staerke));
				if(staerke != 0)	wantedLA	= wantedLiter * (staerke / 100);
				break;
			case RECHNEN_LA:
				if(staerke != 0){ 
					wantedLA 				= wantedZahl;
					// 4 LA at 40 % gives 4 × 100 / 40 = 10 L.
					wantedLiter 		= wantedLA * 100 / staerke;
					wantedKg 				= wantedLiter * rezeptur.getLitergewicht(staerke);
					wantedLA = wantedZahl;
				}
				else {
					// Zero strength cannot yield litres from pure alcohol, so all three wanted
					// values are reset to 0.
					wantedLiter 	= 0;
					wantedKg 			= 0;
					wantedLA 			= 0;
				}
				break;	
		}
	}
	
	/* skaliert faktor (und bei sternzeile die summen) um neuerFaktor / alterFaktor */
	public void neuBerechnen(double alterFaktor, double neuerFaktor) {				
		// In star mode the totals are fixed targets, not derived from the rows, so they must be
		// scaled along with faktor; from 2 to 3 multiplies faktor, gesamtLiter and gesamtLA by
		// 1.5. Without a star row, rechnen_2 recomputes the totals from the rows.
		if(sternZeile != -1) {
			gesamtLiter *= neuerFaktor / alterFaktor; /* Änderungen an allen Summen, die vom Wasser abhängen. */
			gesamtLA *= neuerFaktor / alterFaktor;
		}
		faktor *= neuerFaktor / alterFaktor;
		rechnen_2();
		if(tblModel != null) tblModel.fireTableDataChanged();
	}

	public void getSumme() {
		rechnen_2();	
		// The equipment is priced after the totals are known, because it needs the new total
		// litres.
		if(ausstattung != null) ausstattung.rechnen(getGesamtLiter(), getWaehrung());
		if(tblModel != null) tblModel.fireTableDataChanged();
	}
	
	/* rechnen Nr. 1 (methode) */
	public void rechnen(double wantedZahl, int wantedEinheit) {	
		double factor = 0;
		
		preisWarnung = false;
		buchungsWarnung = false;
		try {
			// Star mode: the wanted amount becomes the total, and faktor is the wanted amount in
			// the recipe's base unit divided by its base quantity, e.g. 250 L on a base of 100 L
			// gives 2.5. Any other base unit leaves faktor as it was.
			if(sternZeile != -1) {
				getWanted(wantedZahl, wantedEinheit);
				gesamtLiter 							= wantedLiter;
				gesamtLA									= wantedLA;
				
				switch(rezeptur.getBasiseinheit()) {
					case 1: /* pro Liter */
						faktor = wantedLiter / rezeptur.getBasismenge();
						break;
					case 2: /* pro kg */
						faktor = wantedKg / rezeptur.getBasismenge();
						break;
					case 3: /* pro LA */
						faktor = wantedLA / rezeptur.getBasismenge();
						break;
				}
			}
			else { /* ohne sternzeile: erst mit faktor 1 rechnen, dann faktor aus der gewünschten menge bestimmen */
				// Without a star row the unscaled sums are needed first, so the rows are computed
				// at faktor 1. Example: rows summing to 50 L and 200 L wanted give a factor of 4.
				// factor is preset to the old faktor, so an unknown unit restores it.
				factor 	= faktor;
				faktor 	= 1;
				pass_1(); /* summen OHNE wasser und kontraktion */
				/* summen ohne sternzeile bestimmen */
				getSummeOhneStern();
				
				staerke = rz.getTafelFactory().Staerke(summeLiter, summeLA) ;
				switch(wantedEinheit) {
						case	RECHNEN_LITER:			
							factor				= wantedZahl / summeLiter;
							break;
						case	RECHNEN_KG:
							// Without dry mass the kg sum is replaced by the volume times the
							// table density at the computed strength; with dry mass the summed row
							// weights are used.
							if(rz.isZero(summeTrockenMasse))
								summeKg 		= summeLiter * rz.getTafelFactory().Litergewicht(staerke);
							factor 				= wantedZahl / summeKg;
							break;
						case	RECHNEN_LA:
							factor				= wantedZahl / summeLA;
							break;	
				}
				faktor = factor; 
			}
		}		
		catch(Exception ex) { 
			// Any failure, such as a null recipe, is logged and faktor falls back to 1; getSumme
			// still runs afterwards.
			rz.getLogFactory().logMessage(2, "RechenItem.rechnen:", ex.getLocalizedMessage());
			faktor = 1; 
		}

		getSumme();
	}


	/**
	 * rechnet nr. 2 (methode)	
	 */
	private void rechnen_2() {
		if(sternZeile != -1) {
			// The order is fixed: the other rows first, then their sums, then the star row set to
			// the missing alcohol, then the sums including it, the water and contraction that need
			// those sums, and the totals last.
			pass_1();
			getSummeOhneStern();
			pass_2(); /*  sternzeile auf die fehlende alkoholmenge setzen */		
			
			getSummeMitStern();
			getGesamtKontraktion(); /* muss nach getSummeMitStern() stehen */
			gesamtSummeRezeptur();  
		}
		else {
			pass_1(); /* summen OHNE wasser und kontraktion */
			/* summen ohne sternzeile bestimmen */
			getSummeOhneStern();
			wasserT = 0;
			wasserP = 0;
			// Contraction is the extract-free litres times the table density at their strength,
			// minus their summed weight, divided by the density of water, taken as an absolute
			// value.
			kontraktion = Math.abs(summeExtraktfreiLiter * rz.getTafelFactory().Litergewicht(rz.getTafelFactory().Staerke(summeExtraktfreiLiter, summeLA)) - summeExtraktfreiKg) * (1 / rz.getTafelFactory().Litergewicht(0));
			
			/* die kontraktion wird über die drittletzte zeile (wasserzeile) mit wasserpreis berechnet */
			try {
				// The contraction is priced through the water row appended by initItem: it gets
				// the water price options, is computed once at factor 1 with the contraction as
				// its quantity, and its quantity is then reset to 0 so the next pass does not
				// reuse it. A failure is only printed, and the sums go on without the water price.
				zeilenListe.getItem(zeilenListe.size()-3).setWaehrung(rz.getDatabase().getCurrency().dbGetCurrency(rz.getOptionFactory().getOption("kalkulation.wasserpreis_waehrung", -1), true));
				zeilenListe.getItem(zeilenListe.size()-3).setPreis(new BigDecimal(rz.getOptionFactory().getDouble("kalkulation.wasserpreis_preis")).setScale(4, RoundingMode.HALF_UP));
				zeilenListe.getItem(zeilenListe.size()-3).setPreisMenge(rz.getOptionFactory().getDouble("kalkulation.wasserpreis_menge"));
				zeilenListe.getItem(zeilenListe.size()-3).setOriginalMenge(kontraktion);
				zeilenListe.getItem(zeilenListe.size()-3).rechnen(1, waehrung);
				zeilenListe.getItem(zeilenListe.size()-3).setOriginalMenge(0);
			}
			catch(Exception ex) {ex.printStackTrace();}
			
			// The sums are taken again so the water row's price, set just above, enters
			// summeKalkulation.
			getSummeOhneStern();
			wasserT = 0;
			wasserP = 0;
			// wasserP stays 0 in this mode, so gesamtSummeRezeptur adds no separate water price;
			// the water cost is already in the water row.
			gesamtLiter = summeLiter-kontraktion;
			gesamtLA = summeLA;
			staerke = rz.getTafelFactory().Staerke(gesamtLiter, gesamtLA);
			gesamtSummeRezeptur();
		}		
	}

	/* rechnen_2() */
	private void pass_1() {
		RechenZeile zeile = null;
		for(int i = 0; i < zeilenListe.size(); i++) {
			zeile = zeilenListe.getItem(i);
			// The star row is set by pass_2, and rows with recipe ID -1 (the appended water row)
			// are set only in rechnen_2, so both are skipped here.
			if(zeile.isRechnen() && !zeile.isStern() && zeile.getRezeptur().getID() != -1) {
				zeile.rechnen(faktor, waehrung);
			}
		}
	}

	/**
	 * rechnen_2()
	 * status: nachdem summe berechnet wurde, wurde Stern-zeile berechnet
	 */
	private void pass_2() {
		RechenZeile zeile = zeilenListe.getItem(sternZeile);
		
		// The star row is in LA (set in initItem): target alcohol minus what the other rows give.
		// Example: 100 L at 40 % needs 40 LA; with 12 LA from the rest the star row gets 28 LA.
		// Factor 1 is used because this amount is already absolute.
		zeile.setOriginalMenge(gesamtLiter * (staerke / 100 ) - summeLA);
		zeile.rechnen(1, waehrung);	
	}
	
	/* endziel hier: summeLiter und summeKg */
	/* rechnen_2() */
	public void getSummeOhneStern() {
		RechenZeile zeile = null;
		
		// Every sum is reset on each call, so repeated recalculation does not accumulate.
		summeBrennwert					= 0;
		summeBrennwertA					= 0;
		summeBrennwertAF				= 0;
		summeAcid								= 0;
		
		summeLiter 							= 0;
		eSummeLiter							= 0;
		summeKg									= 0;
		eSummeKg								= 0;
		summeLA		 							= 0;
		eSummeLA		 						= 0;
		summeExtraktfreiLiter = 0;
		summeExtraktfreiKg		= 0;
		summeTrockenMasse 		= 0;
		summeKalkulation = new BigDecimal(0).setScale(4, RoundingMode.HALF_UP);
		
		for(int j = 0; j < zeilenListe.size(); j++) {
			zeile = zeilenListe.getItem(j);
			// Comment rows are rendered inside this loop, so their placeholders show the sums of
			// the rows above them, not the final totals.
			if(zeile.isRechnen() && !zeile.isStern()) {
				summeBrennwert			+= zeile.getBrennwert();
				summeBrennwertAF		+= zeile.getBrennwertAlkoholfrei();
				summeBrennwertA			+= zeile.getBrennwertAlkohol();
				summeAcid						+= zeile.getAcidContent();
				summeLiter   				+= zeile.getLiter(); 			eSummeLiter   				+= zeile.getLiter();
				summeKg      				+= zeile.getKg();      		eSummeKg      				+= zeile.getKg();
				summeLA      				+= zeile.getLa();      		eSummeLA      				+= zeile.getLa();
				summeExtraktfreiLiter += zeile.getExtraktfreiLiter();
				summeExtraktfreiKg 		+= zeile.getExtraktfreiKg();
				summeTrockenMasse 		+= zeile.getTrockenmasse();
				summeKalkulation = summeKalkulation.add(zeile.getKalkulationBetrag()).setScale(4, RoundingMode.HALF_UP);
			}
			else if(zeile.isComment()) {
				zeile.setBezeichnung(commentText(zeile.getOriginalBezeichnung(), zeile.getZeilennummer()));
			}				
		}
	} 
			
	/**
	 * Like getSummeOhneStern but includes the star row, since only isRechnen is checked.
	 */
	private void getSummeMitStern() {
		RechenZeile zeile = null;
		
		eSummeLiter		= 0;
		eSummeKg			= 0;
		eSummeLA			= 0;
				
		summeLiter 								= 0;		
		summeKg      							= 0;
		summeLA		 								= 0;
		summeExtraktfreiLiter 		= 0;
		summeExtraktfreiKg				= 0;		
		summeTrockenMasse					= 0;
		summeBrennwert						= 0;
		summeBrennwertA						= 0;
		summeBrennwertAF					= 0;
		summeAcid									= 0;
		
		summeKalkulation = new BigDecimal(0);
		summeKalkulation = summeKalkulation.setScale(4, RoundingMode.HALF_UP);
		
		for(int j = 0; j < zeilenListe.size(); j++) {
			zeile = zeilenListe.getItem(j);
			if(zeile.isRechnen()) {
				summeBrennwert				+= zeile.getBrennwert();
				summeBrennwertAF			+= zeile.getBrennwertAlkoholfrei();
				summeBrennwertA				+= zeile.getBrennwertAlkohol();
				summeAcid							+= zeile.getAcidContent();
				
				summeLiter   					+= zeile.getLiter(); 					eSummeLiter   				+= zeile.getLiter();
				summeKg      					+= zeile.getKg();       			eSummeKg      				+= zeile.getKg();   
				summeLA      					+= zeile.getLa();       			eSummeLA      				+= zeile.getLa();   
				summeExtraktfreiLiter += zeile.getExtraktfreiLiter();
				summeExtraktfreiKg 		+= zeile.getExtraktfreiKg();
				summeTrockenMasse			+= zeile.getTrockenmasse();
				summeKalkulation 			= summeKalkulation.add(zeile.getKalkulationBetrag());
			}
			else if(zeile.isComment()) {				
				zeile.setBezeichnung(commentText(zeile.getOriginalBezeichnung(), zeile.getZeilennummer()));
			}				
		}
	}
	
	/**
	 * ersetzt die Platzhalter ($zliter, $eliter, $zla, ...) in einer Kommentarzeile durch die aktuellen
	 * Summen bzw. Zwischensummen. text muss der originalText aus der datenbank sein.
	 * zeilennummer ist die aktuelle position der Zeile in der Liste, um Berechnungen mit "@"
	 * auf die letzte rechenzeile davor zu beziehen.
	 */
	private String commentText(String command, int zeilennummer) {
		// $estart resets the running subtotals so the $e placeholders count from that comment
		// onward.
		double extraktfreiWasser = 0, wert = 0;
		String comment = command;
		
		/* Zwischensummen-Start erkennen */
		if(comment.indexOf("$estart") != -1) {
			comment = comment.replaceAll("\\$estart", rz.getLocale().getString("rechnen.zwischensumme_start"));
			eSummeLiter	= 0;
			eSummeKg		= 0;
			eSummeLA		= 0;
		}
		/* extraktfreiWasser wegsubtrahieren */
		extraktfreiWasser = Math.abs(summeExtraktfreiLiter 
				* rz.getTafelFactory().Litergewicht(rz.getTafelFactory().Staerke(summeExtraktfreiLiter, 
				summeLA)) - summeExtraktfreiKg) * (1 / rz.getTafelFactory().Litergewicht(0));
		// extraktfreiWasser is the same contraction formula applied to the running sums, so
		// $zliter and $z% show the volume after contraction.
		command = comment.replaceAll("\\$zliter", rz.getLocale().formatNumber(summeLiter-extraktfreiWasser, 3)); /* gesamte Summe */
		command = command.replaceAll("\\$eliter", rz.getLocale().formatNumber(eSummeLiter, 3)); 								/* zwischensumme */
		command = command.replaceAll("\\$zla", rz.getLocale().formatNumber(summeLA, 3)); /* gesamte Summe */
		command = command.replaceAll("\\$zkg", rz.getLocale().formatNumber(summeKg, 3)); /* gesamte Summe */
		command = command.replaceAll("\\$z\\%", rz.getLocale().formatNumber(rz.getTafelFactory().Staerke(summeLiter-extraktfreiWasser, summeLA), 2)); /* Gesamte Stärke, unter Abzug von extraktfreiWasser! */		
		command = command.replaceAll("\\$ela", rz.getLocale().formatNumber(eSummeLA, 3)); /* zwischensumme */
		command = command.replaceAll("\\$ekg", rz.getLocale().formatNumber(eSummeKg, 3)); /* zwischensumme */
		command = command.replaceAll("\\$e\\%", rz.getLocale().formatNumber(rz.getTafelFactory().Staerke(eSummeLiter, eSummeLA), 2)); /* Stärke der aktuellen Zwichensumme */
		
		// An "@" comment such as "@ 25 liter Fass" becomes three tokens; the tokens must be
		// separated by single spaces, because doubled spaces leave empty tokens and the line is
		// left as it is. The amount may use a decimal comma.
		if(command.indexOf("@") != -1) {
			/* zb, liegt eine berechnung vor */
			String[] string = command.replaceAll("@", "").replaceAll("\\s", " ").trim().split(" ");
			if(string.length == 3) {
				try {
					string[0] = string[0].replaceAll(",", ".");
					wert = Double.parseDouble(string[0]);
					int faecher = 0;
					double rest = 0, w = 0;
					EinheitsItem einheit = rz.getDatabase().getEinheiten().getEinheit(string[1]), ausgabeEinheit = null;
					RechenZeile lastItem = getLastItem(zeilennummer);
					/* eigene berechnung */
					if(lastItem != null && einheit != null && einheit.getFaktor() ==1) {
						switch(einheit.getTyp()) {
							case 1: /* Volumen */
								faecher = (int)(lastItem.getLiter() / wert);
								rest = lastItem.getLiter() - (faecher * wert);
								ausgabeEinheit = rz.getDatabase().getEinheiten().getEinheit("kg");
								w = rest * lastItem.litergewicht;
								break;
							case 2: /* Gewicht */
								faecher = (int)(lastItem.getKg() / wert);
								rest = lastItem.getKg() - (faecher * wert);
								ausgabeEinheit = rz.getDatabase().getEinheiten().getEinheit("liter");
								w = rest * (1 / lastItem.litergewicht);
								break;
						}
						command = String.valueOf(faecher) + " * " + string[0] + " " + string[1] + " " + string[2] + " + " 
						+ rz.getLocale().formatNumber(rest,3) + " " + string[1] + ((ausgabeEinheit != null) ? " (" + rz.getLocale().formatNumber(w, 3) + " " + ausgabeEinheit.getName() + ")" : "");
					}
				}
				/* bei ungültigen angaben bleibt der text unverändert */
				catch(Exception exx) {}							
			}
		}	
		return command;
	}

	/**
	 * @param zeilennummer
	 * @return letzte rechenzeile von startwert zeilennummer bis zeile 0 => null=keine.
	 */
	RechenZeile getLastItem(int zeilennummer) {
		// Scans backwards from zeilennummer itself down to row 0 and returns the first computing
		// or star row.
		if(zeilennummer >= 0) {
			for(int i = zeilennummer; i >= 0; i--) {
				if(zeilenListe.getItem(i).isRechnen() || zeilenListe.getItem(i).isStern())
					return zeilenListe.getItem(i);
			}
		}
		return null;
	}

	/* *
	 * berechnet summen. */
	public void gesamtSummeRezeptur() {		
		EinheitsItem einheitLiter;
		EinheitsItem einheitGramm;
		
		gesamtTrockenmasse 					= summeTrockenMasse;
		
		// Without dry mass the density comes from the table at the strength; with dry mass the
		// weight is the summed row weight plus the added water wasserP at water density, and the
		// density is weight divided by volume.
		if(rz.isZero(gesamtTrockenmasse)) { /* ohne trockenmasse */
			gesamtKg = gesamtLiter * rz.getTafelFactory().Litergewicht(staerke);
			gesamtLitergewicht 			= rz.getTafelFactory().Litergewicht(staerke);
		}
		else{ /* mit trockenmasse */			
			gesamtKg = summeKg + wasserP * (rz.getTafelFactory().Litergewicht(0));
			gesamtLitergewicht 			= gesamtKg / gesamtLiter;
		}
				
		einheitLiter 								= rz.getDatabase().getEinheiten().getEinheit("100ml");
		einheitGramm 								= rz.getDatabase().getEinheiten().getEinheit("gramm");
		// The dry mass and volume are brought into the units "gramm" and "100ml" through their
		// unit factors, giving extract per 100 ml.
		gesamtExtrakt							= gesamtTrockenmasse * (1 / einheitGramm.getFaktor()) / (gesamtLiter * (1 / einheitLiter.getFaktor())); 
		extraktMassenProzent 			= 100 * gesamtTrockenmasse / gesamtKg;	
		
		gesamtAcid 								= summeAcid / gesamtLiter; /* g/L */
		
		EinheitsItem steuerEinheit 					= rz.getDatabase().getEinheiten().getGrundeinheit(rz.getOptionFactory().getOption("kalkulation.steuer_einheit"));
		CurrencyItem steuerWaehrung 				= rz.getDatabase().getCurrency().dbGetCurrency(rz.getOptionFactory().getOption("kalkulation.steuer_waehrung", -1), true);
		double 	steuerMenge 							= rz.getOptionFactory().getDouble("kalkulation.steuer_menge"),  
				steuerWert 								= 0;

		steuerGrundpreis 								= steuerMenge + " " +steuerEinheit.getName() + "=" + rz.getOptionFactory().getDouble("kalkulation.steuer_preis") + " " + steuerWaehrung.getShortName();			
		if(!rz.isZero(steuerMenge)) {
			// A tax amount given by weight is turned into litres of pure alcohol using
			// Litergewicht(100), so steuerWert is always a price per LA. Example: 100 L at 1300
			// gives 13 per LA, and 40 LA cost 520 in tax.
			if(steuerEinheit.getTyp() == 2) /* Gewicht */
				steuerMenge = (1/rz.getTafelFactory().Litergewicht(100) * steuerMenge);
			steuerWert = rz.getOptionFactory().getDouble("kalkulation.steuer_preis") / steuerMenge;
			if(euro.getID() != steuerWaehrung.getID())
				steuerWert *= 1 / steuerWaehrung.getRate();
			if(waehrung.getID() != euro.getID()) /* wandelt es vom euro in die ausgewählte berechnungswährung um */
				steuerWert *= waehrung.getRate();
		}
		try {			
			// BigDecimal of a NaN or infinite double throws NumberFormatException; the catch then
			// sets the tax to 0.
			steuer 											= new BigDecimal(summeLA * steuerWert).setScale(4, RoundingMode.HALF_UP);
		}catch(Exception ex) {steuer = new BigDecimal(0);}								
		EinheitsItem wasserEinheit 					= rz.getDatabase().getEinheiten().getGrundeinheit(rz.getOptionFactory().getOption("kalkulation.wasserpreis_einheit"));
		CurrencyItem wasserWaehrung 				= rz.getDatabase().getCurrency().dbGetCurrency(rz.getOptionFactory().getOption("kalkulation.wasserpreis_waehrung", -1), true);
		double 	wasserMenge 							= rz.getOptionFactory().getDouble("kalkulation.wasserpreis_menge"),
				wasserWert 								= 0;
				wasserGrundpreis 					= wasserMenge + " " + wasserEinheit.getName() + "=" + rz.getOptionFactory().getDouble("kalkulation.wasserpreis_preis") + " " + wasserWaehrung.getShortName();
						
		// Water is priced per litre the same way, with a weight amount converted at
		// Litergewicht(0), and applied to wasserP, the litres of water to add including
		// contraction.
		if(!rz.isZero(wasserMenge)) {
			if(wasserEinheit.getTyp() == 2) /* Gewicht */
				wasserMenge = (1/rz.getTafelFactory().Litergewicht(0) * wasserMenge);
			wasserWert = rz.getOptionFactory().getDouble("kalkulation.wasserpreis_preis") / wasserMenge;
			if(euro.getID() != wasserWaehrung.getID())
				wasserWert *= 1 / wasserWaehrung.getRate();
			if(waehrung.getID() != euro.getID())/*  wandelt es vom euro in die ausgewählte berechnungswährung um*/
				wasserWert *= waehrung.getRate();
		}
		try {
			verschnittwasserPreis 				= new BigDecimal(wasserP * wasserWert).setScale(4, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			verschnittwasserPreis = new BigDecimal(0).setScale(4, RoundingMode.HALF_UP);
		}

		summeOhneSteuer = summeKalkulation.add(verschnittwasserPreis).setScale(4, RoundingMode.HALF_UP);
		summeMitSteuer = summeOhneSteuer.add(steuer).setScale(4, RoundingMode.HALF_UP);
		
		// divide with only a rounding mode keeps the dividend's scale of 4, and a zero total gives
		// 0 instead of a division error.
		if(!rz.isZero(gesamtLiter)) { literOhneSteuer = summeOhneSteuer.divide(new BigDecimal(gesamtLiter), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP); literMitSteuer = summeMitSteuer.divide(new BigDecimal(gesamtLiter), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP);}
		else 									{ literOhneSteuer = new BigDecimal(0); 													literMitSteuer = new BigDecimal(0);}
		if(!rz.isZero(gesamtLA)) 		{ laOhneSteuer = summeOhneSteuer.divide(new BigDecimal(gesamtLA), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP); laMitSteuer = summeMitSteuer.divide(new BigDecimal(gesamtLA), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP);}
		else 									{ laOhneSteuer = new BigDecimal(0); 													laMitSteuer = new BigDecimal(0);}
		if(!rz.isZero(gesamtKg)) 		{ kgOhneSteuer = summeOhneSteuer.divide(new BigDecimal(gesamtKg), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP); kgMitSteuer = summeMitSteuer.divide(new BigDecimal(gesamtKg), RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP);}
		else 									{ kgOhneSteuer = new BigDecimal(0); 													kgMitSteuer = new BigDecimal(0);}
		
		// With dry mass the computed density is written back into the recipe object.
		if(!rz.isZero(summeTrockenMasse))
			rezeptur.setLitergewicht(gesamtLitergewicht);
		preisWarnung = false;
		buchungsWarnung = false;
		// preisWarnung flags any computing or star row whose amount is zero; buchungsWarnung flags
		// any row with a stock warning.
		for(int i = 0; i < zeilenListe.size(); i++) {
			if(zeilenListe.getItem(i).isRechnen() || zeilenListe.getItem(i).isStern()) {
				if(rz.isZero(zeilenListe.getItem(i).getKalkulationBetrag().doubleValue()))
					preisWarnung = true; /* true, wenn mindestens eine Zeilensumme 0 ist */
				if(zeilenListe.getItem(i).isBestandWarnung())
					buchungsWarnung = true;
			}
		}
		
		acidOther = rz.getDatabase().getAcid().convert(getGesamtAcid(), acidBasis, acidDest);
	}
	/**
	 * berechnet verschnittwasser und kontraktion, um in erfahrung zu bringen, wie viel wasser hinzuzufügen ist.	 
	 */
	public void getGesamtKontraktion() {
		// wasserT is the water that fills the target volume, e.g. a 100 L target with 95 L of rows
		// gives 5 L. Contraction is the extra water that mixing loses: the density at the mixed
		// strength times the mixed volume, minus the separate weights, divided by water density.
		wasserT = gesamtLiter - summeLiter;		
		kontraktion = Math.abs(((summeExtraktfreiLiter + wasserT) * rz.getTafelFactory().Litergewicht(rz.getTafelFactory().Staerke(summeExtraktfreiLiter + wasserT, gesamtLA)) - (summeExtraktfreiKg + wasserT * rz.getTafelFactory().Litergewicht(0))) * (1 / rz.getTafelFactory().Litergewicht(0)));
		wasserP = wasserT+kontraktion;
	}	
	
	
	/**
	* passt die menge der übergebenen Zeile an, so dass die gesamtsäure neuerWert ergibt.
	*/
	public void reCalcAcid(double neuerWert, RechenZeile zeile) {
		try {
			// This local faktor shadows the field; it holds the litres the row must gain, i.e. the
			// acid grams still needed divided by the row's acid. Example: 100 L moving from 5 to 6
			// g/L with a row acid of 500 gives 0.2 L; for a 2 L row the ratio is 1.1, applied to
			// the unscaled quantity. A failure leaves the row as it was, but getSumme still runs.
			double faktor = (getGesamtLiter() * neuerWert - getGesamtLiter() * getGesamtAcid()) / zeile.getAcid(); 
			double ww = (zeile.getLiter() + faktor)/zeile.getLiter();
			zeile.setOriginalMenge(zeile.getOriginalMenge() * ww);
			zeile.rechnen(getFaktor(), waehrung);
		} catch(Exception ex) {}
		getSumme();
	}
	
	/**
	* passt die menge der übergebenen Zeile an, so dass der gesamtextrakt neuerWert ergibt.
	*/
	public void reCalcExtrakt(double neuerWert, RechenZeile zeile) {
		double neuMenge = 0;
		EinheitsItem einheit = rz.getDatabase().getEinheiten().getEinheit("100ml");
		EinheitsItem neueEinheit = rz.getDatabase().getEinheiten().getEinheit("gramm");
		// The grams of extract still missing for the target are scaled by 100 over the row's
		// extract and converted from kg into the row's unit, giving the row quantity to add.
		double faktor = (neuerWert * (1 / einheit.getFaktor()) * gesamtLiter * neueEinheit.getFaktor() - gesamtTrockenmasse) * (1/ zeile.getExtrakt()) * 100; /*gramm, das hinzugefügt werden muss */
		faktor = rz.getDatabase().getEinheiten().convert(faktor, zeile.getStaerke(), zeile.getLitergewicht(), 
			rz.getDatabase().getEinheiten().getEinheit("kg"), zeile.getEinheit());
		faktor += zeile.getMenge();
		/* menge in zeile.setOriginalMenge gleichsetzen. */
		
		neuMenge = ((faktor-zeile.getMenge())/zeile.getMenge());
		neuMenge = (zeile.getOriginalMenge() * (1+neuMenge));		
		zeile.setOriginalMenge(neuMenge);
		zeile.rechnen(getFaktor(), waehrung);
		
		getSumme();
	}
	
	public void initItem(int rezepturID, RezepturItem rezepturItem) {
		// sternZeile is reset here, so the mode is always decided anew from the list built below.
		euro = rz.getDatabase().getCurrency().dbGetCurrency(1, true);
		sternZeile				= -1;
		
		RezepturItem rezepturItem2 = null;
		if(rezepturItem != null)
			rezepturItem2 = rezepturItem;
		else
			rezepturItem2 = rz.getDatabase().getRezeptur().dbGetRezeptur(rezepturID, false);
		if(rezepturItem2 != null){
			// A referring recipe loads the recipe it points to but keeps its own title, addresses
			// and keywords.
			if(rezepturItem2.getVerweis() != 0) {
				/* verweis: rezeptur des verweises laden, titel, adressen und stichworte übernehmen */
				rezeptur = rz.getDatabase().getRezeptur().dbGetRezeptur(rezepturItem2.getVerweis(), true);
				rezeptur.setTitel(rezepturItem2.getTitel());
				rezeptur.setAdressListe(rezepturItem2.getAdressListe());
				rezeptur.setStichwortListe(rezepturItem2.getStichwortListe());
			}
			else
				rezeptur = rezepturItem2;
			
			staerke									= rezeptur.getStaerke();
			originalLitergewicht		= rezeptur.getLitergewicht();
			originalExtrakt					= rezeptur.getExtrakt();
			deklarationenOriginal		= rezeptur.getDeklarationenAlle().copyList();
			deklarationenAlle 			= rz.getDatabase().getDeklarationen().getDeklarationsListeAlle(rezeptur.getID());
			originalAcid						= rezeptur.getAcid();
			acidDest 								= rz.getDatabase().getAcid().getDefaultAcid();
			acidBasis								= rz.getDatabase().getAcid().getAcid(1);
			zeilenListe							= new RechenZeilenListe(rz);
				
			String string[] = rezeptur.getRaw().split("\n"); /* rohdaten zeilenweise übernehmen */					
			for(int i = 0; i < string.length; i++)
				zeilenListe.addItem(string[i]);
			
			/* rezeptur ohne berechnung: eigenberechnung */
			if(!zeilenListe.isBerechnung()) {
				eigenRezeptur = true;
			
				if(staerke != 0)
					zeilenListe.addItem( 1 + " * " + rz.getDatabase().getEinheiten().getEinheit(String.valueOf(rz.getDatabase().getEinheiten().getGrundeinheit("3").getTyp())).getID() + " [[" + rezeptur.getID() + "]]");
				else
					switch(rezeptur.getBasiseinheit()) {
						case 1: /* pro Liter */
							zeilenListe.addItem( 1 + " " + rz.getLocale().formatNumber(rezeptur.getBasismenge(), 3) + " " + rz.getDatabase().getEinheiten().getEinheit(String.valueOf(rz.getDatabase().getEinheiten().getGrundeinheit("1").getTyp())).getID() + " [[" + rezeptur.getID() + "]]");
							break;
						case 2: /* pro kg */
							zeilenListe.addItem( 1 + " " + rz.getLocale().formatNumber(rezeptur.getBasismenge(), 3) + " " + rz.getDatabase().getEinheiten().getEinheit(String.valueOf(rz.getDatabase().getEinheiten().getGrundeinheit("2").getTyp())).getID() + " [[" + rezeptur.getID() + "]]");
							break;		
					}
			}
			sternZeile = zeilenListe.getSternZeile();
			if(sternZeile != -1) {
				// The star row is switched to the unit "la" because pass_2 gives it an amount in
				// LA.
				zeilenListe.getItem(sternZeile).setEinheit(rz.getDatabase().getEinheiten().getEinheit("la"));				
			}
			// The water row with recipe ID -1 must come before the two flag rows below, so that
			// rechnen_2 finds it at size()-3.
			if(sternZeile == -1 && zeilenListe.isBerechnung()) {
				/* ohne sternzeile wird eine wasserzeile angehängt */
				zeilenListe.addItem(1 + " 0 " + rz.getDatabase().getEinheiten().getGrundeinheit("1").getID() + " [[-1]]");
			}
			zeilenListe.addItem("3 leer"); /* flag für leerzeile */
			zeilenListe.addItem("4 summe");	  /* flag für summezeile */
			
		}
		else
			rezeptur = null;
		spezifikationTextDrucken = true;
		duplex = false;
	}
	
	public boolean isEigenRezeptur() {
		return eigenRezeptur;
	}
	public String getBezeichnung() {
		return bezeichnung;
	}
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	public EinheitsItem getEinheit() {
		return einheit;
	}
	public double getExtrakt() {
		return extrakt;
	}
	public boolean isExtraktfrei() {
		return extraktfrei;
	}
	/**
	 * Changing the factor alone computes nothing; neuBerechnen or getSumme must follow.
	 */
	public double getFaktor() {
		return faktor;
	}
	public void setFaktor(double faktor) {
		this.faktor = faktor;
	}
	public double getSummeKg() {
		return summeKg;
	}
	public double getSummeLA() {
		return summeLA;
	}
	public double getSummeLiter() {
		return summeLiter;
	}
	public void setSummeLiter(double summeLiter) {
		this.summeLiter = summeLiter;
	}
	public double getLitergewicht() {
		return litergewicht;
	}

	public double getMenge() {
		return menge;
	}
	public void setMenge(double menge) {
		this.menge = menge;
	}	
	public RezepturItem getRezeptur() {
		return rezeptur;
	}
	public void setRezeptur(RezepturItem rezeptur) {
		this.rezeptur = rezeptur;
	}
	public double getStaerke() {
		return staerke;
	}
	public void setStaerke(double staerke) {
		this.staerke = staerke;
	}
	public int getSternZeile() {
		return sternZeile;
	}
	public void setSternZeile(int sternZeile) {
		this.sternZeile = sternZeile;
	}
	public RechenZeilenListe getZeilenListe() {
		return zeilenListe;
	}
	public void setZeilenliste(RechenZeilenListe zeilenListe) {
		this.zeilenListe = zeilenListe;
	}
	public double getGesamtExtraktfreiKg() {
		return gesamtExtraktfreiKg;
	}
	public double getGesamtExtraktfreiLiter() {
		return gesamtExtraktfreiLiter;
	}
	public double getGesamtKg() {
		return gesamtKg;
	}
	public double getGesamtLiter() {
		return gesamtLiter;
	}	
	public double getSummeExtraktfreiKg() {
		return summeExtraktfreiKg;
	}
	public double getSummeExtraktfreiLiter() {
		return summeExtraktfreiLiter;
	}
	public double getGesamtLA() {
		return gesamtLA;
	}
	public double getKontraktion() {
		return kontraktion;
	}
	public double getWasserP() {
		return wasserP;
	}
	public void setWasserP(double wasserP) {
		this.wasserP = wasserP;
	}
	public double getWasserT() {
		return wasserT;
	}
	public double getGesamtLitergewicht() {
		return gesamtLitergewicht;
	}
	public double getGesamtTrockenmasse() {
		return gesamtTrockenmasse;
	}
	public double getGesamtExtrakt() {
		return gesamtExtrakt;
	}
	public double getSummeTrockenMasse() {
		return summeTrockenMasse;
	}
	public double getExtraktMassenProzent() {
		return extraktMassenProzent;
	}
	public CurrencyItem getWaehrung() {
		return waehrung;
	}
	public void setWaehrung(CurrencyItem waehrung) {
		this.waehrung = waehrung;
	}
	

	public BigDecimal getSummeKalkulation() {
		return summeKalkulation;
	}
	public BigDecimal getKgMitSteuer() {
		return kgMitSteuer;
	}
	public BigDecimal getKgOhneSteuer() {
		return kgOhneSteuer;
	}
	public BigDecimal getLaMitSteuer() {
		return laMitSteuer;
	}
	public BigDecimal getLaOhneSteuer() {
		return laOhneSteuer;
	}
	public BigDecimal getLiterMitSteuer() {
		return literMitSteuer;
	}
	public BigDecimal getLiterOhneSteuer() {
		return literOhneSteuer;
	}
	public BigDecimal getSteuer() {
		return steuer;
	}
	public BigDecimal getSummeMitSteuer() {
		return summeMitSteuer;
	}
	public BigDecimal getSummeOhneSteuer() {
		return summeOhneSteuer;
	}
	public BigDecimal getVerschnittwasserPreis() {
		return verschnittwasserPreis;
	}
	public boolean isPreisWarnung() {
		return preisWarnung;
	}
	public double getOriginalLitergewicht() {
		return originalLitergewicht;
	}
	public void setOriginalLitergewicht(double originalLitergewicht) {
		this.originalLitergewicht = originalLitergewicht;
	}
	public double getOriginalExtrakt() {
		return originalExtrakt;
	}
	public void setOriginalExtrakt(double originalExtrakt) {
		this.originalExtrakt = originalExtrakt;
	}
	public double getOriginalAcid() {
		return originalAcid;
	}
	public void setOriginalAcid(double originalAcid) {
		this.originalAcid = originalAcid;
	}
	public CurrencyItem getEuro() {
		return euro;
	}
	public double getSummeBrennwert() {
		return summeBrennwert;
	}
	public double getBrennwert() {
		// gesamtLiter × 10 counts 100 ml portions, so this is the value per 100 ml; getBrennwertG
		// divides by 100 g portions in the same way.
		return (summeBrennwert / (gesamtLiter * 10));
	}
	public double getBrennwertG() {
			return (summeBrennwert / (gesamtKg * 10));
	}
	public double getSummeBrennwertA() {
		return summeBrennwertA;
	}
	public double getSummeBrennwertAF() {
		return summeBrennwertAF;
	}
	public double getSummeAcid() {
		return summeAcid;
	}
	public double getGesamtAcid() {
		return gesamtAcid;
	}
	public boolean isBuchungsWarnung() {
		return buchungsWarnung;
	}
	public String getSteuerGrundpreis() {
		return steuerGrundpreis;
	}
	public String getWasserGrundpreis() {
		return wasserGrundpreis;
	}
	/**
	 * @return 0 für alkoholfrei; sonst alkohol in gramm, bezogen auf die gesamtmenge
	 */
	public double getAlkoholGramm() {
		double staerke = 0;
		if(this.staerke != 0)
			staerke = (1/(getGesamtLitergewicht())) * (getStaerke() / 100) * rz.getTafelFactory().Litergewicht(100) * 1000;
		return staerke;
	}
	/**
	 * @return 0 für alkoholfrei; sonst getAlkoholGramm * getGesamtLitergewicht
	 */
	public double getAlkoholGrammPerLiter() {
		double staerke = 0;
		if(this.staerke != 0)
			staerke = getAlkoholGramm() * getGesamtLitergewicht();
		return staerke;
	}
	/**
	 * @return 0: alkoholfrei. sonst staerke * rhoAlk.
	 */
	public double getAlkoholGrammExtraktfrei() {
		double staerke = 0;
		if(this.staerke != 0)
			staerke = (this.staerke  * rz.getTafelFactory().rhoAlk);
		return staerke;
	}
	public DeklarationsListe getDeklarationenOriginal() {
		return deklarationenOriginal;
	}
	public void setDeklarationenOriginal(DeklarationsListe deklarationenOriginal) {
		this.deklarationenOriginal = deklarationenOriginal;
	}
	public DeklarationsListe getDeklarationenAlle() {
		return deklarationenAlle;
	}
	public void setDeklarationenAlle(DeklarationsListe deklarationenAlle) {
		this.deklarationenAlle = deklarationenAlle;
	}
	public AcidItem getAcidDest() {
		return acidDest;
	}
	/**
	 * Replaces the target acid; acidOther changes only at the next gesamtSummeRezeptur.
	 */
	public void setAcidName(AcidItem acidDest) {
		this.acidDest = acidDest;
	}
	public double getAcidOther() {
		return acidOther;
	}
	public void setAcidOther(double acidOther) {
		this.acidOther = acidOther;
	}
	public AusstattungsItem getAusstattung() {
		return ausstattung;
	}
	public void setAusstattung(AusstattungsItem ausstattung) {
		this.ausstattung = ausstattung;
		// The equipment is priced at once for the current total litres and currency, and priced
		// again on every getSumme.
		if (ausstattung != null)
			this.ausstattung.rechnen(getGesamtLiter(), getWaehrung());
	}
	public boolean isSpezifikationTextDrucken() {
		return spezifikationTextDrucken;
	}
	public void setSpezifikationTextDrucken(boolean spezifikationTextDrucken) {
		this.spezifikationTextDrucken = spezifikationTextDrucken;
	}
	public boolean isDuplex() {
		return duplex;
	}
	public void setDuplex(boolean duplex) {
		this.duplex = duplex;
	}
}
