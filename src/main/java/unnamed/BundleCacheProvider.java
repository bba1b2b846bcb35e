/*
 * A ResourceState variant whose byte type selects the behaviour. Type 1 opens a stream by merging
 * bundles parsed from the resolved path with bundles queried by id, serialising them as
 * "pattern=tag" lines and returning the bytes, or null when nothing results. Type 0 cleanup
 * deletes every file in the directory that shares the temp file's name prefix up to its last dot.
 * Other types defer to the superclass for both operations.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class BundleCacheProvider extends ResourceState {
    public final byte type;

    public BundleCacheProvider(byte type) {
        // The superclass is always built with type 11, whatever this instance's type is.
        super((byte) 11);
        this.type = type;
    }

    // Joins the bundles into "pattern=tag" entries, one per line.
    public static String toQueryString(ArrayList bundles) {
        StringBuilder result = new StringBuilder();

        for (Object bundleObj : bundles) {
            Bundle bundle = (Bundle) bundleObj;

            // The separator goes only between entries, so one bundle gives "p=t" with no trailing
            // line break and an empty list gives ""; a missing key is appended as "null".
            if (result.length() > 0) {
                result.append(IoConstants.LINE_SEPARATOR);
            }

            result.append(bundle.getString("pattern"));
            result.append("=");
            result.append(bundle.getString("tag"));
        }

        return result.toString();
    }

    @Override
    public InputStream openStream(Context context, int id, EpubSource source, ArchiveEntryWrapper entry) {
        InputStream stream = null;
        switch (type) {
            case 1: {
                String path = EmptyArrays.resolvePath(context, source, entry).toString();

                ArrayList bundleList = EmptyArrays.queryBundles(context, id, null, null, 120);

                Bundle queryBundle = new Bundle();
                // Path-derived bundles come from putQuery on a fresh bundle followed by
                // getBundleList.
                EmptyArrays.putQuery(queryBundle, path, false, true, false, null);
                ArrayList bundles = EmptyArrays.getBundleList(queryBundle);

                if (bundles != null) {
                    ArrayList combined = new ArrayList(bundles.size());

                    for (Object b : bundles) {
                        combined.add((Bundle) b);
                    }

                    // When both lists exist, the combined list is serialised and parsed again
                    // through putQuery, so the result is whatever that query yields rather than
                    // the raw concatenation; a null id list leaves the combined path bundles as
                    // they are.
                    if (bundleList != null) {
                        for (Object b : bundleList) {
                            combined.add((Bundle) b);
                        }

                        String queryString = toQueryString(combined);
                        Bundle finalQueryBundle = new Bundle();
                        EmptyArrays.putQuery(finalQueryBundle, queryString, false, true, false, null);
                        bundles = EmptyArrays.getBundleList(finalQueryBundle);
                    } else {
                        bundles = combined;
                    }
                }

                // If the path produced no bundles, the id-based list is never used; an empty
                // result becomes null so the method returns null instead of an empty stream.
                if (bundles == null || bundles.isEmpty()) {
                    bundles = null;
                }

                String query = bundles != null ? toQueryString(bundles) : null;
                if (query != null && query.length() != 0) {
                    // The text is encoded with TextEncoding.CHARSET.
                    stream = new ByteArrayInputStream(Objects.requireNonNull(query.getBytes(TextEncoding.CHARSET)));
                }

                return stream;
            }
            default: {
                return super.openStream(context, id, source, entry);
            }
        }
    }

    @Override
    public void cleanup(File dir, File tempFile) {
        switch (type) {
            case 0: {
                String name = tempFile.getName();
                // For a temp file "book.epub" the prefix is "book", so "book.epub" and "book.tmp"
                // are deleted; with no dot, or a dot at index 0, only the temp file itself is
                // deleted.
                int dotIndex = StringUtils.lastIndexOf(name, ".", 6);

                if (dotIndex <= 0) {
                    AndroidUtils.deleteRecursively(tempFile);
                } else {
                    String prefix = StringUtils.substringTo(dotIndex, name);
                    File[] files = dir.listFiles();

                    if (files != null) {
                        for (File file : files) {
                            String fname = file.getName();
                            if (fname.startsWith(prefix.concat("."))) {
                                AndroidUtils.deleteRecursively(file);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                super.cleanup(dir, tempFile);
            }
        }
    }
}
