/*
 * Service-call callback for the book metadata editor, which sorts, builds and fills the editor's
 * rows and tracks save progress and completion, picking its path by the mode byte fixed at
 * construction. In mode 0, onUpdate reads the loaded bundle and stores its library config,
 * metadata and sort configs on the fragment. collectProps then sorts property names into the
 * fragment's optional and mMultiValuedPropNames lists, and addPropRows builds one row for each.
 * Pending edits are merged over the loaded metadata before the fields are filled. Otherwise
 * onResult shows progress (mode 1 only) and onUpdate finishes editing. Most screen work is skipped
 * once the fragment's service client is closed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kpw.ebook.activity.EBookEdit;
import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

/**
 * Callback of the metadata editor: mode 0 handles the loaded metadata,
 * any other mode reports progress and finishes editing.
 */
public final class MetadataEditCallback extends ResultCallback2 {
   /**
    * Selects the branch in every callback; only 0 and 1 are tested by value, and any non-zero mode
    * takes the save-completion path in onUpdate and onError.
    */
   public final byte mode;

   /**
    * The editor whose fields this callback reads and writes; all list, bundle and view state lives
    * there.
    */
   public final EBookEditFragment fragment;

   @Override
   public void onResult(Bundle bundle) {
      // Modes other than 1, including the metadata-loading mode 0, ignore intermediate results.
      if (this.mode != 1) {
         return;
      }

      EBookEditFragment fragment = this.fragment;
      // Once the service client is closed, progress is dropped so no views are touched after
      // disconnecting.
      if (!fragment.getServiceClient().closed) {
         // currentNum and totalNum become format arguments 0 and 1; Bundle.getInt gives 0 for a
         // missing key, so a bundle without them shows 0 of 0.
         String message = MessageFormat.format(fragment.getString(R.string.kpw_ebook_activity_message_updateProgress), new Object[]{bundle.getInt("currentNum"), bundle.getInt("totalNum")});
         // Each null check of a fragment field stops with an exception naming the field instead of
         // carrying on with null.
         if (fragment.mProgressBar == null) {
            DocumentStorageUtils.throwUninitialized("mProgressBar");
            throw null;
         }

         // Only a GONE bar is switched, so the first progress report reveals it and later reports
         // just update the text.
         if (fragment.mProgressBar.getVisibility() == View.GONE) {
            fragment.mProgressBar.setVisibility(View.VISIBLE);
         }

         if (fragment.mProgressMessage == null) {
            DocumentStorageUtils.throwUninitialized("mProgressMessage");
            throw null;
         }

         fragment.mProgressMessage.setText(message);
      }
   }

