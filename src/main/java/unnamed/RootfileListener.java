package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Reads container.xml: keeps the full-path of the first rootfile element in the holder.
 */
public final class RootfileListener implements StartElementListener {
    public final BooleanHolder2 rootfilePath;

    public RootfileListener(BooleanHolder2 rootfilePath) {
        this.rootfilePath = rootfilePath;
    }

    @Override
    public final void start(Attributes attributes) {
        if (this.rootfilePath.value == null) {
            this.rootfilePath.value = attributes.getValue("", "full-path");
        }
    }
}
