/*
 * Writes book metadata into one or two OPF package documents, each slot pairing input and output
 * streams with an OpfMetadataWriter session. writeDocument passes the input's parse events to that
 * session and then runs the slot's WriterListener. setStreams must run before writeDocument for a
 * slot, because the session, streams and listener are all read from its WriterSlot. Each metadata
 * value goes through buildAttributes, which reshapes attributes and text for the target book's OPF
 * version. The value is written to the URI slot and, when a path session exists, to the path slot.
 * Custom column values collect in the OpfBook's entriesByName, and writeCustomMeta emits them
 * together.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Two construction modes share these three fields with different types. Every method that casts
 * them (streams, defs, OpfBook) works only on an instance built from OpfBook.
 */
public final class OpfWriter {
    // Holds the Context, or the list of MetaDef entries when built from OpfBook.
    public final Object contextOrDefs;
    // Holds the book id, or the list of WriterSlot slots when built from OpfBook.
    public final Serializable bookIdOrStreams;
    // Holds the ReaderLoadCallback2, or the OpfBook being written.
    public final Object reportOrMeta;
    /**
     * When false, buildAttributes for a non-"2.0" book sets the title or series element's id from
     * book.title or book.series, which the titleSort and seriesIndex refines attributes then point
     * at.
     */
    public boolean titleLive;
    public boolean seriesLive;

    /**
     * In this mode the fields hold a Context, a book id and a ReaderLoadCallback2, so the casts in
     * the writing methods would throw ClassCastException.
     */
    public OpfWriter(Context context, String bookId, ReaderLoadCallback2 report, boolean titleLive, boolean seriesLive) {
        this.contextOrDefs = context;
        this.bookIdOrStreams = bookId;
        this.reportOrMeta = report;
        this.titleLive = titleLive;
        this.seriesLive = seriesLive;
    }

    /**
     * Indexes into the two WriterSlot slots. STREAM_URI is always written; STREAM_PATH is written
     * only when a session is set for it.
     */
    private static final int STREAM_URI = 0;
    private static final int STREAM_PATH = 1;

    /**
     * Each OpfBook.OPF_FIELDS row is read as seven columns in the order key, element name,
     * namespace, name, property, prefix flag, type; a column of another type throws
     * ClassCastException, and a null prefix flag throws on unboxing. titleLive and seriesLive stay
     * false in this mode.
     */
    public OpfWriter(OpfBook meta) {
        this.reportOrMeta = meta;
        ArrayList<MetaDef> entries = new ArrayList<MetaDef>();
        for (Object[] row : OpfBook.OPF_FIELDS) {
            MetaDef def = new MetaDef();
            def.key = (String) row[0];
            def.elementName = (String) row[1];
            def.namespace = (String) row[2];
            def.name = (String) row[3];
            def.property = (String) row[4];
            def.prefixKey = (Boolean) row[5];
            def.type = (MetaType) row[6];
            entries.add(def);
        }
        this.contextOrDefs = entries;
        ArrayList<WriterSlot> streams = new ArrayList<WriterSlot>();
        // Slot 0 and slot 1 line up with STREAM_URI and STREAM_PATH; both have no session until
        // setStreams fills them.
        streams.add(0, new WriterSlot());
        streams.add(1, new WriterSlot());
        this.bookIdOrStreams = streams;
    }

    /**
     * Fills one slot and, when the session is non-null, gives it a new WriterListener bound to
     * this writer and slot, which writeDocument calls after the input is handled. A null session
     * for STREAM_PATH makes hasSecondWriter false, so per-value writes skip that slot.
     */
    @SuppressWarnings("unchecked")
    public void setStreams(int slot, OpfMetadataWriter session, InputStream input, OutputStream output) {
        ArrayList<WriterSlot> streams = (ArrayList<WriterSlot>) bookIdOrStreams;
        WriterSlot state = streams.get(slot);
        state.session = session;
        state.input = input;
        state.output = output;
        OpfMetadataWriter current = streams.get(slot).session;
        if (current != null) {
            current.state = new WriterListener(this, slot);
        }
    }

