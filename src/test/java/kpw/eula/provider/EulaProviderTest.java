/*
 * Tests the EULA agreement provider through a ContentResolver, at one fixed URI that holds at most
 * one row with a positive version. The first test accepts the EULA through BookNameValidator,
 * reads version 60 back, then updates it to 61 and checks the row and its MIME type. The second
 * test checks the refusals: bad versions on insert and update, an update with no row, a delete,
 * and a different path. The helpers build the values and read back the single row.
 */
package kpw.eula.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kpw.AppHost;
import unnamed.BookNameValidator;
import unnamed.BooleanHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EULA agreement as callers keep it: through the provider the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class EulaProviderTest {
    private static final Uri AGREEMENT = Uri.parse("content://kpw.ebook0.provider.eula/agreement");

    /**
     * A Long goes in as a number and any other non-null value as its string; null leaves the key
     * out, so callers can send a missing, non-numeric or out-of-range version.
     */
    private static ContentValues version(Object v) {
        ContentValues values = new ContentValues();
        if (v instanceof Long) values.put("version", (Long) v);
        else if (v != null) values.put("version", v.toString());
        return values;
    }

    /**
     * Returns null when there is no row; otherwise it asserts that _id is 1 and that there is
     * exactly one row, then returns the version.
     */
    private static Long stored(ContentResolver resolver) {
        try (Cursor c = resolver.query(AGREEMENT, new String[]{"_id", "version"}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            assertEquals(1L, c.getLong(0));
            assertEquals(1, c.getCount());
            return c.getLong(1);
        }
    }

    /** The app accepts the EULA (BookNameValidator.acceptEula), reads it back, and a later version replaces it. */
    @Test
    public void agreementIsStoredReadAndUpdated() {
        Context app = AppHost.start();
        ContentResolver resolver = app.getContentResolver();
        BooleanHolder2 accepted = new BooleanHolder2(null);
        // Before acceptance the read gives false and leaves the holder's value null.
        assertFalse(BookNameValidator.readEulaAccepted(app, accepted));
        assertNull(accepted.value);

        BookNameValidator.acceptEula(app);
        assertTrue(BookNameValidator.readEulaAccepted(app, accepted));
        assertEquals(60L, accepted.value);

        assertEquals(1, resolver.update(AGREEMENT, version(61L), null, null));
        assertEquals(Long.valueOf(61L), stored(resolver));
        assertEquals("vnd.android.cursor.item/vnd.kpw.eula.agreement", resolver.getType(AGREEMENT));
    }

    /** Versions of 0 or less, missing or not numbers are refused; update needs the row; _id is the provider's; nothing is deleted. */
    @Test
    public void versionAndRowRules() {
        ContentResolver resolver = AppHost.start().getContentResolver();
        for (Object bad : new Object[]{0L, -3L, null, "abc"}) {
            // Each of 0, -3, null and "abc" gives a null URI, so no row is created.
            assertNull(String.valueOf(bad), resolver.insert(AGREEMENT, version(bad)));
        }
        assertNull(stored(resolver));
        // Update only changes an existing row.
        assertEquals(0, resolver.update(AGREEMENT, version(5L), null, null));
        assertNull(stored(resolver));

        ContentValues first = version(5L);
        first.put("_id", 7L);
        // The insert returns the agreement URI itself, and the given _id of 7 is not kept, since
        // stored then asserts 1.
        assertEquals(AGREEMENT, resolver.insert(AGREEMENT, first));
        assertEquals(Long.valueOf(5L), stored(resolver));
        for (Object bad : new Object[]{0L, -1L, null, "x"}) {
            assertEquals(String.valueOf(bad), 0, resolver.update(AGREEMENT, version(bad), null, null));
        }
        assertEquals(0, resolver.delete(AGREEMENT, null, null));
        assertEquals(Long.valueOf(5L), stored(resolver));

        // A path other than agreement gets no type, no insert and no cursor.
        Uri other = Uri.parse("content://kpw.ebook0.provider.eula/agreements");
        assertNull(resolver.getType(other));
        assertNull(resolver.insert(other, version(9L)));
        assertNull(resolver.query(other, null, null, null, null));
    }
}
