/*
 * Adds no members to Presenter and only gives menu presenters their own type.
 */
package unnamed;

public interface MenuPresenter extends Presenter {
}
