/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members that the app
 * calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
