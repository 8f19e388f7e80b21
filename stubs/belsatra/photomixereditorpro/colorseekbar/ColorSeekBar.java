// Small working replacement for the ColorSeekBar library's view: a colour bar (a gradient through
// the seeds given to setColorSeeds) above an alpha bar. Both positions run from 0 to 100: colour
// position 0 is the first seed and 100 the last; alpha position 0 is fully opaque and 100 fully
// transparent. A touch on a bar moves it and calls onColorChange(colorBarPosition,
// alphaBarPosition, getColor()); the setters move the bars without calling the listener.
package belsatra.photomixereditorpro.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    private static final int MAX_POSITION = 100;

    public interface OnColorChangeListener {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int colorBarPosition;
    private int alphaBarPosition;
    private OnColorChangeListener listener;
    private boolean touchingAlphaBar;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF colorBar = new RectF();
    private final RectF alphaBar = new RectF();

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSeeds(int[] colorSeeds) {
        this.colorSeeds = colorSeeds.clone();
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = clamp(position);
        invalidate();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = clamp(position);
        invalidate();
    }

    /** The colour at the colour bar position, with the alpha bar's alpha. */
    public int getColor() {
        int color = colorAt(colorBarPosition);
        int alpha = 255 - Math.round(alphaBarPosition * 255f / MAX_POSITION);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private int colorAt(int position) {
        if (colorSeeds.length == 1) {
            return colorSeeds[0];
        }
        float place = position * (colorSeeds.length - 1) / (float) MAX_POSITION;
        int index = Math.min((int) place, colorSeeds.length - 2);
        float t = place - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.argb(mix(Color.alpha(from), Color.alpha(to), t), mix(Color.red(from), Color.red(to), t),
                mix(Color.green(from), Color.green(to), t), mix(Color.blue(from), Color.blue(to), t));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    private static int clamp(int position) {
        return Math.max(0, Math.min(MAX_POSITION, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each bar takes the middle third of its half of the view; the ends leave room for the thumb.
        float inset = h / 6f;
        colorBar.set(inset, h / 6f, w - inset, h / 3f);
        alphaBar.set(inset, h * 2 / 3f, w - inset, h * 5 / 6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorBar.width() <= 0) {
            return;
        }
        int[] colors = colorSeeds.length == 1 ? new int[]{colorSeeds[0], colorSeeds[0]} : colorSeeds;
        barPaint.setShader(new LinearGradient(colorBar.left, 0, colorBar.right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(colorBar, barPaint);
        int color = colorAt(colorBarPosition);
        barPaint.setShader(new LinearGradient(alphaBar.left, 0, alphaBar.right, 0, color | 0xFF000000,
                color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(alphaBar, barPaint);
        float radius = colorBar.height();
        thumbPaint.setColor(getColor());
        canvas.drawCircle(xOf(colorBarPosition), colorBar.centerY(), radius, thumbPaint);
        canvas.drawCircle(xOf(alphaBarPosition), alphaBar.centerY(), radius, thumbPaint);
    }

    private float xOf(int position) {
        return colorBar.left + colorBar.width() * position / MAX_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorBar.width() <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The lower half of the view is the alpha bar's.
            touchingAlphaBar = event.getY() > getHeight() / 2f;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int position = clamp(Math.round((event.getX() - colorBar.left) * MAX_POSITION / colorBar.width()));
        if (touchingAlphaBar) {
            alphaBarPosition = position;
        } else {
            colorBarPosition = position;
        }
        invalidate();
        if (listener != null) {
            listener.onColorChange(colorBarPosition, alphaBarPosition, getColor());
        }
        return true;
    }
}
