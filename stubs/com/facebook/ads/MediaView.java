/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members that
 * the app calls. Every load answers "no fill" later on the main thread; nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's icon or media would show: a real, empty view. */
public class MediaView extends FrameLayout {

    /**
     * The Audience Network MediaView also has a constructor that takes only a context.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
