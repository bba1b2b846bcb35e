package unnamed;

import android.os.Bundle;
import java.text.Collator;

/**
 * Compare function for file entry bundles by their "fileLabel", in the collator's order; kind 0
 * is the only kind.
 */
public final class TextCollator implements BatchFunction {
    public final Collator collator;
    public final byte kind;

    public TextCollator(Collator collator, byte kind) {
        this.collator = collator;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String a = ((Bundle) first).getString("fileLabel");
        String b = ((Bundle) second).getString("fileLabel");
        return Integer.valueOf(this.collator.compare(a != null ? a : "", b != null ? b : ""));
    }
}
