package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Base of the view model factories (create by class, with or without creation extras), also
 * used as a bare kind-tagged key or marker object; plus static text and path normalisers.
 */
public class WorkerParams {

    /** Shared instance created on first use by the map iterators. */
    public static WorkerParams shared;

    /** What this instance stands for, fixed by its creator (e.g. 8 for the application key). */
    public final byte kind;

    public WorkerParams(byte kind) {
        this.kind = kind;
    }

    /** Creates a model of cls; this base needs creation extras and throws. */
    public ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /** Creates a model of cls; this base ignores the extras. */
    public ViewModel create(Class cls, CreationExtras extras) {
        return create(cls);
    }

    /** The text trimmed when trim is set; null when it is null or ends up empty. */
    public static String normalize(String text, boolean trim) {
        return ColourUtils.normalize(text, trim);
    }

    /** Same as normalize, for a path or URI string. */
    public static String normalizePath(String path, boolean trim) {
        return ColourUtils.normalize(path, trim);
    }

    /** Same as normalize, for a path or URI string. */
    public static String cleanPath(String path, boolean trim) {
        return ColourUtils.normalize(path, trim);
    }
}