   @Override
   public final void onUpdate(Bundle bundle) {
      EBookEditFragment fragment = this.fragment;
      if (this.mode != 0) {
         // A null bundle here means the save failed, so the error shows and the pending finish is
         // cancelled; when the client is closed this step is skipped.
         if (!fragment.getServiceClient().closed && bundle == null) {
            fragment.showLoadError(null);
            fragment.mFinishAfterSave = false;
         }

         // A non-null bundle finishes editing even if the client has closed, since this check does
         // not look at closed.
         if (bundle != null) {
            // The library's edit launcher refreshes its list on RESULT_OK.
            fragment.requireActivity().setResult(android.app.Activity.RESULT_OK);
            fragment.finishEditing();
         }
         return;
      }

      if (fragment.getServiceClient().closed) {
         return;
      }

      // A loaded bundle without libConfig counts as a load failure and leaves the screen unfilled.
      if (bundle == null || !bundle.containsKey("libConfig")) {
         fragment.showLoadError(null);
         return;
      }

      fragment.mPendingBundle = bundle.getBundle("libConfig");
      fragment.mMetadata = bundle.getBundle("metadata");
      fragment.mSavedBundle = bundle.getBundle("sortConfigs");
      ArrayList<String> excludedProps = new ArrayList<>();
      // The first 6 property keys are kept out of every list, so no row is ever built for them.
      Collections.addAll(excludedProps, Arrays.copyOf(EBookEditFragment.PROPERTY_KEYS, 6));
      ArrayList<String> standardProps = new ArrayList<>();
      // Names among the first 19 column names count as standard and go to the optional list; other
      // names become custom ones.
      Collections.addAll(standardProps, Arrays.copyOf(MultiRoleHelper.allColumnNames, 19));
      fragment.mPrimaryPropNames = new ArrayList<>();
      String[] fieldNames = MultiRoleHelper.bookFieldNames;
      // The first 8 book field names, minus excluded ones, form the primary list, which
      // collectProps then skips.
      for (int i = 0; i < 8; i++) {
         String name = fieldNames[i];
         if (!excludedProps.contains(name)) {
            fragment.mPrimaryPropNames.add(name);
         }
      }

      fragment.mOptionalPropNames = new ArrayList<>();
      fragment.mMultiValuedPropNames = new ArrayList<>();
      // Names are appended on first sight, so list, search, sort and sort-config order sets row
      // order. For example, listProps [a, b] and sortProps [b, c], with a and c standard and b a
      // metadata key, give optional [a, c] and mMultiValuedPropNames [b].
      collectProps(excludedProps, standardProps, fragment.mPendingBundle.getStringArray("listProps"));
      collectProps(excludedProps, standardProps, fragment.mPendingBundle.getStringArray("searchProps"));
      collectProps(excludedProps, standardProps, fragment.mPendingBundle.getStringArray("sortProps"));
      // A load without sortConfigs fails here, after the library config lists have already been
      // sorted.
      if (fragment.mSavedBundle == null) {
         DocumentStorageUtils.throwUninitialized("mSortConfigs");
         throw null;
      }

      collectProps(excludedProps, standardProps, getAllPropNames(fragment.mSavedBundle));
      // Shared across the four calls so a name listed in several arrays gets only one row.
      ArrayList<String> addedProps = new ArrayList<>();
      addPropRows(fragment.mPendingBundle.getStringArray("listProps"), addedProps);
      addPropRows(fragment.mPendingBundle.getStringArray("searchProps"), addedProps);
      addPropRows(fragment.mPendingBundle.getStringArray("sortProps"), addedProps);
      if (fragment.mSavedBundle == null) {
         DocumentStorageUtils.throwUninitialized("mSortConfigs");
         throw null;
      }

      addPropRows(getAllPropNames(fragment.mSavedBundle), addedProps);
      // Created empty when no edits are pending yet, so the lookups below return null instead of
      // failing.
      if (fragment.updatedMetadata == null) {
         fragment.updatedMetadata = new Bundle();
      }

      if (fragment.mPrimaryPropNames == null) {
         DocumentStorageUtils.throwUninitialized("mPrimaryPropNames");
         throw null;
      }

      ArrayList primaryNames = fragment.mPrimaryPropNames;
      int primaryCount = primaryNames.size();
      // Each known property's pending edit, or null if none, is handed to discardUnchangedUpdate
      // before the merge reads updatedMetadata.
      for (int i = 0; i < primaryCount; i++) {
         String name = (String) primaryNames.get(i);
         fragment.discardUnchangedUpdate(fragment.updatedMetadata.getBundle(name), name);
      }

      ArrayList optionalNames = fragment.mOptionalPropNames;
      int optionalCount = optionalNames.size();
      for (int i = 0; i < optionalCount; i++) {
         String name = (String) optionalNames.get(i);
         fragment.discardUnchangedUpdate(fragment.updatedMetadata.getBundle(name), name);
      }

      ArrayList multiValuedNames = fragment.mMultiValuedPropNames;
      int multiValuedCount = multiValuedNames.size();
      for (int i = 0; i < multiValuedCount; i++) {
         String name = (String) multiValuedNames.get(i);
         fragment.discardUnchangedUpdate(fragment.updatedMetadata.getBundle(name), name);
      }

      Bundle merged = new Bundle();
      if (fragment.mMetadata == null) {
         DocumentStorageUtils.throwUninitialized("mMetadata");
         throw null;
      }

      // Loaded values go in first and edited bundles then replace them key by key, so a property
      // in both shows its edited value.
      merged.putAll(fragment.mMetadata);
      for (String key : fragment.updatedMetadata.keySet()) {
         merged.putBundle(key, fragment.updatedMetadata.getBundle(key));
      }

      // The display bundle comes from the merged data, so rows show pending edits.
      Bundle displayed = BookMetadataHelper.buildMetadataBundle(fragment.requireActivity(), merged, null, true, false);
      if (fragment.mMetadata == null) {
         DocumentStorageUtils.throwUninitialized("mMetadata");
         throw null;
      }

      // The window title uses the loaded title, not the edited one; if the title bundle, its
      // values array, the first value or its string is null, the title is left unchanged.
      Bundle titleBundle = fragment.mMetadata.getBundle("title");
      Parcelable[] titleValues = BundleUtils.getParcelableArray(titleBundle, "values");
      Bundle firstTitle;
      if (titleValues != null) {
         firstTitle = (Bundle) titleValues[0];
      } else {
         firstTitle = null;
      }

      String title;
      if (firstTitle != null) {
         title = firstTitle.getString("value");
      } else {
         title = null;
      }

      if (title != null) {
         ReaderUtils.setActivityTitle(fragment.requireActivity(), MessageFormat.format(fragment.getString(R.string.kpw_ebook_activity_label_editTitle), new Object[]{title}), true);
      }

      fragment.refreshCover(displayed.getBundle("cover"));
      fragment.populateRow("title", displayed, true, false);
      fragment.refreshCreator(displayed);
      fragment.populateRow("subject", displayed, false, false);
      fragment.populateRow("series", displayed, true, false);
      fragment.populateRow("seriesIndex", displayed, true, false);
      fragment.populateRow("description", displayed, false, true);
      fragment.populateRow("identifier", displayed, false, false);
      fragment.populateRow("publisher", displayed, false, false);
      fragment.populateRow("language", displayed, false, false);
      fragment.populateRow("titleSort", displayed, true, false);
      fragment.populateRow("rating", displayed, false, false);
      fragment.populateRow("date", displayed, false, false);

      ArrayList customNames = fragment.mMultiValuedPropNames;
      int customCount = customNames.size();
      // Custom properties are filled by their datatype after the fixed fields.
      for (int i = 0; i < customCount; i++) {
         fragment.populateByDatatype(displayed, (String) customNames.get(i));
      }

      if (fragment.mViewDock == null) {
         DocumentStorageUtils.throwUninitialized("mViewDock");
         throw null;
      }

      fragment.mViewDock.showNormal();
      // The host is optional; when present its target must be an EBookEdit or the cast fails.
      MultiTypeListener host = fragment.mHost;
      if (host != null) {
         ((EBookEdit) host.target).onMetadataLoaded();
      }

      // The listener is stored on the fragment and run once at once against the dock, as if it had
      // been clicked.
      EditFieldListener listener = fragment.mEditListener = new EditFieldListener(fragment, (byte) 5);
      if (fragment.mViewDock == null) {
         DocumentStorageUtils.throwUninitialized("mViewDock");
         throw null;
      }

      listener.onViewClicked(fragment.mViewDock);
   }

