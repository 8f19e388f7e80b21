/*
 * Static bitmap helpers for the blend screens: one builds a faded-border copy of a layer at a
 * target size, the other shrinks a picture to fit given bounds. Neither keeps state; each returns
 * either its input or a newly created bitmap.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the blend screens: the soft-edged preview of a layer and the fit to the
 * screen.
 */
public class CompressImage {

    /**
     * Returns a new width x height copy of the picture whose border fades from transparent at the
     * edge to opaque size pixels in, e.g. size 10 gives alpha 0 on the outer ring, half the
     * picture's alpha 5 pixels in and the full alpha from 10 pixels in. Size 1 is a hard edge.
     * The blend bar's zero step passes the current picture unchecked: no picture gives no preview.
     */
    public static Bitmap createPreview(Bitmap bitmap, int size, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the source itself or an immutable bitmap, so a mutable
        // ARGB_8888 copy is taken before pixels are written, leaving the caller's bitmap
        // untouched.
        Bitmap preview = scaled.copy(Bitmap.Config.ARGB_8888, true);
        preview.setHasAlpha(true);
        int[] pixels = new int[width * height];
        preview.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distance in pixels to the nearest of the four edges; e.g. in a 100x50 picture,
                // pixel (3, 20) has distance 3.
                int edgeDistance = Math.min(Math.min(x, y), Math.min(width - 1 - x, height - 1 - y));
                if (edgeDistance < size) {
                    int pixel = pixels[y * width + x];
                    // Scales the existing alpha linearly with integer math, so the result stays
                    // within 0..alpha; e.g. size 4, edgeDistance 3 and alpha 200 give 200*3/4 =
                    // 150.
                    int alpha = (pixel >>> 24) * edgeDistance / size;
                    pixels[y * width + x] = (alpha << 24) | (pixel & 0x00FFFFFF);
                }
            }
        }
        preview.setPixels(pixels, 0, width, 0, 0, width, height);
        return preview;
    }

    /**
     * Scales the picture down, keeping its ratio, so it fits screenWidth x screenHeight; a
     * picture that already fits is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= screenWidth && height <= screenHeight) {
            return bitmap;
        }
        // The smaller ratio wins so both sides fit; e.g. 2000x1000 into 1080x1920 gives min(0.54,
        // 1.92) = 0.54 and a 1080x540 result.
        float ratio = Math.min(((float) screenWidth) / width, ((float) screenHeight) / height);
        // Math.max(1, ...) keeps a very thin picture from rounding to a zero width or height,
        // which createScaledBitmap would reject.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
    }
}
