package de.dormerex.rzpro.items.container;

import de.dormerex.rzpro.RzPro;

import java.util.Date;

/**
 * One container (table container): id, out flag (c_out, 1 = out at a customer), folder key
 * ("<id>") with the folder's name, the container name (column bezeichnung, which is also its
 * number), tara, comment, dates and users, plus the last delivery that named it (address, filling
 * and date; null when there was none).
 *
 * It extends ContainerOrdnerItem with the container's own id and name, because
 * ContainerListe.getItem(int) searches the list through that type.
 */
public class ContainerItem extends ContainerOrdnerItem {

	int out;
	String ordner;
	String ordnerBezeichnung;
	double tara;
	String comment;
	Date erstellt;
	Date geaendert;
	String user_1;
	String user_2;
	String letzteAdresse;
	String letzteFuellung;
	Date letztesDatum;

	/**
	 * The order of the arguments follows DBContainer.getContainer: rz, id, c_out, ordner, folder
	 * name, bezeichnung, tara, comment, erstellt, geaendert, user_1, user_2, last address, last
	 * filling, last date.
	 */
	public ContainerItem(RzPro rz, int id, int out, String ordner, String ordnerBezeichnung,
			String name, double tara, String comment, Date erstellt, Date geaendert,
			String user_1, String user_2, String letzteAdresse, String letzteFuellung,
			Date letztesDatum) {
		// id and name go to the ContainerOrdnerItem constructor. getName and getNummer read the
		// name back from the inherited field bezeichnung.
		super(id, name);
		this.out = out;
		// Folder key in the form "<id>", e.g. "<1>", as stored in column ordner.
		this.ordner = ordner;
		this.ordnerBezeichnung = ordnerBezeichnung;
		this.tara = tara;
		this.comment = comment;
		this.erstellt = erstellt;
		this.geaendert = geaendert;
		this.user_1 = user_1;
		this.user_2 = user_2;
		this.letzteAdresse = letzteAdresse;
		this.letzteFuellung = letzteFuellung;
		this.letztesDatum = letztesDatum;
	}

	/**
	 * Writes the inherited id field.
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * The container name (column bezeichnung).
	 */
	public String getName() {
		return bezeichnung;
	}

	/**
	 * The container number stored in column nummer: the name read as a whole number, e.g. "0042"
	 * gives 42. A name that is not a whole number gives 0.
	 */
	public int getNummer() {
		// A null name gives 0, as a non-numeric name does.
		if (bezeichnung == null) {
			return 0;
		}
		try {
			// trim lets blanks around the number pass. Example: " 42 " gives 42 and "-5" gives -5,
			// while "12a" or a value beyond the int range gives 0. A name "0" also gives 0.
			return Integer.parseInt(bezeichnung.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 1 when the container is out, 0 when it is in.
	 */
	public int getOut() {
		return out;
	}

	/**
	 * The folder key, e.g. "<1>".
	 */
	public String getOrdner() {
		return ordner;
	}

	public String getOrdnerBezeichnung() {
		return ordnerBezeichnung;
	}

	public double getTara() {
		return tara;
	}

	public String getComment() {
		return comment;
	}

	public Date getErstellt() {
		return erstellt;
	}

	public Date getGeaendert() {
		return geaendert;
	}

	public String getUser_1() {
		return user_1;
	}

	public String getUser_2() {
		return user_2;
	}

	public void setUser_2(String user_2) {
		this.user_2 = user_2;
	}

	public String getLetzteAdresse() {
		return letzteAdresse;
	}

	public void setLetzteAdresse(String letzteAdresse) {
		this.letzteAdresse = letzteAdresse;
	}

	public String getLetzteFuellung() {
		return letzteFuellung;
	}

	public void setLetzteFuellung(String letzteFuellung) {
		this.letzteFuellung = letzteFuellung;
	}

	public Date getLetztesDatum() {
		return letztesDatum;
	}

	public void setLetztesDatum(Date letztesDatum) {
		this.letztesDatum = letztesDatum;
	}
}
