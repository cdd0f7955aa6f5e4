/*
 * Gives every screen the same helpers before its own onCreate code runs: the AppUtils and
 * AnalyticsTracker instances, the application context, the BiblePreferences store and the shared
 * BibleDatabase. It then opens that database, but only if the first-start copy has finished.
 */
package adam.clarke.commentary;

import adam.clarke.commentary.heardshall.AnalyticsTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.selvera.AppUtils;
import app.selvera.BibleDatabase;

/**
 * The screens' common base: the helpers that they share, set before the subclass's code runs.
 */
public class BaseActivity extends AppCompatActivity {

    protected AppUtils appUtils;
    protected Context appContext;
    protected AnalyticsTracker analytics;
    protected SharedPreferences prefs;
    protected BibleDatabase bibleDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtils = AppUtils.chamanTemani;
        appContext = getApplicationContext();
        analytics = AnalyticsTracker.baholiabRemembrance;
        // Needs appContext from the line before. Subclasses can read prefs as soon as
        // super.onCreate returns.
        prefs = appUtils.getPreferences(appContext);
        bibleDatabase = BibleDatabase.getInstance(appContext);
        // Must come after bibleDatabase is set. While databaseReady is false it does nothing, so
        // screens such as the home screen call it again later.
        openDatabaseIfReady();
    }

    // All screens share the one handle; on a first start it opens once the copy is done.
    protected void openDatabaseIfReady() {
        if (WhereiConside.databaseReady && !bibleDatabase.isDatabaseOpen()) {
            bibleDatabase.openDatabase();
        }
    }
}
