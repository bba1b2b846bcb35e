package unnamed;

import java.io.Closeable;

/**
 * A compiled SQL program whose arguments are bound by 1-based index.
 */
public interface ProgramBinder extends Closeable {
    void bindNull(int index);

    void bindBlob(int index, byte[] value);

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    @Override
    void close();
}
