/*
 * Gathers several small callbacks that share one mode byte. As a factory it creates framework
 * SQLite open helpers. As a profile installer callback it logs diagnostics and result codes,
 * except in mode 17. In modes 21 to 23 toString describes a CreationExtras key. Its static helpers
 * map view visibility, build document entries and page through an entry's children.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class ResourceState implements SupportSQLiteOpenHelper.Factory, IndexedCallback, ScrollListener2 {
   public final byte mode;

   public ResourceState(byte mode) {
      this.mode = mode;
   }

   public static Visibility fromView(View view) {
      Visibility visibility;
      // A view that is VISIBLE but fully transparent counts as INVISIBLE.
      if (view.getAlpha() == 0.0F && view.getVisibility() == 0) {
         visibility = Visibility.INVISIBLE;
      } else {
         visibility = fromVisibility(view.getVisibility());
      }

      return visibility;
   }

   public static Visibility fromVisibility(int visibilityFlag) {
      Visibility result;
      // Maps View flags 0, 4 and 8 to VISIBLE, INVISIBLE and GONE. Any other value goes to the
      // failure call and yields null.
      if (visibilityFlag != 0) {
         Visibility fallback;
         if (visibilityFlag != 4) {
            if (visibilityFlag == 8) {
               result = Visibility.GONE;
               return result;
            } else {
               PreconditionUtils.fail(StringUtils2.concat(visibilityFlag, "Unknown visibility "));
               fallback = null;
               result = fallback;
            }

            return result;
         } else {
            fallback = Visibility.INVISIBLE;
            result = fallback;
            return result;
         }
      } else {
         result = Visibility.VISIBLE;
         return result;
      }
   }

   public static BookEntry getDocumentFile(Context context, BookEntry entry, String documentId) {
      // The entry's URI is reread as a tree URI. Only its authority is kept, paired with the given
      // document id.
      Uri treeUri = Uri.parse(new BookEntry(12, null, context, entry.getUri()).getUri());
      String authority = treeUri.getAuthority();
      Uri documentUri = DocumentsContract.buildDocumentUri(authority, documentId);
      return new BookEntry(context, Objects.requireNonNull(documentUri.toString()), false, null);
   }

   private final void reset() {
   }

   private final void update(int index, Object value) {
   }

   // Lists the entry page by page; the start and finish actions only run around the first query.
   public static void queryWithRetry(Context context, BookEntry entry, Integer limit, SimpleAction onStart, SimpleAction onFinish, PageConsumer consumer, int defaults) {
      // Bit 0x40 replaces the start action with a default and bit 0x80 replaces the finish action,
      // whatever the caller passed.
      if ((defaults & 0x40) != 0) {
         onStart = new SimpleAction((byte)8);
      }

      if ((defaults & 0x80) != 0) {
         onFinish = new SimpleAction((byte)9);
      }

      int value = limit;
      Integer pageLimit;
      // A limit above zero pages through a CursorPager. Zero or less lists once, with no page
      // limit and no pager.
      if (value > 0) {
         pageLimit = limit;
      } else {
         pageLimit = null;
      }

      CursorPager pager;
      if (pageLimit != null) {
         pager = new CursorPager();
      } else {
         pager = null;
      }

      boolean hasMore = true;
      boolean first = true;

      // Without a pager, hasMore turns false after the first pass, so the loop runs exactly once.
      while(hasMore) {
         try {
            if (first) {
               onStart.run();
            }

            ArrayList entries;
            try {
               entries = entry.listChildren(context, null, pageLimit, pager, false, false);
            } catch (Throwable e) {
               // A failed first query still runs the finish action before rethrowing, so start and
               // finish stay paired.
               if (first) {
                  onFinish.run();
               }

               throw e;
            }

            if (first) {
               onFinish.run();
               first = false;
            }

            Integer offset;
            int position;
            // The position given to the consumer is the pager's offset, or 0 when it has none.
            if (pager != null && (offset = pager.offset) != null) {
               position = offset;
            } else {
               position = 0;
            }

            consumer.accept(entries, position);
            hasMore = pager != null && !pager.endReached;
         } catch (Throwable e) {
            // The pager is closed on any failure, and again after the loop ends normally.
            AndroidUtils.closeSilently(pager);
            throw e;
         }
      }

      AndroidUtils.closeSilently(pager);
   }

   @Override
   public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
      // Passes every configuration field straight to the framework helper.
      return new FrameworkSQLiteOpenHelper(config.context, config.name, config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
   }

   public float getScale(float value) {
      return 1.0F;
   }

   @Override
   public void onDiagnostic() {
      // Mode 17 stays silent; every other mode logs the diagnostic.
      switch(this.mode) {
      case 17:
         break;
      default:
         Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
      }
   }

   public InputStream openInputStream(Context context, int index, EpubSource source, ArchiveEntryWrapper archiveEntry) {
      return source.openStream(context, archiveEntry.getName2(), null, null);
   }

   @Override
   public void onResult(int code, Object data) {
      switch(this.mode) {
      case 17:
         break;
      default:
         String message = "";
         // Codes 1 to 8, 10 and 11 have names. Any other code logs an empty message.
         switch(code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
         }

         // Codes 6, 7 and 8 log as errors with data as their throwable, so data must be a
         // Throwable or null for them.
         switch(code) {
         case 6:
         case 7:
         case 8:
            Log.e("ProfileInstaller", message, (Throwable)data);
            break;
         default:
            Log.d("ProfileInstaller", message);
         }
      }
   }

   public void cleanup(File source, File target) {
      // Only the target is deleted; the source is left in place.
      AndroidUtils.deleteRecursively(target);
   }

   @Override
   public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
   }

   @Override
   public void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
   }

   @Override
   public String toString() {
      switch(this.mode) {
      case 21: {
         // Modes 21 to 23 give the identity hash in hex and the class name of a type. For example,
         // hash 255 prints as "CreationExtras.Key@ff" followed by the class name in angle
         // brackets.
         int hashCode = hashCode();
         LockUtil.checkRadix(16);
         String hex = Integer.toString(hashCode, 16);
         return "CreationExtras.Key@" + hex + "<" + ClassRefs.of(StateRegistryOwner.class).getName() + ">";
      }
      case 22: {
         int hashCode = hashCode();
         LockUtil.checkRadix(16);
         String hex = Integer.toString(hashCode, 16);
         return "CreationExtras.Key@" + hex + "<" + ClassRefs.of(ModelStoreOwner.class).getName() + ">";
      }
      case 23: {
         int hashCode = hashCode();
         LockUtil.checkRadix(16);
         String hex = Integer.toString(hashCode, 16);
         return "CreationExtras.Key@" + hex + "<" + ClassRefs.of(Bundle.class).getName() + ">";
      }
      default:
         return super.toString();
      }
   }
}
