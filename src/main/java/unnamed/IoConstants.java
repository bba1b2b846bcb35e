/*
 * Holds the platform line separator, falling back to "\n" when System.lineSeparator() returns
 * null; the static block also builds buffered reader and writers of 1024 chars over the standard
 * streams without keeping them.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public abstract class IoConstants {
    /**
     * System-dependent value of {@code System.lineSeparator()}, or {@code "\n"} if none.
     */
    public static final String LINE_SEPARATOR;

    static {
        String separator = System.lineSeparator();
        LINE_SEPARATOR = separator == null ? "\n" : separator;
        new BufferedReader(new InputStreamReader(System.in), 1024);
        new BufferedWriter(new OutputStreamWriter(System.out), 1024);
        new BufferedWriter(new OutputStreamWriter(System.err), 1024);
    }
}
