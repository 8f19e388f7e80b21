/*
 * Each constructor runs the superclass setup and then applyCustomFont, which loads appfonts.otf
 * from the root of the assets folder and sets it, so it overrides any typeface applied from XML or
 * a style.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    /**
     * Indexes in the TypedArray follow this order: 0 is textSize, 1 is text, 2 is textColor.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public MetaFont(Context context) {
        super(context);
        applyCustomFont(null);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, ATTRS);
            // After recycle the array is back in the shared pool and must not be read.
            t.recycle();
        }
        final Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "appfonts.otf");
        setTypeface(customFont);
    }
}
