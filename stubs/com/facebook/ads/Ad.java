/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

/**
 * Declares no members, though the Audience Network Ad interface declares methods such as destroy
 * and getPlacementId.
 */
public interface Ad {
}
