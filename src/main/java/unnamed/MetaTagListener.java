/*
 * Reads OPF meta elements for an OpfMetadataReader. start works out which id the element refines
 * and records its property. A meta without a property is passed on at once from its name and
 * content attributes, with false. end passes the element's text under the recorded property, with
 * true.
 */
package unnamed;

import android.os.Bundle;
import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class MetaTagListener implements TextElementListener {
    public final OpfMetadataReader listener;
    public final Bundle bundle;
    public String property;
    public String refinesId;

    public MetaTagListener(OpfMetadataReader listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public final void end(String body) {
        body.getClass();
        String tmp = property;
        if (tmp != null) {
            this.listener.handleMetaTag(this.bundle, this.refinesId, tmp, body, true);
        }
    }

    @Override
    public final void start(Attributes attributes) {
        attributes.getClass();
        String id = attributes.getValue("id");
        String tmp = attributes.getValue("refines");
        if (tmp != null) {
            // A refines value of #title1 yields title1; a lone # or a value without a leading #
            // yields null.
            refinesId = (tmp.startsWith("#") && tmp.length() > 1) ? tmp.substring(1) : null;
        } else {
            refinesId = id;
        }
        property = attributes.getValue("property");
        // meta elements without a property carry their value in name/content attributes
        if (property == null) {
            String name = attributes.getValue("name");
            String content = attributes.getValue("content");
            content.getClass();
            this.listener.handleMetaTag(this.bundle, refinesId, name, content, false);
        }
    }
}
