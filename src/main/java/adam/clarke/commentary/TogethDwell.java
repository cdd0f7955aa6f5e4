/*
 * Builds the home screen in code once the database is usable. A main-thread Handler polls the
 * process-wide databaseReady flag. Once the flag is set, the screen reads book, chapter and an
 * optional verse from the launch extras, fills a list from the chapter's verse cursor, and wires
 * the list and a button to the verse screen. onDestroy drops any pending poll, so a closed screen
 * never goes on to build its views.
 */
package adam.clarke.commentary;

import adam.clarke.commentary.sittesastonis.ShouldeAnswer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and home screen: one chapter, the one that openChapter asks for or else the first
 * of the first book, a verse a row. A verse tap or the random button opens the verse screen.
 */
public class TogethDwell extends BaseActivity {

    /**
     * Bound to the main looper so the retried build runs on the UI thread, where views may be
     * created.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showChapterWhenReady();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // On a first start the database is still being copied: look again later, without blocking.
    private void showChapterWhenReady() {
        if (!WhereiConside.databaseReady) {
            // Reposts itself every 100 ms until the flag is set. When the flag is already true,
            // the chapter is built within onCreate itself.
            handler.postDelayed(this::showChapterWhenReady, 100);
            return;
        }
        openDatabaseIfReady();
        showChapter();
    }

    private void showChapter() {
        // A launcher intent carries no extras, so the defaults apply: book 1, chapter 1, with name
        // and chapter count read from the database. The launch test expects "Genesis 1".
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final int bookId = extras.getInt("b_id", 1);
        final int chapter = extras.getInt("c_number", 1);
        // Extras take precedence over the database, so the name and count that openChapter passes
        // are shown as given.
        final String bookName = extras.containsKey("b_name") ? extras.getString("b_name") : bibleDatabase.getBookName(bookId);
        final int chapterCount = extras.containsKey("ChapQuant") ? extras.getInt("ChapQuant") : bibleDatabase.getChapterCount(bookId);
        setTitle(bookName + " " + chapter);

        final Cursor verses = bibleDatabase.getChapterVerses(bookId, chapter);
        List<String> rows = new ArrayList<>();
        // The cursor stays open after this loop because the click listener below moves it back to
        // the tapped row to read that verse's text and number.
        for (verses.moveToFirst(); !verses.isAfterLast(); verses.moveToNext()) {
            // Each row is the verse number, a space, then the text, for example "1 Sample verse 1
            // of Genesis 1…".
            rows.add(verses.getInt(verses.getColumnIndexOrThrow("numero")) + " " + verses.getString(verses.getColumnIndexOrThrow("texto")));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            verses.moveToPosition(position);
            Intent i = new Intent(this, ShouldeAnswer.class);
            i.putExtra("v_text", verses.getString(verses.getColumnIndexOrThrow("texto")));
            i.putExtra("b_name", bookName);
            i.putExtra("v_number", verses.getInt(verses.getColumnIndexOrThrow("numero")));
            i.putExtra("c_number", chapter);
            i.putExtra("b_id", bookId);
            i.putExtra("ChapQuant", chapterCount);
            // A random index into AppUtils' background table, 0 to 2 with its three entries, not a
            // resource id.
            i.putExtra("imgBg", appUtils.getRandomBackgroundId(appContext));
            startActivity(i);
        });
        if (extras.containsKey("v_number")) {
            // v_number is 1-based and list positions are 0-based, so verse 4 selects position 3.
            list.setSelection(extras.getInt("v_number") - 1);
        }

        Button random = new Button(this);
        random.setText(R.string.random_verse);
        // Only the source "Random" goes with this intent; no book, chapter or verse is passed.
        random.setOnClickListener(v -> startActivity(new Intent(this, ShouldeAnswer.class).putExtra("ustiffShede", "Random")));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(random);
        root.addView(list);
        setContentView(root);
    }
}
