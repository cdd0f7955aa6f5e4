/*
 * Serves verses, book data, commentary, notes, marks and blessings from one SQLite file that is
 * copied from the app's assets, through one shared instance created lazily by getInstance.
 * prepareDatabase checks whether the file is usable and upgraded. If not, a background task either
 * copies the asset or imports the bless table, then sets the ready flags in preferences and in
 * WhereiConside. Most query methods read the shared database field directly, so a caller must
 * first call openDatabase, whose nested calls are counted and paired with closeDatabase. Book ids,
 * numbers, names and chapter counts are cached in SharedPreferences under per-value keys, so
 * repeat lookups skip the query.
 */
package app.selvera;

import adam.clarke.commentary.R;
import adam.clarke.commentary.WhereiConside;
import adam.clarke.commentary.heardshall.AnalyticsTracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * onCreate and onUpgrade do nothing, so the schema comes entirely from the copied asset file and
 * from the statements run in this class; the file itself is opened by path.
 */
public class BibleDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bible.db";
	/**
	 * copyDatabaseFromAssets writes to this path, and isDatabaseValid and openDatabase open it
	 * directly instead of going through the helper's own database accessors.
	 */
	private static final String BIBLE_DATABASE_PATH = "data/data/adam.clarke.commentary/databases/bible.db";

	/**
	 * Single shared helper that getInstance creates on its first call.
	 */
	private static BibleDatabase instance = null;
	private final AppUtils textHelper = AppUtils.chamanTemani;
	private final AnalyticsTracker logger = AnalyticsTracker.baholiabRemembrance;

	/**
	 * Mirrors the "isUpgraded" preference. importBlessSql and getRandomBlessing reload it, because
	 * the background task can change the preference after the constructor has read it.
	 */
	private boolean upgraded;
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Counts outstanding openDatabase calls. Only the call from 0 to 1 opens the file, and only
	 * the return to 0 closes it, so nested callers share one handle.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private SharedPreferences prefs;

	/**
	 * Reads preferences once, which sets the initial upgraded state and the shared text mode; the
	 * mode falls back to "DEFAULT" when nothing is stored.
	 */
	public BibleDatabase (Context context){
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
		prefs = textHelper.getPreferences(context);
		upgraded = prefs.getBoolean("isUpgraded", false);
		WhereiConside.textMode = prefs.getString("qjudasZevc", "DEFAULT");
		File db = context.getDatabasePath(DATABASE_NAME);
		if (db != null) {
			String.valueOf(db);
		}
	}

	/**
	 * Decodes the whole stream as UTF-8 into one String, reading 2048 chars per pass. The finally
	 * block closes the input stream even when reading throws.
	 */
	private static String readStream( InputStream is) throws IOException {
		StringWriter writer = new StringWriter();

		char[] buffer = new char[2048];
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			int n;

			while ((n = reader.read(buffer)) != -1)
				writer.write(buffer, 0, n);
		} finally {
			is.close();
		}

		return writer.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	/**
	 * Synchronized so that two threads calling at once cannot build two helpers. The context from
	 * the first call is kept for every later caller.
	 */
	public static synchronized BibleDatabase getInstance (Context context){

		if (instance == null) {
			instance = new BibleDatabase(context);
		}

		return instance;

	}

	/**
	 * The result is whether a handle was obtained. If openDatabase throws, tempDB stays null and
	 * the method returns false. On success it also stamps locale and version 1 on the file, then
	 * closes the temporary handle.
	 */
	private boolean isDatabaseValid() {
		SQLiteDatabase tempDB = null;
		try{
			File file = new File(BIBLE_DATABASE_PATH);
			if (!file.exists() || file.isDirectory()) {
				return false;
			}
			tempDB = SQLiteDatabase.openDatabase(BIBLE_DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			tempDB.setLocale(Locale.getDefault());
			tempDB.setLockingEnabled(true);
			tempDB.setVersion(1);
		}catch(SQLiteException se) {
			logger.logEvent(context, "DB Helper", "Db exists?", "Error: "+se);
		}
		
		if(tempDB != null){
			tempDB.close();
		}
		
		return tempDB != null;
	}

	/**
	 * Copies the database from the assets folder to the databases folder by transferring the byte stream.
	 * */
	private void copyDatabaseFromAssets() {

		// Any IOException is logged and rethrown as an Error. Inside the background task this
		// stops doInBackground before isUpgraded is set.
		try {
			InputStream mInput = context.getAssets().open(DATABASE_NAME);

			// On a fresh install the databases folder need not exist yet
			new File(BIBLE_DATABASE_PATH).getParentFile().mkdirs();

			// Open the target file as the output stream
			OutputStream mOutput = new FileOutputStream(BIBLE_DATABASE_PATH);

			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read reports no more bytes. For example, a 2.5 KB asset
			// takes passes of 1024, 1024 and 512 bytes.
			while ((length = mInput.read(buffer)) > 0) {
				mOutput.write(buffer, 0, length);
			}

			// Close the streams
			mOutput.flush();
			mOutput.close();
			mInput.close();
		} catch (IOException e) {
			logger.logEvent(context, "DB Helper", "Copy db file", "Error: "+e);
			throw new Error("Problem copying database from resource file: " + e.getMessage());
		}
	}

	/**
	 * Creates the bless table and runs bless.sql one line at a time inside one transaction, so the
	 * asset must hold exactly one complete statement per line. It only acts while isUpgraded is
	 * false and sets the flag afterwards, so it runs once.
	 */
	private void importBlessSql(){
		upgraded = prefs.getBoolean("isUpgraded", false);
		if(!upgraded){
			try {
				// Counted open; the closeDatabase in finally balances it.
				openDatabase();
				database.beginTransactionNonExclusive();
				// IF NOT EXISTS lets this run whether or not the file already has the table.
				database.execSQL("CREATE TABLE IF NOT EXISTS bless (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, book int(11) NOT NULL, chapter int(11) NOT NULL, verse TEXT NOT NULL, sent int(4) NOT NULL);");
				InputStream is = context.getResources().getAssets().open("bless.sql");
				String sql = readStream(is);
				Scanner scanner = new Scanner(sql);
				while(scanner.hasNextLine()){
					String ins = scanner.nextLine();
					database.execSQL(ins);
				}
				scanner.close();
			} catch (IOException e) {
				logger.logEvent(context, "DB Helper", "Add update", "Error: "+e);
				e.printStackTrace();
			}finally {
				database.setTransactionSuccessful();
				database.endTransaction();
				closeDatabase();
				prefs.edit().putBoolean("isUpgraded", true).apply();
			}
		}
	}

	/**
	 * Does the one-time setup off the main thread, then sets the ready flags in onPostExecute on
	 * the main thread. As an inner class it uses the outer instance's prefs and methods directly.
	 */
	private class DatabaseInitTask extends AsyncTask<Void, Void, Void> {

		private final WeakReference<BibleDatabase> database;

		DatabaseInitTask (BibleDatabase database) {
			this.database = new WeakReference<>(database);
		}

		@Override
		protected Void doInBackground (Void... params) {

			// A missing or unopenable file is replaced by the full asset copy and marked upgraded,
			// which skips the bless import. An existing file gets only the bless import, which
			// checks isUpgraded itself.
			if (!isDatabaseValid()) {
				copyDatabaseFromAssets();
				prefs.edit().putBoolean("isUpgraded", true).apply();
			} else {
				importBlessSql();
			}

			return null;

		}

		@Override
		protected void onPostExecute (Void param) {

			super.onPostExecute(param);
			// Sets the same pair of ready flags that prepareDatabase sets on its fast path.
			prefs.edit().putBoolean("wwomenUojyp", true).apply();
			WhereiConside.databaseReady = true;
			// Cache the book total on first run
			if (prefs.getInt("bookTotal", 0) == 0) {
				openDatabase();
				prefs.edit().putInt("bookTotal", countBooks()).apply();
				closeDatabase();
			}
		}
	}

	/**
	 * The fast path needs both a valid file and the upgraded value read in the constructor.
	 * Otherwise the ready flags are set later by the task, not by the time this returns.
	 */
	public void prepareDatabase() {
		if (isDatabaseValid() && upgraded) {
			prefs.edit().putBoolean("wwomenUojyp", true).apply();
			WhereiConside.databaseReady = true;
		} else {
			new DatabaseInitTask(this).execute();
		}
	}


	/**
	 * The first open also enables write-ahead logging. If opening fails, the error is logged and
	 * the database field keeps its previous value, which may be null.
	 */
	public void openDatabase(){
		if(openCount.incrementAndGet() == 1) {
			// Open the database
			try{
				database = SQLiteDatabase.openDatabase(BIBLE_DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				database.enableWriteAheadLogging(); // Enable Write-Ahead Logging
			}catch(SQLiteException se) {
				logger.logEvent(context, "DB Helper", "Open db", "Error: "+se);
			}
		}
	}

	/**
	 * Reports the handle's own state, not openCount.
	 */
	public boolean isDatabaseOpen(){
		if(database != null) {
			return database.isOpen();
		}
		return false;
	}

	/**
	 * Each openDatabase needs one matching call here; the call that brings the count back to 0
	 * closes the shared handle.
	 */
	public void closeDatabase(){
		if(openCount.decrementAndGet() == 0) {
			if(database != null){
				database.close();
			}
		}
	}

	/**
	 * Closes the direct handle whatever openCount says, then runs the helper's own close.
	 */
	@Override
	public synchronized void close() {
		if(database != null){
			database.close();
		}
		super.close();
	}

	// Count the books
	public int countBooks(){
		// Counts distinct _id values in libros. It returns 0 when the database field is null or
		// the query yields no row.
		int amount = 0;
		if(database!=null) {
			Cursor cursor = database.rawQuery("SELECT count(DISTINCT _id) FROM libros", null);
			if(cursor != null) {
				if  (cursor.moveToFirst()) {
					amount = cursor.getInt(0);
				}
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return amount;
	}

	// Check whether a table exists
	public boolean tableExists(SQLiteDatabase db, String tableName){

		// Any matching row in sqlite_master means the table exists; the cursor is closed on both
		// branches.
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	// Delete a note by _id
	public void deleteNote(int noteId) {
		// Deletes by _id inside a transaction. An id with no row leaves the table unchanged.
		try {
			database.beginTransaction();
			database.delete("notas", "_id = " + noteId, null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	// Get a comment by reference
	public String getCommentary (int bookNumber, int chapterNumber, int verseNumber) {

		// Returns null when the comentarios table is absent or no row starts at that book, chapter
		// and verse. Otherwise it returns the first row's text, formatted in the current text
		// mode.
		String commentary = null;
		boolean table = tableExists(database, "comentarios");

		if(table) {
			Cursor cursor = database.rawQuery("SELECT text FROM comentarios WHERE book_number = " + bookNumber + " AND chapter_number_from = " + chapterNumber + " AND verse_number_from = " + verseNumber, null);
			if(cursor != null) {
				if (cursor.moveToFirst()) {
					commentary = cursor.getString(0);
					commentary = textHelper.formatText(commentary, WhereiConside.textMode);
				}
			}
			if(cursor != null) {
				cursor.close();
			}
		}

		return commentary;

	}

	// Get the subheading of a verse, creating the table if needed
	public String getSubheading (int bookNumber, int chapterNumber, int verseNumber) {
		// Creating the table on demand means a file without cabezales yields null instead of
		// failing on the SELECT.
		database.execSQL("CREATE TABLE IF NOT EXISTS cabezales (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_number int(11) NOT NULL, chapter int(11) NOT NULL, verse int(11) NOT NULL, subheading text NOT NULL);");
		String subheading = null;
		Cursor cursor = database.rawQuery("SELECT subheading FROM cabezales WHERE book_number = " + bookNumber + " AND chapter = " + chapterNumber + " AND verse = " + verseNumber, null);
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				subheading = textHelper.formatText(cursor.getString(0), WhereiConside.textMode);
			}
		}
		if(cursor != null) {
			cursor.close();
		}
		return subheading;
	}

	// Determine if a verse is bookmarked or not
	public boolean isBookmarked(String _id) {
		// True only when the stored bis value reads exactly "1"; a missing verse gives false.
		String[] projection = { "bis" };
		String selection = "_id = ?";
		String[] selectionArgs = { _id };

		boolean marked = false;

		Cursor cursor = database.query("versiculos", projection ,selection, selectionArgs, null, null, null);
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				String bis = cursor.getString(0);
				if (bis.equals("1")) {
					marked = true;
				}
			}
		}
		if(cursor != null) {
			cursor.close();
		}

		return marked;
	}

	// Save a note (insert or update)
	public void saveNote (int bookNumber, int chapterNumber, int verseNumber, String noteText) {
		// The stored date uses the pattern yyyy-MM-dd HH:mm:ss in the device's locale and time
		// zone.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		int noteId = findNoteId(bookNumber, chapterNumber, verseNumber);
		ContentValues values = new ContentValues();
		values.put("book_number", bookNumber);
		values.put("chapter", chapterNumber);
		values.put("verse", verseNumber);
		values.put("text", noteText);
		values.put("date", dateFormat.format(date));

		// findNoteId returns 0 when no note exists for this verse, so 0 selects an insert; any
		// other id updates that row in place.
		if(noteId == 0) {
			try {
				database.beginTransaction();
				database.insert("notas", null, values);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}else{
			try {
				database.beginTransaction();
				database.update("notas", values, "_id = " + noteId, null);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	// Toggle bookmark status and return the new status
	public boolean toggleBookmark(String _id) {
		// Writes the opposite of the current state and returns the new state. For example, bis "0"
		// becomes "1" and the method returns true.
		ContentValues values = new ContentValues();
		boolean marked = false;

		if (!isBookmarked(_id)) {
			values.put("bis", "1");
			marked = true;
		} else {
			values.put("bis", "0");
		}


		try {
			database.beginTransaction();
			database.update("versiculos", values, "_id = ?", new String[]{_id});
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return marked;
	}

	// Toggle the mark of a verse and return the new status
	public boolean setVerseMark(String _id, int markNo) {
		// markNo is stored only when the verse is unmarked. Calling with a different code on an
		// already marked verse clears it to 0 and returns false rather than replacing the code.
		ContentValues values = new ContentValues();
		boolean marked = false;

		// isMarked is true for any stored mark but 0, so setVerseMark clears a verse marked with
		// any code, as getMarkedVerses lists it.
		if (!isMarked(_id)) {
			values.put("mark", markNo);
			marked = true;
		} else {
			values.put("mark", "0");
		}


		try {
			database.beginTransaction();
			database.update("versiculos", values, "_id = ?", new String[]{_id});
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return marked;
	}

	// Determine if a verse is marked or not
	public boolean isMarked(String _id) {
		// Any stored value other than "0" counts as marked; a missing row gives false.
		String[] projection = { "mark" };
		String selection = "_id = ?";
		String[] selectionArgs = { _id };

		boolean marked = false;

		Cursor cursor = database.query("versiculos", projection ,selection, selectionArgs, null, null, null);
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				String mark = cursor.getString(0);
				if (!mark.equals("0")) {
					marked = true;
				}
			}
		}
		if(cursor != null) {
			cursor.close();
		}
		return marked;
	}

	// Get verse
	public Cursor getVerse(int _id) {
		// The cursor comes back positioned at its first row, or empty when no verse has that _id;
		// the caller must close it.
		Cursor cursor = database.query("versiculos", new String[]{ "_id", "numero", "capitulo", "libro", "texto", "bis" }, "_id = " + _id, null, null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	// Get the _id value to use in queries
	public int getBookId(int bookNumber){
		// A stored 0 means not cached, so the libros lookup runs. A book_number with no row stays
		// 0 and is queried again on each call. The shared handle is opened here when it is closed
		// and is left open.
		int bookId = prefs.getInt("wjasonLand_"+bookNumber, 0);
		if(bookId == 0) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			if (database != null && database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT _id FROM libros WHERE book_number = " + bookNumber, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						bookId = cursor.getInt(0);
						prefs.edit().putInt("wjasonLand_" + bookNumber, bookId).apply();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bookId;
	}

	//Get the book number for a book _id
	public int getBookNumber (int _id){
		// The same cache-then-query pattern as getBookId, in the reverse direction, keyed by
		// libros _id.
		int bookNumber = prefs.getInt("nrehabiSpeakin_"+_id, 0);
		if(bookNumber == 0) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			if (database != null && database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT book_number FROM libros WHERE _id = " + _id, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						bookNumber = cursor.getInt(0);
						prefs.edit().putInt("nrehabiSpeakin_" + _id, bookNumber).apply();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bookNumber;
	}

	// Get the book name for a book _id
	public String getBookName (int _id){
		// A null preference means not cached. The cached name is formatted with the text mode in
		// force at the first lookup, and later calls return that stored string.
		String name = prefs.getString("ttfapwExsud_"+_id, null);
		if(name == null) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			if (database != null && database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT nombre FROM libros WHERE _id = " + _id, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						name = textHelper.formatText(cursor.getString(0), WhereiConside.textMode);
						prefs.edit().putString("ttfapwExsud_" + _id, name).apply();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return name;
	}

	// Get the book name for a book book_number
	public String getBookNameByNumber(int number) {
		// The same cache pattern, keyed by book_number instead of libros _id.
		String name = prefs.getString("zcarryMischi_" + number, null);
		if (name == null) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			if (database != null && database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT nombre FROM libros WHERE book_number = " + number, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						name = textHelper.formatText(cursor.getString(0), WhereiConside.textMode);
						prefs.edit().putString("zcarryMischi_" + number, name).apply();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return name;
	}

	// Get a verse by book number, chapter and verse number
	public Cursor getVerseCursor(int bookNumber, int chapterNumber, int verseNumber) {
		// versiculos.libro is matched against the libros _id, so the book number is converted
		// first through the cached lookup.
		int bookId = getBookId(bookNumber);
		Cursor cursor = database.query("versiculos", new String[]{"_id", "numero", "capitulo", "libro", "texto", "bis", "mark" }, "libro = " + bookId + " AND capitulo = " + chapterNumber + " AND numero = " + verseNumber, null, null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	// Search for all verses in a given chapter and book
	public Cursor getChapterVerses(int book, int chapter) {

		// Load prefs
		prefs = textHelper.getPreferences(context);

		// Rows are copied into a MatrixCursor so that texto can carry the formatted text. The
		// source cursor is closed before returning, so the result no longer depends on the
		// database.
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "numero", "capitulo", "libro", "texto", "bis", "mark" });
		String query = "libro = " + book + " AND capitulo = " + chapter;
		Cursor cursor = database.query("versiculos", new String[]{"_id", "numero", "capitulo", "libro", "texto", "bis", "mark" }, query, null, null, null, null);

		if(cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				String verseText = cursor.getString(cursor.getColumnIndexOrThrow("texto"));
				verseText = textHelper.formatText(verseText, WhereiConside.textMode);
				int verse_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				int verse_number = cursor.getInt(cursor.getColumnIndexOrThrow("numero"));
				int verse_chapter = cursor.getInt(cursor.getColumnIndexOrThrow("capitulo"));
				int verse_book = cursor.getInt(cursor.getColumnIndexOrThrow("libro"));
				// bis becomes the sixth column and mark the seventh, in the same order as the
				// query's projection.
				int verse_mark = cursor.getInt(cursor.getColumnIndexOrThrow("bis"));
				int verse_mark_code = cursor.getInt(cursor.getColumnIndexOrThrow("mark"));

				matrixCursor.addRow(new Object[]{ verse_id, verse_number, verse_chapter, verse_book, verseText, verse_mark, verse_mark_code });

				cursor.moveToNext();
			}
			cursor.close();

		}

		return matrixCursor;
	}

	// Get distinct chapter numbers for a given book
	public Cursor getChapters(int book) {
		// Grouping by capitulo yields one row per chapter, and the _id comes from one verse of
		// that group. The cursor is returned at its first row.
		Cursor cursor = database.query("versiculos", new String[]{ "_id", "capitulo" }, "libro = " + book, null, "capitulo", null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	// Get chapter count for a book _id
	public int getChapterCount(int bookId) {
		// Cached under "zelephSpj_" plus the book id. A result of 0 is never treated as cached, so
		// a book with no verses is counted again each time.
		int count = prefs.getInt("zelephSpj_"+bookId, 0);
		if(count == 0) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			if (database != null && database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT count(DISTINCT capitulo) FROM versiculos WHERE libro = " + bookId, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
						prefs.edit().putInt("zelephSpj_" + bookId, count).apply();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}

	// Get books
	public Cursor getBookNames(int start, int end) {
		Cursor cursor = null;
		String[] columns = new String[]{"_id", "nombre"};

		if(database == null || !database.isOpen()){
			openDatabase();
		}

		if(database != null && database.isOpen()) {
			// BETWEEN includes both ends, so start 1 and end 5 returns ids 1 through 5. The result
			// is null when the database could not be opened.
			cursor = database.query("libros", columns, "_id BETWEEN " + start + " AND " + end, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}

		return cursor;
	}

	// Get all bookmarked verses
	public Cursor getBookmarkedVerses() {
		// Returns every verse whose bis flag is set, positioned at its first row.
		Cursor cursor = database.query("versiculos", new String[]{ "_id", "numero", "capitulo", "libro", "texto", "bis", "mark" }, "bis = 1", null, null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	// Get all marked verses
	public Cursor getMarkedVerses() {
		// Matches any nonzero mark code, the same rule isMarked applies.
		Cursor cursor = database.query("versiculos", new String[]{ "_id", "numero", "capitulo", "libro", "texto", "bis", "mark" }, "mark != 0", null, null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	// Get all notes
	public Cursor getNotes() {
		// Walks notes in _id order and looks up each note's verse through getVerseCursor. It
		// merges the verse columns with the note text and a date wrapped in parentheses into one
		// row per note.
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "numero", "capitulo", "libro", "texto", "bis", "mark", "notas", "date" });
		Cursor cursor = database.query("notas", new String[]{ "_id", "book_number", "chapter", "verse", "text", "date" }, null, null, null, null, "_id");
		Cursor cursor2 = null;
		if(cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				cursor2 = getVerseCursor(cursor.getInt(cursor.getColumnIndexOrThrow("book_number")), cursor.getInt(cursor.getColumnIndexOrThrow("chapter")), cursor.getInt(cursor.getColumnIndexOrThrow("verse")));
				int verse_id = cursor2.getInt(cursor2.getColumnIndexOrThrow("_id"));
				int verse_number = cursor2.getInt(cursor2.getColumnIndexOrThrow("numero"));
				int verse_chapter = cursor2.getInt(cursor2.getColumnIndexOrThrow("capitulo"));
				int verse_book = cursor2.getInt(cursor2.getColumnIndexOrThrow("libro"));
				String verse_text = cursor2.getString(cursor2.getColumnIndexOrThrow("texto"));
				int verse_mark = cursor2.getInt(cursor2.getColumnIndexOrThrow("bis"));
				int verse_mark_code = cursor2.getInt(cursor2.getColumnIndexOrThrow("mark"));
				// formatDate's output is wrapped in parentheses, for example "(" + formatted +
				// ")".
				String verse_date = "("+textHelper.formatDate(cursor.getString(cursor.getColumnIndexOrThrow("date")))+")";

				matrixCursor.addRow(new Object[]{ verse_id, verse_number, verse_chapter, verse_book, verse_text, verse_mark, verse_mark_code, cursor.getString(cursor.getColumnIndexOrThrow("text")), verse_date });
				// Each per-note verse cursor is closed before the next note is read.
				cursor2.close();

				cursor.moveToNext();
			}
			cursor.close();
		}

		if(cursor2 != null){
			cursor2.close();
		}

		return matrixCursor;
	}

	// Find a note entry
	public int findNoteId(int book, int chapter, int verse) {
		// Returns the first matching note's _id, or 0 when the verse has no note.
		Cursor cursor = database.rawQuery("SELECT _id FROM notas WHERE book_number = " + book + " AND chapter = " + chapter + " AND verse = " + verse, null);
		int id = 0;
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		}
		if(cursor != null) {
			cursor.close();
		}
		return id;
	}

	// Get a note text entry
	public String getNoteText (int book, int chapter, int verse) {
		Cursor cursor = database.rawQuery("SELECT _id,text,date FROM notas WHERE book_number = " + book + " AND chapter = " + chapter + " AND verse = " + verse, null);
		String text = null;
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				// Packs the note as "text|date|_id". For example, text "Hi", date d and id 7 give
				// "Hi|d|7", so callers split on "|".
				text = cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(0);
			}
		}
		if(cursor != null) {
			cursor.close();
		}
		return text;
	}

	// Search for verses
	public Cursor searchVerses(int book, int chapter, String query) {

		// Search word highlight colours as hex RGB
		String highlightColor = Integer.toHexString(ContextCompat.getColor(context, R.color.wteroqGreeti) & 0x00ffffff);
		// Masking with 0x00ffffff drops the alpha byte so the hex is plain RGB. For example,
		// opaque red 0xFFFF0000 becomes "ff0000".
		String backgroundColor = Integer.toHexString(ContextCompat.getColor(context, R.color.wterroImput) & 0x00ffffff);

		int verseCount = 0;

		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "numero", "capitulo", "libro", "texto", "bis", "mark" });
		// Searches only one chapter, over the already formatted verse text that getChapterVerses
		// returns.
		Cursor cursor = getChapterVerses(book, chapter);

		if(cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				String verseText = cursor.getString(cursor.getColumnIndexOrThrow("texto"));
				// Pattern.quote makes the query literal, (?i) ignores case, and $0 puts back each
				// match with its original case. For example, "lord" in "the LORD said" wraps
				// "LORD" in the span and font tags.
				String highlightedText = verseText.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)), "<span style='background-color: #" + backgroundColor + "'><font color='#" + highlightColor + "'>$0</font></span>");
				int verse_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				int verse_number = cursor.getInt(cursor.getColumnIndexOrThrow("numero"));
				int verse_chapter = cursor.getInt(cursor.getColumnIndexOrThrow("capitulo"));
				int verse_book = cursor.getInt(cursor.getColumnIndexOrThrow("libro"));
				int verse_mark = cursor.getInt(cursor.getColumnIndexOrThrow("bis"));
				int verse_mark_code = cursor.getInt(cursor.getColumnIndexOrThrow("mark"));
				// Only verses containing the query are kept
				if(!highlightedText.equals(verseText)) {
					matrixCursor.addRow(new Object[]{verse_id, verse_number, verse_chapter, verse_book, highlightedText, verse_mark, verse_mark_code });
					verseCount++;
				}

				cursor.moveToNext();
			}

			if(verseCount == 0){
				// No matches: return a closed cursor
				matrixCursor.close();
			}

		}

		return matrixCursor;
	}

	/**
	 * Returns numero, libro, capitulo, book name and formatted text, in that order, or an empty
	 * list. It picks among the blessings sent least often, breaks ties at random, then raises that
	 * row's sent count so blessings rotate.
	 */
	public ArrayList<String> getRandomBlessing() {
		ArrayList<String> result = new ArrayList<>();
		upgraded = prefs.getBoolean("isUpgraded", false);
		if(database != null) {
			if (upgraded && tableExists(database, "bless")) {
				Cursor cursor = null;
				Cursor tempCursor = null;
				try {
					// Pick one of the least-sent blessings at random
					tempCursor = database.rawQuery("SELECT * FROM bless ORDER BY sent ASC, RANDOM() ASC LIMIT 1", null);
					if (tempCursor != null) {
						if (tempCursor.moveToFirst()) {
							// Look up the blessed verse in versiculos
							cursor = getVerseCursor(tempCursor.getInt(1), tempCursor.getInt(2), tempCursor.getInt(3));
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									// Build result
									result.add(cursor.getString(cursor.getColumnIndexOrThrow("numero")));
									result.add(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
									result.add(cursor.getString(cursor.getColumnIndexOrThrow("capitulo")));
									// libro holds the libros _id, which is the key getBookName
									// expects.
									result.add(getBookName(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow( "libro")))));
									String verseText = cursor.getString(cursor.getColumnIndexOrThrow( "texto"));
									result.add(textHelper.formatText(verseText, WhereiConside.textMode));
									// Update times sent
									int new_value = tempCursor.getInt(4) + 1;
									ContentValues values = new ContentValues();
									values.put("sent", new_value);
									String selection = "id=?";
									String[] selectionArg = {String.valueOf(tempCursor.getInt(0))};
									try {
										database.beginTransaction();
										database.update("bless", values, selection, selectionArg);
										database.setTransactionSuccessful();
									} finally {
										database.endTransaction();
									}
								}
							}
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if (tempCursor != null) {
						tempCursor.close();
					}
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// An empty result triggers another draw. WhereiConside.blessRetryCount is shared
				// and is only increased here, so all calls together get at most nine retries.
				if (result.isEmpty() && ++WhereiConside.blessRetryCount < 10) {
					result = getRandomBlessing();
				}
			} else if (!tableExists(database, "bless")) {
				importBlessSql();
			}
		}
		return result;
	}

}
