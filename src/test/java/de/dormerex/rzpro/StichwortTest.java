/*
 * Drives the keyword windows of a logged-in client. It opens the keyword selection from the main
 * window, then creates, renames and deletes keywords through input window 37. It also moves
 * keywords between the list and the selection, and finally checks that OK filters the main
 * window's recipe list. Tables are emptied with sql first, and lists are read back as texts
 * through ClientFixture.texte.
 */
package de.dormerex.rzpro;

import static de.dormerex.rzpro.ClientFixture.sql;
import static de.dormerex.rzpro.ClientFixture.texte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortAuswahl;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortEingabe;
import de.dormerex.rzpro.fensterfactory.FensterListe;
import de.dormerex.rzpro.items.stichworte.StichwortItem;

import java.util.List;

import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Keywords from the main window: new, edit and delete through StichwortAuswahl and
 * StichwortEingabe (37), and the recipe list filtered by the chosen keywords.
 */
class StichwortTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Fills the first text field of window 37 on the event thread and then fires its OK action;
	 * the window must already be open.
	 */
	private void eingabe(FensterListe fl, String name) throws Exception {
		JRzFrame eingabe = fl.getFensterItem(37);
		ClientFixture.onEdt(() -> {
			ClientFixture.find(eingabe, JTextComponent.class).get(0).setText(name);
			return null;
		});
		ClientFixture.action(eingabe, StichwortEingabe.ACTION_OK_CODE);
	}

	@Test
	void newEditDeleteKeywords() throws Exception {
		rz = ClientFixture.startAndLogin();
		sql("DELETE FROM stichworte");
		sql("DELETE FROM rezeptliste");
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_STICHWORTE_CODE);
		JRzFrame auswahl = fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL);
		JList<?> liste = ClientFixture.find(auswahl, JList.class).get(0);

		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_NEU_CODE);
		eingabe(fl, "Zitrone");
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_NEU_CODE);
		// A name of only spaces is expected to be listed as "?" ahead of Zitrone, and the input
		// window closes after each OK.
		eingabe(fl, "  ");
		assertEquals(List.of("?", "Zitrone"), texte(liste));
		assertNull(fl.getFensterItem(37));

		ClientFixture.onEdt(() -> {
			// Index 1 is Zitrone, so the edit renames it to Limette.
			liste.setSelectedIndex(1);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_EDIT_CODE);
		eingabe(fl, "Limette");
		assertEquals(List.of("?", "Limette"), texte(liste));

		ClientFixture.onEdt(() -> {
			// Index 0 is the "?" entry, which is the one deleted.
			liste.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_LOESCHEN_CODE);
		assertEquals(List.of("Limette"), texte(liste));

		// the selection on the right takes a keyword once, and gives it back on remove
		JList<?> selektion = ClientFixture.find(auswahl, JList.class).get(1);
		ClientFixture.onEdt(() -> {
			liste.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		// Adding the same keyword a second time still leaves a single entry.
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		assertEquals(List.of("Limette"), texte(selektion));
		ClientFixture.onEdt(() -> {
			selektion.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_REMOVE_CODE);
		assertEquals(List.of(), texte(selektion));

		// OK with a keyword: the main window lists only the recipes that carry it; none: all again
		sql("INSERT INTO rezeptliste (typ, name, stichworte) VALUES (1, 'Limettenlikör', ?), (1, 'Apfelbrand', '')",
				"<" + ((StichwortItem) liste.getModel().getElementAt(0)).getID() + ">");
		// Limettenlikör carries the keyword's id in angle brackets and Apfelbrand carries none, so
		// adding Limette and pressing OK leaves only the first in the main list.
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_OK_CODE);
		assertEquals(List.of("Limettenlikör"), texte(ClientFixture.find(fl.getAuswahl(), JList.class).get(0)));
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_STICHWORTE_CODE);
		// Clear empties the selection, and OK with nothing selected lists both recipes, Apfelbrand
		// ahead of Limettenlikör.
		ClientFixture.action(fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL), StichwortAuswahl.ACTION_CLEAR_CODE);
		ClientFixture.action(fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL), StichwortAuswahl.ACTION_OK_CODE);
		assertEquals(List.of("Apfelbrand", "Limettenlikör"), texte(ClientFixture.find(fl.getAuswahl(), JList.class).get(0)));
	}

}
