/*
 * Helpers for EPUB metadata: locating a book's OPF package file inside an archive, building typed
 * identifiers, formatting typed values, recognising book files and URIs, and resolving hrefs
 * against a base directory. findOpfEntry reads META-INF/container.xml through an EpubSource and
 * falls back to scanning entries. It uses a shared BooleanHolder2 as an error flag, and once that
 * flag is set further lookups stop. The static synonyms map is filled once at class load from the
 * EPubMessages bundle and maps each alternative metadata name to a canonical key such as title or
 * creator.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.sax.RootElement;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

import kpw.ebook0.R;

public abstract class EpubMetadata {
    /**
     * Keys are alternative names read from the message bundle, and values are the canonical keys
     * passed to addSynonyms.
     */
    public static final LinkedHashMap synonyms;

    /**
     * Renders a value by type name: "bool" gives "true" unless the value is null or 0.0; "int"
     * truncates toward zero, so 3.9 gives "3" and -2.7 gives "-2"; any other type gives the
     * double's text, so 2 gives "2.0". A null value gives "0" or "0.0".
     */
    public static final String formatValue(Double d, String str) {
        if ("bool".equals(str)) {
            return (d == null || d.doubleValue() == 0.0d) ? "false" : "true";
        }
        if ("int".equals(str)) {
            if (d != null) {
                String valueOf = String.valueOf((long) d.doubleValue());
                if (valueOf != null) {
                    return valueOf;
                }
            }
            return "0";
        }
        if (d != null) {
            String valueOf2 = String.valueOf(d.doubleValue());
            if (valueOf2 != null) {
                return valueOf2;
            }
        }
        return "0.0";
    }

    /**
     * Returns the archive entry of the OPF package file, or null. The flag holder is created, or
     * set to false, when missing. Once the flag is true, meaning an I/O failure, each later step
     * is skipped and the current result is returned.
     */
    public static final ArchiveEntryWrapper findOpfEntry(Context context, EpubSource epubSource, CancellationSignal cancellationSignal, BooleanHolder2 booleanHolder2) {
        context.getClass();
        if (booleanHolder2 == null) {
            booleanHolder2 = new BooleanHolder2(Boolean.FALSE);
        }
        if (booleanHolder2.value == null) {
            booleanHolder2.value = Boolean.FALSE;
        }
        ArchiveEntryWrapper containerEntry = epubSource.findEntry(context, cancellationSignal, booleanHolder2, "META-INF/container.xml");
        ArchiveEntryWrapper opfEntry = null;
        if (containerEntry != null && !((Boolean) booleanHolder2.value).booleanValue()) {
            InputStream stream = epubSource.openStream(context, containerEntry.getName2(), cancellationSignal, booleanHolder2);
            BooleanHolder2 rootfilePath = new BooleanHolder2(null);
            // Matches container/rootfiles/rootfile in the OCF container namespace;
            // RootfileListener receives rootfilePath, which is read as the OPF path after parsing.
            RootElement rootElement = new RootElement("urn:oasis:names:tc:opendocument:xmlns:container", "container");
            rootElement.getChild("urn:oasis:names:tc:opendocument:xmlns:container", "rootfiles").getChild("urn:oasis:names:tc:opendocument:xmlns:container", "rootfile").setStartElementListener(new RootfileListener(rootfilePath));
            try {
                Xml.parse(stream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            } catch (Throwable th) {
                // Any parse failure drops the path, but only an IOException marks the whole lookup
                // as failed, so malformed XML still allows the entry scan below.
                if (th instanceof IOException) {
                    booleanHolder2.value = Boolean.TRUE;
                }
                rootfilePath.value = null;
            }
            String opfPath = (String) rootfilePath.value;
            AndroidUtils.closeSilently(stream);
            if (opfPath != null) {
                // A percent-encoded path is tried both as written and decoded, for example
                // "OEBPS/my%20book.opf" and "OEBPS/my book.opf"; an unencoded path is tried once.
                String decodedPath = Uri.decode(opfPath);
                String[] candidatePaths;
                if (opfPath.equals(decodedPath)) {
                    candidatePaths = new String[]{opfPath};
                } else {
                    candidatePaths = new String[]{opfPath, decodedPath};
                }
                opfEntry = epubSource.findEntry(context, cancellationSignal, booleanHolder2, (String[]) Arrays.copyOf(candidatePaths, candidatePaths.length));
            }
        }
        if (opfEntry == null && !((Boolean) booleanHolder2.value).booleanValue()) {
            // Fallback when the container gives nothing: the first entry whose name ends in .opf,
            // in any case, wins.
            for (ArchiveEntryWrapper archiveEntryWrapper = epubSource.getNextEntry(context, booleanHolder2, true); archiveEntryWrapper != null; archiveEntryWrapper = EpubSource.nextEntry(epubSource, context, booleanHolder2, 4)) {
                String lowerCase = archiveEntryWrapper.getName2().toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                if (lowerCase.endsWith(".opf")) {
                    return archiveEntryWrapper;
                }
            }
            return opfEntry;
        }
        return opfEntry;
    }

    /**
     * Looks up "SYNONYM_" plus the key in the message bundle; a result that still starts with that
     * prefix is taken as no entry. Otherwise each comma-separated synonym is mapped to the key,
     * replacing any earlier mapping. For example, "SYNONYM_title" holding "name,heading" maps name
     * and heading to title.
     */
    public static void addSynonyms(String str, LinkedHashMap linkedHashMap) {
        String string = EPubMessages.messages.getString("SYNONYM_".concat(str));
        if (string.startsWith("SYNONYM_")) {
            return;
        }
        List parts = StringUtils2.split(0, ",", string);
        Collection nonEmptyParts;
        // drops the trailing empty parts
        trim: {
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        nonEmptyParts = StringUtils2.takeThrough(iterator, 1, parts);
                        break trim;
                    }
                }
            }
            nonEmptyParts = EmptyCollections.LIST;
        }
        for (String str2 : (String[]) nonEmptyParts.toArray(new String[0])) {
            linkedHashMap.put(str2, str);
        }
    }

    /**
     * Whether a scan imports the file: its name ends in one of EBookService.bookExtensions (.opf,
     * .json, .epub, .zip) in any case; null gives false.
     */
    public static final boolean isBookFile(String path) {
        if (path != null) {
            String lowerCase = path.toLowerCase(Locale.ROOT);
            for (Object extension : kpw.ebook.service.EBookService.bookExtensions) {
                if (lowerCase.endsWith((String) extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isEpubFileName(String str) {
        if (str != null) {
            String lowerCase = str.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            if (lowerCase.endsWith(".epub")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a book that another app hands over: a content URI (the reader's intent filter only
     * admits those typed application/epub+zip) or a file URI whose path names an .epub file.
     */
    public static final boolean isEpubUri(String str) {
        if (str == null) {
            return false;
        }
        Uri uri = Uri.parse(str);
        String scheme = uri.getScheme();
        if ("content".equalsIgnoreCase(scheme)) {
            return true;
        }
        return "file".equalsIgnoreCase(scheme) && isEpubFileName(uri.getPath());
    }

    /**
     * Fills the resource pattern kpw_util_epub_seriesIndexNamePattern with str as argument {0};
     * MessageFormat quoting rules apply to the pattern.
     */
    public static final String getSeriesIndexName(Context context, String str) {
        context.getClass();
        String format = MessageFormat.format(context.getString(R.string.kpw_util_epub_seriesIndexNamePattern), str);
        format.getClass();
        return format;
    }

    /**
     * Builds a scheme-prefixed identifier. A non-empty scheme is lowercased and used as the
     * prefix, so ("9783161484100", "ISBN") gives "isbn:9783161484100"; for isbn, the value with
     * "-" replaced by empty text is used when it is not empty. With no scheme, a value of 13
     * characters, or of 10 characters, made of digits with a final digit or X gives "isbn:" plus
     * that value.
     */
    public static final String makeIdentifier(String value, String scheme) {
        String lowerCase;
        value.getClass();
        if (scheme != null) {
            lowerCase = scheme.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
        } else {
            lowerCase = null;
        }
        String replace = StringUtils3.replace(value, "-", "");
        if (lowerCase != null && lowerCase.length() != 0) {
            if ("isbn".equals(lowerCase) && replace.length() > 0) {
                value = replace;
            }
            return StringUtils2.concat(lowerCase, ":", value);
        } else if (Pattern.matches("^[0-9]{12}[0-9xX]$", replace) || Pattern.matches("^[0-9]{9}[0-9xX]$", replace)) {
            return "isbn:".concat(replace);
        } else {
            // Otherwise the prefix comes from the value's start: url:, or id: for anything else;
            // a urn already starts with its own.
            if (value.startsWith("http")) {
                return "url:".concat(value);
            }
            if (value.startsWith("urn")) {
                return value;
            }
            return "id:".concat(value);
        }
    }

    /**
     * Returns false only for the type names bool, int and float; null and every other name give
     * true.
     */
    public static final boolean isNotPrimitiveType(String str) {
        return ("bool".equals(str) || "int".equals(str) || "float".equals(str)) ? false : true;
    }

    /**
     * A leading slash makes the path relative to the archive root, so "/a/b" gives "a/b".
     * Otherwise the path is resolved against baseDir under an anchor in the files directory, and the
     * anchor is then stripped. For example, "OEBPS/text" with "../img/a.png" gives
     * "OEBPS/img/a.png".
     */
    public static String toRelativePath(Context context, String baseDir, String href) {
        if (href.startsWith("/")) {
            return href.substring(1);
        }
        String path = new File(context.getFilesDir(), ".dummy").getPath();
        path.getClass();
        String canonicalPathSafe = AndroidUtils.getCanonicalPathSafe(context, path);
        // An empty baseDir adds no slash, so "a.png" resolves directly under the anchor.
        if (baseDir.length() > 0) {
            baseDir = baseDir.concat("/");
        }
        String canonicalPathSafe2 = AndroidUtils.getCanonicalPathSafe(context, canonicalPathSafe + "/" + baseDir + href);
        // Cutting at the anchor's length plus one drops both the anchor and its separator.
        return canonicalPathSafe2.substring(canonicalPathSafe.length() + 1);
    }

    static {
        // A synonym shared by two keys ends up mapped to whichever key is added later in this
        // order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        addSynonyms("cover", linkedHashMap);
        addSynonyms("creator", linkedHashMap);
        addSynonyms("date", linkedHashMap);
        addSynonyms("description", linkedHashMap);
        addSynonyms("identifier", linkedHashMap);
        addSynonyms("language", linkedHashMap);
        addSynonyms("lastOpened", linkedHashMap);
        addSynonyms("filePath", linkedHashMap);
        addSynonyms("downloaded", linkedHashMap);
        addSynonyms("page", linkedHashMap);
        addSynonyms("pages", linkedHashMap);
        addSynonyms("publisher", linkedHashMap);
        addSynonyms("rating", linkedHashMap);
        addSynonyms("series", linkedHashMap);
        addSynonyms("seriesIndex", linkedHashMap);
        addSynonyms("subject", linkedHashMap);
        addSynonyms("timestamp", linkedHashMap);
        addSynonyms("title", linkedHashMap);
        addSynonyms("titleSort", linkedHashMap);
        synonyms = linkedHashMap;
    }
}
