package de.dormerex.rzpro;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.AuswahlBerichte;
import de.dormerex.rzpro.fenster.dialoge.HinweisDialog;
import de.dormerex.rzpro.fenster.splash.SplashFenster;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Starts RzClient as its main does, with the options in a fresh home folder, and logs in as the
 * README's MariaDB user.
 */
public class ClientFixture {

	/**
	 * The login the program uses and the login of the tests' own connection.
	 */
	public static final String USER = "rzpro";
	public static final String PASSWORD = "rzpro";

	/**
	 * Static, so one connection serves every test in the JVM until stop closes it.
	 */
	private static Connection connection;

	public static RzClient start() throws Exception {
		// Set before RzClient is built, so options are read from and written to an empty temporary
		// folder instead of the real home.
		System.setProperty("user.home", Files.createTempDirectory("rzhome").toString());
		return onEdt(() -> {
			// The splash is assigned before the client is constructed, in the order main uses.
			RzClient.splash = new SplashFenster();
			RzClient rz = new RzClient(new String[0]);
			rz.openApp();
			// another database than the default, e.g. -Dtest.database.url=jdbc:mariadb://localhost:3306/rzpro2
			if (System.getProperty("test.database.url") != null)
				rz.getOptionFactory().setOption("database.url", System.getProperty("test.database.url"));
			return rz;
		});
	}

	/** fills in the login window and presses its OK action */
	public static void login(RzClient rz, String user, String password) throws Exception {
		// Window 1 is the login window. The user name goes into its first text component that is
		// not a password field.
		JRzFrame login = rz.getFensterFactory().getFensterListe().getFensterItem(1);
		onEdt(() -> {
			find(login, JTextComponent.class).stream().filter(c -> !(c instanceof JPasswordField))
					.findFirst().get().setText(user);
			find(login, JPasswordField.class).get(0).setText(password);
			// Action 1000 is the OK. It runs inside the same EDT call, so it has returned before
			// login does.
			login.getAction(1000).actionPerformed(null);
			return null;
		});
	}

	public static RzClient startAndLogin() throws Exception {
		RzClient rz = start();
		login(rz, USER, PASSWORD);
		return rz;
	}

