// Small working replacement for the SeekBarCompat library's view: a plain platform SeekBar (the
// callers use only SeekBar's own members).
package belsatra.photomixereditorpro.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    /**
     * The attrs reach only SeekBar, so this library's own XML attributes, such as thumb colour,
     * take no effect here.
     */
    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
