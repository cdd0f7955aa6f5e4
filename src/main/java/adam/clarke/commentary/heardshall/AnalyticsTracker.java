/*
 * Sends app events to Firebase Analytics and the Facebook app-event logger, only while AppConfig
 * reports analytics enabled. A sink is used only after its init method has run; until then its
 * reference is null and its events are skipped without error.
 */
package adam.clarke.commentary.heardshall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public enum AnalyticsTracker {

    // Instance
    baholiabRemembrance;

    private FirebaseAnalytics firebaseAnalytics;
    private static AppEventsLogger facebookLogger;

    public void initFacebook(Context context) {
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    public void initFirebase(Context context) {
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(Context context, String category, String action, String event) {
        if (AppConfig.baholiabRemembrance.isAnalyticsEnabled(context)) {

            if (firebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString("Action", action);
                params.putString("Label", event);
                // Spaces become underscores because Firebase event names take only letters, digits
                // and underscores; logEvent(ctx, "Admob", "Interstitial", "Closed") sends event
                // "Admob" with Action=Interstitial and Label=Closed.
                firebaseAnalytics.logEvent(category.replaceAll(" ", "_"), params);
            }

            if (facebookLogger != null) {
                Bundle params = new Bundle();
                // Facebook gets the action as the parameter key and the event as its value, so the
                // same call logs "Admob" with Interstitial=Closed.
                params.putString(action, event);
                facebookLogger.logEvent(category, params);
            }
        }
    }

    /**
     * Like logEvent, this logs only while analytics is enabled.
     */
    public void logScreenView(Activity activity, String screenName) {
        // Set screen name.
        if (firebaseAnalytics != null && AppConfig.baholiabRemembrance.isAnalyticsEnabled(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getLocalClassName());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
