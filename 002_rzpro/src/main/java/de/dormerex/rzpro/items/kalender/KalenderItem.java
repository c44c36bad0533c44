/*
 * Builds one HTML page for a calendar view: a header for the shown date, a grid of days covering a
 * month, one week or two weeks depending on typ, a detail box for one selected order or
 * appointment, and a row of twenty years. The field show holds the displayed date and today the
 * rounded date taken at construction; typ, anzeige and fontsize shape the output. getHtml calls
 * the section builders in a fixed order, and getKalender reloads the database date lists for the
 * visible range before each day cell reads them. getTerminCell stores the appointment list in
 * termine, which terminErledigen later searches. Links carry short prefixes such as "std:", "tne:"
 * or "auf:" followed by a millisecond timestamp or an id.
 */
package de.dormerex.rzpro.items.kalender;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;
import de.dormerex.rzpro.items.auftrag.Auftragsliste;
import de.dormerex.rzpro.items.auftrag.RepeatSpanItem;
import de.dormerex.rzpro.items.auftrag.TagesListe;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KalenderItem {

	
	/**
	 * Selectors for setDetail: the chosen kind keeps the given id and the other id is reset to 0.
	 */
	public static final int DETAIL_AUFTRAG = 0;
	public static final int DETAIL_TERMIN = 1;
	public static final int DEFAULT_FONTSIZE = 12;
	
	private static final String TABLE_BACKGROUND_NORMAL = "#ffffff";
	private static final String TABLE_BACKGROUND_FEIERTAG = "#ffdddd";
	private static final String TABLE_BACKGROUND_AKTUELL = "#ffffaa";
	private static final String TABLE_BACKGROUND_TODAY = "#ffce70";
	/**
	 * Unlike the table backgrounds these carry no '#', because every use writes "#" before them.
	 */
	private static final String COLOR_TERMIN_ERLEDIGT_BG = "eeeeff";
	private static final String COLOR_TERMIN_ERLEDIGT_FG = "000000";
	
	/**
	 * Opens a style attribute with a quote but leaves it unclosed; callers append "\"" (or more
	 * properties and then the quote) to finish it.
	 */
	private static final String TABLE_BORDER_STYLE = "style=\"border-width: medium;border-spacing: 2px;border-style: outset;" +
			"border-color: gray;border-collapse: separate;background-color: #ffffff;";
	/**
	 * Also left open, so getTD(String) can add a background-color property before closing the
	 * quote.
	 */
	private static final String TABLE_CELL_STYLE = "style=\"border-width: thin;padding: 1px;border-style: inset;" +
			"border-color: gray;";
	
	
	RzPro rz;
	
	/**
	 * Rounded once by rz.roundDatum in the constructor; cell colouring and the "at or after today"
	 * button rule compare against it.
	 */
	Calendar today;
	/**
	 * The displayed date; getKalender clones it to walk the grid and uses Calendar.equals against
	 * it, which matches only the exact same instant and calendar settings.
	 */
	Calendar show;
	
	TagesListe feiertagsliste;
	int typ; //0== Monat, 1== Woche, 2== 2Wochen
	/**
	 * When false, day cells get no action buttons and no appointment or order lists.
	 */
	boolean anzeige;
	
	SimpleDateFormat df;
	/**
	 * Indexed by Calendar.MONTH, which starts at 0 for January.
	 */
	String[] monate = new DateFormatSymbols().getMonths();
	/**
	 * getWeekdays returns eight entries with index 0 empty, so Calendar.DAY_OF_WEEK values 1
	 * (Sunday) to 7 (Saturday) index it directly.
	 */
	String[] tage = new DateFormatSymbols().getWeekdays();
	
	/**
	 * 0 means no order is selected; getDetail renders a block only for a non-zero id.
	 */
	int auftragsID;
	int terminID;
	
	/**
	 * Filled by getTerminCell during rendering, so terminErledigen needs at least one prior render
	 * with isMain and anzeige true.
	 */
	TerminListe termine;
	
	int fontsize;
	
	/**
	 * refresh loads the holiday list from the database before the font size option is read;
	 * kalender.anzeige defaults to 1, which turns the cell contents on.
	 */
	public KalenderItem(RzPro rz, int typ) {
		
		this.rz = rz;
		this.today = Calendar.getInstance();
		rz.roundDatum(today);
		this.show = (Calendar) today.clone();
		this.typ = typ;
		this.anzeige = rz.getOptionFactory().getOption("kalender.anzeige", 1) == 1;
		refresh();
		this.fontsize = rz.getOptionFactory().getOption("kalender.fontsize", DEFAULT_FONTSIZE);
		
	}
	
	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}
	
	public Calendar getToday() {
		return today;
	}
	
	public void refresh() {
		feiertagsliste = rz.getDatabase().getKalender().getFeiertage();
	}
	
	/**
	 * Sets one Calendar field and then rounds, so the result lines up with the rounded dates the
	 * grid compares against.
	 */
	public void setShowDate(int field, int value) {
		
		show.set(field, value);
		rz.roundDatum(show);
		
	}
	public void setShowDate(long l) {
		show.setTimeInMillis(l);
		rz.roundDatum(show);
	}
	
	public void setTyp(int typ) {
		this.typ = typ;
	}
	
	public void setAnzeige(boolean anzeige) {
		this.anzeige = anzeige;
	}
	
	public Date getDate() {
		return show.getTime();
	}
	
	public Calendar getShow() {
		return show;
	}
	
	/**
	 * Adds without calling roundDatum, unlike the setShowDate variants.
	 */
	public void setShowAdd(int field, int amount) {
		show.add(field, amount);
	}
	
	/**
	 * Replaces show with a fresh clone so later changes to show cannot alter today.
	 */
	public void setShowDayToday() {
		show = (Calendar) today.clone();
	}
	
	public void setShowDate(Date date) {
		show.setTime(date);
		rz.roundDatum(show);
	}
	
	/**
	 * Clamps the week to the highest week number of show's year, e.g. 60 becomes 52 in a 52-week
	 * year, then moves to Monday of that week; values below 1 are not clamped.
	 */
	public void setShowKw(int week) {
		if (week > show.getActualMaximum(Calendar.WEEK_OF_YEAR))
			week = show.getActualMaximum(Calendar.WEEK_OF_YEAR);
		show.set(Calendar.WEEK_OF_YEAR, week);
		show.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	}
	
	/**
	 * Clamps to the year's length, e.g. 366 becomes 365 outside leap years.
	 */
	public void setShowJulianDay(int day) {
		if (day > show.getActualMaximum(Calendar.DAY_OF_YEAR))
			day = show.getActualMaximum(Calendar.DAY_OF_YEAR);
		show.set(Calendar.DAY_OF_YEAR, day);
	}
	
	/**
	 * Linear search that changes only the first appointment with a matching id, and only the
	 * in-memory item of the cached list; nothing is written to the database here.
	 */
	public void terminErledigen(int id, boolean erledigt) {
		
		for (int i = 0; i < termine.size(); i ++) {
			if (termine.getItem(i).getId() == id) {
				termine.getItem(i).setErledigt(erledigt);
				break;
			}
		}
		
	}
	
	public int getTyp() {
		return typ;
	}
	
	public int getShowDay() {
		return show.get(Calendar.DAY_OF_MONTH);
	}
	public int getShowMonth() {
		return show.get(Calendar.MONTH);
	}
	public int getShowYear() {
		return show.get(Calendar.YEAR);
	}
	public String getShow20() {
		return rz.getDatabase().getKalender().getDate20(show);
	}
	public int getShowKw() {
		return show.get(Calendar.WEEK_OF_YEAR);
	}
	public int getShowDayJulian() {
		return show.get(Calendar.DAY_OF_YEAR);
	}
	public boolean isAnzeige() {
		return anzeige;
	}
	
	/**
	 * Any other typ value leaves both ids unchanged.
	 */
	public void setDetail(int typ, int id) {
		
		switch (typ) {
		
		case DETAIL_AUFTRAG :
					auftragsID = id;
					terminID = 0;
					break;
		case DETAIL_TERMIN :
					auftragsID = 0;
					terminID = id;
					break;
		}
		
	}
	
	/**
	 * The order matters: getTabellenHeader opens the grid table and its first row, which
	 * getKalender continues and closes.
	 */
	public String getHtml() {
	
		String out = "<html><head><style type=\"text/css\">a { "
			+ "text-decoration:none; color:#000000; }</style></head><body>";
		out += getHeader();
		out += getTabellenHeader();
		out += getKalender();
		out += getDetail();
		out += getTabellenFooter();
		out += "</body></html>";
	
		return out;
		
	}
	
	/**
	 * The order block is built when auftragsID is non-zero and the appointment block when terminID
	 * is non-zero; an id whose lookup returns null yields an empty string.
	 */
	public String getDetail() {
		
		String out = "";
		
		if (auftragsID != 0) {
		
			AuftragsItem ai = rz.getDatabase().getAuftrag().getAuftragSingle(auftragsID);
		
			if (ai != null) {
			
				out += "<br><table border=\"0\"><center><tr>";
				
				// Cell colours come from the order's own hex values, with "#" added here.
				out += "<td style=\"background-color:#" + ai.getHg() + ";color:#" + ai.getVg() + ";border:none;" +
						"border-width:1px;\">";
				
				out += "<div " + rz.getAusgabeFactory().insertStyle(6, DEFAULT_FONTSIZE) + ">";
				// replaceAll treats its replacement as a regex replacement string, so a '$' or
				// '\\' in a user name can throw or be altered.
				out += rz.getLocale().getString("string_erstellt").replaceAll("%s", 
						ai.getErstelltToString()).replaceAll("%v", ai.getErstellt_user());
				out += "</div>";
				out += "<div " + rz.getAusgabeFactory().insertStyle(7, DEFAULT_FONTSIZE) + ">";
				out += rz.getLocale().getString("string_geaendert").replaceAll("%s", ai.getGeaendertToString()).
						replaceAll("%v", ai.getGeaendert_user());
				out += "</div>";
				if (ai.isErledigt()) {
					
					out += "<div " + rz.getAusgabeFactory().insertStyle(8, DEFAULT_FONTSIZE) + "><center>";
					out += rz.getLocale().getString("kalender.label_erledigt").
							replaceAll("%d", ai.getErledigtToString()).replaceAll("%s", ai.getErledigt_user());
					out += "</center></div>";
					
				}
				out += "<br><br>";
			
				// The ownership, in-progress and group markers appear only when rz.isMain() is
				// true.
				if (rz.isMain() && ai.isEigen() == true)
					out += rz.getAusgabeFactory().insertGfx("kalender.icon_eigen.png");
				
				if (rz.isMain() && ai.isInarbeit() == true)
					out += rz.getAusgabeFactory().insertGfx("kalender.icon_inarbeit.png");
				
				if (rz.isMain() && !(ai.getGruppe().equals("")))
				{
					out += rz.getAusgabeFactory().insertGfx("kalender.icon_gruppe.png");
					out += ai.getGruppe() + "<br>";
				}
				
				// Orders that are not work orders show a formatted quantity with the litre label
				// before the name.
				if (!ai.isArbeitsAuftrag()) {
					out += rz.getLocale().formatNumber(ai.getLiter(), 10) + " " + rz.getLocale().getString("string_liter") + " " + ai.getBezeichnung() + "</b><br>";
				}
				else {
					out += ai.getBezeichnung() + "</b><br>";
				}
	
				if (ai.isRepeat() == true) {
					// getRepSpan is used as a list index into the repeat span list, and the
					// element is cast to RepeatSpanItem to render the repeat description.
					out += ((RepeatSpanItem)rz.getDatabase().getAuftrag().getRepeatSpanListe().get(ai.getRepSpan())).getSpanString(ai) + "<br>";
				}
				
				// The third element of the colour array from getColors is substituted for %z, next
				// to the due date in %x.
				out +=  rz.getLocale().getString("kalender.string_faellig_detail").
						replaceAll("%x",ai.getFaelligToString()).replaceAll("%z",rz.getDatabase().getAuftrag().getAuftragsConfig().getColors(ai, 0L)[2]) + 
							"<br>";
	
				out += rz.getLocale().getString("kalender.auftrag_label_user").replaceAll("%s", ai.getArbeit_user()) + "<br>";
				
				if (ai.isInarbeit() == true)
					out += rz.getLocale().getString("kalender.auftrag_label_inarbeit").replaceAll("%s", ai.getInArbeitToString()) + "<br>";
				
				// replace works on plain text, so the comment is inserted literally, unlike the
				// replaceAll calls above.
				out += rz.getLocale().getString("kalender.auftrag_label_comment").replace("%s", ai.getComment());
					
				out += "</td>";
				out += "</tr></center><br><br>";
			}
		}
		
		if (terminID != 0) {
			
			TerminItem ti = rz.getDatabase().getKalender().getTermin(terminID);
			
			if (ti != null) {
				
				out += "<br><table border=\"0\"><center><tr>";
				// A done appointment uses the fixed done colours instead of its own.
				out += "<td style=\"background-color:#" + (ti.isErledigt() ? COLOR_TERMIN_ERLEDIGT_BG : ti.getHg()) + ";" +
						"color:#" + (ti.isErledigt() ? COLOR_TERMIN_ERLEDIGT_FG : ti.getVg()) + ";border:none;border-width:1px;\">";
				out += "<div " + rz.getAusgabeFactory().insertStyle(6, DEFAULT_FONTSIZE) + ">";
				
				out += rz.getLocale().getString("string_erstellt").replaceAll("%s", ti.getErstelltToString()).replaceAll("%v", ti.getErstellt_user());
				out += "</div>";
				out += "<div " + rz.getAusgabeFactory().insertStyle(7, DEFAULT_FONTSIZE) + ">";
				out += rz.getLocale().getString("string_geaendert").replaceAll("%s", ti.getGeaendertToString()).replaceAll("%v", ti.getGeaendert_user());
				out += "</div>";
				if (ti.isErledigt()) {
				

					out += "<div " + rz.getAusgabeFactory().insertStyle(8, DEFAULT_FONTSIZE) + ">";
					out += rz.getLocale().getString("kalender.string_erledigt").replaceAll("%s", ti.getErledigtToString()).replaceAll("%v", ti.getErledigt_user());
					out += "</div>";
					
				}
				
				if (rz.isMain() && ti.isEigen())
					out += rz.getAusgabeFactory().insertGfx("kalender.icon_eigen.png");
				
				out += "<center>" + rz.getLocale().getString("kalender.termin_label_faellig").replaceAll("%x", ti.getFaelligToString()) + "</center><br>";
				out += "<b><center>" + ti.getBezeichnung() + "</center></b><br>";
				// The literal replace inserts the comment, then the regex "\\n" matches newline
				// characters so each line break becomes <br>.
				out += rz.getLocale().getString("kalender.termin_label_comment").replace("%x", ti.getComment()).replaceAll("\\n", "<br>");
				
				
				out += "</td>";
				out += "</tr></center><br><br>";
			}
		}
		
		return out;
	}
	
	private String getEmptyCell() {
		
		return "<td " + TABLE_CELL_STYLE + "\"></td>";
		
	}
	
	private String getTD() {
		
		return "<td " + TABLE_CELL_STYLE + "\">";
		
	}
	
	private String getTD(String background) {
		
		return "<td " + TABLE_CELL_STYLE + "background-color:" + background + ";\">";
		
	}
	
	/**
	 * Emits twenty year cells, from show's year minus 10 up to show's year plus 9; e.g. for year Y
	 * the cells run from Y-10 to Y+9.
	 */
	private String getTabellenFooter() {
		
		String out = "";
		
		out += "<center><table border=\"1\"><tr>";
		
		int start = show.get(Calendar.YEAR) - 10;
		
		for (int i = start; i < start+20; i ++) {
			
			String style;
			// Each style string ends with '>', which closes the opening td tag built below.
			if (i == show.get(Calendar.YEAR))
				style = " color=#0000ff bgcolor=#ffffaa>";
			else
				style = " color=#ff8800 bgcolor=#ffffff>";
	
			out += "<td " + style + "<center><h4>" + String.valueOf(i) + "</h4><b>" +
					rz.getDatabase().getKalender().getYear20(i) + "</b></center></td>";
		
		}
		
		out += "</tr></table></center>";
		out += "</body></html>";
		
		return out;
		
	}
	
	/**
	 * Day name and month name are looked up with Calendar fields, so they follow the default
	 * locale of DateFormatSymbols.
	 */
	private String getHeader() {
		
		String out = "";
		
		out += "<center><b><h1>" + tage[show.get(Calendar.DAY_OF_WEEK)] + ", " + show.get(Calendar.DAY_OF_MONTH) +
				". " + monate[show.get(Calendar.MONTH)] + " " + show.get(Calendar.YEAR) + "&nbsp;</h1>";
		out += "<h2><font color = \"blue\">" + rz.getLocale().getString("kalenderitem.label_tag") +
				show.get(Calendar.DAY_OF_YEAR) + "</font>";
		
		out += "&nbsp;<font color = \"green\">&nbsp;&nbsp;(" + rz.getDatabase().getKalender().getDate20(show) +
				", </font>&nbsp;&nbsp;";
		out += "<font color=#ff8800>" + rz.getDatabase().getKalender().getYear20(show) + "</font>";
		out += "<font color = \"green\">" + rz.getDatabase().getKalender().getDate20(show) + 
				")</font></b></h2></center><br>";
		
		return out;
		
	}
	
	/**
	 * The leading empty cell sits above the week-number column that getKalender writes at the
	 * start of each row; the days run Monday to Sunday to match its column offsets.
	 */
	private String getTabellenHeader() {
		
		String out = "";
		
		out += "<center><table " + TABLE_BORDER_STYLE + "\"><tr>";
		
		out += getEmptyCell();
		
		out += getTD() + "<b>" + tage[Calendar.MONDAY] + "</b></td>";
		out += getTD() + "<b>" + tage[Calendar.TUESDAY] + "</b></td>";
		out += getTD() + "<b>" + tage[Calendar.WEDNESDAY] + "</b></td>";
		out += getTD() + "<b>" + tage[Calendar.THURSDAY] + "</b></td>";
		out += getTD() + "<b>" + tage[Calendar.FRIDAY] + "</b></td>";
		// Saturday is drawn red unless the calendar settings report it as a working day; Sunday is
		// always red.
		if (rz.getDatabase().getKalender().isSaturday())
			out += getTD() + "<b>" + tage[Calendar.SATURDAY] + "</b></td>";
		else out += getTD() + "<b><font color=#ff0000>" + tage[Calendar.SATURDAY] + "</font></b></td>";
		
		out += getTD() + "<b><font color=#ff0000>" + tage[Calendar.SUNDAY] + "</font></b></td>";

		out += "</tr>";
			
		return out;
		
	}
	
	/**
	 * Picks the first day c and the number of days weeksize: typ 0 starts at the 1st and uses the
	 * month length, typ 1 and 2 go back to Monday and use 7 or 14 days; any other typ keeps show
	 * and 7 days.
	 */
	private String getKalender() {
		
		String out = "";
		
		Calendar c = (Calendar) show.clone();
		
		int weeksize = 7;
		
		switch (typ) {
		case 0 : c.set(Calendar.DAY_OF_MONTH, 1);
					  weeksize = show.getActualMaximum(Calendar.DAY_OF_MONTH);
					  break;
		case 1 :  
			
			// DAY_OF_WEEK counts Sunday as 1, so Sunday goes back 6 days and the others go back
			// (day - 2), e.g. Wednesday (4) goes back 2 to Monday.
			if (show.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				c.add(Calendar.DAY_OF_MONTH, -6);
			else c.add(Calendar.DAY_OF_MONTH, -show.get(Calendar.DAY_OF_WEEK)+2);
			weeksize = 7;
			break;
		case 2 : 
			if (show.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				c.add(Calendar.DAY_OF_MONTH, -6);
			else c.add(Calendar.DAY_OF_MONTH, -show.get(Calendar.DAY_OF_WEEK)+2);
			weeksize = 14;
			break;
		}
		
		int i = 1;
		int j = 0;
		String background = TABLE_BACKGROUND_NORMAL;
		
		// i is the Monday-based column of c (Monday 0, Sunday 6), which is also the number of
		// leading empty cells, e.g. 3 for a month that starts on Thursday.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) i = 6;
		else i = c.get(Calendar.DAY_OF_WEEK) - 2;
		
		out += getTD() + rz.getLocale().getString("kalenderitem.label_kw").
				replaceAll("%s", String.valueOf(c.get(Calendar.WEEK_OF_YEAR))) + "</td>";
		
		while (j < i) {
			
			out += getEmptyCell();
			j ++;
			
		}
		
		// The range runs from c for weeksize days; both lists are reloaded before the loop because
		// getAuftragCell and getTerminCell read them per day.
		Calendar start = (Calendar) c.clone();
		Calendar stop = (Calendar) c.clone();
		stop.add(Calendar.DAY_OF_MONTH, weeksize);
		
		rz.getDatabase().getAuftrag().refreshDatumsListe(start.getTimeInMillis(), stop.getTimeInMillis());
		rz.getDatabase().getKalender().refreshTerminListe(start.getTimeInMillis(), stop.getTimeInMillis(), today.getTimeInMillis());
		
		for (j = 1; j <= weeksize; j ++) {
			
			// After the seventh column the row is closed and the next begins with the week number
			// of the day about to be drawn.
			if (i == 7) {
				
				out += "</tr>";
				out += getTD() + rz.getLocale().getString("kalenderitem.label_kw").
						replaceAll("%s", String.valueOf(c.get(Calendar.WEEK_OF_YEAR))) + "</td>";
				i = 0;
				
			}
			
			// Later checks override earlier ones, so today beats the shown day, which beats a
			// holiday.
			background = TABLE_BACKGROUND_NORMAL;
			
			if (rz.getDatabase().getKalender().isFeiertag(c)) background = TABLE_BACKGROUND_FEIERTAG;
			
			if (c.equals(show)) background = TABLE_BACKGROUND_AKTUELL;
			if (c.equals(today)) background = TABLE_BACKGROUND_TODAY;
		
			out += getTD(background);
			out += getCell(c);
			out += "</td>";
			
			i ++;
			c.add(Calendar.DAY_OF_MONTH, +1);
			
		}
		
		// Pads the last row to seven columns, e.g. 31 days starting in column 3 end in column 6,
		// leaving one empty cell.
		while (i < 7) {
			
			out += getEmptyCell();
			i ++;
			
		}
		
		out += "</tr></table>";
		
		return out;
		
	}
	
	/**
	 * Builds one day: the day number, action buttons, day of year with the getYear20 and getDate20
	 * values, then the appointment and order lists.
	 */
	private String getCell(Calendar c) {
		
		String out = "";
		
		out += "<table><tr>";
		out += "<td>";
		
	
		// Holidays get a red number without a link; other days link "std:" plus the day's
		// millisecond time.
		if (rz.getDatabase().getKalender().isFeiertag(c))
			out += "<center><b><h1><font color=\"red\">" + c.get(Calendar.DAY_OF_MONTH) + "</font></h1></b></center>";
		else
			out += "<center><b><h1><a href=\"std:" + Long.toString(c.getTimeInMillis()) + "\">" +
					c.get(Calendar.DAY_OF_MONTH) + "</a></h1></b></center>";
		
		//Terminbutton und Auftragsbutton anzeigen!
		if (rz.isMain() && anzeige) {
		
			//Terminbutton hinzuf?gen
			if ((c.getTimeInMillis() >= today.getTimeInMillis()) && (!rz.getDatabase().getKalender().isFeiertag(c))) {
				
				out += "<table style=\"border-style:solid;border-width:1px;\"><tr>";
				out += "<td><a href=\"tne:" + c.getTimeInMillis() + "\">" + 
						rz.getAusgabeFactory().insertGfx("kalender.icon_termin.png") + "</a></td>";
				
				out += "<td><a href=\"af0:" + c.getTimeInMillis() + "\">" + 
						rz.getAusgabeFactory().insertGfx("kalender.icon_auftrag_neu.png") + "</a></td>";
				
				out += "<td><a href=\"an0:" + c.getTimeInMillis() + "\">" + 
						rz.getAusgabeFactory().insertGfx("kalender.icon_anfrage_neu.png") + "</a></td>";
				out += "</tr></table>";
				
			}
			
		} else if (!rz.isMain() && anzeige) {
			
			if ((c.getTimeInMillis() >= today.getTimeInMillis()) && (!rz.getDatabase().getKalender().isFeiertag(c))) {
				
				out += "<table style=\"border-style:solid;border-width:1px;\"><tr>";
				out += "<td><a href=\"an0:" + c.getTimeInMillis() + "\">" + 
						rz.getAusgabeFactory().insertGfx("kalender.icon_anfrage_neu.png") + "</a></td>";
				out += "</tr></table>";
				
			}
			
		}
		out += "</td>";
		out += "<table><tr>";
		out += "<td align=\"right\"><b><font color=#0000ff>" + c.get(Calendar.DAY_OF_YEAR) + "</font></td></b><tr>";
		out += "<td align=\"right\"><b><font color=#ff8800>" + rz.getDatabase().getKalender().getYear20(c) + "</font>";
		out += "<font color=#008800>" + rz.getDatabase().getKalender().getDate20(c) + "</font><br></b></td>";
		out += "</tr></table>";
		out += "</tr></table>";
		
		out += getTerminCell(c);
		out += getAuftragCell(c);
		
		return out;
			
	}
	
	/**
	 * Runs only with isMain and anzeige; each call reloads the list into termine and keeps
	 * appointments whose due time equals c's time to the millisecond, so both must be rounded the
	 * same way.
	 */
	private String getTerminCell(Calendar c) {
		
		String out = "";
		
		if ((rz.isMain()) && (anzeige)) {
			
			if (rz.getDatabase().getKalender().getTermine() != null) {
				
				termine = rz.getDatabase().getKalender().getTermine();
				
				if (!termine.isEmpty()) {
				
					out += "<table style=\"font-size:" + String.valueOf(fontsize) + "pt;\">";
					
					for (int i = 0; i < termine.size(); i ++) {
						
						if (c.getTimeInMillis() == (termine.getItem(i).getFaellig().getTimeInMillis())) {
					
							TerminItem t = termine.getItem(i);
							out += "<tr>";
							
							
							if (rz.isMain()) {
								
								out += "<table style=\"border-style:solid;border-width:1px;background-color:#" +
										(t.isErledigt() ? COLOR_TERMIN_ERLEDIGT_BG : t.getHg()) + ";color:#" + 
										(t.isErledigt() ? COLOR_TERMIN_ERLEDIGT_FG : t.getVg()) + "\"><tr>";
								
								out += "<td><a href=\"ted:" + String.valueOf(t.getId()) + "\">" + 
										rz.getAusgabeFactory().insertGfx("kalender.icon_edit_termin.png") + "</a></td>";
								
								out += "<td><a href=\"txx:" + String.valueOf(t.getId()) + "\">" + 
										rz.getAusgabeFactory().insertGfx("kalender.icon_delete_termin.png") + "</a></td>";
								
								// Open appointments get a "ter:" link and done ones a "teu:" link,
								// both with the appointment id.
								if (!t.isErledigt()) {
									
									out += "<td><a href=\"ter:" + String.valueOf(t.getId()) + "\">" + 
									rz.getAusgabeFactory().insertGfx("kalender.icon_termin_erledigen.png") + "</a></td>";
									
								} else {
									
									out += "<td><a href=\"teu:" + String.valueOf(t.getId()) + "\">" + 
									rz.getAusgabeFactory().insertGfx("kalender.icon_termin_unerledigen.png") + "</a></td>";
									
								}
								
								out += "</table>";
							}
							
							out += "<td style=\"background-color:#" + (t.isErledigt() ? COLOR_TERMIN_ERLEDIGT_BG : t.getHg()) + 
									";color:#" + (t.isErledigt() ? COLOR_TERMIN_ERLEDIGT_FG : t.getVg()) + 
									";border:solid;border-width:1px;text-align:center;\">";
							
							if (rz.isMain() && t.isEigen()) {
								
								out += rz.getAusgabeFactory().insertGfx("kalender.icon_eigen.png");
								
							}
							
							
							out += "<a href=\"tsh:" + String.valueOf(t.getId()) + "\">";
							out += t.getBezeichnung() + "<br></b></a>";
							
							out += "</td>";
							
							
							
							out += "</tr>";
							
						}
						
					}
					
					out += "</table>";
					
				}
				
			}
			
		}
		
		return out;
	}
	
	/**
	 * Needs only anzeige, so orders also appear outside the main mode; getAuftraege(c's time)
	 * supplies the orders of that one day.
	 */
	private String getAuftragCell(Calendar c) {
		
		String out = "";
		
		if (anzeige) {
		
			if (rz.getDatabase().getAuftrag().getAuftraege() != null) {
				
				Auftragsliste liste;
				liste = rz.getDatabase().getAuftrag().getAuftraege().getAuftraege(c.getTimeInMillis());

				if (!liste.isEmpty()) {
		
					out += "<table style=\"border-style:solid;border-width:1px;font-size:" + String.valueOf(fontsize) + 
							"pt;\">";
					
					for (int i = 0; i < liste.size(); i ++) {
					
						out += "<tr>";
						
						AuftragsItem ai = liste.getItem(i);
						
						// In the main mode, orders that are neither done nor work orders get a
						// "rec:" link joining recipe id, floored litres and name with '§';
						// repeating orders show a repeat icon instead of the "ade:" delete link.
						if (rz.isMain()) {
							out += "<table style=\"border-style:solid;border-width:1px;background-color:" +
									"#" + ai.getHg() + ";color:#" + ai.getVg() + "\"><tr>";
							if (!ai.isErledigt() && (!ai.isArbeitsAuftrag())) {
								// Math.floor before Double.toString gives text such as "12.0" for
								// 12.7 litres.
								out += "<td><a href=\"rec:" + String.valueOf(ai.getRezeptur_id()) + "\u00a7" + Double.toString(Math.floor(ai.getLiter())) + "\u00a7" + ai.getBezeichnung() + "\">" + 
									rz.getAusgabeFactory().insertGfx("kalender.icon_rechnen.png") + "</a></td>";
							}
							
							if (ai.isAnfrage())
								out += "<td><a href=\"auf:" + String.valueOf(ai.getId()) + "\">" + 
									rz.getAusgabeFactory().insertGfx("kalender.icon_anfrage_bearbeiten.png") + "</a></td>";
							else out += "<td><a href=\"auf:" + String.valueOf(ai.getId()) + "\">" + 
							rz.getAusgabeFactory().insertGfx("kalender.icon_auftrag_bearbeiten.png") + "</a></td>";
							
							if (ai.isRepeat())
								out += "<td>" + rz.getAusgabeFactory().insertGfx("kalender.icon_repeat.png") + "</td>";
							else out += "<td><a href=\"ade:" + String.valueOf(ai.getId()) + "\">" +
									rz.getAusgabeFactory().insertGfx("kalender.icon_delete_anfrage.png") +
									"</a></td>";
							
							out += "</tr></table>";
						} else {
							
							out += "<table style=\"border-style:none;border-width:0px;background-color:" +
									"#" + ai.getHg() + ";color:#" + ai.getVg() + "\"><tr>";
							out += "<td></td><td></td></tr></table>";
							
							if (ai.isAnfrage()) {
								
								out += "<table style=\"border-style:solid;border-width:1px;background-color:" +
										"#" + ai.getHg() + ";color:#" + ai.getVg() + "\"><tr>";
								
								out += "<td><a href=\"auf:" + String.valueOf(ai.getId()) + "\">" + 
								rz.getAusgabeFactory().insertGfx("kalender.icon_anfrage_bearbeiten.png") + "</a></td>";
								
								out += "<td><a href=\"ade:" + String.valueOf(ai.getId()) + "\">" + 
								rz.getAusgabeFactory().insertGfx("kalender.icon_delete_anfrage.png") + "</a></td>";
								
								out += "</tr></table>";
								
							}
							
						}
							
						out += "<td style=\"background-color:#" + ai.getHg() + ";color:#" + ai.getVg() +
								";border:solid;border-width:1px;text-align:center;\">";
						
						if (rz.isMain() && !(ai.getGruppe().equals(""))) {
							out += rz.getAusgabeFactory().insertGfx("kalender.icon_gruppe.png");
							out += ai.getGruppe() + "<br>";
						}
						if (rz.isMain() && ai.isEigen())
							out += rz.getAusgabeFactory().insertGfx("kalender.icon_eigen.png");
						if (ai.isInarbeit()) 
							out += rz.getAusgabeFactory().insertGfx("kalender.icon_inarbeit.png");
						
						
						out += "<a href=\"adp:" + String.valueOf(ai.getId()) + "\">";
						
						
						// Outside the main mode a work order writes no text inside the "adp:"
						// link.
						if (rz.isMain()) {
							if (!ai.isArbeitsAuftrag()) {
								out += "<font color=#" + ai.getVg() + ">" + rz.getLocale().formatNumber(ai.getLiter(), 10) + " " + rz.getLocale().getString("string_liter") + "<br>" + ai.getBezeichnung() + "</b></font></a>";
							}
							else {
								out += "<b><font color=#" + ai.getVg() + ";background-color=#" + ai.getHg() + ">" + ai.getBezeichnung() + "</font></b></a>";
							}
						} else if (!ai.isArbeitsAuftrag()) {
							out += rz.getLocale().formatNumber(ai.getLiter(), 10) + " " + rz.getLocale().getString("string_liter") + "<br>" + ai.getBezeichnung() + "</b></a>";
						}
						if (ai.isAnfrage() && !ai.isErledigt())
							out += "<br>" + rz.getLocale().getString("kalender.string_anfrage").replaceAll("%s", ai.getErstellt_user());
						// Done orders show the done icon and date; open ones show the worker in
						// parentheses when not blank and the tank when not empty.
						if (ai.isErledigt())
							out += "<br><b>" + rz.getAusgabeFactory().insertGfx("kalender.icon_erledigt.png") + " " + ai.getErledigtToString() + "</b>";
						else {
							
							if (!(ai.getArbeit_user().trim().equals("")))
								out += "<br>(" + ai.getArbeit_user() + ")</b>";
							if (!(ai.getTank().equals("")))
							out += "<br>" + rz.getLocale().getString("kalender.auftragliste.tank") + ai.getTank();							
						
						}
						out += "</td>";
						
						out += "</tr>";
						
					}
					
					out += "</table>";
					
				}
			
			}
			
		}
		
		return out;
		
	}
	
	private String getWochenKalender() {
		
		return "";
		
	}
	
	private String get2WochenKalender() {
		
		return "";
		
	}

	
}
