/*
 * Date selection panel that wraps an LGoodDatePicker DatePicker and passes each change of its date
 * on to two listener lists. The picker uses the format from the option rzsimpledatepicker.format
 * and shows week numbers. Each constructor first builds the components through initComponent and
 * then sets the start date. The picker's change listener calls dateNew, which turns the selected
 * LocalDate into a Date (midnight or 23:59:59, depending on atDayEnd) and into a midnight Calendar
 * in the system time zone. Listeners can only be added after construction, so the start date is
 * not reported to them.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.optionalusertools.DateChangeListener;
import com.github.lgooddatepicker.zinternaltools.DateChangeEvent;

import de.dormerex.rzpro.RzPro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Erstelle im Constructor ein neues Objekt. Benutze addListener um auf
 * Datumsaenderungen zu reagieren.
 */
public class RzOnlyDatePicker extends JPanel{

	private static final int BUTTON_UP = 1;

	private static final int BUTTON_DOWN = 2;

	private static final int BUTTON_WEEK_UP = 3;

	private static final int BUTTON_WEEK_DOWN = 4;
	
	RzPro rz;
	
	JPanel centerPanel;
	
	JPanel buttonPanel; 
	
	ImageIcon icon;
	
	/**
	 * Receivers of the selected day as a Date, filled by addListener and called in the order they
	 * were added.
	 */
	List<pickerDateListener> listeners;
	
	/**
	 * Receivers of the selected day as a Calendar, called after the Date listeners, and called
	 * even when the picker is empty.
	 */
	List<pickerCalendarListener> clisteners;
	
	/**
	 * Sets the time of day that getSelectedDate attaches: false gives 00:00:00 and true gives
	 * 23:59:59; two constructors set it before initComponent.
	 */
	boolean atDayEnd = false;
	
	DatePicker picker;

	/**
	 * Erstelle ein neues objekt. Benutze add Listener um auf die aenderung zu
	 * reagieren
	 * 
	 * @param rz
	 */
	public RzOnlyDatePicker(RzPro rz) {
		super();
		this.rz = rz;
		initComponent();
		picker.setDate(LocalDate.now());
	}

	/**
	 * Fenster stellt datum auf den heutigen Tag
	 * 
	 * @param rz
	 * @param atDayEnd gebe true
	 */
	public RzOnlyDatePicker(RzPro rz, boolean atDayEnd) {
		super();
		this.rz = rz;
		this.atDayEnd = atDayEnd;
		initComponent();
		// Calendar.getInstance() is the current moment, so the picker starts on today's local
		// date; atDayEnd only changes what getDate returns later.
		setStartDate(Calendar.getInstance());
	}

	/**
	 * Stelle Objekt auf das gegebene Datum
	 * 
	 * @param rz
	 * @param date null = HEUTE
	 */
	public RzOnlyDatePicker(RzPro rz, Date date) {
		super();
		this.rz = rz;
		initComponent();
		// A null date falls back to LocalDate.now() in setStartDate(Date).
		setStartDate(date);
	}

	/**
	 * Setzt ein Kalender um
	 * @param rz
	 * @param c
	 */
	public RzOnlyDatePicker(RzPro rz, Calendar c) {
		super();
		this.rz = rz;
		initComponent();
		// These set calls change the caller's Calendar in place, and a null c throws here; only
		// the local date reaches the picker, because setStartDate(Date) drops the time of day.
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		setStartDate(c.getTime());
	}

	/**
	 * erzeuge ein neues Objekt mit einer vorgegebenen Zeit.
	 * 
	 * @param rz
	 * @param date
	 * @param atDayEnd 
	 */
	public RzOnlyDatePicker(RzPro rz, Date date, boolean atDayEnd) {
		super();
		this.rz = rz;
		this.atDayEnd = atDayEnd;
		initComponent();
		setStartDate(date);
	}


	/**
	 * Decktechnisch ist dies getSelectedDate
	 * 
	 * @return Date
	 */
	public Date getDate() {
		return getSelectedDate();
	}

	/**
	 * Holt ein Calendar der ausgewählten Zeit
	 * 
	 * @return Calendar
	 */
	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		// Needs a date in the picker: when it is empty, getDate() returns null and this line
		// throws a NullPointerException, unlike getSelectedCalendar. clear() zeroes the unset
		// fields, so the result is midnight of the selected day.
		LocalDateTime time = picker.getDate().atStartOfDay();
		cal.clear();
		cal.set(Calendar.YEAR, time.getYear());
		cal.set(Calendar.MONTH, time.getMonthValue() - 1);
		cal.set(Calendar.DAY_OF_MONTH, time.getDayOfMonth());
		cal.set(Calendar.HOUR, time.getHour());
		cal.set(Calendar.MINUTE, time.getMinute());
		cal.set(Calendar.SECOND, time.getSecond());

