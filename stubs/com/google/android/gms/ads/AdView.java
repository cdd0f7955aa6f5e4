/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members that the app
 * calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever shown, so the size and the unit matter to no one. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers "no fill" to the listener that is set when the answer comes. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Only drops the listener, so an answer that is still pending reaches no one; the AdMob view
     * also frees its resources.
     */
    public void destroy() {
        adListener = null;
    }
}
