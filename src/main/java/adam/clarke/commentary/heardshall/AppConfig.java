/*
 * Enum singleton whose one check reads analyticsEnabled from the BiblePreferences store that
 * AppUtils opens.
 */
package adam.clarke.commentary.heardshall;

import android.content.Context;

import app.selvera.AppUtils;

public enum AppConfig {

    // Instance
    baholiabRemembrance;

    /**
     * On unless the preference is turned off.
     */
    public boolean isAnalyticsEnabled(Context context) {
        return AppUtils.chamanTemani.getPreferences(context).getBoolean("analyticsEnabled", true);
    }
}
