/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members that the app
 * calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.google.android.gms.ads;

/**
 * Keeps no width or height, unlike the AdMob class, which returns them.
 */
public final class AdSize {

    /** Sizes in dp; -1 is the full width and -2 an automatic height. */
    public AdSize(int width, int height) {
    }
}
