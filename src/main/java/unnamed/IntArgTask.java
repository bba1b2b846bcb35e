package unnamed;

import kpw.util.view.PagedList;

/**
 * Posted follow-up of a PagedList (kind 4): loads the page at the given offset.
 */
public final class IntArgTask implements Runnable {
    public final PagedList list;
    public final int offset;
    public final int kind;

    public IntArgTask(PagedList list, int offset, int kind) {
        this.list = list;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public void run() {
        list.loadPage(offset, false);
    }
}
