/*
 * Runnable that captures a reader, a page record and a flag. When run, it asks the reader to check
 * that record's page with the flag, so the check happens only when the runnable is executed.
 */
package unnamed;

import kpw.ebook.activity.EPubReader;

public final class EPubReaderTask implements Runnable {
    public final boolean flag;
    public final EPubReader reader;
    public final PageInfo pageInfo;

    public EPubReaderTask(EPubReader epubReader, boolean flag, PageInfo pageInfo) {
        this.reader = epubReader;
        this.flag = flag;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void run() {
        this.reader.checkPage(this.pageInfo.page, this.flag);
    }
}
