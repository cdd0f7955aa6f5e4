/*
 * Each constructor only forwards its arguments to TextView, adding no state or behaviour. The
 * AttributeSet form is the one that layout inflation calls.
 */
package adam.clarke.commentary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The verse screen's text view: a plain TextView with the three standard constructors, so that
 * layouts can inflate it.
 */
public class HatethWorship extends TextView {

    public HatethWorship(Context context) { super(context); }

    public HatethWorship(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HatethWorship(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
