/*
 * Read-only pair of a liter amount and a comment, both fixed by the constructor.
 */
package de.dormerex.rzpro.items.paletten;

public class PalettenReturnItem {
    double liter;
    String comment;
    
    public PalettenReturnItem(double liter, String comment){
        this.liter=liter;
        this.comment=comment;
    }
    public String getComment() {
        return comment;
    }
    public double getLiter() {
        return liter;
    }

    
    
}
