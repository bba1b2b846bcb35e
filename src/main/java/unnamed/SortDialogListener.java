package unnamed;

/**
 * Host of the library's sort dialog: the query name, the sort property and direction chosen, or
 * the dialog cancelled.
 */
public interface SortDialogListener {
    void onQueryChange(String name, String sortProp, boolean sortAsc);

    void onDialogCancelled();
}
