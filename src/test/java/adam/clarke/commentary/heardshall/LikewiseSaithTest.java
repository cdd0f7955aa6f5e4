/*
 * Queries the app's content provider by URI through the content resolver, checking counts and
 * first values for each path against the sample database. It then writes a bookmark, a highlight
 * and a note through BibleDatabase and reads them back through the same provider.
 */
package adam.clarke.commentary.heardshall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import adam.clarke.commentary.AppTestCase;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import app.selvera.BibleDatabase;

public class LikewiseSaithTest extends AppTestCase {

    private Cursor query(String path, String selection, String sortOrder) {
        // Passes no projection and no selection arguments; the provider takes the bare selection
        // and sort strings as values, as the "chaps" and "vers" queries below show.
        return app.getContentResolver().query(Uri.parse("content://adam.clarke.commentary/" + path), null, selection, null, sortOrder);
    }

    private static String first(Cursor cursor, String column) {
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Test
    public void eachUriAnswersFromTheShippedDatabase() throws Exception {
        BibleDatabase db = openDatabase();
        assertEquals(66, query("books", null, null).getCount());
        Cursor old = query("books_old", null, null);
        assertEquals(39, old.getCount());
        old.moveToLast();
        // Column index 1 of the last old-testament row holds "Malachi".
        assertEquals("Malachi", old.getString(1));
        Cursor books = query("books_new", null, null);
        assertEquals(27, books.getCount());
        assertEquals("Matthew", first(books, "nombre"));
        // chaps takes the book id, 1, in the selection slot and returns Genesis' three chapters.
        assertEquals(3, query("chaps", null, "1").getCount());
        // For vers the selection carries the chapter, 3, and the sort order carries the book id,
        // 43, giving John 3's six verses.
        Cursor verses = query("vers", "3", "43");
        assertEquals(6, verses.getCount());
        assertEquals("Sample verse 1 of John 3, a word of mercy.", first(verses, "texto"));

        db.toggleBookmark("2");
        db.setVerseMark("3", 1);
        db.saveNote(10, 1, 1, "a note");
        assertEquals("2", first(query("favs", null, null), "_id"));
        assertEquals("3", first(query("high", null, null), "_id"));
        assertEquals("a note", first(query("nots", null, null), "notas"));
        // An unknown path returns null rather than throwing.
        assertNull(query("unknown", null, null));
    }
}
