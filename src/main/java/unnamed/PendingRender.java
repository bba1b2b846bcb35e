package unnamed;

/**
 * A page request that PageLoader keeps while another load is in progress, and replays when that
 * load ends.
 */
public final class PendingRender {
    public Integer pageIndex;
    public String highlightText;
    public int highlightIndex;
    public boolean restore;
    public boolean fullRefresh;
    public boolean hasPending;
}
