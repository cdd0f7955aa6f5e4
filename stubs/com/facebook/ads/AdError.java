/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * Takes only a message, though the Audience Network AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
