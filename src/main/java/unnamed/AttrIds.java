package unnamed;

/**
 * attrs lists its ids in ascending numeric order.
 */
public abstract class AttrIds
{
    // styleable attribute ids
    public static final int attrs[] = {16842948, 16842987, 16842993, 2130969099, 2130969100, 2130969101, 2130969102,
                                       2130969103, 2130969336, 2130969684, 2130969758, 2130969769};
}
