/*
 * Prepares a book's metadata for export to an output folder. The constructor records the book id,
 * output folder, target name and source document in an EpubExporter, and refuses a folder that is
 * not writable or that holds the book itself. It creates a cover writer only for EPUB files.
 * buildNameMap turns a list of column bundles into a map keyed by name, folding custom series
 * columns together with their index columns. openStream finds the OPF entry inside the EPUB and
 * returns its stream. It also places the opened source in a ResultHolder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class OpfBook {
  /**
   * Lower-case extensions, each with its leading dot.
   */
  public static final List IMAGE_EXTENSIONS = ArrayUtils.listOf(new String[] {".jpeg", ".jpg", ".png"});
  /**
   * Each row holds: a key, an element name, a namespace, two alternative meta names, a flag that
   * is TRUE only for the "#" row whose meta name ends in a colon as a prefix, and an extra object
   * set only for titleSort.
   */
  public static final Object[][] OPF_FIELDS;
  public LinkedHashMap lookupCache;
  public final EpubExporter params;
  public final OpfWriter fileAccess;
  public final UriAccess uriAccess;
  public final PathAccess pathAccess;
  /**
   * Starts with "cover", added at the end of the constructor.
   */
  public final ArrayList reservedNames;
  public final LinkedHashMap entriesByName;
  public OpfMetadataWriter coverCache;
  public final OpfMetadataWriter secondaryCache;

  static {
    // OPF metadata field definitions
    OPF_FIELDS = new Object[][] {
      {"title", "title", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"creator", "creator", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"description", "description", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"subject", "subject", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"identifier", "identifier", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"publisher", "publisher", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"date", "date", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"language", "language", "http://purl.org/dc/elements/1.1/", null, null, Boolean.FALSE, null},
      {"cover", "meta", "http://www.idpf.org/2007/opf", "cover", "cover", Boolean.FALSE, null},
      {"series", "meta", "http://www.idpf.org/2007/opf", "calibre:series", "belongs-to-collection", Boolean.FALSE, null},
      {"seriesIndex", "meta", "http://www.idpf.org/2007/opf", "calibre:series_index", "group-position", Boolean.FALSE, null},
      {"titleSort", "meta", "http://www.idpf.org/2007/opf", "calibre:title_sort", "file-as", Boolean.FALSE, new MetaType()},
      {"rating", "meta", "http://www.idpf.org/2007/opf", "calibre:rating", "calibre:rating", Boolean.FALSE, null},
      {"#", "meta", "http://www.idpf.org/2007/opf", "calibre:user_metadata:", "calibre:user_metadata", Boolean.TRUE, null}
    };
  }

  /**
   * Throws RuntimeException when the output folder is not writable, and SameFolderException when
   * the book lies directly in it.
   */
  public OpfBook(Context context, long bookId, String outputFolder, String targetName, BookEntry sourceDoc) {
    this.params = new EpubExporter(this);
    this.fileAccess = new OpfWriter(this);
    this.uriAccess = new UriAccess(this);
    this.pathAccess = new PathAccess(this);
    this.reservedNames = new ArrayList();
    this.entriesByName = new LinkedHashMap();
    this.params.timestamp = bookId;
    this.params.exportDirectory = new BookEntry(12, null, context, outputFolder);
    this.params.targetName = targetName;
    this.params.bookDoc = sourceDoc;
    // Checked before the folder comparison, so an unwritable folder fails with RuntimeException
    // even when it is also the book's folder.
    if (!FileAccessUtils.isWritable(context, this.params.getExportDirectory().getLocation(), true)) {
      throw new RuntimeException();
    }
    // The output folder must differ from the folder holding the book
    boolean bookIsFile = DocumentStorageUtils.isFilePath(context, this.params.getBookDoc().getLocation());
    boolean outputIsFile = DocumentStorageUtils.isFilePath(context, this.params.getExportDirectory().getLocation());
    // When neither location is a file path, both are parsed as URIs. Only a shared authority leads
    // on to the path-prefix test below.
    if (!bookIsFile && !outputIsFile) {
      Uri bookUri = Uri.parse(this.params.getBookDoc().getLocation());
      Uri outputUri = Uri.parse(this.params.getExportDirectory().getLocation());
      if (DocumentStorageUtils.areEqual(bookUri.getAuthority(), outputUri.getAuthority())) {
        String bookPath = this.params.getBookDoc().getFullPath(context);
        String outputPath = this.params.getExportDirectory().getFullPath(context);
        // Example: output "/a" and book "/a/b.epub" leave "/b.epub", whose last slash is at 0, so
        // the book sits directly in the output folder. "/a/sub/b.epub" is allowed. Under a root
        // id such as "primary:", "primary:b.epub" leaves "b.epub" with no slash at all.
        if (bookPath.startsWith(outputPath) && bookPath.length() > outputPath.length()
            && StringUtils.lastIndexOf(bookPath.substring(outputPath.length()), "/", 6) == (outputPath.endsWith(":") || outputPath.endsWith("/") ? -1 : 0)) {
          throw new SameFolderException();
        }
      }
    } else {
      // When at least one side is a file path, the other is converted to a file path. The book's
      // parent folder is then compared with the output location after both are made canonical.
      String bookFolder;
      String outputLocation;
      if (bookIsFile && outputIsFile) {
        bookFolder = new File(this.params.getBookDoc().getLocation()).getParent();
        outputLocation = this.params.getExportDirectory().getLocation();
      } else if (bookIsFile) {
        bookFolder = new File(this.params.getBookDoc().getLocation()).getParent();
        outputLocation = DocumentStorageUtils.toFilePath(context, this.params.getExportDirectory().getLocation());
      } else {
        bookFolder = new File(DocumentStorageUtils.toFilePath(context, this.params.getBookDoc().getLocation())).getParent();
        outputLocation = this.params.getExportDirectory().getLocation();
      }
      if (FileAccessUtils.getCanonicalLocation(context, bookFolder).equals(FileAccessUtils.getCanonicalLocation(context, outputLocation))) {
        throw new SameFolderException();
      }
    }
    // coverCache exists only for an EPUB book. openStream returns null without it.
    if (TextUtils2.isEpubFile(this.params.getBookDoc().resolve())) {
      this.coverCache = new OpfMetadataWriter();
    }
    // Unlike coverCache, this writer is created for every book format.
    this.secondaryCache = new OpfMetadataWriter();
    this.reservedNames.add("cover");
  }

  /**
   * Changes the given list in place and returns a map from each bundle's "name" to the bundle; a
   * null list gives an empty map. Custom columns, whose names start with "#", that have format
   * "series" or names ending in "Index" are removed from the list. Their merged bundles are added
   * back at the end.
   */
  public static LinkedHashMap buildNameMap(ArrayList list) {
    if (list != null) {
      // Fold custom series columns and their "Index" companions into one bundle each
      LinkedHashMap columns = new LinkedHashMap();
      // Runs from the end, so removing the current bundle shifts only bundles that were already
      // visited.
      for (int index = list.size() - 1; index >= 0; index--) {
        Bundle bundle = (Bundle) list.get(index);
        String name = bundle.getString("name");
        boolean isIndex = name.endsWith("Index");
        if (name.startsWith("#") && (isIndex || "series".equals(bundle.getString("format")))) {
          // An index column keeps a value only when its first "values" entry has a "value" that
          // parses as a double; otherwise it is removed and contributes nothing.
          Double seriesIndex = null;
          if (isIndex) {
            Parcelable[] values = BundleUtils.getParcelableArray(bundle, "values");
            Bundle first;
            if (values != null && values.length != 0) {
              first = (Bundle) values[0];
            } else {
              first = null;
            }
            String value;
            if (first != null) {
              value = first.getString("value");
            } else {
              value = null;
            }
            if (value != null) {
              try {
                seriesIndex = Double.parseDouble(value);
              } catch (Throwable e) {}
            }
          }
          if (!isIndex || seriesIndex != null) {
            if (isIndex) {
              // Strips the trailing "Index", so "#readIndex" with value "2.5" merges into the
              // "#read" bundle as extra = 2.5.
              name = StringUtils.substringTo(StringUtils.lastIndexOf(name, "Index", 6), name);
            }
            Bundle column = (Bundle) columns.get(name);
            if (column == null) {
              column = new Bundle();
              columns.put(name, column);
            }
            if (isIndex) {
              column.putDouble("extra", seriesIndex);
            } else {
              column.putAll(bundle);
            }
          }
          list.remove(bundle);
        }
      }
      Iterator iterator = columns.values().iterator();
      while (iterator.hasNext()) {
        Bundle column = (Bundle) iterator.next();
        // A bundle that received only an index has no "name", so an index column without its
        // series column is dropped.
        if (column.containsKey("name")) {
          list.add(column);
        }
      }
    }
    LinkedHashMap map = new LinkedHashMap();
    if (list != null) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        Bundle bundle = (Bundle) list.get(i);
        String name = bundle.getString("name");
        // On a duplicate name, the later bundle replaces the earlier value but keeps the key's
        // first position.
        map.put(name, bundle);
      }
    }
    return map;
  }

  /**
   * Returns null when the book is not an EPUB, since coverCache is then null, or when no OPF entry
   * is found. Otherwise it returns the entry's stream and stores the opened source in
   * holder.value.
   */
  public final InputStream openStream(Context context, ResultHolder holder) {
    if(this.coverCache == null) {
      return null;
    } else {
      EpubSource source = LockUtil.openSource(context, this.params.getBookDoc().getLocation());
      ArchiveEntryWrapper entry = EpubMetadata.findOpfEntry(context, source, null, null);
      if(entry != null) {
        InputStream stream = source.openStream(context, entry.getName2(), null, null);
        holder.value = source;
        return stream;
      } else {
        return null;
      }
    }
  }
}
