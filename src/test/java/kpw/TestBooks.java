/*
 * Builds small EPUB archives on disk for tests, and the OPF text inside them. epub opens one zip
 * and writes, in order, the mimetype entry, the container that points at OEBPS/content.opf, the
 * package from opf, an NCX, three XHTML chapters from chapter, and the cover image. put deflates
 * UTF-8 text entries, while stored writes raw bytes with their size and CRC filled in first.
 * library calls epub five times to lay out a fixed library in one folder. Every string argument is
 * pasted into the XML as it stands, so it must already be valid XML text.
 */
package kpw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes EPUB books for the tests: an OPF package (title, author, subject, series, date,
 * identifier, rating, description, cover), an NCX table of contents with a nested entry, and
 * three chapters (an image, a link to the next chapter and a footnote in the first).
 */
public final class TestBooks {
    /** A 2x2 opaque PNG, the cover of every test book. */
    public static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4YaMBRAwQCgAjXgSxbgN+HAAAAABJRU5ErkJggg==");

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private TestBooks() {}

    /** Writes <dir>/<file>.epub with the given metadata and returns it. */
    public static File epub(File dir, String file, String title, String author, String subject, String series,
                            String date) throws IOException {
        // epub3 false gives an EPUB 2 package, with opf:role, opf:scheme and a rating meta.
        return epub(dir, file, title, author, subject, series, date, false);
    }

