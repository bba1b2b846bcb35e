/*
 * Static helpers for the metadata and cover images of e-book library entries. Key=value text from
 * a bundled asset and an optional override file is parsed into Bundles, and loadMimetypeMetadata
 * and loadEntityMetadata choose through flag bits what is read and which outputs are filled. Field
 * bundles (each with "name", "datatype", "format", "multiValued" and a "values" array of bundles
 * holding "value") are turned by buildDisplayMetadata into display-ready entries, with placeholder
 * title and author, merged series and a reading-progress entry. Covers are looked up in order:
 * density-specific cache file, user cover, then an image beside the book file or an entry inside
 * the EPUB. A bitmap decoded on that path is written back to the cache file. No mutable state is
 * shared; only the constant directory-name list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

public abstract class BookMetadataHelper {
    /**
     * Names of the data sub-directories that findDirNameForPath matches a path against, in match
     * order; "cover" comes before "coverUser".
     */
    public static final List DATA_DIRECTORY_NAMES;

    static {
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        DATA_DIRECTORY_NAMES = Arrays.asList(new String[]{
                "cover",
                "coverUser",
                "current",
                "db",
                "font",
                "offline",
                "theme",
                "dictionary",
                "mimetype",
                "entity",
                "tag"
        });
    }

    /**
     * The same list instance as DATA_DIRECTORY_NAMES, not a copy.
     */
    public static final List DEFAULTS = DATA_DIRECTORY_NAMES;

    /**
     * True for large and xlarge screens: the low four bits of screenLayout hold the size class (3
     * is large, 4 is xlarge), so a normal phone (2) gives false.
     */
    public static final boolean isXLargeScreen(Context context) {
        // Throws NullPointerException early when context is null.
        context.getClass();
        return (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    }

    /** The cover size index for this screen: 4 on large and xlarge screens, 3 otherwise. */
    public static final int getCoverSizeIndex(Context context) {
        return isXLargeScreen(context) ? 4 : 3;
    }

    // Parses "key=value" lines; an empty value disables or removes the key.
    public static void parseKeyValueLines(Bundle outMap, String rawText, boolean isDefault, boolean overrideExisting, boolean returnAll, Bundle known) {
        // The pattern treats any run of CR and LF characters as one break, so CRLF endings and
        // blank lines between entries give no empty entries in the middle.
        List lines = StringUtils2.splitByRegex(0, "[\\n\\r]+", rawText);
        Collection nonEmptyLines;
        // Drop trailing empty lines
        trimTrailing:
        {
            if (!lines.isEmpty()) {
                // Scans backwards from the end for the last non-empty line; if every line is
                // empty, or there are none, the loop ends and the empty list is used.
                ListIterator it = lines.listIterator(lines.size());
                while (it.hasPrevious()) {
                    if (((String) it.previous()).length() != 0) {
                        nonEmptyLines = StringUtils2.takeThrough(it, 1, lines);
                        break trimTrailing;
                    }
                }
            }
            nonEmptyLines = EmptyCollections.LIST;
        }
        String[] entries = (String[]) nonEmptyLines.toArray(new String[0]);
        for (String line : entries) {
            int separator = line.indexOf("=");
            // Rejects lines with no "=" (index -1), lines starting with "=", and lines whose "="
            // is the last character; "a=" is skipped, while "a= " passes and trims to an empty
            // value.
            if (separator > 0 && separator < line.length() - 1) {
                String key = line.substring(0, separator).trim();
                String normalizedValue = line.substring(separator + 1).trim();
                if (key.length() > 0) {
                    // Locale.ROOT keeps lowercasing independent of the device language, so "EPUB"
                    // and "epub" name the same key and a later line replaces an earlier one.
                    String normalizedKey = key.toLowerCase(Locale.ROOT);
                    if (normalizedValue.length() > 0) {
                        // In returnAll mode each key maps to a bundle with name, value and bundled
                        // (the isDefault flag); only default entries get disabled=false, and only
                        // those are copied into known when it is non-null.
                        if (returnAll) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", normalizedKey);
                            bundle.putString("value", normalizedValue);
                            bundle.putBoolean("bundled", isDefault);
                            if (isDefault) {
                                bundle.putBoolean("disabled", false);
                            }
                            outMap.putBundle(normalizedKey, bundle);
                            if (!isDefault || known == null) continue;
                            known.putString(normalizedKey, normalizedValue);
                            continue;
                        }
                        // Plain mode maps the key straight to its value string.
                        outMap.putString(normalizedKey, normalizedValue);
                        continue;
                    }
                    // Empty value: with overrideExisting and returnAll an already stored bundled
                    // entry is flagged disabled and anything else is left alone; with
                    // overrideExisting only, a single space is stored; otherwise the key is
                    // removed.
                    if (overrideExisting) {
                        if (returnAll) {
                            Bundle existing = outMap.getBundle(normalizedKey);
                            // The comparison is true only when an entry exists and is bundled, so
                            // existing is never null on the next line.
                            if (DocumentStorageUtils.areEqual(existing != null ? Boolean.valueOf(existing.getBoolean("bundled")) : null, Boolean.TRUE)) {
                                existing.putBoolean("disabled", true);
                            }
                        } else {
                            outMap.putString(normalizedKey, " ");
                        }
                    } else {
                        outMap.remove(normalizedKey);
                    }
                }
            }
        }
    }

    // Parses "key=value" lines; an empty value disables or removes the key.
    public static void parseKeyValueEntries(Bundle outMap, String rawText, boolean isDefault, boolean overrideExisting, boolean returnAll, Bundle known) {
        // Takes the same steps and gives the same results as parseKeyValueLines;
        // loadEntityMetadata calls this one, loadMimetypeMetadata the other.
        List lines = StringUtils2.splitByRegex(0, "[\\n\\r]+", rawText);
        Collection nonEmptyLines;
        // Drop trailing empty lines
        trimTrailing:
        {
            if (!lines.isEmpty()) {
                ListIterator it = lines.listIterator(lines.size());
                while (it.hasPrevious()) {
                    if (((String) it.previous()).length() != 0) {
                        nonEmptyLines = StringUtils2.takeThrough(it, 1, lines);
                        break trimTrailing;
                    }
                }
            }
            nonEmptyLines = EmptyCollections.LIST;
        }
        String[] entries = (String[]) nonEmptyLines.toArray(new String[0]);
        for (String line : entries) {
            int separator = line.indexOf("=");
            if (separator > 0 && separator < line.length() - 1) {
                String key = line.substring(0, separator).trim();
                String normalizedValue = line.substring(separator + 1).trim();
                if (key.length() > 0) {
                    String normalizedKey1 = key.toLowerCase(Locale.ROOT);
                    if (normalizedValue.length() > 0) {
                        if (returnAll) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", normalizedKey1);
                            bundle.putString("value", normalizedValue);
                            bundle.putBoolean("bundled", isDefault);
                            if (isDefault) {
                                bundle.putBoolean("disabled", false);
                            }
                            outMap.putBundle(normalizedKey1, bundle);
                            // Only default (asset) entries are copied into known, and only when
                            // known is non-null.
                            if (!isDefault) continue;
                            if (known != null) {
                                known.putString(normalizedKey1, normalizedValue);
                                continue;
                            }
                            continue;
                        }
                        outMap.putString(normalizedKey1, normalizedValue);
                        continue;
                    }
                    if (overrideExisting) {
                        if (returnAll) {
                            Bundle existing = outMap.getBundle(normalizedKey1);
                            if (DocumentStorageUtils.areEqual(existing != null ? Boolean.valueOf(existing.getBoolean("bundled")) : null, Boolean.TRUE)) {
                                existing.putBoolean("disabled", true);
                            }
                            continue;
                        }
                        outMap.putString(normalizedKey1, " ");
                        continue;
                    }
                    outMap.remove(normalizedKey1);
                }
            }
        }
    }

    /**
     * Returns the data directory name under an external files dir that contains filePath, or null
     * when the path is outside those dirs or in none of the listed sub-directories.
     */
    public static final String findDirNameForPath(TabbedActivity activity, String filePath) {
        if (DocumentStorageUtils.isInExternalFilesDir(activity, filePath)) {
            String canonical = AndroidUtils.getCanonicalPathSafe(activity, filePath);
            // getExternalFilesDirs returns one entry per storage volume, and an entry is null when
            // that volume is unavailable, hence the null check.
            for (File baseDir : activity.getExternalFilesDirs(null)) {
                if (baseDir != null) {
                    Iterator<String> it = DATA_DIRECTORY_NAMES.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String dirName = it.next();
                        String dirPath = new File(baseDir, dirName).getPath();
                        // Appending "/" stops a prefix match across names: ".../coverUser/7" does
                        // not start with ".../cover/", so it falls through to "coverUser" instead
                        // of matching "cover".
                        if (DocumentStorageUtils.areEqual(dirPath, canonical) || canonical.startsWith(dirPath + "/")) {
                            return dirName;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Compares the "values" arrays of two field bundles by each element's "value" string, in
     * order; other keys are ignored.
     */
    public static final boolean valuesEqual(Bundle left, Bundle right) {
        Parcelable[] leftValues = left != null ? BundleUtils.getParcelableArray(left, "values") : null;
        Parcelable[] rightValues = right != null ? BundleUtils.getParcelableArray(right, "values") : null;
        // Two null arrays, or two empty arrays, count as equal; a null array against an empty one
        // gives false, since empty stays false and the next check returns it.
        boolean empty = leftValues == null && rightValues == null;
        if (leftValues != null && rightValues != null && leftValues.length == 0 && rightValues.length == 0) {
            empty = true;
        }
        // Different lengths return false; the loop below then runs only for two non-null arrays of
        // the same non-zero length.
        if (empty || leftValues == null || rightValues == null || leftValues.length != rightValues.length) {
            return empty;
        }
        int index = 0;
        int count = leftValues.length;
        while (index < count) {
            // Each element must be a Bundle or the cast throws; a null element counts as a null
            // value.
            Bundle leftValue = (Bundle) leftValues[index];
            Bundle rightValue = (Bundle) rightValues[index];
            String leftString = leftValue != null ? leftValue.getString("value") : null;
            String rightString = rightValue != null ? rightValue.getString("value") : null;
            // Null-aware string equality: two nulls pass, null against a string fails, otherwise
            // String.equals decides.
            if ((leftString != null || rightString == null) && (leftString == null || leftString.equals(rightString))) {
                index++;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether two bundles hold the same keys with equal values: arrays are compared by content and
     * nested bundles the same way. Two nulls are equal; null against a bundle is not.
     */
    public static final boolean bundlesEqual(Bundle left, Bundle right) {
        if (left == null || right == null) {
            return left == right;
        }
        // Any key present on only one side makes the bundles unequal before values are compared.
        if (!left.keySet().equals(right.keySet())) {
            return false;
        }
        for (String key : left.keySet()) {
            Object leftValue = left.get(key);
            Object rightValue = right.get(key);
            // Directly nested bundles are compared recursively rather than by reference.
            if (leftValue instanceof Bundle && rightValue instanceof Bundle) {
                if (!bundlesEqual((Bundle) leftValue, (Bundle) rightValue)) {
                    return false;
                }
            } else if (!Arrays.deepEquals(new Object[]{leftValue}, new Object[]{rightValue})) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any cache file "<coverDir>/<bookId>.<d>.<i>.png" exists for d from 0 to 3 and i
     * from 0 to 4, covering all twenty names getCachedCoverFile can produce; for bookId 42 one of
     * them is "42.2.3.png".
     */
    public static final boolean hasCachedCovers(Context context, int densityBucket, long bookId) {
        context.getClass();
        String coverDir = getCoverDir(context, densityBucket);
        boolean found = false;
        // The three running booleans carry earlier hits forward, so found becomes true once any of
        // the four names for any i exists.
        for (int i = 0; i < 5; i++) {
            boolean density0 = AndroidUtils.exists(new File(StringUtils2.appendAndToString(new StringBuilder(coverDir).append("/").append(bookId).append(".0."), i, ".png")));
            boolean upToDensity1 = AndroidUtils.exists(new File(StringUtils2.appendAndToString(new StringBuilder(coverDir).append("/").append(bookId).append(".1."), i, ".png"))) || density0;
            boolean upToDensity2 = AndroidUtils.exists(new File(StringUtils2.appendAndToString(new StringBuilder(coverDir).append("/").append(bookId).append(".2."), i, ".png"))) || upToDensity1;
            found = found || AndroidUtils.exists(new File(StringUtils2.appendAndToString(new StringBuilder(coverDir).append("/").append(bookId).append(".3."), i, ".png"))) || upToDensity2;
        }
        return found;
    }

    /**
     * Checks "<coverUser dir>/<bookId>" with no extension, the same name getFileForId builds for
     * the user cover read by loadCoverBitmap.
     */
    public static final boolean hasUserCover(Context context, int densityBucket, long bookId) {
        context.getClass();
        String userDir = getUserCoverDir(context, densityBucket);
        File coverFile = new File(new StringBuilder(userDir).append("/").append(bookId).toString());
        return AndroidUtils.exists(coverFile);
    }

    /**
     * Joins the items with fallback between them, so ["a", "b"] with ", " gives "a, b"; null items
     * give "", and context is not used.
     */
    public static final String joinWithSeparator(Context context, List items, String fallback) {
        // Throws NullPointerException when the separator is null, even for an empty list.
        fallback.getClass();
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            int size = items.size();
            for (int index = 0; index < size; index++) {
                if (index > 0) {
                    builder.append(fallback);
                }
                // Each element must be a String or the cast throws; a null element is appended as
                // the text "null" by StringBuilder.
                builder.append((String) items.get(index));
            }
        }
        return builder.toString();
    }

    /**
     * Uses the localized value separator string resource as the delimiter.
     */
    public static String joinWithDefaultSeparator(Context context, ArrayList arrayList) {
        String fallback = context.getString(R.string.kpw_ebook_activity_label_valueSeparator);
        fallback.getClass();
        return joinWithSeparator(context, arrayList, fallback);
    }

    /**
     * Builds "<coverDir>/<bookId>.<densityIndex>.<densityBucket>.png"; at 320 dpi with bookId 42
     * and densityBucket 3 this is "42.3.3.png".
     */
    public static final File getCachedCoverFile(Context context, String coverDir, long bookId, int densityBucket) {
        context.getClass();
        coverDir.getClass();
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Maps densityDpi to 0 to 3: up to 120 gives 0, up to 160 gives 1, up to 240 gives 2,
        // higher gives 3; 240 dpi exactly gives 2.
        int densityIndex = density > 240 ? 3 : density > 160 ? 2 : density > 120 ? 1 : 0;
        String path = new StringBuilder(coverDir).append("/").append(bookId).append(".").append(densityIndex).append(".").append(densityBucket).append(".png").toString();
        return new File(path);
    }

    /**
     * Path of the "cover" data directory from AndroidUtils.getCacheFile, where the cache files
     * named by getCachedCoverFile are looked up.
     */
    public static final String getCoverDir(Context context, int densityBucket) {
        context.getClass();
        File coverDir = AndroidUtils.getCacheFile(densityBucket, context, "cover");
        String path = coverDir.getPath();
        path.getClass();
        return path;
    }

    /**
     * Builds the mimetype map from the bundled asset and then the override file, so override lines
     * win for the same key; returns null when nothing was stored.
     */
    public static Bundle loadMimetypeMetadata(Context context, int densityBucket, boolean includeExtension, boolean includeMissing, Bundle enabledOut, ArrayList displayOrderOut, int flags) {
        // Flag bits: 4 enables reading the asset, 8 forces includeExtension off, 16 forces
        // includeMissing off, 32 drops enabledOut and 64 drops displayOrderOut; with flags 0 the
        // asset is skipped and only the override file is read.
        boolean includeEmbedded = (flags & 4) != 0;
        boolean includeExtension1 = (flags & 8) != 0 ? false : includeExtension;
        boolean includeMissing1 = (flags & 16) != 0 ? false : includeMissing;
        Bundle enabledOut1 = (flags & 32) != 0 ? null : enabledOut;
        ArrayList displayOrderOut1 = (flags & 64) != 0 ? null : displayOrderOut;
        Bundle result = new Bundle();
        if (includeEmbedded) {
            String content = AndroidUtils.readAssetToString(context, "mimetype/mimetype.txt", null);
            // includeExtension is passed as overrideExisting and includeMissing as returnAll, so
            // includeMissing chooses bundle entries over plain strings.
            parseKeyValueLines(result, content, true, includeExtension1, includeMissing1, enabledOut1);
        }
        File overrideFile = new File(AndroidUtils.getBaseDirectory(context, densityBucket) + "/mimetype/mimetype.txt");
        String content = AndroidUtils.readFileText(overrideFile);
        // The override file is parsed as non-default, so its entries carry bundled=false and never
        // feed enabledOut.
        parseKeyValueLines(result, content, false, includeExtension1, includeMissing1, enabledOut1);
        // The order list receives the keys of enabledOut, which after parsing holds the asset
        // keys, and is then sorted.
        if (enabledOut1 != null && displayOrderOut1 != null) {
            displayOrderOut1.addAll(enabledOut1.keySet());
            ListUtils.sortWith(displayOrderOut1, new ComparatorAdapter(new TypedComparator((byte) 14), (byte) 10));
        }
        if (!result.isEmpty()) {
            return result;
        }
        return null;
    }

    /**
     * For "book.epub" tries "book.jpeg", then "book.jpg", then "book.png" and returns the first
     * that exists, or null.
     */
    public static final BookEntry findCoverFileEntry(Context context, String epubPath) {
        context.getClass();
        if (epubPath != null) {
            int extensionStart = epubPath.lastIndexOf(".");
            // A name with no dot, or whose only dot is at index 0, gives null.
            if (extensionStart > 0) {
                String base = epubPath.substring(0, extensionStart);
                BookEntry entry = findArchiveEntry(context, base.concat(".jpeg"));
                if (entry == null) {
                    entry = findArchiveEntry(context, base.concat(".jpg"));
                }
                if (entry == null) {
                    return findArchiveEntry(context, base.concat(".png"));
                }
                return entry;
            }
        }
        return null;
    }

    /**
     * Looks up the cover entry inside the book, trying the percent-decoded href first and then the
     * raw href when they differ.
     */
    public static final ArchiveEntryWrapper queryCoverDocument(Context context, EpubSource source, String coverHref, CancellationSignal signal) {
        context.getClass();
        if (coverHref == null) {
            return null;
        }
        String decodedHref = Uri.decode(coverHref);
        // "images/my%20cover.jpg" gives ["images/my cover.jpg", "images/my%20cover.jpg"]; an href
        // with nothing to decode is tried once.
        String[] hrefCandidates = coverHref.equals(decodedHref)
                ? new String[]{coverHref}
                : new String[]{decodedHref, coverHref};
        return source.findEntry(context, signal, null, Arrays.copyOf(hrefCandidates, hrefCandidates.length));
    }

    /**
     * Decodes the image at coverPath sized to the cover slot chosen by densityBucket; a null path
     * returns null.
     */
    public static final Bitmap decodeScaledBitmap(Context context, int densityBucket, String coverPath, BooleanHolder2 tempFlag, BooleanHolder2 memoryPressure) {
        context.getClass();
        if (coverPath == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Width is the coverWidths entry for densityBucket times the display density, rounded; an
        // index outside that array throws.
        int scaledWidth = AndroidUtils.roundToInt(MultiRoleHelper.coverWidths[densityBucket] * density);
        // Height keeps a 3:4 portrait ratio, truncated; a width of 150 gives a height of 200.
        int scaledHeight = (int) ((scaledWidth * 4.0f) / 3.0f);
        return BundleUtils.decodeBitmap(context, coverPath, scaledWidth, scaledHeight, tempFlag, memoryPressure);
    }

    /**
     * Returns a cover bitmap from the first source that applies: cache file, user cover, cover
     * entry inside the book at coverEntryPath, or the image at fallbackCoverPath; a result from
     * the last three is then written to the cache file.
     */
    public static final Bitmap loadCoverBitmap(Context context, String coverDirPath, String userCoverDirPath, long bookId, int densityBucket, String coverEntryPath, String fallbackCoverPath, boolean tempCover, BooleanHolder2 tempFlag, CancellationSignal cancellationSignal, BooleanHolder2 memoryPressure) {
        context.getClass();
        FileInputStream fallbackStream;
        // The cache file is used only with a cover directory and a positive bookId; otherwise
        // nothing is read from or written to the cache.
        File cacheFile = coverDirPath != null && bookId > 0 ? getCachedCoverFile(context, coverDirPath, bookId, densityBucket) : null;
        // When the cache file exists its decode result is returned at once, even if that is null;
        // the other sources are not tried.
        if (cacheFile != null && cacheFile.exists()) {
            try {
                // If opening fails the stream stays null, and closeSilently still runs on it after
                // the decode.
                fallbackStream = new FileInputStream(cacheFile);
            } catch (Throwable error) {
                fallbackStream = null;
            }
            Bitmap cached = new BitmapStreamDecoder(fallbackStream).decode(context, "input stream", memoryPressure, null, false);
            AndroidUtils.closeSilently(fallbackStream);
            return cached;
        }
        // A holder is always present so the decoders can set it and the cache check at the end can
        // read it.
        BooleanHolder2 flag = tempFlag == null ? new BooleanHolder2(null) : tempFlag;
        File userCoverFile = userCoverDirPath != null && bookId > 0 ? getFileForId(userCoverDirPath, bookId) : null;
        Bitmap bitmap = null;
        // A user cover file takes priority over the book's own cover.
        if (userCoverFile != null && userCoverFile.exists()) {
            bitmap = decodeScaledBitmap(context, densityBucket, userCoverFile.getPath(), flag, memoryPressure);
        } else if (coverEntryPath != null && fallbackCoverPath != null) {
            // With tempCover set, a path whose BookEntry reports isRemote is not opened, so no
            // bitmap comes from it and nothing is cached.
            if (!tempCover || !new BookEntry(12, null, context, coverEntryPath).isRemote) {
                // The source is closed in the finally block below whether the lookup or decode
                // succeeds or throws.
                EpubSource source = LockUtil.openSource(context, coverEntryPath);
                try {
                ArchiveEntryWrapper coverEntry = queryCoverDocument(context, source, fallbackCoverPath, cancellationSignal);
                if (coverEntry != null) {
                    float density = context.getResources().getDisplayMetrics().density;
                    int scaledWidth = AndroidUtils.roundToInt(MultiRoleHelper.coverWidths[densityBucket] * density);
                    int scaledHeight = (int) ((scaledWidth * 4.0f) / 3.0f);
                    CoverSource providerResult = null;
                    // From API 28 a CoverSource carrying the open source, entry and location is
                    // passed as well; on older versions null is passed and only the StateHolder is
                    // available.
                    if (Build.VERSION.SDK_INT >= 28) {
                        providerResult = new CoverSource();
                        providerResult.source = source;
                        providerResult.context = context;
                        providerResult.entry = coverEntry;
                        providerResult.location = source.path;
                    }
                    StateHolder loads = new StateHolder(coverEntry, source, context, cancellationSignal);
                    bitmap = BundleUtils.decodeBitmapFromSource(context, providerResult, loads, scaledWidth, scaledHeight, flag, memoryPressure);
                }
                } finally {
                    AndroidUtils.closeSilently(source);
                }
            }
        } else if (fallbackCoverPath != null && (!tempCover || !new BookEntry(12, null, context, fallbackCoverPath).isRemote)) {
            // Reached only when no user cover exists and coverEntryPath or fallbackCoverPath is
            // null; fallbackCoverPath is then decoded as a plain image path.
            bitmap = decodeScaledBitmap(context, densityBucket, fallbackCoverPath, flag, memoryPressure);
        }
        // A bitmap is cached only when the decoder did not set the flag to TRUE; a flag left null
        // or FALSE still allows saving.
        if (cacheFile != null && bitmap != null && !DocumentStorageUtils.areEqual(flag.value, Boolean.TRUE)) {
            BundleUtils.saveBitmap(bitmap, cacheFile);
        }
        return bitmap;
    }

    /**
     * Lookup order: "<baseDirPath>/<bookId>", then an image next to coverEntryPath, then the cover
     * entry inside the book. memoryPressure.value receives the extension (".png") of what is found.
     */
    public static InputStream openCoverStream(Context context, String baseDirPath, long bookId, String coverEntryPath, String fallbackCoverPath, BooleanHolder2 tempFlag, BooleanHolder2 memoryPressure) {
        context.getClass();
        // First candidate is "<baseDirPath>/<bookId>"; getFileForId throws when baseDirPath is
        // null.
        BookEntry bookEntry = new BookEntry(12, null, context, Objects.requireNonNull(getFileForId(baseDirPath, bookId).getPath()));
        // Both holders are cleared first, so callers never see values from an earlier call when
        // nothing is found.
        tempFlag.value = null;
        memoryPressure.value = null;
        // findCoverFileEntry returns null for a null coverEntryPath, which skips the next branch.
        if (!bookEntry.exists) {
            bookEntry = findCoverFileEntry(context, coverEntryPath);
        }
        if (bookEntry != null && bookEntry.exists) {
            // The holder receives the BundleUtils.getMimeType result for the found file before its
            // stream is opened.
            memoryPressure.value = BundleUtils.getMimeType(context, bookEntry.getPath(), true);
            return AndroidUtils.openInputStream(12, null, context, bookEntry.getPath());
        }
        // Reading from inside the book is tried only when coverEntryPath has an EPUB file name.
        if (EpubMetadata.isEpubFileName(coverEntryPath)) {
            memoryPressure.value = BundleUtils.getMimeType(context, fallbackCoverPath, false);
            EpubSource source = LockUtil.openSource(context, coverEntryPath);
            // The opened source is stored in tempFlag.value and is not closed here, so the
            // returned stream can read from it; it stays there even when no entry is found and
            // null is returned.
            tempFlag.value = source;
            ArchiveEntryWrapper coverEntry = queryCoverDocument(context, source, fallbackCoverPath, null);
            if (coverEntry != null) {
                EpubSource archive = (EpubSource) tempFlag.value;
                archive.getClass();
                return archive.openStream(context, coverEntry.getName2(), null, null);
            }
        }
        return null;
    }

    /**
     * Parses an ISO-8601-like timestamp by choosing a SimpleDateFormat pattern from the text
     * length; null or unparseable input gives null.
     */
    public static final Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            int length = value.length();
            // Lengths map to formats: 10 characters gives a date only, 19 adds seconds, 25 is
            // seconds plus a "+hh:mm" offset and lands on the ssZ pattern, 29 is milliseconds plus
            // offset and lands on SSSZ.
            String pattern = length >= 31 ? "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
                    : length >= 28 ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    : length >= 26 ? "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
                    : length >= 24 ? "yyyy-MM-dd'T'HH:mm:ssZ"
                    : length >= 23 ? "yyyy-MM-dd'T'HH:mm:ss.SSS"
                    : length >= 19 ? "yyyy-MM-dd'T'HH:mm:ss"
                    : length >= 16 ? "yyyy-MM-dd'T'HH:mm"
                    : length >= 13 ? "yyyy-MM-dd'T'HH"
                    : length >= 10 ? "yyyy-MM-dd"
                    : length >= 7 ? "yyyy-MM"
                    : "yyyy";
            StringBuilder builder = new StringBuilder(value);
            // Remove the colon from a "+hh:mm" zone offset
            if (length >= 24 && builder.charAt(length - 3) == ':') {
                // Removes the colon three characters from the end, turning a 25-character
                // "...ss+hh:mm" into 24 characters ending "+hhmm", the offset form the Z pattern
                // letter accepts.
                builder.replace(length - 3, length - 2, "");
            }
            // Locale.US fixes digit parsing; values without an offset are read in the default time
            // zone.
            return new SimpleDateFormat(pattern, Locale.US).parse(builder.toString());
        } catch (Throwable error) {
            // Any parse failure, including an unrecognized layout, yields null.
            return null;
        }
    }

    /**
     * Collects every value of metadata, each expected to be a field Bundle, into a list in key-set
     * order and formats it; a null or empty bundle passes a null list.
     */
    public static final Bundle buildMetadataBundle(Context context, Bundle metadata, String[] filterNames, boolean includeEmpty, boolean combineSeries) {
        ArrayList list = metadata == null || metadata.isEmpty() ? null : new ArrayList();
        if (list != null) {
            for (String key : metadata.keySet()) {
                Bundle fieldBundle = metadata.getBundle(key);
                // A key whose value is not a Bundle reads as null here and throws.
                fieldBundle.getClass();
                list.add(fieldBundle);
            }
        }
        return buildDisplayMetadata(context, list, filterNames, includeEmpty, combineSeries);
    }

    /**
     * Returns the BookEntry for entryName only when it exists, otherwise null.
     */
    public static BookEntry findArchiveEntry(Context context, String entryName) {
        BookEntry entry = new BookEntry(12, null, context, entryName);
        return entry.exists ? entry : null;
    }

    /**
     * Produces a bundle keyed by field name; each entry holds displayName and, when formatted,
     * value, plus valueRaw for numbers and imageId for ratings. Placeholder title and creator,
     * merged series and a progress entry follow.
     */
    public static final Bundle buildDisplayMetadata(Context context, ArrayList displayFields, String[] filterNames, boolean includeEmpty, boolean combineSeries) {
        // A null filter means every field is included; the title and creator placeholders obey the
        // same filter.
        List filterList = filterNames != null
                ? Arrays.asList(Arrays.copyOf(filterNames, filterNames.length))
                : null;
        Bundle displayBundle = new Bundle();
        Bundle pagesField = null;
        Bundle pageField = null;
        if (displayFields != null && !displayFields.isEmpty()) {
            Iterator it = displayFields.iterator();
            while (it.hasNext()) {
                Bundle fieldBundle = (Bundle) it.next();
                String key = fieldBundle.getString("name");
                if (filterList == null || CollectionUtils.contains(filterList, key)) {
                    // Only the first value is used except for language and multi-valued fields; a
                    // field with no "values" array gets no displayValue.
                    String[] values = getValueStrings(fieldBundle);
                    String displayValue = null;
                    String rawValue = null;
                    if (values != null) {
                        String name = fieldBundle.getString("name");
                        String format = fieldBundle.getString("format");
                        String datatype = fieldBundle.getString("datatype");
                        // The field name is checked before format and datatype, so these two names
                        // are always read as epoch milliseconds and shown as a locale date, or
                        // left as the raw text when not a number.
                        if ("timestamp".equals(name) || "lastOpened".equals(name)) {
                            displayValue = values[0];
                            try {
                                long timestamp = Long.parseLong(displayValue);
                                displayValue = DateFormat.getDateInstance().format(new Date(timestamp));
                            } catch (Throwable e) {
                            }
                        } else if ("date".equals(name) || "date".equals(format)) {
                            displayValue = values[0];
                            displayValue.getClass();
                            // An unparseable date keeps the original text as the display value.
                            Date date = parseDate(displayValue);
                            if (date != null) {
                                displayValue = DateFormat.getDateInstance().format(date);
                            }
                        } else if ("language".equals(name)) {
                            ArrayList names = new ArrayList();
                            for (String value : values) {
                                if (value != null) {
                                    // Each language code becomes its localized language name,
                                    // joined with the value separator.
                                    String languageName = LocaleUtils.toLocale(value).getDisplayLanguage();
                                    languageName.getClass();
                                    names.add(languageName);
                                }
                            }
                            displayValue = joinWithDefaultSeparator(context, names);
                        } else if (fieldBundle.getBoolean("multiValued")) {
                            // Multi-valued fields join all values with the localized separator,
                            // e.g. two subjects become "A" + separator + "B".
                            String fallback = context.getString(R.string.kpw_ebook_activity_label_valueSeparator);
                            fallback.getClass();
                            StringBuilder builder = new StringBuilder();
                            int index = 0;
                            int count = values.length;
                            while (index < count) {
                                if (index > 0) {
                                    builder.append(fallback);
                                }
                                builder.append(values[index]);
                                index++;
                            }
                            displayValue = builder.toString();
                        } else if ("bool".equals(datatype)) {
                            // Only the text "true", case-insensitive, gives the true label;
                            // anything else gives the false label.
                            int labelId = Boolean.parseBoolean(values[0]) ? R.string.kpw_ebook_activity_label_booleanTrue : R.string.kpw_ebook_activity_label_booleanFalse;
                            displayValue = context.getString(labelId);
                            displayValue.getClass();
                        } else if ("text".equals(datatype) || "rating".equals(format)) {
                            // Ratings take this branch because of their format, so the stored
                            // value stays the raw number text used for the star image below.
                            displayValue = values[0];
                        } else {
                            // Numbers are formatted for the locale, e.g. "1234567" becomes
                            // "1,234,567" in a US locale, with valueRaw keeping the original; text
                            // that fails to parse is shown as is.
                            displayValue = values[0];
                            try {
                                Number number;
                                if ("int".equals(datatype)) {
                                    number = Long.parseLong(displayValue);
                                } else {
                                    number = Double.parseDouble(displayValue);
                                }
                                displayValue = NumberFormat.getInstance().format(number);
                            } catch (Throwable e) {
                            }
                            rawValue = values[0];
                        }
                    }
                    // With includeEmpty, fields that produced no value still get an entry carrying
                    // only displayName.
                    if (includeEmpty || displayValue != null) {
                        Bundle entry = new Bundle();
                        entry.putString("displayName", getDisplayName(fieldBundle));
                        displayBundle.putBundle(key, entry);
                        int imageId = -1;
                        // Rating images: below 1 gives the half star, above 10 the five-star
                        // image, and 1 to 10 index ratingDrawables at rating - 1, so "7" uses
                        // ratingDrawables[6].
                        if ("rating".equals(fieldBundle.getString("format"))) {
                            // A non-integer rating leaves imageId at 0, which is still stored;
                            // non-rating fields keep -1 and store none.
                            imageId = 0;
                            try {
                                int rating = Integer.parseInt(displayValue);
                                if (rating < 1) {
                                    imageId = R.drawable.kpw_ebook_0_half_star;
                                } else if (rating > 10) {
                                    imageId = R.drawable.kpw_ebook_5_stars;
                                } else {
                                    imageId = MultiRoleHelper.ratingDrawables[rating - 1];
                                }
                            } catch (Throwable e) {
                            }
                        }
                        if (imageId >= 0) {
                            entry.putInt("imageId", imageId);
                        }
                        if (displayValue != null) {
                            entry.putString("value", displayValue);
                            if (rawValue != null) {
                                entry.putString("valueRaw", rawValue);
                            }
                            // The pages and page fields are remembered only when they produced a
                            // value, as both are needed for the progress entry.
                            if ("pages".equals(key)) {
                                pagesField = fieldBundle;
                            } else if ("page".equals(key)) {
                                pageField = fieldBundle;
                            }
                        }
                    }
                }
            }
        }
        // A missing title gets the "no title" label so every unfiltered result has a title entry.
        if (!displayBundle.containsKey("title") && (filterList == null || filterList.contains("title"))) {
            Bundle entry = new Bundle();
            entry.putString("value", context.getString(R.string.kpw_ebook_activity_label_noTitle));
            entry.putString("displayName", getDisplayName(getFieldDefinition("title")));
            displayBundle.putBundle("title", entry);
        }
        if (!displayBundle.containsKey("creator") && (filterList == null || filterList.contains("creator"))) {
            Bundle entry = new Bundle();
            entry.putString("value", context.getString(R.string.kpw_ebook_activity_label_noAuthor));
            entry.putString("displayName", getDisplayName(getFieldDefinition("creator")));
            displayBundle.putBundle("creator", entry);
        }
        String label;
        // Series keys are taken from every input field with format "series", whether or not the
        // filter kept them; only those present in the output are merged.
        if (displayFields != null && combineSeries) {
            ArrayList seriesKeys = new ArrayList();
            Iterator sourceIterator = displayFields.iterator();
            while (sourceIterator.hasNext()) {
                Bundle fieldBundle = (Bundle) sourceIterator.next();
                String format = fieldBundle.getString("format");
                String key = fieldBundle.getString("name");
                if ("series".equals(format)) {
                    key.getClass();
                    seriesKeys.add(key);
                }
            }
            Iterator it = seriesKeys.iterator();
            while (it.hasNext()) {
                String seriesKey = (String) it.next();
                if (displayBundle.containsKey(seriesKey)) {
                    // The index field is found by appending "Index", so "series" pairs with
                    // "seriesIndex".
                    String indexKey = StringUtils2.concat(seriesKey, "Index");
                    Bundle seriesBundle = displayBundle.getBundle(seriesKey);
                    seriesBundle.getClass();
                    Bundle indexBundle = displayBundle.getBundle(indexKey);
                    String seriesValue = seriesBundle.getString("value");
                    String indexValue = indexBundle != null ? indexBundle.getString("value") : null;
                    Bundle combined = null;
                    // A non-empty series value becomes the series text alone, or the label pattern
                    // filled with the series as the first argument and the formatted index as the
                    // second when an index exists.
                    if (seriesValue != null && seriesValue.length() != 0) {
                        String value = seriesValue;
                        if (indexValue != null && indexValue.length() != 0) {
                            label = context.getString(R.string.kpw_ebook_activity_label_seriesLabelPattern);
                            label.getClass();
                            value = MessageFormat.format(label, seriesValue, indexValue);
                            value.getClass();
                        }
                        combined = new Bundle();
                        combined.putString("value", value);
                        combined.putString("displayName", seriesBundle.getString("displayName"));
                    }
                    if (combined != null) {
                        // The merged entry replaces the series entry and carries only value and
                        // displayName.
                        displayBundle.putBundle(seriesKey, combined);
                    }
                    // The index entry is removed whenever its series key is present, even if the
                    // series value was empty and no merge happened.
                    displayBundle.remove(indexKey);
                }
            }
        }
        Bundle progressBundle = null;
        // Progress uses the raw first values of the remembered fields, not their formatted display
        // text.
        if (pagesField != null && pageField != null) {
            String[] pagesValues = getValueStrings(pagesField);
            String pagesValue = pagesValues[0];
            String[] pageValues = getValueStrings(pageField);
            String pageValue = pageValues[0];
            Float pages = null;
            try {
                pages = Float.parseFloat(pagesValue);
            } catch (Throwable error) {
            }
            Float page = null;
            try {
                page = Float.parseFloat(pageValue);
            } catch (Throwable error) {
            }
            // No progress when the page count is missing, unparseable or not positive, which also
            // avoids dividing by zero.
            if (pages == null || pages.floatValue() <= 0.0f || page == null) {
                progressBundle = null;
            } else {
                NumberFormat percentFormat = NumberFormat.getPercentInstance();
                percentFormat.setMaximumFractionDigits(0);
                // Percent with no decimals: page 45 of 300 gives 0.15, shown as "15%" in a US
                // locale.
                String progress = percentFormat.format(page.floatValue() / pages.floatValue());
                progressBundle = new Bundle();
                progressBundle.putString("value", progress);
                progressBundle.putString("displayName", context.getString(R.string.kpw_ebook_activity_label_bookProgress));
            }
        }
        if (progressBundle != null) {
            displayBundle.putBundle("kpw.ebook.progress", progressBundle);
        }
        return displayBundle;
    }

    /**
     * Formats fields from a Parcelable array without empty entries or series merging; each element
     * must be a non-null Bundle, and a null or empty array behaves like no fields.
     */
    public static Bundle buildDisplayMetadataFromParcels(EPubReader reader, Parcelable[] fieldParcels, String[] filterNames) {
        ArrayList fields = (fieldParcels == null || fieldParcels.length == 0) ? null : new ArrayList(fieldParcels.length);
        if (fields != null) {
            for (Parcelable parcel : fieldParcels) {
                parcel.getClass();
                fields.add((Bundle) parcel);
            }
        }
        return buildDisplayMetadata(reader, fields, filterNames, false, false);
    }

    /**
     * Two grid columns on large and xlarge screens, one otherwise.
     */
    public static final int getGridSpanCount(Context context) {
        context.getClass();
        return isXLargeScreen(context) ? 2 : 1;
    }

    /**
     * Prefers an explicit displayName and otherwise looks up the field name in
     * EPubMessages.messages; a field with neither throws on the null name.
     */
    public static final String getDisplayName(Bundle field) {
        String displayName = field.getString("displayName");
        if (displayName == null) {
            String key = field.getString("name");
            key.getClass();
            return EPubMessages.messages.getString(key);
        } else {
            return displayName;
        }
    }

    /**
     * Returns the "value" string of each bundle in the "values" array, keeping order; null when
     * the array is absent.
     */
    public static final String[] getValueStrings(Bundle field) {
        Parcelable[] values = BundleUtils.getParcelableArray(field, "values");
        if (values == null) {
            return null;
        }
        String[] strings = new String[values.length];
        int index = 0;
        int count = values.length;
        while (index < count) {
            Parcelable value = values[index];
            value.getClass();
            // Each element must be a Bundle; one without a "value" string leaves null at that
            // index.
            strings[index] = ((Bundle) value).getString("value");
            index++;
        }
        return strings;
    }

    /**
     * Entity counterpart of loadMimetypeMetadata with the same flag bits; bits 8 and 16 clear
     * overrideExisting and returnAll, which default to true here.
     */
    public static Bundle loadEntityMetadata(Context context, int densityBucket, Bundle enabledOut, ArrayList displayOrderOut, int flags) {
        boolean includeEmbedded = (flags & 4) != 0;
        boolean includeOverride = (flags & 8) == 0;
        boolean includeMissing = (flags & 16) == 0;
        Bundle enabledOut1 = (flags & 32) != 0 ? null : enabledOut;
        ArrayList displayOrderOut1 = (flags & 64) != 0 ? null : displayOrderOut;
        Bundle result = new Bundle();
        if (includeEmbedded) {
            String content = AndroidUtils.readAssetToString(context, "entity/entity.txt", null);
            // Asset entries go in first so the override file below can replace or, through an
            // empty value, disable them.
            parseKeyValueEntries(result, content, true, includeOverride, includeMissing, enabledOut1);
        }
        File overrideFile = new File(AndroidUtils.getBaseDirectory(context, densityBucket) + "/entity/entity.txt");
        String content = AndroidUtils.readFileText(overrideFile);
        parseKeyValueEntries(result, content, false, includeOverride, includeMissing, enabledOut1);
        if (enabledOut1 != null && displayOrderOut1 != null) {
            displayOrderOut1.addAll(enabledOut1.keySet());
            ListUtils.sortWith(displayOrderOut1, new ComparatorAdapter(new TypedComparator((byte) 13), (byte) 9));
        }
        if (!result.isEmpty()) {
            return result;
        }
        return null;
    }

    /**
     * For "book.epub" returns the sibling "book.opf" entry if it exists; a name without a usable
     * extension gives null and a null path throws.
     */
    public static final BookEntry findOpfEntry(Context context, String epubPath) {
        context.getClass();
        int extensionStart = epubPath.lastIndexOf(".");
        if (extensionStart <= 0) {
            return null;
        }
        String basePath = epubPath.substring(0, extensionStart);
        return findArchiveEntry(context, basePath.concat(".opf"));
    }

    /**
     * Builds "<baseDirPath>/<bookId>"; for "/covers" and 42 that is "/covers/42".
     */
    public static final File getFileForId(String baseDirPath, long bookId) {
        baseDirPath.getClass();
        return new File(new StringBuilder(baseDirPath).append("/").append(bookId).toString());
    }

    /**
     * Path of the "coverUser" data directory, where hasUserCover looks for "<bookId>" files.
     */
    public static final String getUserCoverDir(Context context, int densityBucket) {
        context.getClass();
        File coverDir = AndroidUtils.getCacheFile(densityBucket, context, "coverUser");
        String path = coverDir.getPath();
        path.getClass();
        return path;
    }

    /**
     * Built-in definitions for the standard metadata fields, with datatype, multi-valued flag and
     * format as buildDisplayMetadata reads them; a new bundle is returned each call and unknown
     * names give null.
     */
    public static final Bundle getFieldDefinition(String fieldName) {
        fieldName.getClass();
        // No built-in definition sets displayName, so getDisplayName always falls back to the
        // message lookup for these fields.
        if ("title".equals(fieldName)) {
            return createFieldDefinition("title", "text", false, null, null, 0);
        }
        if ("creator".equals(fieldName)) {
            return createFieldDefinition("creator", "text", true, null, null, 0);
        }
        if ("description".equals(fieldName)) {
            return createFieldDefinition("description", "text", false, "html", null, 0);
        }
        if ("subject".equals(fieldName)) {
            return createFieldDefinition("subject", "text", true, null, null, 0);
        }
        if ("identifier".equals(fieldName)) {
            return createFieldDefinition("identifier", "text", true, null, null, 0);
        }
        if ("publisher".equals(fieldName)) {
            return createFieldDefinition("publisher", "text", true, null, null, 0);
        }
        if ("date".equals(fieldName)) {
            return createFieldDefinition("date", "text", false, "date", null, 0);
        }
        if ("language".equals(fieldName)) {
            return createFieldDefinition("language", "text", true, null, null, 0);
        }
        if ("series".equals(fieldName)) {
            return createFieldDefinition("series", "text", false, "series", null, 0);
        }
        if ("seriesIndex".equals(fieldName)) {
            return createFieldDefinition("seriesIndex", "float", false, null, null, 0);
        }
        if ("titleSort".equals(fieldName)) {
            return createFieldDefinition("titleSort", "text", false, null, null, 0);
        }
        if ("rating".equals(fieldName)) {
            return createFieldDefinition("rating", "int", false, "rating", null, 0);
        }
        if ("cover".equals(fieldName)) {
            return createFieldDefinition("cover", "text", false, null, null, 0);
        }
        if ("pages".equals(fieldName)) {
            return createFieldDefinition("pages", "int", false, null, null, 0);
        }
        if ("page".equals(fieldName)) {
            return createFieldDefinition("page", "int", false, null, null, 0);
        }
        if ("timestamp".equals(fieldName)) {
            // Format "date" here is not what drives date display for timestamp and lastOpened;
            // buildDisplayMetadata picks them out by name and reads them as epoch milliseconds.
            return createFieldDefinition("timestamp", "int", false, "date", null, 0);
        }
        if ("lastOpened".equals(fieldName)) {
            return createFieldDefinition("lastOpened", "int", false, "date", null, 0);
        }
        if ("filePath".equals(fieldName)) {
            return createFieldDefinition("filePath", "text", false, null, null, 0);
        }
        if ("downloaded".equals(fieldName)) {
            return createFieldDefinition("downloaded", "bool", false, null, null, 0);
        }
        return null;
    }

    /**
     * Builds a field definition bundle; a null name throws.
     */
    public static final Bundle createFieldDefinition(String name, String datatype, boolean multiValued, String format, String displayName, int flags) {
        name.getClass();
        Bundle definition = new Bundle();
        definition.putString("name", name);
        definition.putString("datatype", datatype);
        definition.putBoolean("multiValued", multiValued);
        definition.putInt("flags", flags);
        // Format and displayName are left out when null, so a getString lookup for them returns
        // null rather than an empty string.
        if (format != null) {
            definition.putString("format", format);
        }
        if (displayName != null) {
            definition.putString("displayName", displayName);
        }
        return definition;
    }
}
