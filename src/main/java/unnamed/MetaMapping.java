package unnamed;

/**
 * Maps an OPF metadata element to a bundle key: element name and namespace, the meta name or
 * refinement property, the id it must refine, and whether the key is a prefix of the meta name.
 */
public final class MetaMapping {
    public String key;
    public String metaName;
    public String elementName;
    public String namespace;
    public String property;
    public String refines;
    public boolean prefixMatch;
}