   /**
    * The fragment's service client must already exist, since owner 0 and its handler are taken
    * from it.
    */
   public MetadataEditCallback(EBookEditFragment fragment, byte mode) {
      super(fragment.getServiceClient().getCallbackOwner(0), (Handler) fragment.getServiceClient().handler);
      this.mode = mode;
      this.fragment = fragment;
   }

   /**
    * Only names in the optional or mMultiValuedPropNames lists get a row; primary, excluded and
    * unknown names are skipped without being recorded in addedProps.
    */
   public void addPropRows(String[] names, ArrayList addedProps) {
      if (names == null) {
         return;
      }

      for (String name : names) {
         if (addedProps.contains(name)) {
            continue;
         }

         EBookEditFragment fragment = this.fragment;
         if (fragment.mOptionalPropNames.contains(name)) {
            // Optional names without a case here, such as those not listed, get no row but are
            // still marked as added.
            switch (name) {
               case "titleSort":
                  fragment.addNoEditRow(0, "titleSort");
                  break;
               case "identifier": {
                  LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                  // The row is inflated without a parent, so its XML layout parameters are not
                  // applied. The separator is inflated against the container without attaching,
                  // which keeps its own.
                  SettingsRowView row = (SettingsRowView) inflater.inflate(R.layout.kpw_ebook_internal_setting_edit, null);
                  View separator = inflater.inflate(R.layout.kpw_ebook_separator, fragment.mPropContainer, false);
                  fragment.mPropContainer.addView(separator);
                  // Separators are tagged "sep:" plus the name and rows with the bare name, so
                  // each can be found in the container by tag.
                  separator.setTag("sep:identifier");
                  fragment.mPropContainer.addView(row);
                  row.setTag("identifier");
                  row.setOnEditButtonClickListener(new EditFieldListener(fragment, (byte) 3));
                  fragment.bindListener("identifier", row);
                  break;
               }
               case "language": {
                  LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                  SettingsRowView row = (SettingsRowView) inflater.inflate(R.layout.kpw_ebook_internal_setting_edit, null);
                  View separator = inflater.inflate(R.layout.kpw_ebook_separator, fragment.mPropContainer, false);
                  fragment.mPropContainer.addView(separator);
                  separator.setTag("sep:language");
                  fragment.mPropContainer.addView(row);
                  row.setTag("language");
                  row.setOnEditButtonClickListener(new EditFieldListener(fragment, (byte) 4));
                  fragment.bindListener("language", row);
                  break;
               }
               case "rating":
                  fragment.addEditRow("rating");
                  break;
               case "date":
                  fragment.addDefaultRow("date");
                  break;
               case "publisher":
                  fragment.addListRow(name);
                  break;
               default:
                  break;
            }

            addedProps.add(name);
         } else if (fragment.mMultiValuedPropNames.contains(name)) {
            if (fragment.mMetadata == null) {
               DocumentStorageUtils.throwUninitialized("mMetadata");
               throw null;
            }

            // collectProps admits a custom name only when mMetadata contains it, so this lookup is
            // done on a known key.
            Bundle propMetadata = fragment.mMetadata.getBundle(name);
            String datatype = propMetadata.getString("datatype");
            String format = propMetadata.getString("format");
            boolean multiValued = propMetadata.getBoolean("multiValued");
            // A null or unknown datatype adds no row, yet the name is still recorded so later
            // arrays do not retry it.
            if (datatype != null) {
               switch (datatype) {
                  case "int": {
                     // An int with the rating format gets the same editable row as the standard
                     // rating; other ints get a signed-integer row with no edit button.
                     if (DocumentStorageUtils.objectsEqual(format, "rating")) {
                        fragment.addEditRow(name);
                        break;
                     }

                     LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                     SettingsRowView row = (SettingsRowView) inflater.inflate(R.layout.kpw_ebook_internal_setting_signed_integer_no_edit, null);
                     View separator = inflater.inflate(R.layout.kpw_ebook_separator, fragment.mPropContainer, false);
                     fragment.mPropContainer.addView(separator);
                     separator.setTag("sep:" + name);
                     fragment.mPropContainer.addView(row);
                     row.setTag(name);
                     fragment.bindListener(name, row);
                     break;
                  }
                  case "bool": {
                     LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                     SettingsRowView row = (SettingsRowView) inflater.inflate(R.layout.kpw_ebook_internal_setting_edit, null);
                     View separator = inflater.inflate(R.layout.kpw_ebook_separator, fragment.mPropContainer, false);
                     fragment.mPropContainer.addView(separator);
                     separator.setTag("sep:" + name);
                     fragment.mPropContainer.addView(row);
                     row.setTag(name);
                     row.setOnEditButtonClickListener(new MetadataRowListener(fragment, name, (byte) 0));
                     fragment.bindListener(name, row);
                     break;
                  }
                  case "text": {
                     // Multi-valued text takes precedence over any format and becomes a list row.
                     if (multiValued) {
                        fragment.addListRow(name);
                        break;
                     }

                     if ("series".equals(format)) {
                        fragment.addSeriesRow(name);
                        break;
                     }

                     if ("date".equals(format)) {
                        fragment.addDefaultRow(name);
                        break;
                     }

                     if ("html".equals(format)) {
                        fragment.addLongEditRow(name);
                        break;
                     }

                     // Formats beginning with enum get a choice row; text with no recognized
                     // format falls back to a row that cannot be edited.
                     if (format != null && format.startsWith("enum")) {
                        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                        SettingsRowView row = (SettingsRowView) inflater.inflate(R.layout.kpw_ebook_internal_setting_edit, null);
                        View separator = inflater.inflate(R.layout.kpw_ebook_separator, fragment.mPropContainer, false);
                        fragment.mPropContainer.addView(separator);
                        separator.setTag("sep:" + name);
                        fragment.mPropContainer.addView(row);
                        row.setTag(name);
                        row.setOnEditButtonClickListener(new MetadataRowListener(fragment, name, (byte) 4));
                        fragment.bindListener(name, row);
                        break;
                     }

                     fragment.addNoEditRow(0, name);
                     break;
                  }
                  case "float":
                     fragment.addDecimalRow(name);
                     break;
                  default:
                     break;
               }
            }

            addedProps.add(name);
         }
      }
   }

