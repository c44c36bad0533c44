/*
 * Builds chart data for one recipe calculation. The list keeps its own RechenItem for the recipe,
 * recalculates it in a chosen mode, and fills itself with one RechenChartItem per line marked for
 * calculation, plus extra entries for Verschnittwasser and tax. Entries with the same id are
 * merged by summing their values, zero values are dropped, and the list is kept sorted by value,
 * largest first. The constructors only prepare the RechenItem and its currency; the list gets
 * content only once rechnen(int) is called.
 */
package de.dormerex.rzpro.items.rechnen;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.currency.CurrencyItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RechenChartListe extends ArrayList<RechenChartItem> implements Serializable{
    RzPro rz;
    Comparator comp;
    int rezeptur;
    CurrencyItem currency;
    RechenItem ri;
    int mode=1;
    /**
     * Builds a fresh RechenItem for the same recipe and currency, then copies the original amount
     * of each line marked for calculation, matching lines by index. The currency field stays null
     * here.
     */
    public RechenChartListe(RzPro rz,RechenItem ri){
        this.rz=rz;
        // init must run before any addItem call, because sort uses the comparator it creates.
        init();
        rezeptur=ri.getRezeptur().getID();
        this.ri=new RechenItem(rz, rezeptur, null);
        this.ri.setWaehrung(ri.getWaehrung());
        for(int y=0;y<ri.getZeilenListe().size();y++){
            RechenZeile t_rz=ri.getZeilenListe().getItem(y);
            if(t_rz.isRechnen()){
                this.ri.getZeilenListe().getItem(y).setOriginalMenge(t_rz.getOriginalMenge());
            }
        }
        
    }
    
    /**
     * Uses the given currency; when it is null, it uses the recipe's own currency looked up
     * through the database.
     */
    public RechenChartListe(RzPro rz,int rezeptur,CurrencyItem currency){
        this.rz=rz;
        this.rezeptur=rezeptur;
        this.currency=currency;
        init();
        this.ri=new RechenItem(rz, rezeptur, null);
        if(currency!=null){
            ri.setWaehrung(currency);
        }
        else {
            ri.setWaehrung(
                    	rz.getDatabase().getCurrency().dbGetCurrency(
                    			ri.getRezeptur().getWaehrung(),true));
        }
        
    }
    
    private void init(){
        // Orders by value in descending order, so the largest share comes first.
        comp=new Comparator(){
            public int compare(Object o1,Object o2){
                RechenChartItem c_1=(RechenChartItem) o1;
                RechenChartItem c_2=(RechenChartItem) o2;
                if(c_1.getValue()>c_2.getValue()){
                    return -1;
                }
                else return +1;
            }
            
        };
    }
    
    /**
     * get selects the mode: 1 uses getLiter, 2 getKg, 3 getLa, and 9 (costs) and 10 (price) use
     * the calculation amount. The list is cleared first, so every call rebuilds it from the new
     * calculation.
     */
    public void rechnen (int get){
        this.clear();
        this.mode=get;
        rechnen_2(get);
        for(int z=0;z<ri.getZeilenListe().size();z++){
            RechenZeile rz_t=ri.getZeilenListe().getItem(z);
            if(rz_t.isRechnen()){
                
                switch (get){
                
                case 1: addItem(new RechenChartItem(rz,rz_t.getRezeptur().getID(),rz_t.getRezeptur().getTitel(),rz_t.getLiter()));
                break;
                
                case 2: addItem(new RechenChartItem(rz,rz_t.getRezeptur().getID(),rz_t.getRezeptur().getTitel(),rz_t.getKg()));
                break;
                
                case 3: addItem(new RechenChartItem(rz,rz_t.getRezeptur().getID(),rz_t.getRezeptur().getTitel(),rz_t.getLa()));
                break;
                
                case 9://kosten
                case 10://preis
                	addItem(new RechenChartItem(rz,
                    rz_t.getRezeptur().getID(),
                            rz_t.getRezeptur().getTitel(),
                            rz_t.getKalkulationBetrag().doubleValue()));
                break;
                }
                
            } 
        }
        // Mode 1 adds the Verschnittwasser share under id 0. Mode 2 multiplies that share by
        // Litergewicht(0) to match the kg values.
        if(get==1){
            addItem(new RechenChartItem(rz,0,rz.getLocale().getString("rezepturcontent.verschnittwasser"),ri.getWasserP()));
        }
        if(get==2){
            addItem(new RechenChartItem(rz,0,rz.getLocale().getString("rezepturcontent.verschnittwasser"),ri.getWasserP()*rz.getTafelFactory().Litergewicht(0)));
        }
        if(get==9){
            addItem(new RechenChartItem(rz,0,rz.getLocale().getString("rezepturcontent.verschnittwasser"),ri.getVerschnittwasserPreis().doubleValue()));
        }
        // In mode 10 tax goes in under id 0 and the Verschnittwasser price under id -1, so the two
        // stay separate entries and are not merged.
        if(get==10){
       	 addItem(new RechenChartItem(rz,0,
                    rz.getLocale().getString("rezepturcontent.steuer"),ri.getSteuer().doubleValue()));

        	addItem(new RechenChartItem(rz,-1,rz.getLocale().getString("rezepturcontent.verschnittwasser"),ri.getVerschnittwasserPreis().doubleValue()));
        }
        
        
    }
    
    /**
     * First calculates for 100 liters. For mode 9 (sum without tax) or 10 (sum with tax), it then
     * recalculates with the factor 10000/s. For example, a sum of 250 at 100 liters leads to a
     * recalculation for 40 liters.
     */
    private void rechnen_2(int get){
        
        ri.rechnen(100, RechenItem.RECHNEN_LITER);
        if(get==9){
            double s=ri.getSummeOhneSteuer().doubleValue();
            // A zero sum skips the rescaling and keeps the 100-liter result.
            if(s!=0){
               double f = 10000/s;
               ri.rechnen(f, RechenItem.RECHNEN_LITER);
            }
        }
        else if(get==10){
            double s=ri.getSummeMitSteuer().doubleValue();
            if(s!=0){
               double f = 10000/s ;
               ri.rechnen(f, RechenItem.RECHNEN_LITER);
            }
        }
        else  ri.rechnen(100,get);
    }
    
    /**
     * Values that rz.isZero treats as zero are dropped. When the id already exists, the new value
     * is added to every entry with that id and nothing is appended. For example, two lines with
     * recipe id 5 and values 30 and 20 give one entry of 50. The list is re-sorted after each
     * accepted item.
     */
    public void addItem(RechenChartItem item){
        if(!rz.isZero(item.getValue())){
            boolean enthalten=false;
            for(RechenChartItem t_item:this){
                if(t_item.getId()==item.getId()){
                    t_item.setValue(t_item.getValue()+item.getValue());
                    enthalten=true;
                }
            }
            if (enthalten==false){
                add(item);
            }
            
            sort();
        }
    }
    
    private void sort(){
        Collections.sort(this,comp);
        
    }
    
    /**
     * Null when the list was built from a RechenItem, or when null was passed to the second
     * constructor.
     */
    public CurrencyItem getCurrency(){
        return currency;
    }
    
    public boolean isPreisWarnung(){
        return ri.isPreisWarnung();
    }
    
    public boolean isWasserPreisWarnung(){
        // True when the Verschnittwasser price of the current calculation is zero according to
        // rz.isZero.
        return rz.isZero(ri.verschnittwasserPreis.doubleValue());
    }
    
    public String getName(){
        return ri.getRezeptur().getTitel();
    }
    
    public int getMode(){
        return mode;
    }
    
    public boolean isAlkoholfrei(){
        // True when getStaerke() of the current calculation is zero according to rz.isZero.
        return rz.isZero(ri.getStaerke());
    }
    
    /**
     * Label for the mode last passed to rechnen, which starts at 1. Mode 9 replaces %w with the
     * currency name, and modes other than 1, 2, 3 and 9 give an empty string.
     */
    public String getModeString(){
        String temp="";
        switch(mode){
        
        case 1: temp=rz.getLocale().getString("string_liter");
            break;
        case 2: temp=rz.getLocale().getString("string_kg");
            break;
        case 3: temp=rz.getLocale().getString("string_la");
            break;
        case 9: temp=rz.getLocale().getString("string_kosten")
                .replaceAll("%w", ri.getWaehrung().getName());
            break;
        
        }
        return temp;
    }
}
