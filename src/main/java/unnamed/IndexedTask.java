package unnamed;

import kpw.util.view.PagedList;

/**
 * Posted follow-up of a restored PagedList (kind 20): fits the page to the dock's size again.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final PagedList list;

    public IndexedTask(int kind, PagedList list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void run() {
        PagedList.refreshLayout(list);
    }
}