    /**
     * Writes one slot's document: input events are passed to the session, then the listener's
     * write, then the document is closed. Returns false when the slot has no output or any step throws.
     */
    @SuppressWarnings("unchecked")
    public boolean writeDocument(int slot) {
        ArrayList<WriterSlot> streams = (ArrayList<WriterSlot>) bookIdOrStreams;
        // The slot is marked finished even when nothing can be written.
        streams.get(slot).finished = true;
        OpfMetadataWriter session = getWriter(slot);
        InputStream input = streams.get(slot).input;
        OutputStream output = streams.get(slot).output;
        boolean canWrite = output != null;
        if (canWrite) {
            try {
                // The serializer and parser live on the session only for this call; the finally
                // block clears both whether writing succeeds or fails.
                session.serializer = android.util.Xml.newSerializer();
                session.serializer.setOutput(output, "UTF-8");
                session.serializer.startDocument("UTF-8", null);

                // With no input, only what the listener's write emits ends up between
                // startDocument and endDocument.
                if (input != null) {
                    session.parser = android.util.Xml.newPullParser();
                    // A null encoding lets the pull parser detect the input's encoding itself.
                    session.parser.setInput(input, null);

                    // Starts from the parser's current event and stops at END_DOCUMENT; any other
                    // event, such as START_DOCUMENT, falls through the switch unhandled.
                    for (int event = session.parser.getEventType();
                         event != XmlPullParser.END_DOCUMENT;
                         event = session.parser.next()) {
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                session.handleStartTag();
                                break;
                            case XmlPullParser.END_TAG:
                                session.handleEndTag();
                                break;
                            case XmlPullParser.TEXT:
                                session.handleText();
                                break;
                        }
                    }
                }

                // The listener runs only after every input event has been handled, so whatever it
                // emits follows what the handlers emitted and precedes endDocument.
                if (session.state != null) {
                    session.state.write();
                }

                session.serializer.endDocument();
            } catch (Throwable t) {
                // Any throwable, from parsing, a handler or the listener, turns the result false;
                // output already sent to the stream stays there.
                canWrite = false;
            } finally {
                session.serializer = null;
                session.parser = null;
            }
        }
        return canWrite;
    }

    /**
     * Attributes are Bundles with keys namespaceUri, name, value and an optional keepAttribute
     * flag. A null namespace is stored as an empty string, which findAttribute treats as no
     * namespace. committed marks the attribute so it survives the keep filter in buildAttributes.
     */
    public static Bundle createAttribute(String namespaceUri, String name, String value, boolean committed) {
        Bundle attr = new Bundle();
        attr.putString("namespaceUri", namespaceUri != null ? namespaceUri : "");
        attr.putString("name", name);
        attr.putString("value", value);
        if (committed) {
            attr.putBoolean("keepAttribute", true);
        }
        return attr;
    }

    /**
     * Returns the first no-namespace attribute whose lower-cased name equals name, so name must be
     * passed in lower case: a stored "ID" matches the argument "id", but the argument "ID" matches
     * nothing. Namespaced attributes such as the OPF scheme are never returned.
     */
    public static Bundle findAttribute(String name, List<Bundle> attributes) {
        if (attributes != null) {
            for (Bundle attr : attributes) {
                String namespace = attr.getString("namespaceUri");
                String lower = toLowerCaseOrNull(attr.getString("name"));
                if (name.equals(lower) && (namespace == null || namespace.equals(""))) {
                    return attr;
                }
            }
        }
        return null;
    }

    public static String getAttributeValue(String name, List<Bundle> attributes) {
        Bundle attr = findAttribute(name, attributes);
        return attr != null ? attr.getString("value") : null;
    }

    /**
     * Locale.ROOT keeps the result independent of the device locale, whose case rules could
     * otherwise change letters such as i.
     */
    public static String toLowerCaseOrNull(String value) {
        return value != null ? value.toLowerCase(Locale.ROOT) : null;
    }

    /**
     * Removes only the first match and returns it, so callers such as applyContent and readContent
     * can still read the old value; returns null when nothing matched.
     */
    public static Bundle removeAttribute(String name, List<Bundle> attributes) {
        if (attributes != null) {
            Bundle attr = findAttribute(name, attributes);
            if (attr != null) {
                attributes.remove(attr);
            }
            return attr;
        }
        return null;
    }

    /**
     * For id, idref and the refines target, asks the book for a replacement and, when one exists,
     * swaps the attribute for a new one at the end of the list. A refines value of "#t1" is looked
     * up as "t1" and, if that maps to "x", becomes "#x"; a lone "#" is looked up as it is.
     */
    public static void addIdAttributes(OpfBookParser book, List<Bundle> attributes) {
        if (attributes != null) {
            String idValue = getAttributeValue("id", attributes);
            String rewrittenId = book.uniqueIdFor(idValue);
            if (rewrittenId != null) {
                removeAttribute("id", attributes);
                attributes.add(createAttribute(null, "id", rewrittenId, false));
            }

            String idrefValue = getAttributeValue("idref", attributes);
            String rewrittenIdref = book.uniqueIdFor(idrefValue);
            if (rewrittenIdref != null) {
                removeAttribute("idref", attributes);
                attributes.add(createAttribute(null, "idref", rewrittenIdref, false));
            }

            String refinesValue = getAttributeValue("refines", attributes);
            if (refinesValue != null) {
                String refTarget = refinesValue.length() > 1 && refinesValue.startsWith("#")
                        ? refinesValue.substring(1)
                        : refinesValue;
                String rewrittenRefines = book.uniqueIdFor(refTarget);
                if (rewrittenRefines != null) {
                    removeAttribute("refines", attributes);
                    attributes.add(createAttribute(null, "refines", prependHash(rewrittenRefines), false));
                }
            }
        }
    }

    // Replaces the "content" attribute; a missing value is taken from the holder or the old attribute.
    public static void applyContent(String contentValue, ArrayList<Bundle> attrs, BooleanHolder2 valueHolder, boolean fromHolder) {
        // The explicit value wins; otherwise fromHolder picks the holder's text, and if fromHolder
        // is false the old content attribute is used. For example, a null value with fromHolder
        // false and an old content of "abc" gives content "abc". The holder is then cleared so the
        // element gets no text, and a null result is written as an empty content attribute.
        Bundle contentAttr = removeAttribute("content", attrs);
        if (contentValue == null) {
            if (fromHolder) {
                contentValue = (String) valueHolder.value;
            } else if (contentAttr != null) {
                contentValue = contentAttr.getString("value");
            } else {
                contentValue = null;
            }
        }
        String content = contentValue == null ? "" : contentValue;
        valueHolder.value = null;
        attrs.add(createAttribute(null, "content", content, true));
    }

    // Drops the "content" attribute and moves the value into the holder as element text.
    public static void readContent(String contentValue, ArrayList<Bundle> attrs, BooleanHolder2 valueHolder, boolean fromAttribute) {
        // The explicit value wins; otherwise fromAttribute true takes the old content attribute's
        // value, and fromAttribute false leaves the holder's text in place. The holder never ends
        // up null: when nothing is found it becomes an empty string, so the element is written
        // with empty text.
        Bundle contentAttr = removeAttribute("content", attrs);
        if (contentValue == null) {
            if (fromAttribute && contentAttr != null) {
                contentValue = contentAttr.getString("value");
            } else if (!fromAttribute) {
                contentValue = (String) valueHolder.value;
            } else {
                contentValue = null;
            }
        }
        valueHolder.value = contentValue == null ? "" : contentValue;
    }

    public static String prependHash(String value) {
        return StringUtils2.concat("#", value);
    }

    /**
     * Writes one element from the def's namespace and element name, with name set to the def's
     * name and content set to the given value; neither attribute is marked kept.
     */
    public void writeMetaElement(int slot, MetaDef def, String content) throws IOException {
        ArrayList<Bundle> attrs = ArrayUtils.toArrayList(new Bundle[]{
                createAttribute(null, "name", def.name, false),
                createAttribute(null, "content", content, false)});
        getWriter(slot).writeElement(def.namespace, def.elementName, null, attrs, null, true);
    }

    /**
     * Runs the new item through writeManifestItem so the same keep-or-drop rules apply; whether it
     * was written is not returned.
     */
    public void addManifestItem(int slot, String id, String href, String mediaType) throws IOException {
        ArrayList<Bundle> attrs = new ArrayList<Bundle>();
        attrs.add(createAttribute(null, "id", id, false));
        attrs.add(createAttribute(null, "href", href, false));
        attrs.add(createAttribute(null, "media-type", mediaType, false));
        writeManifestItem(slot, attrs);
    }

    /**
     * Turns each cached bundle whose name resolves to a MetaDef, and is not in reservedNames, into
     * elements through writeMetaValues. For a prefixKey def the attribute name is the def name
     * followed by the bundle name: def key "k", def name "n:" and bundle "k1" give "n:k1". A def
     * without a name passes no base attributes. The cache is cleared afterwards, so a second call
     * writes nothing.
     */
    @SuppressWarnings("unchecked")
    public void writeMetaEntries() throws IOException {
        OpfBook meta = (OpfBook) reportOrMeta;
        for (Bundle bundle : (Collection<Bundle>) meta.lookupCache.values()) {
            String bundleName = bundle.getString("name");
            MetaDef def = findMetaDef(bundleName);
            if (def != null) {
                String defName = def.name;
                if (!ListUtils.contains(meta.reservedNames, bundleName)) {
                    List<Bundle> attrs = null;
                    if (defName != null) {
                        attrs = new ArrayList<Bundle>();
                        if (def.prefixKey) {
                            defName = StringUtils2.concat(defName, bundleName);
                        }
                        attrs.add(createAttribute(null, "name", defName, false));
                    }
                    writeMetaValues(def, bundle, null, attrs);
                }
            }
        }
        meta.lookupCache.clear();
    }

    /**
     * Returns null for a slot whose setStreams call received no session.
     */
    @SuppressWarnings("unchecked")
    public OpfMetadataWriter getWriter(int slot) {
        return ((ArrayList<WriterSlot>) bookIdOrStreams).get(slot).session;
    }

    /**
     * Scans defs in OPF_FIELDS order and returns the first exact key match or, for a prefixKey
     * def, the first key that begins the bundle name, so an earlier prefix def can shadow a later
     * exact one. A null bundle name returns null.
     */
    @SuppressWarnings("unchecked")
    public MetaDef findMetaDef(String bundleName) {
        for (MetaDef def : (ArrayList<MetaDef>) contextOrDefs) {
            if (def.key.equals(bundleName) || (def.prefixKey && bundleName != null && bundleName.startsWith(def.key))) {
                return def;
            }
        }
        return null;
    }

    public boolean hasSecondWriter() {
        return getWriter(STREAM_PATH) != null;
    }

    // Collects calibre custom column values as JSON, keyed by column name.
    public void collectCustomMeta(MetaDef def, Bundle bundle, String contentValue, List<Bundle> attributes) {
        LinkedHashMap<String, Bundle> entries = ((OpfBook) reportOrMeta).entriesByName;
        if ("calibre:user_metadata".equals(toLowerCaseOrNull(getAttributeValue("property", attributes)))) {
            JSONObject json = ReaderUtils.parseJsonObjectOrNull(contentValue);
            if (json != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Bundle existing = entries.get(key);
                    // An entry built from the book's own bundle values is never replaced by JSON
                    // read from the document.
                    if (existing != null && existing.getBoolean("customPropIsUpdated")) {
                        continue;
                    }
                    Bundle entry = new Bundle();
                    entry.putBoolean("customPropIsUpdated", false);
                    String value = ReaderUtils.optStringOrDefault(json, key, null);
                    if (value != null) {
                        entry.putString("customPropJson", value);
                        entries.put(key, entry);
                    }
                }
            }
        } else {
            String fullName = toLowerCaseOrNull(getAttributeValue("name", attributes));
            String prefix = def.name;
            String key = fullName.substring(prefix.length());
            Bundle existing = entries.get(key);
            ArrayList<String> values = new ArrayList<String>();
            Parcelable[] parcelables;
            boolean hasMissingValue = false;
            if (bundle != null && (parcelables = BundleUtils.getParcelableArray(bundle, "values")) != null) {
                for (Parcelable parcelable : parcelables) {
                    Bundle valueBundle = (Bundle) parcelable;
                    String value = valueBundle != null ? valueBundle.getString("value") : null;
                    if (value != null) {
                        values.add(value);
                    } else {
                        hasMissingValue = true;
                    }
                }
            }
            // A single null value in the array drops the whole column, so it is left out of the
            // written JSON.
            if (hasMissingValue) {
                entries.remove(key);
                return;
            }
            // A new entry is built when the column has none yet, or when values are present and
            // the existing entry is unmarked. For example, an existing entry marked updated is
            // left alone even when new values arrive, and with no values an existing entry is
            // kept.
            if (existing == null || !values.isEmpty() && !existing.getBoolean("customPropIsUpdated")) {
                Bundle entry = new Bundle();
                // The entry is marked updated only when built from values, so an entry built from
                // content alone can later be replaced by one built from values.
                entry.putBoolean("customPropIsUpdated", !values.isEmpty());
                String json;
                if (!values.isEmpty()) {
                    boolean multiValued = bundle.getBoolean("multiValued");
                    String format = bundle.getString("format");
                    String datatype = bundle.getString("datatype");
                    // The format overrides the stored datatype: format "date" gives "datetime",
                    // and any format starting with "enum" gives "enumeration".
                    if ("html".equals(format)) {
                        datatype = "comments";
                    } else if ("series".equals(format)) {
                        datatype = "series";
                    } else if ("date".equals(format)) {
                        datatype = "datetime";
                    } else if ("rating".equals(format)) {
                        datatype = "rating";
                    } else if (format != null && format.startsWith("enum")) {
                        datatype = "enumeration";
                    }
                    JSONObject object = new JSONObject();
                    String displayName = bundle.getString("displayName");
                    try {
                        object.put("name", displayName);
                    } catch (Throwable ignored) {
                    }
                    try {
                        object.put("datatype", datatype);
                    } catch (Throwable ignored) {
                    }
                    Object isMultiple = multiValued ? "|" : JSONObject.NULL;
                    try {
                        object.put("is_multiple", isMultiple);
                    } catch (Throwable ignored) {
                    }
                    JSONObject display = new JSONObject();
                    if (format != null && format.startsWith("enum")) {
                        // The text after the leading "enum" is parsed as a JSON array; when that
                        // gives null, org.json's put with a null value stores nothing, so display
                        // stays an empty object.
                        JSONArray enumValues = ReaderUtils.parseJsonArrayOrNull(format.substring(4));
                        try {
                            display.put("enum_values", enumValues);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        object.put("display", display);
                    } catch (Throwable ignored) {
                    }
                    Object value;
                    // A single-valued column uses only its first value, converted by datatype.
                    // "int" with "5" gives 5; "bool" gives false for anything but "true" in any
                    // case; a value that fails to parse becomes null, which leaves "#value#" out
                    // of the object.
                    try {
                        if (multiValued) {
                            JSONArray array = new JSONArray();
                            for (String item : values) {
                                array.put(item);
                            }
                            value = array;
                        } else {
                            String first = values.get(0);
                            if ("datetime".equals(datatype)) {
                                JSONObject wrapped = new JSONObject();
                                try {
                                    wrapped.put("__value__", first);
                                } catch (Throwable ignored) {
                                }
                                value = wrapped;
                            } else if ("bool".equals(datatype)) {
                                value = Boolean.parseBoolean(first);
                            } else if ("float".equals(datatype)) {
                                value = Double.parseDouble(first);
                            } else if ("int".equals(datatype) || "rating".equals(datatype)) {
                                value = Long.parseLong(first);
                            } else {
                                value = first;
                            }
                        }
                    } catch (Throwable t) {
                        value = null;
                    }
                    try {
                        object.put("#value#", value);
                    } catch (Throwable ignored) {
                    }
                    if (bundle.containsKey("extra")) {
                        // Bundle.getDouble returns 0.0 when "extra" holds a value of another type.
                        Double extra = bundle.getDouble("extra");
                        try {
                            object.put("#extra#", extra);
                        } catch (Throwable ignored) {
                        }
                    }
                    json = object.toString();
                } else {
                    // Without values, the element's own content attribute becomes the column's
                    // text, and writeCustomMetaEntries later skips it if it does not parse as a
                    // JSON object.
                    json = getAttributeValue("content", attributes);
                }
                entry.putString("customPropJson", json);
                // A missing content attribute leaves the entry unstored.
                if (entry.getString("customPropJson") != null) {
                    entries.put(key, entry);
                }
            }
        }
    }

    // Returns 1 when the item was written, 2 when it was left out.
    public int writeManifestItem(int slot, List<Bundle> attrs) throws IOException {
        OpfBook meta = (OpfBook) reportOrMeta;
        OpfBookParser book = slot == STREAM_URI ? meta.uriAccess : meta.pathAccess;
        String id = getAttributeValue("id", attrs);
        String properties = getAttributeValue("properties", attrs);
        String titlePageId = book.titlePageId;
        int result;
        // Title-page rule: with no title page id the item starts out as left out. The title page's
        // own item is kept, and any other item is kept only if its properties contain
        // "calibre:title-page", in which case those properties are removed.
        if (titlePageId != null) {
            if (!titlePageId.equals(id)) {
                if (properties == null || !StringUtils.contains(properties, "calibre:title-page")) {
                    result = 2;
                } else {
                    removeAttribute("properties", attrs);
                    result = 1;
                }
            } else {
                result = 1;
            }
        } else {
            result = 2;
        }
        // The cover rule, which compares coverHref with the item id, can turn a left-out item into
        // a written one but never the reverse. With title page "tp", cover "c1", version "3.0" and
        // item "c1" without properties, the title rule gives 2, then properties become
        // "cover-image" and the result becomes 1.
        String coverImageId = book.coverHref;
        if (coverImageId != null) {
            if (coverImageId.equals(id)) {
                if ((properties == null || !StringUtils.contains(properties, "cover-image")) && "3.0".equals(book.version)) {
                    // Replaces the whole properties attribute, so any other property tokens on the
                    // cover item are dropped.
                    removeAttribute("properties", attrs);
                    if (attrs != null) {
                        attrs.add(createAttribute(null, "properties", "cover-image", false));
                    }
                }
                result = 1;
            } else if (properties != null && StringUtils.contains(properties, "cover-image")) {
                // An item other than the cover that carries cover-image is still written, but it
                // loses all its properties.
                removeAttribute("properties", attrs);
                result = 1;
            }
        } else if (book.coverMediaType != null && DocumentStorageUtils.objectsEqual(book.coverSource, id)) {
            removeAttribute("media-type", attrs);
            if (attrs != null) {
                attrs.add(createAttribute(null, "media-type", MimeTypes.mimeTypeOf(book.coverPath), false));
            }
        }
        if (result == 1) {
            getWriter(slot).writeElement("http://www.idpf.org/2007/opf", "item", null, attrs, null, true);
        }
        return result;
    }

    // Returns 1 when the itemref was written, 2 when it was left out.
    public int writeSpineItem(int slot, List<Bundle> attrs) throws IOException {
        OpfBook meta = (OpfBook) reportOrMeta;
        OpfBookParser book = slot == STREAM_URI ? meta.uriAccess : meta.pathAccess;
        String idref = getAttributeValue("idref", attrs);
        String titlePageId = book.titlePageId;
        // Only the title page's itemref is written; a book without a title page id writes no
        // itemref here.
        if (titlePageId != null && titlePageId.equals(idref)) {
            getWriter(slot).writeElement("http://www.idpf.org/2007/opf", "itemref", null, attrs, null, true);
            return 1;
        }
        return 2;
    }

    /**
     * Prefixed meta defs are routed to collectCustomMeta and written later by writeCustomMeta;
     * every other def writes one element per non-null value, in array order.
     */
    public void writeMetaValues(MetaDef def, Bundle bundle, String content, List<Bundle> attrs) throws IOException {
        if ("meta".equals(def.elementName) && def.prefixKey) {
            collectCustomMeta(def, bundle, content, attrs);
            return;
        }
        Parcelable[] parcelables = BundleUtils.getParcelableArray(bundle, "values");
        if (parcelables != null) {
            for (Parcelable parcelable : parcelables) {
                Bundle valueBundle = (Bundle) parcelable;
                String value = valueBundle != null ? valueBundle.getString("value") : null;
                if (value != null) {
                    writeMetaValue(def, value, content, attrs);
                }
            }
        }
    }

    /**
     * The holder starts with content as the element text, and buildAttributes may replace it, so
     * it is reset before the second build. The base list is copied inside buildAttributes, but the
     * attribute Bundles in it are shared by both builds.
     */
    public void writeMetaValue(MetaDef def, String value, String content, List<Bundle> attrs) throws IOException {
        BooleanHolder2 valueHolder = new BooleanHolder2(content);
        OpfBook meta = (OpfBook) reportOrMeta;
        List<Bundle> firstAttrs = buildAttributes(meta.uriAccess, def, value, attrs, valueHolder);
        String namespace = def.namespace;
        String elementName = def.elementName;
        getWriter(STREAM_URI).writeElement(namespace, elementName, null, firstAttrs, (String) valueHolder.value, true);
        if (hasSecondWriter()) {
            valueHolder.value = content;
            List<Bundle> secondAttrs = buildAttributes(meta.pathAccess, def, value, attrs, valueHolder);
            getWriter(STREAM_PATH).writeElement(namespace, elementName, null, secondAttrs, (String) valueHolder.value, true);
        }
    }

    /**
     * Builds one element's attributes and text for the given book; contentValue is the metadata
     * value, and the element text comes back through valueHolder. Returns null instead of an empty
     * list.
     */
    public List<Bundle> buildAttributes(OpfBookParser book, MetaDef def, String contentValue, List<Bundle> baseAttributes, BooleanHolder2 valueHolder) {
        String key = def.key;
        String name = def.name;
        String property = def.property;
        ArrayList<Bundle> attrs = new ArrayList<Bundle>();
        if (baseAttributes != null) {
            attrs.addAll(baseAttributes);
        }

        // EPUB 2 shape: defs with neither name nor property write the value as text. Otherwise a
        // property attribute is turned into name plus content: def name "n", attributes
        // [property="p"] and value "v" give name="n" and content="v", both kept, and no text.
        if ("2.0".equals(book.version)) {
            if (name == null && property == null) {
                readContent(contentValue, attrs, valueHolder, false);
            } else {
                Bundle propertyAttr = findAttribute("property", attrs);
                if (propertyAttr != null) {
                    removeAttribute("name", attrs);
                    attrs.add(createAttribute(null, "name", name, true));
                    attrs.remove(propertyAttr);
                    applyContent(contentValue, attrs, valueHolder, true);
                } else {
                    // With no property attribute, an existing name attribute is kept only if its
                    // value equals the def's name.
                    applyContent(contentValue, attrs, valueHolder, false);
                    if (name != null) {
                        Bundle nameAttr = findAttribute("name", attrs);
                        if (nameAttr != null && DocumentStorageUtils.objectsEqual(name, nameAttr.getString("value"))) {
                            nameAttr.putBoolean("keepAttribute", true);
                        }
                    }
                }
            }
        } else {
            // EPUB 3 shape. When title or series is not live, its id is set from book.title or
            // book.series, and titleSort or seriesIndex refine "#" plus that same value;
            // book.title "t1" gives id="t1" on the title and refines="#t1" on the title sort.
            if ("title".equals(key) && !titleLive) {
                removeAttribute("id", attrs);
                attrs.add(createAttribute(null, "id", book.title, true));
            } else if ("series".equals(key) && !seriesLive) {
                removeAttribute("id", attrs);
                attrs.add(createAttribute(null, "id", book.series, true));
            }

            if ("titleSort".equals(key)) {
                removeAttribute("refines", attrs);
                attrs.add(createAttribute(null, "refines", prependHash(book.title), true));
            } else if ("seriesIndex".equals(key)) {
                removeAttribute("refines", attrs);
                attrs.add(createAttribute(null, "refines", prependHash(book.series), true));
            }

            if (name == null && property == null) {
                readContent(contentValue, attrs, valueHolder, false);
            } else {
                // A name attribute is turned into property, with the value as text; otherwise an
                // existing property attribute is kept only if it equals the def's property.
                Bundle nameAttr = findAttribute("name", attrs);
                if (nameAttr != null) {
                    removeAttribute("property", attrs);
                    attrs.add(createAttribute(null, "property", property, true));
                    attrs.remove(nameAttr);
                    readContent(contentValue, attrs, valueHolder, true);
                } else {
                    readContent(contentValue, attrs, valueHolder, false);
                    if (property != null) {
                        Bundle propertyAttr = findAttribute("property", attrs);
                        if (propertyAttr != null && DocumentStorageUtils.objectsEqual(property, propertyAttr.getString("value"))) {
                            propertyAttr.putBoolean("keepAttribute", true);
                        }
                    }
                }
            }
        }

        // Split identifier scheme
        if (contentValue != null && "identifier".equals(key)) {
            String currentValue = (String) valueHolder.value;
            int separator = currentValue != null ? StringUtils.indexOf(currentValue, ":", 0, 6) : -1;
            // One of the book's own identifiers is written back as the book has it. Otherwise a
            // colon must exist past the first character and not be the last one. For example,
            // "isbn:123" gives scheme "ISBN" (EPUB 2 only, EPUB 3 has no opf:scheme) and text
            // "123", while ":123", "isbn:" and a urn (stored whole, see
            // EpubMetadata.makeIdentifier) are left as they are.
            String[] own = (String[]) book.identifiers.get(currentValue);
            if (own != null) {
                valueHolder.value = own[0];
                if (own[1] != null) {
                    attrs.add(createAttribute("http://www.idpf.org/2007/opf", "scheme", own[1], true));
                }
            } else if (separator > 0 && separator < currentValue.length() - 1 && !currentValue.startsWith("urn:")) {
                String scheme = StringUtils.take(separator, currentValue);
                valueHolder.value = currentValue.substring(separator + 1);
                if (!"3.0".equals(book.version)) {
                    attrs.add(createAttribute("http://www.idpf.org/2007/opf", "scheme",
                            scheme.toLowerCase(Locale.ROOT).toUpperCase(Locale.ROOT), true));
                }
            }
        }

        // With a null value, the filter and the id lookup are skipped and every attribute passes
        // through.
        if (contentValue != null) {
            // Keep only the attributes marked to be kept and restore the element's original id.
            ArrayList<Bundle> kept = new ArrayList<Bundle>();
            for (Bundle attr : attrs) {
                if (attr.getBoolean("keepAttribute")) {
                    kept.add(attr);
                }
            }
            attrs = kept;

            // Without an id, one is taken from the manifest map by namespace, name or property or
            // element name, and value (an identifier's text without its scheme, as in the book).
            // It is removed from the map so each stored id is used once. Empty values are not
            // looked up.
            if (findAttribute("id", attrs) == null) {
                String manifestId = null;
                if (contentValue.length() != 0) {
                    String idKey;
                    if ("2.0".equals(book.version) && name != null) {
                        idKey = name;
                    } else {
                        idKey = "3.0".equals(book.version) && property != null ? property : def.elementName;
                    }
                    manifestId = (String) book.manifestItems.remove(
                            OpfBookParser.makeKey(def.namespace, idKey, "identifier".equals(key) ? (String) valueHolder.value : contentValue));
                }
                if (manifestId != null) {
                    attrs.add(createAttribute(null, "id", manifestId, true));
                }
            }
        }

        // Id rewriting runs after the keep filter, so its replacement attributes stay even though
        // they are not marked kept. The id that ends up on the element is recorded in
        // rewrittenIds.
        addIdAttributes(book, attrs);
        if (findAttribute("id", attrs) != null) {
            book.rewrittenIds.put(getAttributeValue("id", attrs), Boolean.TRUE);
        }
        return attrs.isEmpty() ? null : attrs;
    }

    /**
     * Each slot's cover meta is written only when that slot's book has a cover, using the "cover"
     * def; both cover ids are cleared afterwards.
     */
    public void writeCoverMetas() throws IOException {
        OpfBook meta = (OpfBook) reportOrMeta;
        OpfBookParser uriBook = meta.uriAccess;
        OpfBookParser pathBook = meta.pathAccess;
        if (!pathBook.hasCover() && !uriBook.hasCover()) {
            return;
        }
        MetaDef def = findMetaDef("cover");
        if (uriBook.hasCover()) {
            writeMetaElement(STREAM_URI, def, uriBook.coverId);
        }
        if (pathBook.hasCover()) {
            writeMetaElement(STREAM_PATH, def, pathBook.coverId);
        }
        uriBook.coverId = null;
        pathBook.coverId = null;
    }

    public void writeCustomMeta() throws IOException {
        // Keys are sorted once, so both slots get the columns in the same name order whatever the
        // insertion order; the map is cleared even when nothing was written.
        LinkedHashMap<String, Bundle> entries = ((OpfBook) reportOrMeta).entriesByName;
        if (!entries.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            keys.addAll(entries.keySet());
            if (keys.size() > 1) {
                Collections.sort(keys);
            }
            writeCustomMetaEntries(STREAM_URI, keys);
            if (hasSecondWriter()) {
                writeCustomMetaEntries(STREAM_PATH, keys);
            }
        }
        entries.clear();
    }

    /**
     * EPUB 2 books get one meta per column named "calibre:user_metadata:" plus the key, so key
     * "#genre" gives "calibre:user_metadata:#genre", with the JSON as content. Other versions get
     * a single meta with property "calibre:user_metadata" whose text is one object keyed by column
     * and indented by three spaces. Entries whose JSON does not parse are skipped.
     */
    public void writeCustomMetaEntries(int slot, ArrayList<String> keys) throws IOException {
        OpfBook meta = (OpfBook) reportOrMeta;
        LinkedHashMap<String, Bundle> entries = meta.entriesByName;
        if ("2.0".equals((slot == STREAM_URI ? meta.uriAccess : meta.pathAccess).version)) {
            for (String key : keys) {
                Bundle entry = entries.get(key);
                JSONObject payload = ReaderUtils.parseJsonObjectOrNull(entry.getString("customPropJson"));
                if (payload != null) {
                    ArrayList<Bundle> attrs = new ArrayList<Bundle>();
                    attrs.add(createAttribute(null, "name", "calibre:user_metadata:" + key, false));
                    attrs.add(createAttribute(null, "content", payload.toString(), false));
                    getWriter(slot).writeElement("http://www.idpf.org/2007/opf", "meta", null, attrs, null, true);
                }
            }
        } else {
            JSONObject combined = new JSONObject();
            for (String key : keys) {
                Bundle entry = entries.get(key);
                JSONObject line = ReaderUtils.parseJsonObjectOrNull(entry.getString("customPropJson"));
                if (line != null) {
                    ReaderUtils.putQuietly(combined, key, line);
                }
            }

            // With no parsable entries, no element is written at all.
            if (combined.length() <= 0) {
                return;
            }

            String json;
            try {
                // If serialization throws, nothing is written for this slot.
                json = combined.toString(3);
            } catch (Throwable t) {
                json = null;
            }

            if (json != null) {
                ArrayList<Bundle> attrs = new ArrayList<Bundle>();
                attrs.add(createAttribute(null, "property", "calibre:user_metadata", false));
                getWriter(slot).writeElement("http://www.idpf.org/2007/opf", "meta", null, attrs, json, true);
            }
        }
    }
}
