/*
 * Four-valued choice: no edge, start, end, or both edges.
 */
package unnamed;

public enum EdgeSelection {
    NONE,
    START,
    END,
    BOTH;

    private EdgeSelection() {
    }
}
