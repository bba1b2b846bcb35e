/*
 * Enumerates four conflict policies: replace, keep, append, append-or-replace.
 */
package unnamed;

public enum ConflictPolicy {
    REPLACE,
    KEEP,
    APPEND,
    APPEND_OR_REPLACE
}
