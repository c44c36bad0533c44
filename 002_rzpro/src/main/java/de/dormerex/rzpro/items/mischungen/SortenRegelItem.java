package de.dormerex.rzpro.items.mischungen;

/**
 * One tax Sorte in a rule selection (SortenRegelListe): its id, its name and whether it is
 * selected.
 */
public class SortenRegelItem {

	int sorte;
	String name;
	boolean selected;

	public int getSorte() {
		return sorte;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only the selection has a setter; sorte and name can only be set from within this package.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return name;
	}
}
