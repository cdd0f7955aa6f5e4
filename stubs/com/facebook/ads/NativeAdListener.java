/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
