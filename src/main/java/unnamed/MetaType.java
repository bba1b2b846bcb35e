package unnamed;

/**
 * Type tag of an OPF field definition whose value is a refinement of another field's element
 * (titleSort, written as the title's file-as).
 */
public final class MetaType {
}
