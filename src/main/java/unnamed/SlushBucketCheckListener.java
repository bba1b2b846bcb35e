package unnamed;

import kpw.util.view.SlushBucket;

/**
 * Item click callback of one list of a SlushBucket: kind 0 checks an item of the choices, kind 1
 * an item of the chosen list.
 */
public final class SlushBucketCheckListener {
    public final SlushBucket bucket;
    public final byte kind;

    public SlushBucketCheckListener(SlushBucket bucket, byte kind) {
        this.bucket = bucket;
        this.kind = kind;
    }

    public void onClick(int position) {
        if (kind == 0) {
            SlushBucket.onChoiceCheckChanged(bucket, position);
        } else {
            SlushBucket.onChosenCheckChanged(bucket, position);
        }
    }
}
