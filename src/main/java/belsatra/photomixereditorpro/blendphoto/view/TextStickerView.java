/*
 * A text view the user drags, which records itself in MainActivity's static activeTextView and
 * isTextEditing so the text tools know which text they act on. It reacts to touches only once some
 * code registers it through setOnTouchListener. font, bold and italic are kept here so that
 * changing one style reapplies the other two.
 */
package belsatra.photomixereditorpro.blendphoto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import belsatra.photomixereditorpro.blendphoto.MainActivity;

/**
 * A text laid over the photo. It handles its own touches: a touch makes it the text being
 * edited and draws a frame round it, and a drag moves it.
 */
public class TextStickerView extends AppCompatTextView implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private Typeface font;
    private boolean italic;
    private boolean bold;

    public TextStickerView(Context context) {
        super(context);
        setTextSize(28);
        setPadding(8, 8, 8, 8);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the view moves under the finger and its own
                // coordinates would shift with each setX.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (MainActivity.activeTextView != null && MainActivity.activeTextView != this) {
                    // Clears the previous text's frame, so only one text is framed at a time.
                    MainActivity.activeTextView.deselectText(MainActivity.activeTextView);
                }
                MainActivity.activeTextView = this;
                MainActivity.isTextEditing = true;
                GradientDrawable frame = new GradientDrawable();
                frame.setColor(Color.TRANSPARENT);
                // A 2 px white line drawn in 8 px dashes with 4 px gaps.
                frame.setStroke(2, Color.WHITE, 8, 4);
                setBackground(frame);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's change; e.g. raw x going from 100 to 130 moves the view 30
                // px right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return true;
        }
    }

    public void deselectText(View view) {
        view.setBackground(null);
    }

    public void setoutline(boolean outline) {
        getPaint().setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        // FILL ignores the stroke width, so 0 only matters for STROKE.
        getPaint().setStrokeWidth(outline ? 2 : 0);
        invalidate();
    }

    public void setItalicValue(boolean italic) {
        this.italic = italic;
        setTypefaceN(font);
    }

    public void setBoldValue(boolean bold) {
        this.bold = bold;
        setTypefaceN(font);
    }

    public void setTypefaceN(Typeface font) {
        this.font = font;
        // With both flags the style is BOLD | ITALIC, the same as BOLD_ITALIC; font is null until
        // one is first set.
        setTypeface(font, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
    }
}
