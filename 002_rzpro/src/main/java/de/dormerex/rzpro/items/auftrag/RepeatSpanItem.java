package de.dormerex.rzpro.items.auftrag;

import de.dormerex.rzpro.RzPro;

import java.util.Calendar;

/**
 * One repeat mode with its display text. berechnen derives the next date from a given one.
 */
public class RepeatSpanItem {

	RzPro rz;

	// 0 = mode days
	// 1 = mode weeks
	// 2 = mode month
	// 3 = mode specific day in month
	// 4 = mode start of month
	// 5 = mode end of month
	int mode;

	String text;

	public RepeatSpanItem(RzPro rz, int mode, String text) {
		this.rz = rz;
		this.mode = mode;
		this.text = text;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * Übergebenen Zeitstempel anpassen
	 * 
	 * @param cal
	 *            Gelieferter Zeitstempel
	 * @param multiple
	 *            1 = Vergleichsdatum ist cal, sonst das aktuelle Datum
	 * @param rep
	 *            Anzahl der Einheiten bzw. Tag im Monat
	 */
	public Calendar berechnen(Calendar cal, int multiple, int rep) {
		// now defaults to the current time. With multiple == 1 it is cal instead. Only modes 3 and
		// 5 compare against it.
		Calendar r = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		if (multiple == 1) {
			now.setTimeInMillis(cal.getTimeInMillis());
		}
		r.setTimeInMillis(cal.getTimeInMillis());
		// "Minuten" entfernen
		rz.roundDatum(r);
		rz.roundDatum(now);

		if (mode == 0) {
			// Tage addieren
			r.add(Calendar.DATE, rep);
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
					true);

		} else if (mode == 1) {
			// mal 7 nehmen für die entspr. Wochentage
			r.add(Calendar.DATE, (7 * rep));
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
					true);
		} else if (mode == 2) {
			// Month mode skips the getValidDate adjustment. Calendar.add clamps the day, so a date
			// on day 31 plus one month lands on the last day of a shorter month.
			r.add(Calendar.MONTH, rep);
		} else if (mode == 3) {
			// Tag im Monat setzen und prüfen, ob Wochenende ist
			r.set(Calendar.DATE, rep);
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
					true);
			// Wenn nicht nach dem Vergleichsdatum liegt, dann Monat weitermachen
			if (!r.after(now)) {
				r.add(Calendar.MONTH, 1);
				r.set(Calendar.DATE, rep);
				rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
						true);
			}
		} else if (mode == 4) {
			// Tag auf 1. des nächsten Monats und dann abhängig vom wochenende den Tag ändern
			r.add(Calendar.MONTH, 1);
			r.set(Calendar.DATE, 1);
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
					true);
		} else if (mode == 5) {
			// Tag auf letzten und dann abhängig vom wochenende den Tag ändern
			r.set(Calendar.DATE, r.getActualMaximum(Calendar.DATE));
			rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(r,
					false);
			// kein neues Datum gefunden, dann Monatsende des Folgemonats nehmen
			if (r.getTimeInMillis() == now.getTimeInMillis()) {
				// Tag verkleinern, damit der Monatswechsel nicht überläuft
				r.set(Calendar.DATE, 5);
				// eins weiter
				r.add(Calendar.MONTH, 1);
				// Tagestempel bestimmen
				r.set(Calendar.DATE, r.getActualMaximum(Calendar.DATE));
				// auf Wochenende prüfen
				rz.getDatabase().getAuftrag().getAuftragsConfig().getValidDate(
						r, false);
			}
		}
		// "minuten" und sekunden wieder entfernen
		rz.roundDatum(r);
		return r;
	}

	/**
	 * Modes 4 and 5 (start or end of month) have no count, so the repeat value is left out of
	 * their text.
	 */
	public String getSpanString(AuftragsItem a) {
		String comment = rz.getLocale().getString("repeatspanitem.rep_string_0");
		if (a.getRepSpan() == 4 || a.getRepSpan() == 5) {
			comment = comment + " "
					+ rz.getLocale().getString("repeatspanitem.rep_string_2") 
					+ " " + this.toString();
		} else {
			comment = comment + " "
					+ rz.getLocale().getString("repeatspanitem.rep_string_1")
					+ " " + String.valueOf(a.getRepeat_value()) + " "
					+ this.toString();
		}
		// repStart 0 chooses the rep_string_ne text, any other value rep_string_nf.
		if (a.getRepStart() == 0) {
			comment = comment + " "
					+ rz.getLocale().getString("repeatspanitem.rep_string_ne");
		} else {
			comment = comment + " "
					+ rz.getLocale().getString("repeatspanitem.rep_string_nf");
		}
		return comment;
	}
}
