/*
 * Recycler adapter that shows the Bundles of a SlushBucket list as text rows. onCreateViewHolder
 * inflates the item layout with the bucket's context into a SlushBucketViewHolder;
 * onBindViewHolder lets the base class bind first, then sets the row text to the display name
 * SlushBucket gives for the bundle at that position.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.RecyclerView;
import kpw.util.view.SlushBucket;

public final class SlushBucketAdapter extends RecyclerAdapter {
    public final SlushBucket bucket;
    public final RecyclerView recyclerView;
    public final SlushBucketCheckListener callback;

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        SlushBucketViewHolder holder = (SlushBucketViewHolder) viewHolder;
        super.onBindViewHolder(holder, position);
        Bundle item = getBundle(position);
        // A null bundle throws here rather than inside getDisplayName.
        item.getClass();
        holder.textView.setText(SlushBucket.getDisplayName(item));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout parameters are not
        // resolved against the list.
        return new SlushBucketViewHolder(this,
                Objects.requireNonNull(LayoutInflater.from(bucket.getContext())
                .inflate(R.layout.kpw_util_internal_slush_bucket_item, null)));
    }

    public SlushBucketAdapter(SlushBucket bucket, RecyclerView recyclerView, ArrayList arrayList, SlushBucketCheckListener callback) {
        super(arrayList);
        // Only recyclerView is null-checked; callback is stored as given.
        recyclerView.getClass();
        this.bucket = bucket;
        this.recyclerView = recyclerView;
        this.callback = callback;
    }
}
