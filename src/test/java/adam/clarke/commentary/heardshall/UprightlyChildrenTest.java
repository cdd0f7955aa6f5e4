/*
 * Covers the path from the notification activity to the settings screen and the effect of the
 * settings on later screens. UprightlyChildren must apply the stored night mode, log a settings
 * event and start AnotherWrath without history. AppCompatDelegate's default mode is static, so the
 * @After step resets it to follow-system to keep it from carrying into later tests.
 */
package adam.clarke.commentary.heardshall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adam.clarke.commentary.AppTestCase;
import adam.clarke.commentary.sittesastonis.ShouldeAnswer;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class UprightlyChildrenTest extends AppTestCase {

    /** Starts the settings as a notification does and follows it to the screen that it opens. */
    private AnotherWrath openFromNotification() {
        UprightlyChildren notification = Robolectric.buildActivity(UprightlyChildren.class).setup().get();
        Intent settings = shadowOf(notification).getNextStartedActivity();
        assertEquals(AnotherWrath.class.getName(), settings.getComponent().getClassName());
        // Checked with a bit mask because the intent may carry other flags as well.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        // Robolectric only records the intent, so the test starts the settings screen from it by
        // hand.
        return Robolectric.buildActivity(AnotherWrath.class, settings).setup().get();
    }

    @After
    public void followSystemAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void notificationAppliesTheStoredNightModeLogsAndOpensSettings() {
        app.getSharedPreferences("BiblePreferences", 0).edit().putInt("modType", AppCompatDelegate.MODE_NIGHT_YES).commit();
        openFromNotification();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg.startsWith("Settings Bundle[{Open=From notification}]"));
    }

    @Test
    public void settingsAreStoredAndUsedByTheNextScreens() throws Exception {
        LinearLayout settings = (LinearLayout) ((ViewGroup) openFromNotification().findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) settings.getChildAt(1)).setProgress(5);
        // Child 2 is the switch; a click turns it on, which stores and applies MODE_NIGHT_YES.
        settings.getChildAt(2).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        awaitDatabase();
        // Started with no extras; the font scale it shows comes from the fontSize stored above.
        ShouldeAnswer verse = Robolectric.buildActivity(ShouldeAnswer.class).setup().get();
        assertEquals(1.5f, verse.getResources().getConfiguration().fontScale, 0.001f);

        // The global mode is moved away from the stored value, so the next open shows the
        // notification restoring MODE_NIGHT_YES from the preferences.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        openFromNotification();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
