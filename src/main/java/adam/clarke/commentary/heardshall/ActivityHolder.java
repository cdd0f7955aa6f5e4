package adam.clarke.commentary.heardshall;

import java.lang.ref.WeakReference;

import shared.ui.base.HostActivity;

public enum ActivityHolder {

    // Instance
    baholiabRemembrance;

    /**
     * Held weakly so the activity can still be garbage-collected. The field is static, so there is
     * one slot for the whole process.
     */
    private static WeakReference<HostActivity> activityRef;

    public void setActivity(HostActivity activity) {
        activityRef = new WeakReference<HostActivity>(activity);
    }
}
