// Stand-in for JFreeReport 0.8.7, which no registry serves: only the members RzClient's report classes call, written from those callers.
package org.jfree.report.modules.parser.base;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jfree.report.JFreeReport;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Reads a report definition in (a plain subset of) the simple XML format. */
public class ReportGenerator {
    private static final ReportGenerator INSTANCE = new ReportGenerator();

    public static ReportGenerator getInstance() {
        return INSTANCE;
    }

    /** contentBase only serves as the system id for relative references; external DTDs are not loaded. */
    public JFreeReport parseReport(InputSource input, URL contentBase) throws IOException, SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            if (input.getSystemId() == null && contentBase != null) {
                input.setSystemId(contentBase.toExternalForm());
            }
            return JFreeReport.fromXml(builder.parse(input).getDocumentElement());
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
