package unnamed;

/**
 * Receives the font dialog's choices: a chosen font (its key and name) and a toggled option.
 */
public interface FontSettingsPresenter {
    void onValueSet(String key, String name);

    void onCheckChanged(String commandId, boolean isChecked);
}
