/*
 * Date selection panel like RzOnlyDatePicker, with four step buttons and, unless ignorePolicy is
 * set, a veto policy that disallows days for which isFeiertag returns true. initComponent builds
 * the DatePicker (format option rzsimpledatepicker.format, week numbers shown) and puts a row of
 * buttons labelled --, -, +, ++ to its left. Each button calls dateButton, which asks the order
 * configuration's goBackWeeks, goBack, goForward or goForwardWeeks with a count of 1 and sets the
 * result. Every change of the picker's date runs dateNew, which sends a Date (midnight or
 * 23:59:59, per atDayEnd) and a Calendar to the registered listeners.
 */
package de.dormerex.rzpro.fenster.rzDatePicker;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.optionalusertools.DateChangeListener;
import com.github.lgooddatepicker.zinternaltools.DateChangeEvent;

import de.dormerex.rzpro.RzPro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
public class RzSimpleDatePicker extends JPanel{

	private static final int BUTTON_UP = 1;

	private static final int BUTTON_DOWN = 2;

	private static final int BUTTON_WEEK_UP = 3;

	private static final int BUTTON_WEEK_DOWN = 4;
	
	RzPro rz;
	
	JPanel centerPanel;
	
	JPanel buttonPanel; 
	
	JButton btUp;
	
	JButton btDown;
	
	JButton btWUp;
	
	JButton btWDown;
	
	ImageIcon icon;
	
	/**
	 * Receivers of the selected day as a Date, called in the order they were added.
	 */
	List<pickerDateListener> listeners;
	
	/**
	 * Receivers of the selected day as a Calendar, called after the Date listeners.
	 */
	List<pickerCalendarListener> clisteners;
	
	/**
	 * false makes getDate return 00:00:00 of the selected day, true makes it return 23:59:59.
	 */
	boolean atDayEnd = false;

	DatePicker picker;
	
	/**
	 * mit true, werden keine Feiertag beruecksichtigt
	 */
	boolean ignorePolicy = false;
	

	/**
	 * Erstelle ein neues objekt. Benutze add Listener um auf die aenderung zu
	 * reagieren
	 * 
	 * @param rz
	 */
	public RzSimpleDatePicker(RzPro rz) {
		super();
		this.rz = rz;
		initComponent();
		picker.setDate(LocalDate.now());
	}

	/**
	 * erstelle ein neues objekt mit dem heutigen Datum UND einem
	 * ignrierten Policy
	 * 
	 * @param rz
	 * @param dummy
	 * @param ignorePolicy
	 */
	public RzSimpleDatePicker(RzPro rz,boolean dummy, boolean ignorePolicy){
		// dummy is not read; the third argument keeps this signature apart from the (RzPro,
		// boolean atDayEnd) constructor, and ignorePolicy is set before initComponent so the veto
		// policy can be skipped.
		super();
		this.rz = rz;
		this.ignorePolicy = ignorePolicy;
		initComponent();
		picker.setDate(LocalDate.now());
	}
	
	/**
	 * Fenster stellt datum auf den heutigen Tag
	 * 
	 * @param rz
	 * @param atDayEnd gebe true
	 */
	public RzSimpleDatePicker(RzPro rz, boolean atDayEnd) {
		super();
		this.rz = rz;
		this.atDayEnd = atDayEnd;
		initComponent();
		// The current moment as a Calendar, reduced to today's local date in the system zone.
		setStartDate(Calendar.getInstance());

	}

	/**
	 * Stelle Objekt auf das gegebene Datum
	 * 
	 * @param rz
	 * @param date null = HEUTE
	 */
	public RzSimpleDatePicker(RzPro rz, Date date) {
		super();
		this.rz = rz;
		initComponent();
		setStartDate(date);
	}

