/*
 * Groups LieferscheinZeile rows into LieferscheinAuftrag elements. An incoming row joins the first
 * order with the same name and strength; otherwise it starts a new order. The list also flattens
 * all orders into one numbered row sequence for table access through getRowCount and getRow. It
 * finds, filters or removes container rows (type 0) across every order. Removing a row
 * recalculates its order and drops the order when no type 0 row is left in it.
 */
package de.dormerex.rzpro.items.lieferschein;

import de.dormerex.rzpro.RzPro;

import java.rmi.server.UID;
import java.util.ArrayList;

public class AuftragsListe extends ArrayList{

	
	
	/**
	 * Passed to every LieferscheinAuftrag created in addAuftrag.
	 */
	RzPro rz;
	
	/**
	 * Modes for getContainerListe: MODE_ALLE returns every type 0 row, MODE_NEUE only those whose
	 * id is still 0.
	 */
	public static final int MODE_ALLE=0;
	public static final int MODE_NEUE=1;
	
	public AuftragsListe(RzPro rz){
		this.rz = rz;
	}
	
	/**
	 * The name is compared ignoring case and the strength must be exactly equal. The first
	 * matching order takes the row, and setting i past size ends the loop there. Without a match a
	 * new order is created.
	 */
	public void addContainer(LieferscheinZeile item){
		if(this.size()!=0){
			boolean addegal = false;
			for(int i = 0; i<this.size();i++){
				if(this.getItem(i).getBezeichnung().equalsIgnoreCase(item.getBezeichnung())){
					if(this.getItem(i).getStaerke() == item.getStaerke()){
						getItem(i).addContainer(item);	
						i = this.size()+1;
						addegal = true;
					}
				}
			}
			if(!addegal){
				addAuftrag(item);
			}
		}else{
			addAuftrag(item);
		}
			
	}
	
	/**
	 * Clears each order's row list before dropping the orders themselves.
	 */
	public void clear(){
		for(int i=0;i<this.size();i++){
			this.getItem(i).getZeilenListe().clear();
		}
		super.clear();
	}

	public LieferscheinAuftrag getItem(int index){
		return (LieferscheinAuftrag)get(index);
	}
	
	
	private void addAuftrag(LieferscheinZeile item){
		LieferscheinAuftrag auftrag = new LieferscheinAuftrag(rz);
		auftrag.setBezeichnung(item.getBezeichnung());
		// A fresh order's strength is 0, so it takes the row's strength only when the row is type
		// 0; otherwise it stays 0.
		if(auftrag.getStaerke()==0 && item.getTyp()==0){
		auftrag.setStaerke(item.getStaerke());
		}
		auftrag.addContainer(item);
		this.add(auftrag);
	}

	/**
	 * Each order counts its rows plus one extra slot, e.g. two orders with 4 rows each give 10.
	 */
	public int getRowCount() {
		int rows = 0;
		if(this.size()!=0){
				for(int i =0; i<this.size();i++){
					rows+=getItem(i).getZeilenListe().size()+1;
				}	
			}
		return rows;
		}

	/**
	 * Numbering starts at 1, with one skipped slot after each order, matching getRowCount. With
	 * two orders of 4 rows each, index 1–4 gives the first order's rows and 6–9 the second's.
	 * Index 0, 5, 10 and beyond give null.
	 */
	public LieferscheinZeile getRow(int index){
		int count = 0;
		for(int i =0;i<this.size();i++){
			for(int ii=0;ii<this.getItem(i).getZeilenListe().size();ii++){
				count++;
				if(count == index){
					return getItem(i).getZeilenListe().getItem(ii);
				}
			}
			count++;
			
			}
		return null;
	}
	
	/**
	 * An order whose list holds the row removes it and is recalculated. The order is then removed
	 * by uid if it has no type 0 row left.
	 */
	public void removeContainer(LieferscheinZeile item){
		int container = 0;
		for(int i =0;i<this.size();i++){
			LieferscheinAuftrag a = getItem(i);
			if(a.getZeilenListe().remove(item)){
				a.rechnen();
				for(i=0;i<a.getZeilenListe().size();i++){
					if(a.getZeilenListe().getItem(i).getTyp()==0){
						container++;
					}	
				}
				if(container==0){
					this.removeAuftrag(a.getUid());
				}
			}
		}
	}
	
	/**
	 * Linear search using equals on the UID; null when no order has it.
	 */
	public LieferscheinAuftrag getAuftrag(UID uid){
		for(int i=0;i<this.size();i++){
			if(getItem(i).getUid().equals(uid)){
				return getItem(i);
			}
		}
		return null;
	}
	
	/**
	 * Compares with ==, so it matches only the very UID object an order returns from getUid.
	 */
	public void removeAuftrag(UID uid){
		for(int i=0;i<this.size();i++){
			LieferscheinAuftrag item = getItem(i);
			if(item.getUid()==uid){
				this.remove(item);
			}
		}
		
	}
	
	/**
	 * Any mode other than the two constants yields an empty list.
	 */
	public ArrayList getContainerListe(int modus){
		ArrayList liste = new ArrayList();
		for(int i=0;i<this.size();i++){
			LieferscheinAuftrag auftrag = this.getItem(i);
			for(int ii=0;ii<auftrag.getZeilenListe().size();ii++){
				if(auftrag.getZeilenListe().getItem(ii).getTyp()==0){
				switch(modus){
				case MODE_ALLE:
					liste.add(auftrag.getZeilenListe().getItem(ii));
					break;
				case MODE_NEUE:
					if(auftrag.getZeilenListe().getItem(ii).getId()==0){
						liste.add(auftrag.getZeilenListe().getItem(ii));
					}
					break;
				}
				}
			}
			
		}	
		return liste;
	}
	
	/**
	 * Returns the first type 0 row across all orders whose id equals nr, or null.
	 */
	public LieferscheinZeile getContainer(int nr){
		for(int i=0;i<this.size();i++){
			LieferscheinAuftrag auftrag = this.getItem(i);
			for(int ii=0;ii<auftrag.getZeilenListe().size();ii++){
				if(auftrag.getZeilenListe().getItem(ii).getTyp()==0){
					if(nr==auftrag.getZeilenListe().getItem(ii).getId()){
						return auftrag.getZeilenListe().getItem(ii);
					}
				}	
			}	
		}	
		return null;	
	}
}
