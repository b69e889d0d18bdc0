package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Stand-in of the gateway platform: XML text to and from jdom2 elements.
 */
public class JDomUtils {
    /**
     * The text is already decoded, so the charset only matters when it is written out again.
     */
    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw new EBServiceException("XML parse error: " + e.getMessage(), e);
        }
    }

    public static String root2StringWithoutXMLDeclaration(Element root, String charset) {
        return new XMLOutputter(Format.getRawFormat().setOmitDeclaration(true).setEncoding(charset)).outputString(root);
    }
}
