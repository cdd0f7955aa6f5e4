/*
 * Preference subclass with no added behaviour; its constructors delegate to androidx Preference so
 * it can be built in code or inflated from XML.
 */
package adam.clarke.commentary.heardshall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class StonesDestroy extends Preference {

    public StonesDestroy(Context context) { super(context); }

    public StonesDestroy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StonesDestroy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
