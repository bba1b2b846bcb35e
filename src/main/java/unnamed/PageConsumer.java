package unnamed;

import java.util.List;

/**
 * Receives each page of entries that a retried query returns, with the page's start position.
 */
public interface PageConsumer {
    void accept(List entries, int position);
}
