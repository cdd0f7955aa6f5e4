/*
 * Checks the home screen end to end against the sample database: the launcher's first chapter,
 * opening a chapter through openChapter, a verse tap to the verse screen and back, and the random
 * button. Each case starts through start, which waits for the first-start copy and then runs 200
 * ms of looper time so the screen's 100 ms poll can build its views.
 */
package adam.clarke.commentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adam.clarke.commentary.sittesastonis.ShouldeAnswer;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.selvera.AppUtils;

public class TogethDwellTest extends AppTestCase {

    /** Starts the home screen and lets it wait for the database, as a user would. */
    static TogethDwell start(Intent intent) throws InterruptedException {
        ActivityController<TogethDwell> controller = Robolectric.buildActivity(TogethDwell.class, intent).setup();
        awaitDatabase();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller.get();
    }

    static ListView verseList(TogethDwell home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        // Relies on the layout that TogethDwell builds in code: the root LinearLayout holds the
        // random button at index 0 and the list at index 1.
        return (ListView) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void launcherShowsTheFirstChapterOnceTheCopyIsDone() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TogethDwell.class.getName(), launch.getComponent().getClassName());
        TogethDwell home = start(launch);
        assertEquals("Genesis 1", home.getTitle().toString());
        ListView list = verseList(home);
        // The sample data has five verses in Genesis 1.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("1 Sample verse 1 of Genesis 1"));
    }

    @Test
    public void openChapterOpensTheChapterAskedFor() throws Exception {
        TogethDwell home = start(new Intent(app, TogethDwell.class));
        // Book "John", chapter 3, id 43, verse 4, three chapters, scrolling on and no source.
        // getNextStartedActivity returns the recorded intent rather than a started screen.
        AppUtils.chamanTemani.openChapter(home, "John", 3, 43, 4, 3, 1, null);
        Intent chapter = shadowOf(home).getNextStartedActivity();
        TogethDwell john = start(chapter);
        assertEquals("John 3", john.getTitle().toString());
        // John 3 has six sample verses, the same count the content provider test sees.
        assertEquals(6, verseList(john).getAdapter().getCount());
    }

    @Test
    public void verseTapOpensTheVerseScreenAndItsTapComesBack() throws Exception {
        TogethDwell home = start(new Intent(app, TogethDwell.class));
        ListView list = verseList(home);
        // Position 2 is the third row, so the extras carry verse number 3. ChapQuant 3 is Genesis'
        // chapter count in the sample data.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent verse = shadowOf(home).getNextStartedActivity();
        assertEquals(ShouldeAnswer.class.getName(), verse.getComponent().getClassName());
        assertEquals(3, verse.getIntExtra("v_number", 0));
        assertEquals(1, verse.getIntExtra("b_id", 0));
        assertEquals(3, verse.getIntExtra("ChapQuant", 0));

        ShouldeAnswer screen = Robolectric.buildActivity(ShouldeAnswer.class, verse).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The verse screen shows its reference as book, chapter and verse, here "Genesis 1:3".
        assertEquals("Genesis 1:3", ((TextView) screen.findViewById(R.id.snothiSaints)).getText().toString());
        // The tap must start the home screen on the same chapter, which the next line starts and
        // checks.
        screen.findViewById(R.id.wegxwqStreets).performClick();
        assertEquals("Genesis 1", start(shadowOf(screen).getNextStartedActivity()).getTitle().toString());
    }

    @Test
    public void randomButtonOpensARandomVerse() throws Exception {
        TogethDwell home = start(new Intent(app, TogethDwell.class));
        ViewGroup content = home.findViewById(android.R.id.content);
        ((LinearLayout) content.getChildAt(0)).getChildAt(0).performClick();
        Intent random = shadowOf(home).getNextStartedActivity();
        assertEquals(ShouldeAnswer.class.getName(), random.getComponent().getClassName());
        assertEquals("Random", random.getStringExtra("ustiffShede"));
    }
}
