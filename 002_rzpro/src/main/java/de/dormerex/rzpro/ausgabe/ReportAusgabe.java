package de.dormerex.rzpro.ausgabe;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.report.ReportImageItem;
import de.dormerex.rzpro.items.report.ReportItem;

import java.awt.Image;
import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Sides;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.modules.output.pageable.graphics.PrintReportProcessor;
import org.jfree.report.modules.output.pageable.pdf.PdfReportUtil;
import org.jfree.report.modules.parser.base.ReportGenerator;
import org.xml.sax.InputSource;

/**
 * Abstrakte Klasse fuer die Ausgabe eines Reports.
 * 
 */
public abstract class ReportAusgabe {

	/** Instanz von {@link RzPro} */
	protected RzPro rz = null;
	/** Datum-Format */
	protected SimpleDateFormat df;
	/** Object zur Ausgabe */
	protected Object reportData = null;
	/** key aus options fuer ein optionales Format */
	protected String optionKey = "";
	/** der zu erstellende Report */
	protected JFreeReport report = null;
	/** das parent-Window */
	protected Window window = null;

	/**
	 * Images found in the report definition, set as report properties after parsing; refilled on
	 * every getReport call.
	 */
	private ArrayList<ReportImageItem> reportImages;

	/**
	 * Konstruktor.
	 * 
	 * @param rz
	 *            Instanz von {@link RzPro}
	 * @param reportData
	 *            Object der Ausgabe
	 * @param optionKey
	 *            Key fuer Optionen
	 * @param w
	 *            das aufrufende Window
	 */
	public ReportAusgabe(RzPro rz, Object reportData, String optionKey, Window w) {
		super();
		this.window = w;
		this.rz = rz;
		reportImages = new ArrayList<ReportImageItem>();
		this.reportData = reportData;
		this.optionKey = optionKey;
		this.report = null;
		// Used for the $var.datum$ placeholder, e.g. 05.03.2024 9:07 (hour without leading zero).
		df = new SimpleDateFormat("dd.MM.yyyy H:mm");
	}

	/**
	 * Methode die einen Report als PDF speichert.
	 * 
	 * @param title
	 *            Title-String fuer die PDF
	 * @param w
	 *            das aufrufende Window
	 */
	public void pdf(String title, Window w) {
		// createModel must run first because it fills the report field that savePDF writes.
		createModel();
		savePDF(report, title, w);
		if (this.window != null) {
			rz.setFreeCursor(this.window);
		}
	}

	/**
	 * Methode zur Erstellung eines Report im Paralkellstart.
	 */
	public void run() {
		createModel();
		printReport();
		if (window != null) {
			rz.setFreeCursor(window);
		}
	}

	/**
	 * Expands $locale.key$ placeholders from the locale, then $options.key$, then $var.datum$.
	 * Image fields are read from the raw definition, not the expanded text.
	 */
	private String replaceLocale(String formel) {
		ArrayList<String> list = new ArrayList<String>();
		String formular = formel;
		int pos1 = -1;
		int pos2 = -1;
		int pos3 = -1;

		pos1 = formular.indexOf("$locale.");
		while (pos1 != -1) {
			// The key runs up to the next "$"; a marker without a closing "$" makes pos2 -1 and
			// substring throws.
			pos2 = formular.indexOf("$", pos1 + 1);
			pos3 = pos2 + 1;
			// 8 is the length of "$locale.", so "$locale.titel$" yields the key "titel".
			String key = formular.substring(pos1 + 8, pos2);
			list.add(key);
			pos1 = formular.indexOf("$locale.", pos3);
			if (pos3 > formular.length()) {
				break;
			}
		}

		for (int i = 0; i < list.size(); i++) {
			// Keys go into a regex unquoted, so key characters with regex meaning change the
			// match; the locale text is a replacement string, where "$" or "\" are interpreted.
			formular = formular.replaceAll("\\$locale." + list.get(i) + "\\$",
					rz.getLocale().getString(list.get(i)));
		}

		String newFormular = replaceOptions(formular);

		getImages(formel);

		newFormular = replaceVars(newFormular);

		return newFormular;
	}

	private void getImages(String formel) {
		reportImages.clear();
		// Each image-field tag is reduced to its fieldname value, and the icon with that name is
		// loaded at size 500; only images that load non-null are kept.
		Pattern pattern = Pattern.compile("<image-field.*?>");
		Matcher m = pattern.matcher(formel);
		Matcher m1;
		while (m.find()) {
			pattern = Pattern.compile("fieldname=\".*?\"");
			m1 = pattern.matcher(m.group(0));
			if (m1.find()) {
				pattern = Pattern.compile("\".*?\"");
				m1 = pattern.matcher(m1.group(0));
				if (m1.find()) {
					String fieldname = m1.group(0).replaceAll("\"", "");
					Image img = rz.getDatabase().getIcons().getIcon(fieldname,
							500).getImage();
					if (img != null) {
						reportImages.add(new ReportImageItem(fieldname, img));
					}
				}
			}
		}
	}

