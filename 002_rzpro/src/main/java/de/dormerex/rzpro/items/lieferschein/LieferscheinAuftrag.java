/*
 * Holds one order's rows and keeps its sum row current. The constructor seeds the list with a head
 * row (type 2), the sum row (type 1) and a footer row (type 3), so container rows (type 0) added
 * later land between head and sum. Each add or delete runs rechnen. It sorts containers by the
 * number in their container string and totals weights, liters and la into the sum row. It also
 * compares the first container's recipe stock with the open liters. etikettenDruck turns each
 * container row into a label and opens a window showing them.
 */
package de.dormerex.rzpro.items.lieferschein;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.etiketten.EtikettenItem;
import de.dormerex.rzpro.items.etiketten.EtikettenListe;
import de.dormerex.rzpro.items.message.MessageItem;
import de.dormerex.rzpro.items.rezeptur.RezepturItem;

import java.math.BigDecimal;
import java.rmi.server.UID;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LieferscheinAuftrag {

	/**
	 * Handed out by getZeilenListe, so callers work on the same list that rechnen sorts and sums.
	 */
	LieferscheinZeilenListe zeilenListe;
	LieferscheinZeile summe;
	LieferscheinZeile kopf;
	RezepturItem rezeptur;
	String bezeichnung;
	double staerke;
	double litergewicht;
	Collator coll;
	Comparator comp;
	/**
	 * Created once per order and set on the head row, the sum row and every container row added.
	 */
	UID uid;
	RzPro rz;
	boolean bestandWarnung;
	double bestand;
	/**
	 * Sum of the container rows' open liters, computed in rechnen and compared with bestand.
	 */
	double openLiter;
	boolean probe;
	/**
	 * Creation time passed to getLosnummer when labels are printed.
	 */
	Date erstellt;
	
	public LieferscheinAuftrag(RzPro rz){
		this.rz = rz;
		this.uid = new UID();
		erstellt = new Date();
		zeilenListe = new LieferscheinZeilenListe();
		kopf = new LieferscheinZeile(rz);
		kopf.setTyp(2);
		kopf.setUid(uid);
		summe = new LieferscheinZeile(rz);
		summe.setTyp(1);
		summe.setUid(uid);
		LieferscheinZeile fuss = new LieferscheinZeile(rz);
		fuss.setTyp(3);
		zeilenListe.addItem(kopf);
		zeilenListe.addItem(summe);
		zeilenListe.addItem(fuss);
		coll = Collator.getInstance(Locale.getDefault());
		// Orders two type 0 rows by the digits in their container string, e.g. "C-12" gives 12. A
		// string with no digits, or too long for an int, counts as 0. Any pair involving another
		// row type compares equal.
		comp = new java.util.Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				LieferscheinZeile row1 = (LieferscheinZeile)obj1;
				LieferscheinZeile row2 = (LieferscheinZeile)obj2;
				if(row1.getTyp()==0 && row2.getTyp()==0){
				int zahl1 = 0;
				int zahl2 = 0;
				try{
				zahl1 = Integer.parseInt(row1.getContainerS().replaceAll( "\\D", "" ).replaceAll( "\\s", ""));		
				}catch(NumberFormatException ex){
				}
				try{
				zahl2 = Integer.parseInt(row2.getContainerS().replaceAll( "\\D", "" ).replaceAll( "\\s", ""));		
				}catch(NumberFormatException ex){
				}
				return zahl1-zahl2;
				}
				return 0;
			}
		};
		probe = false;
	}
	
	public boolean isProbe() {
		return probe;
	}

	public void setProbe(boolean probe) {
		this.probe = probe;
	}

	/**
	 * If a container with the same number already exists, the existing row is passed to the new
	 * row's copyToItem instead of adding a second row. The totals are recalculated either way.
	 */
	public void addContainer(LieferscheinZeile item){
		item.setUid(uid);
		LieferscheinZeile itemS = getContainer(item.getContainerS());
		if(itemS==null){
			zeilenListe.addItem(item);
		}else{
			item.copyToItem(itemS);
		}
		rechnen();
	}
	
	/**
	 * Only type 0 rows are checked. The argument is trimmed but the stored number is not. A null
	 * argument returns null.
	 */
	private LieferscheinZeile getContainer(String nummer){
		if(nummer!=null){
			for(int i=0;i<zeilenListe.size();i++){
				if(zeilenListe.getItem(i).getTyp()==0){
					if(zeilenListe.getItem(i).getContainerS().equalsIgnoreCase(nummer.trim())){
						return zeilenListe.getItem(i);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Matches rows of any type by trimmed container string, ignoring case, and removes only the
	 * first hit. rechnen runs even when nothing matched.
	 */
	public void deleteContainer(String nr){
		for(int i = 0; i<zeilenListe.size();i++){
			if(zeilenListe.getItem(i).getContainerS().trim().equalsIgnoreCase(nr.trim())){
				zeilenListe.remove(i);
				i = zeilenListe.size()+1;
			}
		}
		rechnen();
	}
	
	public void rechnen(){
		rezeptur = null;
		bestand=0.0;
		openLiter = 0.0;
		java.util.Collections.sort(zeilenListe, comp);
		BigDecimal brutto = new BigDecimal(0d);
		BigDecimal netto = new BigDecimal(0d);
		BigDecimal tara = new BigDecimal(0d);
		BigDecimal liter = new BigDecimal(0d);
		BigDecimal kg = new BigDecimal(0d);
		BigDecimal la = new BigDecimal(0d);
		for(int i=0;i<zeilenListe.size();i++){

			if(zeilenListe.getItem(i).getTyp()==0){
				// The first type 0 row in sorted order supplies the recipe.
				if(rezeptur==null){
					rezeptur = zeilenListe.getItem(i).getRezeptur();
				}
				// Each running total is rounded half up after every addition to the fraction
				// digits of number format 5. If that format allows 3 digits, a total of 0.1235
				// becomes 0.124.
				brutto = brutto.add(new BigDecimal(zeilenListe.getItem(i).getBrutto())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				netto = netto.add(new BigDecimal(zeilenListe.getItem(i).getNetto())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				tara = tara.add(new BigDecimal(zeilenListe.getItem(i).getTara())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				liter = liter.add(new BigDecimal(zeilenListe.getItem(i).getLiter())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				kg = kg.add(new BigDecimal(zeilenListe.getItem(i).getKg())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				la = la.add(new BigDecimal(zeilenListe.getItem(i).getLa())).setScale(rz.getLocale().getNumberFormat(5).getMaximumFractionDigits(),BigDecimal.ROUND_HALF_UP);
				openLiter = openLiter + zeilenListe.getItem(i).getOpenLiter();
			}
		}
		summe.setBrutto(brutto.doubleValue());
		summe.setNetto(netto.doubleValue());
		summe.setTara(tara.doubleValue());
		summe.setLiter(liter.doubleValue());
		summe.setKg(kg.doubleValue());
		summe.setLa(la.doubleValue());
		summe.setOpenLiter(openLiter);
		if(rezeptur!=null){
			// Only a recipe with a nonzero id is reloaded from the database. Its stock is
			// converted to liters using this order's staerke and litergewicht and the base unit of
			// the recipe's stock unit.
			if(rezeptur.getID()!=0){
			rezeptur = rz.getDatabase().getRezeptur().dbGetRezeptur(rezeptur.getID(), true);
			summe.setRezeptur(rezeptur);
			bestand =  rz.getDatabase().getEinheiten().toLiter(rezeptur.getBestand(), staerke, litergewicht,rz.getDatabase().getEinheiten().getGrundeinheit(rezeptur.getBestandseinheit()));

			// Warns when stock minus open liters is negative, unless rz.isZero treats the
			// difference as zero.
			if(bestand-summe.getOpenLiter()<0){
			if(rz.isZero((bestand-summe.getOpenLiter()))) bestandWarnung = false;
			else bestandWarnung = true;
			}else{
			bestandWarnung = false;	
			}
		}
		}
	}
	
	/**
	 * Makes one label per type 0 row with five text lines: name and strength, container and lot
	 * number, gross and tare, net, then liters and la. The sheet comes from option
	 * etiketten.bogen, default 1. The lot number depends on erstellt and anbruch. The window opens
	 * only if at least one label was made.
	 */
	public void etikettenDruck(boolean anbruch){
		EtikettenListe liste = new EtikettenListe();
		liste.setBogen(rz.getDatabase().getEtiketten().getBogen(rz.getOptionFactory().getOption("etiketten.bogen", 1)));
		for(int i=0;i<this.getZeilenListe().size();i++){
			LieferscheinZeile zeile = this.getZeilenListe().getItem(i);
			if(zeile!=null && zeile.getTyp()==0){
				EtikettenItem item = new EtikettenItem(rz);
				item.setZeile(0,		zeile.getBezeichnung()+" "+"("+rz.getLocale().formatNumber(zeile.getStaerke(), 2)+" "+rz.getLocale().getString("string_prozentvol")+")");
				item.setZeile(1,		rz.getLocale().getString("etiketten.string_nummer")+zeile.getContainerS()+" "+rz.getLocale().getString("etiketten.string_losnummer")+zeile.getLosnummer(erstellt, anbruch));
				item.setZeile(2,		rz.getLocale().getString("string_brutto")+" "+rz.getLocale().formatNumber(zeile.getBrutto(),5)+rz.getLocale().getString("string_kg")+", "+rz.getLocale().getString("string_tara")+" "+rz.getLocale().formatNumber(zeile.getTara(), 5)+rz.getLocale().getString("string_kg"));
				item.setZeile(3,		rz.getLocale().getString("string_netto")+" "+rz.getLocale().formatNumber(zeile.getNetto(),5)+rz.getLocale().getString("string_kg"));
				item.setZeile(4,		rz.getLocale().formatNumber(zeile.getLiter(),5)+rz.getLocale().getString("string_liter")+", "+rz.getLocale().formatNumber(zeile.getLa(),5)+rz.getLocale().getString("string_la"));
				item.setLosnummer(zeile.getLosnummer(erstellt, anbruch));
				item.setImage(liste.getBogen().getImage());
				item.setEan(zeile.getEan());
				liste.addItem(item);
			}
		}
		if(liste.size()!=0){
		rz.getFensterFactory().getFensterListe().createWindow(24, true, new MessageItem(136,0,liste,null ));
		}
	}
	
	public LieferscheinZeile getSumme() {
		return summe;
	}

	public void setSumme(LieferscheinZeile summe) {
		this.summe = summe;
	}

	public LieferscheinZeilenListe getZeilenListe() {
		return zeilenListe;
	}

	public void setZeilenListe(LieferscheinZeilenListe containerListe) {
		this.zeilenListe = containerListe;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public double getStaerke() {
		return staerke;
	}

	public void setStaerke(double staerke) {
		this.staerke = staerke;
	}

	
	public UID getUid() {
		return uid;
	}

	public void setUid(UID uid) {
		this.uid = uid;
	}

	public boolean isBestandWarnung() {
		return bestandWarnung;
	}

	public double getLitergewicht() {
		return litergewicht;
	}

	public void setLitergewicht(double litergewicht) {
		this.litergewicht = litergewicht;
	}
	
	public RezepturItem getRezeptur() {
		return rezeptur;
	}

	public double getBestand() {
		return bestand;
	}
	
}
