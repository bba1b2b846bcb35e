/*
 * Re-serializes an OPF package document from an XmlPullParser to an XmlSerializer and, when a
 * WriterListener is attached, lets its OpfWriter drop or replace elements. handleStartTag,
 * handleText and handleEndTag serve the parser's start, text and end events. With a listener, a
 * start tag waits in pendingEvent until its first text, a child start tag or its end tag arrives,
 * and processEvent then chooses mode 1 or 2. In the first document's metadata, elements are
 * matched against MetaDef mappings and given pending values, and unmapped ones are mirrored into
 * the second document's writer. Cover entries and leftover values are added as sections open and
 * close.
 */
package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class OpfMetadataWriter {
    /**
     * Number of elements opened on this serializer and not yet closed. writeStartTag raises it
     * before indenting, endElement lowers it, and writeIndent uses it for the indent width.
     */
    public int depth;
    /**
     * When null, every event is copied unchanged. Otherwise state.target is the OpfWriter
     * consulted for each element, and state.flag picks the document slot: true for 1, false for 0.
     */
    public WriterListener state;
    /**
     * The handle methods read names, attributes and text from the parser's current event, so each
     * must run while the parser sits on the matching event type.
     */
    public XmlPullParser parser;
    // 1 = element consumed, 2 = element copied through, 3 = start tag buffered until its text is known
    public int mode = 2;
    public XmlSerializer serializer;
    /**
     * Depth of the element closed most recently. endElement puts an end tag on its own indented
     * line only when this exceeds depth, meaning a child was closed just before, so leaves that
     * hold only text stay on one line. Trace: open A (depth 1), open B (2), close B (writtenDepth
     * 2, depth 1), then close A: 2 > 1 adds the line break.
     */
    public int writtenDepth;
    /**
     * Start tag held while mode is 3; processEvent reads it and then clears its fields.
     */
    public final StartTagEvent pendingEvent = new StartTagEvent();

    /**
     * With end false, only the start tag and the text are written and the element stays open. The
     * caller must later call endElement for it, as handleEndTag does for elements mirrored into
     * the second writer.
     */
    public final void writeElement(String ns, String name, List<Bundle> namespaces, List<Bundle> attributes, String text, boolean end) throws IOException {
        this.writeStartTag(ns, name, namespaces, attributes);
        this.writeText(text);
        if (end) {
            this.endElement(ns, name);
        }
    }

    public final void endElement(String ns, String name) throws IOException {
        if (this.writtenDepth > this.depth) {
            this.writeIndent();
        }

        XmlSerializer ser = this.serializer;
        ser.endTag(ns, name);
        // Post-decrement: writtenDepth takes the depth of the element just closed, and depth drops
        // by one.
        this.writtenDepth = this.depth--;
    }

    /**
     * Decides the fate of the buffered start tag once its first text is known; the text is empty
     * when a child or the end tag came first. The OpfWriter's answer becomes mode: 1 drops the
     * element and this text, and 2 writes the buffered start tag and the text here. The method can
     * also write extra elements through the OpfWriter, and it throws a plain Exception when
     * writer.writeDocument(0) reports false.
     */
    public final void processEvent(String text) throws Exception {
        this.mode = 2;
        WriterListener state = this.state;
        StartTagEvent pending = this.pendingEvent;
        int result;
        if (state != null) {
            String ns = (String) pending.namespace;
            String name = (String) pending.name;
            List namespaces = (List) pending.namespaces;
            List attributes = (List) pending.attributes;
            OpfWriter writer = (OpfWriter) state.target;
            // The per-document WriterSlot flags in this list say which section (metadata,
            // manifest, spine or guide) the parser is currently inside.
            ArrayList slots = (ArrayList) writer.bookIdOrStreams;
            // Slot 0 and metadata.uriAccess belong to the first document, and slot 1 and
            // metadata.pathAccess to the second.
            int index = state.flag ? 1 : 0;
            OpfBook metadata = (OpfBook) writer.reportOrMeta;
            ArrayList writtenKeys = metadata.reservedNames;
            OpfBookParser second = metadata.pathAccess;
            OpfBookParser first = metadata.uriAccess;
            // Namespace and name are compared in lower case, so an upper-case namespace URI or
            // element name still matches.
            boolean isOpf = "http://www.idpf.org/2007/opf".equals(OpfWriter.toLowerCaseOrNull(ns));
            String lowerName = OpfWriter.toLowerCaseOrNull(name);
            OpfBookParser document = index == 0 ? first : second;

            // Add the cover page and cover image to the manifest once
            if (!document.coverFound && document.coverHref != null && ((WriterSlot) slots.get(index)).inManifest) {
                String pageId = Objects.requireNonNull(document.titlePageId);
                String pageName = new File(Objects.requireNonNull(document.titlePageHref)).getName();
                // This runs on the first start tag inside the manifest, so the cover page item and
                // the cover image item are written ahead of that element, and coverFound limits it
                // to one time. titlePageId and titlePageHref must be set whenever coverHref is, or
                // requireNonNull throws.
                writer.addManifestItem(index, pageId, pageName, "application/xhtml+xml");
                String imageId = document.coverHref;
                String imageName = new File(Objects.requireNonNull(document.coverItemHref)).getName();
                String imagePath = document.coverItemHref;
                String extension;
                // The image MIME type comes from the substring that starts at the dot
                // StringUtils.lastIndexOf locates, dot included. A path without a known extension
                // leaves mimeType null, and requireNonNull then throws.
                if (imagePath != null && MimeTypes.hasKnownExtension(imagePath, true)) {
                    extension = imagePath.substring(StringUtils.lastIndexOf(imagePath, ".", 6));
                } else {
                    extension = null;
                }
                String mimeType;
                if (extension != null) {
                    mimeType = MimeTypes.mimeTypeOf(extension);
                } else {
                    mimeType = null;
                }
                writer.addManifestItem(index, imageId, imageName, Objects.requireNonNull(mimeType));
                document.coverFound = true;
            }

            // Reference the cover page from the spine once
            if (!document.titlePageFound && document.titlePageId != null && ((WriterSlot) slots.get(index)).inSpine) {
                String pageId = document.titlePageId;
                ArrayList refAttributes = new ArrayList<>();
                refAttributes.add(OpfWriter.createAttribute(null, "idref", pageId, false));
                // Written before the first existing spine child, so the cover page comes first in
                // reading order.
                writer.writeSpineItem(index, refAttributes);
                document.titlePageFound = true;
            }

            boolean ok;
            // Inside metadata the answer depends on the document: the second document discards all
            // of its own metadata children, and the first goes through the mapping lookup.
            if (((WriterSlot) slots.get(index)).inMetadata) {
                if (index != 0) {
                    // Before its own element is dropped, the first document is written through
                    // writer.writeDocument(0) unless slot 0 is finished. A false return makes ok
                    // false, which ends in the Exception below.
                    ok = !((WriterSlot) slots.get(0)).finished ? writer.writeDocument(0) : true;
                    result = 1;
                } else {
                    String lowerNs = OpfWriter.toLowerCaseOrNull(ns);
                    boolean isOpfNs = "http://www.idpf.org/2007/opf".equals(lowerNs);
                    boolean isMeta = "meta".equals(lowerName);
                    String key;
                    MetaDef mapping;
                    found: {
                        noMapping: {
                            // calibre and uuid identifiers are never mapped
                            if (attributes != null && ("http://purl.org/dc/elements/1.1/".equals(ns) && "identifier".equals(name))) {
                                for (Object item : attributes) {
                                    Bundle bundle = (Bundle) item;
                                    String attributeNs = bundle.getString("namespaceUri");
                                    String attributeName = OpfWriter.toLowerCaseOrNull(bundle.getString("name"));
                                    if ("http://www.idpf.org/2007/opf".equals(attributeNs) && "scheme".equals(attributeName)) {
                                        String value = bundle.getString("value");
                                        if (value != null) {
                                            String scheme = value.toLowerCase(Locale.ROOT);
                                            if ("calibre".equals(scheme) || "uuid".equals(scheme)) {
                                                break noMapping;
                                            }
                                        }
                                    }
                                }
                            }
                            String metaName;
                            boolean byProperty;
                            // Only an OPF meta element gets a metaName: its property attribute
                            // when present, with byProperty true, and otherwise its name
                            // attribute.
                            if (isOpfNs && isMeta) {
                                metaName = OpfWriter.toLowerCaseOrNull(OpfWriter.getAttributeValue("property", attributes));
                                if (metaName != null) {
                                    byProperty = true;
                                } else {
                                    metaName = OpfWriter.toLowerCaseOrNull(OpfWriter.getAttributeValue("name", attributes));
                                    byProperty = false;
                                }
                            } else {
                                metaName = null;
                                byProperty = false;
                            }
                            ArrayList mappings = (ArrayList) writer.contextOrDefs;
                            int size = mappings.size();
                            // The first mapping with this element name and namespace that accepts
                            // the element wins, so the order of the OPF_FIELDS definitions matters.
                            for (int i = 0; i < size; i++) {
                                mapping = (MetaDef) mappings.get(i);
                                String elementName = mapping.elementName;
                                String property = mapping.property;
                                boolean prefixMatch = mapping.prefixKey;
                                String mappedName = mapping.name;
                                // mapping.namespace is compared with the lower-cased namespace, so
                                // an element with a null namespace matches no mapping here.
                                if (elementName.equals(lowerName) && mapping.namespace.equals(lowerNs)) {
                                    matched: {
                                        // Jumps straight to matched when the mapping has neither
                                        // name nor property, or when it is a non-prefix name
                                        // mapping and the meta's name attribute equals it;
                                        // anything else must pass the property or prefix tests
                                        // inside. An element without a metaName therefore matches
                                        // only mappings that have neither name nor property.
                                        if ((mappedName != null || property != null)
                                                && (prefixMatch || byProperty || mappedName == null || !mappedName.equals(metaName))) {
                                            // A property mapping matches on an equal property. If
                                            // the mapping has refines, the meta's refines
                                            // attribute must also point at the first document's
                                            // title id, and metadata.uriAccess must be set.
                                            if (byProperty && property != null && property.equals(metaName)) {
                                                if (mapping.type == null) {
                                                    break matched;
                                                }
                                                Objects.requireNonNull(metadata.uriAccess);
                                                String refines = OpfWriter.getAttributeValue("refines", attributes);
                                                String refId = first.title;
                                                if (refId != null && OpfWriter.prependHash(refId).equals(refines)) {
                                                    break matched;
                                                }
                                            }
                                            // The prefix test applies only to a prefix mapping and
                                            // a meta identified by its name attribute: metaName
                                            // must start with mappedName, otherwise the next
                                            // mapping is tried.
                                            if (!prefixMatch || byProperty || metaName == null) {
                                                continue;
                                            }
                                            if (!metaName.startsWith(mappedName)) {
                                                continue;
                                            }
                                        }
                                    }
                                    // For a prefix match the key is the part after the prefix:
                                    // mappedName "abc_" with metaName "abc_rating" gives "rating".
                                    if (prefixMatch && !byProperty && mappedName != null) {
                                        key = metaName.substring(mappedName.length());
                                        break found;
                                    }
                                    key = null;
                                    break found;
                                }
                            }
                        }
                        // Reached when no mapping accepts the element, or when an excluded
                        // identifier scheme jumped out of noMapping.
                        key = null;
                        mapping = null;
                    }
                    if (mapping != null) {
                        if (!mapping.prefixKey || key == null) {
                            // Non-prefix mappings, and prefix mappings matched through a property
                            // (which leave no suffix), use the mapping's own key.
                            key = mapping.key;
                        }
                    } else {
                        key = null;
                    }
                    // Once a key has been written from a replacement, every later element with
                    // that key falls through to result 1 and is dropped, so a replaced value
                    // appears once.
                    boolean alreadyWritten = mapping != null && CollectionUtil.contains(writtenKeys, key);
                    // The id of an element rewritten from the library counts as gone until
                    // OpfWriter.buildAttributes writes it again.
                    String elementId = OpfWriter.getAttributeValue("id", attributes);
                    if (mapping != null && elementId != null && !first.rewrittenIds.containsKey(elementId)) {
                        first.rewrittenIds.put(elementId, Boolean.FALSE);
                    }
                    String refinesTarget = OpfWriter.getAttributeValue("refines", attributes);
                    Bundle replacement;
                    if (mapping != null && !alreadyWritten) {
                        LinkedHashMap pendingValues = metadata.lookupCache;
                        // Pending replacement values are looked up by the resolved key, so a
                        // prefix mapping looks up the suffix.
                        replacement = (Bundle) pendingValues.get(key);
                    } else {
                        replacement = null;
                    }
                    boolean isTitle = mapping != null && "title".equals(mapping.key);
                    boolean isSeries = mapping != null && "series".equals(mapping.key);
                    // The first element carrying a key with a pending value is written with that
                    // value in its place. The key is then removed from lookupCache, which the
                    // end-tag flush checks, and recorded in reservedNames so later duplicates are
                    // dropped.
                    if (replacement != null) {
                        writer.writeMetaValues(mapping, replacement, text, attributes);
                        LinkedHashMap pendingValues = metadata.lookupCache;
                        TypeIntrinsics.asMutableMap(pendingValues).remove(key);
                        writtenKeys.add(Objects.requireNonNull(key));
                        result = 1;
                    } else if (mapping == null && refinesTarget != null && refinesTarget.startsWith("#")
                            && Boolean.FALSE.equals(first.rewrittenIds.get(refinesTarget.substring(1)))) {
                        // A meta refining an element that is gone (a removed author) goes with it.
                        result = 1;
                    } else if (!alreadyWritten) {
                        if (mapping == null) {
                            // Unmapped metadata is copied to the second document as well
                            if (writer.hasSecondWriter()) {
                                OpfMetadataWriter secondWriter = writer.getWriter(1);
                                // For a 3.0 second document the attributes are copied first, so
                                // rewriting refines leaves the first document's list alone. A
                                // refines that points at the first title or series id is redirected
                                // to the second document's matching target id.
                                if ("3.0".equals(second.version)) {
                                    ArrayList copy = new ArrayList<>();
                                    if (attributes != null) {
                                        copy.addAll(attributes);
                                    }
                                    if ("http://www.idpf.org/2007/opf".equals(OpfWriter.toLowerCaseOrNull(ns)) && "meta".equals(OpfWriter.toLowerCaseOrNull(name))) {
                                        String refines = OpfWriter.getAttributeValue("refines", copy);
                                        String refId = first.title;
                                        if (refId != null && OpfWriter.prependHash(refId).equals(refines)) {
                                            OpfWriter.removeAttribute("refines", copy);
                                            copy.add(OpfWriter.createAttribute(null, "refines", OpfWriter.prependHash(second.title), false));
                                        } else {
                                            String otherRefId = first.series;
                                            if (otherRefId != null && OpfWriter.prependHash(otherRefId).equals(refines)) {
                                                OpfWriter.removeAttribute("refines", copy);
                                                copy.add(OpfWriter.createAttribute(null, "refines", OpfWriter.prependHash(second.series), false));
                                            }
                                        }
                                    }
                                    attributes = copy;
                                }
                                OpfWriter.addIdAttributes(second, attributes);
                                // Only the start tag goes to the second writer, with end false.
                                // Its text follows through the mirroring after the ok check and in
                                // handleText, and handleEndTag closes it. An empty attribute list
                                // is passed as null.
                                secondWriter.writeElement(ns, name, namespaces, attributes != null && !attributes.isEmpty() ? attributes : null, null, false);
                            }
                            // Result 2 copies the unmapped element unchanged into this document as
                            // well.
                            result = 2;
                        } else {
                            // A mapped element without a pending value is not copied raw but
                            // written again through the OpfWriter; prefix mappings go through
                            // collectCustomMeta.
                            if (mapping.prefixKey) {
                                writer.collectCustomMeta(mapping, null, text, attributes);
                            } else {
                                writer.writeMetaValue(mapping, null, text, attributes);
                            }
                            result = 1;
                        }
                    } else {
                        result = 1;
                    }
                    // Set for any element mapped to title or series, whether it was replaced,
                    // written again or dropped.
                    if (isTitle) {
                        writer.titleLive = true;
                    }
                    if (isSeries) {
                        writer.seriesLive = true;
                    }
                    ok = true;
                }
            } else {
                // Inside the manifest, only OPF item elements are handed to writeManifestItem,
                // whose result becomes the mode; anything else is copied.
                if (((WriterSlot) slots.get(index)).inManifest) {
                    if (!isOpf || !"item".equals(lowerName)) {
                        result = 2;
                    } else {
                        result = writer.writeManifestItem(index, attributes);
                    }
                } else if (!((WriterSlot) slots.get(index)).inSpine) {
                    // In the guide, a cover reference is pointed at the cover page file when that
                    // document has one.
                    if (((WriterSlot) slots.get(index)).inGuide) {
                        if (isOpf && "reference".equals(lowerName)) {
                            OpfBookParser target = first;
                            if (index != 0) {
                                target = second;
                            }
                            String type = OpfWriter.getAttributeValue("type", attributes);
                            // The href is replaced in the pending attribute list itself, the
                            // element is then written whole through getWriter(index), and the
                            // original is dropped with result 1. A titlePageHref of
                            // "text/cover.xhtml" gives the href "cover.xhtml".
                            if (target.titlePageHref != null && "cover".equals(type)) {
                                OpfWriter.removeAttribute("href", attributes);
                                attributes.add(OpfWriter.createAttribute(null, "href", new File(Objects.requireNonNull(target.titlePageHref)).getName(), false));
                                OpfMetadataWriter targetWriter = writer.getWriter(index);
                                targetWriter.writeElement("http://www.idpf.org/2007/opf", "reference", null, attributes, null, true);
                                result = 1;
                            } else {
                                result = 2;
                            }
                        } else {
                            result = 2;
                        }
                    } else {
                        // Outside every section, an OPF metadata, manifest, spine or guide start
                        // tag sets its slot flag; these branches set a flag only while the other
                        // three are off.
                        if (isOpf && "metadata".equals(lowerName)) {
                            WriterSlot slot = (WriterSlot) slots.get(index);
                            if (!slot.inManifest && !slot.inSpine && !slot.inGuide) {
                                slot.inMetadata = true;
                            }
                        } else if (isOpf && "manifest".equals(lowerName)) {
                            WriterSlot slot = (WriterSlot) slots.get(index);
                            if (!slot.inMetadata && !slot.inSpine && !slot.inGuide) {
                                slot.inManifest = true;
                            }
                        } else if (isOpf && "spine".equals(lowerName)) {
                            WriterSlot slot = (WriterSlot) slots.get(index);
                            if (!slot.inManifest && !slot.inMetadata && !slot.inGuide) {
                                slot.inSpine = true;
                            }
                        } else if (isOpf && "guide".equals(lowerName)) {
                            WriterSlot slot = (WriterSlot) slots.get(index);
                            if (!slot.inManifest && !slot.inMetadata && !slot.inSpine) {
                                slot.inGuide = true;
                            }
                        }
                        // Section start tags, and anything else outside a section, are copied.
                        result = 2;
                    }
                } else if (!isOpf || !"itemref".equals(lowerName)) {
                    // Inside the spine, only OPF itemref elements go to writeSpineItem, whose
                    // return value becomes the mode; anything else is copied.
                    result = 2;
                } else {
                    result = writer.writeSpineItem(index, attributes);
                }
                ok = true;
            }
            // ok is false only when writer.writeDocument(0) returned false.
            if (!ok) {
                throw new Exception();
            }
            // An element copied within the first document's metadata had its start tag mirrored to
            // the second writer above, so its text is mirrored too.
            if (result == 2 && ((WriterSlot) slots.get(index)).inMetadata && index == 0 && writer.hasSecondWriter()) {
                OpfMetadataWriter secondWriter = writer.getWriter(1);
                secondWriter.writeText(text);
            }
            this.mode = result;
        } else {
            result = 2;
        }

        // Copy-through, with or without a listener: the buffered start tag is written now,
        // followed by its text. With result 1, neither is written.
        if (result == 2) {
            this.writeStartTag((String) pending.namespace, (String) pending.name, (List) pending.namespaces, (List) pending.attributes);
            this.writeText(text);
        }

        // Cleared so that no old start tag carries over into the next event.
        pending.name = null;
        pending.namespace = null;
        pending.namespaces = null;
        pending.attributes = null;
    }

    /**
     * Closes the current element. A start tag that is still buffered is first decided with empty
     * text, and mode 1 then means the element was dropped, so its end tag is skipped as well.
     * Otherwise section flags are cleared, leftover metadata is flushed before a closing metadata
     * or package tag, and the end tag is written. Mode returns to 2 unless an exception is thrown.
     */
    public final void handleEndTag() throws Exception {
        if (this.mode == 3) {
            this.processEvent("");
        }

        if (this.mode != 1) {
            String ns = this.parser.getNamespace();
            String name = this.parser.getName();
            WriterListener state = this.state;
            if (state != null) {
                OpfWriter writer = (OpfWriter) state.target;
                ArrayList slots = (ArrayList) writer.bookIdOrStreams;
                int index = state.flag ? 1 : 0;
                OpfBook metadata = (OpfBook) writer.reportOrMeta;
                boolean isOpf = "http://www.idpf.org/2007/opf".equals(OpfWriter.toLowerCaseOrNull(ns));
                String lowerName = OpfWriter.toLowerCaseOrNull(name);
                boolean writeMetadataEnd;
                if (((WriterSlot) slots.get(index)).inMetadata && isOpf && "metadata".equals(lowerName)) {
                    writeMetadataEnd = true;
                } else {
                    writeMetadataEnd = false;
                }

                boolean writeManifestEnd = ((WriterSlot) slots.get(index)).inManifest && isOpf && "manifest".equals(lowerName);
                boolean writeSpineEnd = ((WriterSlot) slots.get(index)).inSpine && isOpf && "spine".equals(lowerName);
                boolean writeGuideEnd = ((WriterSlot) slots.get(index)).inGuide && isOpf && "guide".equals(lowerName);
                boolean ok = true;
                // An element copied within the first document's metadata had its start tag
                // mirrored to the second writer, so its end tag is mirrored as well. The metadata
                // end tag itself is excluded, because its start tag was never mirrored.
                if (((WriterSlot) slots.get(index)).inMetadata && index == 0 && writer.hasSecondWriter() && !writeMetadataEnd) {
                    OpfMetadataWriter secondWriter = writer.getWriter(1);
                    secondWriter.endElement(ns, name);
                }

                // A section flag is cleared only while no other flag is set, matching how
                // processEvent set it.
                if (writeMetadataEnd) {
                    WriterSlot slot = (WriterSlot) slots.get(index);
                    if (!slot.inManifest && !slot.inSpine && !slot.inGuide) {
                        slot.inMetadata = false;
                    }
                } else if (writeManifestEnd) {
                    WriterSlot slot = (WriterSlot) slots.get(index);
                    if (!slot.inMetadata && !slot.inSpine && !slot.inGuide) {
                        slot.inManifest = false;
                    }
                } else if (writeSpineEnd) {
                    WriterSlot slot = (WriterSlot) slots.get(index);
                    if (!slot.inManifest && !slot.inMetadata && !slot.inGuide) {
                        slot.inSpine = false;
                    }
                } else if (writeGuideEnd) {
                    WriterSlot slot = (WriterSlot) slots.get(index);
                    if (!slot.inManifest && !slot.inMetadata && !slot.inSpine) {
                        slot.inGuide = false;
                    }
                }

                boolean writeEndPackage;
                if (isOpf && "package".equals(lowerName)) {
                    writeEndPackage = true;
                } else {
                    writeEndPackage = false;
                }

                Map pendingValues = metadata.lookupCache;
                // Write what is still unwritten before the metadata or package element closes
                if ((!pendingValues.isEmpty() || !metadata.entriesByName.isEmpty() || metadata.pathAccess.hasCover() || metadata.uriAccess.hasCover()) && (writeEndPackage || writeMetadataEnd)) {
                    OpfMetadataWriter target = writer.getWriter(index);
                    // When the package closes with values still unwritten, they get a new metadata
                    // element with the dc prefix declared; it is opened here and closed after the
                    // entries.
                    if (writeEndPackage) {
                        Bundle[] bundles = new Bundle[1];
                        Bundle bundle = new Bundle();
                        bundles[0] = bundle;
                        bundle.putString("prefix", "dc");
                        bundle.putString("namespaceUri", "http://purl.org/dc/elements/1.1/");
                        target.writeElement("http://www.idpf.org/2007/opf", "metadata", ListUtil.mutableListOf(bundles), null, null, false);
                    }

                    // The first document writes its pending entries, cover metas and custom meta.
                    // The second calls writer.writeDocument(0) instead, and a false return ends in
                    // the Exception below.
                    if (index == 0) {
                        writer.writeMetaEntries();
                        writer.writeCoverMetas();
                        writer.writeCustomMeta();
                    } else {
                        ok = writer.writeDocument(0);
                    }

                    if (writeEndPackage) {
                        target.endElement("http://www.idpf.org/2007/opf", "metadata");
                    }
                }

                if (!ok) {
                    throw new Exception();
                }
            }

            // Written after any flush, so the flushed entries land inside the closing element.
            this.endElement(ns, name);
        }

        // Reset so that the next text event is handled as ordinary copied content.
        this.mode = 2;
    }

    /**
     * Collects the new element's namespace declarations and attributes as Bundles. It then either
     * writes the start tag at once, when there is no listener, or buffers it in pendingEvent with
     * mode 3 so that processEvent can decide once text or the next event arrives.
     */
    public final void handleStartTag() throws Exception {
        String ns = this.parser.getNamespace();
        String name = this.parser.getName();
        int parserDepth = this.parser.getDepth();
        List<Bundle> namespaces = new ArrayList<>();
        // The namespace counts at depth minus one and at depth bound the declarations made on this
        // element itself; counts of 2 and 3 give the single declaration at position 2.
        int namespaceFrom = this.parser.getNamespaceCount(parserDepth - 1);
        int namespaceTo = this.parser.getNamespaceCount(parserDepth);

        for (int countInScope = namespaceFrom; countInScope < namespaceTo; ++countInScope) {
            Bundle bundle = new Bundle();
            bundle.putString("prefix", this.parser.getNamespacePrefix(countInScope));
            bundle.putString("namespaceUri", this.parser.getNamespaceUri(countInScope));
            namespaces.add(bundle);
        }

        List<Bundle> attributes = new ArrayList<>();
        int attributeCount = this.parser.getAttributeCount();

        for (int i = 0; i < attributeCount; ++i) {
            Bundle bundle = new Bundle();
            bundle.putString("namespaceUri", this.parser.getAttributeNamespace(i));
            bundle.putString("name", this.parser.getAttributeName(i));
            bundle.putString("value", this.parser.getAttributeValue(i));
            attributes.add(bundle);
        }

        // A parent that is still buffered has no text before this child, so it is decided with
        // empty text before the child is handled.
        if (this.mode == 3) {
            this.processEvent("");
        }

        this.mode = 2;
        int action;
        if (this.state != null) {
            this.mode = 3;
            action = 3;
        } else {
            action = 2;
        }

        if (action == 2) {
            this.writeStartTag(ns, name, namespaces, attributes);
            return;
        }
        if (action == 3) {
            StartTagEvent pending = this.pendingEvent;
            pending.namespace = ns;
            pending.name = name;
            pending.namespaces = namespaces;
            pending.attributes = attributes;
        }
    }

    /**
     * In mode 2, non-whitespace text is copied, and it is also mirrored to the second writer
     * inside the first document's metadata; whitespace is dropped, and writeIndent supplies line
     * breaks and indentation instead. In mode 3, the text (empty for whitespace) decides the
     * buffered start tag. In mode 1, the text of a dropped element is discarded.
     */
    public final void handleText() throws Exception {
        if (this.mode == 2) {
            if (!this.parser.isWhitespace()) {
                String text = this.parser.getText();
                WriterListener state = this.state;
                if (state != null) {
                    OpfWriter writer = (OpfWriter) state.target;
                    int index = state.flag ? 1 : 0;
                    if (((WriterSlot) ((ArrayList) writer.bookIdOrStreams).get(index)).inMetadata && index == 0 && writer.hasSecondWriter()) {
                        OpfMetadataWriter secondWriter = writer.getWriter(1);
                        secondWriter.writeText(text);
                    }
                }
                this.writeText(text);
                return;
            }
        }

        if (this.mode == 3) {
            String text;
            if (this.parser.isWhitespace()) {
                text = "";
            } else {
                text = this.parser.getText();
            }

            this.processEvent(text);
        }
    }

    // Line break followed by four spaces per open element
    public final void writeIndent() throws IOException {
        XmlSerializer ser = this.serializer;
        ser.text(LineBreaks.SEPARATOR);
        // The loop only counts: each value from ResultDecoder.range(1, depth) adds four spaces,
        // and the iterator must be an IntStepIterator for the cast to work.
        Iterator iterator = ResultDecoder.range(1, this.depth).iterator();
        while (iterator.hasNext()) {
            ((IntStepIterator) iterator).nextInt();
            this.serializer.text("\u0020\u0020\u0020\u0020");
        }
    }

    /**
     * Raises depth before indenting so the new element is counted. Namespace prefixes are set
     * before startTag, as XmlSerializer requires, so the declarations appear on this element.
     */
    public final void writeStartTag(String ns, String name, List<Bundle> namespaces, List<Bundle> attributes) throws IOException {
        ++this.depth;
        this.writeIndent();
        if (namespaces != null) {
            Iterator<Bundle> iterator = namespaces.iterator();

            while (iterator.hasNext()) {
                Bundle bundle = iterator.next();
                String prefix = bundle.getString("prefix");
                XmlSerializer ser = this.serializer;
                // A null prefix becomes the empty string, which binds the default namespace.
                if (prefix == null) {
                    prefix = "";
                }

                ser.setPrefix(prefix, bundle.getString("namespaceUri"));
            }
        }

        XmlSerializer ser = this.serializer;
        ser.startTag(ns, name);
        if (attributes != null) {
            Iterator<Bundle> iterator = attributes.iterator();

            while (iterator.hasNext()) {
                Bundle bundle = iterator.next();
                this.serializer.attribute(bundle.getString("namespaceUri"), bundle.getString("name"), bundle.getString("value"));
            }
        }
    }

    /**
     * Null or empty text writes nothing, so the empty string processEvent may pass adds no text
     * node.
     */
    public final void writeText(String text) throws IOException {
        if (text != null && text.length() != 0) {
            XmlSerializer ser = this.serializer;
            ser.text(text);
        }
    }
}
