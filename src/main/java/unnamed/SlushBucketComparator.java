package unnamed;

import android.os.Bundle;
import java.util.Comparator;
import kpw.util.view.SlushBucket;

/**
 * Orders the choice items of a slush bucket by their display name, ignoring case.
 */
public final class SlushBucketComparator implements Comparator {
    public final SlushBucket bucket;

    public SlushBucketComparator(SlushBucket bucket) {
        this.bucket = bucket;
    }

    @Override
    public final int compare(Object a, Object b) {
        return String.CASE_INSENSITIVE_ORDER.compare(SlushBucket.getDisplayName((Bundle) a), SlushBucket.getDisplayName((Bundle) b));
    }
}
