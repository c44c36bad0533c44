package de.dormerex.rzpro.items.laborwerte;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.rechnen.RechenItem;

import java.util.ArrayList;

/**
 * Laborwertberechnung einer Rezeptur: die Werte eines Laborwerts für jede gerechnete Zeile der
 * Rezeptur (plus Verschnittwasser), mit der Gesamtmenge der Rezeptur (aus dem RechenItem) und der
 * Gesamtmenge des Laborwerts, einmal je Liter, je kg und je LA gerechnet.
 */
public class LaborwertValueListe extends ArrayList<LaborwertValueItem>
{
	RechenItem rezeptItem;
	String rezepturBezeichnung;

	public LaborwertValueListe(RzPro rz, RechenItem rezeptItem, int rezeptID, String rezepturBezeichnung)
	{
		super();
		this.rezeptItem = rezeptItem;
		this.rezepturBezeichnung = rezepturBezeichnung;
	}

	public void addItem(LaborwertValueItem item)
	{
		this.add(item);
	}

	public LaborwertValueItem getItem(int i)
	{
		return this.get(i);
	}

	public String getRezepturBezeichnung()
	{
		return rezepturBezeichnung;
	}

	/**
	 * @return die Bezeichnung des Laborwerts (aus der ersten Zeile), "" bei einer leeren Liste
	 */
	public String getLaborwert()
	{
		// Null entries are skipped. The first non-null row stands for the whole list, since all
		// rows belong to one Laborwert.
		for (LaborwertValueItem item : this) {
			if (item != null) {
				return item.getLbwBezeichnung();
			}
		}
		return "";
	}

	/**
	 * @return die Grundeinheit, auf die sich der Laborwert bezieht (aus der ersten Zeile): 1 Liter,
	 *         2 kg, 3 LA; 1 bei einer leeren Liste
	 */
	public int getEinheit()
	{
		for (LaborwertValueItem item : this) {
			if (item != null) {
				return item.getEinheit2();
			}
		}
		// 1 (Liter) matches the fallback LaborwertValueItem uses for unknown units.
		return 1;
	}

	/**
	 * Gesamtliter der gerechneten Rezeptur (nach Kontraktion); ohne RechenItem die Summe der
	 * Zeilen.
	 */
	public double getSumme_liter()
	{
		// With a RechenItem the row amounts are not summed, so the total does not depend on which
		// rows are in the list.
		if (rezeptItem != null) {
			return rezeptItem.getGesamtLiter();
		}
		double summe = 0;
		for (LaborwertValueItem item : this) {
			if (item != null) {
				summe += item.getLiter();
			}
		}
		return summe;
	}

	/**
	 * Gesamtgewicht der gerechneten Rezeptur in kg; ohne RechenItem die Summe der Zeilen.
	 */
	public double getSumme_kg()
	{
		if (rezeptItem != null) {
			return rezeptItem.getGesamtKg();
		}
		double summe = 0;
		for (LaborwertValueItem item : this) {
			if (item != null) {
				summe += item.getKg();
			}
		}
		return summe;
	}

	/**
	 * Gesamt-LA der gerechneten Rezeptur; ohne RechenItem die Summe der Zeilen.
	 */
	public double getSumme_la()
	{
		if (rezeptItem != null) {
			return rezeptItem.getGesamtLA();
		}
		double summe = 0;
		for (LaborwertValueItem item : this) {
			if (item != null) {
				summe += item.getLa();
			}
		}
		return summe;
	}

	/**
	 * Gesamtmenge des Laborwerts (in einheit1), wenn die Werte je Liter gelten.
	 */
	public double getValue_liter()
	{
		return getValue(1);
	}

	/**
	 * Gesamtmenge des Laborwerts (in einheit1), wenn die Werte je kg gelten.
	 */
	public double getValue_kg()
	{
		return getValue(2);
	}

	/**
	 * Gesamtmenge des Laborwerts (in einheit1), wenn die Werte je LA gelten.
	 */
	public double getValue_la()
	{
		return getValue(3);
	}

	private double getValue(int grundeinheit)
	{
		// Every row is weighted by the given base unit rather than its own einheit2, and a fixed
		// value adds its value once. For example, 5 g per Liter at 10 Liter plus a fixed 3 g gives
		// 53 g.
		double summe = 0;
		for (LaborwertValueItem item : this) {
			if (item != null) {
				summe += item.getMenge(grundeinheit);
			}
		}
		return summe;
	}
}
