/*
 * Shows a modal, undecorated dialog that reports the stock of one recipe (identified by id) on a
 * reference date chosen in a date picker. The constructor builds and centres the components, then
 * fills in the texts. Every time the dialog is shown, and every time the picker's date changes,
 * refresh asks the database for the stock on that date and writes litres, kg and la into the
 * output label. A date change also rebuilds the recipe label, because that label includes the
 * formatted date. The button, or Enter/Escape released while the button has focus, only hides the
 * dialog.
 */
package de.dormerex.rzpro.fenster.dialoge;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.ItemNotFoundException;
import de.dormerex.rzpro.fenster.rzDatePicker.RzSimpleDatePicker;
import de.dormerex.rzpro.fenster.rzDatePicker.pickerDateListener;
import de.dormerex.rzpro.items.buchung.SaldenItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StichtagDialog extends JDialog {

	private static final int MIN_WIDTH = 600, MIN_HEIGHT = 140;

	/*
	 * Format für d. MMMM yyyy
	 */
	public final static String CALENDAR_FORMAT = "d. MMMMMM yyyy";
	RzPro rz;
	JFrame parent;
	int id;
	String strRezeptur = "";
	/**
	 * Formats the picker's date for the %d placeholder of the recipe label. No Locale is passed,
	 * so month and weekday names follow the JVM's default locale.
	 */
	SimpleDateFormat df = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

	// Panel für die eigentlichen Komponenten
	JPanel contentPanel, northPanel;

	// rezeptur
	JLabel lblRezeptur;

	// Stichtag
	RzSimpleDatePicker datum;

	// Bestand-Label
	JPanel ausgabePanel;
	JLabel lblAusgabe;

	// Schaltflächen
	JPanel buttonPanel;
	JButton btCancel;

	/**
	 * createGUIComponents must run before setGUIComponents, because the latter writes into labels
	 * and the button created by the former. parent must be showing on screen, or
	 * getLocationOnScreen throws during construction.
	 */
	public StichtagDialog(RzPro rz, JFrame parent, int id) {
		super(parent, true);
		this.setModal(true);
		this.rz = rz;
		this.id = id;
		this.parent = parent;
		// Create and initialize the GUI components
		createGUIComponents();
		setGUIComponents();
	}

	public void setStrRezeptur(String strRezeptur) {
		this.strRezeptur = strRezeptur;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void createGUIComponents() {
		getContentPane().setLayout(new BorderLayout());

		// Bestand beim Anzeigen berechnen
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		// Content-Panel
		contentPanel = new JPanel(new BorderLayout());

		// NorthPanel mit Rezeptur und Datepicker
		northPanel = new JPanel(new BorderLayout());
		// Rezeptur
		lblRezeptur = new JLabel();
		lblRezeptur.setHorizontalAlignment(SwingConstants.CENTER);
		northPanel.add(lblRezeptur, BorderLayout.NORTH);

		// Datepicker; every day can be a reference date, so holidays are not vetoed (a vetoed
		// today would leave the picker empty)
		datum = new RzSimpleDatePicker(rz, false, true);
		// The recipe label embeds the selected date, so setGUIComponents rebuilds it before the
		// stock is refreshed.
		datum.addListener(new pickerDateListener() {

			@Override
			public void dateChanged(Date date) {
				setGUIComponents();
				refresh();
			}
		});
		northPanel.add(datum, BorderLayout.CENTER);
		contentPanel.add(northPanel, BorderLayout.NORTH);

		// JPanel für Ausgabe
		ausgabePanel = new JPanel(new BorderLayout());

		// Label Bestand
		lblAusgabe = new JLabel();
		lblAusgabe.setHorizontalAlignment(SwingConstants.CENTER);
		ausgabePanel.add(lblAusgabe, BorderLayout.CENTER);
		contentPanel.add(ausgabePanel, BorderLayout.CENTER);

		// Panel mit Buttons
		buttonPanel = new JPanel(new BorderLayout());

		// Button abbrechen
		btCancel = new JButton();
		// The dialog is only hidden, not disposed, so showDialog can display it again.
		btCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setVisible(false);
			}
		});
		// This listener is registered only on the button, so Enter and Escape take effect only
		// while the button has focus.
		btCancel.addKeyListener(new keys());
		buttonPanel.add(btCancel, BorderLayout.CENTER);

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setBorder(BorderFactory.createEtchedBorder());

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		rz.getFontFactory().setFrameFonts(this);

		setResizable(true);
		setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
		// setUndecorated must come before pack, because Swing rejects it once the dialog is
		// displayable.
		setUndecorated(true);
		// pack fixes the dialog size, which the centring below reads through getSize.
		pack();
		// Fenster in der Mitte von parent anzeigen
		Point pLocation = parent.getLocationOnScreen();
		Dimension dParent = parent.getSize();
		Dimension dChild = this.getSize();
		int x, y;
		// Example: a parent 1000 wide at x=100 with a 600-wide dialog gives x = 200 + 100 = 300.
		// If the dialog is not narrower than the parent, the left edges are aligned instead. The
		// height follows the same rule.
		if (dParent.width > dChild.width) {
			x = ((dParent.width - dChild.width) / 2) + pLocation.x;
		} else {
			x = pLocation.x;
		}
		if (dParent.height > dChild.height) {
			y = ((dParent.height - dChild.height) / 2) + pLocation.y;
		} else {
			y = pLocation.y;
		}
		this.setLocation(x, y);
	}

	private void setGUIComponents() {
		setTitle(rz.getLocale().getString("stichtagDialog.title"));
		try {
			// In the localized template, %s becomes the recipe name and %d the formatted date. If
			// the recipe is not found, the label keeps its previous text.
			lblRezeptur.setText(rz
					.getLocale()
					.getString("stichtagDialog.rezeptur")
					.replaceAll("%s",
							rz.getDatabase().getRezeptur()
									.dbGetRezepturName(id))
					.replaceAll("%d", df.format(datum.getDate())));
		} catch (ItemNotFoundException e) {
		}
		btCancel.setText(rz.getLocale().getString("stichtagDialog.btCancel"));
	}

	/**
	 * Because the dialog is modal, this call blocks until the dialog is hidden.
	 */
	public void showDialog() {
		this.setVisible(true);
	}

	private void refresh() {
		// Each placeholder (%l, %k, %a) gets its value with three decimals. The <html> wrapper
		// makes JLabel render any markup in the template.
		SaldenItem bestand = rz.getDatabase().getRezeptur()
				.getBestandStichtag(id, datum.getCalendar());
		lblAusgabe.setText("<html>"
				+ rz.getLocale()
						.getString("ausgabe.bestand_detail")
						.replaceAll("%l",
								rz.getLocale().formatNumber(
										bestand.getLiter(), 3))
						.replaceAll("%k",
								rz.getLocale().formatNumber(bestand.getKg(), 3))
						.replaceAll("%a",
								rz.getLocale().formatNumber(bestand.getLa(), 3))
				+ "</html>");

	}

	/*
	 * wird ausgeführt, sobald das Fenster angezeigt wird
	 */
	private void formComponentShown(java.awt.event.ComponentEvent evt) {
		refresh();
	}

	private void print() {
		setVisible(false);
	}

	// KeyListener für die Tastatureingabe
	public class keys extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent event) {
			switch (event.getKeyCode()) {
			// ENTER
			case KeyEvent.VK_ENTER:
				setVisible(false);
				break;
			// ESCAPE
			case KeyEvent.VK_ESCAPE:
				setVisible(false);
				break;
			}
		}
	}
}
