/*
 * Singleton that requests interstitial ads and shows the latest loaded one. loadAd starts a load
 * whose AdLoadCallback fills interstitialAd and sets HorsesComplete.interstitialLoaded; the
 * callbacks clear them again on failure or dismissal and start reloads, so showInterstitial can
 * show an ad only after a load has succeeded.
 */
package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.HorsesComplete;

import android.content.Context;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public enum InterstitialAds {

    // Instance
    baholiabRemembrance;

    private boolean adShown;
    public InterstitialAd interstitialAd;
    final AnalyticsTracker analytics = AnalyticsTracker.baholiabRemembrance;
    private final AppConfig config = AppConfig.baholiabRemembrance;

    /**
     * The alternative takes precedence when config asks for it. Returns true only when this call
     * showed an interstitial.
     */
    public synchronized boolean showInterstitial(Context context, AppCompatActivity activity) {
        // Reset on every call so an earlier result never carries into this one.
        adShown = false;
        if (config.shouldShowAlternative(context)) {
            config.showAlternative(context, "");
        } else {
            // Read once so the null check and show use the same ad even if a callback clears the
            // field meanwhile.
            InterstitialAd ad = interstitialAd;
            if (ad != null && HorsesComplete.interstitialLoaded) {
                adShown = true;
                ad.show(activity);
            }
        }
        return adShown;
    }

    public void loadAd(Context context, String adUnitId) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        Location location = HorsesComplete.location;
        if (location != null) {
            adRequestBuilder.setLocation(location);
        }
        // Each load gets a fresh callback holding the context and unit id, which later reloads
        // reuse.
        InterstitialAd.load(context, adUnitId, adRequestBuilder.build(), new AdLoadCallback(this, context, adUnitId));
    }
}
