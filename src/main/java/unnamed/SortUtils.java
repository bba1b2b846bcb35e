package unnamed;

import android.os.Bundle;

/**
 * Sort configurations of a library's properties: each sort is a Bundle (primaryPropName,
 * propNames, displayNames, dirs, isTextFlags, isDefault). Subclasses say where stored sorts
 * (getSettingsBundle or loadSort) and property definitions (queryProp or getFallbackBundle) come
 * from; a property without a stored sort gets its default sort.
 */
public abstract class SortUtils {

    /**
     * The definition of a property (name, displayName, datatype) from the edited settings, or null.
     */
    public Bundle getFallbackBundle(String tag) {
        return null;
    }

    /**
     * The sort of a property as edited in the settings, or null.
     */
    public Bundle getSettingsBundle(String tag) {
        return null;
    }

    /**
     * The sort of a property as stored in the library, or null.
     */
    public Bundle loadSort(String primaryPropName) {
        return null;
    }

    /**
     * The definition of a property from the library; an empty Bundle or null when it has none.
     */
    public Bundle queryProp(String prop) {
        return null;
    }

    /**
     * Whether the text is one of the sort directions ASC, DESC or DEFAULT.
     */
    public static boolean isSortDirection(String direction) {
        return ColorUtils2.isSortDirection(direction);
    }

    /**
     * The definition of a property, or null when neither source knows it.
     */
    public final Bundle getPropertyDef(String prop) {
        Bundle def = queryProp(prop);
        if (def == null || def.isEmpty()) {
            def = getFallbackBundle(prop);
        }
        return def == null || def.isEmpty() ? null : def;
    }

    /**
     * The default sort of a property: by the property alone, in its default direction; null when
     * the property has no definition.
     */
    public final Bundle getDefaultSort(String prop) {
        Bundle def = getPropertyDef(prop);
        if (def == null) {
            return null;
        }
        Bundle sort = new Bundle();
        sort.putString("primaryPropName", prop);
        sort.putStringArray("propNames", new String[]{prop});
        sort.putStringArray("displayNames", new String[]{ColorUtils2.displayNameOf(prop, def.getString("displayName"))});
        sort.putStringArray("dirs", new String[]{"DEFAULT"});
        sort.putBooleanArray("isTextFlags", new boolean[]{"text".equals(def.getString("datatype"))});
        sort.putBoolean("isDefault", true);
        return sort;
    }

    /**
     * The sort of a property: the edited one, else the stored one, else its default sort (null
     * when the property has no definition).
     */
    public final Bundle getSortConfig(String prop) {
        Bundle sort = getSettingsBundle(prop);
        if (sort == null) {
            sort = loadSort(prop);
        }
        if (sort == null) {
            sort = getDefaultSort(prop);
        }
        return sort;
    }

    /**
     * Copies of the sorts of the given properties, keyed by property; properties without a sort
     * are left out.
     */
    public final Bundle getSortConfigs(String[] props) {
        Bundle sorts = new Bundle();
        if (props != null) {
            for (String prop : props) {
                Bundle sort = getSortConfig(prop);
                if (sort != null) {
                    sorts.putBundle(prop, new Bundle(sort));
                }
            }
        }
        return sorts;
    }

    /**
     * The sorts to start editing with: the same as getSortConfigs.
     */
    public final Bundle createSortConfigs(String[] props) {
        return getSortConfigs(props);
    }
}
