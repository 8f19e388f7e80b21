/*
 * Shows a bitmap through one Matrix that maps picture pixels to view pixels, so drawing, the
 * corner hit tests and onPicture always agree on where the sticker is. place() sets that matrix
 * once the view has a size and a picture, and touches then alter it: a move, or a scale and turn
 * about the picture's centre. A gesture's mode is chosen on ACTION_DOWN, used by each ACTION_MOVE
 * against the previous touch point, and cleared on ACTION_UP or ACTION_CANCEL, while
 * OperationListener tells the parent of deletes, selection and raising.
 */
package belsatra.photomixereditorpro.blendphoto.stikerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one sticker picture that the user drags, and scales and rotates by its lower right
 * corner. In edit it shows a frame, a delete corner (upper left) and the scale-and-rotate corner.
 * It starts centred, half the view's width wide in portrait (orientation 0) or half its height
 * high in landscape.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private final int orientation;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 14 dp in pixels, e.g. 28 px at density 2; it is both the radius of the drawn corner circles
     * and the touch radius in near, so the touchable area matches the drawn one.
     */
    private final float cornerRadius;
    private Bitmap bitmap;
    /**
     * False until place has set the starting matrix; drawing and touches are ignored until then,
     * and setBitmap clears it so a new picture is centred afresh.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        cornerRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int drawableId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), drawableId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Can return without placing when the view has no size yet; onSizeChanged then calls it
        // again.
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void place() {
        // Once placed, later size changes leave the matrix alone, so a moved sticker is not pulled
        // back to the centre.
        if (placed || bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float side = orientation == 0 ? getWidth() / 2f : getHeight() / 2f;
        // The longer side of the picture is made equal to side; e.g. a 300x200 view in portrait
        // gives side 150, and a 300x300 picture gets scale 0.5, so 150x150.
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Applied after the scale, so the offset is in view pixels; in that example it is ((300 -
        // 150) / 2, (200 - 150) / 2) = (75, 25).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The picture's corners on the view: upper left, upper right, lower right, lower left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps from 3 to 0, so the fourth line closes the frame back at the upper left
                // corner.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], cornerRadius, deletePaint);
            canvas.drawLine(c[0] - cornerRadius / 2, c[1] - cornerRadius / 2, c[0] + cornerRadius / 2, c[1] + cornerRadius / 2, framePaint);
            canvas.drawLine(c[0] - cornerRadius / 2, c[1] + cornerRadius / 2, c[0] + cornerRadius / 2, c[1] - cornerRadius / 2, framePaint);
            canvas.drawCircle(c[4], c[5], cornerRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= cornerRadius;
    }

    private boolean onPicture(float x, float y) {
        // Mapping the touch back into picture pixels tests against the turned rectangle itself,
        // not its upright bounding box; a matrix that cannot be inverted counts as no hit.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete corner is tested first, so where it overlaps the picture a touch
                // deletes rather than drags.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Tested before onPicture because most of the corner circle lies outside the
                // picture.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // A touch off the picture and its corners is declined, so the parent can pass
                    // it to a sticker below.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double oldDistance = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    double newDistance = Math.hypot(x - centre[0], y - centre[1]);
                    // Skips a move that starts or ends on the centre, where the ratio would divide
                    // by zero and the direction is undefined.
                    if (oldDistance > 0 && newDistance > 0) {
                        // Scale is the ratio of the finger's new and old distances from the
                        // centre, and the turn the change in its direction; e.g. centre (190,
                        // 100), finger from (265, 175) to (31, 100): distances 106.1 and 159,
                        // scale 1.5; directions 45 and 180 degrees, turn 135.
                        float scale = (float) (newDistance / oldDistance);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                                - Math.atan2(lastY - centre[1], lastX - centre[0]));
                        // Both are applied about the centre, so the centre stays fixed while the
                        // corners move.
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                        matrix.postRotate(degrees, centre[0], centre[1]);
                    }
                }
                // Updated on every move, so each step uses only the change since the previous
                // event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * onDeleteClick carries no view, so the listener must know which sticker is current; onEdit
     * fires only when a sticker not in edit is touched on its picture, onTop on every accepted
     * down.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
