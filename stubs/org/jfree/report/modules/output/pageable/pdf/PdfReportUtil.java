// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.modules.output.pageable.pdf;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReport.Line;

/** Writes the laid-out pages as a PDF (Helvetica, WinAnsi; characters it lacks become '?'). */
public final class PdfReportUtil {

    private PdfReportUtil() {
    }

    /** Returns false (after printing the cause) when the file cannot be written. */
    public static boolean createPDF(JFreeReport report, String filename) {
        PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        try (PDDocument doc = new PDDocument()) {
            doc.getDocumentInformation().setTitle(report.getName());
            List<List<Line>> pages = report.getPages();
            for (int n = 0; n < pages.size(); n++) {
                PageFormat pf = report.getPageDefinition().getPageFormat(n);
                PDPage page = new PDPage(new PDRectangle((float) pf.getWidth(), (float) pf.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    List<Line> lines = pages.get(n);
                    for (int i = 0; i < lines.size(); i++) {
                        List<String> texts = new ArrayList<>();
                        for (String t : lines.get(i).text) {
                            texts.add(encodable(font, t));
                        }
                        float[] pos = lines.get(i).positions(texts, t -> width(font, t), width(font, " "));
                        float baseline = (float) (pf.getHeight() - pf.getImageableY() - (i + 1) * Line.HEIGHT + 4);
                        for (int j = 0; j < pos.length; j++) {
                            if (texts.get(j).isEmpty()) {
                                continue;
                            }
                            cs.beginText();
                            cs.setFont(font, Line.FONT_SIZE);
                            cs.newLineAtOffset((float) pf.getImageableX() + pos[j], baseline);
                            cs.showText(texts.get(j));
                            cs.endText();
                        }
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
