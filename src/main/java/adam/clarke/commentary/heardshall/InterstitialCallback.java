package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.HorsesComplete;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {

    private final AdLoadCallback loadCallback;

    InterstitialCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when the ad is dismissed,
        // and load the next interstitial.
        loadCallback.ads.interstitialAd = null;
        loadCallback.ads.analytics.logEvent(loadCallback.context, "Admob", "Interstitial",
                "Closed");
        loadCallback.ads.loadAd(loadCallback.context, loadCallback.adUnitId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show,
        // and load the next interstitial.
        loadCallback.ads.interstitialAd = null;
        // Show failures count toward the same three-failure cap as load failures.
        HorsesComplete.interstitialLoaded = false;
        HorsesComplete.adLoadFailures++;
        // retry until three loads have failed
        if (HorsesComplete.adLoadFailures < 3) {
            loadCallback.ads.loadAd(loadCallback.context, loadCallback.adUnitId);
        }
        loadCallback.ads.analytics.logEvent(loadCallback.context, "Admob", "Interstitial",
                "Failed: " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content shown.
    }
}
