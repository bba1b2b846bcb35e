package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The reader's theme: the style sheet theme.css in the drive's theme folder (the folder PageLoader
 * hands the page script), written from the reader config. It holds the font size of the config's
 * size table, the line height, the alignment, the margin (as --kpw-margin, which the page's layout
 * takes), the font face, and the night colours under html.kpw-night (the page sets that class in
 * dark mode).
 */
public final class ReaderTheme {
    private ReaderTheme() {
    }

    /** Writes the theme of the reader config; a failed write leaves the page without it. */
    public static void write(Context context, int driveId, Bundle config) {
        StringBuilder css = new StringBuilder();
        String margin = config.getString("margin");
        // a bare number (the "0" choice) gets a unit, so that the layout can add it to lengths
        if (margin != null && margin.matches("[0-9.]+"))
            margin = margin + "px";
        if (margin != null)
            css.append(":root { --kpw-margin: ").append(margin).append("; }\n");
        String[] sizes = config.getStringArray("fontSizes");
        int size = config.getInt("fontSize");
        if (sizes != null && size >= 0 && size < sizes.length && sizes[size] != null)
            css.append("html, body { font-size: ").append(sizes[size]).append(" !important; }\n");
        String lineHeight = config.getString("lineHeight");
        if (lineHeight != null)
            css.append("body, body * { line-height: ").append(lineHeight).append(" !important; }\n");
        String textAlign = config.getString("textAlign");
        if (textAlign != null && textAlign.length() > 0)
            css.append("body, body p { text-align: ").append(textAlign).append(" !important; }\n");
        String font = config.getString("font");
        if (font != null && font.length() > 0) {
            File file = new File(AndroidUtils.getCacheFile(driveId, context, "font"), font);
            if (!file.isFile())
                file = new File("/system/fonts", font);
            css.append("@font-face { font-family: \"kpw-font\"; src: url(\"").append(Uri.fromFile(file)).append("\"); }\n");
            css.append("body, body * { font-family: \"kpw-font\" !important; }\n");
        }
        String background = config.getString("nightBackground");
        if (background != null)
            css.append("html.kpw-night, html.kpw-night body { background-color: ").append(background).append(" !important; }\n");
        String foreground = config.getString("nightForeground");
        if (foreground != null)
            css.append("html.kpw-night body, html.kpw-night body * { color: ").append(foreground)
                    .append(" !important; background-color: transparent !important; }\n");
        File theme = new File(AndroidUtils.getCacheFile(driveId, context, "theme"), "theme.css");
        try (FileOutputStream out = new FileOutputStream(theme)) {
            out.write(css.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            theme.delete();
        }
    }
}
