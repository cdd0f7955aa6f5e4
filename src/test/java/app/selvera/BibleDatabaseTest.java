/*
 * Robolectric tests of BibleDatabase on the fixture database file at PATH, which the app copies on
 * first start and records in BiblePreferences. Most tests take the instance from openDatabase and
 * check lookups between book ids and book numbers (43 and 430), verse and chapter cursors, notes,
 * bookmarks, marks, search, commentary and the blessing draw. Some tests reset the singleton and
 * the static WhereiConside.databaseReady flag to replay startup. Direct SQL and count go through a
 * second handle, to see what reached the file or to change it behind the instance's back.
 */
package app.selvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adam.clarke.commentary.AppTestCase;
import adam.clarke.commentary.WhereiConside;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class BibleDatabaseTest extends AppTestCase {

    /**
     * Mode 0 is Context.MODE_PRIVATE; these reads see the flags that the app's preparation writes,
     * such as isUpgraded and bookTotal.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("BiblePreferences", 0);
    }

    /** A second handle on the file, as another reader of it would have. */
    private static long count(String sql) {
        // A handle is opened per call and closed in finally even if the query throws, so none
        // stays open between steps; longForQuery returns the first column of the first row.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            return DatabaseUtils.longForQuery(file, sql, null);
        } finally {
            file.close();
        }
    }

    @Test
    public void firstStartCopiesTheDatabaseAndALaterStartIsReadyAtOnce() throws Exception {
        assertFalse(WhereiConside.databaseReady);
        awaitDatabase();
        assertTrue(new File(PATH).isFile());
        assertTrue(prefs().getBoolean("isUpgraded", false));
        assertEquals(66, prefs().getInt("bookTotal", 0));

        // With the file already in place, a new instance must finish preparing synchronously: the
        // flag is true straight after prepareDatabase, with no wait.
        resetDatabaseSingleton();
        WhereiConside.databaseReady = false;
        BibleDatabase.getInstance(app).prepareDatabase();
        assertTrue(WhereiConside.databaseReady);
    }

    @Test
    public void olderCopyGetsTheBlessingsImported() throws Exception {
        awaitDatabase();
        resetDatabaseSingleton();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping bless and clearing isUpgraded makes the file look like an older copy, which
        // prepareDatabase must bring up to date by importing the blessings.
        file.execSQL("DROP TABLE bless");
        file.close();
        prefs().edit().putBoolean("isUpgraded", false).commit();
        WhereiConside.databaseReady = false;

        BibleDatabase.getInstance(app).prepareDatabase();
        // The import is awaited before its 7 rows are counted through a fresh handle.
        awaitDatabase();
        assertEquals(7, count("SELECT count(*) FROM bless"));
        assertTrue(prefs().getBoolean("isUpgraded", false));
    }

    @Test
    public void booksChaptersAndVerses() throws Exception {
        BibleDatabase db = openDatabase();
        // Book id 43 and book number 430 name the same book; getBookNameByNumber takes the number.
        assertEquals(43, db.getBookId(430));
        assertEquals(430, db.getBookNumber(43));
        assertEquals("John", db.getBookName(43));
        assertEquals("John", db.getBookNameByNumber(430));
        assertEquals(3, db.getChapterCount(43));
        assertEquals(3, db.getChapters(43).getCount());
        // getVerseCursor takes the book number, chapter and verse, and returns a cursor already on
        // its row, so no moveToFirst is needed.
        Cursor verse = db.getVerseCursor(430, 3, 2);
        assertEquals("Sample verse 2 of John 3, a word of joy.", verse.getString(verse.getColumnIndexOrThrow("texto")));
        // Column 0 is the row id, which getVerse looks up again.
        assertEquals(3, db.getVerse(verse.getInt(0)).getInt(2));
        assertEquals(6, db.getChapterVerses(43, 3).getCount());
        // Both bounds are inclusive: ids 1 to 39 give 39 rows.
        assertEquals(39, db.getBookNames(1, 39).getCount());
    }

    @Test
    public void notesAreSavedUpdatedListedAndDeleted() throws Exception {
        BibleDatabase db = openDatabase();
        db.saveNote(430, 3, 2, "first");
        int id = db.findNoteId(430, 3, 2);
        assertTrue(id > 0);
        // Saving again for the same verse must update the note rather than add one, so the id
        // stays the same.
        db.saveNote(430, 3, 2, "second");
        assertEquals(id, db.findNoteId(430, 3, 2));
        // getNoteText packs the text, a "yyyy-MM-dd HH:mm:ss" time and the id, joined by "|".
        assertTrue(db.getNoteText(430, 3, 2).matches("second\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|" + id));

        Cursor notes = db.getNotes();
        assertEquals(1, notes.getCount());
        notes.moveToFirst();
        assertEquals("second", notes.getString(notes.getColumnIndexOrThrow("notas")));
        assertEquals("Sample verse 2 of John 3, a word of joy.", notes.getString(notes.getColumnIndexOrThrow("texto")));
        // the stored time becomes the medium date, e.g. "(Dec 15, 2026)"
        assertTrue(notes.getString(notes.getColumnIndexOrThrow("date")).matches("\\([A-Z][a-z]{2} \\d{1,2}, \\d{4}\\)"));

        db.deleteNote(id);
        assertEquals(0, db.getNotes().getCount());
        // After deletion the lookup gives null rather than an empty string.
        assertNull(db.getNoteText(430, 3, 2));
    }

    @Test
    public void bookmarkToggles() throws Exception {
        BibleDatabase db = openDatabase();
        // toggleBookmark returns the new state: true when it sets the bookmark, false when it
        // clears it.
        assertTrue(db.toggleBookmark("4"));
        assertTrue(db.isBookmarked("4"));
        assertEquals(1, db.getBookmarkedVerses().getCount());
        assertFalse(db.toggleBookmark("4"));
        assertEquals(0, db.getBookmarkedVerses().getCount());
    }

    @Test
    public void markOfAnyCodeIsSetAndCleared() throws Exception {
        BibleDatabase db = openDatabase();
        assertTrue(db.setVerseMark("5", 3));
        // The marked cursor comes back on its first row, with the code in column 6.
        assertEquals(3, db.getMarkedVerses().getInt(6));
        // A second mark on a marked verse clears it whatever the code, and returns false.
        assertFalse(db.setVerseMark("5", 2));
        assertEquals(0, db.getMarkedVerses().getCount());
    }

    @Test
    public void searchHighlightsMatchesAndClosesTheCursorOnNone() throws Exception {
        BibleDatabase db = openDatabase();
        // Matching ignores case: "LIGHT" finds "light", and the match keeps its own case inside
        // the highlight tags.
        Cursor found = db.searchVerses(1, 1, "LIGHT");
        assertEquals(1, found.getCount());
        found.moveToFirst();
        assertEquals("Sample verse 5 of Genesis 1, a word of <span style='background-color: #ffe066'><font color='#1a1a1a'>light</font></span>.",
                found.getString(found.getColumnIndexOrThrow("texto")));
        // With no match the cursor comes back already closed, so callers must check it before
        // reading.
        assertTrue(db.searchVerses(1, 1, "nowhere").isClosed());
    }

    @Test
    public void commentaryAndSubheading() throws Exception {
        BibleDatabase db = openDatabase();
        assertEquals("A sample note on the third chapter of John.", db.getCommentary(430, 3, 1));
        // In the fixture only verse 1 of John 3 has commentary; another verse gives null.
        assertNull(db.getCommentary(430, 3, 2));
        assertNull(db.getSubheading(430, 3, 1));
        SQLiteDatabase file = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // The row is written through a second handle, and the instance that is already open must
        // see it without reopening.
        file.execSQL("INSERT INTO cabezales (book_number, chapter, verse, subheading) VALUES (430, 3, 1, 'New birth')");
        file.close();
        assertEquals("New birth", db.getSubheading(430, 3, 1));
    }

    @Test
    public void randomBlessingTakesTheLeastSentAndCountsIt() throws Exception {
        BibleDatabase db = openDatabase();
        for (int i = 0; i < 7; i++) {
            // Each draw is the verse number, book id, chapter, book name and text, all as strings,
            // checked against the verse table.
            List<String> verse = db.getRandomBlessing();
            assertEquals(5, verse.size());
            Cursor row = db.getVerseCursor(db.getBookNumber(Integer.parseInt(verse.get(1))), Integer.parseInt(verse.get(2)), Integer.parseInt(verse.get(0)));
            assertEquals(row.getString(row.getColumnIndexOrThrow("texto")), verse.get(4));
            assertEquals(db.getBookName(Integer.parseInt(verse.get(1))), verse.get(3));
        }
        // seven blessings, each drawn once before any twice
        assertEquals(7, count("SELECT count(*) FROM bless WHERE sent = 1"));
    }
}
