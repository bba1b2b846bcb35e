/*
 * Serves book, chapter, table-of-contents, bookmark, metadata, reading-state, saved-search and
 * settings rows from SQLite through content URIs under three authorities derived from the package
 * name. Each entry point parses the URI path, derives a storage index from it, and returns 0 or
 * null when that storage is unavailable. Otherwise it holds that index's lock, maps the URI to a
 * numeric code, and lets the code's case pick the table and add key filters taken from the path.
 * Inserts and updates first pass through per-table validate methods, which strip _id, fill
 * defaults on insert, enforce required fields and ranges, and may rewrite names. Two storage slots
 * each own a lazily opened database helper and a lock. Booklist and suggestion queries are built
 * as raw SQL by the static helpers near the end.
 */
package kpw.ebook.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import unnamed.AndroidUtils;
import unnamed.ArrayUtils;
import unnamed.BaseProvider;
import unnamed.BookMetadataHelper;
import unnamed.BooleanHolder2;
import unnamed.DocumentStorageUtils;
import unnamed.EBookDatabaseHelper;
import unnamed.ELibraryResources;
import unnamed.EmptyCollections;
import unnamed.ErrorLogs;
import unnamed.MultiRoleHelper;
import kotlin.text.Regex;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.TextCleaner;

/**
 * Extends BaseProvider, whose static helpers parse the path, derive the storage index and combine
 * selections and arguments. The instance state is the matcher plus two parallel two-element
 * arrays, both indexed by storage index 0 or 1.
 */
public class EBookProvider extends BaseProvider {
    /**
     * The root code -1 is UriMatcher.NO_MATCH. An unregistered path therefore yields -1 and ends
     * up in the default branch of each switch.
     */
    public final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * There is one monitor per storage slot. Every insert, update, delete, query and batch on a
     * slot synchronizes on its element, so the two databases are locked independently of each
     * other. Only the object's identity is used; the Boolean it holds is never read in this class.
     */
    public final BooleanHolder2[] locks = new BooleanHolder2[]{new BooleanHolder2(Boolean.TRUE), new BooleanHolder2(Boolean.TRUE)};
    /**
     * Filled on first use by getDatabase, with the same indices as locks. A storage index outside
     * 0..1 throws ArrayIndexOutOfBoundsException here or on the locks array.
     */
    public final EBookDatabaseHelper[] databases = new EBookDatabaseHelper[]{null, null};

    /**
     * Returns the helper for storage index i, creating it on the first call for that slot. Every
     * entry point in this class calls it while holding locks[i]. That lock is what keeps two
     * threads from building two helpers for the same slot.
     */
    public final EBookDatabaseHelper getDatabase(int i) {
        EBookDatabaseHelper[] eBookDatabaseHelperArr = this.databases;
        if (eBookDatabaseHelperArr[i] == null) {
            // Slot 0 passes only a file name and leaves the directory to the helper. Slot 1 builds
            // a full path under the base directory that AndroidUtils returns for that index, plus
            // /db/kpw.ebook.db.
            if (i == 0) {
                eBookDatabaseHelperArr[i] = new EBookDatabaseHelper(this, i, "kpw.ebook.db");
            } else {
                Context context = getContext();
                // getClass() here and throughout the class acts as a null check. It throws
                // NullPointerException on null and has no other effect.
                context.getClass();
                eBookDatabaseHelperArr[i] = new EBookDatabaseHelper(this, i, StringUtils2.concat(AndroidUtils.getBaseDirectory(context, i).getPath(), "/db/kpw.ebook.db"));
            }
        }
        EBookDatabaseHelper eBookDatabaseHelper = this.databases[i];
        // Never null at this point, because an empty slot was just filled above.
        eBookDatabaseHelper.getClass();
        return eBookDatabaseHelper;
    }

    /**
     * Only registers the URI patterns and returns true. No database is opened here; helpers are
     * created on first access through getDatabase.
     */
    @Override
    public final boolean onCreate() {
        Context context = getContext();
        context.getClass();
        // The three authorities share one matcher. eBook covers book content, eReader covers
        // reading state and the reader config, and eLibrary covers metadata, searches and library
        // settings. Every pattern has a numeric segment right after the collection name. No switch
        // case reads that segment, e[0], itself; it goes to getStorageIndex as part of the parsed
        // array.
        String t = StringUtils2.concat(context.getPackageName(), ".provider.eBook");
        String t2 = StringUtils2.concat(context.getPackageName(), ".provider.eReader");
        String t3 = StringUtils2.concat(context.getPackageName(), ".provider.eLibrary");
        this.uriMatcher.addURI(t, "books/#", 1);
        this.uriMatcher.addURI(t, "books/#/booklist/*", 2);
        // UriMatcher tries a node's children in the order they were first added and stops at the
        // first one that fits, so # is tried before * here. book/0/42 yields code 3 (by id), while
        // book/0/a.epub yields code 4 (by location). A location made only of digits is therefore
        // treated as an id.
        this.uriMatcher.addURI(t, "book/#/#", 3);
        this.uriMatcher.addURI(t, "book/#/*", 4);
        // Both lengths share code 5. Handlers read the optional book id as e[1] when e.length > 1;
        // otherwise it is 0, which adds no book filter.
        this.uriMatcher.addURI(t, "chapters/#", 5);
        this.uriMatcher.addURI(t, "chapters/#/#", 5);
        this.uriMatcher.addURI(t, "chapter/#/#", 6);
        // chapter/0/7/3 (code 7) addresses book 7's chapter with sequence 3. A non-numeric last
        // segment falls through to the * sibling and code 8, which addresses by location within
        // the book.
        this.uriMatcher.addURI(t, "chapter/#/#/#", 7);
        this.uriMatcher.addURI(t, "chapter/#/#/*", 8);
        // A tocitems path may carry a book id (e[1]) and a parent item id (e[2]). When the parent
        // id is above zero, the handlers filter on it alone and ignore the book id.
        this.uriMatcher.addURI(t, "tocitems/#", 9);
        this.uriMatcher.addURI(t, "tocitems/#/#", 9);
        this.uriMatcher.addURI(t, "tocitems/#/#/#", 9);
        this.uriMatcher.addURI(t, "tocitem/#/#", 10);
        // Here the third segment is a chapter sequence. Handlers use -1 for an absent sequence, so
        // that sequence 0 can still be addressed.
        this.uriMatcher.addURI(t, "bookmarks/#", 11);
        this.uriMatcher.addURI(t, "bookmarks/#/#", 11);
        this.uriMatcher.addURI(t, "bookmarks/#/#/#", 11);
        this.uriMatcher.addURI(t, "bookmark/#/#", 12);
        this.uriMatcher.addURI(t3, "metaprops/#", 13);
        // Registered before the # and * siblings, so metaprop/0/index/5 reaches code 33. It also
        // means metaprop/0/index does not reach code 15. The matcher stops at the literal index
        // node, which carries no code of its own, and reports no match.
        this.uriMatcher.addURI(t3, "metaprop/#/index/#", 33);
        this.uriMatcher.addURI(t3, "metaprop/#/#", 14);
        this.uriMatcher.addURI(t3, "metaprop/#/*", 15);
        // The filepath form takes an optional prefix segment read as e[2]; see suggestMetaValues
        // for how it is used.
        this.uriMatcher.addURI(t3, "metavalues/#/filepath/*", 17);
        this.uriMatcher.addURI(t3, "metavalues/#/filepath", 17);
        // nestedval needs a property name and a separator, with an optional prefix after them,
        // read as e[2], e[3] and e[4].
        this.uriMatcher.addURI(t3, "metavalues/#/nestedval/*/*/*", 18);
        this.uriMatcher.addURI(t3, "metavalues/#/nestedval/*/*", 18);
        // For booklist, the projection carries property ids and the selection arguments carry the
        // sort settings; see queryMetaValueBooklist.
        this.uriMatcher.addURI(t3, "metavalues/#/booklist", 16);
        this.uriMatcher.addURI(t3, "metavalues/#", 19);
        this.uriMatcher.addURI(t3, "metavalues/#/#", 19);
        this.uriMatcher.addURI(t3, "metavalues/#/#/#", 19);
        this.uriMatcher.addURI(t3, "metavalue/#/#", 20);
        // eReader authority: book states, chapter states and the single reader config row.
        this.uriMatcher.addURI(t2, "bstates/#", 21);
        this.uriMatcher.addURI(t2, "bstate/#/#", 22);
        // Handlers key this three-number form on its third segment, e[2], which they read as a
        // book id.
        this.uriMatcher.addURI(t2, "bstate/#/#/#", 23);
        this.uriMatcher.addURI(t2, "cstates/#", 24);
        this.uriMatcher.addURI(t2, "cstates/#/#", 24);
        this.uriMatcher.addURI(t2, "cstate/#/#", 25);
        // cstate/0/<chapter>/<flag>: a flag of 0 selects the row stored with portrait 1, and any
        // other number selects the row with portrait 0.
        this.uriMatcher.addURI(t2, "cstate/#/#/#", 27);
        // Library state, reader config and library config are single-row tables addressed by
        // storage index alone. Their handlers pin _id=1.
        this.uriMatcher.addURI(t3, "lstate/#", 26);
        this.uriMatcher.addURI(t3, "searches/#", 28);
        this.uriMatcher.addURI(t3, "search/#/#", 29);
        // search/0/12 addresses a saved search by id and search/0/<name> addresses it by name. A
        // name made only of digits is taken as an id.
        this.uriMatcher.addURI(t3, "search/#/*", 30);
        this.uriMatcher.addURI(t2, "config/#", 31);
        this.uriMatcher.addURI(t3, "lconfig/#", 32);
        // Query states are reached by row id (qstate/0/5, code 35), by saved search id in the
        // third segment (qstate/0/1/12, code 36), or by predefined search name (qstate/0/<name>,
        // code 37). A digits-only predefined name lands on code 35.
        this.uriMatcher.addURI(t3, "qstates/#", 34);
        this.uriMatcher.addURI(t3, "qstate/#/#", 35);
        this.uriMatcher.addURI(t3, "qstate/#/#/#", 36);
        this.uriMatcher.addURI(t3, "qstate/#/*", 37);
        // sort/0/<n> addresses a sort config by row id; sort/0/<name> addresses it by its primary
        // property name.
        this.uriMatcher.addURI(t3, "sorts/#", 38);
        this.uriMatcher.addURI(t3, "sort/#/#", 39);
        this.uriMatcher.addURI(t3, "sort/#/*", 40);
        return true;
    }

