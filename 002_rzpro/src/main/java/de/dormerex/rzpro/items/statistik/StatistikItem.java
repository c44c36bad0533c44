/*
 * Builds JFreeChart bar charts of production statistics. The constructor loads a WerteListe of
 * per-year, per-month values for the given filters from the database. It also prepares 18
 * localized chart choices and composes the x-axis caption from the filters. getChart(pos) then
 * refills the shared dataset through setDataset, which reads each figure via getValue, and creates
 * a flat or 3D bar chart with the configured series colours. dataSet is one object reused by every
 * call, so each getChart clears and refills the data that earlier charts were built on.
 */
package de.dormerex.rzpro.items.statistik;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.lager.LagerListe;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComboBox;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class StatistikItem {

	/**
	 * Values for typ; only STATISTIK_HERSTELLUNG makes setDataset and getChart do any work.
	 */
	public final static int STATISTIK_NONE 		= 0;
	public final static int STATISTIK_HERSTELLUNG 	= 1;
	
	
	/**
	 * Values for darstellung, switched on in getChartType to choose a flat or 3D bar chart.
	 */
	public final static int STATISTIK_PLAIN = 0;
	public final static int STATISTIK_3D = 1;
	
	/**
	 * Number of series colours getFarben reads, from option keys stgrafik.farbe_0 through
	 * stgrafik.farbe_23.
	 */
	public final static int STATISTIK_MAX_FARBEN = 24;
	
	/**
	 * Database values per year and month; null is treated by setDataset like an empty list.
	 */
	WerteListe 				wl;
	WerteListe 				text;
	RzPro 						rz;
	int								typ;
	/**
	 * The 18 chart choices; their index is the pos argument used by setDataset, getValue and
	 * getChartType.
	 */
	ArrayList 				combo;
	DefaultCategoryDataset 	dataSet;
	JFreeChart 				chart;
	String 					headLine;
	String 					y_Axis;
	String 					x_Axis;
	
	String[]					monate;
	
	/**
	 * The constructor replaces this default with the option st_grafik.herstellung_typ.
	 */
	int 						darstellung = STATISTIK_3D;
	
	// rahmenbedingungen für die Auswahl dieser Statistik
	int mode;
	
	Date von;
	Date bis;
	
	String bezeichnung;
	String losnummer;
	String user;
	String invers;
	LagerListe lager;
	
	
	public StatistikItem ( 	RzPro rz, 
											int mode, 
											Date von, 
											Date bis, 
											String bezeichnung, 
											String invers,
											String losnummer, 
											String user, 
											LagerListe lager )
	{
		this.rz = rz;
		this.chart = null;
		typ	= STATISTIK_NONE;
		combo = new ArrayList();
		dataSet = new DefaultCategoryDataset();
		monate = new DateFormatSymbols().getMonths();
		
		// Production statistics are the only kind built here, so typ always ends as
		// STATISTIK_HERSTELLUNG.
		this.typ = STATISTIK_HERSTELLUNG;
		
		darstellung = rz.getOptionFactory().getOption("st_grafik.herstellung_typ", StatistikItem.STATISTIK_3D);
		
		combo.clear();
		// One choice per locale key pair stgrafik.hN / stgrafik.yN for N 0 to 17; this order must
		// match the pos cases in setDataset and getValue. The x caption stays empty because charts
		// use the x_Axis field instead.
		for ( int i = 0; i < 18; i++ )
		{
			combo.add(new StatistikComboItem(	rz.getLocale().getString("stgrafik.h"+String.valueOf(i)), 
																				"", 
																				rz.getLocale().getString("stgrafik.y"+String.valueOf(i))));
		}
		
		// The filters go straight to the query; the fields below are stored only for
		// getAuswahlString.
		wl = rz.getDatabase().getBuchungen().getHerstellungsStatistik ( mode, von, bis, bezeichnung, invers, losnummer, user, lager );
		
		this.mode = mode;
		this.von = von;
		this.bis = bis;
		this.bezeichnung = bezeichnung;
		this.losnummer = losnummer;
		this.invers = invers;
		this.lager = lager;
		this.user = user;
		
		// Must run after the filter fields are assigned, because getAuswahlString reads them from
		// this.
		x_Axis = getAuswahlString();
		
		text = new WerteListe();
	}
	
	/**
	 * Joins the locale labels string_auswahl.0 to .6 with the filter values into the x-axis
	 * caption; a null or blank text filter prints as "-", and a null lager prints the
	 * lager.liste_alle text.
	 */
	public String getAuswahlString ()
	{
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		String von = "-";
		String bis = "-";
		String mshow = rz.getLocale().getString("stgrafik.string_auswahl.0");
		// A mode other than 0, 1 or 2 adds no mode text.
		switch ( mode )
		{
			case 0: 	mshow += rz.getLocale().getString("stgrafik.auswahl_alle") + " "; break;
			case 1:		mshow += rz.getLocale().getString("stgrafik.auswahl_erledigt") + " "; break;
			case 2:		mshow += rz.getLocale().getString("stgrafik.auswahl_unerledigt") + " "; break;
		}
		
		mshow += rz.getLocale().getString("stgrafik.string_auswahl.1") + " ";
		// Dates are shown in dd.MM.yyyy only when both are set; if either is null, both print as
		// "-".
		if ( this.von != null && this.bis != null )
		{
			von = df.format(this.von);
			bis = df.format(this.bis);
		}
		mshow += von + " " + rz.getLocale().getString("stgrafik.string_auswahl.2") + " " + bis + " " +
												rz.getLocale().getString("stgrafik.string_auswahl.3") + " ";
		if ( this.bezeichnung != null )
		{
			if ( bezeichnung.trim().equals("") )
				mshow += "- ";
			else
				mshow += bezeichnung + " ";
		}
		else
			mshow += "- ";															
		mshow += 	rz.getLocale().getString("stgrafik.string_auswahl.4");
		if ( this.losnummer != null )
		{
			if ( this.losnummer.trim().equals("") )
				mshow += "- ";
			else
				mshow += this.losnummer + " ";
		}
		else
			mshow += "- ";		
		mshow += rz.getLocale().getString("stgrafik.string_auswahl.5");
		if ( this.lager != null )
			mshow += this.lager.toPlainString() + " ";
		else
			mshow += rz.getLocale().getString("lager.liste_alle") + " ";
		
		mshow += rz.getLocale().getString("stgrafik.string_auswahl.6");
		if ( this.invers != null )
		{
			if ( this.invers.trim().equals("") )
				mshow += "- ";
			else
				mshow += this.invers + " ";
		}
		else
			mshow += "- ";
		
		return mshow;
	}
	
	/**
	 * Setzt die Farben für bis zu 24 Elemente
	 */
	private void getFarben ( CategoryPlot plot )
	{
		
		// Any exception ends the loop, so the series from the failing index onward keep the paint
		// the renderer already had.
		try {
		
			for ( int i = 0; i < STATISTIK_MAX_FARBEN; i++ )
			{
				plot.getRenderer().setSeriesPaint(i, rz.getOptionFactory().getRGBColor("stgrafik.farbe_"+String.valueOf(i)));
			}
		} catch ( Exception e )
		{
			
		}
	}
	
	public WerteListe getWerteListe ()
	{
		return wl;
	}
	
	/**
	 * Replaces the box contents with the 18 choices and selects index selected.
	 */
	public void setComboBox ( JComboBox box, int selected )
	{
		box.removeAllItems();
		for ( int i = 0; i < combo.size(); i++ )
			box.addItem(combo.get(i));
		
		box.setSelectedIndex(selected);
	}
	
	public StatistikComboItem getComboItem ( int pos )
	{
		return (StatistikComboItem)combo.get(pos);
	}
	
	public int getTyp ()
	{
		return typ;
	}
	
	public DefaultCategoryDataset getDataset ()
	{
		return dataSet;
	}
	
	public void setDataset ( int pos )
	{
		
		// Clearing first leaves only the chosen view in the dataset.
		dataSet.clear();
		
		switch ( typ )
		{
		case STATISTIK_HERSTELLUNG:
			
			switch ( pos )
			{
			// Stückzahl monatlich
			case 0:
			// Menge (ohne Deckung) monatlich
			case 1:
			// Liter (+Deckung) monatlich 
			case 2:
			// Liter aktiver Deckung monatlich (Komprimates haben hier Liter null!)
			case 3:
			// Kilogramm monatlich
			case 4:
			// Kilogramm aktiver Deckung monatlich
			case 5:
					
				// Walks every year from first to last, including years with no stored rows, and
				// months 1 to 12; WerteListe.getItem returns a zero item for missing months, so
				// gaps plot as 0. Row key is the year and column key the month, giving one series
				// per year.
				if ( wl != null && wl.size() > 0 )
				{
					for ( int y = wl.getFirstYear(); y <= wl.getLastYear(); y++ )
					{

						for ( int m = 1; m < 13; m++ )
						{
							WerteItem item = wl.getItem(y,m);
							dataSet.addValue(	getValue(item,pos), item.getJahrString(), item.getMonatString() );
						}
					}
				}
				break;
			
			// Stückzahl jährlich
			case 6:
			// Menge (ohne Deckungen) jährlich
			case 7:
			// Liter (+Deckung) jährlich
			case 8:
			// Liter aktiver Deckung jährlich (Komprimates haben hier Liter null!)
			case 9:
			// Kilogramm jährlich
			case 10:
			// Kilogramm aktiver Deckung jährlich
			case 11:
				
				// All values share one row key "first-last" and use item.getLabel() as column;
				// when labels repeat, addValue replaces the earlier value, so the last one added
				// is kept.
				if ( wl != null && wl.size() > 0 )
				{
					for ( int y = wl.getFirstYear(); y <= wl.getLastYear(); y++ )
					{

						for ( int m = 1; m < 13; m++ )
						{
							WerteItem item = wl.getItem(y,m);
							dataSet.addValue(	getValue(item,pos), 
																	String.valueOf(wl.getFirstYear())+"-"+String.valueOf(wl.getLastYear()), 
																	item.getLabel() );
						}
					}
				}
				break;
				
			// Stückzahl über alles (eben genutzter Zeitraum)
			case 12:
			// Menge über alles (eben genutzter Zeitraum)
			case 13:
			// Liter über alles (eben genutzter Zeitraum)
			case 14:
			// Liter aktiver Deckung über alles (eben genutzter Zeitraum)
			case 15:
			// Kilogramm über alles (eben genutzter Zeitraum)
			case 16:
			// Kilogramm aktiver Deckung über alles (eben genutzter Zeitraum)
			case 17:
				
				// Running sums per year are written to column key year after each month. Because
				// the key repeats, addValue replaces the value each time and the full-year total
				// after month 12 remains. Example: la_1 of 5 and 3 in the first two months gives
				// 5, then 8.
				if ( wl != null && wl.size() > 0 )
				{
					for ( int y = wl.getFirstYear(); y <= wl.getLastYear(); y++ )
					{
						double la1_all = 0;
						double la2_all = 0;
						double kg1_all = 0;
						double kg2_all = 0;
						double l1_all = 0;
						double l2_all = 0;
						
						for ( int m = 1; m < 13; m++ )
						{
							WerteItem item = wl.getItem(y,m);
							la1_all += item.getLa_1();
							la2_all += item.getLa_2();
							l1_all += item.getLiter_1();
							l2_all += item.getLiter_2();
							kg1_all += item.getKg_1();
							kg2_all += item.getKg_2();
							
							// Month 13 tags the item as a year total; only the six sums reach
							// getValue.
							WerteItem ia = new WerteItem ( 	y, 13, 
																							l1_all, l2_all, 
																							kg1_all, kg2_all, 
																							la1_all, la2_all );
							dataSet.addValue ( 	getValue(ia,pos), 
																	String.valueOf(wl.getFirstYear())+"-"+String.valueOf(wl.getLastYear()), 
																	String.valueOf(y) );
						}
					}
				}
				break;	
			
			}
			break;
		}
	}
	
	/**
	 * pos, pos+6 and pos+12 pick the same measure: la_1, la_2, liter_1, liter_2, kg_1, kg_2 for 0
	 * to 5. The value is rounded by Math.round, so pos 9 with liter_2 12.6 gives 13. A pos outside
	 * 0 to 17 gives 0.
	 */
	public double getValue ( WerteItem item, int pos )
	{
		switch ( pos )
		{
			case 0: 
			case 6: 
			case 12: return Math.round(item.getLa_1());
			case 1: 
			case 7: 
			case 13: return Math.round(item.getLa_2());
			case 2: 
			case 8: 
			case 14: return Math.round(item.getLiter_1());
			case 3: 
			case 9: 
			case 15: return Math.round(item.getLiter_2());
			case 4: 
			case 10: 
			case 16: return Math.round(item.getKg_1());
			case 5: 
			case 11: 
			case 17: return Math.round(item.getKg_2());
		}
		
		return 0;
	}
	
	/**
	 * Returns null unless typ is STATISTIK_HERSTELLUNG; otherwise it rebuilds the dataset and a
	 * new chart on each call and rotates the category labels upward by 45 degrees.
	 */
	public JFreeChart getChart ( int pos )
	{
		if ( chart != null )
			chart = null;
		
		switch ( typ )
		{
		case STATISTIK_HERSTELLUNG:
			setDataset(pos);
			chart = getChartType(pos);
			chart.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(45.0));
			break;
		}
		
		return chart;
	}
	
	private JFreeChart getChartType(int pos )
	{
		JFreeChart chart = null;
		
		// Keeps the choice's y caption in y_Axis. The choice headline is the title and the
		// constructor's x_Axis the domain caption; the flags request a legend and tooltips but no
		// URLs.
		y_Axis = ((StatistikComboItem)combo.get(pos)).getY_Axis();
		
		
		switch ( darstellung)
		{
			case STATISTIK_PLAIN:
				chart = ChartFactory.createBarChart(	((StatistikComboItem)combo.get(pos)).getHeadLine(),
																							x_Axis, y_Axis,
																							dataSet, PlotOrientation.VERTICAL, true, true, false   );
			break;
			
			case STATISTIK_3D:
				chart = ChartFactory.createBarChart3D(	((StatistikComboItem)combo.get(pos)).getHeadLine(),
																							x_Axis, y_Axis,
																							dataSet, PlotOrientation.VERTICAL, true, true, false   );
				
		}
		
		// Applied after creation, so both chart styles get the configured series colours.
		getFarben(chart.getCategoryPlot());
			
		
		return chart;
	}
	
	/**
	 * Expects STATISTIK_PLAIN or STATISTIK_3D; it takes effect on the next getChart call and does
	 * not write the option.
	 */
	public void setDarstellung ( int pos )
	{
		this.darstellung = pos;
		
	}
	
	public int getDarstellung ()
	{
		return darstellung;
	}
}
