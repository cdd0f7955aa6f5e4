/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad choices icon: a real, empty view. */
public class AdOptionsView extends LinearLayout {

    /**
     * Ignores its ad, while the Audience Network view shows that ad's choices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    public void setIconColor(int color) {
    }

    public void setSingleIcon(boolean singleIcon) {
    }

    public void setIconSizeDp(int size) {
    }
}
