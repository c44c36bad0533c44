/*
 * Raw list of ProbenItem entries with typed wrappers; getItem casts each element to ProbenItem.
 */
package de.dormerex.rzpro.items.proben;

import java.util.ArrayList;

public class ProbenListe  extends ArrayList{
    
    
    public void addItem(ProbenItem item){
        this.add(item);
    }
    
    public ProbenItem getItem(int index){
        return (ProbenItem) get(index);
    }
    
    
}
