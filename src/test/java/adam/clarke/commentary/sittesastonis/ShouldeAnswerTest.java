/*
 * Robolectric tests of the ShouldeAnswer activity, run either with verse extras from givenVerse or
 * with no extras, in which case the screen draws a verse from the bless table itself. Each test
 * opens the screen through start, then reads results from views, from the next activity that
 * Robolectric records a click starting, or from the AppEventsLogger lines that the ad code's
 * analytics calls write to the log. The ad SDK classes answer every load with no fill on the main
 * looper, so idling the looper runs the whole ad chain before any assertion. Tests steer the
 * screen by changing the shared database file at PATH, BiblePreferences and the package manager.
 */
package adam.clarke.commentary.sittesastonis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adam.clarke.commentary.AppTestCase;
import adam.clarke.commentary.R;
import adam.clarke.commentary.TogethDwell;
import adam.clarke.commentary.WhereiConside;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShouldeAnswerTest extends AppTestCase {

    /**
     * Extras for John 3:2 (b_id 43, three chapters); the text is the fixture row that
     * BibleDatabaseTest reads for book number 430, chapter 3, verse 2, so a screen given these
     * extras and one built from the database agree.
     */
    private static Intent givenVerse(Intent intent) {
        return intent.putExtra("v_text", "Sample verse 2 of John 3, a word of joy.").putExtra("b_name", "John")
                .putExtra("v_number", 2).putExtra("c_number", 3).putExtra("b_id", 43).putExtra("ChapQuant", 3).putExtra("imgBg", 1);
    }

    /**
     * setup() runs create, start and resume; the looper is then idled so that posted work has run
     * before the caller looks, including each ad source's failure answer and whatever it triggers
     * next. Without the idle, adEvents would see only the events logged so far.
     */
    private ActivityController<ShouldeAnswer> start(Intent intent) throws InterruptedException {
        awaitDatabase();
        ActivityController<ShouldeAnswer> controller = Robolectric.buildActivity(ShouldeAnswer.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(ShouldeAnswer screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or null if it started none; Robolectric removes it
     * from its queue, so each started activity is seen only once.
     */
    private static Intent click(ShouldeAnswer screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The analytics events of the ads, "category action" in the order they were logged. */
    private static List<String> adEvents() {
        // Each log line is the event name, a space and the Bundle's text; cutting at the first "="
        // and dropping " Bundle[{" keeps the name and the first key, so "Admob
        // Bundle[{Native=...}]" becomes "Admob Native".
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            // Only ad events are kept, so other events on this tag, such as the "After" exit
            // event, never appear in the list.
            if (item.msg.startsWith("Admob") || item.msg.startsWith("Facebook")) {
                events.add(item.msg.substring(0, item.msg.indexOf("=")).replace(" Bundle[{", " "));
            }
        }
        return events;
    }

    /**
     * Registers an activity named after the package that accepts ACTION_SEND of JPEG images in the
     * default category, so the screen's package manager queries find the package installed and
     * able to take a picture. The activity is added before its filter because Robolectric attaches
     * a filter only to a component it already knows.
     */
    private void install(String packageName) throws Exception {
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/jpeg");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void randomVerseComesFromTheBlessingsAndTheDiceDrawsAnother() throws Exception {
        // Revelation, one chapter, comes first; the dice then draws from books with more chapters
        awaitDatabase();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Writing sent = 5 on every row except those of book number 660 leaves those rows as the
        // least sent, so the draw at startup must pick from them.
        file.execSQL("UPDATE bless SET sent = 5 WHERE book <> 660");
        ShouldeAnswer screen = start(new Intent(app, ShouldeAnswer.class)).get();
        String title = text(screen, R.id.snothiSaints);
        // The title has the form "Book chapter:verse", for example "John 3:2".
        assertTrue(title, title.matches("[A-Za-z0-9 ]+ \\d+:\\d+"));
        String verse = text(screen, R.id.wegxwqStreets);
        // Fixture texts name their own book and chapter, so the quoted text must contain the title
        // without its verse number: "John 3:2" gives "John 3".
        assertTrue(verse, verse.startsWith("\"Sample verse ") && verse.contains(title.replaceAll(":\\d+$", "")));
        // No imgBg extra is passed in random mode, yet a background must still be set.
        assertNotNull(screen.findViewById(R.id.kprincesServa).getBackground());

        // Book 660's rows are now the most sent, so the dice must draw from the other books and
        // the title must change.
        file.execSQL("UPDATE bless SET sent = 9 WHERE book = 660");
        file.close();
        screen.findViewById(R.id.opolluteFair).performClick();
        assertNotEquals(title, text(screen, R.id.snothiSaints));
        // The chapter opened from a drawn verse must carry a chapter count read from the database
        // for the drawn book, since no extras supplied one.
        Intent chapter = click(screen, R.id.wegxwqStreets);
        assertEquals(openDatabase().getChapterCount(chapter.getIntExtra("b_id", 0)), chapter.getIntExtra("ChapQuant", 0));
    }

    @Test
    public void givenVerseIsShownAndTheDiceOnlyChangesTheBackground() throws Exception {
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // The title is built from b_name, c_number and v_number, and the text is v_text wrapped in
        // double quotes.
        assertEquals("John 3:2", text(screen, R.id.snothiSaints));
        assertEquals("\"Sample verse 2 of John 3, a word of joy.\"", text(screen, R.id.wegxwqStreets));
        assertEquals(app.getString(R.string.acxujoFoursc), text(screen, R.id.nsacrifiSpread));

        // With a given verse, clicking this view must not draw another verse.
        screen.findViewById(R.id.nsacrifiSpread).performClick();
        assertEquals("John 3:2", text(screen, R.id.snothiSaints));
    }

    @Test
    public void verseTextIsSizedByTheAdContainersHeight() throws Exception {
        // 470 dp screen: the container measures 200-250 dp, text level 10
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // getTextSize is in pixels, and Robolectric's default screen is mdpi with a font scale of
        // one, so 10 pixels means level 10.
        assertEquals(10f, ((TextView) screen.findViewById(R.id.wegxwqStreets)).getTextSize(), 0.01f);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void tallContainerTakesTheLargestLevel() throws Exception {
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // On a screen 1200 dp tall the text takes 70, the largest level.
        assertEquals(70f, ((TextView) screen.findViewById(R.id.wegxwqStreets)).getTextSize(), 0.01f);
    }

    @Test
    public void shareSendsTextWhenNoAppTakesAnImage() throws Exception {
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        Intent chooser = click(screen, R.id.uabundEfaoy);
        // No package in this test takes JPEG shares, so the share falls back to plain text inside
        // a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The text is the quoted verse, a newline and the reference; anything after that is not
        // checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"Sample verse 2 of John 3, a word of joy.\"\nJohn 3:2"));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareIsPinnedToAnInstalledAppWithThePicture() throws Exception {
        install("com.whatsapp");
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        Intent share = click(screen, R.id.pjebusiNazare).getParcelableExtra(Intent.EXTRA_INTENT);
        // Once a package is registered to take JPEG shares, this button's intent is bound to it
        // and carries the picture.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, and the JPEG it
        // points to must already be written, non-empty, to the cache directory.
        assertEquals("adam.clarke.commentary.fileprovider", picture.getAuthority());
        assertTrue(new File(app.getCacheDir(), "adam.clarke.commentary_4332.jpg").length() > 0);

        // Instagram isn't installed: the picture goes to every app that takes one
        share = click(screen, R.id.balterExecu).getParcelableExtra(Intent.EXTRA_INTENT);
        // A null package leaves the choice of app to the chooser.
        assertNull(share.getPackage());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void facebookShareTakesTheFirstInstalledFacebookApp() throws Exception {
        install("com.facebook.lite");
        install("com.facebook.orca");
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        Intent share = click(screen, R.id.tstoopedFurnac).getParcelableExtra(Intent.EXTRA_INTENT);
        // Both Facebook packages take images, yet the share must go to com.facebook.orca, even
        // though com.facebook.lite was registered first.
        assertEquals("com.facebook.orca", share.getPackage());
    }

    @Test
    public void verseTitleAndHomeOpenTheirScreens() throws Exception {
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // The verse text and the title must each open TogethDwell at the verse shown, with the ids
        // from the extras: 43, 3 and 2.
        for (int id : new int[]{R.id.wegxwqStreets, R.id.snothiSaints}) {
            Intent chapter = click(screen, id);
            assertEquals(TogethDwell.class.getName(), chapter.getComponent().getClassName());
            assertEquals(43, chapter.getIntExtra("b_id", 0));
            assertEquals(3, chapter.getIntExtra("c_number", 0));
            assertEquals(2, chapter.getIntExtra("v_number", 0));
        }
        // These two views only need to open TogethDwell; their extras are not checked.
        for (int id : new int[]{R.id.ygoodsEtxvu, R.id.smdikJbxyh}) {
            assertEquals(TogethDwell.class.getName(), click(screen, id).getComponent().getClassName());
        }
    }

    @Test
    public void backFromTheDailyVerseReportsTheExit() throws Exception {
        // The value "Daily" for ustiffShede must set the static WhereiConside.openedFromDaily flag
        // at startup.
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class)).putExtra("ustiffShede", "Daily")).get();
        assertTrue(WhereiConside.openedFromDaily);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The exit counts as reported if any line on the tag is an "After" event whose first key
        // is Exit.
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            reported |= item.msg.startsWith("After Bundle[{Exit=");
        }
        assertTrue(reported);
    }

    @Test
    public void recreationKeepsTheVerse() throws Exception {
        ActivityController<ShouldeAnswer> controller = start(new Intent(app, ShouldeAnswer.class));
        // No extras means random mode; the drawn title must survive recreation rather than be
        // drawn again.
        String title = text(controller.get(), R.id.snothiSaints);
        controller.recreate();
        // Idle again so that the work posted by the new instance runs before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, text(controller.get(), R.id.snothiSaints));
        // still in random mode: the dice draws a new verse
        controller.get().findViewById(R.id.opolluteFair).performClick();
        assertNotEquals(title, text(controller.get(), R.id.snothiSaints));
    }

    @Test
    public void adChainFailsOverToTheWebBanner() throws Exception {
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // Facebook isn't installed: each of its turns counts an attempt without a load
        assertEquals(List.of("Admob Native", "Admob Banner", "Admob Native", "Admob Banner"), adEvents());
        // Two rounds of Admob native then banner, plus two Facebook turns that log nothing, make
        // six failed sources; the web banner must then be visible and have loaded this page.
        WebView web = screen.findViewById(R.id.ccommunLead);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://localhost:8080/a/adam.clarke.commentary.banner.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void adChainStopsAfterSixFailedSources() throws Exception {
        install("com.facebook.katana");
        ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
        // With katana installed, the Facebook turns log too, so the same six sources appear as two
        // rounds of three, and the web banner must still be shown afterwards.
        assertEquals(List.of("Facebook Native", "Admob Native", "Admob Banner", "Facebook Native", "Admob Native", "Admob Banner"), adEvents());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ccommunLead).getVisibility());
    }

    @Test
    public void noAdLoadsWhenPurchasedRemovedOrSwitchedOff() throws Exception {
        for (String flag : new String[]{"isPurchased", "noBanner", "adsEnabled"}) {
            // clear() leaves one flag per round: isPurchased or noBanner set to true, or
            // adsEnabled set to false, because the stored value is !flag.equals("adsEnabled").
            app.getSharedPreferences("BiblePreferences", 0).edit().clear().putBoolean(flag, !flag.equals("adsEnabled")).commit();
            ShouldeAnswer screen = start(givenVerse(new Intent(app, ShouldeAnswer.class))).get();
            assertEquals(flag, View.GONE, screen.findViewById(R.id.ccommunLead).getVisibility());
            // ShadowLog keeps lines across rounds, so each round also checks that no earlier round
            // logged an ad event.
            assertEquals(flag, List.of(), adEvents());
        }
    }
}
