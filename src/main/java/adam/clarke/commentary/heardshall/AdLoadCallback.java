/*
 * Receives the outcome of one interstitial load started by InterstitialAds. On success it stores
 * the ad, sets the shared loaded flag in HorsesComplete and attaches an InterstitialCallback that
 * reuses this object's context and ad unit id. On failure it clears the ad and flag, counts the
 * failure and may start another load.
 */
package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.HorsesComplete;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdLoadCallback extends InterstitialAdLoadCallback {
    final Context context;
    final String adUnitId;
    final InterstitialAds ads;

    AdLoadCallback(InterstitialAds ads, Context context, String adUnitId) {
        this.ads = ads;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Clearing the ad and flag first means showInterstitial finds nothing to show while a
        // retry is pending.
        ads.interstitialAd = null;
        HorsesComplete.interstitialLoaded = false;
        HorsesComplete.adLoadFailures++;

        // retry until three loads have failed
        if (HorsesComplete.adLoadFailures < 3) {
            ads.loadAd(context, adUnitId);
        }
        ads.analytics.logEvent(context, "Admob", "Interstitial", "Failed: " + adError.toString());
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        HorsesComplete.interstitialLoaded = true;
        ads.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
