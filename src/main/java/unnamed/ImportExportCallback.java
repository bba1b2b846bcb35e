/*
 * Handles the outcome of an import or export task for a library fragment. A success shows a toast,
 * and after an import the imported settings are reapplied. From the sharedPrefs bundle it applies
 * dark/light mode, dynamic colour, a forced English locale, the key-press interval and the help
 * key, then may recreate the activity. Failed updates and errors both go through showError. Errors
 * carrying a path also open a read-only dialog, and other errors are logged. Nothing happens once
 * the task host is destroyed.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class ImportExportCallback extends ResultCallback2 {
      public final ELibraryFragment fragment;
      public final boolean importing;

      public ImportExportCallback(ELibraryFragment fragment, boolean importing) {
         // Hands the host's executor and handler to the base callback.
         super(fragment.getTaskHost().getExecutor(0), (Handler) fragment.getTaskHost().handler);
         this.fragment = fragment;
         this.importing = importing;
      }

      @Override
      public final void onUpdate(Bundle progress) {
         if (!this.fragment.getTaskHost().destroyed) {
            // A null bundle counts as a failure.
            boolean success = progress != null && progress.getBoolean("success");
            if (success) {
               HostActivity ctx = this.fragment.getHostActivity();
               Toast.makeText(ctx, this.importing ? R.string.kpw_ebook_activity_message_importSucceeded
                     : R.string.kpw_ebook_activity_message_exportSucceeded, Toast.LENGTH_LONG).show();
               if (this.importing) {
                  // needRecreate starts true. uiModeChanged collects whether applying an earlier
                  // setting reported a change.
                  boolean needRecreate = true;
                  boolean uiModeChanged = false;
                  Bundle prefs = progress.getBundle("sharedPrefs");
                  if (prefs != null) {
                     ctx = this.fragment.requireHostActivity();
                     if (prefs.containsKey("systemDarkLight")) {
                        int darkLightValue = prefs.getInt("systemDarkLight");
                        // A value of 2 is applied only on API 29 or later. On older releases that
                        // value leaves uiModeChanged false.
                        if (Build.VERSION.SDK_INT >= 29 || darkLightValue != 2) {
                           HostActivity act = this.fragment.requireHostActivity();
                           DarkModeLock darkModeLock;
                           // Each setting object is taken from a ToolbarActivity host when there
                           // is one. Otherwise it is created lazily and cached on the fragment, so
                           // later imports reuse it.
                           if (act instanceof ToolbarActivity) {
                              darkModeLock = ((ToolbarActivity) act).darkModeLock;
                           } else {
                              darkModeLock = this.fragment.darkModeLock;
                              if (darkModeLock == null) {
                                 darkModeLock = new DarkModeLock();
                                 this.fragment.darkModeLock = darkModeLock;
                              }
                           }

                           uiModeChanged = darkModeLock.apply(ctx, darkLightValue);
                        } else {
                           uiModeChanged = false;
                        }
                     }

                     if (prefs.containsKey("dynamicColour")) {
                        HostActivity act = this.fragment.requireHostActivity();
                        DynamicColourLock dynamicColourLock;
                        if (act instanceof ToolbarActivity) {
                           dynamicColourLock = ((ToolbarActivity) act).dynamicColourLock;
                        } else {
                           dynamicColourLock = this.fragment.dynamicColourLock;
                           if (dynamicColourLock == null) {
                              dynamicColourLock = new DynamicColourLock();
                              this.fragment.dynamicColourLock = dynamicColourLock;
                           }
                        }

                        boolean dynamicColourVal = prefs.getBoolean("dynamicColour");
                        // Once any change has been seen, uiModeChanged stays true.
                        if (dynamicColourLock.apply(ctx, dynamicColourVal, true) || uiModeChanged) {
                           uiModeChanged = true;
                        }
                     }

                     if (prefs.containsKey("forceEnglish")) {
                        HostActivity act = this.fragment.requireHostActivity();
                        CoverLoader forceEnglishLock;
                        if (act instanceof ToolbarActivity) {
                           forceEnglishLock = ((ToolbarActivity) act).coverLoader;
                        } else {
                           forceEnglishLock = this.fragment.forceEnglishLock;
                           if (forceEnglishLock == null) {
                              forceEnglishLock = new CoverLoader();
                              this.fragment.forceEnglishLock = forceEnglishLock;
                           }
                        }

                        // needRecreate drops to false only when the locale call returns false and
                        // no earlier change was seen. It then overwrites uiModeChanged. Example:
                        // dark mode changed (true) and the locale call returns false, so
                        // needRecreate stays true and uiModeChanged ends true.
                        if (prefs.getBoolean("forceEnglish")) {
                           Locale english = Locale.ENGLISH;
                           if (!CoverLoader.setLocale(forceEnglishLock, ctx, english, true, 24) && !uiModeChanged) {
                              needRecreate = false;
                           }
                        } else if (!CoverLoader.clearLocale(forceEnglishLock, ctx, true, 12) && !uiModeChanged) {
                           needRecreate = false;
                        }

                        uiModeChanged = needRecreate;
                     }

                     if (prefs.containsKey("keyPressInterval")) {
                        int intervalVal = prefs.getInt("keyPressInterval");
                        // The imported interval is passed on without a range check.
                        KeyUtils.setKeyPressInterval(ctx, intervalVal);
                     }

                     if (prefs.containsKey("helpKey")) {
                        String helpKeyVal = prefs.getString("helpKey");
                        // Only the first character is used, and a null or empty value is ignored.
                        if (helpKeyVal != null && helpKeyVal.length() != 0) {
                           ReentrantLock lock = CharKeyListener.lock;
                           ColorUtils2.setHelpKey(ctx, helpKeyVal.charAt(0));
                        }
                     }
                  }

                  // recreate runs only while uiModeChanged is false. That happens when no prefs
                  // bundle came back, or when the applied settings left it false.
                  if (!uiModeChanged) {
                     this.fragment.requireHostActivity().recreate();
                  }
               }
            } else {
               this.showError(null);
            }
         }

      }

      @Override
      public final void onError(Throwable err) {
         if (!this.fragment.getTaskHost().destroyed) {
            this.showError(err);
            // Path errors open a read-only dialog for that path. Every other non-null error is
            // logged.
            if (err instanceof BookPathException) {
               BookPathException bpe = (BookPathException) err;
               String pathName = bpe.path;
               FileReadOnlyDialogFragment frag = new FileReadOnlyDialogFragment();
               frag.storagePath = pathName;
               frag.show(this.fragment.requireHostActivity());
            } else if (err != null) {
               ErrorLogs.logException(this.fragment.requireHostContext(), err, null, 12);
            }
         }

      }

      /**
       * A TargetDirConflictException shows its own message. Anything else, including null, gets
       * the generic import or export failure text.
       */
      public final void showError(Throwable err) {
         if (err instanceof TargetDirConflictException) {
            Toast.makeText(this.fragment.getHostActivity(), ((TargetDirConflictException) err).getMessage(), Toast.LENGTH_LONG).show();
         } else {
            Toast.makeText(this.fragment.getHostActivity(), this.importing ? R.string.kpw_ebook_activity_message_importFailed
                  : R.string.kpw_ebook_activity_message_exportFailed, Toast.LENGTH_LONG).show();
         }

      }
}
