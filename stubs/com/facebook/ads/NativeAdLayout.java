/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that a loaded native ad's layout is added to. */
public class NativeAdLayout extends FrameLayout {

    /**
     * The Audience Network class also has a constructor that takes only a context.
     */
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
