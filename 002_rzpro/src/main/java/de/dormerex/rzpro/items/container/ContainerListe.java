/*
 * Keeps container items in insertion order alongside a name-keyed map, and lets a caller re-sort
 * the list in place by one of eight columns. Each column has its own comparator, built in the
 * constructor, and its own direction flag, so calling the same sort method again switches between
 * the comparator's order and its reverse. Text columns compare through a default-locale Collator,
 * so ordering follows locale rules rather than raw character codes. The map is filled only by
 * addItem, so items added through the inherited ArrayList methods are not found by hasNummer.
 */
package de.dormerex.rzpro.items.container;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ContainerListe extends ArrayList {
	/**
	 * Shared by every text comparator below.
	 */
	Collator coll;
	Comparator compOut;
	Comparator compNummer; 
	Comparator compAdresse;
	Comparator compInhalt;
	Comparator compDatum;
	Comparator compTara;
	Comparator compBemerkungen;
	Comparator compOrdner;
	
	/**
	 * One direction flag per column: false means the next call of that column's sort keeps the
	 * comparator's order, true means the result is then reversed.
	 */
	boolean reverseOut=false;
	boolean reverseNummer=false;
	boolean reverseAdresse=false;
	boolean reverseInhalt=false;
	boolean reverseDatum=false;
	boolean reverseTara=false;
	boolean reverseBemerkungen=false;
	boolean reverseOrdner=false;
	
	/**
	 * Name-to-item index used by hasNummer; a later item with the same name replaces the earlier
	 * mapping while both stay in the list.
	 */
	HashMap liste = new HashMap();
	
	
	public ContainerListe(){
		coll = Collator.getInstance(Locale.getDefault());

		// Orders by getOut descending: out 5 against out 2 gives -1, so the item with 5 comes
		// first; equal values tie.
		compOut = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				int ret=0;
				if (l.getOut()>r.getOut()){ret=-1;}
				else if	(l.getOut()<r.getOut()){ret=1;}
			    return ret;
			    }
			};
			
		compNummer = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				String temp_l="";
				String temp_r="";
				if (l.getName()==null){temp_l="";}
				else {temp_l= l.getName();}
				if (r.getName()==null){temp_r="";}
				else {temp_r= r.getName();}
				
				// If either name is null the pair is reported as equal; only two named items reach
				// the collator.
				if (l.getName()==null||r.getName()==null){return 0;}
				else {
					return coll.compare(temp_l, temp_r);
				}
			    }
			};
		compAdresse = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				String temp_l="";
				String temp_r="";
				// Null addresses compare as empty strings, so missing addresses group together.
				if (l.getLetzteAdresse()==null){temp_l="";}
				else {temp_l= l.getLetzteAdresse();}
				if (r.getLetzteAdresse()==null){temp_r="";}
				else {temp_r= r.getLetzteAdresse();}
				   return coll.compare(temp_l, temp_r);
			    }
			};
		compInhalt = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				String temp_l="";
				String temp_r="";
				int ret=0;
				// Null contents are treated as empty strings before collation.
				if(l.getLetzteFuellung()==null){temp_l="";}
				else {temp_l=l.getLetzteFuellung();}
				if(r.getLetzteFuellung()==null){temp_r="";}
				else {temp_r=r.getLetzteFuellung();}
				ret=coll.compare(temp_l, temp_r);

			    return ret;
			    }
			};
		compDatum = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				// fehlende Daten zählen beide als derselbe aktuelle Zeitpunkt
				Date now=new Date();
				Date temp_l=now;
				Date temp_r=now;
				if(l.getLetztesDatum()==null){temp_l=now;}
				else {temp_l=l.getLetztesDatum();}
				if(r.getLetztesDatum()==null){temp_r=now;}
				else {temp_r=r.getLetztesDatum();}
			    return temp_l.compareTo(temp_r);
			    }
			};
		compTara = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				int ret=0;
				// Descending by tara, the same scheme as compOut.
				if (l.getTara()>r.getTara()){ret=-1;}
				else if	(l.getTara()<r.getTara()){ret=1;}
			    return ret;
			    }
			};
		compBemerkungen = new Comparator(){
			public int compare ( Object left, Object right ) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				String temp_l="";
				String temp_r="";
				int ret=0;
				// Null comments become empty strings before collation.
				if (l.getComment()==null){temp_l="";}
				else {temp_l= l.getComment();}
				if (r.getComment()==null){temp_r="";}
				else {temp_r= r.getComment();}

				ret=coll.compare(temp_l, temp_r);

			    return ret;
			    }
			};
		compOrdner = new Comparator(){
			public int compare ( Object left, Object right) {
				ContainerItem l = (ContainerItem) left;
				ContainerItem r = (ContainerItem) right;
				String temp_l="";
				String temp_r="";
				// Null folder names become empty strings before collation.
				if (l.getOrdnerBezeichnung()==null){temp_l="";}
				else {temp_l= l.getOrdnerBezeichnung();}
				if (r.getOrdnerBezeichnung()==null){temp_r="";}
				else {temp_r= r.getOrdnerBezeichnung();}
				return coll.compare(temp_l,temp_r);
			}
		};
	}
	
	
	
	/**
	 * Appends to the list and indexes by name; a null name is stored under the null key, which
	 * HashMap permits.
	 */
	public void addItem(ContainerItem item){
		this.add(item);
		this.liste.put(item.getName(), item);
	}
	
	/**
	 * Scans front to back and returns the first element whose ID equals i, or null if none
	 * matches.
	 */
	public ContainerItem getItem(int i){
		for (int j=0;j<this.size();j++){
			if (((ContainerOrdnerItem)this.get(j)).getID()==i){
				return (ContainerItem) this.get(j);
			}
		}
		return null;
	}
	
	/**
	 * Looks up through the map instead of scanning; returns null for a name never passed through
	 * addItem.
	 */
	public ContainerItem hasNummer(String name){
		if (this.liste.containsKey(name)){
			return (ContainerItem) this.liste.get(name);
		}
		else return null;
		
	}
	/**
	 * Positional access, unlike getItem; an index outside 0 to size()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ContainerItem getItemOrder(int i){
		return (ContainerItem)this.get(i);
	}
	
	/**
	 * First call sorts by out descending, the second sorts the same way and reverses to ascending,
	 * the third is descending again; the flag flips after either branch.
	 */
	public void sortout(){
		if (this.reverseOut) {
			Collections.sort(this,compOut);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compOut);
			}
		reverseOut=!reverseOut;
	}
	
	/**
	 * Same alternation as sortout but with its own flag, so toggling one column leaves another
	 * column's next direction unchanged.
	 */
	public void sortNummer(){
		if (this.reverseNummer) {
			Collections.sort(this,compNummer);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compNummer);
			}
		reverseNummer=!reverseNummer;
	}
	
	public void sortAdresse(){
		if (this.reverseAdresse) {
			Collections.sort(this,compAdresse);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compAdresse);
			}
		reverseAdresse=!reverseAdresse;
	}
	
	public void sortInhalt(){
		if (this.reverseInhalt) {
			Collections.sort(this,compInhalt);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compInhalt);
			}
		this.reverseInhalt=!this.reverseInhalt;
	}
	
	/**
	 * Because null dates count as the moment of comparison, they end up last on the unreversed
	 * call and first on the reversed one.
	 */
	public void sortDatum(){
		if (this.reverseDatum) {
			Collections.sort(this,compDatum);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compDatum);
			}
		this.reverseDatum=!this.reverseDatum;
	}
	
	public void sortTara(){
		if (this.reverseTara) {
			Collections.sort(this,compTara);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compTara);
			}
		this.reverseTara=!this.reverseTara;
	}
	
	public void sortBemerkungen(){
		if (this.reverseBemerkungen) {
			Collections.sort(this,compBemerkungen);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compBemerkungen);
			}
		this.reverseBemerkungen=!this.reverseBemerkungen;
	}
	
	/**
	 * Successive calls alternate between collator order and its reverse for folder names.
	 */
	public void sortOrdner(){
		if (this.reverseOrdner) {
			Collections.sort(this,compOrdner);
			Collections.reverse(this);
			}
		else {
			Collections.sort(this,compOrdner);
			}
		this.reverseOrdner=!this.reverseOrdner;
	}
}
