/*
 * Exercises the cache content provider through the ContentResolver. An insert through the
 * no-notification URI must not reach an observer on the content URI, while an insert through the
 * content URI must. Both rows then read back by id, by a selection on the body and in descending
 * _ID order. A section row finally round-trips through the sections URI.
 */
package com.cyvarix.next.la.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.cyvarix.next.data.DSCacheContentProviderDefs.ContentDefs;
import com.cyvarix.next.data.DSCacheContentProviderDefs.SectionsDefs;
import com.cyvarix.next.data.DSParsingDefs;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void storesAndReadsContentAndSectionsThroughTheirUris() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The one-element array lets the anonymous observer set a flag the test reads; with a null
        // handler, onChange runs directly on the notifying thread instead of being posted.
        final boolean[] notified = {false};
        resolver.registerContentObserver(ContentDefs.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });

        ContentValues story = new ContentValues();
        story.put(DSParsingDefs.Content.TRIBUNE_CONTENT_ID, "c-42");
        story.put(DSParsingDefs.Content.TITLE, "Rain returns");
        story.put(DSParsingDefs.Content.BODY, "<p>Showers.</p>");
        Uri quiet = resolver.insert(ContentDefs.CONTENT_URI_NO_NOTIFICATION, story);
        // Idling the main looper first lets any pending notification arrive, so the false check
        // means that none was sent.
        ShadowLooper.idleMainLooper();
        assertFalse(notified[0]);

        // The same ContentValues is reused, so the second row keeps the first row's body and only
        // its id and title differ.
        story.put(DSParsingDefs.Content.TRIBUNE_CONTENT_ID, "c-43");
        story.put(DSParsingDefs.Content.TITLE, "Sun again");
        Uri second = resolver.insert(ContentDefs.CONTENT_URI, story);
        ShadowLooper.idleMainLooper();
        assertTrue(notified[0]);

        try (Cursor row = resolver.query(quiet, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Rain returns", row.getString(row.getColumnIndexOrThrow(DSParsingDefs.Content.TITLE)));
            assertEquals(1, row.getCount());
        }
        // Both rows share the body, so the selection matches two; descending _ID order puts the
        // later insert, c-43, first.
        try (Cursor rows = resolver.query(ContentDefs.CONTENT_URI, new String[]{DSParsingDefs.Content.TRIBUNE_CONTENT_ID},
                DSParsingDefs.Content.BODY + "=?", new String[]{"<p>Showers.</p>"}, ContentDefs._ID + " DESC")) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("c-43", rows.getString(0));
        }
        // The second insert got the row id right after the first one's.
        assertEquals(ContentUris.parseId(quiet) + 1, ContentUris.parseId(second));

        ContentValues section = new ContentValues();
        section.put(DSParsingDefs.Section.NAME, "California");
        section.put(DSParsingDefs.Section.AD_ZONE, "local");
        resolver.insert(SectionsDefs.CONTENT_URI, section);
        try (Cursor sections = resolver.query(SectionsDefs.CONTENT_URI, null, null, null, null)) {
            assertTrue(sections.moveToFirst());
            assertEquals("local", sections.getString(sections.getColumnIndexOrThrow(DSParsingDefs.Section.AD_ZONE)));
        }
    }
}
