/*
 * Runs a font fetch for a path and context when called, with kind choosing the argument form. Kind
 * 0 wraps a single FontQuery in an unmodifiable one-element list, and any other kind passes item
 * as an ArrayList of queries.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class LoadTaskCallable implements Callable {
    public final int flags;

    public final byte kind;
    public final Object item;
    public final Context context;
    public final String path;

    public LoadTaskCallable(String path, Context context, Object item, int flags, byte kind) {
        this.kind = kind;
        this.path = path;
        this.context = context;
        this.item = item;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        TypefaceResult result;
        byte kind = this.kind;
        int flags = this.flags;
        Object item = this.item;
        Context context = this.context;
        String path = this.path;
        switch (kind) {
            case 0:
                {
                    // A null item fails requireNonNull with NullPointerException, and an item that
                    // is not a FontQuery fails the cast.
                    Object[] queries = {(FontQuery) item};
                    ArrayList list = new ArrayList<>(1);
                    Object query = queries[0];
                    Objects.requireNonNull(query);
                    list.add(query);
                    return FontFetcher.fetch(path, context, Collections.unmodifiableList(list), flags);
                }
            default:
                // Only the list branch catches failures, turning any Throwable into a
                // TypefaceResult with code -3.
                try {
                    result = FontFetcher.fetch(path, context, (ArrayList) item, flags);
                } catch (Throwable t) {
                    result = new TypefaceResult(-3);
                }
                return result;
        }
    }
}
