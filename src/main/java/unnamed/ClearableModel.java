package unnamed;

/**
 * A view model that does its own work on clear().
 */
public abstract class ClearableModel extends ScopedModel {
    @Override
    public abstract void clear();
}
