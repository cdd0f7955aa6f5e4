/*
 * Checks that one logEvent call reaches both analytics backends and that turning analyticsEnabled
 * off stops further events. Each backend's output is read from Robolectric's log under the tags
 * FirebaseAnalytics and AppEventsLogger.
 */
package adam.clarke.commentary.heardshall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adam.clarke.commentary.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTrackerTest extends AppTestCase {

    private static int logged(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void eventsGoToBothBackendsOnlyWhileAnalyticsIsOn() {
        AnalyticsTracker analytics = AnalyticsTracker.baholiabRemembrance;
        analytics.logEvent(app, "Open App", "Start", "Launcher");
        String firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        // Firebase gets the name with its space turned into an underscore. The other backend keeps
        // "Open App" and gets the action as a key holding the label.
        assertTrue(firebase, firebase.startsWith("Open_App ") && firebase.contains("Action=Start") && firebase.contains("Label=Launcher"));
        assertEquals("Open App Bundle[{Start=Launcher}]", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);

        // commit writes synchronously, so the next call already sees the flag.
        app.getSharedPreferences("BiblePreferences", 0).edit().putBoolean("analyticsEnabled", false).commit();
        analytics.logEvent(app, "Open App", "Start", "Launcher");
        // Both counts stay at one, because the call made with analytics off logged nothing.
        assertEquals(1, logged("FirebaseAnalytics"));
        assertEquals(1, logged("AppEventsLogger"));
    }
}
