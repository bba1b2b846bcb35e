package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Callback of an emoji metadata load (onLoaded with the metadata, or onFailed), and the home of a
 * few statics: corner treatments of shapes, coroutine exception reporting, and reading or copying
 * a book's archive entries.
 */
public abstract class CornerCalculator {
    /**
     * The emoji metadata has loaded.
     */
    public abstract void onLoaded(Result metadata);

    /**
     * Loading the emoji metadata failed.
     */
    public abstract void onFailed(Throwable error);

    /**
     * The corner treatment of a corner family: 1 is cut, anything else rounded.
     */
    public static CornerTreatment createCornerStyle(int cornerFamily) {
        if (cornerFamily == 1) {
            return new CutCornerStyle();
        }
        return new RoundCornerStyle();
    }

    /**
     * Reports an exception no coroutine handled: nothing in the project's contexts handles
     * exceptions, so it goes to the current thread's uncaught exception handler.
     */
    public static void handleException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }

    /**
     * The text of an archive entry, decoded with charsetName. A missing entry gives null;
     * running out of memory sets outOfMemory and gives what was read so far. Cancellation stops
     * the read.
     */
    public static StringBuilder readText(Context context, EpubSource source, ArchiveEntryWrapper entry, String charsetName,
                                         CancellationSignal signal, BooleanHolder2 outOfMemory) {
        StringBuilder sb = new StringBuilder();
        if (entry == null) {
            return null;
        }
        BufferedReader reader = null;
        InputStream in = null;
        try {
            in = source.openStream(context, entry.getName2(), signal, null);
            if (in == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(in, charsetName), 8192);
            char[] buffer = new char[8192];
            int read = reader.read(buffer, 0, buffer.length);
            while (read >= 0) {
                if (signal != null) {
                    signal.throwIfCanceled();
                }
                sb.append(buffer, 0, read);
                read = reader.read(buffer, 0, buffer.length);
            }
        } catch (OutOfMemoryError e) {
            if (outOfMemory != null) {
                outOfMemory.value = Boolean.TRUE;
            }
        } catch (java.io.IOException e) {
            // An unreadable entry gives the text read before the failure.
        } finally {
            AndroidUtils.closeSilently(reader);
            AndroidUtils.closeSilently(in);
        }
        return sb;
    }

    /**
     * Copies the entry named fileName of the book at bookPath to destDir/fileName, making the
     * folders it needs. False when the entry is missing or the copy fails (a partial file is
     * removed).
     */
    public static boolean copyFile(Context context, String bookPath, String fileName, String destDir, CancellationSignal signal) {
        EpubSource source = LockUtil.openSource(context, bookPath);
        InputStream in = null;
        FileOutputStream out = null;
        File target = new File(destDir + "/" + fileName);
        boolean copied = false;
        try {
            in = source.openStream(context, fileName, signal, null);
            if (in == null) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            out = new FileOutputStream(target);
            BooleanHolder2 failed = new BooleanHolder2(Boolean.FALSE);
            AndroidUtils.copyStream(in, out, signal, failed, 4);
            copied = !Boolean.TRUE.equals(failed.value) && (signal == null || !signal.isCanceled());
        } catch (java.io.IOException e) {
            copied = false;
        } finally {
            AndroidUtils.closeSilently(out);
            AndroidUtils.closeSilently(in);
            AndroidUtils.closeSilently(source);
            if (!copied && out != null) {
                target.delete();
            }
        }
        return copied;
    }

    /**
     * The inline-style tagging rules of the app extensions (tag/tagInlineStyles.txt, one
     * pattern=tag line each), each compiled as a plain pattern. The rules are app-wide, so
     * driveId selects nothing; a non-null pattern or tag keeps only the rules with that pattern
     * or tag. A pattern that does not compile, or a rule without a tag, is left out. defaults is
     * the mask of the arguments left at their defaults (bit 2: pattern, bit 3: tag, each null).
     */
    public static List<ParenthesisGroup> findGroups(Context context, int driveId, String pattern, String tag,
                                                    int defaults) {
        if ((defaults & 4) != 0) pattern = null;
        if ((defaults & 8) != 0) tag = null;
        List<ParenthesisGroup> groups = new ArrayList<ParenthesisGroup>();
        File file = new File(AndroidUtils.getBaseDirectory(context, 1), "tag/tagInlineStyles.txt");
        for (Bundle entry : LoadBooksRequest.readEntries(file, "pattern", "tag")) {
            String rulePattern = entry.getString("pattern");
            String ruleTag = entry.getString("tag");
            if (ruleTag == null || ruleTag.length() == 0)
                continue;
            if ((pattern != null && !pattern.equals(rulePattern)) || (tag != null && !tag.equals(ruleTag)))
                continue;
            try {
                groups.add(new ParenthesisGroup(Pattern.compile(rulePattern), ruleTag));
            } catch (PatternSyntaxException e) {
                // an unusable rule is skipped
            }
        }
        return groups;
    }

    /**
     * Writes the XHTML that parser reads into sb again, wrapping the content of every element
     * whose style attribute matches a rule's pattern in that rule's tag (first matching rule).
     */
    public static void tagElements(XmlPullParser parser, List<ParenthesisGroup> groups, StringBuilder sb)
            throws XmlPullParserException, IOException {
        // The added tag of each open element, or null where none was added.
        ArrayList<String> openTags = new ArrayList<String>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                sb.append('<').append(parser.getName());
                String style = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    if ("style".equals(name))
                        style = value;
                    sb.append(' ').append(name).append("=\"");
                    appendEscaped(sb, value, true);
                    sb.append('"');
                }
                sb.append('>');
                String added = null;
                if (style != null) {
                    for (ParenthesisGroup group : groups) {
                        if (group.pattern.matcher(style).find()) {
                            added = group.tag;
                            break;
                        }
                    }
                }
                if (added != null)
                    sb.append('<').append(added).append('>');
                openTags.add(added);
            } else if (event == XmlPullParser.END_TAG) {
                String added = openTags.isEmpty() ? null : openTags.remove(openTags.size() - 1);
                if (added != null)
                    sb.append("</").append(added).append('>');
                sb.append("</").append(parser.getName()).append('>');
            } else if (event == XmlPullParser.TEXT) {
                appendEscaped(sb, parser.getText(), false);
            }
        }
    }

    /** Appends text with the XML special characters escaped (and quotes, inside an attribute). */
    private static void appendEscaped(StringBuilder sb, String text, boolean attribute) {
        if (text == null)
            return;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&')
                sb.append("&amp;");
            else if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '"' && attribute)
                sb.append("&quot;");
            else
                sb.append(c);
        }
    }
}
