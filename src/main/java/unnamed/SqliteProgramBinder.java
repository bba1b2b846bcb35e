/*
 * ProgramBinder that forwards each bind and close call unchanged to the wrapped SQLiteProgram.
 * Argument indexes start at 1, as they do in SQLite.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements ProgramBinder {
  public final SQLiteProgram program;

  public SqliteProgramBinder(SQLiteProgram program) {
    this.program = program;
  }

  @Override
  public final void bindNull(int index) {
    program.bindNull(index);
  }

  @Override
  public final void bindBlob(int index, byte[] value) {
    program.bindBlob(index, value);
  }

  @Override
  public final void bindString(int index, String value) {
    // A null string fails here with NullPointerException, so nulls must be bound through bindNull.
    value.getClass();
    program.bindString(index, value);
  }

  @Override
  public final void bindLong(int index, long value) {
    program.bindLong(index, value);
  }

  @Override
  public final void bindDouble(int index, double value) {
    program.bindDouble(index, value);
  }

  @Override
  public final void close() {
    program.close();
  }
}
