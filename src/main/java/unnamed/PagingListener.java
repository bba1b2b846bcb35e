package unnamed;

import kpw.util.view.PagedList;

/**
 * Entry of PagingBar.listeners that loads the page a PagedList's bar asks for. Two listeners of
 * the same list are equal, so a list registers only once.
 */
public final class PagingListener {
    public final PagedList pager;

    public PagingListener(PagedList pager) {
        this.pager = pager;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PagingListener && ((PagingListener) other).pager == this.pager;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.pager);
    }
}
