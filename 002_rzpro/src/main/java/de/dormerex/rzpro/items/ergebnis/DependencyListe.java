/*
 * Holds DependencyItem entries for one rezepturID and sorts them in place by getName, getLager,
 * getSteuer_lager, getSteuer_artikel or getOrder. The constructor loads the title from the
 * database and builds one comparator per key. The four text keys compare through a Collator for
 * the default locale, and the order key compares numerically. Sort chooses a comparator by
 * matching its argument against localized labels from rz.getLocale().
 */
package de.dormerex.rzpro.items.ergebnis;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.ItemNotFoundException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class DependencyListe extends ArrayList
{
	RzPro rz;
	int rezepturID;
	String titel;

	Collator coll;
	
	Comparator compAlpha;
	Comparator compLager;
	Comparator compSteuerLager;
	Comparator compSteuerArtikel;
	Comparator compOrder;
	
	public DependencyListe(RzPro rz, int rezepturID)
	{
		this.rz=rz;
		this.rezepturID=rezepturID;
		// titel stays empty if the lookup throws ItemNotFoundException, because the exception is
		// only printed.
		titel="";
		try
		{
			titel=rz.getDatabase().getRezeptur().dbGetRezepturName(rezepturID);
		}
		catch (ItemNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// The Collator orders text by the default locale's rules rather than by raw char codes.
		this.coll=Collator.getInstance(Locale.getDefault());
		
		compAlpha=new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				// Each comparator casts its arguments, so every element must be a DependencyItem
				// or sorting throws ClassCastException.
				DependencyItem one=(DependencyItem)o1;
				DependencyItem two=(DependencyItem)o2;
				
				return coll.compare(one.getName(),two.getName());
			}
		};
		compLager=new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				DependencyItem one=(DependencyItem)o1;
				DependencyItem two=(DependencyItem)o2;
				
				return coll.compare(one.getLager(),two.getLager());
			}
		};
		compSteuerLager=new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				DependencyItem one=(DependencyItem)o1;
				DependencyItem two=(DependencyItem)o2;
				
				return coll.compare(one.getSteuer_lager(),two.getSteuer_lager());
			}
		};
		compSteuerArtikel=new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				DependencyItem one=(DependencyItem)o1;
				DependencyItem two=(DependencyItem)o2;
				
				return coll.compare(one.getSteuer_artikel(),two.getSteuer_artikel());
			}
		};
		compOrder=new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				DependencyItem one=(DependencyItem)o1;
				DependencyItem two=(DependencyItem)o2;
				
				// Integer.compare cannot overflow, unlike subtracting one order value from the
				// other.
				return Integer.compare(one.getOrder(),two.getOrder());
			}
		};
	}
	
	public void Sort(String sort)
	{
		// The match is exact, so an argument equal to none of the labels leaves the order
		// unchanged. A null argument throws NullPointerException.
		if (sort.equals(rz.getLocale().getString("dependency.sort.alpha")))SortAlpha();
		else if (sort.equals(rz.getLocale().getString("dependency.sort.lager")))SortLager();
		else if (sort.equals(rz.getLocale().getString("dependency.sort.steuer_lager")))SortSteuerLager();
		else if (sort.equals(rz.getLocale().getString("dependency.sort.steuer_artikel")))SortSteuerArtikel();
		else if (sort.equals(rz.getLocale().getString("dependency.sort.order")))SortOrder();
	}
	
	@Override
	public DependencyListe clone()
	{
		// The new list reloads its title from the database. It gets a new DependencyItem for each
		// entry, built from that entry's getter values, so sorting or adding to the clone does not
		// change this list.
		DependencyListe res=new DependencyListe(rz, rezepturID);
		for (int i=0;i<this.size();i++)
		{
			DependencyItem dep=getItem(i);
			res.addItem(new DependencyItem(rz, dep.getId(), dep.getName(), dep.getTyp(), dep.getOk_string(), dep.getNot_ok(), dep.getLager(),dep.getSteuer_lager(), dep.getSteuer_artikel(), dep.getOrder()));
		}
		return res;
	}
	
	public void SortAlpha()
	{
		// Collections.sort is stable, so items with equal keys keep their current relative order.
		Collections.sort(this,compAlpha);
	}
	
	public void SortLager()
	{
		Collections.sort(this,compLager);
	}
	
	public void SortSteuerLager()
	{
		Collections.sort(this,compSteuerLager);
	}
	
	public void SortSteuerArtikel()
	{
		Collections.sort(this,compSteuerArtikel);
	}
	
	public DependencyItem getItem(int i)
	{
		// The list is raw, so this cast fails with ClassCastException for any non-DependencyItem
		// element.
		return (DependencyItem) get(i);
	}

	public void SortOrder() 
	{
		Collections.sort(this,compOrder);
	}

	public void addItem(DependencyItem depItem)
	{
		this.add(depItem);
	}

	public String getTitel() {
		return titel;
	}
}
