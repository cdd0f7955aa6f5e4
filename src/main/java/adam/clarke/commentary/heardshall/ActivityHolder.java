/*
 * Singleton enum that records a BaseActivity by weak reference, which by itself does not keep the
 * activity alive.
 */
package adam.clarke.commentary.heardshall;

import java.lang.ref.WeakReference;

import adam.clarke.commentary.BaseActivity;

public enum ActivityHolder {

    // Instance
    baholiabRemembrance;

    private static WeakReference<BaseActivity> activityRef;

    public void setActivity(BaseActivity activity) {
        // Each call replaces the previously stored reference.
        activityRef = new WeakReference<BaseActivity>(activity);
    }
}
