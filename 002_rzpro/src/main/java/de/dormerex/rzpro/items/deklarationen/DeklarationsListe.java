package de.dormerex.rzpro.items.deklarationen;

import de.dormerex.rzpro.RzPro;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Kept in alphabetical order by name after every add and remove.
 */
public class DeklarationsListe extends ArrayList implements Serializable{
	private final Collator coll;

	private final Comparator compInt, compString;

	RzPro rz;
	
	public DeklarationsListe(RzPro rzpro){
		super();
		rz=rzpro;
		coll = Collator.getInstance(Locale.getDefault());
		//Sortierobjekt für Ganzzahlen	
		compInt = new Comparator() {
			public int compare(Object left, Object right) {

				int ret =((DeklarationsItem)left).getId()-((DeklarationsItem)right).getId();

				return ret;
			}
		};
		//Sortierobjekt für Strings 	
		compString = new Comparator() {
			public int compare(Object left, Object right) {

				String s1;
				String s2;
				s1=((DeklarationsItem)left).getName();
				s2=((DeklarationsItem)right).getName();
				return coll.compare(s1,s2);
				}
		};
		
	}
	
	public boolean isInList(int id){
		DeklarationsItem di;
		for (int i=0;i<this.size();i++){
			di=getItem(i);
			if (id==di.getId()) return true;
		}
		return false;
	}
	
	/**
	 * A null item is ignored, so a failed lookup in mergeListe adds nothing.
	 */
	public void addItem(DeklarationsItem item){
		if (item!=null){
			this.add(item);
			sortItemsAlpha();
		}
	}
	/**
	 * Liefert den Index des Elementes mit der ID "id", falls vorhanden, ansonsten -1
	 * @param id ID der Deklaration, die gesucht wird
	 * @return Index wenn gefunden, -1 wenn nicht
	 */
	private int getItemIndex(int id){
		for (int i=0;i<this.size();i++){
			if (getItem(i).getId()==id) return i;
		}
		return -1;
	}
	
	/**
	 * Removes by matching ID, not by object identity, so a copied item also works.
	 */
	public void removeItem(DeklarationsItem item){
		int i=getItemIndex(item.getId());
		if (i!=-1){
			this.remove(i);
			sortItemsAlpha();
		}
	}
	
	public DeklarationsItem getItem(int index){
		return (DeklarationsItem) this.get(index);
	}
	
	public void sortItems(){
		Collections.sort(this,this.compInt);
	}

	public void sortItemsAlpha(){
		Collections.sort(this,this.compString);
	}
	/**
	 * Erzeugt eine echte Kopie einer DeklarationsListe (keine Referenzen)
	 * @return DeklartionsListe-Kopie
	 */
	public DeklarationsListe copyList(){
		DeklarationsListe tempList=new DeklarationsListe(rz);
		for (int i=0;i<this.size();i++){
			tempList.addItem(getItem(i).copyItem());
		}
		return tempList;
	}
	
	public String toVerboseString(){
		sortItemsAlpha();
		String temp="";
		if (this.size()==0) return "";
		for (int i=0;i<this.size();i++){
			temp+=((DeklarationsItem)this.get(i)).getName()+", ";
		}
		// Strips the trailing separator, e.g. "Alpha, Beta, " becomes "Alpha, Beta".
		temp=temp.replaceAll(",.$","");
		return temp;
	}
	/* (non-Javadoc)
	 * @see java.util.AbstractCollection#toString()
	 */
	public String toString(){
		String temp="";
		// IDs are emitted in ascending order so the result does not depend on insertion order.
		// Alphabetical order is restored afterwards.
		sortItems();
		if (this.size()==0) return "";
		for (int i=0;i<this.size();i++){
			// IDs 5, 1 and 2 give "<1><2><5>", the format mergeListe reads.
			temp+="<"+((DeklarationsItem)this.get(i)).getId()+">";
		}
		sortItemsAlpha();
		return temp;
	}
	/**
	 * Liefert einen String für eine And-Verknüpfung im SQL Suchmuster
	 */
	public String toSQLAndString(){
		String temp="";
		sortItems();
		if (this.size()==0) return "";
		for (int i=0;i<this.size();i++){
			// IDs 1, 2 and 5 give "<1>.*<2>.*<5>" once the final ".*" is removed.
			temp+="<"+getItem(i).getId()+">.*";
		}
		sortItemsAlpha();
		temp=temp.replaceAll("\\.\\*$","");
		return temp;
	}
	
	/**
	 * Schreibt einen Deklarations-String in die Liste
	 * @param s Deklarations-String <1><2><5> z.B. enthalten
	 */
	public void mergeListe(String s){
		if (s.equals("")) return;
		// The character class also replaces '|'. Each ID becomes a separate token, e.g.
		// "<1><2><5>" yields 1, 2 and 5.
		s=s.replaceAll("[<|>]"," ");
		// Dropping '%' lets SQL-style patterns such as "%<1>%<2>%" be merged as well.
		s=s.replaceAll("%","");
		StringTokenizer st = new StringTokenizer(s);
		int dek;
		
		while(st.hasMoreTokens()){
			// A non-numeric token throws NumberFormatException. Tokens added before it stay in the
			// list.
			dek=Integer.parseInt(st.nextToken());
			// Skips IDs already present, so merging the same string twice adds nothing.
			if (!isInList(dek)) {
				addItem(this.rz.getDatabase().getDeklarationen().getDeklaration(dek));
			}
		}
	}
	
	/**
	 * Liefert einen String, der die komplette Bezeichnung aller in der Liste gespeicherten Deklarationen enthält. 
	 * @return String, in dem alle Deklarationstexte stehen
	 */
	public String toVerboseDeklarationenString(){
		// Uses the current list order and separates entries by newlines. An empty list yields "".
		String temp="";
		for (int i=0;i<this.size();i++){
			temp+=this.getItem(i).getDeklaration()+"\n";
		}
		if( temp.endsWith("\n") ) {
			temp = temp.substring(0,temp.length()-"\n".length());
		}
		return temp;
	}
}