		return cal;
	}
	
	
	/**
	 * Setzt die startzeit
	 * @param date
	 */
	public void setStartDate(Date date){
		if(date == null){ //heute...
			picker.setDate(LocalDate.now());
		}else{
			picker.setDate(date2local(date));
		}
	}
	
	/**
	 * setzt die startzeit
	 * @param c null == today
	 */
	public void setStartDate(Calendar c){
		// A null Calendar is not plain today: it is goForward(today, 0) from the order
		// configuration, while setStartDate(Date) uses LocalDate.now() directly.
		if(c == null){
			LocalDate date = rz.getDatabase().getAuftrag().getAuftragsConfig()
					.goForward(LocalDate.now(), 0);
			picker.setDate(date);
		}else{
			// The day is taken from the Calendar's instant in the system default zone, not in the
			// Calendar's own time zone.
			picker.setDate(Calendar2local(c));
		}
	}
	
	private void initComponent(){
		// The lists must exist before any setDate call, because every change of the picker's date
		// runs dateNew over them.
		listeners = new ArrayList<pickerDateListener>();
		clisteners = new ArrayList<pickerCalendarListener>();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
		centerPanel = new JPanel(new BorderLayout());
		icon = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/rzdatepicker_icon.png"));
		
		//OPTIONEN
		DatePickerSettings set = new DatePickerSettings();
		// The display pattern comes from the option rzsimpledatepicker.format, which
		// RzSimpleDatePicker reads as well.
		set.setFormatForDatesCommonEra(rz.getOptionFactory().getOption("rzsimpledatepicker.format"));
		set.setWeekNumbersDisplayed(true, true);
		picker = new DatePicker(set);
		// The toggle button shows only the icon and no text.
		JButton calButton = picker.getComponentToggleCalendarButton();
		calButton.setText("");
		calButton.setIcon(icon);
		
		picker.addDateChangeListener(new DateChangeListener(){

			@Override
			public void dateChanged(DateChangeEvent event) {
				// Every date change, whether typed, picked or set by code such as setStartDate,
				// reaches the listeners through dateNew.
				dateNew();
			}
			
		});

		centerPanel.add(picker,BorderLayout.CENTER);
		
		buttonPanel = new JPanel(new GridLayout(1,4));
		centerPanel.add(buttonPanel,BorderLayout.WEST);
		
		
		
		this.add(centerPanel,BorderLayout.CENTER);
	}
	
	private void dateButton(int value){
		switch (value) {
		case BUTTON_UP:
			picker.setDate(rz
					.getDatabase()
					.getAuftrag()
					.getAuftragsConfig()
					.goForward(picker.getDate(), 1));
			break;
		case BUTTON_DOWN:
			picker.setDate(rz
					.getDatabase()
					.getAuftrag()
					.getAuftragsConfig()
					.goBack(picker.getDate(), 1));
			break;
		case BUTTON_WEEK_DOWN:
			picker.setDate(rz
					.getDatabase()
					.getAuftrag()
					.getAuftragsConfig()
					.goBackWeeks(picker.getDate(), 1));
			break;
		case BUTTON_WEEK_UP:
			picker.setDate(rz
					.getDatabase()
					.getAuftrag()
					.getAuftragsConfig()
					.goForwardWeeks(picker.getDate(), 1));
			break;
		}
	}
	
	/**
	 * Date listeners are told first (only when a date is set), then Calendar listeners. Each listener gets a fresh value.
	 */
	private void dateNew(){
		if(picker.getDate() != null){
			for(pickerDateListener l: listeners){
				l.dateChanged(getSelectedDate());
			}
		}
		for(pickerCalendarListener l: clisteners){
			l.calendarChanged(getSelectedCalendar());
		}
	}
	
	private LocalDate date2local(Date date){
		// Converts through the system default zone, so a Date at 23:59:59 from getSelectedDate
		// maps back to the same day.
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
	
	private Calendar getSelectedCalendar(){
		// If the picker is empty, the NullPointerException is thrown before clear(), so the
		// Calendar keeps the current moment instead of a selected day.
		Calendar cal = Calendar.getInstance();
		try {
			LocalDateTime time = picker.getDate().atStartOfDay();
			cal.clear();
			cal.set(Calendar.YEAR, time.getYear());
			cal.set(Calendar.MONTH, time.getMonthValue() - 1);
			cal.set(Calendar.DAY_OF_MONTH, time.getDayOfMonth());
			cal.set(Calendar.HOUR, time.getHour());
			cal.set(Calendar.MINUTE, time.getMinute());
			cal.set(Calendar.SECOND, time.getSecond());
		} catch (NullPointerException e) {
			//Tue nix
		}

		return cal;
	}
	
	private LocalDate Calendar2local(Calendar cal){
		return cal.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}



	private Date getSelectedDate(){

		LocalDateTime time;
		if(atDayEnd){
			// Needs a set date, because an empty picker throws here; dateNew checks for this
			// before it calls.
			time = picker.getDate().atTime(23, 59, 59);	
		}else{
			time = picker.getDate().atStartOfDay();
		}

		
		
		// The local date-time is placed in the system default zone: for a selected day d this
		// gives d 00:00:00 or, with atDayEnd, d 23:59:59 local time.
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}
	
	/**
	 * Duplicates are not filtered, so a listener added twice is called twice.
	 */
	public void addListener(pickerDateListener l){
		listeners.add(l);
	}
	
	/**
	 * An implicitly typed lambda is ambiguous between the two addListener overloads; give its
	 * parameter a type or cast it to pick one.
	 */
	public void addListener(pickerCalendarListener l){
		clisteners.add(l);
	}



}
