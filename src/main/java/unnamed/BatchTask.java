/*
 * Runs a multi-item job over the ids in itemIds, handing them to the subclass's processBatch up to
 * five at a time. Combines every batch's outcome into a single "success" flag, which execute
 * stores in result for getResult. While the request is still open, each full batch posts a
 * progress event to the request's handler. Once the request is done, it posts one
 * CountdownRunnable for the book instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import kpw.ebook.service.EBookService;

public abstract class BatchTask extends QueuedTask {
   public final int bookId;
   public final int pageCount;
   public final long[] itemIds;
   public final EBookService service;
   public Bundle result;

   public BatchTask(EBookService service, int pageCount, long[] bookIds, int bookId, ResultCallback2 parentContext) {
      super(service, parentContext, true);
      this.service = service;
      this.pageCount = pageCount;
      this.itemIds = bookIds;
      this.bookId = bookId;
   }

   /**
    * Receives up to five ids as boxed Longs and returns whether all were handled.
    */
   public abstract boolean processBatch(ArrayList batch);

   @Override
   public final void execute() {
      long[] ids = this.itemIds;
      boolean success = true;
      if (ids != null) {
         int size = ids.length;
         boolean shouldQuerySaf = size > 1;
         ArrayList itemBatch = new ArrayList(5);

         // Ids are handled in batches of five; progress is reported after every full batch.
         for (int i = 0; i < size; i += 5) {
            itemBatch.clear();

            for (int j = i; j - i < 5; j++) {
               if (j >= size) {
                  break;
               }

               itemBatch.add(this.itemIds[j]);
            }

            boolean batchSuccess = this.processBatch(itemBatch);
            // Works as success = success && batchSuccess: a failed batch clears the flag for good,
            // but later batches still run.
            label48: {
               if (batchSuccess) {
                  if (success) {
                     success = true;
                     break label48;
                  }
               }

               success = false;
            }

            ResultCallback2 ctx = this.request;
            if (!ctx.done) {
               // Only full batches report progress: with 12 ids, events say 5/12 and 10/12, and
               // the last batch of two reports nothing.
               if (itemBatch.size() == 5) {
                  Bundle phaseBundle = new Bundle();
                  phaseBundle.putInt("currentNum", i + 5);
                  phaseBundle.putInt("totalNum", size);
                  if (!ctx.done) {
                     Runnable r = new TaskEventRunnable(ctx, phaseBundle, (byte) 7);
                     Handler h = (Handler)ctx.handler;
                     // Without a handler, the event runs on a new thread instead.
                     if (h != null) {
                        h.post(r);
                     } else {
                        new Thread(r).start();
                     }
                  }
               }
            } else if (shouldQuerySaf) {
               TextCleaner.mainHandler.post(new CountdownRunnable(this.service, this.bookId, (byte) 2));
               shouldQuerySaf = false;
            }
         }
      }

      // result stays null until execute has finished, so getResult returns null before that.
      this.result = new Bundle();
      this.result.putBoolean("success", success);
   }

   @Override
   public final Bundle getResult() {
      return this.result;
   }
}
