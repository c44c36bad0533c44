package de.dormerex.rzpro.items.container;

/**
 * A container folder (table container_ordner): id and name. Containers refer to their folder as
 * "<id>". ContainerItem extends this class, so a ContainerListe can be searched by getID() through
 * this type.
 */
public class ContainerOrdnerItem {

	/**
	 * containers store this id as their folder reference. Changing it through setId does not touch
	 * containers that still hold the old value.
	 */
	int id;
	String bezeichnung;

	public ContainerOrdnerItem(int id, String bezeichnung) {
		this.id = id;
		this.bezeichnung = bezeichnung;
	}

	public int getID() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	/**
	 * The name, as shown in lists and combo boxes.
	 */
	@Override
	public String toString() {
		return bezeichnung;
	}
}
