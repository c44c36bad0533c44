package de.dormerex.rzpro.items.mischungen;

/**
 * One tax Sorte (row of the table sorten): id and name.
 */
public class SortenItem {

	int id;
	String bezeichnung;

	public SortenItem(int id, String bezeichnung) {
		this.id = id;
		// null becomes "", so toString in selection lists never yields null.
		this.bezeichnung = bezeichnung == null ? "" : bezeichnung;
	}

	public int getId() {
		return id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	@Override
	public String toString() {
		return bezeichnung;
	}
}
