/*
 * Each test starts its own client and stops it afterwards. It drives the login, settings, help and
 * main windows through ClientFixture, partly on the Swing event thread. Window 1 is the login
 * window. After each step the tests check which windows are visible or displayable, and they read
 * the logged-in user back from the database layer and the options.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fensterfactory.FensterListe;

import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start, the login against the real MariaDB, settings, help and the lock.
 */
class StartTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	@Test
	void loginOpensMainWindowAndWrongPasswordKeepsLogin() throws Exception {
		rz = ClientFixture.start();
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		JRzFrame login = fl.getFensterItem(1);
		assertTrue(login.isVisible());

		// With a wrong password the login window stays alive, its password field is cleared and no
		// main window opens.
		ClientFixture.login(rz, ClientFixture.USER, "falsch");
		assertTrue(login.isDisplayable());
		assertEquals("", new String(ClientFixture.find(login, JPasswordField.class).get(0).getPassword()));
		assertNull(fl.getAuswahl());

		ClientFixture.login(rz, ClientFixture.USER, ClientFixture.PASSWORD);
		// After a valid login the login window is disposed, so it is no longer displayable, and
		// Auswahl is shown.
		assertFalse(login.isDisplayable());
		assertTrue(fl.getAuswahl() instanceof Auswahl);
		assertTrue(fl.getAuswahl().isVisible());
		assertEquals(ClientFixture.USER, rz.getDatabase().dbGetUser());
		assertEquals(ClientFixture.USER, rz.getOptionFactory().getOption("database.user"));
	}

	@Test
	void settingsChangeTheUrlOfTheNextLoginAndHelpShowsThePage() throws Exception {
		rz = ClientFixture.start();
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		JRzFrame login = fl.getFensterItem(1);
		// Both actions run inside one event-thread call; afterwards windows 11 and 2, read below
		// as help and settings, are expected to be open.
		ClientFixture.onEdt(() -> {
			login.getAction(1002).actionPerformed(null);
			login.getAction(1003).actionPerformed(null);
			return null;
		});
		JRzFrame hilfe = fl.getFensterItem(11);
		assertNotNull(hilfe);
		JEditorPane seite = ClientFixture.find(hilfe, JEditorPane.class).get(0);
		// The page loads asynchronously, so the loop polls up to 50 × 100 ms = 5 s until the
		// document has content.
		for (int i = 0; i < 50 && seite.getDocument().getLength() == 0; i++)
			Thread.sleep(100);
		assertTrue(seite.getPage().toString().endsWith("login.html"));

		JRzFrame einstellungen = fl.getFensterItem(2);
		String url = rz.getOptionFactory().getOption("database.url");
		ClientFixture.onEdt(() -> {
			JTextComponent feld = ClientFixture.find(einstellungen, JTextComponent.class).get(0);
			// Replacing rzpro in the URL points the next login at a database name that does not
			// exist, so that login must fail and leave no main window.
			feld.setText(url.replace("rzpro", "gibtsnicht"));
			// Enter in a field is the OK action's key
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
				feld.dispatchEvent(new KeyEvent(feld, id, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		// Enter closed the settings window.
		assertNull(fl.getFensterItem(2));
		ClientFixture.login(rz, ClientFixture.USER, ClientFixture.PASSWORD);
		assertNull(fl.getAuswahl());
	}

	@Test
	void inactivityLocksEveryWindowUntilTheNextLogin() throws Exception {
		rz = ClientFixture.startAndLogin();
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		JRzFrame auswahl = fl.getAuswahl();
		ClientFixture.action(auswahl, Auswahl.ACTION_STICHWORTE_CODE);
		JRzFrame stichworte = fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL);
		// Waits up to 50 × 50 ms = 2.5 s for the client to report an active window before the
		// timer is shortened.
		for (int i = 0; i < 50 && fl.getActive() == null; i++)
			Thread.sleep(50);
		// the timeout option is in minutes: shorten the running timer instead
		ClientFixture.onEdt(() -> {
			rz.inactivityTimer.setInitialDelay(100);
			rz.inactivityTimer.restart();
			return null;
		});
		// Waits up to 2.5 s for the lock to hide the main window.
		for (int i = 0; i < 50 && auswahl.isVisible(); i++)
			Thread.sleep(50);
		// An empty task on the event thread runs after the events already queued, so all windows
		// have finished hiding before the asserts.
		ClientFixture.onEdt(() -> null);
		assertFalse(auswahl.isVisible());
		assertFalse(stichworte.isVisible());
		assertNotNull(fl.getFensterItem(1));
		// Logging in again shows both hidden windows again and closes the login window.
		ClientFixture.login(rz, ClientFixture.USER, ClientFixture.PASSWORD);
		assertTrue(auswahl.isVisible());
		assertTrue(stichworte.isVisible());
		assertNull(fl.getFensterItem(1));
	}
}