   /**
    * Requires the fragment's three name lists to exist. Each name goes to at most one list:
    * skipped if excluded or primary, optional if standard, custom if mMetadata has the key. Names
    * matching none of these are dropped.
    */
   public void collectProps(ArrayList excludedProps, ArrayList standardProps, String[] names) {
      if (names == null) {
         return;
      }

      for (String name : names) {
         if (excludedProps.contains(name)) {
            continue;
         }

         EBookEditFragment fragment = this.fragment;
         if (fragment.mPrimaryPropNames == null) {
            DocumentStorageUtils.throwUninitialized("mPrimaryPropNames");
            throw null;
         }

         if (fragment.mPrimaryPropNames.contains(name)) {
            continue;
         }

         if (standardProps.contains(name)) {
            if (!fragment.mOptionalPropNames.contains(name)) {
               fragment.mOptionalPropNames.add(name);
            }
         } else {
            if (fragment.mMetadata == null) {
               DocumentStorageUtils.throwUninitialized("mMetadata");
               throw null;
            }

            // The contains checks keep both lists free of duplicates when a name shows up in
            // several arrays.
            if (fragment.mMetadata.containsKey(name) && !fragment.mMultiValuedPropNames.contains(name)) {
               fragment.mMultiValuedPropNames.add(name);
            }
         }
      }
   }

