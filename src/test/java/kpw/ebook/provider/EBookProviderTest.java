package kpw.ebook.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import unnamed.BookStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library data API: EBookProvider on its three authorities, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class EBookProviderTest {
    /**
     * The path is appended as given, so callers encode special characters themselves: "%23mood"
     * for the name "#mood", "P%3A1" for "P:1", and Uri.encode for a book location.
     */
    private static Uri uri(String authority, String path) {
        return Uri.parse("content://kpw.ebook0.provider." + authority + "/" + path);
    }

    /**
     * Arguments come as name, value, name, value; names must be Strings or the cast throws.
     * Integer, Long and Boolean keep their type, null becomes an SQL null, and anything else is
     * stored as its toString, so "8.0" stays text.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null) v.putNull((String) pairs[i]);
            else if (value instanceof Integer) v.put((String) pairs[i], (Integer) value);
            else if (value instanceof Long) v.put((String) pairs[i], (Long) value);
            else if (value instanceof Boolean) v.put((String) pairs[i], (Boolean) value);
            else v.put((String) pairs[i], value.toString());
        }
        return v;
    }

    /**
     * Values are read with getString, so numbers come back as text: a query_limit of 42 is
     * compared with "42". Rows keep cursor order, which the list comparisons rely on. URIs that
     * give no cursor are checked with query directly.
     */
    private static List<String> column(ContentResolver r, Uri uri, String column) {
        List<String> out = new ArrayList<>();
        try (Cursor c = r.query(uri, new String[]{column}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        return out;
    }

    /**
     * Asserting first makes a refused insert fail as a test assertion; the last segment is the id,
     * so ".../bookmark/1/7" gives 7.
     */
    private static long id(Uri inserted) {
        assertNotNull(inserted);
        return Long.parseLong(inserted.getLastPathSegment());
    }

    /** Books imported by the scan are read by id and location; their chapters, contents and bookmarks by book. */
    @Test
    public void eBookAuthorityServesBooksChaptersTocAndBookmarks() throws Exception {
        Context app = AppHost.start();
        ContentResolver r = app.getContentResolver();
        TestLibrary.fill(app);
        // TestLibrary.fill wrote five books on drive 1.
        List<String> locations = column(r, uri("eBook", "books/1"), "location");
        assertEquals(5, locations.size());
        String location = locations.get(0);
        // The same book/1/... path finds a book by its encoded location here and by its id on the
        // next line.
        long bookId = Long.parseLong(column(r, uri("eBook", "book/1/" + Uri.encode(location)), "_id").get(0));
        assertEquals(List.of(location), column(r, uri("eBook", "book/1/" + bookId), "location"));
        assertEquals(3, column(r, uri("eBook", "chapters/1/" + bookId), "location").size());
        // Clearing the book's contents first leaves only the two items inserted below in the label
        // list.
        r.delete(uri("eBook", "tocitems/1/" + bookId), null, null);
        // Inserting under tocitems/1/<book> makes a top-level item; inserting under
        // tocitems/1/<book>/<part> makes a child of it. Listing by book returns both, parent
        // first, while the longer path returns only the child.
        long part = id(r.insert(uri("eBook", "tocitems/1/" + bookId), values("sequence", 0, "label", "Part", "has_children", true)));
        r.insert(uri("eBook", "tocitems/1/" + bookId + "/" + part), values("sequence", 0, "label", "Chapter 1", "location", "ch1.xhtml"));
        assertEquals(List.of("Part", "Chapter 1"), column(r, uri("eBook", "tocitems/1/" + bookId), "label"));
        assertEquals(List.of("ch1.xhtml"), column(r, uri("eBook", "tocitems/1/" + bookId + "/" + part), "location"));

        Uri bookmark = r.insert(uri("eBook", "bookmarks/1/" + bookId + "/1"),
                values("page", 2, "offset", 0, "length", 5, "excerpt", "words"));
        // The insert answers with the singular bookmark/1/<id> path, and the update below goes
        // through that URI.
        assertEquals("content://kpw.ebook0.provider.eBook/bookmark/1/" + id(bookmark), bookmark.toString());
        assertEquals(List.of("words"), column(r, uri("eBook", "bookmarks/1/" + bookId + "/1"), "excerpt"));
        assertEquals(1, r.update(bookmark, values("note", "a note"), null, null));
        // Listing bookmarks by book alone, without the last segment, shows the note written
        // through the item URI.
        assertEquals(List.of("a note"), column(r, uri("eBook", "bookmarks/1/" + bookId), "note"));
        assertEquals(1, r.delete(uri("eBook", "bookmarks/1/" + bookId), null, null));

        // A book list is a temporary table of the books a search selects, dropped by delete.
        r.query(uri("eBook", "books/1/booklist/found"), null, "SELECT _id AS book_id FROM book",
                new String[]{"0", "text_value", "ASC", null}, null);
        assertEquals(0, r.delete(uri("eBook", "books/1/booklist/found"), null, null));

        // Deleting by id removes one book, leaving 4 of 5, and drive 0 lists none, so the data is
        // kept per drive.
        assertEquals(1, r.delete(uri("eBook", "book/1/" + bookId), null, null));
        assertEquals(4, TestLibrary.count(app));
        assertEquals(0, column(r, uri("eBook", "books/0"), "location").size());
    }

    /** A book list with no sort property left (its sort's properties are gone) still lists the books. */
    @Test
    public void bookListWithoutSortPropertiesListsTheBooks() throws Exception {
        Context app = AppHost.start();
        TestLibrary.fill(app);
        try (Cursor c = app.getContentResolver().query(uri("eLibrary", "metavalues/1/booklist"), null,
                "SELECT _id AS book_id FROM book", new String[]{"", "", "", null}, null)) {
            assertTrue(c.getCount() > 0);
        }
    }

    /** File-path suggestions asked without a typed start answer. */
    @Test
    public void filePathSuggestionsWithoutAPrefixAnswer() throws Exception {
        Context app = AppHost.start();
        TestLibrary.fill(app);
        // Only checks that a cursor comes back when no start is given.
        try (Cursor c = app.getContentResolver().query(uri("eLibrary", "metavalues/1/filepath"), null, null, null, null)) {
            assertNotNull(c);
        }
    }

    /** Library settings, properties and values, view state, saved searches, their states and sort orders. */
    @Test
    public void eLibraryAuthorityServesSettingsPropsSearchesAndSorts() {
        Context app = AppHost.start();
        ContentResolver r = app.getContentResolver();
        for (int drive = 0; drive < 2; drive++) {
            // getLibConfig returns the drive's settings, and afterwards lconfig holds exactly one
            // row that can be updated and read back.
            Bundle config = new BookStore(app).getLibConfig(drive);
            assertNotNull(config);
            assertEquals(1, column(r, uri("eLibrary", "lconfig/" + drive), "_id").size());
            assertEquals(1, r.update(uri("eLibrary", "lconfig/" + drive), values("query_limit", 42), null, null));
            assertEquals(List.of("42"), column(r, uri("eLibrary", "lconfig/" + drive), "query_limit"));
        }
        // Drive 0 starts empty here, so this book is the only one there.
        long book = id(r.insert(uri("eBook", "books/0"), values("location", "/b/one.epub")));
        // The property's name comes from the path, "%23mood" decoding to "#mood", while
        // display_name and datatype come from the values; reading by the returned id gives
        // "#mood".
        long prop = id(r.insert(uri("eLibrary", "metaprop/0/%23mood"), values("display_name", "Mood", "datatype", "text")));
        assertEquals(List.of("#mood"), column(r, uri("eLibrary", "metaprop/0/" + prop), "name"));
        // A value is tied to a book and a property by the path; the returned item URI is updated
        // in place and then read through metavalue/0/<id>.
        Uri value = r.insert(uri("eLibrary", "metavalues/0/" + book + "/" + prop), values("sequence", 0, "text_value", "calm"));
        assertEquals(List.of("calm"), column(r, uri("eLibrary", "metavalues/0/" + book), "text_value"));
        assertEquals(1, r.update(value, values("text_value", "bright"), null, null));
        assertEquals(List.of("bright"), column(r, uri("eLibrary", "metavalue/0/" + id(value)), "text_value"));

        assertNotNull(r.insert(uri("eLibrary", "lstate/0"), values("query", "title:a", "sort_prop", "title")));
        assertEquals(List.of("title:a"), column(r, uri("eLibrary", "lstate/0"), "query"));
        // The saved search takes its name "Calm" from the path and is read back by that name.
        long search = id(r.insert(uri("eLibrary", "search/0/Calm"), values("query", "mood:calm")));
        assertEquals(List.of("mood:calm"), column(r, uri("eLibrary", "search/0/Calm"), "query"));
        // A query state is keyed either by 0/<saved search id> or by a predefined name such as
        // "P:1"; one of each makes the 2 rows in qstates/0.
        assertNotNull(r.insert(uri("eLibrary", "qstate/0/0/" + search), values("sort_prop", "title", "sort_asc", true)));
        assertNotNull(r.insert(uri("eLibrary", "qstate/0/P%3A1"), values("sort_prop", "lastOpened", "sort_asc", false)));
        assertEquals(List.of("title"), column(r, uri("eLibrary", "qstate/0/0/" + search), "sort_prop"));
        assertEquals(List.of("lastOpened"), column(r, uri("eLibrary", "qstate/0/P%3A1"), "sort_prop"));
        assertEquals(2, column(r, uri("eLibrary", "qstates/0"), "_id").size());
        // prop_names and dirs are comma-separated lists, here two properties with dirs "1,1".
        assertNotNull(r.insert(uri("eLibrary", "sort/0/title"), values("prop_names", "title,creator", "dirs", "1,1")));
        assertEquals(List.of("title,creator"), column(r, uri("eLibrary", "sort/0/title"), "prop_names"));
        // Each delete removes one row; the saved search, inserted and read by name, is deleted
        // here by its numeric id.
        assertEquals(1, r.delete(uri("eLibrary", "sorts/0"), null, null));
        assertEquals(1, r.delete(uri("eLibrary", "search/0/" + search), null, null));
        assertEquals(1, r.delete(uri("eLibrary", "metaprop/0/%23mood"), null, null));
    }

    /** Reader settings, per-book state and per-chapter layout state, on both drives. */
    @Test
    public void eReaderAuthorityServesConfigAndStates() {
        Context app = AppHost.start();
        ContentResolver r = app.getContentResolver();
        for (int drive = 0; drive < 2; drive++) {
            // A full config row is inserted first; the row is single, so the second insert returns
            // null.
            assertNotNull(r.insert(uri("eReader", "config/" + drive), values("font_size", 3, "font_size_0", "16px",
                    "font_size_1", "18px", "font_size_2", "20px", "font_size_3", "22px", "font_size_4", "24px",
                    "font_size_5", "26px", "font_size_6", "28px", "text_align", "justify", "columns", 1, "history_depth", 20,
                    "sync_depth", 20, "sync_timeout", 10, "tolerance_drift", "8.0", "delay_flip", 150,
                    "delay_double_tap", 250, "max_open", 3, "style_call_depth", 20)));
            assertNull(r.insert(uri("eReader", "config/" + drive), values("history_depth", 5)));
            // The margin update is accepted, while history_depth -1 and an empty text_align are
            // refused with 0 rows, so history_depth still reads 20 from the first insert, not 5 or
            // -1.
            assertEquals(1, r.update(uri("eReader", "config/" + drive), values("margin", "1em"), null, null));
            assertEquals(0, r.update(uri("eReader", "config/" + drive), values("history_depth", -1), null, null));
            assertEquals(0, r.update(uri("eReader", "config/" + drive), values("text_align", ""), null, null));
            assertEquals(List.of("20"), column(r, uri("eReader", "config/" + drive), "history_depth"));
            // Each pass inserts a book and its chapter at sequence 0 on the current drive, so the
            // states below have rows to refer to.
            long book = id(r.insert(uri("eBook", "books/" + drive), values("location", "/b/one.epub")));
            long chapter = id(r.insert(uri("eBook", "chapter/" + drive + "/" + book + "/0"),
                    values("location", "ch1.xhtml", "content_type", "application/xhtml+xml")));
            assertNotNull(r.insert(uri("eReader", "bstate/" + drive + "/0/" + book), values("history", "0:0")));
            assertEquals(List.of("0:0"), column(r, uri("eReader", "bstate/" + drive + "/0/" + book), "history"));
            // History goes from "0:0" to "1:20", and the list by drive shows the new value.
            assertEquals(1, r.update(uri("eReader", "bstate/" + drive + "/0/" + book), values("history", "1:20"), null, null));
            assertEquals(List.of("1:20"), column(r, uri("eReader", "bstates/" + drive), "history"));
            // Chapter state is keyed by chapter id and a last segment; 0 has the row and 1 has
            // none, giving 0 rows.
            assertNotNull(r.insert(uri("eReader", "cstate/" + drive + "/" + chapter + "/0"), values("book_id", book,
                    "chapter_sequence", 0, "config_timestamp", 5L, "column_breaks", "0,100")));
            assertEquals(List.of("0,100"), column(r, uri("eReader", "cstate/" + drive + "/" + chapter + "/0"), "column_breaks"));
            assertEquals(0, column(r, uri("eReader", "cstate/" + drive + "/" + chapter + "/1"), "column_breaks").size());
            // Each delete removes one row: chapter states by book, book states by drive.
            assertEquals(1, r.delete(uri("eReader", "cstates/" + drive + "/" + book), null, null));
            assertEquals(1, r.delete(uri("eReader", "bstates/" + drive), null, null));
        }
    }

    /** A batch runs in one transaction: all of it is stored, or nothing when one operation fails. */
    @Test
    public void applyBatchIsOneTransaction() throws Exception {
        ContentResolver r = AppHost.start().getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(uri("eBook", "books/0")).withValues(values("location", "/b/a.epub")).build());
        ops.add(ContentProviderOperation.newInsert(uri("eBook", "books/0")).withValues(values("location", "/b/b.epub")).build());
        ContentProviderResult[] results = r.applyBatch("kpw.ebook0.provider.eBook", ops);
        assertEquals(2, results.length);
        assertEquals(2, column(r, uri("eBook", "books/0"), "_id").size());

        ops.clear();
        ops.add(ContentProviderOperation.newInsert(uri("eBook", "books/0")).withValues(values("location", "/b/c.epub")).build());
        // The empty location makes this batch fail, so the result array is empty and /b/c.epub is
        // not kept either: only a and b are listed.
        ops.add(ContentProviderOperation.newInsert(uri("eBook", "books/0")).withValues(values("location", "")).build());
        assertEquals(0, r.applyBatch("kpw.ebook0.provider.eBook", ops).length);
        assertEquals(List.of("/b/a.epub", "/b/b.epub"), column(r, uri("eBook", "books/0"), "location"));
    }

    /** The validators refuse bad values on insert and update; single-row tables take one row; names stay unique. */
    @Test
    public void validatorsRefuseBadValues() {
        Context app = AppHost.start();
        ContentResolver r = app.getContentResolver();
        // Refused: an empty location, a timestamp with no location, and a timestamp of 0 even with
        // a location.
        assertNull(r.insert(uri("eBook", "books/0"), values("location", "")));
        assertNull(r.insert(uri("eBook", "books/0"), values("timestamp", 5L)));
        assertNull(r.insert(uri("eBook", "books/0"), values("location", "/b/x.epub", "timestamp", 0L)));
        // The given _id of 99 is not used; the provider assigns the id itself.
        long book = id(r.insert(uri("eBook", "books/0"), values("location", "/b/x.epub", "_id", 99L)));
        assertTrue(book != 99L);
        assertEquals(0, r.update(uri("eBook", "book/0/" + book), values("location", ""), null, null));
        // A chapter without content_type is refused, as is a chapter sequence of -1 in the path.
        assertNull(r.insert(uri("eBook", "chapter/0/" + book + "/0"), values("location", "c.xhtml")));
        assertNull(r.insert(uri("eBook", "chapter/0/" + book + "/-1"), values("location", "c.xhtml", "content_type", "t")));
        assertNull(r.insert(uri("eBook", "tocitems/0/" + book), values("sequence", -1)));
        // A bookmark with page 0 is refused, as is offset -1 on page 1.
        assertNull(r.insert(uri("eBook", "bookmarks/0/" + book + "/0"), values("page", 0, "offset", 0, "length", 1)));
        assertNull(r.insert(uri("eBook", "bookmarks/0/" + book + "/0"), values("page", 1, "offset", -1, "length", 1)));
        // A value for property id 0 is refused, as is a property inserted with no name in the
        // path.
        assertNull(r.insert(uri("eLibrary", "metavalues/0/" + book + "/0"), values("sequence", 0, "text_value", "v")));
        assertNull(r.insert(uri("eLibrary", "metaprops/0"), values("display_name", "No name")));
        // An empty history and a chapter state with sequence -1 are refused.
        assertNull(r.insert(uri("eReader", "bstate/0/0/" + book), values("history", "")));
        assertNull(r.insert(uri("eReader", "cstates/0/" + book), values("chapter_id", 1L, "chapter_sequence", -1,
                "config_timestamp", 1L, "column_breaks", "0")));
        // An empty query and empty dirs are refused.
        assertNull(r.insert(uri("eLibrary", "search/0/Empty"), values("query", "")));
        assertNull(r.insert(uri("eLibrary", "sort/0/title"), values("prop_names", "title", "dirs", "")));
        // A query state names either a saved search or a predefined one, not both nor neither.
        assertNull(r.insert(uri("eLibrary", "qstates/0"), values("sort_prop", "title", "sort_asc", true)));
        assertNull(r.insert(uri("eLibrary", "qstates/0"), values("saved_search_id", 1L, "predef_search_name", "P:0",
                "sort_prop", "title", "sort_asc", true)));
        // An empty sort_prop is refused even with a valid predefined name.
        assertNull(r.insert(uri("eLibrary", "qstate/0/P%3A0"), values("sort_prop", "", "sort_asc", true)));

        // Settings and view state are single rows.
        BookStore store = new BookStore(app);
        // Calling getLibConfig first makes the settings row exist, so the insert below is refused
        // as a second row.
        store.getLibConfig(0);
        assertNull(r.insert(uri("eLibrary", "lconfig/0"), values("scan_expiry", 1L, "notification_interval", 1,
                "wallpaper_zoom", 0)));
        // query_limit 0 and notification_interval -1 are refused, leaving 0 rows updated.
        assertEquals(0, r.update(uri("eLibrary", "lconfig/0"), values("query_limit", 0), null, null));
        assertEquals(0, r.update(uri("eLibrary", "lconfig/0"), values("notification_interval", -1), null, null));
        // The first view-state insert is accepted and a second is refused; an update to an empty
        // sort_prop changes nothing.
        assertNotNull(r.insert(uri("eLibrary", "lstate/0"), values("query", "a")));
        assertNull(r.insert(uri("eLibrary", "lstate/0"), values("query", "b")));
        assertEquals(0, r.update(uri("eLibrary", "lstate/0"), values("sort_prop", ""), null, null));

        // A second property or saved search under a taken name gets a new unique name.
        r.insert(uri("eLibrary", "metaprop/0/%23mood"), values("datatype", "text"));
        r.insert(uri("eLibrary", "metaprop/0/%23mood"), values("datatype", "text"));
        List<String> props = column(r, uri("eLibrary", "metaprops/0"), "name");
        assertEquals(props.toString(), 2, props.size());
        assertTrue(props.toString(), props.contains("#mood") && !props.get(1).equals(props.get(0)));
        // Two saved searches asked for as "Mine" likewise give two rows under different names.
        r.insert(uri("eLibrary", "search/0/Mine"), values("query", "a"));
        r.insert(uri("eLibrary", "search/0/Mine"), values("query", "b"));
        List<String> searches = column(r, uri("eLibrary", "searches/0"), "name");
        assertEquals(searches.toString(), 2, searches.size());
        assertTrue(searches.toString(), !searches.get(1).equals(searches.get(0)));
    }

    /** Each URI has its MIME type; URIs of no table have none and give no cursor. */
    @Test
    public void getTypeNamesEachUri() {
        ContentResolver r = AppHost.start().getContentResolver();
        // List paths answer with the dir prefix, single rows with the item prefix; lstate, lconfig
        // and config answer only with item.
        String dir = "vnd.android.cursor.dir/vnd.kpw.ebook.";
        String item = "vnd.android.cursor.item/vnd.kpw.ebook.";
        Object[][] types = {
                {uri("eBook", "books/1"), dir + "eBookBook"}, {uri("eBook", "books/1/booklist/x"), dir + "eBookBook"},
                {uri("eBook", "book/1/2"), item + "eBookBook"}, {uri("eBook", "book/1/%2Fa.epub"), item + "eBookBook"},
                {uri("eBook", "chapters/1/2"), dir + "eBookChapter"}, {uri("eBook", "chapter/1/2/3"), item + "eBookChapter"},
                {uri("eBook", "chapter/1/2/a.xhtml"), item + "eBookChapter"}, {uri("eBook", "tocitems/1/2/3"), dir + "eBookTocItem"},
                {uri("eBook", "tocitem/1/2"), item + "eBookTocItem"}, {uri("eBook", "bookmarks/1/2/0"), dir + "eBookBookmark"},
                {uri("eBook", "bookmark/1/2"), item + "eBookBookmark"}, {uri("eLibrary", "metaprops/0"), dir + "eLibraryMetaProp"},
                {uri("eLibrary", "metaprop/0/title"), item + "eLibraryMetaProp"}, {uri("eLibrary", "metaprop/0/index/3"), item + "eLibraryMetaProp"},
                {uri("eLibrary", "metavalues/0/booklist"), dir + "eLibraryMetaValue"}, {uri("eLibrary", "metavalues/0/filepath"), dir + "eLibraryMetaValue"},
                {uri("eLibrary", "metavalues/0/nestedval/a/b"), dir + "eLibraryMetaValue"}, {uri("eLibrary", "metavalue/0/1"), item + "eLibraryMetaValue"},
                {uri("eLibrary", "lstate/0"), item + "eLibraryState"}, {uri("eLibrary", "searches/0"), dir + "eLibrarySavedSearch"},
                {uri("eLibrary", "search/0/x"), item + "eLibrarySavedSearch"}, {uri("eLibrary", "lconfig/0"), item + "eLibraryConfig"},
                {uri("eLibrary", "qstates/0"), dir + "eLibrarySavedSearchState"}, {uri("eLibrary", "qstate/0/P%3A1"), item + "eLibrarySavedSearchState"},
                {uri("eLibrary", "sorts/0"), dir + "eLibrarySortConfig"}, {uri("eLibrary", "sort/0/title"), item + "eLibrarySortConfig"},
                {uri("eReader", "bstates/0"), dir + "eReaderBookState"}, {uri("eReader", "bstate/0/0/1"), item + "eReaderBookState"},
                {uri("eReader", "cstates/0/1"), dir + "eReaderChapterState"}, {uri("eReader", "cstate/0/1/0"), item + "eReaderChapterState"},
                {uri("eReader", "config/0"), item + "eReaderConfig"},
                // Each authority serves only its own paths.
                {uri("eReader", "books/1"), null}, {uri("eBook", "lconfig/0"), null}, {uri("eLibrary", "bstates/0"), null},
        };
        // The URI is the assertion message, so a failure names the row of the table that broke.
        for (Object[] t : types) assertEquals(t[0].toString(), t[1], r.getType((Uri) t[0]));
        // A path from another authority gives no cursor and no inserted URI.
        assertNull(r.query(uri("eReader", "books/0"), null, null, null, null));
        assertNull(r.insert(uri("eBook", "lstate/0"), values("query", "a")));
    }
}