	private String replaceOptions(String formel) {
		ArrayList<String> list = new ArrayList<String>();
		String formular = formel;
		int pos1 = -1;
		int pos2 = -1;
		int pos3 = -1;

		pos1 = formular.indexOf("$options.");
		while (pos1 != -1) {
			pos2 = formular.indexOf("$", pos1 + 1);
			pos3 = pos2 + 1;
			// 9 is the length of "$options.", so "$options.firma$" yields "firma"; same parsing
			// limits as replaceLocale.
			String key = formular.substring(pos1 + 9, pos2);
			list.add(key);
			pos1 = formular.indexOf("$options.", pos3);
			if (pos3 > formular.length()) {
				break;
			}

		}

		for (int i = 0; i < list.size(); i++) {
			formular = formular.replaceAll("\\$options." + list.get(i) + "\\$",
					rz.getOptionFactory().getOption(list.get(i)));
		}

		return formular;
	}

	private String replaceVars(String formel) {
		return formel.replaceAll("\\$var\\.datum\\$", df.format(new Date()));
	}

	/**
	 * Methode zu erstellung des Models.
	 */
	public abstract void createModel();

	/**
	 * Methode zur Ausgabe des Reports.
	 */
	public void printReport() {

		// The "printercommand" option decides: "printpreview" opens a preview window, any other
		// value prints directly. A failure is shown in an error dialog.
		try {
			if (rz.getOptionFactory().getOption("printercommand").equals(
					"printpreview")) {
				PreviewFrame pf = new PreviewFrame(report);
				pf.pack();
				pf.setVisible(true);
				pf.requestFocus();
			} else {
				printDirectly(report);
			}
		} catch (Exception e) {
			zeigeDruckfehler(e);
		}
	}

	/**
	 * Shows a failed preview or print in an error dialog and prints its stack trace.
	 */
	protected void zeigeDruckfehler(Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, e.toString(), "", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Methode zum Abspeichern des Reports als PDF Datei.
	 * 
	 * @param report
	 *            der Report
	 * @param filename
	 *            der Dateiname
	 * @param w
	 *            das aufrufende Window
	 */
	public void savePDF(JFreeReport report, String filename, Window w) {
		String sl = "";
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(rz.getLocale().getString("zutatenverzeichnis.save_pdf"));
		fc.setCurrentDirectory(new File(rz.getOptionFactory().getOption(
				"reportausgabe.save_pdf_path")));
		fc.setSelectedFile(new File(filename + ".pdf"));
		int returnVal = fc.showSaveDialog(w);
		// Cancelling the dialog writes nothing and leaves the saved path unchanged.
		if (returnVal != javax.swing.JFileChooser.APPROVE_OPTION) {
			return;
		}
		boolean fileok = false;
		String dateiname = "";
		String pfad = "";
		dateiname = fc.getSelectedFile().getPath().trim();
		pfad = fc.getCurrentDirectory().getPath();
		if (!dateiname.equals("")) {
			// An existing file is only overwritten when the dialog returns reply code 2; any other
			// reply aborts without saving.
			if (rz.FileTest(dateiname.trim())) {
				DialogItem aDialogItem = new DialogItem(1, "", 0.0,
						(rz.getLocale().getString("reportausgabe.save_pdf_label")),
						rz.getLocale().getString("reportausgabe.save_pdf_label")
								.replace("%s", dateiname),
						(rz.getLocale().getString("reportausgabe.save_pdf_caption")
								.replace("%s", dateiname)), "frage.png",
						(rz.getLocale().getString("string_ja")), (rz
								.getLocale().getString("string_nein")), null);
				rz.getDialogFactory().getDialog(aDialogItem);
				if (aDialogItem.getReplyCode() == 2) {

					fileok = true;

				}

			} else {

				fileok = true;
			}

		}
		if (fileok == true) {
			// The directory is stored as the new default only when a file is actually written.
			rz.getOptionFactory().setOption("reportausgabe.save_pdf_path", pfad);
			rz.getOptionFactory().saveOptions();
			PdfReportUtil.createPDF(report, dateiname);
		}

	}

	/**
	 * Methode zum direkten Ausdruck des Reports. Der Druckje wird nach der Option bestimmt.
	 * 
	 * @param report
	 *            der Report
	 */
	public void printDirectly(JFreeReport report) {
		try {
			boolean result = true;

			int bitmask = 0;

			String druckerName = rz.getOptionFactory().getOption(
					"printer.printer");

			// PrintReportProcessor class from jfreereport library
			PrintReportProcessor prp = new PrintReportProcessor(report);

			// Creating a pageable book
			Book book = new Book();

			// Getting a printer job
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);

			// Default service first, then the configured printer name overrides it if a service
			// with exactly that name exists.
			if (PrintServiceLookup.lookupDefaultPrintService() != null) {
				printerJob.setPrintService(PrintServiceLookup.lookupDefaultPrintService());
			}

			for (int i = 0; i < services.length; i++) {
				if (services[i].getName().equals(druckerName)) {
					printerJob.setPrintService(services[i]);
					break;

				}

			}

			// Creating a name for the spooler
			String jobName = "Rezeptbuch Pro" + System.currentTimeMillis();
			printerJob.setJobName(jobName);
			// Every page uses the format of page 0, so mixed page formats are not kept.
			PageFormat pf = report.getPageDefinition().getPageFormat(0);

			for (int i = 0; i < prp.getNumberOfPages(); i++) {
				book.append(prp.getPrintable(i), pf);

			}

			// With "printdialog" the user can cancel, and then nothing is printed.
			if (rz.getOptionFactory().getOption("printercommand").equals(
					"printdialog")) {
				result = printerJob.printDialog();

			}

			if (result) {
				try {
					// Setting the book from the processor's data
					printerJob.setPageable(book);

					// Print the job
					printerJob.print();

				} catch (PrinterException ex) {
					rz.getLogFactory().logMessage(2,
							"ReportControl.PrintDirectly.inner",
							ex.getLocalizedMessage());

				}
			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"ReportControl.PrintDirectly.outer",
					e.getLocalizedMessage());

		}

	}

