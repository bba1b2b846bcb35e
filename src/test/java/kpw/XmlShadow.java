/*
 * Each of the three parse overloads of android.util.Xml wraps its input (a string, a reader, or a
 * byte stream with a named encoding) in a SAX InputSource and passes it to run. run builds a fresh
 * parser for every call and streams all events to the caller's handler, so no parser state carries
 * from one parse to the next.
 */
package kpw;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Host stand-in: Robolectric's Android has no native Expat behind android.util.Xml.parse, so
 * these SAX parses run on the JDK's namespace-aware parser, as a device's Expat reader would.
 * Registered for every test in robolectric.properties.
 */
@Implements(Xml.class)
public class XmlShadow {
    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws SAXException {
        run(new InputSource(new StringReader(xml)), handler);
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
        run(new InputSource(in), handler);
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
        InputSource source = new InputSource(in);
        // Xml.Encoding constants such as UTF_8 or ISO_8859_1 become the charset names UTF-8 or
        // ISO-8859-1 that the parser accepts.
        source.setEncoding(encoding.name().replace('_', '-'));
        run(source, handler);
    }

    private static void run(InputSource source, ContentHandler handler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness the handler receives namespace URIs and local names, so for
            // dc:title it gets the Dublin Core URI and "title".
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(source);
        } catch (IOException | javax.xml.parsers.ParserConfigurationException e) {
            // The string overload declares only SAXException, so I/O and parser-setup failures
            // reach every caller as a SAXException whose cause is the original exception.
            throw new SAXException(e);
        }
    }
}