	/**
	 * Setzt ein Kalender um
	 * @param rz
	 * @param c
	 */
	public RzSimpleDatePicker(RzPro rz, Calendar c) {
		super();
		this.rz = rz;
		initComponent();
		// These set calls change the caller's Calendar in place, and a null c throws here; only
		// the local date reaches the picker.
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
	public RzSimpleDatePicker(RzPro rz, Date date, boolean atDayEnd) {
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
		// An empty picker makes getDate() return null, so this line throws; getSelectedCalendar
		// catches that case instead.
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
		if(c == null){
			// A null Calendar means goForward(today, 0) from the order configuration, not
			// LocalDate.now() as in setStartDate(Date).
			LocalDate date = rz.getDatabase().getAuftrag().getAuftragsConfig()
					.goForward(LocalDate.now(), 0);
			picker.setDate(date);
		}else{
			// The day is taken in the system default zone, not in the Calendar's own time zone.
			picker.setDate(Calendar2local(c));
		}
	}
	
	private void initComponent(){
		listeners = new ArrayList<pickerDateListener>();
		clisteners = new ArrayList<pickerCalendarListener>();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
		centerPanel = new JPanel(new BorderLayout());
		icon = new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/rzdatepicker_icon.png"));
		
		//OPTIONEN
		DatePickerSettings set = new DatePickerSettings();
		set.setFormatForDatesCommonEra(rz.getOptionFactory().getOption("rzsimpledatepicker.format"));
		set.setWeekNumbersDisplayed(true, true);
		picker = new DatePicker(set);
		JButton calButton = picker.getComponentToggleCalendarButton();
		calButton.setText("");
		calButton.setIcon(icon);
		
		picker.addDateChangeListener(new DateChangeListener(){

			@Override
			public void dateChanged(DateChangeEvent event) {
				// Typed, picked, button-stepped and code-set dates all reach the listeners through
				// dateNew.
				dateNew();
			}
			
		});
		
		// The policy is attached after the DatePicker was created from these settings; with
		// ignorePolicy true, every day can be selected.
		if(!ignorePolicy){
			set.setVetoPolicy(new PickerVetoPolicy(rz));
		}
		
		centerPanel.add(picker,BorderLayout.CENTER);
		
		// One row of four equal cells; the buttons fill it from left to right in the order they
		// are added, with backward steps first.
		buttonPanel = new JPanel(new GridLayout(1,4));
		btWDown = new JButton();
		btWDown.setText("--");
		btWDown.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				dateButton(BUTTON_WEEK_DOWN);
			}
		});
		buttonPanel.add(btWDown);
		
		btDown = new JButton();
		btDown.setText("-");
		btDown.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				dateButton(BUTTON_DOWN);
			}
		});
		buttonPanel.add(btDown);
		

		btUp = new JButton();
		btUp.setText("+");
		btUp.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				dateButton(BUTTON_UP);
			}
		});
		buttonPanel.add(btUp);

		btWUp = new JButton();
		btWUp.setText("++");
		btWUp.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				dateButton(BUTTON_WEEK_UP);
			}
		});
		buttonPanel.add(btWUp);

		centerPanel.add(buttonPanel,BorderLayout.WEST);
		
		
		
		this.add(centerPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Enables or disables every component of panel, first recursing into child JPanels so that
	 * nested ones switch too; other containers only get setEnabled on themselves. A null enabled
	 * fails on unboxing at the first component.
	 */
	public void setComponentsEnabled(JPanel panel, Boolean enabled){   
	    Component[] comps =  panel.getComponents();   
	    for(Component c: comps) {   
	        if (c instanceof JPanel) {
	            setComponentsEnabled((JPanel)c, enabled);
	        }
	        c.setEnabled(enabled);
	    }
	}
	
	private void dateButton(int value){
		// Each case replaces the picker date with a value from the order configuration, one step
		// from the current date; that setDate fires dateNew, so a button press notifies listeners
		// like a manual pick. A value outside 1 to 4 does nothing.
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
	
	private void dateNew(){
		if(picker.getDate() != null){
			// Date listeners run only when a date is set, because getSelectedDate needs one; the
			// Date is rebuilt for each listener, so no two share an instance.
			listeners.forEach((pickerDateListener l) -> {l.dateChanged(getSelectedDate());});
		}
		// Calendar listeners always run; when the picker is empty they get a Calendar at the
		// current moment, as getSelectedCalendar shows.
		clisteners.forEach((pickerCalendarListener l) -> {l.calendarChanged(getSelectedCalendar());});
	}
	
	private LocalDate date2local(Date date){
		// Uses the system default zone, so a 23:59:59 Date from getSelectedDate maps back to the
		// same day.
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
	
	private Calendar getSelectedCalendar(){
		Calendar cal = Calendar.getInstance();
		try {
			// On an empty picker this throws before clear(), and the catch leaves the Calendar at
			// the current moment.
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
		// The day comes from the Calendar's instant in the system zone, not in its own time zone.
		return cal.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}



	private Date getSelectedDate(){

		LocalDateTime time;
		if(atDayEnd){
			// Needs a set date, because an empty picker throws here; dateNew checks for this
			// first.
			time = picker.getDate().atTime(23, 59, 59);	
		}else{
			time = picker.getDate().atStartOfDay();
		}

		
		
		// For a selected day d this gives d 00:00:00 or, with atDayEnd, d 23:59:59 local time as a
		// Date.
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}
	
	public void addListener(pickerDateListener l){
		// Duplicates are not filtered, so a listener added twice is called twice.
		listeners.add(l);
	}
	
	public void addListener(pickerCalendarListener l){
		// An implicitly typed lambda is ambiguous between the two addListener overloads; give it a
		// parameter type to pick one.
		clisteners.add(l);
	}



}
