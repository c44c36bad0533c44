package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.auftrag.AuftragsItem;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * Date rules for orders: which days are working days (holidays, Sundays and, unless the
 * calendar counts it as a working day, Saturdays are not; see DBKalender.isFeiertag), stepping
 * dates by days or weeks onto working days, and the colours and due text of an order.
 */
public class AuftragsConfig {

	/** a search for a working day gives up after this many days (a year of holidays) */
	private static final int MAX_TAGE = 366;

	RzPro rz;

	public AuftragsConfig(RzPro rz) {
		this.rz = rz;
	}

	private Calendar toCalendar(LocalDate date) {
		Calendar c = Calendar.getInstance();
		// The date is converted at the start of the day in the system time zone, matching the
		// Calendars rounded elsewhere.
		c.setTimeInMillis(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
		rz.roundDatum(c);
		return c;
	}

	/**
	 * True when the day is no working day by the calendar's rules (holiday list of the table
	 * kalender, Sunday, Saturday unless it is a working day).
	 */
	public boolean isFeiertag(LocalDate date) {
		// A missing date counts as a working day.
		if (date == null) {
			return false;
		}
		return isFeiertag(toCalendar(date));
	}

	private boolean isFeiertag(Calendar c) {
		try {
			// Any failure (no database, no calendar) falls back to Sundays only, so Saturdays then
			// count as working days.
			return rz.getDatabase().getKalender().isFeiertag(c);
		} catch (Exception e) {
			// no calendar data: only Sundays are free
			return c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		}
	}

	/**
	 * Moves the day (start of day, as by roundDatum) onto the next working day (vorwaerts) or the
	 * previous one; a working day stays as it is.
	 */
	public void getValidDate(Calendar c, boolean vorwaerts) {
		// c is changed in place and is rounded even when it already is a working day.
		rz.roundDatum(c);
		// After MAX_TAGE steps the search stops and c is left as it is, even if it is still not a
		// working day.
		for (int i = 0; i < MAX_TAGE && isFeiertag(c); i++) {
			c.add(Calendar.DATE, vorwaerts ? 1 : -1);
			// Keeps the time at 0:00 after each step.
			rz.roundDatum(c);
		}
	}

	private LocalDate getValidDate(LocalDate date, boolean vorwaerts) {
		LocalDate d = date;
		// Same limit as the Calendar version; each day is checked through a Calendar.
		for (int i = 0; i < MAX_TAGE && isFeiertag(d); i++) {
			d = vorwaerts ? d.plusDays(1) : d.minusDays(1);
		}
		return d;
	}

	/**
	 * The working day tage days after date, or the next one after that; with 0 days date itself
	 * when it is a working day. A missing date counts as today.
	 */
	public LocalDate goForward(LocalDate date, int tage) {
		// For example, Friday plus 1 day is Saturday; if that is not a working day, the result is
		// Monday, unless Monday is a holiday too.
		LocalDate d = (date == null ? LocalDate.now() : date).plusDays(tage);
		return getValidDate(d, true);
	}

	/**
	 * The working day tage days before date, or the last one before that.
	 */
	public LocalDate goBack(LocalDate date, int tage) {
		// For example, Monday minus 1 day is Sunday; the search then steps back to Saturday, and
		// on to Friday if Saturday is free.
		LocalDate d = (date == null ? LocalDate.now() : date).minusDays(tage);
		return getValidDate(d, false);
	}

	/**
	 * The working day wochen weeks after date, or the next one after that.
	 */
	public LocalDate goForwardWeeks(LocalDate date, int wochen) {
		LocalDate d = (date == null ? LocalDate.now() : date).plusWeeks(wochen);
		return getValidDate(d, true);
	}

	/**
	 * The working day wochen weeks before date, or the last one before that.
	 */
	public LocalDate goBackWeeks(LocalDate date, int wochen) {
		LocalDate d = (date == null ? LocalDate.now() : date).minusWeeks(wochen);
		return getValidDate(d, false);
	}

	/**
	 * Colours and due text of an order, measured from the day stichtag (milliseconds, 0 = today):
	 * { background, text colour (rrggbb, without '#'), text }. Done orders are grey, overdue ones
	 * white on red, orders due on the day black on orange, all others keep their own colours. The
	 * text says when the order is due, e.g. "fällig in 3 Tagen (Montag, 3. März 2025)", or for a
	 * done order the day it was done.
	 */
	public String[] getColors(AuftragsItem ai, long stichtag) {
		Calendar tag = Calendar.getInstance();
		// 0 means now.
		if (stichtag != 0) {
			tag.setTimeInMillis(stichtag);
		}
		rz.roundDatum(tag);
		// Cloned because roundDatum changes it in place; otherwise the item's due date would lose
		// its time.
		Calendar faellig = (Calendar) ai.getFaellig().clone();
		rz.roundDatum(faellig);

		// Calendar months start at 0, hence +1. Counting whole calendar days avoids the error a
		// millisecond difference would give on 23- or 25-hour days.
		LocalDate von = LocalDate.of(tag.get(Calendar.YEAR), tag.get(Calendar.MONTH) + 1,
				tag.get(Calendar.DAY_OF_MONTH));
		LocalDate bis = LocalDate.of(faellig.get(Calendar.YEAR), faellig.get(Calendar.MONTH) + 1,
				faellig.get(Calendar.DAY_OF_MONTH));
		// Negative when overdue, e.g. due yesterday gives -1, due in two days gives 2.
		long tage = ChronoUnit.DAYS.between(von, bis);

		Calendar datumTag = ai.isErledigt() ? ai.getErledigt_datum() : faellig;
		// Four or more pattern letters give full day and month names, in the default locale
		// (German once LocaleFactory exists).
		String datum = new SimpleDateFormat("EEEEE, d. MMMMM yyyy").format(datumTag.getTime());
		String hg;
		String vg;
		String text;
		// Checked first, so a finished order is grey even when its due day has passed.
		if (ai.isErledigt()) {
			hg = "dddddd";
			vg = "000000";
			text = rz.getLocale().getString("auftragsconfig.erledigt");
		} else if (tage < 0) {
			hg = "ff0000";
			vg = "ffffff";
			text = rz.getLocale().getString("auftragsconfig.ueberfaellig");
		} else if (tage == 0) {
			hg = "ffaa00";
			vg = "000000";
			text = rz.getLocale().getString("auftragsconfig.faellig_heute");
		} else {
			hg = ai.getHg();
			vg = ai.getVg();
			text = rz.getLocale().getString("auftragsconfig.faellig_in");
		}
		// %n and %d are replaced literally. The count is absolute, so 3 days overdue shows "3".
		text = text.replace("%n", String.valueOf(Math.abs(tage))).replace("%d", datum);
		return new String[] { hg, vg, text };
	}
}
