package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortAuswahl;
import de.dormerex.rzpro.fenster.stichwortfenster.StichwortEingabe;
import de.dormerex.rzpro.fensterfactory.FensterListe;
import de.dormerex.rzpro.items.ergebnis.ErgebnisItem;
import de.dormerex.rzpro.items.stichworte.StichwortItem;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3: keywords from the main window: new, edit and delete through StichwortAuswahl and
 * StichwortEingabe (37), and the recipe list filtered by the chosen keywords.
 */
class StichwortTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	private void eingabe(FensterListe fl, String name) throws Exception {
		JRzFrame eingabe = fl.getFensterItem(37);
		ClientFixture.onEdt(() -> {
			ClientFixture.find(eingabe, JTextComponent.class).get(0).setText(name);
			return null;
		});
		ClientFixture.action(eingabe, StichwortEingabe.ACTION_OK_CODE);
	}

	private List<String> namen(JList<?> liste) {
		List<String> namen = new ArrayList<String>();
		for (int i = 0; i < liste.getModel().getSize(); i++)
			namen.add(((StichwortItem) liste.getModel().getElementAt(i)).getName());
		return namen;
	}

	@Test
	void newEditDeleteKeywords() throws Exception {
		rz = ClientFixture.startAndLogin();
		ClientFixture.connection().createStatement().executeUpdate("DELETE FROM stichworte");
		ClientFixture.connection().createStatement().executeUpdate("DELETE FROM rezeptliste");
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_STICHWORTE_CODE);
		JRzFrame auswahl = fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL);
		JList<?> liste = ClientFixture.find(auswahl, JList.class).get(0);

		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_NEU_CODE);
		eingabe(fl, "Zitrone");
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_NEU_CODE);
		eingabe(fl, "  ");
		assertEquals(List.of("?", "Zitrone"), namen(liste));
		assertNull(fl.getFensterItem(37));

		ClientFixture.onEdt(() -> {
			liste.setSelectedIndex(1);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_EDIT_CODE);
		eingabe(fl, "Limette");
		assertEquals(List.of("?", "Limette"), namen(liste));

		ClientFixture.onEdt(() -> {
			liste.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_LOESCHEN_CODE);
		assertEquals(List.of("Limette"), namen(liste));

		// the selection on the right takes a keyword once, and gives it back on remove
		JList<?> selektion = ClientFixture.find(auswahl, JList.class).get(1);
		ClientFixture.onEdt(() -> {
			liste.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		assertEquals(List.of("Limette"), namen(selektion));
		ClientFixture.onEdt(() -> {
			selektion.setSelectedIndex(0);
			return null;
		});
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_REMOVE_CODE);
		assertEquals(List.of(), namen(selektion));

		// OK with a keyword: the main window lists only the recipes that carry it; none: all again
		try (PreparedStatement ps = ClientFixture.connection().prepareStatement(
				"INSERT INTO rezeptliste (typ, name, stichworte) VALUES (1, 'Limettenlikör', ?), (1, 'Apfelbrand', '')")) {
			ps.setString(1, "<" + ((StichwortItem) liste.getModel().getElementAt(0)).getID() + ">");
			ps.executeUpdate();
		}
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_ADD_CODE);
		ClientFixture.action(auswahl, StichwortAuswahl.ACTION_OK_CODE);
		assertEquals(List.of("Limettenlikör"), rezepturen(fl.getAuswahl()));
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_STICHWORTE_CODE);
		ClientFixture.action(fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL), StichwortAuswahl.ACTION_CLEAR_CODE);
		ClientFixture.action(fl.getFensterItem(Auswahl.FENSTER_STICHWORTAUSWAHL), StichwortAuswahl.ACTION_OK_CODE);
		assertEquals(List.of("Apfelbrand", "Limettenlikör"), rezepturen(fl.getAuswahl()));
	}

	private List<String> rezepturen(JRzFrame hauptfenster) {
		JList<?> liste = ClientFixture.find(hauptfenster, JList.class).get(0);
		List<String> namen = new ArrayList<String>();
		for (int i = 0; i < liste.getModel().getSize(); i++)
			namen.add(((ErgebnisItem) liste.getModel().getElementAt(i)).getBezeichnung());
		return namen;
	}
}
