/*
 * Turns an XML string from the transport into an XmlResponse, using one DocumentBuilder that is
 * created with the decoder and reused on each call. Input that is null or not a String throws.
 * Malformed XML is logged and yields null.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlTransportDecoder {

    private final Logger logger = LoggerFactory.getLogger(XmlTransportDecoder.class);

    /**
     * Built during field initialisation, which is why the constructor declares
     * ParserConfigurationException.
     */
    DocumentBuilder builder = createBuilder();

    public XmlTransportDecoder() throws ParserConfigurationException {

    }

    /**
     * create a document builder that does not resolve external entities.
     */
    private static DocumentBuilder createBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String[] disabledFeatures = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        // Each feature is switched off on its own. A feature the parser does not support is
        // skipped, and the other settings still apply.
        for (String feature : disabledFeatures) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
        }
        // Entity references are kept as nodes instead of being replaced by their content.
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    public Response decode(final Object response) {
        if (response == null) {
            throw new IllegalArgumentException("xml decoder input is null.");
        }

        if (!(response instanceof String)) {
            throw new RuntimeException("xml decoder input type is not string.");
        }

        XmlResponse xmlResponse = null;
        try {
            xmlResponse = new XmlResponse(this.builder.parse(new InputSource(new StringReader((String) response))));
        } catch (SAXException | IOException e) {
            logger.error("Failed to parse xml string: {}", e.getMessage());
        }

        return xmlResponse;
    }


}
