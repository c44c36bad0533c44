/*
 * Renders a string as a Code 128 barcode with check digit into a one-pixel-high grayscale strip.
 * The strip's width and side margin come from the options barcode_width and barcode_offset, and
 * the bars are scaled to fill the space between the margins.
 */
package de.dormerex.rzpro.barcodes;

import com.lowagie.text.pdf.Barcode128;

import de.dormerex.rzpro.RzPro;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Strichcode {
    RzPro rz;

    public java.awt.Image getCode128(RzPro rz,String data) {
        this.rz=rz;
        int breite= rz.getOptionFactory().getOption("barcode_width", 800);
        int offset= rz.getOptionFactory().getOption("barcode_offset", 30);
        BufferedImage img=null;
        // Null or empty data skips all rendering and returns null instead of an image.
        if (data!=null && !data.equals("")) {
            Barcode128 bar=new Barcode128();
            bar.setGenerateChecksum(true);
            bar.setCode(data);
            java.awt.Image barcode = bar.createAwtImage(Color.BLACK,Color.WHITE);
            img = new BufferedImage(breite,1,BufferedImage.TYPE_BYTE_GRAY);
            Graphics g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.drawRect(0,0,breite,1);
            // Draws the bars at x=offset and stretches them to breite-2*offset pixels. With the
            // defaults 800 and 30 they span x=30 to 769, which leaves 30 pixels on each side.
            g.drawImage(barcode,offset ,0,breite-(offset*2),1,null);
        }

        return img;
    }
}
