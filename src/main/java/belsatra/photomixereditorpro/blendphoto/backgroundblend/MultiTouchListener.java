/*
 * Gesture handler attached to each layer's RelativeLayout. DOWN and POINTER_DOWN capture the
 * starting values, and MOVE applies either a drag or a scale and rotation relative to them.
 * POINTER_UP resets the anchor so the finger that stays keeps dragging. On the final UP, the
 * shared Global fields are pointed at this layer, and the owning activity, cast according to mode,
 * refreshes its previews and blend bar. The activity must therefore be the screen class that
 * matches the mode.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belsatra.photomixereditorpro.blendphoto.Global;
import belsatra.photomixereditorpro.blendphoto.WidthHeightModel;

/**
 * Touch handling of one image layer: one finger drags it, two fingers scale and rotate it. Every
 * touch that ends (ACTION_UP) makes the layer current. Mode 0 serves BlendActivity, mode 1
 * LandscapeBlendActivity.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private Activity activity;
    private int mode;
    /**
     * Last pointer position of a one-finger drag, in parent coordinates.
     */
    private float lastX, lastY;
    /**
     * Two-finger baseline: the finger distance and angle, plus the layer's scale and rotation,
     * taken when the second finger came down; startSpacing 0 means there is no baseline.
     */
    private float startSpacing, startAngle, startScale, startRotation;

    public MultiTouchListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Positions in the parent's coordinates, so moving, scaling or turning the layer does not
        // shift the points the gesture is measured from.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = parentEvent.getX();
                this.lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the baseline; a third finger does not restart it.
                if (parentEvent.getPointerCount() == 2) {
                    this.startSpacing = spacing(parentEvent);
                    this.startAngle = angle(parentEvent);
                    this.startScale = view.getScaleX();
                    this.startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentEvent.getPointerCount() >= 2) {
                    // Skips scaling when there is no baseline, as after a lift reset startSpacing,
                    // which also avoids dividing by zero.
                    if (this.startSpacing > 0) {
                        // Scale is relative to the start, not to the previous move: fingers 100 px
                        // apart at the start and 150 now, with startScale 1.2, give 1.2 * 150 /
                        // 100 = 1.8.
                        float scale = this.startScale * spacing(parentEvent) / this.startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        // Adds the change in the finger line's angle, in degrees; e.g. 30 at the
                        // start and 75 now turn the layer 45 degrees past startRotation.
                        view.setRotation(this.startRotation + angle(parentEvent) - this.startAngle);
                    }
                } else {
                    // Adds only the movement since the last event, so the layer keeps any offset
                    // it had before the drag.
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX() - this.lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY() - this.lastY);
                    this.lastX = parentEvent.getX();
                    this.lastY = parentEvent.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                this.lastX = parentEvent.getX(remaining);
                this.lastY = parentEvent.getY(remaining);
                this.startSpacing = 0;
                break;
            case MotionEvent.ACTION_UP:
                // The cast assumes the listener sits on a RelativeLayout whose first three
                // children are ImageViews.
                makeCurrent((RelativeLayout) view);
                break;
            default:
                break;
        }
        // The copy made by obtain goes back to the pool; the original event belongs to the
        // framework.
        parentEvent.recycle();
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Distance between the first two pointers; needs at least two pointers down.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1, from atan2, in degrees between -180 and
        // 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Points Global at the layer and its three children (hidden picture, visible preview, hidden
     * unmasked copy), takes the canvas size from the layer's widthHeightList entry and updates
     * the screen's previews and blend bar; a masked layer (preview tag "1") disables the bar.
     */
    private void makeCurrent(RelativeLayout layout) {
        Global.mainLayout = layout;
        Global.imageView = (ImageView) layout.getChildAt(0);
        Global.imageView2 = (ImageView) layout.getChildAt(1);
        Global.imageView3 = (ImageView) layout.getChildAt(2);
        // Both drawables must be BitmapDrawables, or these casts throw.
        Global.resultBitmap = ((BitmapDrawable) Global.imageView.getDrawable()).getBitmap();
        Bitmap shape = ((BitmapDrawable) Global.imageView2.getDrawable()).getBitmap();
        // Any tag other than the string "0", including no tag at all, counts as masked.
        boolean unmasked = "0".equals(Global.imageView2.getTag());
        // The picture view's tag is the layer's index into widthHeightList; a missing tag would
        // throw when unboxed.
        int index = (Integer) Global.imageView.getTag();
        if (this.mode == 0) {
            WidthHeightModel size = BlendActivity.widthHeightList.get(index);
            BlendActivity.canvasWidth = size.getWidth();
            BlendActivity.canvasHeight = size.getHeight();
            ((BlendActivity) this.activity).setPreviewImages(Global.resultBitmap, shape);
            ((BlendActivity) this.activity).setOpacityEnabled(unmasked);
        } else {
            WidthHeightModel size = LandscapeBlendActivity.widthHeightList.get(index);
            LandscapeBlendActivity.cropWidth = size.getWidth();
            LandscapeBlendActivity.cropHeight = size.getHeight();
            ((LandscapeBlendActivity) this.activity).setPreviewImages(Global.resultBitmap, shape);
            ((LandscapeBlendActivity) this.activity).setOpacityEnabled(unmasked);
        }
    }
}
