/*
 * A Glide BitmapTransformation that builds its output in a pooled bitmap of the input's size,
 * drawing the shape first and then the picture through SRC_IN. equals, hashCode and the disk-cache
 * key depend on index alone, so each shape needs its own index for cached results to stay apart.
 */
package belsatra.photomixereditorpro.blendphoto.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Cuts the picture to a shape: the shape drawable is stretched over the picture, and only the
 * picture's pixels where the shape is opaque are kept; the rest becomes transparent. The index
 * (pager page * 100 + shape position) identifies the shape for Glide's caches.
 */
public class MaskTransformation extends BitmapTransformation {
    private static final String ID = "belsatra.photomixereditorpro.blendphoto.transformation.MaskTransformation";
    private int index;
    private Drawable drawable;

    public MaskTransformation(int index, Drawable drawable) {
        this.index = index;
        this.drawable = drawable;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Sized from the input rather than outWidth and outHeight, so the output keeps the
        // picture's size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Makes the cut-away parts come out transparent, whatever alpha flag the pooled bitmap
        // carried.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        this.drawable.setBounds(0, 0, width, height);
        this.drawable.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps each picture pixel only as far as the shape under it is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).index == this.index;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + this.index * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The index as four big-endian bytes after the ID.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.index).array());
    }
}
