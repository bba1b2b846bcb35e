package unnamed;

/**
 * Receives the answer of a choice dialog, keyed by the dialog's request tag.
 */
public interface ChoiceListener {
    /**
     * The confirm button was pressed with the given choices.
     */
    void onChoiceConfirmed(String requestTag, Object chosen);

    /**
     * The neutral button was pressed; the dialog stays open.
     */
    void onNeutralClicked(String requestTag, android.app.Dialog dialog);
}
