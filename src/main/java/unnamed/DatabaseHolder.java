/*
 * Mutable box for one database handle, null until assigned.
 */
package unnamed;

public final class DatabaseHolder {
    public DatabaseHandle database;
}