    /** The same; epub3 writes an EPUB 3 package (see opf). */
    public static File epub(File dir, String file, String title, String author, String subject, String series,
                            String date, boolean epub3) throws IOException {
        // mkdirs also creates missing parent folders, and FileOutputStream replaces any earlier
        // file of the same name.
        dir.mkdirs();
        File out = new File(dir, file + ".epub");
        // Closing the stream writes the zip's central directory, so the file is only a complete
        // archive after this block, which is why out is returned after it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            // The EPUB container format requires mimetype as the first entry, uncompressed, so
            // readers can identify the file from its opening bytes.
            stored(zip, "mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
            // Hrefs in the OPF and NCX resolve against OEBPS/, the folder of the path named here.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile "
                    + "full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", opf(title, author, subject, series, date, epub3));
            // n1a is nested inside n1, giving a two-level table of contents, and playOrder runs 1
            // to 4 in document order; its src ch1.xhtml#part points at the id set in chapter 1.
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head/><docTitle><text>" + title + "</text></docTitle><navMap>"
                    + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>Chapter 1</text></navLabel><content src=\"ch1.xhtml\"/>"
                    + "<navPoint id=\"n1a\" playOrder=\"2\"><navLabel><text>Part 1.1</text></navLabel><content src=\"ch1.xhtml#part\"/></navPoint></navPoint>"
                    + "<navPoint id=\"n2\" playOrder=\"3\"><navLabel><text>Chapter 2</text></navLabel><content src=\"ch2.xhtml\"/></navPoint>"
                    + "<navPoint id=\"n3\" playOrder=\"4\"><navLabel><text>Chapter 3</text></navLabel><content src=\"ch3.xhtml\"/></navPoint>"
                    + "</navMap></ncx>");
            // Chapter 1 carries every feature at once: an image that reuses cover.png, the id
            // "part" that the nested NCX entry targets, a link to chapter 2, and a noteref whose
            // #note1 matches the aside's id.
            put(zip, "OEBPS/ch1.xhtml", chapter("Chapter 1", "<p>The first words of " + title + ".</p>"
                    + "<p><img src=\"cover.png\" alt=\"cover\"/></p><p id=\"part\">See the <a href=\"ch2.xhtml\">next chapter</a>"
                    + " and a note<a epub:type=\"noteref\" href=\"#note1\">1</a>.</p>"
                    + "<aside epub:type=\"footnote\" id=\"note1\"><p>The footnote text.</p></aside>"));
            // Only chapter 2 holds the word lantern, as long as the book's title does not, so a
            // text search for it finds a single chapter.
            put(zip, "OEBPS/ch2.xhtml", chapter("Chapter 2", "<p>The middle of the book, with the word lantern.</p>"));
            put(zip, "OEBPS/ch3.xhtml", chapter("Chapter 3", "<p>The end.</p>"));
            // The same bytes as COVER, at the path of the manifest item "cover" that the cover
            // meta names.
            stored(zip, "OEBPS/cover.png", COVER);
        }
        return out;
    }

    /**
     * EPUB 2 form of the package text, without writing a file.
     */
    public static String opf(String title, String author, String subject, String series, String date) {
        return opf(title, author, subject, series, date, false);
    }

    /**
     * epub3: version 3.0, the author's role in a meta refining the author's id, identifiers without
     * a scheme (the uuid and a web address with an id), and no rating.
     */
    public static String opf(String title, String author, String subject, String series, String date, boolean epub3) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"" + (epub3 ? "3.0" : "2.0") + "\" unique-identifier=\"uid\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:opf=\"http://www.idpf.org/2007/opf\">"
                + "<dc:title>" + title + "</dc:title>"
                + (epub3 ? "<dc:creator id=\"author\">" + author + "</dc:creator><meta refines=\"#author\" property=\"role\">aut</meta>"
                : "<dc:creator opf:role=\"aut\" opf:file-as=\"" + author + "\">" + author + "</dc:creator>")
                + "<dc:subject>" + subject + "</dc:subject>"
                + "<dc:description>&lt;p&gt;About " + title + ".&lt;/p&gt;</dc:description>"
                + "<dc:publisher>Test Press</dc:publisher>"
                + "<dc:date>" + date + "</dc:date>"
                + "<dc:language>en</dc:language>"
                + "<dc:identifier id=\"uid\"" + (epub3 ? "" : " opf:scheme=\"uuid\"") + ">urn:uuid:" + java.util.UUID.nameUUIDFromBytes(title.getBytes(StandardCharsets.UTF_8)) + "</dc:identifier>"
                + (epub3 ? "<dc:identifier id=\"web-id\">https://books.example/" + author.replace(' ', '-') + "</dc:identifier>"
                : "<dc:identifier opf:scheme=\"isbn\">978000000000" + (Math.abs(title.hashCode()) % 10) + "</dc:identifier>")
                + (series == null ? "" : "<meta name=\"calibre:series\" content=\"" + series + "\"/><meta name=\"calibre:series_index\" content=\"1\"/>")
                + (epub3 ? "" : "<meta name=\"calibre:rating\" content=\"8\"/>")
                + "<meta name=\"cover\" content=\"cover\"/>"
                + "</metadata><manifest>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"cover\" href=\"cover.png\" media-type=\"image/png\"/>"
                + "<item id=\"ch1\" href=\"ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"ch2\" href=\"ch2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"ch3\" href=\"ch3.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "</manifest><spine toc=\"ncx\"><itemref idref=\"ch1\"/><itemref idref=\"ch2\"/><itemref idref=\"ch3\"/></spine>"
                + "<guide><reference type=\"cover\" href=\"ch1.xhtml\" title=\"Cover\"/></guide></package>";
    }

    /**
     * Declares the epub namespace that chapter 1's epub:type attributes need, and writes the title
     * both as the head title and as the h1 that opens every chapter.
     */
    private static String chapter(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" "
                + "xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /**
     * The default DEFLATED method lets ZipOutputStream compute the size and CRC itself while
     * writing.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /**
     * For a STORED entry, ZipOutputStream throws a ZipException unless the size and CRC-32 are set
     * before putNextEntry, so both are computed from data up front.
     */
    private static void stored(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    /** Five books with different titles, authors, subjects, series and dates, in dir. */
    public static void library(File dir) throws IOException {
        // Alpha and Delta share the series Tales and the two Fiction books are Alpha and Epsilon,
        // while Beta and Epsilon have no series; the dates rise with the titles' alphabetical
        // order.
        epub(dir, "alpha", "Alpha Tales", "Ann Archer", "Fiction", "Tales", "2001-01-01");
        epub(dir, "beta", "Beta Notes", "Bob Baker", "History", null, "2005-05-05");
        epub(dir, "gamma", "Gamma Rays", "Cid Cole", "Science", "Rays", "2010-10-10");
        epub(dir, "delta", "Delta Blues", "Dee Dunn", "Music", "Tales", "2015-03-03");
        epub(dir, "epsilon", "Epsilon Days", "Eve Ely", "Fiction", null, "2020-02-02");
    }
}
