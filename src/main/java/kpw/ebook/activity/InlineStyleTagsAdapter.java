/*
 * Supplies AppExtensionAdapter with the layout and bundle keys for inline style tag rows. Each row
 * is named by its "pattern" entry and shows its "tag" entry as the value. The bundled and disabled
 * flags are read from their usual keys.
 */
package kpw.ebook.activity;

import java.util.ArrayList;

import kpw.ebook0.R;

public final class InlineStyleTagsAdapter extends AppExtensionAdapter {
    public final int layoutId;
    public final String patternKey;
    public final String tagKey;
    public final String bundledKey;
    public final String disabledKey;

    public InlineStyleTagsAdapter(AppExtensions.InlineStyleTagsFragment fragment, ArrayList list) {
        super(fragment, list);
        layoutId = R.layout.kpw_ebook_internal_app_extension_item;
        patternKey = "pattern";
        tagKey = "tag";
        bundledKey = "bundled";
        disabledKey = "disabled";
    }

    /**
     * The "bundled" key serves as the toggle key, separate from the disabled key.
     */
    @Override
    public final String getToggleKey() {
        return bundledKey;
    }

    @Override
    public final String getDisabledKey() {
        return disabledKey;
    }

    @Override
    public final int getItemLayout() {
        return layoutId;
    }

    /**
     * The name column of these rows shows the pattern rather than a "name" entry.
     */
    @Override
    public final String getNameKey() {
        return patternKey;
    }

    @Override
    public final String getValueKey() {
        return tagKey;
    }

}
