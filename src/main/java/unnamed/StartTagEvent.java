package unnamed;

import java.util.List;

/**
 * An XML start tag held back before it is written: its namespace, name, the namespace
 * declarations it opens and its attributes.
 */
public final class StartTagEvent {
    public String namespace;
    public String name;
    public List namespaces;
    public List attributes;
}
