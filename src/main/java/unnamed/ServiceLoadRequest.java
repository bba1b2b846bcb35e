/*
 * Loads one chapter's text for a queued service request: execute reads the entry named by href
 * from the book file while holding a lock from LockUtil, converts its HTML entities, and stores
 * the text, the book path it used and an out-of-memory flag in a Bundle that getResult returns.
 * The read and the conversion both receive the same out-of-memory holder.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.BookServiceBase;
import kpw.ebook.service.EBookService;

public final class ServiceLoadRequest extends QueuedTask {
   public Bundle result;
   public final EBookService service;
   public final int chapterIndex;
   public final String bookPath;
   public final String href;
   public final CancellationSignal cancelSignal;

   @Override
   public final void execute() {
      String href = this.href;
      BooleanHolder2 outOfMemory = new BooleanHolder2(Boolean.FALSE);
      EBookService service = this.service;
      String bookPath = this.bookPath;
      boolean opened = service.createBinder().isBookOpen(bookPath);
      ReentrantLock lock = TaskLocks.lock;
      // When this lock cannot be taken, bookPath becomes null, and the result reports that null as
      // the effective path.
      if (LockUtil.acquire(false)) {
         try {
            service.createBinder();
            if (opened && !bookPath.equals(bookPath)) {
               opened = false;
            }
         } finally {
            LockUtil.release(false);
         }
      } else {
         bookPath = null;
      }

      String content;
      if (LockUtil.acquire(opened)) {
         try {
            bookPath.getClass();
            // the href is tried as given, decoded and encoded
            String[] hrefs = {href, Uri.decode(href), Uri.encode(href, "/\\"), Uri.encode(href)};
            String charsetName = Charset.defaultCharset().name();
            CancellationSignal signal = this.cancelSignal;
            EpubSource source = LockUtil.openSource(service, bookPath);
            StringBuilder builder;
            try {
               // The four forms, such as "a%20b.html" and its decoded "a b.html", go to findEntry
               // as a fresh array; the source is closed even if reading throws.
               builder = CornerCalculator.readText(service, source, source.findEntry(service, signal, null, Arrays.copyOf(hrefs, 4)), charsetName, signal, outOfMemory);
            } finally {
               AndroidUtils.closeSilently(source);
            }
            // A null builder leaves content null, so the Bundle carries no chapter text.
            content = builder == null ? null : builder.toString();
         } finally {
            LockUtil.release(opened);
         }
      } else {
         content = null;
      }

      boolean oom = (Boolean) outOfMemory.value;
      // Entity conversion is skipped once memory ran out or when the text is null or empty; such
      // content is stored unchanged.
      String chapterContent = !oom && content != null && content.length() != 0
            ? BookServiceBase.convertHtmlEntities(this.chapterIndex, outOfMemory, service, content)
            : content;
      this.result = new Bundle();
      this.result.putString("chapterContent", chapterContent);
      this.result.putString("effectiveBookPath", bookPath);
      this.result.putString("toastMessage", null);
      // The flag is read again here because the conversion above also receives the holder.
      this.result.putBoolean("outOfMemory", (Boolean) outOfMemory.value);
   }

   @Override
   public final Bundle getResult() {
      return this.result;
   }

   public ServiceLoadRequest(EBookService service, int chapterIndex, long taskId, String bookPath, String href, CancellationSignal cancelSignal, ChapterLoadCallback callback) {
      super(service, callback, false);
      this.service = service;
      this.chapterIndex = chapterIndex;
      this.bookPath = bookPath;
      this.href = href;
      this.cancelSignal = cancelSignal;
   }
}
