/*
 * Static string helpers: a null-checked prefix test, and a replace-all that finds each match with
 * StringUtils.indexOf and copies the text between matches into one StringBuilder.
 */
package unnamed;

/**
 * A class containing utility extensions for basic string processing.
 */

public abstract class StringUtils3 {

    public StringUtils3() {
        super();
    }

    public static boolean startsWithPrefix(String string, String prefix) {
        string.getClass();
        prefix.getClass();
        return string.startsWith(prefix);
    }

    public static String replace(String string, String target, String replacement) {
        string.getClass();
        // With no match the same string instance comes back, uncopied.
        int position = StringUtils.indexOf(string, target, 0, false);
        if(position < 0) {
            return string;
        }

        int targetLength = target.length();
        int index = 1;
        // Step past each match; an empty target steps by 1 so the search still advances.
        int searchStep = targetLength < 1 ? index : targetLength;
        // Initial capacity allows for one replacement; a negative sum means int overflow, reported
        // as OutOfMemoryError.
        int length = string.length() - targetLength + replacement.length();
        if(length < 0) {
            throw new OutOfMemoryError();
        }

        StringBuilder builder = new StringBuilder(length);
        int last = 0;
        do {
            builder.append(string, last, position).append(replacement);
            last = position + targetLength;
            // Only an empty target can match at the end of the string, which ends the loop.
            if((position >= string.length())) {
                break;
            }

            position = StringUtils.indexOf(string, target, position + searchStep, false);
            // Example: replace("a.b.c", ".", "-") appends "a-", then "b-", finds no third match,
            // then appends "c" for "a-b-c".
            if(position > 0) {
                continue;
            }

            break;
        }
        while(true);

        return builder.append(string, last, string.length()).toString();
    }
}
