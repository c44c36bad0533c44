/*
 * Raw list of PalettenItem entries with typed add and get wrappers; getItem casts, so an element
 * of another type added through plain add fails there.
 */
package de.dormerex.rzpro.items.paletten;

import java.util.ArrayList;

public class PalettenListe extends ArrayList{
    
    
    
    
    public void addItem(PalettenItem pal){
       this.add(pal);
    }
    
    public PalettenItem getItem(int index){
        return (PalettenItem) get(index);
    }
    
    
    
}
