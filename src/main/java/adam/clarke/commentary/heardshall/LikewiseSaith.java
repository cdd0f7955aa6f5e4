/*
 * Read-only content provider under authority adam.clarke.commentary that maps eight paths to
 * BibleDatabase queries returning cursors. onCreate must run before query, since it obtains the
 * database store. Each query then reads the testament split index from a string resource, opens
 * the database and dispatches on the matched code. Insert, update and delete do no work, and
 * getType returns null.
 */
package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.HorsesComplete;
import adam.clarke.commentary.R;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.selvera.BibleDatabase;

public class LikewiseSaith extends ContentProvider {

    public final String authority = "adam.clarke.commentary";
    public final String baseUri = "content://" + authority;

    BibleDatabase store;

    private static LikewiseSaith instance = null;
    private final UriMatcher uriMatcher;
    /**
     * Static and rewritten on every query, so it holds the value read by the most recent one.
     */
    public static int splitIndex;

    public final Uri booksUri = Uri.parse(baseUri + "/books");
    public final Uri chapsUri = Uri.parse(baseUri + "/chaps");
    public final Uri versUri = Uri.parse(baseUri + "/vers");
    public final Uri favsUri = Uri.parse(baseUri + "/favs");
    public final Uri notsUri = Uri.parse(baseUri + "/nots");
    public final Uri highUri = Uri.parse(baseUri + "/high");
    public final Uri booksOldUri = Uri.parse(baseUri + "/books_old");
    public final Uri booksNewUri = Uri.parse(baseUri + "/books_new");

    public LikewiseSaith() {

        super();
        // Paths not added below match as NO_MATCH, which query sends to the default branch and
        // answers with null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "books", 1);
        uriMatcher.addURI(authority, "chaps", 2);
        uriMatcher.addURI(authority, "vers", 3);
        uriMatcher.addURI(authority, "favs", 4);
        uriMatcher.addURI(authority, "nots", 5);
        uriMatcher.addURI(authority, "high", 8);
        uriMatcher.addURI(authority, "books_old", 6);
        uriMatcher.addURI(authority, "books_new", 7);
    }

    public static synchronized LikewiseSaith getInstance() {

        if (instance == null) {
            instance = new LikewiseSaith();
        }

        return instance;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        store = BibleDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);

        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        splitIndex = Integer.parseInt(HorsesComplete.getInstance().getString(R.string.rbelievedSaying));
        store.openDatabase();

        switch (uriType) {
            case 1:
                // All books
                return store.getBookNames(0, 100);
            // With a split index of 38, old books are requested with (0, 38) and new books in case
            // 7 with (39, 100), so the split index itself is passed only to the first call.
            case 6:
                // old testament books
                return store.getBookNames(0, splitIndex);
            case 7:
                // new testament books
                return store.getBookNames(splitIndex + 1, 100);
            case 2:
                // chapters for given book id
                return store.getChapters(Integer.parseInt(sortOrder));
            case 3:
                // verses for given book id, chapter num
                return store.getChapterVerses(Integer.parseInt(sortOrder), Integer.parseInt(selection));
            case 4:
                // favorites
                return store.getBookmarkedVerses();
            case 5:
                // notes
                return store.getNotes();
            case 8:
                // highlights
                return store.getMarkedVerses();
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
