/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members that the app
 * calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        /**
         * Ignored, though the AdMob option starts video ads muted.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
