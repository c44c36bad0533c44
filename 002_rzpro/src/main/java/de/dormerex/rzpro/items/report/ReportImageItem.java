package de.dormerex.rzpro.items.report;

import java.awt.Image;

/**
 * An image for a report: the fieldname of an image-field in the report definition and the image
 * that ReportAusgabe sets as the report property of that name.
 */
public class ReportImageItem {

	String fieldname;
	Image image;

	public ReportImageItem(String fieldname, Image image) {
		// The fieldname is kept as given and getProperty returns it unchanged, so it must match
		// the image-field name in the report definition.
		this.fieldname = fieldname;
		this.image = image;
	}

	/**
	 * The name of the report property, i.e. the fieldname.
	 */
	public String getProperty() {
		return fieldname;
	}

	public Image getImage() {
		return image;
	}
}
