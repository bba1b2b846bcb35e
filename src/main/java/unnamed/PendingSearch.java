package unnamed;

import kpw.ebook.activity.EPubReader;

/**
 * An in-chapter search deferred until the chapter is ready: the reader, the query and the chapter.
 */
public final class PendingSearch {
    public boolean ready;
    public EPubReader reader;
    public String query;
    public Integer chapterIndex;
}
