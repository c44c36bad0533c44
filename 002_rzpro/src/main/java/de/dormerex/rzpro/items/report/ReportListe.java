/*
 * Raw list of ReportItem entries; getItem casts each element to ReportItem.
 */
package de.dormerex.rzpro.items.report;

import java.util.ArrayList;

public class ReportListe extends ArrayList{
    
    public void addItem(ReportItem item){
        this.add(item);
    }
    
    public ReportItem getItem(int index){
        return (ReportItem) this.get(index);
    }
    
}