    /**
     * Maps each code to a dir type for list URIs or an item type for single rows. The single-row
     * tables (26, 31, 32) report item types. Any URI without a registered code yields null.
     */
    @Override
    public final String getType(Uri uri) {
        uri.getClass();
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eBookBook";
            case 3:
            case 4:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eBookBook";
            case 5:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eBookChapter";
            case 6:
            case 7:
            case 8:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eBookChapter";
            case 9:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eBookTocItem";
            case 10:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eBookTocItem";
            case 11:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eBookBookmark";
            case 12:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eBookBookmark";
            case 13:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eLibraryMetaProp";
            case 14:
            case 15:
            case 33:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibraryMetaProp";
            case 16:
            case 17:
            case 18:
            case 19:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eLibraryMetaValue";
            case 20:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibraryMetaValue";
            case 21:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eReaderBookState";
            case 22:
            case 23:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eReaderBookState";
            case 24:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eReaderChapterState";
            case 25:
            case 27:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eReaderChapterState";
            case 26:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibraryState";
            case 28:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eLibrarySavedSearch";
            case 29:
            case 30:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibrarySavedSearch";
            case 31:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eReaderConfig";
            case 32:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibraryConfig";
            case 34:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eLibrarySavedSearchState";
            case 35:
            case 36:
            case 37:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibrarySavedSearchState";
            case 38:
                return "vnd.android.cursor.dir/vnd.kpw.ebook.eLibrarySortConfig";
            case 39:
            case 40:
                return "vnd.android.cursor.item/vnd.kpw.ebook.eLibrarySortConfig";
            default:
                return null;
        }
    }

    /**
     * Deletes rows for the matched code and returns how many were removed. It returns 0 when the
     * storage is unavailable, and also for codes with no delete case (16, 17, 18, 26, 31 and 32 go
     * to default). Code 2 drops a temporary table and also returns 0.
     */
    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        uri.getClass();
        // e holds the path segments after the collection name. The casts below read numeric
        // segments as Long and the others as text, relying on the matcher to have proved which
        // segments are numeric.
        Object[] e = BaseProvider.parsePath(2, uri.getEncodedPath());
        // The result indexes locks and databases, so it has to be 0 or 1.
        int a = BaseProvider.getStorageIndex(e);
        int i = 0;
        // Delete, insert and update pass true here, while queryInternal passes false.
        if (!AndroidUtils.isExternalStorageAvailable(a, true)) {
            return 0;
        }
        // Serializes this call with every other call on the same storage slot, including a batch
        // in progress.
        synchronized (this.locks[a]) {
            switch (this.uriMatcher.match(uri)) {
                case 1:
                    i = getDatabase(a).getWritableDatabase().delete("book", str, strArr);
                    break;
                case 2:
                    // books/<n>/booklist/<name>: the URI-decoded name is the temporary table that
                    // a query on the same URI created. quoteIdentifier keeps embedded double
                    // quotes inside the identifier. No count is returned for a drop, so i stays 0.
                    String tableName = Uri.decode(e[2].toString());
                    tableName.getClass();
                    getDatabase(a).getWritableDatabase().execSQL("DROP TABLE " + quoteIdentifier(tableName) + ";");
                    break;
                case 3:
                    Object obj = e[1];
                    obj.getClass();
                    long bookId = ((Long) obj).longValue();
                    // concatSelection and concatArgs receive the key clause and its value in
                    // matching positions. This keeps each ? paired with its argument next to the
                    // caller's own clause and arguments.
                    i = getDatabase(a).getWritableDatabase().delete("book", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, strArr));
                    break;
                case 4:
                    String location = Uri.decode(e[1].toString());
                    location.getClass();
                    i = getDatabase(a).getWritableDatabase().delete("book", BaseProvider.concatSelection("location=?", str), BaseProvider.concatArgs(new String[]{location}, strArr));
                    break;
                case 5:
                    // With no book id, or an id of 0, only the caller's selection applies.
                    // chapters/0 with a null selection therefore deletes every chapter in that
                    // storage.
                    long chapterBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    i = getDatabase(a).getWritableDatabase().delete("chapter", chapterBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterBookId)}, strArr) : strArr);
                    break;
                case 6:
                    Object obj2 = e[1];
                    obj2.getClass();
                    long chapterId = ((Long) obj2).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("chapter", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterId)}, strArr));
                    break;
                case 7:
                    Object obj3 = e[1];
                    obj3.getClass();
                    long sequenceBookId = ((Long) obj3).longValue();
                    Object obj4 = e[2];
                    obj4.getClass();
                    int sequence = (int) ((Long) obj4).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("chapter", BaseProvider.concatSelection("book_id=? AND sequence=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(sequenceBookId), String.valueOf(sequence)}, strArr));
                    break;
                case 8:
                    Object obj5 = e[1];
                    obj5.getClass();
                    long locationBookId = ((Long) obj5).longValue();
                    String chapterLocation = Uri.decode(e[2].toString());
                    chapterLocation.getClass();
                    i = getDatabase(a).getWritableDatabase().delete("chapter", BaseProvider.concatSelection("book_id=? AND location=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(locationBookId), chapterLocation}, strArr));
                    break;
                case 9:
                    long tocBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    long tocParentId = e.length > 2 ? ((Long) e[2]).longValue() : 0L;
                    // The parent id takes precedence over the book id. tocitems/0/7/3 deletes the
                    // children of item 3 whatever their book, while tocitems/0/7 deletes all of
                    // book 7's items.
                    if (tocParentId > 0) {
                        str = BaseProvider.concatSelection("parent_id=?", str);
                    } else if (tocBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                    }
                    // The arguments are picked by the same tests as the clause above, so the
                    // number of values matches the number of placeholders.
                    if (tocParentId > 0) {
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(tocParentId)}, strArr);
                    } else if (tocBookId > 0) {
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(tocBookId)}, strArr);
                    }
                    i = getDatabase(a).getWritableDatabase().delete("tocitem", str, strArr);
                    break;
                case 10:
                    Object obj6 = e[1];
                    obj6.getClass();
                    long tocItemId = ((Long) obj6).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("tocitem", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(tocItemId)}, strArr));
                    break;
                case 11:
                    long bookmarkBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    int bookmarkChapterSequence = e.length > 2 ? (int) ((Long) e[2]).longValue() : -1;
                    // A sequence of 0 or more filters on both book and chapter. bookmarks/0/7/2
                    // gives book_id 7 and chapter_sequence 2, while bookmarks/0/7 filters on the
                    // book alone.
                    if (bookmarkChapterSequence > -1) {
                        str = BaseProvider.concatSelection("book_id=? AND chapter_sequence=?", str);
                    } else if (bookmarkBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                    }
                    if (bookmarkChapterSequence > -1) {
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkBookId), String.valueOf((long) bookmarkChapterSequence)}, strArr);
                    } else if (bookmarkBookId > 0) {
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkBookId)}, strArr);
                    }
                    i = getDatabase(a).getWritableDatabase().delete("bookmark", str, strArr);
                    break;
                case 12:
                    Object obj7 = e[1];
                    obj7.getClass();
                    long bookmarkId = ((Long) obj7).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("bookmark", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkId)}, strArr));
                    break;
                case 13:
                    i = getDatabase(a).getWritableDatabase().delete("metaprop", str, strArr);
                    break;
                case 14:
                    Object obj8 = e[1];
                    obj8.getClass();
                    long propId = ((Long) obj8).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("metaprop", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(propId)}, strArr));
                    break;
                case 15:
                    String propName = Uri.decode(e[1].toString());
                    propName.getClass();
                    i = getDatabase(a).getWritableDatabase().delete("metaprop", BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{propName}, strArr));
                    break;
                case 19:
                    long valueBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    long valuePropId = e.length > 2 ? ((Long) e[2]).longValue() : 0L;
                    // Unlike tocitems, both filters can apply together. Each clause and its
                    // argument are added by the same pair of calls, so they stay paired whichever
                    // order the concat helpers use. metavalues/0/7/3 removes book 7's values for
                    // property 3.
                    if (valuePropId > 0) {
                        str = BaseProvider.concatSelection("prop_id=?", str);
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(valuePropId)}, strArr);
                    }
                    if (valueBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(valueBookId)}, strArr);
                    }
                    i = getDatabase(a).getWritableDatabase().delete("metavalue", str, strArr);
                    break;
                case 20:
                    Object obj9 = e[1];
                    obj9.getClass();
                    long metaValueId = ((Long) obj9).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("metavalue", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(metaValueId)}, strArr));
                    break;
                case 21:
                    i = getDatabase(a).getWritableDatabase().delete("bstate", str, strArr);
                    break;
                case 22:
                    Object obj10 = e[1];
                    obj10.getClass();
                    long bookStateId = ((Long) obj10).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("bstate", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookStateId)}, strArr));
                    break;
                case 23:
                    Object obj11 = e[1];
                    obj11.getClass();
                    Long l = (Long) obj11;
                    Object obj12 = e[2];
                    obj12.getClass();
                    // Only the book id from the third segment, e[2], filters the rows.
                    i = getDatabase(a).getWritableDatabase().delete("bstate", BaseProvider.concatSelection("book_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(((Long) obj12).longValue())}, strArr));
                    break;
                case 24:
                    long chapterStatesBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    i = getDatabase(a).getWritableDatabase().delete("cstate", chapterStatesBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterStatesBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterStatesBookId)}, strArr) : strArr);
                    break;
                case 25:
                    Object obj13 = e[1];
                    obj13.getClass();
                    long chapterStateId = ((Long) obj13).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("cstate", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterStateId)}, strArr));
                    break;
                case 27:
                    Object obj14 = e[1];
                    obj14.getClass();
                    long stateChapterId = ((Long) obj14).longValue();
                    Object obj15 = e[2];
                    obj15.getClass();
                    // The path flag becomes the stored portrait value: cstate/0/12/0 deletes
                    // chapter 12's row with portrait 1, and any non-zero flag deletes the row with
                    // portrait 0. Insert stores the same value as a Boolean, which SQLite keeps as
                    // 1 or 0.
                    i = getDatabase(a).getWritableDatabase().delete("cstate", BaseProvider.concatSelection("chapter_id=? AND portrait=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(stateChapterId), String.valueOf(((int) ((Long) obj15).longValue()) != 0 ? 0 : 1)}, strArr));
                    break;
                case 28:
                    i = getDatabase(a).getWritableDatabase().delete("saved_search", str, strArr);
                    break;
                case 29:
                    Object obj16 = e[1];
                    obj16.getClass();
                    i = getDatabase(a).getWritableDatabase().delete("saved_search", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(((Long) obj16).longValue())}, strArr));
                    break;
                case 30:
                    String searchName = Uri.decode(e[1].toString());
                    searchName.getClass();
                    i = getDatabase(a).getWritableDatabase().delete("saved_search", BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{searchName}, strArr));
                    break;
                case 33:
                    Object obj17 = e[2];
                    obj17.getClass();
                    // Code 33 addresses a companion property named after another one. If property
                    // 5 is named Author, the row named AuthorIndex is deleted. The base name is
                    // read through getMetaPropName while the lock is already held.
                    i = getDatabase(a).getWritableDatabase().delete("metaprop", BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{getMetaPropName(a, ((Long) obj17).longValue()) + "Index"}, strArr));
                    break;
                case 34:
                    i = getDatabase(a).getWritableDatabase().delete("qstate", str, strArr);
                    break;
                case 35:
                    Object obj18 = e[1];
                    obj18.getClass();
                    long queryStateId = ((Long) obj18).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("qstate", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(queryStateId)}, strArr));
                    break;
                case 36:
                    Object obj19 = e[2];
                    obj19.getClass();
                    // Deletes the query states linked to saved search id e[2].
                    i = getDatabase(a).getWritableDatabase().delete("qstate", BaseProvider.concatSelection("saved_search_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf((Long) obj19)}, strArr));
                    break;
                case 37:
                    String predefSearchName = Uri.decode(e[1].toString());
                    // Deletes the query states tied to the URI-decoded predefined search name.
                    i = getDatabase(a).getWritableDatabase().delete("qstate", BaseProvider.concatSelection("predef_search_name=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(predefSearchName)}, strArr));
                    break;
                case 38:
                    i = getDatabase(a).getWritableDatabase().delete("sort_config", str, strArr);
                    break;
                case 39:
                    Object obj20 = e[1];
                    obj20.getClass();
                    long sortConfigId = ((Long) obj20).longValue();
                    i = getDatabase(a).getWritableDatabase().delete("sort_config", BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(sortConfigId)}, strArr));
                    break;
                case 40:
                    String primaryPropName = Uri.decode(e[1].toString());
                    primaryPropName.getClass();
                    // Sort configs can be deleted by primary property name as well as by id (code
                    // 39).
                    i = getDatabase(a).getWritableDatabase().delete("sort_config", BaseProvider.concatSelection("primary_prop_name=?", str), BaseProvider.concatArgs(new String[]{primaryPropName}, strArr));
                    break;
                default:
                    break;
            }
        }
        return i;
    }

    /**
     * Inserts one row and returns its item URI. It returns null when the storage is unavailable,
     * the values are null, validation fails, SQLite reports failure, or the code has no insert
     * case (2, 16, 17, 18). Key segments from the path are put into the values before validation,
     * replacing any the caller set.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        uri.getClass();
        Object[] e = BaseProvider.parsePath(2, uri.getEncodedPath());
        int a = BaseProvider.getStorageIndex(e);
        if (!AndroidUtils.isExternalStorageAvailable(a, true)) {
            return null;
        }
        synchronized (this.locks[a]) {
            switch (this.uriMatcher.match(uri)) {
                case 1:
                case 3:
                    // Codes 1 and 3 insert the same way. Any id in the path is ignored, and
                    // validateBook strips _id from the values, so SQLite assigns the row id.
                    return (contentValues == null || !validateBook(contentValues, false)) ? null : insertBook(a, contentValues);
                case 4:
                    String location = Uri.decode(e[1].toString());
                    location.getClass();
                    if (contentValues != null) {
                        // The path's location replaces one in the values, so book/0/a.epub always
                        // inserts location a.epub.
                        contentValues.put("location", location);
                        if (validateBook(contentValues, false)) {
                            return insertBook(a, contentValues);
                        }
                    }
                    return null;
                case 5:
                    long chapterBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    if (contentValues != null) {
                        // With chapters/0/7, book id 7 goes into the values. With chapters/0 the
                        // caller must supply book_id, because validateChapter requires it on
                        // insert.
                        if (chapterBookId > 0) {
                            contentValues.put("book_id", Long.valueOf(chapterBookId));
                        }
                        if (validateChapter(contentValues, false)) {
                            return insertChapter(a, chapterBookId, contentValues);
                        }
                    }
                    return null;
                case 6:
                    return (contentValues == null || !validateChapter(contentValues, false)) ? null : insertChapter(a, 0L, contentValues);
                case 7:
                    Object obj = e[1];
                    obj.getClass();
                    Long boxedBookId = (Long) obj;
                    long sequenceBookId = boxedBookId.longValue();
                    Object obj2 = e[2];
                    obj2.getClass();
                    int sequence = (int) ((Long) obj2).longValue();
                    if (contentValues != null) {
                        // The book id and sequence from chapter/0/7/3 become book_id 7 and
                        // sequence 3 in the new row. Location and content_type must still come
                        // from the caller.
                        contentValues.put("book_id", boxedBookId);
                        contentValues.put("sequence", Integer.valueOf(sequence));
                        if (validateChapter(contentValues, false)) {
                            return insertChapter(a, sequenceBookId, contentValues);
                        }
                    }
                    return null;
                case 8:
                    Object obj3 = e[1];
                    obj3.getClass();
                    Long boxedLocationBookId = (Long) obj3;
                    long locationBookId = boxedLocationBookId.longValue();
                    String chapterLocation = Uri.decode(e[2].toString());
                    chapterLocation.getClass();
                    if (contentValues != null) {
                        contentValues.put("book_id", boxedLocationBookId);
                        contentValues.put("location", chapterLocation);
                        if (validateChapter(contentValues, false)) {
                            return insertChapter(a, locationBookId, contentValues);
                        }
                    }
                    return null;
                case 9:
                    long tocBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    // insertTocItem puts the path ids into the values and runs validation itself,
                    // so no check happens here.
                    return insertTocItem(a, tocBookId, e.length > 2 ? ((Long) e[2]).longValue() : 0L, contentValues);
                case 10:
                    return insertTocItem(a, 0L, 0L, contentValues);
                case 11:
                    long bookmarkBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    // A missing third segment passes -1, which leaves chapter_sequence to the
                    // caller's values.
                    return insertBookmark(a, bookmarkBookId, e.length > 2 ? (int) ((Long) e[2]).longValue() : -1, contentValues);
                case 12:
                    return insertBookmark(a, 0L, -1, contentValues);
                case 13:
                case 14:
                    // Codes 13 and 14 share this path. Insert mode (last argument false) sets
                    // defaults and requires a name, and the name may be changed to a unique one.
                    return (contentValues == null || !validateMetaProp(a, contentValues, false, null, false)) ? null : insertMetaProp(a, contentValues);
                case 15:
                    String propName = Uri.decode(e[1].toString());
                    propName.getClass();
                    if (contentValues != null) {
                        // The path's name goes through the same uniqueness rewrite, so the stored
                        // name can differ from the one in the URI.
                        contentValues.put("name", propName);
                        if (validateMetaProp(a, contentValues, false, null, false)) {
                            return insertMetaProp(a, contentValues);
                        }
                    }
                    return null;
                case 19:
                    long valueBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    return insertMetaValue(a, valueBookId, e.length > 2 ? ((Long) e[2]).longValue() : 0L, contentValues);
                case 20:
                    return insertMetaValue(a, 0L, 0L, contentValues);
                case 21:
                case 22:
                    return (contentValues == null || !validateBookState(contentValues, false)) ? null : insertBookState(a, contentValues);
                case 23:
                    Object obj4 = e[1];
                    obj4.getClass();
                    Long l3 = (Long) obj4;
                    Object obj5 = e[2];
                    obj5.getClass();
                    Long stateBookId = (Long) obj5;
                    if (contentValues != null) {
                        // Only e[2] is used. It becomes book_id, which validateBookState requires
                        // on insert.
                        contentValues.put("book_id", stateBookId);
                        if (validateBookState(contentValues, false)) {
                            return insertBookState(a, contentValues);
                        }
                    }
                    return null;
                case 24:
                    long chapterStatesBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    if (contentValues != null) {
                        if (chapterStatesBookId > 0) {
                            contentValues.put("book_id", Long.valueOf(chapterStatesBookId));
                        }
                        if (validateChapterState(contentValues, false)) {
                            return insertChapterState(a, chapterStatesBookId, contentValues);
                        }
                    }
                    return null;
                case 25:
                    return (contentValues == null || !validateChapterState(contentValues, false)) ? null : insertChapterState(a, 0L, contentValues);
                case 26:
                    // insertLibraryState does its own validation and refuses a second row.
                    return insertLibraryState(a, contentValues);
                case 27:
                    Object obj6 = e[1];
                    obj6.getClass();
                    Long stateChapterId = (Long) obj6;
                    Object obj7 = e[2];
                    obj7.getClass();
                    int landscape = (int) ((Long) obj7).longValue();
                    if (contentValues != null) {
                        contentValues.put("chapter_id", stateChapterId);
                        // A flag of 0 stores portrait true. The other required fields (book_id,
                        // config_timestamp, chapter_sequence, column_breaks) must come from the
                        // caller.
                        contentValues.put("portrait", Boolean.valueOf(landscape == 0));
                        if (validateChapterState(contentValues, false)) {
                            return insertChapterState(a, 0L, contentValues);
                        }
                    }
                    return null;
                case 28:
                case 29:
                    return (contentValues == null || !validateSavedSearch(a, contentValues, false, null, false)) ? null : insertSavedSearch(a, contentValues);
                case 30:
                    String searchName = Uri.decode(e[1].toString());
                    searchName.getClass();
                    if (contentValues != null) {
                        contentValues.put("name", searchName);
                        if (validateSavedSearch(a, contentValues, false, null, false)) {
                            return insertSavedSearch(a, contentValues);
                        }
                    }
                    return null;
                case 31:
                    return insertConfig(a, contentValues);
                case 32:
                    return insertLibraryConfig(a, contentValues);
                case 33:
                    // Code 33 on insert takes the base property id from the values' _id, not from
                    // the path. For _id 5 named Author, the new row is named AuthorIndex, or
                    // another name from the uniqueness rewrite if that one is taken.
                    // validateMetaProp then removes _id, so the new row gets its own id.
                    Long asLong = contentValues != null ? contentValues.getAsLong("_id") : null;
                    String metaPropName = asLong != null ? getMetaPropName(a, asLong.longValue()) : null;
                    if (metaPropName != null) {
                        String concat = metaPropName.concat("Index");
                        if (contentValues != null) {
                            contentValues.put("name", concat);
                            if (validateMetaProp(a, contentValues, false, null, false)) {
                                return insertMetaProp(a, contentValues);
                            }
                        }
                    }
                    return null;
                case 34:
                case 35:
                    // Codes 34 and 35 insert values that name their saved search or predefined
                    // search themselves; validateQueryState checks that choice.
                    return (contentValues == null || !validateQueryState(contentValues, false)) ? null : insertQueryState(a, contentValues);
                case 36:
                    Object obj8 = e[2];
                    obj8.getClass();
                    Long savedSearchId = (Long) obj8;
                    if (contentValues != null) {
                        // The path id is added to the values. If the caller also set
                        // predef_search_name, validation fails: qstate/0/1/12 with a predefined
                        // name set returns null.
                        contentValues.put("saved_search_id", savedSearchId);
                        if (validateQueryState(contentValues, false)) {
                            return insertQueryState(a, contentValues);
                        }
                    }
                    return null;
                case 37:
                    String predefSearchName = Uri.decode(e[1].toString());
                    predefSearchName.getClass();
                    if (contentValues != null) {
                        // The path's name fills predef_search_name. A saved_search_id in the
                        // values would then fail validation.
                        contentValues.put("predef_search_name", predefSearchName);
                        if (validateQueryState(contentValues, false)) {
                            return insertQueryState(a, contentValues);
                        }
                    }
                    return null;
                case 38:
                case 39:
                    return (contentValues == null || !validateSortConfig(contentValues, false)) ? null : insertSortConfig(a, contentValues);
                case 40:
                    String primaryPropName = Uri.decode(e[1].toString());
                    primaryPropName.getClass();
                    if (contentValues != null) {
                        // The path's primary property name satisfies validateSortConfig's insert
                        // requirement for that column.
                        contentValues.put("primary_prop_name", primaryPropName);
                        if (validateSortConfig(contentValues, false)) {
                            return insertSortConfig(a, contentValues);
                        }
                    }
                    return null;
                default:
                    return null;
            }
        }
    }

    /**
     * Callers validate first; this only writes. The returned URI is built by StringUtils2.buildUri
     * from the storage index, the new row id and a content prefix ending in /book.
     * SQLiteDatabase.insert returns -1 on failure, which leads to null.
     */
    public final Uri insertBook(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("book", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eBook"), "/book"));
    }

    /**
     * Writes the chapter row from the values alone. Every caller has already put any path book id
     * into them and validated them. The returned URI uses /chapter under the eBook authority.
     */
    public final Uri insertChapter(int i, long j, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("chapter", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        Uri a = StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eBook"), "/chapter"));
        (j > 0 ? Long.valueOf(j) : contentValues.getAsLong("book_id")).getClass();
        return a;
    }

    /**
     * Same write-then-build pattern for book states, with /bstate under the eReader authority.
     */
    public final Uri insertBookState(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("bstate", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eReader"), "/bstate"));
    }

    /**
     * Query states use /qstate under the eLibrary authority. The values were validated by the
     * caller.
     */
    public final Uri insertQueryState(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("qstate", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/qstate"));
    }

    /**
     * Chapter states use /cstate under eReader. The row comes only from the already validated
     * values.
     */
    public final Uri insertChapterState(int i, long j, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("cstate", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        Uri a = StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eReader"), "/cstate"));
        (j > 0 ? Long.valueOf(j) : contentValues.getAsLong("book_id")).getClass();
        return a;
    }

    /**
     * Unlike the plain write helpers, this one validates. validateTocItemIds copies a positive
     * book id j and parent id j2 into the values before the insert-mode checks. tocitems/0/7/3
     * therefore inserts a child of item 3 in book 7.
     */
    public final Uri insertTocItem(int i, long j, long j2, ContentValues contentValues) {
        if (contentValues == null || !validateTocItemIds(contentValues, j, j2, false)) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("tocitem", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        Uri a = StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eBook"), "/tocitem"));
        (j > 0 ? Long.valueOf(j) : contentValues.getAsLong("book_id")).getClass();
        return a;
    }

    /**
     * Bookmark counterpart of insertTocItem. A positive book id and a chapter sequence of 0 or
     * more are copied into the values before validation; -1 leaves chapter_sequence to the caller.
     */
    public final Uri insertBookmark(int i, long j, int i2, ContentValues contentValues) {
        if (contentValues == null || !validateBookmarkIds(contentValues, j, i2, false)) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("bookmark", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        Uri a = StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eBook"), "/bookmark"));
        (j > 0 ? Long.valueOf(j) : contentValues.getAsLong("book_id")).getClass();
        return a;
    }

    /**
     * The reader config is kept to one row. After validation, which also sets timestamp, a lookup
     * for _id 1 aborts the insert with null if that row already exists. The returned URI uses
     * /config.
     */
    public final Uri insertConfig(int i, ContentValues contentValues) {
        if (contentValues == null || !validateConfig(contentValues, false)) {
            return null;
        }
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] strArr = {"_id"};
        Cursor query = readableDatabase.query("config", strArr, BaseProvider.concatSelection("_id=1", "_id=1"), null, null, null, null, null);
        query.getClass();
        // Only the count is needed. The cursor is closed before the decision, so the early return
        // does not leave it open.
        boolean z = query.getCount() > 0;
        query.close();
        if (z) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("config", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eReader"), "/config"));
    }

    /**
     * The library config follows the same single-row rule as insertConfig, under /lconfig. Its
     * validator also sets timestamp to now and may fill in default flags.
     */
    public final Uri insertLibraryConfig(int i, ContentValues contentValues) {
        if (contentValues == null || !validateLibraryConfig(contentValues, false)) {
            return null;
        }
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] strArr = {"_id"};
        Cursor query = readableDatabase.query("libconfig", strArr, BaseProvider.concatSelection("_id=1", "_id=1"), null, null, null, null, null);
        query.getClass();
        boolean z = query.getCount() > 0;
        query.close();
        if (z) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("libconfig", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/lconfig"));
    }

    /**
     * The library state follows the single-row rule as well. Insert-mode validation defaults
     * sort_asc and list_view to true.
     */
    public final Uri insertLibraryState(int i, ContentValues contentValues) {
        if (contentValues == null || !validateLibraryState(contentValues, false)) {
            return null;
        }
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] strArr = {"_id"};
        Cursor query = readableDatabase.query("lstate", strArr, BaseProvider.concatSelection("_id=1", "_id=1"), null, null, null, null, null);
        query.getClass();
        boolean z = query.getCount() > 0;
        query.close();
        if (z) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("lstate", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/lstate"));
    }

    /**
     * Writes metadata property values that the caller already ran through validateMetaProp, which
     * may have changed the name.
     */
    public final Uri insertMetaProp(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("metaprop", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/metaprop"));
    }

    /**
     * Puts positive path book and property ids into the values and validates in insert mode before
     * writing. metavalues/0/7/3 stores a value for book 7 and property 3, and sequence must come
     * from the caller.
     */
    public final Uri insertMetaValue(int i, long j, long j2, ContentValues contentValues) {
        if (contentValues == null || !validateMetaValueIds(contentValues, j, j2, false)) {
            return null;
        }
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("metavalue", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        Uri a = StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/metavalue"));
        (j > 0 ? Long.valueOf(j) : contentValues.getAsLong("book_id")).getClass();
        return a;
    }

    /**
     * Writes saved-search values the caller already validated. The URI uses /search, the same path
     * as the search/#/# id pattern.
     */
    public final Uri insertSavedSearch(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("saved_search", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/search"));
    }

    /**
     * Writes sort config values the caller already validated. The URI uses /sort.
     */
    public final Uri insertSortConfig(int i, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getDatabase(i).getWritableDatabase();
        long insert = writableDatabase.insert("sort_config", null, contentValues);
        if (insert < 0) {
            return null;
        }
        Context context = getContext();
        context.getClass();
        return StringUtils2.buildUri(i, "/", insert, StringUtils2.newBuilder("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/sort"));
    }

    /**
     * Updates rows for the matched code and returns the count. It returns 0 when the storage is
     * unavailable, the values are null, validation fails, or the code has no update case (2, 16,
     * 17, 18). Validators run in update mode: missing fields pass, fields that are present must
     * still be valid, and some validators strip key columns so they are not rewritten.
     */
    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        uri.getClass();
        Object[] e = BaseProvider.parsePath(2, uri.getEncodedPath());
        int a = BaseProvider.getStorageIndex(e);
        if (!AndroidUtils.isExternalStorageAvailable(a, true)) {
            return 0;
        }
        synchronized (this.locks[a]) {
            switch (this.uriMatcher.match(uri)) {
                case 1:
                    // Bulk book update by the caller's selection alone. validateBook strips any
                    // _id from the values.
                    return (contentValues == null || !validateBook(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("book", contentValues, str, strArr);
                case 3:
                    Object obj = e[1];
                    obj.getClass();
                    long bookId = ((Long) obj).longValue();
                    return (contentValues == null || !validateBook(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("book", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, strArr));
                case 4:
                    String location = Uri.decode(e[1].toString());
                    location.getClass();
                    if (contentValues != null) {
                        // Writing the path location into the values sets location to the same
                        // value the update filters on.
                        contentValues.put("location", location);
                        if (validateBook(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("book", contentValues, BaseProvider.concatSelection("location=?", str), BaseProvider.concatArgs(new String[]{location}, strArr));
                        }
                    }
                    return 0;
                case 5:
                    long chapterBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    if (contentValues != null) {
                        // A path book id both filters the rows and is written into the values,
                        // where validateChapter checks that it is above zero.
                        if (chapterBookId > 0) {
                            contentValues.put("book_id", Long.valueOf(chapterBookId));
                        }
                        if (validateChapter(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("chapter", contentValues, chapterBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterBookId)}, strArr) : strArr);
                        }
                    }
                    return 0;
                case 6:
                    Object obj2 = e[1];
                    obj2.getClass();
                    long chapterId = ((Long) obj2).longValue();
                    return (contentValues == null || !validateChapter(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("chapter", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterId)}, strArr));
                case 7:
                    Object obj3 = e[1];
                    obj3.getClass();
                    Long boxedBookId = (Long) obj3;
                    long sequenceBookId = boxedBookId.longValue();
                    Object obj4 = e[2];
                    obj4.getClass();
                    int sequence = (int) ((Long) obj4).longValue();
                    if (contentValues != null) {
                        // book_id and sequence from the path are written into the matched rows as
                        // well as used to filter them.
                        contentValues.put("book_id", boxedBookId);
                        contentValues.put("sequence", Integer.valueOf(sequence));
                        if (validateChapter(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("chapter", contentValues, BaseProvider.concatSelection("book_id=? AND sequence=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(sequenceBookId), String.valueOf(sequence)}, strArr));
                        }
                    }
                    return 0;
                case 8:
                    Object obj5 = e[1];
                    obj5.getClass();
                    Long boxedLocationBookId = (Long) obj5;
                    long locationBookId = boxedLocationBookId.longValue();
                    String chapterLocation = Uri.decode(e[2].toString());
                    chapterLocation.getClass();
                    if (contentValues != null) {
                        contentValues.put("book_id", boxedLocationBookId);
                        contentValues.put("location", chapterLocation);
                        if (validateChapter(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("chapter", contentValues, BaseProvider.concatSelection("book_id=? AND location=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(locationBookId), chapterLocation}, strArr));
                        }
                    }
                    return 0;
                case 9:
                    long tocBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    long tocParentId = e.length > 2 ? ((Long) e[2]).longValue() : 0L;
                    // validateTocItemIds also writes the path ids into the values. tocitems/0/7/3
                    // therefore sets book_id 7 and parent_id 3 on every row it matches.
                    if (contentValues == null || !validateTocItemIds(contentValues, tocBookId, tocParentId, true)) {
                        return 0;
                    }
                    // The arguments are picked before str is reassigned, using the same
                    // parent-first precedence as the clause below.
                    String[] tocArgs = tocParentId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(tocParentId)}, strArr) : tocBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(tocBookId)}, strArr) : strArr;
                    if (tocParentId > 0) {
                        str = BaseProvider.concatSelection("parent_id=?", str);
                    } else if (tocBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                    }
                    return getDatabase(a).getWritableDatabase().update("tocitem", contentValues, str, tocArgs);
                case 10:
                    Object obj6 = e[1];
                    obj6.getClass();
                    long tocItemId = ((Long) obj6).longValue();
                    // Update a single item by id. Update-mode validateTocItem leaves fields absent
                    // from the values untouched.
                    return (contentValues == null || !validateTocItem(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("tocitem", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(tocItemId)}, strArr));
                case 11:
                    long bookmarkBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    int bookmarkChapterSequence = e.length > 2 ? (int) ((Long) e[2]).longValue() : -1;
                    // bookmarks/0/7/2 writes book_id 7 and chapter_sequence 2 into the values and
                    // filters on both.
                    if (contentValues == null || !validateBookmarkIds(contentValues, bookmarkBookId, bookmarkChapterSequence, true)) {
                        return 0;
                    }
                    String[] bookmarkArgs = bookmarkChapterSequence > -1 ? BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkBookId), String.valueOf(bookmarkChapterSequence)}, strArr) : bookmarkBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkBookId)}, strArr) : strArr;
                    if (bookmarkChapterSequence > -1) {
                        str = BaseProvider.concatSelection("book_id=? AND chapter_sequence=?", str);
                    } else if (bookmarkBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                    }
                    return getDatabase(a).getWritableDatabase().update("bookmark", contentValues, str, bookmarkArgs);
                case 12:
                    Object obj7 = e[1];
                    obj7.getClass();
                    long bookmarkId = ((Long) obj7).longValue();
                    return (contentValues == null || !validateBookmark(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("bookmark", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkId)}, strArr));
                case 13:
                    // A bulk property update passes true as the third argument, which removes name
                    // from the values. Renames therefore only happen through the id or name forms
                    // (14, 15, 33).
                    return (contentValues == null || !validateMetaProp(a, contentValues, true, null, true)) ? 0 : getDatabase(a).getWritableDatabase().update("metaprop", contentValues, str, strArr);
                case 14:
                    Object obj8 = e[1];
                    obj8.getClass();
                    // updateMetaProp reads the property's current name first, so renaming it to
                    // that same name skips the uniqueness rewrite.
                    return updateMetaProp(a, ((Long) obj8).longValue(), contentValues, str, strArr);
                case 15:
                    String propName = Uri.decode(e[1].toString());
                    propName.getClass();
                    // The path supplies the current name. A different new name in the values is
                    // checked against every stored name and may be rewritten to a unique one.
                    return (contentValues == null || !validateMetaProp(a, contentValues, false, propName, true)) ? 0 : getDatabase(a).getWritableDatabase().update("metaprop", contentValues, BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{propName}, strArr));
                case 19:
                    long valueBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    long valuePropId = e.length > 2 ? ((Long) e[2]).longValue() : 0L;
                    // The path ids are written into the values, then the filters are added as in
                    // delete code 19.
                    if (contentValues == null || !validateMetaValueIds(contentValues, valueBookId, valuePropId, true)) {
                        return 0;
                    }
                    if (valuePropId > 0) {
                        str = BaseProvider.concatSelection("prop_id=?", str);
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(valuePropId)}, strArr);
                    }
                    if (valueBookId > 0) {
                        str = BaseProvider.concatSelection("book_id=?", str);
                        strArr = BaseProvider.concatArgs(new String[]{String.valueOf(valueBookId)}, strArr);
                    }
                    return getDatabase(a).getWritableDatabase().update("metavalue", contentValues, str, strArr);
                case 20:
                    Object obj9 = e[1];
                    obj9.getClass();
                    long metaValueId = ((Long) obj9).longValue();
                    return (contentValues == null || !validateMetaValue(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("metavalue", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(metaValueId)}, strArr));
                case 21:
                    return (contentValues == null || !validateBookState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("bstate", contentValues, str, strArr);
                case 22:
                    Object obj10 = e[1];
                    obj10.getClass();
                    long bookStateId = ((Long) obj10).longValue();
                    return (contentValues == null || !validateBookState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("bstate", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookStateId)}, strArr));
                case 23:
                    Object obj11 = e[1];
                    obj11.getClass();
                    Long l3 = (Long) obj11;
                    Object obj12 = e[2];
                    obj12.getClass();
                    Long boxedStateBookId = (Long) obj12;
                    long stateBookId = boxedStateBookId.longValue();
                    if (contentValues != null) {
                        // The book id from e[2] is written back into the rows it filters on;
                        // update-mode validateBookState still checks that it is above zero.
                        contentValues.put("book_id", boxedStateBookId);
                        if (validateBookState(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("bstate", contentValues, BaseProvider.concatSelection("book_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(stateBookId)}, strArr));
                        }
                    }
                    return 0;
                case 24:
                    long chapterStatesBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    if (contentValues != null) {
                        if (chapterStatesBookId > 0) {
                            // As in the chapter list case, a path book id both filters the rows
                            // and is written into them.
                            contentValues.put("book_id", Long.valueOf(chapterStatesBookId));
                        }
                        if (validateChapterState(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("cstate", contentValues, chapterStatesBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterStatesBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterStatesBookId)}, strArr) : strArr);
                        }
                    }
                    return 0;
                case 25:
                    Object obj13 = e[1];
                    obj13.getClass();
                    long chapterStateId = ((Long) obj13).longValue();
                    return (contentValues == null || !validateChapterState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("cstate", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterStateId)}, strArr));
                case 26:
                    // The single-row tables (26, 31, 32) always target _id=1. The caller's
                    // selection text is not used, but its arguments are still passed on.
                    return (contentValues == null || !validateLibraryState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("lstate", contentValues, "_id=1", strArr);
                case 27:
                    Object obj14 = e[1];
                    obj14.getClass();
                    Long boxedStateChapterId = (Long) obj14;
                    long stateChapterId = boxedStateChapterId.longValue();
                    Object obj15 = e[2];
                    obj15.getClass();
                    int landscape = (int) ((Long) obj15).longValue();
                    if (contentValues != null) {
                        // chapter_id and portrait from the path are written into the rows they
                        // select. The flag is converted the same way as in delete and insert.
                        contentValues.put("chapter_id", boxedStateChapterId);
                        contentValues.put("portrait", Boolean.valueOf(landscape == 0));
                        if (validateChapterState(contentValues, true)) {
                            return getDatabase(a).getWritableDatabase().update("cstate", contentValues, BaseProvider.concatSelection("chapter_id=? AND portrait=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(stateChapterId), String.valueOf(landscape != 0 ? 0 : 1)}, strArr));
                        }
                    }
                    return 0;
                case 28:
                    // A bulk saved-search update passes true as the third argument, which strips
                    // name. Renames go through code 29 or 30.
                    return (contentValues == null || !validateSavedSearch(a, contentValues, true, null, true)) ? 0 : getDatabase(a).getWritableDatabase().update("saved_search", contentValues, str, strArr);
                case 29:
                    Object obj16 = e[1];
                    obj16.getClass();
                    // updateSavedSearch reads the stored name first when a rename is requested, so
                    // setting the same name leaves it unchanged.
                    return updateSavedSearch(a, ((Long) obj16).longValue(), contentValues, str, strArr);
                case 30:
                    String searchName = Uri.decode(e[1].toString());
                    searchName.getClass();
                    return (contentValues == null || !validateSavedSearch(a, contentValues, false, searchName, true)) ? 0 : getDatabase(a).getWritableDatabase().update("saved_search", contentValues, BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{searchName}, strArr));
                case 31:
                    // Update-mode validateConfig still sets a new timestamp on the config row.
                    return (contentValues == null || !validateConfig(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("config", contentValues, "_id=1", strArr);
                case 32:
                    return (contentValues == null || !validateLibraryConfig(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("libconfig", contentValues, "_id=1", strArr);
                case 33:
                    Object obj17 = e[2];
                    obj17.getClass();
                    String metaPropName = getMetaPropName(a, ((Long) obj17).longValue());
                    if (metaPropName != null) {
                        String concat = metaPropName.concat("Index");
                        // Code 33 update: with an _id in the values, that property row is renamed
                        // to <base>Index by id. For base Author and _id 9, row 9 becomes
                        // AuthorIndex, or a unique variant if that name is taken. Without _id, the
                        // row already named <base>Index is updated. A missing base property
                        // returns 0.
                        Long asLong = contentValues != null ? contentValues.getAsLong("_id") : null;
                        if (asLong != null) {
                            contentValues.put("name", concat);
                            return updateMetaProp(a, asLong.longValue(), contentValues, str, strArr);
                        } else if (contentValues == null || !validateMetaProp(a, contentValues, false, concat, true)) {
                            return 0;
                        } else {
                            return getDatabase(a).getWritableDatabase().update("metaprop", contentValues, BaseProvider.concatSelection("name=?", str), BaseProvider.concatArgs(new String[]{concat}, strArr));
                        }
                    }
                    return 0;
                case 34:
                    return (contentValues == null || !validateQueryState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("qstate", contentValues, str, strArr);
                case 35:
                    Object obj18 = e[1];
                    obj18.getClass();
                    long queryStateId = ((Long) obj18).longValue();
                    return (contentValues == null || !validateQueryState(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("qstate", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(queryStateId)}, strArr));
                case 36:
                    Object obj19 = e[2];
                    obj19.getClass();
                    // updateSearchState keys on the saved search id from e[2].
                    return updateSearchState(a, (Long) obj19, null, contentValues, str, strArr);
                case 37:
                    // The key is the URI-decoded predefined search name.
                    return updateSearchState(a, null, Uri.decode(e[1].toString()), contentValues, str, strArr);
                case 38:
                    return (contentValues == null || !validateSortConfig(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("sort_config", contentValues, str, strArr);
                case 39:
                    Object obj20 = e[1];
                    obj20.getClass();
                    long sortConfigId = ((Long) obj20).longValue();
                    return (contentValues == null || !validateSortConfig(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("sort_config", contentValues, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(sortConfigId)}, strArr));
                case 40:
                    String primaryPropName = Uri.decode(e[1].toString());
                    primaryPropName.getClass();
                    // Update-mode validation strips primary_prop_name, so the name used in the
                    // path is never rewritten.
                    return (contentValues == null || !validateSortConfig(contentValues, true)) ? 0 : getDatabase(a).getWritableDatabase().update("sort_config", contentValues, BaseProvider.concatSelection("primary_prop_name=?", str), BaseProvider.concatArgs(new String[]{primaryPropName}, strArr));
                default:
                    return 0;
            }
        }
    }

    /**
     * Runs the whole batch inside one transaction on the database of the first operation's storage
     * slot, holding that slot's lock throughout. The inherited applyBatch, if it dispatches back
     * to insert, update and delete as ContentProvider's does, takes the same monitor again. Java
     * monitors are reentrant, so those calls do not block.
     */
    @Override
    public final ContentProviderResult[] applyBatch(ArrayList arrayList) {
        arrayList.getClass();
        ContentProviderResult[] contentProviderResultArr = new ContentProviderResult[0];
        // An empty list returns the empty array at once, without opening any database.
        ContentProviderOperation contentProviderOperation = (ContentProviderOperation) (arrayList.isEmpty() ? null : arrayList.get(0));
        if (contentProviderOperation == null) {
            return contentProviderResultArr;
        }
        int a = BaseProvider.getStorageIndex(BaseProvider.parsePath(2, contentProviderOperation.getUri().getEncodedPath()));
        synchronized (this.locks[a]) {
            try {
                SQLiteDatabase writableDatabase = getDatabase(a).getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    ContentProviderResult[] batchResults = super.applyBatch(arrayList);
                    batchResults.getClass();
                    contentProviderResultArr = batchResults;
                    // The transaction is marked successful only after the inherited call returned.
                    // An exception skips this line, so endTransaction rolls back every operation
                    // in the batch.
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Throwable th) {
                Context context = getContext();
                context.getClass();
                ErrorLogs.logException(context, th, null, 12);
            }
        }
        return contentProviderResultArr;
    }

    /**
     * This older entry point has no limit parameter, so null is passed as the LIMIT.
     */
    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        uri.getClass();
        return queryInternal(uri, strArr, str, strArr2, str2, null);
    }

    /**
     * Reads the standard ContentResolver query-argument keys for selection, arguments, sort order
     * and limit from the bundle. Each of them is null when the bundle is null.
     */
    @Override
    public final Cursor query(Uri uri, String[] strArr, Bundle bundle, CancellationSignal cancellationSignal) {
        uri.getClass();
        // The limit may come as the platform's int or as text.
        Object limit = bundle != null ? bundle.get("android:query-arg-limit") : null;
        return queryInternal(uri, strArr, bundle != null ? bundle.getString("android:query-arg-sql-selection") : null, bundle != null ? bundle.getStringArray("android:query-arg-sql-selection-args") : null, bundle != null ? bundle.getString("android:query-arg-sql-sort-order") : null, limit != null ? String.valueOf(limit) : null);
    }

    /**
     * Shared query dispatch, where str3 is the LIMIT text. Returns null when storage is
     * unavailable, the code is unmatched, or for code 2, which only creates a table. Otherwise it
     * returns the database's cursor. The lock covers only creating the cursor, not the caller's
     * later reads from it.
     */
    public final Cursor queryInternal(Uri uri, String[] strArr, String str, String[] strArr2, String str2, String str3) {
        Cursor query;
        Object[] e = BaseProvider.parsePath(2, uri.getEncodedPath());
        int a = BaseProvider.getStorageIndex(e);
        // Queries pass false here, where the writing entry points pass true.
        if (!AndroidUtils.isExternalStorageAvailable(a, false)) {
            return null;
        }
        synchronized (this.locks[a]) {
            switch (this.uriMatcher.match(uri)) {
                case 1:
                    query = getDatabase(a).getReadableDatabase().query("book", strArr, str, strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 2:
                    String tableName = Uri.decode(e[2].toString());
                    tableName.getClass();
                    str.getClass();
                    strArr2.getClass();
                    // books/<n>/booklist/<name>: the selection must be a subquery that yields
                    // book_id, and the selection arguments carry four sort settings. Both must be
                    // non-null. The case then breaks and returns null. Delete on the same URI
                    // drops the table.
                    createTempBookTable(tableName, strArr2, a, str);
                    break;
                case 3:
                    Object obj = e[1];
                    obj.getClass();
                    long bookId = ((Long) obj).longValue();
                    query = getDatabase(a).getReadableDatabase().query("book", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 4:
                    String location = Uri.decode(e[1].toString());
                    location.getClass();
                    // Book by exact location. queryBookByLocation merges _id into the requested
                    // columns.
                    return queryBookByLocation(a, location, strArr, str, strArr2, str2, str3);
                case 5:
                    long chapterBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    query = getDatabase(a).getReadableDatabase().query("chapter", strArr, chapterBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterBookId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null) : strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 6:
                    Object obj2 = e[1];
                    obj2.getClass();
                    long chapterId = ((Long) obj2).longValue();
                    query = getDatabase(a).getReadableDatabase().query("chapter", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 7:
                    Object obj3 = e[1];
                    obj3.getClass();
                    long sequenceBookId = ((Long) obj3).longValue();
                    Object obj4 = e[2];
                    obj4.getClass();
                    // The sequence is narrowed from the path's long to int before it is bound as
                    // text.
                    return queryChapterBySequence(a, sequenceBookId, (int) ((Long) obj4).longValue(), strArr, str, strArr2, str2, str3);
                case 8:
                    Object obj5 = e[1];
                    obj5.getClass();
                    long locationBookId = ((Long) obj5).longValue();
                    String chapterLocation = Uri.decode(e[2].toString());
                    chapterLocation.getClass();
                    return queryChapterByLocation(a, locationBookId, chapterLocation, strArr, str, strArr2, str2, str3);
                case 9:
                    long tocBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    // Same parent-first precedence as delete code 9; see queryTocItems.
                    return queryTocItems(a, tocBookId, e.length > 2 ? ((Long) e[2]).longValue() : 0L, strArr, str, strArr2, str2, str3);
                case 10:
                    Object obj6 = e[1];
                    obj6.getClass();
                    long tocItemId = ((Long) obj6).longValue();
                    query = getDatabase(a).getReadableDatabase().query("tocitem", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(tocItemId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 11:
                    // A missing chapter segment is passed as -1, meaning no sequence filter.
                    return queryBookmarks(a, e.length > 1 ? ((Long) e[1]).longValue() : 0L, e.length > 2 ? (int) ((Long) e[2]).longValue() : -1, strArr, str, strArr2, str2, str3);
                case 12:
                    Object obj7 = e[1];
                    obj7.getClass();
                    long bookmarkId = ((Long) obj7).longValue();
                    query = getDatabase(a).getReadableDatabase().query("bookmark", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookmarkId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 13:
                    return queryMetaProps(a, strArr, str, strArr2, str2, str3);
                case 14:
                    Object obj8 = e[1];
                    obj8.getClass();
                    long propId = ((Long) obj8).longValue();
                    query = getDatabase(a).getReadableDatabase().query("metaprop", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(propId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 15:
                    String propName = Uri.decode(e[1].toString());
                    propName.getClass();
                    return queryMetaPropByName(a, propName, strArr, str, strArr2, str2, str3);
                case 16:
                    // For booklists the projection carries property ids, the selection a book id
                    // subquery and the selection arguments the sort settings; see
                    // queryMetaValueBooklist.
                    return queryMetaValueBooklist(a, strArr, str, strArr2);
                case 17:
                    String pathPrefix = e.length > 2 ? Uri.decode(e[2].toString()) : "";
                    pathPrefix.getClass();
                    // With a path prefix, suggestions are cut at the next /. With no prefix the
                    // separator is a colon, so a value x:y/z suggests x:. filepath suggestions
                    // always require a separator after the prefix.
                    boolean z = pathPrefix.length() > 0;
                    return suggestMetaValues(a, "filePath", z ? "/" : ":", pathPrefix, true, strArr2);
                case 18:
                    String nestedPropName = Uri.decode(e[2].toString());
                    nestedPropName.getClass();
                    String separator = Uri.decode(e[3].toString());
                    separator.getClass();
                    String nestedPrefix = e.length > 4 ? Uri.decode(e[4].toString()) : "";
                    nestedPrefix.getClass();
                    // nestedval reads property name, separator and optional prefix from the path.
                    // Unlike filepath, values with no separator after the prefix are suggested
                    // whole.
                    return suggestMetaValues(a, nestedPropName, separator, nestedPrefix, false, strArr2);
                case 19:
                    long valueBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    // Distinct metavalue rows for one book, one property, or both; see
                    // queryMetaValues.
                    return queryMetaValues(a, valueBookId, e.length > 2 ? ((Long) e[2]).longValue() : 0L, strArr, str, strArr2, str2, str3);
                case 20:
                    Object obj9 = e[1];
                    obj9.getClass();
                    long metaValueId = ((Long) obj9).longValue();
                    query = getDatabase(a).getReadableDatabase().query("metavalue", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(metaValueId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 21:
                    query = getDatabase(a).getReadableDatabase().query("bstate", strArr, str, strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 22:
                    Object obj10 = e[1];
                    obj10.getClass();
                    long bookStateId = ((Long) obj10).longValue();
                    query = getDatabase(a).getReadableDatabase().query("bstate", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(bookStateId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 23:
                    Object obj11 = e[1];
                    obj11.getClass();
                    Long l = (Long) obj11;
                    Object obj12 = e[2];
                    obj12.getClass();
                    return queryBookState(a, ((Long) obj12).longValue(), strArr, str, strArr2, str2, str3);
                case 24:
                    long chapterStatesBookId = e.length > 1 ? ((Long) e[1]).longValue() : 0L;
                    query = getDatabase(a).getReadableDatabase().query("cstate", strArr, chapterStatesBookId > 0 ? BaseProvider.concatSelection("book_id=?", str) : str, chapterStatesBookId > 0 ? BaseProvider.concatArgs(new String[]{String.valueOf(chapterStatesBookId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null) : strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 25:
                    Object obj13 = e[1];
                    obj13.getClass();
                    long chapterStateId = ((Long) obj13).longValue();
                    query = getDatabase(a).getReadableDatabase().query("cstate", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(chapterStateId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 26:
                    // The library state table has one row, so _id=1 is combined with any caller
                    // selection.
                    query = getDatabase(a).getReadableDatabase().query("lstate", strArr, BaseProvider.concatSelection("_id=1", str), strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 27:
                    Object obj14 = e[1];
                    obj14.getClass();
                    long stateChapterId = ((Long) obj14).longValue();
                    Object obj15 = e[2];
                    obj15.getClass();
                    return queryChapterState(a, stateChapterId, (int) ((Long) obj15).longValue(), strArr, str, strArr2, str2, str3);
                case 28:
                    return querySavedSearches(a, strArr, str, strArr2, str2, str3);
                case 29:
                    Object obj16 = e[1];
                    obj16.getClass();
                    long searchId = ((Long) obj16).longValue();
                    query = getDatabase(a).getReadableDatabase().query("saved_search", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(searchId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 30:
                    String searchName = Uri.decode(e[1].toString());
                    searchName.getClass();
                    return querySavedSearchByName(a, searchName, strArr, str, strArr2, str2, str3);
                case 31:
                    query = getDatabase(a).getReadableDatabase().query("config", strArr, BaseProvider.concatSelection("_id=1", str), strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 32:
                    query = getDatabase(a).getReadableDatabase().query("libconfig", strArr, BaseProvider.concatSelection("_id=1", str), strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 33:
                    Object obj17 = e[2];
                    obj17.getClass();
                    // Reads the companion row named <base>Index for base property e[2].
                    return queryMetaPropByName(a, getMetaPropName(a, ((Long) obj17).longValue()) + "Index", strArr, str, strArr2, str2, str3);
                case 34:
                    query = getDatabase(a).getReadableDatabase().query("qstate", strArr, str, strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 35:
                    Object obj18 = e[1];
                    obj18.getClass();
                    long queryStateId = ((Long) obj18).longValue();
                    query = getDatabase(a).getReadableDatabase().query("qstate", strArr, BaseProvider.concatSelection("_id=?", str), BaseProvider.concatArgs(new String[]{String.valueOf(queryStateId)}, strArr2 != null ? (String[]) ArrayUtils.toList(strArr2).toArray(new String[0]) : null), null, null, str2, str3);
                    query.getClass();
                    return query;
                case 36:
                    Object obj19 = e[2];
                    obj19.getClass();
                    // Query states linked to the saved search id in e[2], with the key built by
                    // querySearchState.
                    return querySearchState(a, (Long) obj19, null, strArr, str, strArr2, str2, str3);
                case 37:
                    return querySearchState(a, null, Uri.decode(e[1].toString()), strArr, str, strArr2, str2, str3);
                case 38:
                    query = getDatabase(a).getReadableDatabase().query("sort_config", strArr, str, strArr2, null, null, str2, str3);
                    query.getClass();
                    return query;
                case 39:
                    Object obj20 = e[1];
                    obj20.getClass();
                    // By row id; querySortConfig merges _id into the requested columns.
                    return querySortConfig(a, ((Long) obj20).longValue(), strArr, str, strArr2, str2, str3);
                case 40:
                    String primaryPropName = Uri.decode(e[1].toString());
                    primaryPropName.getClass();
                    return querySortConfigByName(a, primaryPropName, strArr, str, strArr2, str2, str3);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Copies the book ids from bookIdQuery into a temporary table named tableName. sortArgs is
     * read as property id, column, direction and limit, so it needs at least four entries. With a
     * limit, ids are sorted by the chosen column of each book's sequence-0 value of that property
     * and cut to that many rows. Example: {5, text_value, DESC, 20} keeps the 20 books whose
     * property-5 text sorts last.
     */
    public final void createTempBookTable(String tableName, String[] sortArgs, int i, String bookIdQuery) {
        String sortPropId = sortArgs[0];
        String sortColumn = sortArgs[1];
        String sortOrder = sortArgs[2];
        String limit = sortArgs[3];
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TEMP TABLE ");
        sb.append(quoteIdentifier(tableName));
        sb.append(" AS SELECT book_ids.book_id AS book_id FROM (");
        // bookIdQuery is inserted as raw SQL. It must yield a column named book_id, which the
        // outer select reads as book_ids.book_id.
        sb.append(bookIdQuery);
        sb.append(") AS book_ids");
        // With a null limit there is no join and no ORDER BY, so every id is kept. The LEFT JOIN
        // keeps books that have no value for the sort property, with a NULL sort key.
        if (limit != null) {
            sb.append(" LEFT JOIN metavalue ON metavalue.book_id=book_ids.book_id AND metavalue.prop_id=");
            // idLiteral re-renders the id as a number, so a non-numeric id throws
            // NumberFormatException before any SQL runs.
            sb.append(idLiteral(sortPropId));
            sb.append(" AND metavalue.sequence=0 ORDER BY metavalue.");
            sb.append(quoteIdentifier(sortColumn));
            sb.append(" COLLATE LOCALIZED ");
            sb.append(sortDirection(sortOrder));
            sb.append(" LIMIT ");
            // The limit is appended as given, so it must be valid LIMIT text such as 20.
            sb.append(limit);
        }
        sb.append(";");
        // If a table with this name already exists, execSQL throws an SQLException. The name has
        // to be dropped through delete code 2 before it can be used again.
        getDatabase(i).getWritableDatabase().execSQL(sb.toString());
    }

    /**
     * Book by exact location. _id is passed to mergeProjection together with the caller's
     * projection.
     */
    public final Cursor queryBookByLocation(int i, String location, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("location=?", selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = location;
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("book", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * A positive parentId filters by parent alone. Otherwise a positive bookId filters by book,
     * and with neither only the caller's selection applies.
     */
    public final Cursor queryTocItems(int i, long bookId, long parentId, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        if (parentId > 0) {
            selection = BaseProvider.concatSelection("parent_id=?", selection);
        } else if (bookId > 0) {
            selection = BaseProvider.concatSelection("book_id=?", selection);
        }
        if (parentId > 0) {
            selectionArgs = BaseProvider.concatArgs(new String[]{String.valueOf(parentId)}, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        } else if (bookId > 0) {
            selectionArgs = BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        }
        Cursor query = readableDatabase.query("tocitem", projection, selection, selectionArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * chapterSequence -1 means no sequence. A sequence of 0 or more filters on both book and
     * sequence, and bookId is used as given even when it is 0.
     */
    public final Cursor queryBookmarks(int i, long bookId, int chapterSequence, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        if (chapterSequence > -1) {
            selection = BaseProvider.concatSelection("book_id=? AND chapter_sequence=?", selection);
        } else if (bookId > 0) {
            selection = BaseProvider.concatSelection("book_id=?", selection);
        }
        if (chapterSequence > -1) {
            selectionArgs = BaseProvider.concatArgs(new String[]{String.valueOf(bookId), String.valueOf((long) chapterSequence)}, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        } else if (bookId > 0) {
            selectionArgs = BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        }
        Cursor query = readableDatabase.query("bookmark", projection, selection, selectionArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Chapter by book id and location, each bound as an argument. _id is merged into the requested
     * columns.
     */
    public final Cursor queryChapterByLocation(int i, long bookId, String location, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("book_id=? AND location=?", selection);
        String[] keyArgs = new String[2];
        keyArgs[0] = String.valueOf(bookId);
        keyArgs[1] = location;
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("chapter", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Chapter by book id and sequence, the counterpart of code 7.
     */
    public final Cursor queryChapterBySequence(int i, long bookId, int sequence, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("book_id=? AND sequence=?", selection);
        String[] keyArgs = new String[2];
        keyArgs[0] = String.valueOf(bookId);
        keyArgs[1] = String.valueOf(sequence);
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("chapter", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Book state by book id, which backs code 23.
     */
    public final Cursor queryBookState(int i, long bookId, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("book_id=?", selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = String.valueOf(bookId);
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("bstate", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * A landscape value of 0 selects portrait 1, and any other value selects portrait 0. This
     * matches how insert and update store the flag.
     */
    public final Cursor queryChapterState(int i, long chapterId, int landscape, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("chapter_id=? AND portrait=?", selection);
        String[] keyArgs = new String[2];
        keyArgs[0] = String.valueOf(chapterId);
        keyArgs[1] = String.valueOf(landscape == 0 ? 1 : 0);
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("cstate", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Property by exact name. Code 33 calls it with <base>Index.
     */
    public final Cursor queryMetaPropByName(int i, String name, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        Cursor query = getDatabase(i).getReadableDatabase().query("metaprop", projection, BaseProvider.concatSelection("name=?", selection), BaseProvider.concatArgs(new String[]{name}, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null), null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Returns every metavalue row of the books chosen by bookIdQuery, limited to property ids
     * propIds when that array is given. Rows are ordered by each book's sort values, so each
     * book's rows stay together. sortArgs holds comma lists of sort property ids, value columns
     * and directions, plus an optional limit at index 3. When a limit is given, the book subquery
     * is sorted the same way and cut to that many books before any rows are fetched.
     */
    public final Cursor queryMetaValueBooklist(int i, String[] propIds, String bookIdQuery, String[] sortArgs) {
        sortArgs.getClass();
        String propIdList = sortArgs[0];
        propIdList.getClass();
        Collection emptyList = EmptyCollections.EMPTY_LIST;
        // Each comma separated list drops its trailing empty entries
        List list = new Regex(",").split(propIdList, 0);
        Collection collection = emptyList;
        if (!list.isEmpty()) {
            ListIterator iterator = list.listIterator(list.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    collection = StringUtils2.take(iterator, 1, list);
                    break;
                }
            }
        }
        String[] sortPropIds = (String[]) collection.toArray(new String[0]);
        // With no sort property ids a single id 0 is used. validateMetaValue requires prop_id
        // above zero, so that join matches no rows written through this provider and order falls
        // to book_id and sequence.
        if (sortPropIds.length == 0) {
            sortPropIds = new String[]{"0"};
        }
        String columnList = sortArgs[1];
        columnList.getClass();
        List list2 = new Regex(",").split(columnList, 0);
        Collection collection2 = emptyList;
        if (!list2.isEmpty()) {
            ListIterator iterator = list2.listIterator(list2.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    collection2 = StringUtils2.take(iterator, 1, list2);
                    break;
                }
            }
        }
        String[] columnNames = (String[]) collection2.toArray(new String[0]);
        ArrayList arrayList = new ArrayList();
        int length = sortPropIds.length;
        int i2 = 0;
        while (i2 < length) {
            // Columns are padded with text_value to one per sort property, and names beyond the
            // property count are ignored. For ids 5,9 and a single column c the columns are c and
            // text_value.
            arrayList.add(columnNames.length > i2 ? columnNames[i2] : "text_value");
            i2++;
        }
        String[] sortColumns = (String[]) arrayList.toArray(new String[0]);
        String directionList = sortArgs[2];
        directionList.getClass();
        List list3 = new Regex(",").split(directionList, 0);
        Collection collection3 = emptyList;
        if (!list3.isEmpty()) {
            ListIterator iterator = list3.listIterator(list3.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    collection3 = StringUtils2.take(iterator, 1, list3);
                    break;
                }
            }
        }
        String[] directionNames = (String[]) collection3.toArray(new String[0]);
        ArrayList arrayList2 = new ArrayList();
        int length2 = sortPropIds.length;
        int i3 = 0;
        while (i3 < length2) {
            // Directions are padded with ASC in the same way. sortDirection later turns anything
            // other than DESC into ASC.
            arrayList2.add(directionNames.length > i3 ? directionNames[i3] : "ASC");
            i3++;
        }
        String[] sortDirections = (String[]) arrayList2.toArray(new String[0]);
        String limit = sortArgs[3];
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append("metavalue ");
        // The outer joins use alias group 1, giving value_1_1, value_1_2 and so on per sort
        // property, joined on metavalue.book_id. The subqueries expose only renamed columns, so
        // prop_id and book_id below refer to metavalue unambiguously.
        appendJoins(sortPropIds, sortColumns, 1, "metavalue", sb);
        sb.append("WHERE ");
        // propIds come from the projection argument, and each one passes through idLiteral. A
        // non-numeric id throws NumberFormatException, and a null array keeps every property.
        if (propIds != null) {
            sb.append("prop_id");
            sb.append(" IN (");
            for (int i4 = 0; i4 < propIds.length; i4++) {
                sb.append(idLiteral(propIds[i4]));
                if (i4 < propIds.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append(") AND ");
        }
        sb.append("book_id");
        sb.append(" IN (");
        sb.append("SELECT book_ids.");
        sb.append("book_id");
        sb.append(" FROM ");
        sb.append("(");
        sb.append(bookIdQuery);
        sb.append(") AS book_ids");
        // With a limit, the book subquery gets its own group 2 joins, is sorted and is cut. LIMIT
        // therefore counts books, not value rows.
        if (limit != null) {
            sb.append(" ");
            appendJoins(sortPropIds, sortColumns, 2, "book_ids", sb);
            sb.append("ORDER BY ");
            appendOrderBy(sortDirections, 2, sb);
            sb.append(" LIMIT ");
            sb.append(limit);
        }
        // The final order is by the group 1 sort values, then book_id and sequence. A book's
        // values come out together and in sequence order, and books with equal sort values stay
        // apart.
        sb.append(") ORDER BY ");
        appendOrderBy(sortDirections, 1, sb);
        sb.append(", book_id ASC");
        sb.append(", sequence ASC");
        sb.append(";");
        // Nothing is bound: ids went through idLiteral, columns through quoteIdentifier and
        // directions through sortDirection. bookIdQuery and the limit are inserted as given.
        Cursor rawQuery = getDatabase(i).getReadableDatabase().rawQuery(sb.toString(), null);
        rawQuery.getClass();
        return rawQuery;
    }

    /**
     * Distinct query, because the first argument is true. A positive propId and a positive bookId
     * each add a filter, built up the same way as in delete code 19.
     */
    public final Cursor queryMetaValues(int i, long bookId, long propId, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        String[] whereArgs;
        if (selectionArgs != null) {
            whereArgs = (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]);
        } else {
            whereArgs = null;
        }
        String where;
        if (propId > 0) {
            where = BaseProvider.concatSelection("prop_id=?", selection);
            whereArgs = BaseProvider.concatArgs(new String[]{String.valueOf(propId)}, whereArgs);
        } else {
            where = selection;
        }
        if (bookId > 0) {
            where = BaseProvider.concatSelection("book_id=?", where);
            whereArgs = BaseProvider.concatArgs(new String[]{String.valueOf(bookId)}, whereArgs);
        }
        Cursor query = getDatabase(i).getReadableDatabase().query(true, "metavalue", projection, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Suggests completions for one property's text values. Each value that starts with prefix is
     * cut just after the first separator following the prefix, or kept whole if none follows, and
     * duplicates are merged. The property is found by name; if there is none, propId stays 0.
     * filterArgs may hold a substring filter and a limit.
     */
    public final Cursor suggestMetaValues(int i, String propName, String separator, String prefix, boolean containsSeparator, String[] filterArgs) {
        Cursor queryMetaProps = queryMetaProps(i, new String[]{"_id"}, "name=?", new String[]{propName}, null, null);
        long propId = 0;
        if (queryMetaProps.moveToFirst()) {
            Long readLongColumn = DocumentStorageUtils.readLongColumn(queryMetaProps, "_id");
            readLongColumn.getClass();
            propId = readLongColumn.longValue();
        }
        queryMetaProps.close();
        int prefixLength = prefix.length();
        int separatorLength = separator.length();
        String escapedPrefix = escapeLike(prefix);
        String escapedSeparator = escapeLike(separator);
        ArrayList arrayList = new ArrayList();
        // The placeholders below, in order, are: the start of the text after the prefix (SUBSTR is
        // 1-based), the separator, the same two again, the length to add past the match, the
        // property id and the prefix. Arguments bind by position, so this list has to follow that
        // order.
        int afterPrefix = prefixLength + 1;
        arrayList.add(String.valueOf(afterPrefix));
        arrayList.add(escapedSeparator);
        arrayList.add(String.valueOf(afterPrefix));
        arrayList.add(escapedSeparator);
        arrayList.add(String.valueOf((prefixLength + separatorLength) - 1));
        arrayList.add(String.valueOf(propId));
        arrayList.add(escapedPrefix);
        StringBuilder sb = new StringBuilder();
        // Example with prefix Fiction/ and separator /: for Fiction/Sci-Fi/Space, SUBSTR from 9
        // gives Sci-Fi/Space and INSTR finds / at 7. SUBSTR(text, 1, 7 + 8) then yields
        // Fiction/Sci-Fi/. For Fiction/Drama no / follows the prefix, so the whole value is
        // returned.
        sb.append("SELECT DISTINCT CASE WHEN INSTR(SUBSTR(metavalue.text_value, ?) , ?) > 0 THEN SUBSTR(metavalue.text_value, 1, INSTR(SUBSTR(metavalue.text_value, ?) , ?) + ?) ELSE metavalue.text_value END AS text_value FROM metavalue WHERE metavalue.prop_id = ? AND metavalue.text_value LIKE ");
        // With containsSeparator, the LIKE also requires a separator somewhere after the prefix,
        // which adds one more argument. Without it, any value starting with the prefix matches.
        if (containsSeparator) {
            sb.append("? || '%' || ? || '%'");
            arrayList.add(escapedSeparator);
        } else {
            sb.append("? || '%'");
        }
        // ESCAPE applies the backslash escapes added by escapeLike, so % and _ in the prefix match
        // literally. The result is sorted with the LOCALIZED collation.
        sb.append(" ESCAPE '\\' ORDER BY text_value COLLATE LOCALIZED");
        if (filterArgs != null) {
            if (filterArgs.length != 0) {
                String filter = filterArgs[0];
                if (filter != null && filter.length() > 0) {
                    // A non-empty first filter argument wraps the query. It keeps suggestions
                    // whose text after the prefix contains the filter. Its two arguments are added
                    // last because its placeholders come after all of the inner ones.
                    sb.insert(0, "SELECT text_value FROM (").append(") WHERE SUBSTR(text_value, ?) LIKE '%' || ? || '%' ESCAPE '\\'");
                    arrayList.add(String.valueOf(afterPrefix));
                    String filterText = filterArgs[0];
                    filterText.getClass();
                    arrayList.add(escapeLike(filterText));
                }
            }
            // A second filter argument is appended as LIMIT text after any wrapper, so it limits
            // the final list of suggestions.
            if (filterArgs.length > 1) {
                String limit = filterArgs[1];
                if (limit != null && limit.length() > 0) {
                    sb.append(" LIMIT ");
                    sb.append(filterArgs[1]);
                }
            }
        }
        sb.append(";");
        Cursor rawQuery = getDatabase(i).getReadableDatabase().rawQuery(sb.toString(), (String[]) arrayList.toArray(new String[0]));
        rawQuery.getClass();
        return rawQuery;
    }

    /**
     * Appends one LEFT JOIN per property id. Each joins a subquery of that property's sequence-0
     * values, with columns renamed book_id_<group>_<n> and value_<group>_<n>, on
     * tableAlias.book_id. For group 1 and property 5 first, the first join exposes book_id_1_1 and
     * value_1_1. columns needs at least as many entries as propIds.
     */
    public static void appendJoins(String[] propIds, String[] columns, int aliasGroup, String tableAlias, StringBuilder sb) {
        int length = propIds.length;
        int columnIndex = 0;
        int joinNumber = 0;
        while (joinNumber < length) {
            String propId = propIds[joinNumber];
            String column = columns[columnIndex];
            joinNumber++;
            // joinNumber is incremented before formatting, so numbering starts at 1 and matches
            // the i2 + 1 used by appendOrderBy.
            sb.append(MessageFormat.format("LEFT JOIN (SELECT book_id AS book_id_{0}_{1}, {3} AS value_{0}_{1} FROM metavalue WHERE prop_id = {2} AND sequence = 0) ON {4}.book_id = book_id_{0}_{1} ", Integer.valueOf(aliasGroup), Integer.valueOf(joinNumber), idLiteral(propId), quoteIdentifier(column), tableAlias));
            columnIndex++;
        }
    }

    /**
     * Appends one ORDER BY term per direction, using the same numbering as appendJoins for that
     * group. Group 1 with directions ASC, DESC writes value_1_1 COLLATE LOCALIZED ASC, value_1_2
     * COLLATE LOCALIZED DESC.
     */
    public static void appendOrderBy(String[] directions, int aliasGroup, StringBuilder sb) {
        for (int i2 = 0; i2 < directions.length; i2++) {
            sb.append(MessageFormat.format("value_{0}_{1} COLLATE LOCALIZED {2}", Integer.valueOf(aliasGroup), Integer.valueOf(i2 + 1), sortDirection(directions[i2])));
            if (i2 < directions.length - 1) {
                sb.append(", ");
            }
        }
    }

    /**
     * Uses SQLite identifier quoting: wraps the name in double quotes and doubles any embedded
     * ones, so my"tbl becomes "my""tbl".
     */
    private static String quoteIdentifier(String str) {
        return "\"" + str.replace("\"", "\"\"") + "\"";
    }

    /**
     * Null, or anything other than DESC (trimmed, in any case), yields ASC. " desc " yields DESC.
     */
    private static String sortDirection(String str) {
        return (str != null && "DESC".equalsIgnoreCase(str.trim())) ? "DESC" : "ASC";
    }

    /**
     * Re-renders an id from its parsed long, so " 012 " becomes 12. Non-numeric text throws
     * NumberFormatException and null throws NullPointerException, so only a number reaches the SQL
     * text.
     */
    private static String idLiteral(String str) {
        return String.valueOf(Long.parseLong(str.trim()));
    }

    /**
     * Backslashes are escaped first, so the backslashes added for % and _ are not escaped a second
     * time: 50%_a\b becomes 50\%\_a\\b. Use it together with ESCAPE '\' in the LIKE clause.
     */
    public static String escapeLike(String str) {
        return StringUtils3.replace(StringUtils3.replace(StringUtils3.replace(str, "\\", "\\\\"), "%", "\\%"), "_", "\\_");
    }

    /**
     * Saved searches with the caller's clauses. Also used inside this class to read names for
     * uniqueness checks and renames.
     */
    public final Cursor querySavedSearches(int i, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        Cursor query = getDatabase(i).getReadableDatabase().query("saved_search", projection, selection, selectionArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Saved search by exact name, behind code 30. _id is merged into the requested columns.
     */
    public final Cursor querySavedSearchByName(int i, String name, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("name=?", selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = name;
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("saved_search", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Keys on saved_search_id when an id is given, otherwise on predef_search_name. The key is
     * turned into text with String.valueOf before binding.
     */
    public final Cursor querySearchState(int i, Long savedSearchId, String predefSearchName, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        String keySelection;
        Object key;
        if (savedSearchId == null) {
            keySelection = "predef_search_name=?";
            key = predefSearchName;
        } else {
            key = savedSearchId;
            keySelection = "saved_search_id=?";
        }
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection(keySelection, selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = String.valueOf(key);
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("qstate", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Plain metaprop query. Internal name lookups and uniqueness checks go through it as well.
     */
    public final Cursor queryMetaProps(int i, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        Cursor query = getDatabase(i).getReadableDatabase().query("metaprop", projection, selection, selectionArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Sort config by row id, with _id merged into the requested columns.
     */
    public final Cursor querySortConfig(int i, long sortConfigId, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"_id"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("_id=?", selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = String.valueOf(sortConfigId);
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("sort_config", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Here primary_prop_name, not _id, is the key column given to mergeProjection.
     */
    public final Cursor querySortConfigByName(int i, String primaryPropName, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteDatabase readableDatabase = getDatabase(i).getReadableDatabase();
        String[] keyColumns = {"primary_prop_name"};
        String[] columns = BaseProvider.mergeProjection(keyColumns, projection);
        String where = BaseProvider.concatSelection("primary_prop_name=?", selection);
        String[] keyArgs = new String[1];
        keyArgs[0] = primaryPropName;
        String[] whereArgs = BaseProvider.concatArgs(keyArgs, selectionArgs != null ? (String[]) ArrayUtils.toList(selectionArgs).toArray(new String[0]) : null);
        Cursor query = readableDatabase.query("sort_config", columns, where, whereArgs, null, null, sortOrder, limit);
        query.getClass();
        return query;
    }

    /**
     * Updates query states keyed by saved search id or, when that is null, by predefined name. The
     * key is put into the values first, but update-mode validateQueryState removes both key
     * columns again. The key therefore only selects rows and is never rewritten. Returns 0 for
     * null values or failed validation.
     */
    public final int updateSearchState(int i, Long savedSearchId, String predefSearchName, ContentValues contentValues, String selection, String[] selectionArgs) {
        String keySelection;
        Object key;
        if (savedSearchId == null) {
            keySelection = "predef_search_name=?";
            key = predefSearchName;
        } else {
            keySelection = "saved_search_id=?";
            key = savedSearchId;
        }
        boolean validateQueryState;
        if (contentValues != null && savedSearchId != null) {
            contentValues.put("saved_search_id", savedSearchId);
            validateQueryState = validateQueryState(contentValues, true);
        } else if (contentValues != null) {
            contentValues.put("predef_search_name", predefSearchName);
            validateQueryState = validateQueryState(contentValues, true);
        } else {
            validateQueryState = false;
        }
        if (validateQueryState) {
            String where = BaseProvider.concatSelection(keySelection, selection);
            String[] whereArgs = BaseProvider.concatArgs(new String[]{String.valueOf(key)}, selectionArgs);
            contentValues.getClass();
            return getDatabase(i).getWritableDatabase().update("qstate", contentValues, where, whereArgs);
        }
        return 0;
    }

    public final int updateMetaProp(int i, long propId, ContentValues contentValues, String selection, String[] selectionArgs) {
        // The current name is looked up only when the values set a name. Passing it to
        // validateMetaProp lets a rename to the same name through without the uniqueness rewrite.
        // Update mode leaves other missing fields untouched.
        String metaPropName = (contentValues == null || !contentValues.containsKey("name")) ? null : getMetaPropName(i, propId);
        if (contentValues == null || !validateMetaProp(i, contentValues, false, metaPropName, true)) {
            return 0;
        }
        return getDatabase(i).getWritableDatabase().update("metaprop", contentValues, BaseProvider.concatSelection("_id=?", selection), BaseProvider.concatArgs(new String[]{String.valueOf(propId)}, selectionArgs));
    }

    public final int updateSavedSearch(int i, long savedSearchId, ContentValues contentValues, String selection, String[] selectionArgs) {
        String oldName = null;
        // Reads the stored name of savedSearchId only when a rename is requested, for the same
        // reason as in updateMetaProp.
        if (contentValues != null && contentValues.containsKey("name")) {
            Cursor querySavedSearches = querySavedSearches(i, new String[]{"name"}, "_id=?", new String[]{String.valueOf(savedSearchId)}, null, null);
            if (querySavedSearches.moveToFirst()) {
                oldName = DocumentStorageUtils.getStringColumn(querySavedSearches, "name", null);
            }
            querySavedSearches.close();
        }
        if (contentValues == null || !validateSavedSearch(i, contentValues, false, oldName, true)) {
            return 0;
        }
        return getDatabase(i).getWritableDatabase().update("saved_search", contentValues, BaseProvider.concatSelection("_id=?", selection), BaseProvider.concatArgs(new String[]{String.valueOf(savedSearchId)}, selectionArgs));
    }

    /**
     * Returns the name of property propId, or null when no row has that id or the stored name is
     * null.
     */
    public final String getMetaPropName(int i, long propId) {
        Cursor queryMetaProps = queryMetaProps(i, new String[]{"name"}, "_id=?", new String[]{String.valueOf(propId)}, null, null);
        String stringColumn = queryMetaProps.moveToFirst() ? DocumentStorageUtils.getStringColumn(queryMetaProps, "name", null) : null;
        queryMetaProps.close();
        return stringColumn;
    }

    /**
     * The validators share one pattern: z true means update, where a field missing from the values
     * passes; on insert (z false) a required field must be present, as expressed by z ||
     * containsKey. Here location is required and non-empty on insert, and the timestamps, when
     * present, must be null or above zero. _id is always removed, and the values are changed in
     * place.
     */
    public static boolean validateBook(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        boolean containsKey = contentValues.containsKey("location");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            String asString = contentValues.getAsString("location");
            // An insert with location "" fails, while an update without location passes.
            z2 = asString != null && asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("timestamp")) {
            Long asLong = contentValues.getAsLong("timestamp");
            z2 = asLong == null || asLong > 0L;
        }
        if (z2 && contentValues.containsKey("opf_timestamp")) {
            Long asLong = contentValues.getAsLong("opf_timestamp");
            z2 = asLong == null || asLong > 0L;
        }
        if (z2 && contentValues.containsKey("cover_timestamp")) {
            Long asLong = contentValues.getAsLong("cover_timestamp");
            return asLong == null || asLong > 0L;
        }
        return z2;
    }

    /**
     * On update, primary_prop_name is removed, so the key a sort config is found by cannot change.
     * On insert, primary_prop_name, prop_names and dirs are required non-empty strings.
     */
    public static boolean validateSortConfig(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (z && contentValues.containsKey("primary_prop_name")) {
            contentValues.remove("primary_prop_name");
        }
        boolean containsKey = contentValues.containsKey("primary_prop_name");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            String asString = contentValues.getAsString("primary_prop_name");
            z2 = asString != null && asString.length() > 0;
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("prop_names");
            z2 = z || containsKey2;
            if (z2 && containsKey2) {
                String asString2 = contentValues.getAsString("prop_names");
                z2 = asString2 != null && asString2.length() > 0;
            }
        }
        if (z2) {
            boolean containsKey3 = contentValues.containsKey("dirs");
            boolean z3 = z || containsKey3;
            if (z3 && containsKey3) {
                String asString3 = contentValues.getAsString("dirs");
                return asString3 != null && asString3.length() > 0;
            }
            return z3;
        }
        return z2;
    }

    /**
     * Update mode strips both key columns so they cannot change. Insert mode also requires a
     * non-empty sort_prop and a non-null sort_asc.
     */
    public static boolean validateQueryState(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (z) {
            if (contentValues.containsKey("saved_search_id")) {
                contentValues.remove("saved_search_id");
            }
            if (contentValues.containsKey("predef_search_name")) {
                contentValues.remove("predef_search_name");
            }
        }
        Long asLong = contentValues.getAsLong("saved_search_id");
        String asString = contentValues.getAsString("predef_search_name");
        // An id of 0 or less and an empty name both count as absent. saved_search_id 12 with no
        // name passes an insert; both set, or neither, fails.
        boolean z3 = asLong != null && asLong.longValue() > 0;
        boolean z4 = asString != null && asString.length() > 0;
        // Exactly one of saved search id and predefined search name is needed on insert
        boolean z2 = z || z3 != z4;
        if (z2) {
            boolean containsKey = contentValues.containsKey("sort_prop");
            z2 = z || containsKey;
            if (z2 && containsKey) {
                String asString2 = contentValues.getAsString("sort_prop");
                z2 = asString2 != null && asString2.length() > 0;
            }
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("sort_asc");
            boolean z5 = z || containsKey2;
            if (z5 && containsKey2) {
                return contentValues.getAsBoolean("sort_asc") != null;
            }
            return z5;
        }
        return z2;
    }

    /**
     * Insert defaults portrait to false. It requires a non-null config_timestamp, book_id and
     * chapter_id above zero, chapter_sequence of 0 or more and non-empty column_breaks. Update
     * checks only the fields present.
     */
    public static boolean validateChapterState(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("portrait")) {
            contentValues.put("portrait", Boolean.FALSE);
        }
        boolean containsKey = contentValues.containsKey("config_timestamp");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            z2 = contentValues.getAsLong("config_timestamp") != null;
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("book_id");
            z2 = z || containsKey2;
            if (z2 && containsKey2) {
                Long asLong = contentValues.getAsLong("book_id");
                z2 = asLong != null && asLong > 0L;
            }
        }
        if (z2) {
            boolean containsKey3 = contentValues.containsKey("chapter_id");
            z2 = z || containsKey3;
            if (z2 && containsKey3) {
                Long asLong2 = contentValues.getAsLong("chapter_id");
                z2 = asLong2 != null && asLong2 > 0L;
            }
        }
        if (z2) {
            boolean containsKey4 = contentValues.containsKey("chapter_sequence");
            z2 = z || containsKey4;
            if (z2 && containsKey4) {
                Integer asInteger = contentValues.getAsInteger("chapter_sequence");
                z2 = asInteger != null && asInteger.intValue() >= 0;
            }
        }
        if (z2) {
            boolean containsKey5 = contentValues.containsKey("column_breaks");
            boolean z3 = z || containsKey5;
            if (z3 && containsKey5) {
                String asString = contentValues.getAsString("column_breaks");
                return asString != null && asString.length() > 0;
            }
            return z3;
        }
        return z2;
    }

    /**
     * No field is required. Insert defaults sort_asc and list_view to true. Strings that are
     * present may be null but not empty, so a field is cleared with null, not "".
     */
    public static boolean validateLibraryState(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("sort_asc")) {
            contentValues.put("sort_asc", Boolean.TRUE);
        }
        if (!z && !contentValues.containsKey("list_view")) {
            contentValues.put("list_view", Boolean.TRUE);
        }
        boolean z2 = true;
        if (contentValues.containsKey("query")) {
            String asString = contentValues.getAsString("query");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("sort_prop")) {
            String asString2 = contentValues.getAsString("sort_prop");
            z2 = asString2 == null || asString2.length() > 0;
        }
        if (z2 && contentValues.containsKey("group_prop")) {
            String asString3 = contentValues.getAsString("group_prop");
            return asString3 == null || asString3.length() > 0;
        }
        return z2;
    }

    /**
     * This is an instance method because the default flags depend on the screen. On insert without
     * flags, an extra-large screen sets 1, and API levels below 28 add 8192. An extra-large screen
     * on API 26 therefore gets 8193.
     */
    public final boolean validateLibraryConfig(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("flags")) {
            Context context = getContext();
            context.getClass();
            int i;
            if (BookMetadataHelper.isXLargeScreen(context)) {
                i = new int[]{1}[0];
            } else {
                i = 0;
            }
            contentValues.put("flags", Integer.valueOf(Build.VERSION.SDK_INT < 28 ? i | new int[]{8192}[0] : i));
        }
        // Replaces any timestamp the caller set, on insert and update alike, so each write records
        // its own time.
        contentValues.put("timestamp", Long.valueOf(new Date().getTime()));
        boolean z2 = true;
        if (contentValues.containsKey("list_props")) {
            String asString = contentValues.getAsString("list_props");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("search_props")) {
            String asString2 = contentValues.getAsString("search_props");
            z2 = asString2 == null || asString2.length() > 0;
        }
        if (z2 && contentValues.containsKey("query_limit")) {
            Integer asInteger = contentValues.getAsInteger("query_limit");
            z2 = asInteger == null || asInteger.intValue() > 0;
        }
        if (z2 && contentValues.containsKey("queries")) {
            String asString3 = contentValues.getAsString("queries");
            z2 = asString3 == null || asString3.length() > 0;
        }
        if (z2 && contentValues.containsKey("sort_props")) {
            String asString4 = contentValues.getAsString("sort_props");
            z2 = asString4 == null || asString4.length() > 0;
        }
        if (z2 && contentValues.containsKey("nested_props")) {
            String asString5 = contentValues.getAsString("nested_props");
            z2 = asString5 == null || asString5.length() > 0;
        }
        if (z2 && contentValues.containsKey("book_types")) {
            String asString6 = contentValues.getAsString("book_types");
            z2 = asString6 == null || asString6.length() > 0;
        }
        if (z2 && contentValues.containsKey("series_sep")) {
            String asString7 = contentValues.getAsString("series_sep");
            z2 = asString7 == null || asString7.length() > 0;
        }
        if (z2 && contentValues.containsKey("max_remote_size")) {
            Integer asInteger2 = contentValues.getAsInteger("max_remote_size");
            z2 = asInteger2 == null || asInteger2.intValue() > 0;
        }
        // scan_expiry, notification_interval (0 or more) and wallpaper_zoom are required on
        // insert. The other fields are optional, but numbers must be above zero and strings
        // non-empty when present.
        if (z2) {
            boolean containsKey9 = contentValues.containsKey("scan_expiry");
            z2 = z || containsKey9;
            if (z2 && containsKey9) {
                z2 = contentValues.getAsLong("scan_expiry") != null;
            }
        }
        if (z2) {
            boolean containsKey10 = contentValues.containsKey("notification_interval");
            z2 = z || containsKey10;
            if (z2 && containsKey10) {
                Integer asInteger3 = contentValues.getAsInteger("notification_interval");
                z2 = asInteger3 != null && asInteger3.intValue() >= 0;
            }
        }
        if (z2 && contentValues.containsKey("list_limit")) {
            Integer asInteger4 = contentValues.getAsInteger("list_limit");
            z2 = asInteger4 == null || asInteger4.intValue() > 0;
        }
        if (z2 && contentValues.containsKey("list_page_size")) {
            Integer asInteger5 = contentValues.getAsInteger("list_page_size");
            z2 = asInteger5 == null || asInteger5.intValue() > 0;
        }
        if (z2) {
            boolean containsKey13 = contentValues.containsKey("wallpaper_zoom");
            boolean z3 = z || containsKey13;
            if (z3 && containsKey13) {
                return contentValues.getAsInteger("wallpaper_zoom") != null;
            }
            return z3;
        }
        return z2;
    }

    /**
     * Insert defaults has_children to false and requires book_id above zero and sequence 0 or
     * more. parent_id, label and location may be null when present, so a top-level item can leave
     * parent_id null.
     */
    public static boolean validateTocItem(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("has_children")) {
            contentValues.put("has_children", Boolean.FALSE);
        }
        boolean containsKey = contentValues.containsKey("book_id");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            Long asLong = contentValues.getAsLong("book_id");
            z2 = asLong != null && asLong > 0L;
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("sequence");
            z2 = z || containsKey2;
            if (z2 && containsKey2) {
                Integer asInteger = contentValues.getAsInteger("sequence");
                z2 = asInteger != null && asInteger.intValue() >= 0;
            }
        }
        if (z2 && contentValues.containsKey("parent_id")) {
            Long asLong2 = contentValues.getAsLong("parent_id");
            z2 = asLong2 == null || asLong2 > 0L;
        }
        if (z2 && contentValues.containsKey("label")) {
            String asString = contentValues.getAsString("label");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("location")) {
            String asString2 = contentValues.getAsString("location");
            return asString2 == null || asString2.length() > 0;
        }
        return z2;
    }

    /**
     * Insert defaults flags and colour to 0 and requires only book_id. Numeric fields that are
     * present must be non-null: chapter_sequence, offset, length and colour 0 or more, page 1 or
     * more. excerpt and note may be null but not empty.
     */
    public static boolean validateBookmark(ContentValues contentValues, boolean z) {
        Integer zero = 0;
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("flags")) {
            contentValues.put("flags", zero);
        }
        if (!z && !contentValues.containsKey("colour")) {
            contentValues.put("colour", zero);
        }
        boolean containsKey = contentValues.containsKey("book_id");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            Long asLong = contentValues.getAsLong("book_id");
            z2 = asLong != null && asLong > 0L;
        }
        if (z2 && contentValues.containsKey("chapter_sequence")) {
            Integer asInteger = contentValues.getAsInteger("chapter_sequence");
            z2 = asInteger != null && asInteger.intValue() >= 0;
        }
        if (z2 && contentValues.containsKey("offset")) {
            Integer asInteger2 = contentValues.getAsInteger("offset");
            z2 = asInteger2 != null && asInteger2.intValue() >= 0;
        }
        if (z2 && contentValues.containsKey("length")) {
            Integer asInteger3 = contentValues.getAsInteger("length");
            z2 = asInteger3 != null && asInteger3.intValue() >= 0;
        }
        if (z2 && contentValues.containsKey("colour")) {
            Integer asInteger4 = contentValues.getAsInteger("colour");
            z2 = asInteger4 != null && asInteger4.intValue() >= 0;
        }
        if (z2 && contentValues.containsKey("page")) {
            Integer asInteger5 = contentValues.getAsInteger("page");
            z2 = asInteger5 != null && asInteger5.intValue() > 0;
        }
        if (z2 && contentValues.containsKey("excerpt")) {
            String asString = contentValues.getAsString("excerpt");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("note")) {
            String asString2 = contentValues.getAsString("note");
            return asString2 == null || asString2.length() > 0;
        }
        return z2;
    }

    /**
     * Insert defaults override to false and requires book_id and prop_id above zero and sequence 0
     * or more. Because prop_id must also be above zero on update, no row written through this
     * provider has prop_id 0.
     */
    public static boolean validateMetaValue(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("override")) {
            contentValues.put("override", Boolean.FALSE);
        }
        boolean containsKey = contentValues.containsKey("book_id");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            Long asLong = contentValues.getAsLong("book_id");
            z2 = asLong != null && asLong > 0L;
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("prop_id");
            z2 = z || containsKey2;
            if (z2 && containsKey2) {
                Long asLong2 = contentValues.getAsLong("prop_id");
                z2 = asLong2 != null && asLong2 > 0L;
            }
        }
        if (z2) {
            boolean containsKey3 = contentValues.containsKey("sequence");
            z2 = z || containsKey3;
            if (z2 && containsKey3) {
                Integer asInteger = contentValues.getAsInteger("sequence");
                z2 = asInteger != null && asInteger.intValue() >= 0;
            }
        }
        if (z2 && contentValues.containsKey("text_value")) {
            String asString = contentValues.getAsString("text_value");
            return asString == null || asString.length() > 0;
        }
        return z2;
    }

    /**
     * Insert requires book_id above zero. history and open_key may be null but not empty.
     */
    public static boolean validateBookState(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        boolean containsKey = contentValues.containsKey("book_id");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            Long asLong = contentValues.getAsLong("book_id");
            z2 = asLong != null && asLong > 0L;
        }
        if (z2 && contentValues.containsKey("history")) {
            String asString = contentValues.getAsString("history");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("open_key")) {
            String asString2 = contentValues.getAsString("open_key");
            return asString2 == null || asString2.length() > 0;
        }
        return z2;
    }

    /**
     * Copies positive path ids into the values before validation, overwriting the caller's. An id
     * of 0 leaves that column to the caller.
     */
    public static boolean validateMetaValueIds(ContentValues contentValues, long j, long j2, boolean z) {
        if (j > 0) {
            contentValues.put("book_id", Long.valueOf(j));
        }
        if (j2 > 0) {
            contentValues.put("prop_id", Long.valueOf(j2));
        }
        return validateMetaValue(contentValues, z);
    }

    /**
     * The table-of-contents counterpart: a positive book id and parent id overwrite the values
     * before validateTocItem runs.
     */
    public static boolean validateTocItemIds(ContentValues contentValues, long j, long j2, boolean z) {
        if (j > 0) {
            contentValues.put("book_id", Long.valueOf(j));
        }
        if (j2 > 0) {
            contentValues.put("parent_id", Long.valueOf(j2));
        }
        return validateTocItem(contentValues, z);
    }

    /**
     * z removes name (bulk updates), str is the property's current name, and z2 marks update mode.
     * On insert, multi_valued defaults to true and flags to 0, and a non-empty name is required.
     * display_name, datatype and format may be null but not empty.
     */
    public final boolean validateMetaProp(int i, ContentValues contentValues, boolean z, String str, boolean z2) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z2 && !contentValues.containsKey("multi_valued")) {
            contentValues.put("multi_valued", Boolean.TRUE);
        }
        if (contentValues.containsKey("name")) {
            if (z) {
                contentValues.remove("name");
            } else {
                String asString = contentValues.getAsString("name");
                // Skipped when the name equals str, so renaming a property to its own name is not
                // checked against itself. Otherwise every stored name, the given name and the
                // PROP_UNIQUE_NAME_PATTERN resource go to TextCleaner.uniqueName, and its result
                // is stored.
                if (asString != null && asString.length() > 0 && !asString.equals(str)) {
                    ArrayList arrayList = new ArrayList();
                    Cursor queryMetaProps = queryMetaProps(i, new String[]{"name"}, null, null, null, null);
                    for (boolean moveToFirst = queryMetaProps.moveToFirst(); moveToFirst; moveToFirst = queryMetaProps.moveToNext()) {
                        String stringColumn = DocumentStorageUtils.getStringColumn(queryMetaProps, "name", null);
                        stringColumn.getClass();
                        arrayList.add(stringColumn);
                    }
                    queryMetaProps.close();
                    contentValues.put("name", TextCleaner.uniqueName(asString, arrayList, ELibraryResources.INSTANCE.getString("PROP_UNIQUE_NAME_PATTERN"), asString));
                }
            }
        }
        if (!z2 && !contentValues.containsKey("flags")) {
            contentValues.put("flags", Integer.valueOf(0));
        }
        boolean containsKey = contentValues.containsKey("name");
        boolean z3 = z2 || containsKey;
        if (z3 && containsKey) {
            String asString2 = contentValues.getAsString("name");
            z3 = asString2 != null && asString2.length() > 0;
        }
        if (z3 && contentValues.containsKey("display_name")) {
            String asString3 = contentValues.getAsString("display_name");
            z3 = asString3 == null || asString3.length() > 0;
        }
        if (z3 && contentValues.containsKey("datatype")) {
            String asString4 = contentValues.getAsString("datatype");
            z3 = asString4 == null || asString4.length() > 0;
        }
        if (z3 && contentValues.containsKey("format")) {
            String asString5 = contentValues.getAsString("format");
            return asString5 == null || asString5.length() > 0;
        }
        return z3;
    }

    /**
     * Same shape as validateMetaProp, using the UNIQUE_NAME_PATTERN resource. sort_asc defaults to
     * true on insert, and query is required non-empty. search_limit may be null or above zero.
     */
    public final boolean validateSavedSearch(int i, ContentValues contentValues, boolean z, String str, boolean z2) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z2 && !contentValues.containsKey("sort_asc")) {
            contentValues.put("sort_asc", Boolean.TRUE);
        }
        if (contentValues.containsKey("name")) {
            if (z) {
                contentValues.remove("name");
            } else {
                String asString = contentValues.getAsString("name");
                if (asString != null && asString.length() > 0 && !asString.equals(str)) {
                    ArrayList arrayList = new ArrayList();
                    Cursor querySavedSearches = querySavedSearches(i, new String[]{"name"}, null, null, null, null);
                    for (boolean moveToFirst = querySavedSearches.moveToFirst(); moveToFirst; moveToFirst = querySavedSearches.moveToNext()) {
                        String stringColumn = DocumentStorageUtils.getStringColumn(querySavedSearches, "name", null);
                        stringColumn.getClass();
                        arrayList.add(stringColumn);
                    }
                    querySavedSearches.close();
                    Handler handler = TextCleaner.mainHandler;
                    contentValues.put("name", TextCleaner.uniqueName(asString, arrayList, ELibraryResources.INSTANCE.getString("UNIQUE_NAME_PATTERN"), asString));
                }
            }
        }
        boolean containsKey = contentValues.containsKey("name");
        boolean z3 = z2 || containsKey;
        if (z3 && containsKey) {
            String asString2 = contentValues.getAsString("name");
            z3 = asString2 != null && asString2.length() > 0;
        }
        if (z3 && contentValues.containsKey("search_limit")) {
            Integer asInteger = contentValues.getAsInteger("search_limit");
            z3 = asInteger == null || asInteger.intValue() > 0;
        }
        if (z3 && contentValues.containsKey("sort_prop")) {
            String asString3 = contentValues.getAsString("sort_prop");
            z3 = asString3 == null || asString3.length() > 0;
        }
        if (z3) {
            boolean containsKey2 = contentValues.containsKey("query");
            boolean z4 = z2 || containsKey2;
            if (z4 && containsKey2) {
                String asString4 = contentValues.getAsString("query");
                return asString4 != null && asString4.length() > 0;
            }
            return z4;
        }
        return z3;
    }

    /**
     * Insert defaults flags to 0 and requires book_id above zero, non-empty location and
     * content_type, and sequence 0 or more. packed_size may be null, or 0 or more.
     */
    public static boolean validateChapter(ContentValues contentValues, boolean z) {
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("flags")) {
            contentValues.put("flags", Integer.valueOf(0));
        }
        boolean containsKey = contentValues.containsKey("book_id");
        boolean z2 = z || containsKey;
        if (z2 && containsKey) {
            Long asLong = contentValues.getAsLong("book_id");
            z2 = asLong != null && asLong > 0L;
        }
        if (z2) {
            boolean containsKey2 = contentValues.containsKey("location");
            z2 = z || containsKey2;
            if (z2 && containsKey2) {
                String asString = contentValues.getAsString("location");
                z2 = asString != null && asString.length() > 0;
            }
        }
        if (z2) {
            boolean containsKey3 = contentValues.containsKey("sequence");
            z2 = z || containsKey3;
            if (z2 && containsKey3) {
                Integer asInteger = contentValues.getAsInteger("sequence");
                z2 = asInteger != null && asInteger.intValue() >= 0;
            }
        }
        if (z2) {
            boolean containsKey4 = contentValues.containsKey("content_type");
            z2 = z || containsKey4;
            if (z2 && containsKey4) {
                String asString2 = contentValues.getAsString("content_type");
                z2 = asString2 != null && asString2.length() > 0;
            }
        }
        if (z2 && contentValues.containsKey("packed_size")) {
            Long asLong2 = contentValues.getAsLong("packed_size");
            return asLong2 == null || asLong2 >= 0L;
        }
        return z2;
    }

    /**
     * Insert defaults legacy_columns and threshold_cstate to 0, and timestamp is always set to
     * now. Insert requires font_size, the seven per-size strings, the history and sync settings,
     * columns, tolerance_drift, both delays, threshold_cstate, max_open and style_call_depth. Each
     * check runs only while all earlier ones passed.
     */
    public static boolean validateConfig(ContentValues contentValues, boolean z) {
        Integer zero = 0;
        if (contentValues.containsKey("_id")) {
            contentValues.remove("_id");
        }
        if (!z && !contentValues.containsKey("legacy_columns")) {
            contentValues.put("legacy_columns", zero);
        }
        if (!z && !contentValues.containsKey("threshold_cstate")) {
            contentValues.put("threshold_cstate", zero);
        }
        contentValues.put("timestamp", Long.valueOf(new Date().getTime()));
        boolean z2 = true;
        if (contentValues.containsKey("font")) {
            String asString = contentValues.getAsString("font");
            z2 = asString == null || asString.length() > 0;
        }
        if (z2 && contentValues.containsKey("font_bold")) {
            String asString2 = contentValues.getAsString("font_bold");
            z2 = asString2 == null || asString2.length() > 0;
        }
        if (z2 && contentValues.containsKey("font_bold_italic")) {
            String asString3 = contentValues.getAsString("font_bold_italic");
            z2 = asString3 == null || asString3.length() > 0;
        }
        if (z2 && contentValues.containsKey("font_italic")) {
            String asString4 = contentValues.getAsString("font_italic");
            z2 = asString4 == null || asString4.length() > 0;
        }
        if (z2 && contentValues.containsKey("font_regular")) {
            String asString5 = contentValues.getAsString("font_regular");
            z2 = asString5 == null || asString5.length() > 0;
        }
        if (z2) {
            boolean containsKey6 = contentValues.containsKey("font_size");
            z2 = z || containsKey6;
            if (z2 && containsKey6) {
                Integer asInteger = contentValues.getAsInteger("font_size");
                // font_size must lie in 0..6, a range of seven values, the same count as the keys
                // checked below.
                z2 = asInteger != null && asInteger.intValue() >= 0 && asInteger.intValue() < 7;
            }
        }
        // Reads the first seven entries of fontSizeKeys, each required non-empty on insert, and
        // stops at the first failure.
        String[] strArr = MultiRoleHelper.fontSizeKeys;
        for (int i = 0; i < 7; i++) {
            String str = strArr[i];
            if (!z2) {
                break;
            }
            boolean containsKey = contentValues.containsKey(str);
            z2 = z || containsKey;
            if (z2 && containsKey) {
                String asString6 = contentValues.getAsString(str);
                z2 = asString6 != null && asString6.length() > 0;
            }
        }
        if (z2 && contentValues.containsKey("line_height")) {
            String asString7 = contentValues.getAsString("line_height");
            z2 = asString7 == null || asString7.length() > 0;
        }
        if (z2 && contentValues.containsKey("text_align")) {
            String asString8 = contentValues.getAsString("text_align");
            z2 = asString8 == null || asString8.length() > 0;
        }
        if (z2 && contentValues.containsKey("margin")) {
            String asString9 = contentValues.getAsString("margin");
            z2 = asString9 == null || asString9.length() > 0;
        }
        if (z2) {
            boolean containsKey10 = contentValues.containsKey("history_depth");
            z2 = z || containsKey10;
            if (z2 && containsKey10) {
                Integer asInteger2 = contentValues.getAsInteger("history_depth");
                z2 = asInteger2 != null && asInteger2.intValue() > 0;
            }
        }
        if (z2) {
            boolean containsKey11 = contentValues.containsKey("sync_depth");
            z2 = z || containsKey11;
            if (z2 && containsKey11) {
                Integer asInteger3 = contentValues.getAsInteger("sync_depth");
                z2 = asInteger3 != null && asInteger3.intValue() > 0;
            }
        }
        if (z2) {
            boolean containsKey12 = contentValues.containsKey("sync_timeout");
            z2 = z || containsKey12;
            if (z2 && containsKey12) {
                Integer asInteger4 = contentValues.getAsInteger("sync_timeout");
                z2 = asInteger4 != null && asInteger4.intValue() > 0;
            }
        }
        if (z2) {
            boolean containsKey13 = contentValues.containsKey("columns");
            z2 = z || containsKey13;
            if (z2 && containsKey13) {
                z2 = contentValues.getAsInteger("columns") != null;
            }
        }
        if (z2) {
            boolean containsKey14 = contentValues.containsKey("tolerance_drift");
            z2 = z || containsKey14;
            if (z2 && containsKey14) {
                Float asFloat = contentValues.getAsFloat("tolerance_drift");
                // 0.0 passes and any negative drift fails.
                z2 = asFloat != null && asFloat >= 0.0F;
            }
        }
        if (z2) {
            boolean containsKey15 = contentValues.containsKey("delay_flip");
            z2 = z || containsKey15;
            if (z2 && containsKey15) {
                Integer asInteger5 = contentValues.getAsInteger("delay_flip");
                z2 = asInteger5 != null && asInteger5.intValue() >= 0;
            }
        }
        if (z2) {
            boolean containsKey16 = contentValues.containsKey("delay_double_tap");
            z2 = z || containsKey16;
            if (z2 && containsKey16) {
                Integer asInteger6 = contentValues.getAsInteger("delay_double_tap");
                z2 = asInteger6 != null && asInteger6.intValue() >= 0;
            }
        }
        if (z2) {
            boolean containsKey17 = contentValues.containsKey("threshold_cstate");
            z2 = z || containsKey17;
            if (z2 && containsKey17) {
                Integer asInteger7 = contentValues.getAsInteger("threshold_cstate");
                z2 = asInteger7 != null && asInteger7.intValue() >= 0;
            }
        }
        if (z2) {
            boolean containsKey18 = contentValues.containsKey("max_open");
            z2 = z || containsKey18;
            if (z2 && containsKey18) {
                Integer asInteger8 = contentValues.getAsInteger("max_open");
                z2 = asInteger8 != null && asInteger8.intValue() > 0;
            }
        }
        if (z2) {
            boolean containsKey19 = contentValues.containsKey("style_call_depth");
            z2 = z || containsKey19;
            if (z2 && containsKey19) {
                Integer asInteger9 = contentValues.getAsInteger("style_call_depth");
                z2 = asInteger9 != null && asInteger9.intValue() >= 0;
            }
        }
        if (z2 && contentValues.containsKey("def_text_action")) {
            Integer asInteger10 = contentValues.getAsInteger("def_text_action");
            z2 = asInteger10 == null || asInteger10.intValue() >= 0;
        }
        if (z2 && contentValues.containsKey("night_bg")) {
            String asString10 = contentValues.getAsString("night_bg");
            z2 = asString10 == null || asString10.length() > 0;
        }
        if (z2 && contentValues.containsKey("night_fg")) {
            String asString11 = contentValues.getAsString("night_fg");
            return asString11 == null || asString11.length() > 0;
        }
        return z2;
    }

    /**
     * Copies a positive book id and a chapter sequence of 0 or more into the values, then
     * validates; -1 means no sequence from the path.
     */
    public static boolean validateBookmarkIds(ContentValues contentValues, long j, int i, boolean z) {
        if (j > 0) {
            contentValues.put("book_id", Long.valueOf(j));
        }
        if (i > -1) {
            contentValues.put("chapter_sequence", Integer.valueOf(i));
        }
        return validateBookmark(contentValues, z);
    }
}
