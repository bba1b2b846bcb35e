package unnamed;

/**
 * Host callback of the rating picker dialog: the rating set, then the dialog's tag.
 */
public interface RatingPickerListener {
    void onRatingSet(int rating, String tag);
}
