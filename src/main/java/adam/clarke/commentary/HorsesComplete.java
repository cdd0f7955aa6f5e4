/*
 * Stores itself in a static field for getInstance, which returns null until onCreate has run. It
 * also sets up both analytics backends and starts the database preparation, so all three happen
 * before any screen's onCreate.
 */
package adam.clarke.commentary;

import adam.clarke.commentary.heardshall.AnalyticsTracker;

import android.app.Application;

import app.selvera.BibleDatabase;

public class HorsesComplete extends Application {

    private static HorsesComplete instance;

    public static HorsesComplete getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTracker.baholiabRemembrance.initFirebase(this);
        AnalyticsTracker.baholiabRemembrance.initFacebook(this);
        // On a first start the copy runs in the background; screens wait for databaseReady.
        BibleDatabase.getInstance(this).prepareDatabase();
    }
}
