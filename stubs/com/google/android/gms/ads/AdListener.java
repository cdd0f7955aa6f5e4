/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members that the app
 * calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
