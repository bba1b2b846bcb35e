/*
 * A result callback for AppExtensions work whose behaviour is chosen by the mode byte: mode 0
 * handles the initial data load, and any other mode handles the outcome of an action. In mode 0 a
 * successful update copies the dictionary, named-entity and inline-style-tag lists into
 * loadedData. When updatedConfig is empty it is seeded with per-entry copies of those lists, and
 * the pager and views are then refreshed. Other modes report any unsaved extension names and
 * finish the activity. Both callbacks do nothing once the service handler's cancelled flag is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import kpw.ebook.activity.AppExtensions;
import kpw.ebook.activity.AppExtensionsPagerAdapter;
import kpw.ebook0.R;

public final class ActivityUpdateHandler extends ResultCallback2 {
	public final byte mode;
	public final AppExtensions extensions;

	public ActivityUpdateHandler(AppExtensions extensions, byte mode) {
		// The executor and the handler come from the same ServiceHandler whose cancelled flag both
		// callbacks check later.
		super(extensions.getServiceHandler().getExecutor(0), (Handler)extensions.getServiceHandler().handler);
		this.mode = mode;
		this.extensions = extensions;
	}

	@Override
	public final void onError(Throwable error) {
		byte mode = this.mode;
		AppExtensions extensions = this.extensions;
		switch (mode) {
			case 0:
				ServiceHandler requestListener = extensions.getServiceHandler();
				// After cancellation the load error is dropped silently rather than shown.
				if (!requestListener.cancelled) {
					extensions.showLoadError(R.string.kpw_util_activity_message_loadError, error);
					return;
				}
				return;

			default:
				ServiceHandler listener = extensions.getServiceHandler();
				if (!listener.cancelled) {
					String message = extensions.getString(R.string.kpw_ebook_activity_message_actionFailed);
					// A null error still produces a log entry, as a plain message without a stack
					// trace.
					if (error != null) {
						ErrorLogs.logException(extensions, error, message, 8);
					} else {
						ErrorLogs.logMessage(extensions, message);
					}
					BundleUtils.show(CustomSnackbar.make(extensions.getViewDock(), message));
					// Actions are re-enabled only on the non-cancelled path, so that they can be
					// used again after the failure.
					extensions.setActionsEnabled(true);
				}
		}
	}

	@Override
	public final void onUpdate(Bundle bundle) {
		byte mode = this.mode;
		AppExtensions extensions = this.extensions;
		switch (mode) {
			case 0:
				AppExtensionsPagerAdapter pagerAdapter2 = extensions.pagerAdapter;
				ServiceHandler requestListener = extensions.getServiceHandler();
				if (!requestListener.cancelled) {
					// loadedData is replaced before filling, so a null result bundle leaves it as
					// a fresh, empty Bundle.
					extensions.loadedData = new Bundle();
					if (bundle != null) {
						// The lists are written into the loadedData of the pager adapter's
						// AppExtensions, which is read through pagerAdapter2 rather than through
						// this.extensions.
						AppExtensions owner = pagerAdapter2.extensions;
						Bundle dictionaryData = owner.loadedData;
						ArrayList dictionaries = BundleUtils.getBundleList(bundle, "dictionaries");
						// A missing list is stored as an empty list so the key is always present,
						// while the bundled Bundle and its key list are copied as they are and may
						// be null.
						dictionaryData.putParcelableArrayList("dictionaries", dictionaries == null ? new ArrayList() : dictionaries);
						dictionaryData.putBundle("bundledOnlineDictionaries", bundle.getBundle("bundledOnlineDictionaries"));
						dictionaryData.putStringArrayList("bundledOnlineDictionariesKeys", bundle.getStringArrayList("bundledOnlineDictionariesKeys"));
						Bundle entityData = owner.loadedData;
						ArrayList namedEntities = BundleUtils.getBundleList(bundle, "namedEntities");
						entityData.putParcelableArrayList("namedEntities", namedEntities == null ? new ArrayList() : namedEntities);
						entityData.putBundle("bundledNamedEntities", bundle.getBundle("bundledNamedEntities"));
						entityData.putStringArrayList("bundledNamedEntitiesKeys", bundle.getStringArrayList("bundledNamedEntitiesKeys"));
						Bundle tagData = owner.loadedData;
						ArrayList inlineStyleTags = BundleUtils.getBundleList(bundle, "inlineStyleTags");
						tagData.putParcelableArrayList("inlineStyleTags", inlineStyleTags == null ? new ArrayList() : inlineStyleTags);
						tagData.putBundle("bundledInlineStyleTags", bundle.getBundle("bundledInlineStyleTags"));
						tagData.putStringArrayList("bundledInlineStyleTagsKeys", bundle.getStringArrayList("bundledInlineStyleTagsKeys"));
					}
					// updatedConfig is created lazily, so the emptiness check below also covers
					// the never-created case.
					Bundle configBundle = extensions.updatedConfig;
					if (configBundle == null) {
						configBundle = new Bundle();
						extensions.updatedConfig = configBundle;
					}
					// A non-empty config is left untouched, so its existing entries survive a
					// reload.
					if (configBundle.isEmpty()) {
						// Seed the config with deep copies of the loaded entries
						AppExtensions source = pagerAdapter2.extensions;
						Bundle dictionarySource = source.loadedData;
						Bundle dictionaryTarget = source.updatedConfig;
						ArrayList dictionaries = BundleUtils.getBundleList(dictionarySource, "dictionaries");
						ArrayList dictionaryCopies = new ArrayList();
						Iterator iterator = (dictionaries == null ? new ArrayList() : dictionaries).iterator();
						while (iterator.hasNext()) {
							Object item = iterator.next();
							Bundle original = (Bundle)item;
							Bundle copy = new Bundle();
							// Each copy is a new Bundle holding the same mappings, so adding or
							// replacing keys on the copy does not change the loadedData entry.
							copy.putAll(original);
							dictionaryCopies.add(copy);
						}
						dictionaryTarget.putParcelableArrayList("dictionaries", dictionaryCopies);
						Bundle entitySource = source.loadedData;
						Bundle entityTarget = source.updatedConfig;
						ArrayList namedEntities = BundleUtils.getBundleList(entitySource, "namedEntities");
						ArrayList entityCopies = new ArrayList();
						Iterator entityIterator = (namedEntities == null ? new ArrayList() : namedEntities).iterator();
						while (entityIterator.hasNext()) {
							Object item = entityIterator.next();
							Bundle original = (Bundle)item;
							Bundle copy = new Bundle();
							copy.putAll(original);
							entityCopies.add(copy);
						}
						entityTarget.putParcelableArrayList("namedEntities", entityCopies);
						Bundle tagSource = source.loadedData;
						Bundle tagTarget = source.updatedConfig;
						ArrayList inlineStyleTags = BundleUtils.getBundleList(tagSource, "inlineStyleTags");
						ArrayList tagCopies = new ArrayList();
						Iterator tagIterator = (inlineStyleTags == null ? new ArrayList() : inlineStyleTags).iterator();
						while (tagIterator.hasNext()) {
							Object item = tagIterator.next();
							Bundle original = (Bundle)item;
							Bundle copy = new Bundle();
							copy.putAll(original);
							tagCopies.add(copy);
						}
						tagTarget.putParcelableArrayList("inlineStyleTags", tagCopies);
					}
					((ActivityContext)extensions.getPagerAdapter()).refresh();
					extensions.getViewDock().showNormal();
					extensions.dispatchResumeCallbacks();
					extensions.onToolbarsCreated();
					return;
				}
				return;

			default:
				ServiceHandler listener = extensions.getServiceHandler();
				if (!listener.cancelled) {
					ArrayList unsaved = null;
					if (bundle != null) {
						unsaved = bundle.getStringArrayList("unsavedAppExtensions");
					}
					boolean hasUnsaved = false;
					// A null or empty list means there is nothing to report, and the activity just
					// finishes.
					if (unsaved != null && !unsaved.isEmpty()) {
						hasUnsaved = true;
					}
					if (hasUnsaved) {
						// The list's toString, for example "[a, b]" for two names, is passed as
						// the first MessageFormat argument.
						String message = MessageFormat.format(extensions.getString(R.string.kpw_ebook_activity_message_updatesFailed), unsaved.toString());
						ErrorLogs.logMessage(extensions, message);
						Context applicationContext = extensions.getApplicationContext();
						String failed = extensions.getString(R.string.kpw_ebook_activity_message_actionFailed);
						// A duration of 1 is Toast.LENGTH_LONG. The toast shows the generic
						// failure text, while the detailed message goes only to the log.
						Toast.makeText(applicationContext, failed, 1).show();
					}
					// The activity finishes whether or not some extensions failed to save.
					extensions.finish();
				}
		}
	}
}
