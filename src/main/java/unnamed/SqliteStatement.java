/*
 * Declares a closeable statement contract: parameters are bound by index, step advances execution,
 * column values are read by index, and reset is available.
 */
package unnamed;

public interface SqliteStatement extends java.lang.AutoCloseable {
	void bindNull(int param0);
	void bindLong(int param0, long param1);
	void bindBlob(int param0, byte[] param1);
	String getString(int param0);
	byte[] getBlob(int param0);
	int getColumnCount();
	String getColumnName(int param0);
	long getLong(int param0);
	boolean isNull(int param0);
	void bindString(int param0, String param1);
	boolean step();
	void reset();
}