   /**
    * Collects the propNames of every sort config into one list without duplicates, in keySet
    * iteration order. For example, configs holding [x, y] and [y, z] give [x, y, z]. Null configs
    * and null arrays are skipped.
    */
   public static String[] getAllPropNames(Bundle sortConfigs) {
      ArrayList<String> names = new ArrayList<>();
      for (String key : sortConfigs.keySet()) {
         Bundle config = sortConfigs.getBundle(key);
         String[] propNames;
         if (config != null) {
            propNames = config.getStringArray("propNames");
         } else {
            propNames = null;
         }

         if (propNames != null) {
            for (String propName : propNames) {
               if (!names.contains(propName)) {
                  names.add(propName);
               }
            }
         }
      }

      // Returns null rather than an empty array when nothing was found, which both callers treat
      // as nothing to do.
      if (!names.isEmpty()) {
         return names.toArray(new String[0]);
      }
      return null;
   }

   /**
    * In both modes the error shows only while connected. A non-zero mode also cancels the pending
    * finish, and a book file that can't be written opens the read-only dialog for its path.
    */
   @Override
   public final void onError(Throwable error) {
      EBookEditFragment fragment = this.fragment;
      if (this.mode != 0) {
         if (!fragment.getServiceClient().closed) {
            fragment.showLoadError(error);
            fragment.mFinishAfterSave = false;
            if (error instanceof BookPathException) {
               FileReadOnlyDialogFragment dialog = new FileReadOnlyDialogFragment();
               dialog.storagePath = ((BookPathException) error).path;
               dialog.show(fragment.requireHostActivity());
            }
         }
      } else if (!fragment.getServiceClient().closed) {
         fragment.showLoadError(error);
      }
   }
}
