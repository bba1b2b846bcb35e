/*
 * Static text helpers: uniqueName formats candidate names from a MessageFormat pattern until one
 * is not in a collection, and trimSeparators strips runs of characters that are neither letters
 * nor digits from the ends of a string; mainHandler posts work to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextCleaner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Pattern nonWordPattern = Pattern.compile("[^\\p{L}\\p{N}]+");

    /**
     * Returns fileName unchanged when it is not taken; otherwise the pattern gets the parts plus a
     * counter from 2 upward, e.g. pattern "{0} ({1})", parts ["Book"], taken {"Book", "Book (2)"}
     * gives "Book (3)".
     */
    public static final String uniqueName(String fileName, Collection existingNames, String pattern, String... parts) {
        int size = parts.length + 1;
        String[] arguments = new String[size];
        System.arraycopy(parts, 0, arguments, 0, parts.length);
        // the last format argument is a counter that grows until the name is free
        int counter = 2;
        while (existingNames.contains(fileName)) {
            arguments[parts.length] = String.valueOf(counter);
            fileName = MessageFormat.format(pattern, Arrays.copyOf(arguments, size));
            counter++;
        }
        return fileName;
    }

    public static final String trimSeparators(String text, boolean inMiddle) {
        if (text == null) {
            return null;
        }
        int first = 0;
        int last = text.length();
        Matcher matcher = nonWordPattern.matcher(text);
        while (matcher.find()) {
            // With inMiddle false, a single run covering the whole text is skipped, so an
            // all-separator string comes back unchanged; with it true, first moves to the end and
            // the result is "".
            if (inMiddle || matcher.start() != 0 || matcher.end() != text.length()) {
                // A run at the start moves first past it and one at the end moves last before it,
                // so "--abc!!" becomes "abc"; runs inside the text are kept.
                if (matcher.start() == 0) {
                    first = matcher.end();
                } else if (matcher.end() == text.length()) {
                    last = matcher.start();
                }
            }
        }
        String substring = text.substring(first, last);
        return substring;
    }
}
