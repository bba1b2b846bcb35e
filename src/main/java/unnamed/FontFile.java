package unnamed;

import androidx.core.provider.FontsContractCompat;

/**
 * One font a font provider returned (the FontInfo role): where to open it and its result code
 * (0 ok).
 */
public final class FontFile {
    public final String path;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public FontFile(String path, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.path = path;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }

    public static FontFile from(FontsContractCompat.FontInfo info) {
        return new FontFile(info.getUri().toString(), info.getTtcIndex(), info.getWeight(), info.isItalic(),
                info.getResultCode());
    }
}
