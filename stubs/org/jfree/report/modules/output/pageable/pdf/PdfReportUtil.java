// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.modules.output.pageable.pdf;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReport.Line;

/** Writes the laid-out pages as a PDF (DejaVu Sans, embedded; characters it lacks become '?'; images losslessly). */
public final class PdfReportUtil {

    /** DejaVu Sans from Debian's fonts-dejavu-core: it holds the check boxes ☑ and ☐ of the forms */
    private static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    private PdfReportUtil() {
    }

    /** Returns false (after printing the cause) when the file cannot be written. */
    public static boolean createPDF(JFreeReport report, String filename) {
        try (PDDocument doc = new PDDocument()) {
            // Every text is set in this single font at Line.FONT_SIZE, whatever the report's
            // element styles ask for, unlike JFreeReport, which takes each element's font from its
            // style. If the font file is missing, the load throws an IOException, so createPDF
            // also returns false when nothing could be written for that reason.
            PDFont font = PDType0Font.load(doc, FONT);
            doc.getDocumentInformation().setTitle(report.getName());
            List<List<Line>> pages = report.getPages();
            Map<Image, PDImageXObject> images = new IdentityHashMap<>(); // each image once in the file
            for (int n = 0; n < pages.size(); n++) {
                PageFormat pf = report.getPageDefinition().getPageFormat(n);
                PDPage page = new PDPage(new PDRectangle((float) pf.getWidth(), (float) pf.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    float top = (float) (pf.getHeight() - pf.getImageableY()); // pdf y grows upwards
                    for (Line line : pages.get(n)) {
                        List<String> texts = new ArrayList<>();
                        for (String t : line.text) {
                            texts.add(encodable(font, t));
                        }
                        float[] pos = line.positions(texts, t -> width(font, t), width(font, " "));
                        float baseline = top - Line.HEIGHT + 4;
                        for (int j = 0; j < pos.length; j++) {
                            float[] size = line.size.get(j);
                            if (line.image.get(j) != null) {
                                PDImageXObject img = images.get(line.image.get(j));
                                if (img == null) {
                                    img = LosslessFactory.createFromImage(doc, buffered(line.image.get(j)));
                                    images.put(line.image.get(j), img);
                                }
                                cs.drawImage(img, (float) pf.getImageableX() + pos[j], top - size[1], size[0], size[1]);
                            }
                            if (texts.get(j).isEmpty()) {
                                continue;
                            }
                            cs.beginText();
                            cs.setFont(font, Line.FONT_SIZE);
                            cs.newLineAtOffset((float) pf.getImageableX() + pos[j], baseline);
                            cs.showText(texts.get(j));
                            cs.endText();
                        }
                        top -= line.height;
                    }
                }
            }
            doc.save(new File(filename));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static BufferedImage buffered(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return b;
    }

    private static String encodable(PDFont font, String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            String c = new String(Character.toChars(s.codePointAt(i)));
            try {
                font.encode(c);
                b.append(c);
            } catch (IOException | IllegalArgumentException e) {
                b.append('?');
            }
        }
        return b.toString();
    }

    private static float width(PDFont font, String s) {
        try {
            return font.getStringWidth(s) / 1000f * Line.FONT_SIZE;
        } catch (IOException | IllegalArgumentException e) {
            return s.length() * Line.FONT_SIZE / 2;
        }
    }
}
