/*
 * Reads a document kept as a zip archive at a file path and opens it lazily through ensureOpen.
 * Entries can be iterated, looked up by name, or opened as input streams. Above SDK 27 the reader
 * holds a Commons Compress ZipFile, otherwise a java.util.zip.ZipFile, and each method that
 * touches the file repeats the same SDK check to pick the field that was filled. Most failures
 * return null, and an IOException also sets ioError on the ResultHolder, when one is given,
 * instead of throwing; only the constructor throws.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class ZipDocumentProvider extends EpubSource {
   /**
    * Null until ensureOpen succeeds in opening the archive.
    */
   public ZipFileReader zipFile;
   /**
    * Remaining entries of the current iteration; null before the first restart and after the last
    * entry is taken.
    */
   public ArrayList entries;

   public ZipDocumentProvider(Context context, String path) throws Exception {
      context.getClass();
      path.getClass();
      // The path must be stored before ensureOpen, because openZipFile reads it.
      this.path = path;
      // An archive that cannot be opened makes construction fail with a plain Exception.
      if (!this.ensureOpen(context, (ResultHolder)null)) {
         throw new Exception();
      }
   }

   @Override
   public final ArchiveEntryWrapper getNextEntry(Context context, ResultHolder result, boolean restart) {
      context.getClass();
      if (!this.ensureOpen(context, result)) {
         return null;
      } else {
         // A restart snapshots every entry in archive order. Without a restart, the call continues
         // from the existing list, so a first call without one returns null.
         if (restart) {
            this.entries = new ArrayList();
            if (this.ensureOpen(context, result)) {
               ZipFileReader reader = this.zipFile;
               reader.getClass();
               ArrayList collected = new ArrayList();
               // This check must match the one in openZipFile, since only the matching field of
               // the reader is set.
               if (Build.VERSION.SDK_INT > 27) {
                  ZipFile zip = reader.zipFile;
                  if (zip == null) {
                     DocumentStorageUtils.throwUninitialized("mZipFile");
                     throw null;
                  }

                  Enumeration zipEntries = zip.getEntries();

                  while (zipEntries.hasMoreElements()) {
                     Object element = zipEntries.nextElement();
                     element.getClass();
                     ZipArchiveEntry entry = (ZipArchiveEntry) element;
                     collected.add(new ArchiveEntryWrapper(entry));
                  }
               } else {
                  java.util.zip.ZipFile compatZip = reader.compatZipFile;
                  if (compatZip == null) {
                     DocumentStorageUtils.throwUninitialized("mCompatZipFile");
                     throw null;
                  }

                  Enumeration<? extends ZipEntry> compatEntries = compatZip.entries();

                  while (compatEntries.hasMoreElements()) {
                     Object element = compatEntries.nextElement();
                     element.getClass();
                     ArchiveEntryWrapper wrapper = new ArchiveEntryWrapper((ZipEntry)element);
                     collected.add(wrapper);
                  }
               }

               ArrayList target = this.entries;
               target.addAll(collected);
            }
         }

         ArrayList remaining = this.entries;
         if (remaining == null) {
            return null;
         } else {
            ArchiveEntryWrapper next;
            if (!remaining.isEmpty()) {
               remaining = this.entries;
               remaining.getClass();
               next = (ArchiveEntryWrapper)remaining.remove(0);
            } else {
               next = null;
            }

            remaining = this.entries;
            remaining.getClass();
            // The list is dropped once its last entry is taken. With two entries a and b, calls
            // return a (restart), then b, then null until the next restart; an empty archive
            // returns null at once.
            if (remaining.isEmpty()) {
               this.entries = null;
            }

            return next;
         }
      }
   }

   @Override
   public final ArchiveEntryWrapper findEntry(Context context, CancellationSignal signal, ResultHolder result, String... names) {
      context.getClass();
      ArchiveEntryWrapper found = null;
      if (this.ensureOpen(context, result)) {
         int count = names.length;

         for (int i = 0; i < count; ++i) {
            String name = names[i];
            ZipFileReader reader = this.zipFile;
            reader.getClass();
            found = reader.findEntry(name);
            if (found != null) {
               break;
            }

            if (signal != null && signal.isCanceled()) {
               break;
            }
         }
      }

      return found;
   }

   @Override
   public final InputStream openStream(Context context, String name, CancellationSignal signal, ResultHolder result) {
      context.getClass();
      if (!this.ensureOpen(context, result)) {
         return null;
      } else {
         ZipFileReader reader = this.zipFile;
         reader.getClass();
         ArchiveEntryWrapper entry = reader.findEntry(name);
         if (entry == null) {
            return null;
         } else {
            try {
               ZipFileReader opener = this.zipFile;
               opener.getClass();
               return opener.openStream(entry);
            } catch (Throwable e) {
               if (result != null && e instanceof IOException) {
                  result.ioError = Boolean.TRUE;
               }

               return null;
            }
         }
      }
   }

   @Override
   public void close() {
      ZipFileReader reader = this.zipFile;
      Closeable closeable;
      if (reader != null) {
         if (Build.VERSION.SDK_INT > 27) {
            closeable = reader.zipFile;
            if (closeable == null) {
               DocumentStorageUtils.throwUninitialized("mZipFile");
               throw null;
            }
         } else {
            closeable = reader.compatZipFile;
            if (closeable == null) {
               DocumentStorageUtils.throwUninitialized("mCompatZipFile");
               throw null;
            }
         }

         AndroidUtils.closeSilently(closeable);
      }

      this.entries = null;
   }

   /**
    * Opening errors propagate to ensureOpen, which turns them into a false result.
    */
   public ZipFileReader openZipFile(Context context) throws IOException {
      context.getClass();
      String path = this.path;
      path.getClass();
      ZipFileReader reader = new ZipFileReader();
      if (Build.VERSION.SDK_INT > 27) {
         reader.zipFile = new ZipFile(new File(path));
      } else {
         reader.compatZipFile = new java.util.zip.ZipFile(path);
      }

      return reader;
   }

   /**
    * Opens the archive at most once while the reader is set. On failure, close clears the entry
    * list, and the method returns whether a reader is now available.
    */
   public final boolean ensureOpen(Context context, ResultHolder result) {
      context.getClass();
      if (this.zipFile == null) {
         try {
            this.zipFile = this.openZipFile(context);
         } catch (Throwable e) {
            if (result != null && e instanceof IOException) {
               result.ioError = Boolean.TRUE;
            }

            this.close();
         }
      }

      return this.zipFile != null;
   }
}
