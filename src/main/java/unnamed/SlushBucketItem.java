/*
 * Adapts a SlushBucket to BundleFilter. Kind 0 exposes the bucket's choices list and any other
 * kind its chosen list, while every kind uses a bundle's display name as its pattern.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import kpw.util.view.SlushBucket;

public final class SlushBucketItem extends BundleFilter {
    public final byte kind;
    public final SlushBucket bucket;

    public SlushBucketItem(final SlushBucket bucket, final byte kind) {
        this.kind = kind;
        this.bucket = bucket;
    }

    @Override
    public final String getPattern(final Bundle bundle) {
        switch (kind) {
            case 0:
                return SlushBucket.getDisplayName(bundle);
            default:
                return SlushBucket.getDisplayName(bundle);
        }
    }

    @Override
    public final ArrayList getBundles() {
        switch (kind) {
            case 0:
                return bucket.choices;
            default:
                return bucket.chosen;
        }
    }
}
