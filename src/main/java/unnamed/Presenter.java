package unnamed;

/**
 * Marks an object that presents a menu's items (the MenuPresenter role).
 */
public interface Presenter {
}
