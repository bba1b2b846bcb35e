package unnamed;

/**
 * One OPF metadata field definition (a row of OPF_FIELDS): the bundle key, the element name and
 * namespace, the meta name and refinement property, whether the key is a prefix, and its type.
 */
public final class MetaDef {
    public String key;
    public String elementName;
    public String namespace;
    public String name;
    public String property;
    public boolean prefixKey;
    public MetaType type;
}