	/**
	 * closes every window, the program's database connection and the tests' own, without
	 * System.exit
	 */
	public static void stop(RzClient rz) throws Exception {
		onEdt(() -> {
			// The program's own windows go first, then its database. The loop after that disposes
			// whatever is left, such as dialogs.
			rz.getFensterFactory().disposeAllWindows();
			rz.getDatabase().dbClose();
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
		if (connection != null) {
			connection.close();
			// Reset so that the next connection() opens a fresh one.
			connection = null;
		}
	}

	/**
	 * the tests' own connection to the database the program uses (test.database.url or the
	 * README's), as the README's user; opened on first use, closed by stop
	 */
	public static Connection connection() throws SQLException {
		if (connection == null)
			connection = DriverManager.getConnection(
					System.getProperty("test.database.url", "jdbc:mariadb://localhost:3306/rzpro"), USER, PASSWORD);
		return connection;
	}

	/** runs the statement with the values on the tests' connection, returns the generated id */
	public static int sql(String s, Object... werte) throws Exception {
		// Returns the first generated key, or 0 when the statement produces none, as with UPDATE
		// or DELETE.
		try (PreparedStatement p = connection().prepareStatement(s, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < werte.length; i++)
				p.setObject(i + 1, werte[i]);
			p.executeUpdate();
			ResultSet rs = p.getGeneratedKeys();
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	/** the first column of the first row of the query with the values, or null */
	public static String wert(String s, Object... werte) throws Exception {
		try (PreparedStatement p = connection().prepareStatement(s)) {
			for (int i = 0; i < werte.length; i++)
				p.setObject(i + 1, werte[i]);
			ResultSet rs = p.executeQuery();
			// null both when there is no row and when the value is SQL NULL.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** triggers the action with this code in the frame, as its menu entry or key does */
	public static void action(JRzFrame frame, int code) throws Exception {
		// Runs synchronously on the EDT. An action that opens a modal dialog would block here,
		// which actionWithDialog avoids by using invokeLater.
		onEdt(() -> {
			frame.getAction(code).actionPerformed(null);
			return null;
		});
	}

	/**
	 * triggers the action later, for actions that open a modal dialog, and answers that dialog:
	 * text (if not null) goes into its input field, then its button number knopf is pressed
	 */
	public static void actionWithDialog(JRzFrame frame, int code, String text, int knopf) throws Exception {
		SwingUtilities.invokeLater(() -> frame.getAction(code).actionPerformed(null));
		answerDialog(text, knopf);
	}

	/** waits for the open modal dialog and answers it as actionWithDialog does; returns its title */
	public static String answerDialog(String text, int knopf) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 seconds. A dialog counts only once it is showing
		// and has more than knopf buttons, so the index is valid.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof HinweisDialog && w.isShowing() && find((HinweisDialog) w, JButton.class).size() > knopf) {
					onEdt(() -> {
						if (text != null)
							find((HinweisDialog) w, JTextComponent.class).get(0).setText(text);
						find((HinweisDialog) w, JButton.class).get(knopf).doClick();
						return null;
					});
					// This empty EDT call returns only after the events queued by the click have
					// run.
					onEdt(() -> null);
					return ((HinweisDialog) w).getTitle();
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * waits for the open file dialog, chooses file in it and approves; returns the name of the
	 * file that the dialog suggested
	 */
	public static String answerFileChooser(File file) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isVisible() && !find(w, JFileChooser.class).isEmpty()) {
					JFileChooser fc = find(w, JFileChooser.class).get(0);
					return onEdt(() -> {
						// Read before setSelectedFile replaces the suggestion.
						String vorschlag = fc.getSelectedFile() == null ? null : fc.getSelectedFile().getName();
						fc.setSelectedFile(file);
						fc.approveSelection();
						return vorschlag;
					});
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no file dialog");
	}

	/**
	 * triggers the action later, answers the file dialog it opens with file and waits until the
	 * EDT has done the action's work
	 */
	public static void saveAs(JRzFrame frame, int code, File file) throws Exception {
		saveAs(frame, code, null, file);
	}

	/**
	 * as saveAs, but first answers the input dialog the action opens before the file dialog with
	 * text and its first button (text null: no such dialog)
	 */
	public static void saveAs(JRzFrame frame, int code, String text, File file) throws Exception {
		SwingUtilities.invokeLater(() -> frame.getAction(code).actionPerformed(null));
		if (text != null)
			answerDialog(text, 0);
		answerFileChooser(file);
		// Returns only after the events queued by the approval have run on the EDT.
		onEdt(() -> null);
	}

	/**
	 * waits for the open JOptionPane choice and picks the entry whose text starts with startsWith,
	 * or cancels when startsWith is null
	 */
	public static void answerChoice(String startsWith) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isVisible() && !find(w, JOptionPane.class).isEmpty()) {
					JOptionPane pane = find(w, JOptionPane.class).get(0);
					onEdt(() -> {
						// With several matching entries the last one wins. With none, OK is still
						// pressed and no input value is set.
						for (Object o : pane.getSelectionValues())
							if (startsWith != null && o.toString().startsWith(startsWith))
								pane.setInputValue(o);
						// Setting the value ends the dialog as a press of OK or Cancel would.
						pane.setValue(startsWith == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
						return null;
					});
					onEdt(() -> null);
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no choice");
	}

	/** selects the recipes with these names in the main window's list, and no others */
	public static void selectRecipes(JRzFrame auswahl, String... names) throws Exception {
		onEdt(() -> {
			@SuppressWarnings("unchecked")
			JList<ErgebnisItem> list = find(auswahl, JList.class).get(0);
			List<Integer> indices = new ArrayList<Integer>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (List.of(names).contains(list.getModel().getElementAt(i).getBezeichnung()))
					indices.add(i);
			list.setSelectedIndices(indices.stream().mapToInt(i -> i).toArray());
			return null;
		});
	}

	/**
	 * triggers the report's PDF action in the main window, answers its lot number question with
	 * losnummer (null: it asks none) and the file dialog with a file in ordner; returns the PDF's
	 * text
	 */
	public static String berichtPdf(JRzFrame auswahl, File ordner, int bericht, String losnummer) throws Exception {
		// The file is named after the report number, e.g. 3.pdf. The action code is that number
		// plus AuswahlBerichte.PDF.
		File datei = new File(ordner, bericht + ".pdf");
		saveAs(auswahl, bericht + AuswahlBerichte.PDF, losnummer, datei);
		return pdfText(datei);
	}

	/** the texts of a list's entries */
	public static List<String> texte(JList<?> liste) {
		List<String> texte = new ArrayList<String>();
		for (int i = 0; i < liste.getModel().getSize(); i++)
			texte.add(String.valueOf(liste.getModel().getElementAt(i)));
		return texte;
	}

	/** the text of a PDF file */
	public static String pdfText(File file) throws Exception {
		try (PDDocument doc = Loader.loadPDF(file)) {
			return new PDFTextStripper().getText(doc);
		}
	}

	/**
	 * Runs c on the EDT and waits. Exceptions from c are rethrown on the calling thread. It must
	 * not be called from the EDT itself, where invokeAndWait refuses to run.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/** every component of type t inside c */
	public static <T> List<T> find(Container c, Class<T> t) {
		List<T> list = new ArrayList<T>();
		// Depth first, each component before its children. c itself is never included.
		for (Component child : c.getComponents()) {
			if (t.isInstance(child))
				list.add(t.cast(child));
			if (child instanceof Container)
				list.addAll(find((Container) child, t));
		}
		return list;
	}
}