	/**
	 * Methode zum direkten Ausdruck des Reports. Der Druckje wird nach der Option bestimmt.
	 * Diese Methode legt einen doppelseitigen Druck nahe.
	 * 
	 * @param report
	 *            der Report
	 */
	public void printDirectlyDuplex(JFreeReport report) {
		try {
			boolean result = true;
			// Sides.DUPLEX is added first and then overridden below by the long- or short-edge
			// value chosen from the page orientation.
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			// <---- Duplex setting

			aset.add(Sides.DUPLEX);
			int bitmask = 0;

			String druckerName = rz.getOptionFactory().getOption(
					"printer.printer");

			// PrintReportProcessor class from jfreereport library
			PrintReportProcessor prp = new PrintReportProcessor(report);

			// Creating a pageable book
			Book book = new Book();

			// Getting a printer job
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);

			if (PrintServiceLookup.lookupDefaultPrintService() != null) {
				printerJob.setPrintService(PrintServiceLookup.lookupDefaultPrintService());
			}

			for (int i = 0; i < services.length; i++) {
				if (services[i].getName().equals(druckerName)) {
					printerJob.setPrintService(services[i]);
					break;

				}

			}

			// Creating a name for the spooler
			String jobName = "Rezeptbuch Pro" + System.currentTimeMillis();
			printerJob.setJobName(jobName);
			PageFormat pf = report.getPageDefinition().getPageFormat(0);

			// Landscape pages turn over the short edge so the back side is not upside down.
			if (pf.getOrientation() == PageFormat.LANDSCAPE) {
				aset.add(Sides.TWO_SIDED_SHORT_EDGE);
			} else {
				aset.add(Sides.TWO_SIDED_LONG_EDGE);
			}

			for (int i = 0; i < prp.getNumberOfPages(); i++) {
				book.append(prp.getPrintable(i), pf);
			}

			if (rz.getOptionFactory().getOption("printercommand").equals(
					"printdialog")) {
				result = printerJob.printDialog();

			}

			if (result) {
				try {
					// Setting the book from the processor's data
					printerJob.setPageable(book);

					// Print the job
					printerJob.print(aset);

				} catch (PrinterException ex) {
					rz.getLogFactory().logMessage(2,
							"ReportControl.PrintDirectly.inner",
							ex.getLocalizedMessage());
				}

			}

		} catch (Exception e) {
			rz.getLogFactory().logMessage(2,
					"ReportControl.PrintDirectly.outer",
					e.getLocalizedMessage());
		}
	}

	/**
	 * Methode um einen JFreeReport aus einer Datenbankabfrage zu generieren.
	 * 
	 * @return der JFreeReport
	 */
	public JFreeReport getReport() {
		// Returns null when parsing fails; callers then call setDataFactory on null and throw.
		JFreeReport report = null;

		URL baseurl = getClass().getResource(
				rz.getOptionFactory().getOption("report.basedir"));

		// The option value under optionKey selects the stored report definition; the 3 is passed
		// on unchanged to getOption.
		ReportItem ri = rz.getDatabase().getReport().dbGetReport(
				rz.getOptionFactory().getOption(optionKey, 3));

		StringReader sr = new StringReader(replaceLocale(ri.getFormular()));

		try {

			// Initialize JFreeReport
			JFreeReportBoot.getInstance().start();

			// Parse the Report Definition (incl. DataSource)
			ReportGenerator reportGenerator = ReportGenerator.getInstance();
			report = reportGenerator.parseReport(new InputSource(sr), baseurl);

			for (ReportImageItem img : reportImages) {
				report.setProperty(img.getProperty(), img.getImage());
			}

		} catch (Exception exp) {
			rz.getLogFactory().logMessage(2, "ReportControl.getReport",
					exp.getLocalizedMessage());
		}

		return report;

	}

}
