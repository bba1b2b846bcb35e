package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Builds a Typeface from the fonts a font provider returned (the TypefaceCompat role): the font
 * closest to the style is copied to a cache file and loaded from there.
 */
public final class TypefaceHelper {
    public static final TypefaceHelper impl = new TypefaceHelper();

    private TypefaceHelper() {
    }

    /**
     * The typeface of the font nearest to style (Typeface.BOLD/ITALIC bits); null when none can be
     * read.
     */
    public Typeface createFromFontInfo(Context context, FontFile[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        int wantWeight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean wantItalic = (style & Typeface.ITALIC) != 0;
        FontFile best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFile font : fonts) {
            int score = Math.abs(font.weight - wantWeight) * 2 + (font.italic == wantItalic ? 0 : 1);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        MappedByteBuffer buffer = BundleUtils.openBuffer(context, best.path);
        if (buffer == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                FileChannel channel = out.getChannel();
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
            return Typeface.createFromFile(file);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }
}
