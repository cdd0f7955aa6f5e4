/*
 * Activity that applies the saved night-mode setting, logs a Settings/Open event labelled as from
 * a notification, then starts AnotherWrath without keeping that activity in the back stack
 * history.
 */
package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UprightlyChildren extends BaseActivity {

    int modType;
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        // Defaults to 1, AppCompatDelegate.MODE_NIGHT_NO, when nothing has been saved.
        modType = prefs.getInt("modType", 1);
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(modType);
        AnalyticsTracker.baholiabRemembrance.logEvent(this, "Settings", "Open", "From notification");

        Intent i = new Intent(this, AnotherWrath.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }
}
