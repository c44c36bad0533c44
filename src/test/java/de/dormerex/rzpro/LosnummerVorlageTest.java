/*
 * Works lot number templates from the main window. The first test empties the history and template
 * tables, then adds rows through the new action and its input dialog. It writes a value into a
 * cell, deletes through the question dialog, and opens the history window with a synthetic mouse
 * click. The second test opens the units dialog and reads its list. Cell values are read through
 * the table model.
 */
package de.dormerex.rzpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.dormerex.rzpro.fenster.JRzFrame;
import de.dormerex.rzpro.fenster.auswahlfenster.Auswahl;
import de.dormerex.rzpro.fenster.losnummervorlagefenster.LosnummerVorlageFenster;
import de.dormerex.rzpro.fensterfactory.FensterListe;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Lot number templates (window 97, history window 98) and the units dialog, from
 * the main window.
 */
class LosnummerVorlageTest {

	RzClient rz;

	@AfterEach
	void stop() throws Exception {
		ClientFixture.stop(rz);
	}

	/**
	 * Rows are counted on the view but read from the model at the same index; String.valueOf turns
	 * a null cell into "null".
	 */
	private List<String> spalte(JTable t, int spalte) {
		List<String> werte = new ArrayList<String>();
		for (int i = 0; i < t.getRowCount(); i++)
			werte.add(String.valueOf(t.getModel().getValueAt(i, spalte)));
		return werte;
	}

	@Test
	void templatesNewChangeDeleteAndHistory() throws Exception {
		rz = ClientFixture.startAndLogin();
		// History rows are deleted before the templates.
		ClientFixture.connection().createStatement().executeUpdate("DELETE FROM losnummer_liste");
		ClientFixture.connection().createStatement().executeUpdate("DELETE FROM losnummer_vorlage");
		FensterListe fl = rz.getFensterFactory().getFensterListe();
		ClientFixture.action(fl.getAuswahl(), Auswahl.ACTION_LOSNUMMERVORLAGEN_CODE);
		JRzFrame fenster = fl.getFensterItem(Auswahl.FENSTER_LOSNUMMERVORLAGE);
		JTable tabelle = ClientFixture.find(fenster, JTable.class).get(0);

		// Each call answers the name dialog with its text and button 0.
		ClientFixture.actionWithDialog(fenster, LosnummerVorlageFenster.ACTION_NEU_CODE, "Brand", 0);
		ClientFixture.actionWithDialog(fenster, LosnummerVorlageFenster.ACTION_NEU_CODE, "Likör", 0);
		// A name of blanks only is expected to add no row, so the table stays at two rows.
		ClientFixture.actionWithDialog(fenster, LosnummerVorlageFenster.ACTION_NEU_CODE, "   ", 0);
		assertEquals(List.of("Brand", "Likör"), spalte(tabelle, 1));
		// the row that the refresh selects can be deleted
		assertEquals(true, fenster.getAction(LosnummerVorlageFenster.ACTION_DELETE_CODE).isEnabled());

		// a new value is pushed into the template's history
		ClientFixture.onEdt(() -> {
			// Writing through the model takes the same path as an edit of the cell; column 0 holds
			// the current lot number.
			tabelle.getModel().setValueAt("B-0002", 0, 0);
			return null;
		});
		assertEquals("B-0002", tabelle.getModel().getValueAt(0, 0));

		// a template with history is refused, one without is deleted after the question
		ClientFixture.onEdt(() -> {
			tabelle.setRowSelectionInterval(0, 0);
			return null;
		});
		// Row 0 now has history, so the dialog answered here is expected to be the refusal, and
		// the row stays.
		ClientFixture.actionWithDialog(fenster, LosnummerVorlageFenster.ACTION_DELETE_CODE, null, 0);
		ClientFixture.onEdt(() -> {
			tabelle.setRowSelectionInterval(1, 1);
			return null;
		});
		// Row 1 (Likör) has no history; button 0 confirms the question and leaves only Brand.
		ClientFixture.actionWithDialog(fenster, LosnummerVorlageFenster.ACTION_DELETE_CODE, null, 0);
		assertEquals(List.of("Brand"), spalte(tabelle, 1));

		// a click on the list icon opens the history
		ClientFixture.onEdt(() -> {
			// The cell is selected first, and the click lands 2 pixels inside column 2 of row 0,
			// the list icon's column.
			tabelle.changeSelection(0, 2, false, false);
			java.awt.Rectangle r = tabelle.getCellRect(0, 2, true);
			// The MOUSE_CLICKED event with a click count of 1 is dispatched straight to the table;
			// no real mouse is involved.
			tabelle.dispatchEvent(new MouseEvent(tabelle, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
			return null;
		});
		JRzFrame history = fl.getFensterItem(98);
		assertNotNull(history);
		JList<?> liste = ClientFixture.find(history, JList.class).get(0);
		assertEquals(1, liste.getModel().getSize());
		// The history entry starts with the value written into the cell above.
		assertEquals(true, String.valueOf(liste.getModel().getElementAt(0)).startsWith("B-0002"));
	}

	@Test
	void unitsDialogListsTheUnitsOfTheDatabase() throws Exception {
		rz = ClientFixture.startAndLogin();
		ClientFixture.action(rz.getFensterFactory().getFensterListe().getAuswahl(), Auswahl.ACTION_EINHEITEN_CODE);
		JList<?> liste = null;
		// The dialog is matched by its simple class name; if several match, the last one visible
		// wins.
		for (Window w : Window.getWindows())
			if (w.isVisible() && w.getClass().getSimpleName().equals("EinheitenDialog"))
				liste = ClientFixture.find(w, JList.class).get(0);
		assertNotNull(liste);
		// containsAll, so the database may hold further units besides these three.
		assertEquals(true, ClientFixture.texte(liste).containsAll(List.of("liter", "kg", "la")));
	}
}
