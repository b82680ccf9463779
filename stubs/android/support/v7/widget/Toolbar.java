package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's Toolbar, which Maven Central does not serve:
 * the platform Toolbar under the name that the layouts use.
 */
public class Toolbar extends android.widget.Toolbar {

    /**
     * Only the inflation constructor; the support Toolbar also takes a Context alone.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
