/*
 * Ordered calculation lines, each built from a text input with a running line number. Queries
 * check for star lines and for lines marked for calculation, and setWaehrung pushes one currency
 * to those calculated lines.
 */
package de.dormerex.rzpro.items.rechnen;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.currency.CurrencyItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RechenZeilenListe extends ArrayList implements Serializable{
    RzPro rz;
    int zeilennummer;
    
    public RechenZeilenListe(RzPro rz){
        this.rz=rz;
        zeilennummer=0;
    }
    
    public RechenZeile getItem(int i){
        return (RechenZeile) get (i);
    }
    
    public void addItem(String input){
        // Empty input is skipped and does not use up a number, so line numbers run consecutively
        // from 0 in insertion order.
        if(!input.equals("")){
            add(new RechenZeile(rz,input,zeilennummer));
            zeilennummer++;
        }
    }
    
    /**
     * True only when more than one line is a star line; zero or one star line counts as valid.
     */
    public boolean isSternzeileError(){
        int anz=0;
        for(int i=0;i<size();i++){
            if(getItem(i).isStern())anz++;
        }
        if(anz>1)return true;
        else return false;
    }
    
    /**
     * Index of the first star line, or -1 when there is none.
     */
    public int getSternZeile(){
        for(int i=0;i<size();i++){
            if(getItem(i).isStern())return i;
        }
        return -1;
    }  
    
    public boolean isBerechnung(){
        for(int rz=0;rz<size();rz++){
            RechenZeile zeile=getItem(rz);
            if(zeile.isRechnen())return true;
        }
        return false;
    }
    
    /**
     * Looks the currency up once and assigns that same object to every line marked for
     * calculation; the other lines keep their currency.
     */
    public void setWaehrung(int waehrung){
        CurrencyItem w = rz.getDatabase().getCurrency().dbGetCurrency(waehrung,true);
        for(int i=0;i<this.size();i++){
            if(getItem(i).isRechnen()){
            	getItem(i).setWaehrung(w);
            }
        }
    }
    
}
