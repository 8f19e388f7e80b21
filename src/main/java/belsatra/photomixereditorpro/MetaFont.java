/*
 * Each constructor runs the superclass setup first and then applyCustomFont, so the typeface
 * loaded from fonts/Aleo Regular.ttf in assets replaces any typeface the superclass applied from
 * XML or a style.
 */
package belsatra.photomixereditorpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that swaps in an asset font, whether inflated with attributes or built in code.
 */
public class MetaFont extends AppCompatTextView {

    /**
     * Indexes in the TypedArray follow this array's order: 0 is textSize, 1 is text, 2 is
     * textColor.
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

            // Recycling returns the array to the shared pool, so it must not be read after this
            // call.
            t.recycle();
        }
        final Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aleo Regular.ttf");
        setTypeface(customFont);
    }
}
