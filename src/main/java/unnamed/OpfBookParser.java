/*
 * Gathers facts from an EPUB package (OPF) document and plans new ids and file names. parse2 feeds
 * the stream from the subclass's openStream through a namespace-aware SAX parser, handing this
 * object to an OpfHandler. Afterwards, ensureDefaults and prepareCover name any missing title,
 * series, cover and title-page entries, and uniqueIdFor renames clashing ids. All of them pick
 * names against usedIds, whose keys are taken ids and whose values are hrefs or null placeholders.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public abstract class OpfBookParser {
    /**
     * When false, addSourceEntry records nothing; when true, uniqueIdFor always returns null.
     */
    public final boolean generatesIds;
    /**
     * Maps each id uniqueIdFor has mapped to the id it chose, so a repeated id gets the same
     * answer.
     */
    public final LinkedHashMap spineIds;

    /**
     * Returns the OPF input. It may store a Closeable in outputHolder, which parse2 closes after
     * parsing, along with the stream.
     */
    public abstract InputStream openStream(Context context, BooleanHolder2 outputHolder);
    public final boolean hasCover() {
        return this.coverId != null;
    }

    /**
     * Puts makeKey(baseUrl, namespace, localName) → currentSource into manifestItems. This happens
     * only when ids are generated, currentSource is non-empty, and namespace and localName are
     * non-empty. A duplicate key overwrites the earlier source.
     */
    public final void addSourceEntry(String namespace, String localName) {
        if (!this.generatesIds) {
            return;
        }

        String currentSource = this.currentSource;
        if (currentSource == null) {
            return;
        }

        if (currentSource.length() > 0) {
            if (namespace == null) {
                return;
            }

            if (namespace.length() != 0) {
                if (localName.length() == 0) {
                    return;
                }

                String key = makeKey(this.baseUrl, namespace, localName);
                String source = this.currentSource;
                source.getClass();
                this.manifestItems.put(key, source);
            }
        }

    }
    public final void parse2(Context context) {
        InputStream inputStream = null;

        context.getClass();

        BooleanHolder2 outputHolder = new BooleanHolder2(null);
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // OpfHandler tells the OPF elements by their namespace URI.
        parserFactory.setNamespaceAware(true);

        // Any failure while opening or parsing is swallowed, keeping whatever was read so far;
        // both resources are closed afterwards either way.
        try {
            inputStream = this.openStream(context, outputHolder);
            SAXParser parser = parserFactory.newSAXParser();
            OpfHandler handler = new OpfHandler(this);
            parser.parse(inputStream, handler);
        } catch (Throwable ignored) {
        }
        AndroidUtils.closeSilently(inputStream);
        AndroidUtils.closeSilently((Closeable) outputHolder.value);
    }

    public final void ensureDefaults() {
        // usedKeys is a live view of usedIds' keys. The names come from TextCleaner.uniqueName
        // against that view but are not added to usedIds here.
        Set usedKeys = this.usedIds.keySet();
        if (this.title == null) {
            Handler mainHandler = TextCleaner.mainHandler;
            usedKeys.getClass();
            this.title = TextCleaner.uniqueName("title", usedKeys, "{0}-{1}", "title");
        }

        if (this.series == null) {
            Handler mainHandler = TextCleaner.mainHandler;
            usedKeys.getClass();
            this.series = TextCleaner.uniqueName("series", usedKeys, "{0}-{1}", "series");
        }
    }

    public final void prepareCover(Context context) {
        context.getClass();
        LinkedHashMap usedIds = this.usedIds;
        Set usedKeys = usedIds.keySet();
        EpubExporter exportParams = this.context.params;
        // Nothing happens unless the export parameters have a tocHref for which
        // BundleUtils.getExtension returns a value whose lowercase form is in
        // OpfBook.IMAGE_EXTENSIONS.
        String tocPath = exportParams.tocHref;
        if (tocPath == null) {
            return;
        }
        String coverPath = BundleUtils.getExtension(context, tocPath, true);
        if (coverPath == null) {
            return;
        }
        List imageExtensions = OpfBook.IMAGE_EXTENSIONS;
        Locale locale = Locale.ROOT;

        String lowerExt = coverPath.toLowerCase(locale);
        lowerExt.getClass();

        if (imageExtensions.contains(lowerExt)) {
            // The existing cover is reused when coverId maps in usedIds to an href that also has
            // an image extension; downloadFailed holds the result of that test.
            String coverId = this.coverId;
            String coverMediaType = null;
            if (coverId != null) {
                coverMediaType = (String) usedIds.get(coverId);
            }

            String coverFilePath = null;
            if (coverMediaType != null) {
                coverFilePath = BundleUtils.getExtension(context, coverMediaType, true);
            }

            boolean downloadFailed;

            if (coverFilePath == null) {
                downloadFailed = false;
            } else {
                String lowerMediaType = coverFilePath.toLowerCase(locale);
                lowerMediaType.getClass();
                downloadFailed = imageExtensions.contains(lowerMediaType);
            }

            if (downloadFailed) {
                this.coverSource = this.coverId;
                coverPath.getClass();
                this.coverPath = BundleUtils.resolveExtension(coverPath);
                this.coverMediaType = coverMediaType;
            } else if (exportParams.opfHref != null) {
                Handler mainHandler = TextCleaner.mainHandler;
                usedKeys.getClass();
                // Otherwise, if an OPF href is known, a fresh cover id is made and put into
                // usedIds at once with a null href. Because usedKeys is a view, the title-page id
                // picked below avoids it.
                String newCoverId = TextCleaner.uniqueName("cover", usedKeys, "{0}-{1}", "cover");
                this.coverId = newCoverId;
                this.coverHref = newCoverId;

                usedIds.put(newCoverId, null);

                String opfHref = exportParams.opfHref;
                opfHref.getClass();

                // opfParentDir is the OPF's decoded parent folder with "/" appended, or empty when
                // the OPF path has no parent. For example, OEBPS/content.opf gives OEBPS/ and
                // content.opf gives an empty string.
                File opfFile = new File(opfHref);
                String opfParent = opfFile.getParent();

                String opfParentDir;
                if (opfParent != null) {
                    String opfParentDecoded = Uri.decode(opfParent);
                    opfParentDecoded.getClass();
                    opfParentDir = StringUtils2.append(opfParentDecoded, "/");
                } else {
                    opfParentDir = "";
                }

                String coverFileNameBase = StringUtils2.concat(opfParentDir, "cover", coverPath);

                // Null placeholders are filtered out, so the cover href is made unique only
                // against real hrefs.
                Collection coverFileNameValueCollection = usedIds.values();
                coverFileNameValueCollection.getClass();
                ArrayList coverFileNameValues = new ArrayList();

                for (Object element : coverFileNameValueCollection) {
                    if (element != null) {
                        coverFileNameValues.add(element);
                    }
                }

                coverPath.getClass();
                this.coverItemHref = TextCleaner.uniqueName(coverFileNameBase, coverFileNameValues, "{0}{1}-{3}{2}", opfParentDir, "cover", coverPath);

                String coverKey = this.coverId;
                coverKey.getClass();

                // Replaces the null placeholder with the chosen href.
                usedIds.put(coverKey, this.coverItemHref);

                // The title-page entry follows the same steps: an id picked against usedIds keys,
                // an xhtml href in the OPF's folder picked against the non-null hrefs, then both
                // recorded in usedIds.
                this.titlePageId = TextCleaner.uniqueName("titlepage", usedKeys, "{0}-{1}", "titlepage");
                String titleFileNameBase = opfParentDir + "titlepage.xhtml";

                Collection titleFileNameValueCollection = usedIds.values();
                titleFileNameValueCollection.getClass();
                ArrayList titleFileNameValues = new ArrayList();

                for (Object element : titleFileNameValueCollection) {
                    if (element != null) {
                        titleFileNameValues.add(element);
                    }
                }

                this.titlePageHref = TextCleaner.uniqueName(titleFileNameBase, titleFileNameValues, "{0}{1}-{3}{2}", opfParentDir, "titlepage", ".xhtml");

                String titleKey = this.titlePageId;
                titleKey.getClass();

                usedIds.put(titleKey, this.titlePageHref);
            }
        }
    }

    public String baseUrl;
    public String navHref;
    public String coverId;
    public String coverHref;
    public String coverSource;
    public String coverItemHref;
    public String coverPath;
    public String coverMediaType;
    public String titlePageId;
    public String titlePageHref;
    public String version;
    public boolean hasGuide;
    public boolean hasNcx;
    public boolean hasNav;
    public String ncxHref;
    public final LinkedHashMap manifestItems;
    /** Ids of the metadata elements a save rewrites: true once written again, false while gone. */
    public final LinkedHashMap rewrittenIds = new LinkedHashMap<>();
    public String language;
    public final OpfBook context;
    /**
     * The value addSourceEntry stores for each key it adds.
     */
    public String currentSource;
    /** The current element's opf:scheme. */
    public String currentScheme;
    /** The book's identifiers by the value the library stores (EpubMetadata.makeIdentifier): their text and opf:scheme. */
    public final LinkedHashMap identifiers = new LinkedHashMap<>();
    /**
     * Every id taken in the book: the key is the id, the value its href, or null while the id is
     * only reserved.
     */
    public final LinkedHashMap usedIds;
    public String series;
    public String title;
    public String identifier;
    public boolean coverFound;
    public boolean titlePageFound;

    public OpfBookParser(OpfBook opfContext, boolean generateSourceMap) {
        this.context = opfContext;
        this.generatesIds = generateSourceMap;
        // The version stays 2.0 unless something later sets another.
        this.version = "2.0";
        this.manifestItems = new LinkedHashMap<>();
        this.spineIds = new LinkedHashMap<>();
        this.usedIds = new LinkedHashMap<>();
    }

    /**
     * Lowercases base (null becomes empty) and key with Locale.ROOT but leaves value as is,
     * URI-encodes each, and joins them with '/'. For example, makeKey("Book", "urn:X", "Id") gives
     * book/urn%3Ax/Id.
     */
    public static String makeKey(String baseUrl, String key, String value) {
        String lowerBase;
        if (baseUrl != null) {
            lowerBase = baseUrl.toLowerCase(Locale.ROOT);
            lowerBase.getClass();
        } else {
            lowerBase = "";
        }

        String encodedBase = Uri.encode(lowerBase);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        lowerKey.getClass();
        String encodedKey = Uri.encode(lowerKey);
        return encodedBase + "/" + encodedKey + "/" + Uri.encode(value);
    }

    // Returns the renamed id when the given one had to be replaced, otherwise null.
    public final String uniqueIdFor(String baseName) {
        // A name is mapped only while ids aren't generated and only if it isn't title, series,
        // coverId or titlePageId; every other case returns null.
        String sourceId = null;
        if (!(this.generatesIds || (DocumentStorageUtils.objectsEqual(this.title, baseName)
                || DocumentStorageUtils.objectsEqual(this.series, baseName)))) {
            String coverId = this.coverId;
            if (coverId == null || !coverId.equals(baseName)) {
                String titlePageId = this.titlePageId;
                if (titlePageId == null || !titlePageId.equals(baseName)) {
                    sourceId = baseName;
                }
            }
        }

        String mappedName;
        if (sourceId != null) {
            // Each name is mapped once. The first call reserves the name from uniqueName in
            // usedIds and records it in spineIds, and later calls reuse it. If the chosen name
            // equals baseName, null is returned because nothing changed.
            LinkedHashMap spineIds = this.spineIds;
            mappedName = (String) spineIds.get(sourceId);

            if (mappedName == null) {
                LinkedHashMap usedIds = this.usedIds;
                Set usedKeys = usedIds.keySet();
                Handler mainHandler = TextCleaner.mainHandler;
                usedKeys.getClass();
                mappedName = TextCleaner.uniqueName(sourceId, usedKeys, "{0}-{1}", sourceId);
                usedIds.put(mappedName, null);
                spineIds.put(sourceId, mappedName);
            }

            if (!sourceId.equals(mappedName)) {
                return mappedName;
            }
            return null;
        }
        // Reached only when sourceId is null.
        return sourceId;
    }
}
