/*
 * SAX start-element listener that turns an element's src attribute into a relative path and stores
 * it under "content" in the bundle at index in the shared bundle list.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

public final class SrcAttributeListener implements StartElementListener {

    public final int index;
    public final ArrayList bundles;
    public final ParseContext target;

    public SrcAttributeListener(ParseContext target, ArrayList bundles, int index) {
        super();
        this.target = target;
        this.bundles = bundles;
        this.index = index;
    }

    @Override
    public void start(Attributes attributes) {
        // Null attributes throw NullPointerException; elements without src leave the bundle
        // untouched.
        attributes.getClass();
        String srcValue = attributes.getValue("src");
        if(srcValue != null) {
            BaseBundle bundle = ValuePair.bundleAt(this.index, this.bundles);
            LinkedHashMap synonyms = EpubMetadata.synonyms;
            ParseContext target = this.target;
            // target's first value is used as the Context and its second as the String that
            // EpubMetadata.toRelativePath receives along with src.
            bundle.putString("content", EpubMetadata.toRelativePath((Context) target.first, (String) target.second, srcValue));
        }
    }
}
