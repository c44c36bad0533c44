/*
 * Raw list of PluginItem entries; getItem casts, so elements must be PluginItem.
 */
package de.dormerex.rzpro.items.plugins;

import java.util.ArrayList;

public class PluginListe extends ArrayList {
    
    public void addItem(PluginItem item){
        this.add(item);
        
    }
    
    public PluginItem getItem(int index){
        return (PluginItem) get(index);
    }
}
