/*
 * SAX handler that fills the shared OpfBookParser state while an OPF package document is parsed.
 * startElement records the package version, ids, the first title and series, and the current
 * element's namespace, name, id and scheme. Inside metadata it starts collecting text; outside
 * metadata it maps manifest item ids to resolved paths and picks the cover image. characters files
 * metadata text under the current meta's property or element name. endElement files identifiers
 * whole, leaves metadata mode on its closing tag, and clears the per-element fields. Calls must
 * come in document order from one parser.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class OpfHandler extends DefaultHandler {
    public final OpfBookParser state;
    private final StringBuilder identifierText = new StringBuilder();

    public OpfHandler(OpfBookParser state) {
        super();
        this.state = state;
    }

    /**
     * Text is kept only inside metadata. It is filed under the current meta's property when there
     * is one, otherwise under the element's local name; a dc:identifier's also with its scheme.
     */
    public void characters(char[] ch, int start, int length) {
        String s = new String(ch, start, length);
        OpfBookParser state = this.state;
        // hasNav is true only between the metadata start and end tags, so whitespace and text in
        // the manifest or spine are dropped.
        if (!state.hasNav) {
            return;
        }

        if (inIdentifier(state)) {
            // The parser may split the text (at entity references), so it is filed whole, with
            // its id, at the closing tag.
            identifierText.append(s);
            return;
        }
        String href = state.ncxHref;
        if (href != null) {
            // A meta with property "cover" supplies coverId from its text only when no cover was
            // found earlier, so the first one wins.
            if (state.coverId == null && "cover".equalsIgnoreCase(href)) {
                state.coverId = s;
            }
            state.addSourceEntry(state.ncxHref, s);
        } else {
            state.addSourceEntry(state.navHref, s);
        }
    }

    /** Whether the current element is a dc:identifier. */
    private static boolean inIdentifier(OpfBookParser state) {
        // navHref holds the current element's local name and baseUrl its namespace URI; both
        // comparisons ignore case.
        return "identifier".equalsIgnoreCase(state.navHref)
                && "http://purl.org/dc/elements/1.1/".equalsIgnoreCase(state.baseUrl);
    }

    public void endElement(String uri, String localName, String qName) {
        boolean isOpf = "http://www.idpf.org/2007/opf".equalsIgnoreCase(uri);
        OpfBookParser state = this.state;
        if (isOpf && "metadata".equalsIgnoreCase(localName)) {
            state.hasNav = false;
        }

        // Runs before the per-element fields are cleared below, because inIdentifier reads them.
        // For example, text " urn:x " with scheme "ISBN" is keyed by makeIdentifier("urn:x",
        // "ISBN"), but the stored value keeps the untrimmed text.
        if (identifierText.length() > 0 && inIdentifier(state)) {
            String s = identifierText.toString();
            state.identifiers.put(EpubMetadata.makeIdentifier(s.trim(), state.currentScheme),
                    new String[] {s, state.currentScheme});
            state.addSourceEntry(state.navHref, s);
        }
        // The buffer is emptied at every end tag, so text never carries over into the next
        // identifier.
        identifierText.setLength(0);

        state.baseUrl = null;
        state.navHref = null;
        state.currentSource = null;
        state.ncxHref = null;
    }

    public void startElement(String uri, String localname, String qName, Attributes attributes) {
        OpfBookParser state = this.state;
        Map usedIds = state.usedIds;
        // version gets "3.0" for any parsable value above 2.0 and "2.0" otherwise. For example,
        // "3.1" gives "3.0", while "1.0" or "abc" gives "2.0". A missing attribute leaves version
        // as it was.
        if ("http://www.idpf.org/2007/opf".equalsIgnoreCase(uri) && "package".equalsIgnoreCase(localname)) {
            String versionAttr = attributes.getValue("version");
            if (versionAttr != null) {
                String v = "2.0";
                try {
                    if (Float.parseFloat(versionAttr) > 2.0f) {
                        v = "3.0";
                    }
                } catch (Throwable unused) {
                }

                state.version = v;
            }
        }

        String idAttr = attributes.getValue("id");
        String propertyAttr = attributes.getValue("property");

        // Title (dc:title)
        boolean isNcxTitle =
                "http://purl.org/dc/elements/1.1/".equalsIgnoreCase(uri) && "title".equalsIgnoreCase(localname);

        // Series (belongs-to-collection meta)
        boolean isNcxSeries =
                "http://www.idpf.org/2007/opf".equalsIgnoreCase(uri) && "meta".equalsIgnoreCase(localname)
                        && "belongs-to-collection".equalsIgnoreCase(propertyAttr);

        if (idAttr != null) {
            // Ids are stored with a null value outside metadata, or whenever generatesIds is set.
            // A manifest item later replaces its own null entry with the resolved path.
            if (state.generatesIds || !state.hasNav) {
                usedIds.put(idAttr, null);
            }

            // hasNcx is set at the first dc:title whether or not it has an id, so only that first
            // title can supply values. hasGuide does the same for the first series meta.
            if (isNcxTitle && !state.hasNcx) {
                if (state.title == null) {
                    state.title = idAttr;
                }

                if (state.identifier == null) {
                    state.identifier = idAttr;
                }
            }

            if (isNcxSeries && !state.hasGuide) {
                if (state.series == null) {
                    state.series = idAttr;
                }

                if (state.language == null) {
                    state.language = idAttr;
                }
            }
        }

        if (isNcxTitle && !state.hasNcx) {
            state.hasNcx = true;
        }

        if (isNcxSeries && !state.hasGuide) {
            state.hasGuide = true;
        }

        // Remember the current element
        state.baseUrl = uri;
        state.navHref = localname;
        state.currentSource = attributes.getValue("id");
        // The scheme is the namespaced opf:scheme attribute, not a plain scheme attribute.
        state.currentScheme = attributes.getValue("http://www.idpf.org/2007/opf", "scheme");

        if ("http://www.idpf.org/2007/opf".equalsIgnoreCase(uri)) {
            if ("metadata".equalsIgnoreCase(localname)) {
                state.hasNav = true;
            } else if (state.hasNav && "meta".equalsIgnoreCase(localname)) {
                String str = attributes.getValue("property");
                state.ncxHref = str;
                if (str == null) {
                    String name = attributes.getValue("name");
                    String content = attributes.getValue("content");
                    if (state.coverId == null && "cover".equalsIgnoreCase(name)) {
                        state.coverId = content;
                    }

                    state.addSourceEntry(name, content);
                    state.currentSource = null;
                }
            } else if (!state.hasNav && "item".equalsIgnoreCase(localname)) {
                String id = state.currentSource;
                if (id != null && id.length() > 0) {
                    String href = attributes.getValue("href");
                    if (href != null && href.length() > 0) {
                        // Resolve the item's href against the directory of the package file
                        File file = new File(Objects.requireNonNull(state.context.params.opfHref));

                        String parentStr = file.getParent();
                        if (parentStr != null) {
                            parentStr = StringUtils2.append(Uri.decode(parentStr), "/");
                        } else {
                            // A package file at the root has no parent, so the href is used
                            // relative to nothing.
                            parentStr = "";
                        }

                        String decoded = Uri.decode(href);
                        parentStr = StringUtils2.concat(parentStr, decoded);
                        // Encoding everything but '/' lets URI.create accept spaces and similar
                        // characters, and normalize() folds '..' segments. For example, href
                        // "../Images/a.png" beside "OEBPS/content.opf" maps to "Images/a.png".
                        usedIds.put(state.currentSource, Uri.decode(
                                URI.create(Uri.encode(parentStr, "/")).normalize().toString()));
                    }

                    String properties = attributes.getValue("properties");
                    // A "cover-image" item always overwrites coverId, unlike the meta paths, which
                    // only fill an empty one.
                    if (properties != null && StringUtils.contains(properties, "cover-image")) {
                        state.coverId = state.currentSource;
                    }
                }
            }
        }
    }
}
