/*
 * Horizontal LinearLayout holding text tabs added at run time, each taking an equal share of the
 * width. Each tab's click callback captures its own index and name when the tab is added, while
 * the single listener can be set or replaced at any time. A click does not recolour anything, so
 * the caller must call setTabSelected itself.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belsatra.photomixereditorpro.R;

/**
 * A row of text tabs. A tap reports the tab's index and name; the selected tab is shown in
 * light_yellow, the others in white.
 */
public class TabHost extends LinearLayout {
    private OnTabClickListener listener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(final String name) {
        // The index is the child count before adding, so tabs are numbered 0, 1, 2 in the order
        // they are added.
        final int index = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabClick(index, name);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally; e.g. four tabs in 400 px get 100 px each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTabSelected(int index) {
        // Recolours every child, assuming all are TextViews; only the chosen index gets
        // light_yellow, and an index out of range leaves every tab white.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.light_yellow : R.color.white));
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index, String name);
    }
}
