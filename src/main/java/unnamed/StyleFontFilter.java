/*
 * FileMatcher that accepts a file when the text between its last dash and its extension is a style
 * allowed by the mask bits (1 Regular, 2 Bold, 4 Italic, 8 BoldItalic); with a family name set,
 * the text before the dash is compared too.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Matches font files by style. The file name before the extension must end with
 * the font style, e.g. "DejaVuSerif-BoldItalic".
 */
public final class StyleFontFilter extends FileMatcher {

    public final String familyName;

    public final int styleMask;

    /**
     * @param familyName font family name or null to match the style alone
     * @param styleMask style flags
     */
    public StyleFontFilter(BookStore service, String familyName, int styleMask) {
        super(null, true);
        this.familyName = familyName;
        this.styleMask = styleMask;
    }

    @Override
    public boolean matches(BookEntry info) {
        String styleName;
        // Directories never match, nor do entries without a storage path.
        if(info.directory) {
            return false;
        }

        String filePath = info.storagePath;
        if(filePath == null || filePath.length() == 0) {
            return false;
        }

        int extensionStart = StringUtils.lastIndexOf(filePath, ".", 6);
        // Requires a dot that is not the last character, so the extension is not empty.
        if(extensionStart >= 0 && extensionStart < filePath.length() - 1) {
            int styleStart = StringUtils.lastIndexOf(StringUtils.take(extensionStart, filePath), "-", 6);
            String stem = null;
            // The dash may not be first and must leave a character before the dot; e.g.
            // "Serif-Bold.ttf" gives dash 5 and dot 10, so the style is "Bold".
            if(1 <= styleStart && styleStart < extensionStart - 1) {
                styleName = filePath.substring(styleStart + 1, extensionStart);
            }
            else {
                styleName = null;
            }


            if(styleName != null) {
                stem = StringUtils.take(styleStart, filePath);
            }

            // A missing or empty stem rejects the file even when the style alone would match.
            if(stem != null && stem.length() != 0) {
                if(this.familyName != null) {
                    // With a family name, the candidate becomes stem-Style and is compared with
                    // familyName-Style entries; without one only the bare style is compared.
                    styleName = new StringBuilder(stem).append("-").append(((Object)styleName)).toString();
                }

                ArrayList fontStyles = new ArrayList();
                // Only bits 1, 2, 4 and 8 are read; e.g. mask 3 allows Regular and Bold.
                FlagSet typeFlags = new FlagSet(this.styleMask);

                String fontPrefix = "";
                if(this.familyName != null) {
                    fontPrefix = this.familyName.concat("-");
                }

                if(typeFlags.hasFlag(1)) {
                    fontStyles.add(fontPrefix.concat("Regular"));
                }

                if(typeFlags.hasFlag(2)) {
                    fontStyles.add(fontPrefix.concat("Bold"));
                }

                if(typeFlags.hasFlag(4)) {
                    fontStyles.add(fontPrefix.concat("Italic"));
                }

                if(typeFlags.hasFlag(8)) {
                    fontStyles.add(fontPrefix.concat("BoldItalic"));
                }

                return ListUtils.contains(fontStyles, styleName);
            }
        }

        return false;
    }
}
