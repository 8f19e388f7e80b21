// Small working replacement for the CircularReveal library's RevealFrameLayout: a plain
// FrameLayout, since the callers run the reveal through the platform's ViewAnimationUtils.
package belsatra.photomixereditorpro.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
