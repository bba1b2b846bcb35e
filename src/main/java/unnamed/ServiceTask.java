/*
 * Runs one of three service jobs on a queued task, chosen by the type byte set in its constructor.
 * Type 0 lists exported book files, type 1 saves app extensions, and type 2 stores the error log
 * directory. execute fills a result Bundle, and getResult returns it. For type 1 that Bundle is
 * the payload, since the bundle field holds the input. Store work runs under LockUtil's
 * non-blocking lock, and log work under the ErrorLogs lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.FileListCallback;
import kpw.ebook.service.EBookService;
import kpw.util.service.ErrorLogService;

public final class ServiceTask extends QueuedTask {
   public Bundle bundle;
   public final byte type;
   public final FileService service;
   public final Object payload;

   /**
    * Type 0: the payload is an optional file limit, and the result bundle is created empty here.
    */
   public ServiceTask(EBookService service, Integer limit, FileListCallback callback) {
      super(service, callback, false);
      this.type = 0;
      this.service = service;
      this.payload = limit;
      this.bundle = new Bundle();
   }

   /**
    * Type 2: the payload is the log directory, and the result bundle stays null until execute
    * runs.
    */
   public ServiceTask(ErrorLogService service, String logDir, ErrorLogCallback callback) {
      super(service, callback, false);
      this.type = 2;
      this.service = service;
      this.payload = logDir;
   }

   /**
    * Type 1: the bundle is the input extensions, and the payload is a fresh Bundle that receives
    * the result.
    */
   public ServiceTask(EBookService service, Bundle extensions, ActivityUpdateHandler handler) {
      super(service, handler, false);
      this.type = 1;
      this.service = service;
      this.bundle = extensions;
      this.payload = new Bundle();
   }

   @Override
   public final void execute() {
      byte type = this.type;
      Object payload = this.payload;
      FileService service = this.service;
      boolean defaultResult = true;
      switch(type) {
      case 0: {
         Bundle result = this.bundle;
         Integer limit = (Integer)payload;
         EBookService bookService = (EBookService)service;
         BookStore store = bookService.createBinder();
         ReentrantLock taskLock = FileService.taskLock;
         // When the lock is not acquired, nothing is listed and the result bundle is left empty.
         boolean locked = LockUtil.tryLock(false);
         ArrayList entries = null;
         if (locked) {
            try {
               String exportDir = store.getSettings(1).getString("exportDirPath");
               BookEntry exportEntry = new BookEntry(12, null, bookService, exportDir);
               CompositeFilter typeMatcher = new CompositeFilter();
               SuffixFilter suffixFilter = new SuffixFilter(EBookService.bookExtensions);
               // One entry more than the limit is requested to detect further data.
               entries = BookEntry.listFilesWithDefaults(exportEntry, bookService, new ExportResult(ArrayUtils.toList(new FileMatcher[]{typeMatcher, suffixFilter}), false, (byte)2), limit != null ? Integer.valueOf(limit.intValue() + 1) : null, false, 56);
            } finally {
               LockUtil.unlock(false);
            }
         }

         // An empty listing adds no file list key at all.
         if (entries != null && !entries.isEmpty()) {
            ArrayList files = new ArrayList<>();
            int size = entries.size();

            for(int i = 0; i < size; ++i) {
               // Example: with a limit of 10 and 11 entries found, index 10 only sets
               // fileListMoreData, and 10 items are kept.
               if (limit != null && i >= limit.intValue()) {
                  result.putBoolean("fileListMoreData", true);
               } else {
                  BookEntry file = (BookEntry)entries.get(i);
                  Bundle item = new Bundle();
                  item.putString("fileStoragePath", DocumentStorageUtils.resolvePathUri(bookService, file.getUri()));
                  item.putString("fileLabel", file.name);
                  item.putLong("fileDate", file.lastModified());
                  item.putLong("fileSize", file.length());
                  files.add(item);
               }
            }

            // Items are sorted with a collator for the default locale before being stored.
            Collator collator = Collator.getInstance();
            TextCollator comparator = new TextCollator(collator, (byte)0);
            ListSorter.sort(files, new ComparatorAdapter(comparator, (byte)2));
            result.putParcelableArrayList("exportFileList", files);
         }

         return;
      }
      case 1: {
         Bundle extensions = this.bundle;
         ArrayList<String> unsaved = new ArrayList<>();
         ReentrantLock taskLock = FileService.taskLock;
         EBookService bookService = (EBookService)service;
         // Each of the three saves takes the lock on its own. A save whose lock fails is skipped
         // without being marked unsaved.
         if (LockUtil.tryLock(false)) {
            try {
               BookStore store = bookService.createBinder();
               ArrayList dictionaries = BundleUtils.getParcelableList(extensions, "onlineDictionaries");
               // A missing list counts as saved; only a failed write adds the key to the unsaved
               // list.
               if (dictionaries != null ? !BookStore.saveEntries(dictionaries, new File(AndroidUtils.getBaseDirectory(store.context, 1), "dictionary"), "dictionary.txt", "name", "url") : false) {
                  unsaved.add("onlineDictionaries");
               }
            } finally {
               LockUtil.unlock(false);
            }
         }

         if (LockUtil.tryLock(false)) {
            try {
               BookStore store = bookService.createBinder();
               ArrayList entities = BundleUtils.getParcelableList(extensions, "namedEntities");
               if (entities != null ? !BookStore.saveEntries(entities, new File(AndroidUtils.getBaseDirectory(store.context, 1), "entity"), "entity.txt", "name", "value") : false) {
                  unsaved.add("namedEntities");
               }
            } finally {
               LockUtil.unlock(false);
            }
         }

         if (LockUtil.tryLock(false)) {
            try {
               BookStore store = bookService.createBinder();
               ArrayList tags = BundleUtils.getParcelableList(extensions, "inlineStyleTags");
               // A missing tags list yields !defaultResult, which is false, so it counts as saved
               // like the other two.
               if (tags != null ? !BookStore.saveEntries(tags, new File(AndroidUtils.getBaseDirectory(store.context, 1), "tag"), "tagInlineStyles.txt", "pattern", "tag") : !defaultResult) {
                  unsaved.add("inlineStyleTags");
               }
            } finally {
               LockUtil.unlock(false);
            }
         }

         ((Bundle)payload).putStringArrayList("unsavedAppExtensions", unsaved);
         return;
      }
      default: {
         Context context = (ErrorLogService)service;
         String logDir = (String)payload;
         ReentrantLock lock = ErrorLogs.LOCK;
         lock.lock();
         try {
            SharedPreferences preferences = context.getSharedPreferences("kpw.util.exception.ErrorLogger", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // A null or empty directory, or one equal to the cache "logs" default, removes the
            // stored key.
            if (logDir != null && logDir.length() != 0) {
               String defaultPath = AndroidUtils.getCacheFile(1, context, "logs").getPath();
               // The default directory is not stored.
               if (!logDir.equals(defaultPath)) {
                  editor.putString("logFileDir", logDir);
               } else {
                  editor.remove("logFileDir");
               }
            } else {
               editor.remove("logFileDir");
            }

            // apply writes the preferences in the background, so the ErrorLogs lock covers only
            // the edit.
            editor.apply();
         } finally {
            lock.unlock();
         }

         Bundle result = this.bundle = new Bundle();
         lock.lock();

         BookEntry logFile;
         try {
            // The log file is resolved under the same lock after the setting is applied.
            logFile = ErrorLogs.getLogFile(context);
         } finally {
            lock.unlock();
         }

         result.putString("logDirStoragePath", logFile.getUri());
      }
      }
   }

   @Override
   public final Bundle getResult() {
      byte type = this.type;
      Bundle result;
      // Type 1 returns the payload bundle. Types 0 and 2 return the bundle field, which for type 2
      // is null before execute.
      switch(type) {
      case 0:
         result = this.bundle;
         break;
      case 1:
         result = (Bundle)this.payload;
         break;
      default:
         result = this.bundle;
      }

      return result;
   }
}
