/*
 * Reads and writes per-property sort definitions for one sort id through the content provider
 * named by the package name plus .provider.eLibrary. readSort turns rows into Bundles: it keeps
 * only property names that queryProp finds in BookStore's property info, via splitPropNames, and
 * fills in directions with fillDirs. loadAllSorts and loadSort read rows from the /sorts and /sort
 * paths. saveSorts normalises incoming sorts, stores or deletes each one depending on whether it
 * equals the default, and then reads it back.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public final class SortRepository extends SortUtils {
    public final Context context;
    public final int sortId;

    public SortRepository(Context context, int sortId) {
        super();
        context.getClass();
        this.context = context;
        this.sortId = sortId;
    }

    /**
     * Returns one direction per property name: dirs[i] when present and accepted by
     * isSortDirection, otherwise DEFAULT. For example, three names with a dirs array of length one
     * give dirs[0] or DEFAULT, then two DEFAULTs; a null dirs gives all DEFAULT.
     */
    public static String[] fillDirs(String[] propNames, String[] dirs) {
        ArrayList tmp = new ArrayList();
        int i = 0;
        for (int length = propNames.length; i < length; i++) {
            tmp.add((dirs != null && i < dirs.length && isSortDirection(dirs[i])) ? dirs[i] : "DEFAULT");
        }
        return (String[]) tmp.toArray(new String[0]);
    }

    /**
     * Collects every row of /sorts/<sortId> keyed by primary property name, so a later row with
     * the same name replaces an earlier one. Rows that readSort rejects are left out, and the
     * result is null when nothing was collected, including when the cursor is null.
     */
    public final Bundle loadAllSorts() {
        Bundle bundle = new Bundle();
        Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        context.getClass();
        Uri uri = StringUtils2.buildUri("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/sorts");
        Uri sortUri = Uri.withAppendedPath(uri, String.valueOf(this.sortId));
        Cursor cursor = contentResolver.query(sortUri, null, null, null, null);
        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            while (moveToFirst) {
                Bundle readSort = this.readSort(cursor);
                if (readSort != null) {
                    bundle.putBundle(readSort.getString("primaryPropName"), readSort);
                }
                moveToFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        if (bundle.isEmpty()) {
            return null;
        }
        return bundle;
    }

    /**
     * Returns parallel arrays of trimmed names, datatypes and display names for the properties
     * queryProp knows. Blank and unknown names are dropped, and all three slots stay null when
     * none survive. A missing display name falls back to the localized message for the property.
     */
    public final String[][] splitPropNames(String[] propNames) {
        String[][] array = {null, null, null};
        ArrayList displayNames = new ArrayList();
        ArrayList names = new ArrayList();
        ArrayList datatypes = new ArrayList();
        if (propNames != null) {
            for (String propName : propNames) {
                if (propName.trim().length() > 0) {
                    Bundle b = this.queryProp(propName);
                    if (!b.isEmpty()) {
                        names.add(propName.trim());
                        String datatype = b.getString("datatype");
                        // Each known property must report a datatype, or getClass throws.
                        datatype.getClass();
                        datatypes.add(datatype);
                        String displayName = b.getString("displayName");
                        if (displayName == null || displayName.length() == 0) {
                            List l = BookMetadataHelper.DATA_DIRECTORY_NAMES;
                            displayName = EPubMessages.messages.get(propName);
                        }
                        displayNames.add(displayName);
                    }
                }
            }
        }
        if (!names.isEmpty()) {
            array[0] = (String[]) names.toArray(new String[0]);
            array[1] = (String[]) datatypes.toArray(new String[0]);
            array[2] = (String[]) displayNames.toArray(new String[0]);
        }
        return array;
    }

    /**
     * Builds a sort Bundle from the cursor's current row; the dirs and prop_names columns must be
     * non-null. Returns null when no stored property name survives splitPropNames.
     */
    public final Bundle readSort(Cursor cursor) {
        Bundle bundle = new Bundle();
        String primaryPropName = DocumentStorageUtils.getStringColumn(cursor, "primary_prop_name", null);
        String dirsColumn = DocumentStorageUtils.getStringColumn(cursor, "dirs", null);
        dirsColumn.getClass();
        String propNamesColumn = DocumentStorageUtils.getStringColumn(cursor, "prop_names", null);
        propNamesColumn.getClass();

        // trailing empty entries of the split lists are dropped
        List names = StringUtils2.split(0, ",", propNamesColumn);
        Collection empty = java.util.Collections.emptyList();
        Collection collection = empty;
        if (!names.isEmpty()) {
            ListIterator listIterator = names.listIterator(names.size());
            while (listIterator.hasPrevious()) {
                if (((String) listIterator.previous()).length() != 0) {
                    collection = StringUtils2.take(listIterator, 1, names);
                    break;
                }
            }
        }
        // If every split entry is empty, the empty list is passed on and the row is rejected.
        String[][] array = this.splitPropNames((String[]) collection.toArray(new String[0]));
        String[] propNames = array[0];
        String[] dataTypes = array[1];
        String[] displayName = array[2];
        if (propNames != null) {
            Long column = DocumentStorageUtils.readLongColumn(cursor, "_id");
            column.getClass();
            bundle.putLong("id", column);
            bundle.putString("primaryPropName", primaryPropName);
            bundle.putStringArray("propNames", propNames);
            List dirList = StringUtils2.split(0, ",", dirsColumn);
            Collection dirs = empty;
            if (!dirList.isEmpty()) {
                ListIterator listIterator = dirList.listIterator(dirList.size());
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        dirs = StringUtils2.take(listIterator, 1, dirList);
                        break;
                    }
                }
            }
            // Directions are trimmed the same way, then kept or replaced per property by fillDirs.
            bundle.putStringArray("dirs", fillDirs(propNames, (String[]) dirs.toArray(new String[0])));
            ArrayList tmp9_1 = new ArrayList();
            for (int i = 0; i < propNames.length; i++) {
                tmp9_1.add(displayName != null && i < displayName.length ? displayName[i] : propNames[i]);
            }
            bundle.putStringArray("displayNames", (String[]) tmp9_1.toArray(new String[0]));
            dataTypes.getClass();
            boolean[] isTextFlags = new boolean[dataTypes.length];
            for (int i = 0; i < dataTypes.length; ++i) {
                // isTextFlags[i] is true only where the datatype is exactly text.
                isTextFlags[i] = "text".equals(dataTypes[i]);
            }
            bundle.putBooleanArray("isTextFlags", isTextFlags);
            // isDefault false marks a sort that was read from a stored row.
            bundle.putBoolean("isDefault", false);
        }
        if (bundle.isEmpty()) {
            return null;
        }
        return bundle;
    }

    /**
     * For each sort with a primary property name, rewrites its propNames and dirs in place, then
     * stores or deletes its row and returns what is read back. Sorts without a primary name are
     * dropped from the result.
     */
    public final ArrayList saveSorts(List sorts) {
        ArrayList result = new ArrayList();
        if (sorts != null) {
            for (Bundle b : (List<Bundle>) sorts) {
                String propName = b.getString("primaryPropName");
                Bundle saved;
                if (propName != null) {
                    Bundle prop = this.getDefaultSort(propName);
                    String[] nameArray = this.splitPropNames(b.getStringArray("propNames"))[0];
                    if (nameArray != null) {
                        b.putStringArray("propNames", nameArray);
                        b.putStringArray("dirs", fillDirs(nameArray, b.getStringArray("dirs")));
                    } else {
                        b.putStringArray("propNames", new String[]{b.getString("primaryPropName")});
                        b.putStringArray("dirs", new String[]{"DEFAULT"});
                    }
                    int sortId = this.sortId;
                    Context context = this.context;
                    Uri uri = Uri.withAppendedPath(
                            StringUtils2.buildUri("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/sort"),
                            sortId + "/" + Uri.encode(propName));
                    // a sort equal to the default one is not stored
                    if (!BookNameValidator.areEqual(prop, b)) {
                        ContentValues values = new ContentValues();
                        String[] propNames = b.getStringArray("propNames");
                        propNames.getClass();
                        values.put("prop_names", TextUtils.join(",", propNames));
                        String[] dirs = b.getStringArray("dirs");
                        dirs.getClass();
                        values.put("dirs", TextUtils.join(",", dirs));
                        // Update followed by insert acts as an upsert: a row is inserted only when
                        // no existing row was changed.
                        if (context.getContentResolver().update(uri, values, null, null) <= 0) {
                            context.getContentResolver().insert(uri, values);
                        }
                    } else {
                        // With the row removed, the read-back below yields getDefaultSort for this
                        // property.
                        context.getContentResolver().delete(uri, null, null);
                    }
                }
                saved = null;
                if (propName != null) {
                    // Reading back gives the stored version, or the default when no row exists, so
                    // callers see what the provider now holds.
                    saved = this.loadSort(propName);
                    if (saved == null) {
                        saved = this.getDefaultSort(propName);
                    }
                }
                if (saved != null) {
                    result.add(saved);
                }
            }
        }
        return result;
    }

    @Override
    public final Bundle loadSort(String primaryPropName) {
        primaryPropName.getClass();
        final Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        context.getClass();
        Uri baseUri = StringUtils2.buildUri("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/sort");
        String encodedPropName = Uri.encode(primaryPropName);
        int sortId = this.sortId;
        Uri uri = Uri.withAppendedPath(baseUri, sortId + "/" + encodedPropName);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        Bundle bundle = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bundle = this.readSort(cursor);
            }
            cursor.close();
        }
        return bundle;
    }

    @Override
    public final Bundle queryProp(String prop) {
        prop.getClass();
        BookStore store = new BookStore(this.context, (byte) 0);
        String[] propNames = new String[]{prop};
        int v = this.sortId;
        LinkedHashMap props = store.getPropertyInfo(v, null, propNames, true, true);
        if (props != null && !props.isEmpty()) {
            return (Bundle) props.get(prop);
        }
        return new Bundle();
    }
}
